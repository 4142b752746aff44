/*
 * Java agent transformer that rewrites classes as they load. Only classes whose internal name
 * contains "CodeArea" are changed; every other class goes to the interface's default transform. In
 * a matching class, each declared method whose long name contains "addMenuItems" gets code
 * prepended to it. That code builds a JNodePopupBuilder over the area's popup menu, then adds a
 * separator, the call-stack action and the member-relation action.
 */
import java.io.ByteArrayInputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.security.ProtectionDomain;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;

public class Hooker implements ClassFileTransformer {
    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined, ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException {
        if(!className.contains("CodeArea"))
            return ClassFileTransformer.super.transform(loader,className,classBeingRedefined,protectionDomain,classfileBuffer);
        try {
            // The class is parsed with Javassist's default pool straight from the incoming bytes,
            // so the edit applies to the definition the JVM is about to load.
            CtClass clazz = ClassPool.getDefault().makeClass(new ByteArrayInputStream(classfileBuffer));
            for (CtMethod md : clazz.getDeclaredMethods()) {
                if (md.getLongName().contains("addMenuItems")) {
                    System.out.println("HOOKED!!!!!!");
                    String insert = "jadx.gui.ui.codearea.JNodePopupBuilder pop = new jadx.gui.ui.codearea.JNodePopupBuilder(this,getPopupMenu());pop.addSeparator();pop.add(new jadx.gui.javaagent.FindCallStackAction(this));pop.add(new jadx.gui.javaagent.MemberRelationAction(this));";
                    md.insertBefore(insert);
                }
            }
            // The rewritten bytes replace the loaded definition. On any failure the stack trace is
            // printed and null is returned, which the instrumentation API treats as leaving the
            // class unchanged.
            return clazz.toBytecode();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}

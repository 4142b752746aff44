package jadx.gui.treemodel;

import jadx.api.JavaMethod;

/**
 * Stand-in for jadx-gui's JMethod: a method node, wrapping jadx-core's JavaMethod.
 */
public class JMethod extends JNode {
    private final JavaMethod javaMethod;

    public JMethod(JavaMethod javaMethod) {
        super(javaMethod);
        this.javaMethod = javaMethod;
    }

    public JavaMethod getJavaMethod() {
        return javaMethod;
    }
}

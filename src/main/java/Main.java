/*
 * Agent entry point that splits its argument "resultPath|callstackPath" into the two JSON paths
 * kept in DataStore and then registers the transformer. Without a "|" nothing is installed.
 */
import jadx.gui.javaagent.DataStore;

import java.lang.instrument.Instrumentation;

public class Main {
    public static void premain(String arg, Instrumentation instrumentation){
        if(arg == null || !arg.contains("|")) {
            System.out.println("No result.json & callstack.json!!");
            return;
        }
        DataStore.resultJson = arg.split("\\|")[0];
        DataStore.callstackJson = arg.split("\\|")[1];
        instrumentation.addTransformer(new Hooker());
    }
}

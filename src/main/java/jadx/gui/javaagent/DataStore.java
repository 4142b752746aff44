/*
 * Holds the two JSON file paths set by the agent entry point. The two actions read them.
 */
package jadx.gui.javaagent;

public class DataStore {
    public static String resultJson,callstackJson;
}

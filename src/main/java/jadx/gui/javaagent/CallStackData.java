/*
 * Loads the call-stack JSON file into a static map keyed by class name. Each class maps to a list
 * of method flows, and each flow maps a parameter key to the callers whose data flows into it. A
 * new instance fills the map only while it is empty, so later instances reuse the first load.
 * After a read failure the map stays empty, so the next instance tries again. FindCallStackDialog
 * reads this map to walk upward through callers.
 */
package jadx.gui.javaagent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class CallStackData {

    /**
     * One entry on a call path. indexOfFlowIn is passed to markPoint, which counts parameters from
     * 0, so -1 highlights nothing.
     */
    public static class Stack {
        public String klazz, methodName;
        public int indexOfFlowIn;

        public Stack(String klazz, String methodName,int index) {
            this.klazz = klazz;
            this.methodName = methodName;
            this.indexOfFlowIn = index;
        }

        @Override
        public String toString() {
            // JList's default renderer shows toString as HTML, so the flow-in parameter appears
            // highlighted in every list.
            return FindCallStackDialog.markPoint(klazz+";->"+methodName,indexOfFlowIn);
        }
    }

    public class MethodFlow {
        String methodName;
        // 1-based parameter position -> callers whose data flows into it
        HashMap<String, ArrayList<Stack>> stacks = new HashMap<>();
    }

    /**
     * Class name to method flows, shared by all instances. The dialog looks classes up by their
     * slash-separated names.
     */
    public static HashMap<String, ArrayList<MethodFlow>> stacks = new HashMap<>();

    public CallStackData(String callstackJsonPath) {
        if(!stacks.isEmpty()) return;
        StringBuilder json = new StringBuilder();
        try {
            File file = new File(callstackJsonPath);
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Expected shape: {class: {method: {paramKey: ["Class;->method;->index", ...]}}}. Any
        // other shape throws from the Gson accessors.
        JsonObject jsonObject = JsonParser.parseString(json.toString()).getAsJsonObject();

        for (String klazz : jsonObject.keySet()) {
            ArrayList<MethodFlow> flows = new ArrayList<>();
            JsonObject ms = jsonObject.getAsJsonObject(klazz);
            for (String methodName : ms.keySet()) {
                MethodFlow flow = new MethodFlow();
                flow.methodName = methodName;
                JsonObject pxs = ms.getAsJsonObject(methodName);
                for (String px : pxs.keySet()) {
                    JsonArray array = pxs.getAsJsonArray(px);
                    ArrayList<Stack> callers = new ArrayList<>();
                    for (JsonElement stack_e : array) {
                        // Each caller string is split on ";->" into class, method and flow-in
                        // index. For example "a/B;->run(I);->0" gives klazz "a/B", methodName
                        // "run(I)" and index 0. A string with fewer than three parts throws.
                        String klazz_str = stack_e.getAsString().split(";->")[0];
                        String methodName_str = stack_e.getAsString().split(";->")[1];
                        int indexOfFlowIn = Integer.parseInt(stack_e.getAsString().split(";->")[2]);
                        Stack stack = new Stack(klazz_str, methodName_str,indexOfFlowIn);
                        callers.add(stack);
                    }
                    flow.stacks.put(px,callers);
                }
                flows.add(flow);
            }
            stacks.put(klazz,flows);
        }



    }



}

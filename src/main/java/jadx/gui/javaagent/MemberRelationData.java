/*
 * Loads the result JSON into a static map from class name to the variables recorded for it, each
 * with its list of text entries. A new instance does nothing once the map holds data. After a read
 * failure the map stays empty, so a later instance tries again. MemberRelationDialog reads the map
 * using the field's slash-separated class name and its name.
 */
package jadx.gui.javaagent;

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

public class MemberRelationData {

    public class Var {
        String name;
        ArrayList<String> comments = new ArrayList<>();

        public Var(String name) {
            this.name = name;
        }

        public void addComment(String comment) {
            this.comments.add(comment);
        }
    }

    /**
     * Class name to variables, in the file's key order, shared by all instances.
     */
    public static HashMap<String,ArrayList<Var>> data = new HashMap<>();

    public MemberRelationData(String jsonFilePath) {
        if(!MemberRelationData.data.isEmpty()) return;
        StringBuilder json = new StringBuilder();
        try {
            File file = new File(jsonFilePath);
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
        System.out.println("Read Done!");
        // Expected shape: {class: {varName: ["text", ...]}}. Other shapes throw from the Gson
        // accessors.
        JsonObject data = JsonParser.parseString(json.toString()).getAsJsonObject();
        for (String klazz : data.keySet()) {
            ArrayList<Var> vars = new ArrayList<>();
            for (String var_name : data.getAsJsonObject(klazz).keySet()) {
                Var var = new Var(var_name);
                for (JsonElement comment : data.getAsJsonObject(klazz).getAsJsonArray(var_name)) {
                    var.addComment(comment.getAsString());
                }
                vars.add(var);
            }
            MemberRelationData.data.put(klazz,vars);
        }
    }

}

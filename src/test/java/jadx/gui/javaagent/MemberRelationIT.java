/*
 * Opens the Find MemberRelation window on fields of sample.Sample through the code-area popup and
 * compares its top line and listed lines with the result file TestHost writes; also checks a
 * missing file and a method under the caret.
 */
package jadx.gui.javaagent;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MemberRelationIT {

    @Test
    void listsTheLinesRecordedForAField() throws Exception {
        // The top line names the field as Lclass;->field, then each recorded line follows in file
        // order.
        assertEquals(List.of("Lsample/Sample;->count", "sample/Sample;->f(ILjava/lang/String;J) writes count",
                "sample/Sample;->g(I) reads count"), shown(TestHost.run("int count", "Find MemberRelation (m)")));
        // name has no recorded lines, so the list holds the single entry NULL.
        assertEquals(List.of("Lsample/Sample;->name", "NULL"), shown(TestHost.run("String name", "Find MemberRelation (m)")));
        assertEquals(List.of("Lsample/Sample$Inner;->depth", "sample/Sample$Inner;->step(I) writes depth"),
                shown(TestHost.run("int depth", "Find MemberRelation (m)")));
    }

    @Test
    void aMissingFileLoadsNothing() {
        // The shared static map is saved and restored so that later tests still see the loaded
        // file.
        HashMap<String, ArrayList<MemberRelationData.Var>> loaded = new HashMap<>(MemberRelationData.data);
        MemberRelationData.data.clear();
        try {
            new MemberRelationData("no/such/result.json");
            assertTrue(MemberRelationData.data.isEmpty());
        } finally {
            MemberRelationData.data.putAll(loaded);
        }
    }

    @Test
    void doesNothingOnAMethod() throws Exception {
        // A method under the caret opens no window.
        assertNull(TestHost.run("void f", "Find MemberRelation (m)"));
    }

    /** The window's top line, then its listed lines; the window is closed. */
    private static List<String> shown(Window window) throws Exception {
        return TestHost.onEdt(() -> {
            assertEquals("Member RelationShip Finder", ((MemberRelationDialog) window).getTitle());
            List<String> lines = new ArrayList<>();
            // The first JLabel in depth-first order is the top line.
            lines.add(TestHost.find(window, JLabel.class).get(0).getText());
            ListModel<?> model = TestHost.find(window, JList.class).get(0).getModel();
            for (int i = 0; i < model.getSize(); i++) lines.add(model.getElementAt(i).toString());
            window.dispose();
            return lines;
        });
    }
}

/*
 * Opens the Find CallStack window from the code-area popup on sample.Sample and walks it with
 * dispatched clicks, then checks markPoint formatting, getFlow lookups and loading from a missing
 * file. The callstack file TestHost writes gives f key 1 with caller g(I) and key 2 with one
 * caller in c/D, so f gets two parameter buttons.
 */
package jadx.gui.javaagent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;

import static jadx.gui.javaagent.FindCallStackDialog.markPoint;
import static jadx.gui.javaagent.TestHost.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FindCallStackIT {

    @Test
    void walksTheCallersOfAMethod() throws Exception {
        FindCallStackDialog dialog = (FindCallStackDialog) TestHost.run("void f", "Find CallStack (c)");
        JSplitPane split = TestHost.find(dialog, JSplitPane.class).get(0);
        // The left pane lists the methods walked so far; the right pane holds one button per
        // parameter, each followed by its hidden caller list.
        JList<?> path = (JList<?>) ((JScrollPane) split.getLeftComponent()).getViewport().getView();
        Container callers = (Container) ((JScrollPane) split.getRightComponent()).getViewport().getView();
        onEdt(() -> {
            assertEquals(markPoint("sample/Sample;->f(ILjava/lang/String;J)", -1), header(dialog));
            List<JButton> buttons = TestHost.find(callers, JButton.class);
            assertEquals(2, buttons.size());
            // Button order is not assumed; the file's key 1 shows up as the button marking
            // parameter 0, so keys count parameters from one.
            JButton first = buttons.get(0).getText().equals(markPoint("f(ILjava/lang/String;J)", 0)) ? buttons.get(0) : buttons.get(1);
            assertTrue(buttons.stream().anyMatch(b -> b.getText().equals(markPoint("f(ILjava/lang/String;J)", 1))));
            // A child's z-order index is its index in the container, so the caller list is the
            // component right after its button.
            JList<?> list = (JList<?>) callers.getComponent(callers.getComponentZOrder(first) + 1);
            assertFalse(list.isVisible());
            click(first, 1);
            assertTrue(list.isVisible());
            // The entry g(I);->0 is drawn with g's parameter 0 marked.
            assertEquals(markPoint("sample/Sample;->g(I)", 0), list.getModel().getElementAt(0).toString());

            list.setSelectedIndex(0);
            // A double click steps into the selected caller: the path grows to two, the header
            // follows it, and since g has no entry the right pane shows only the end label.
            click(list, 2);
            assertEquals(2, path.getModel().getSize());
            assertEquals(markPoint("sample/Sample;->g(I)", 0), header(dialog));
            assertEquals("<html><b>END OF CALLSTACK</b></html>", ((JLabel) callers.getComponent(0)).getText());

            path.setSelectedIndex(0);
            // One click on an earlier path entry goes back, dropping the later entries.
            click(path, 1);
            assertEquals(1, path.getModel().getSize());
            assertEquals(markPoint("sample/Sample;->f(ILjava/lang/String;J)", -1), header(dialog));
            return null;
        });
        dialog.dispose();
    }

    @Test
    void keysAnInnerClassByItsBinaryName() throws Exception {
        JFrame dialog = (JFrame) TestHost.run("void step", "Find CallStack (c)");
        // The class is keyed by its binary name with a dollar sign.
        assertEquals(markPoint("sample/Sample$Inner;->step(I)", -1), onEdt(() -> header(dialog)));
        dialog.dispose();
    }

    @Test
    void aMissingFileLoadsNothing() {
        // The static map is shared by the whole test JVM, so it is saved, cleared and restored in
        // finally.
        HashMap<String, ArrayList<CallStackData.MethodFlow>> loaded = new HashMap<>(CallStackData.stacks);
        CallStackData.stacks.clear();
        try {
            new CallStackData("no/such/callstack.json");
            assertTrue(CallStackData.stacks.isEmpty());
        } finally {
            CallStackData.stacks.putAll(loaded);
        }
    }

    @Test
    void doesNothingOnAField() throws Exception {
        // With the caret on a field, the action opens no window.
        assertNull(TestHost.run("int count", "Find CallStack (c)"));
    }

    @Test
    void markPointHighlightsOneParameter() {
        assertEquals("<html>a/B;-&gt;f(I<font color=red><b>J</b></font>)</html>", markPoint("a/B;->f(IJ)", 1));
        // An object type from L to ; counts as one parameter, so index 1 is LZ/I;, not Z.
        assertEquals("<html>f(I<font color=red><b>LZ/I;</b></font>J)</html>", markPoint("f(ILZ/I;J)", 1));
        assertEquals("<html>c/D;-&gt;&lt;init&gt;(<font color=red><b>I</b></font>)</html>", markPoint("c/D;-><init>(I)", 0));
        assertEquals("<html>f(ILx/Y;)</html>", markPoint("f(ILx/Y;)", -1));
    }

    @Test
    void getFlowIsNullForAnAbsentClassOrMethod() throws Exception {
        FindCallStackDialog dialog = (FindCallStackDialog) TestHost.run("void f", "Find CallStack (c)");
        assertEquals("f(ILjava/lang/String;J)", dialog.getFlow("sample/Sample", "f(ILjava/lang/String;J)").methodName);
        assertNull(dialog.getFlow("no/Such", "f(ILjava/lang/String;J)"));
        // g(I) appears only as a caller, not as a key, so it has no flow.
        assertNull(dialog.getFlow("sample/Sample", "g(I)"));
        dialog.dispose();
    }

    private static String header(JFrame dialog) {
        return ((JLabel) ((BorderLayout) dialog.getContentPane().getLayout()).getLayoutComponent(BorderLayout.PAGE_START)).getText();
    }

    private static void click(Component c, int count) {
        // dispatchEvent delivers the click synchronously, so its effects are visible on the next
        // line.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, count, false, MouseEvent.BUTTON1));
    }
}

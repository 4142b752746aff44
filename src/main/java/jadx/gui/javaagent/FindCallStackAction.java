/*
 * Popup-menu action, also bound to the "c" key, that opens the call-stack dialog for a method
 * node. Constructing it loads the call-stack data from the stored path if it isn't loaded yet.
 */
package jadx.gui.javaagent;

import jadx.gui.treemodel.JMethod;
import jadx.gui.treemodel.JNode;
import jadx.gui.ui.codearea.CodeArea;
import jadx.gui.ui.codearea.JNodeAction;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class FindCallStackAction extends JNodeAction {
    public FindCallStackAction(CodeArea codeArea) {
        super("Find CallStack (c)", codeArea);
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_C, 0),"find callstack");
        new CallStackData(DataStore.callstackJson);
    }

    @Override
    public void runAction(JNode node) {
        // Nodes other than methods are ignored.
        if (node instanceof JMethod) {
            FindCallStackDialog dialog = new FindCallStackDialog((JMethod) node);
            dialog.setVisible(true);
        }
    }
}

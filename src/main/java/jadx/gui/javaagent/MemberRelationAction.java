/*
 * Popup-menu action, also bound to the "m" key, that opens a dialog listing the relation entries
 * recorded for a field node. Constructing it loads the result JSON from the stored path if it
 * isn't loaded yet.
 */
package jadx.gui.javaagent;

import jadx.gui.treemodel.JField;
import jadx.gui.treemodel.JNode;
import jadx.gui.ui.codearea.CodeArea;
import jadx.gui.ui.codearea.JNodeAction;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class MemberRelationAction extends JNodeAction {
    public MemberRelationAction(CodeArea codeArea) {
        super("Find MemberRelation (m)", codeArea);
        addKeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_M, 0),"member relation");
        new MemberRelationData(DataStore.resultJson);
    }

    @Override
    public void runAction(JNode node) {
        // Only field nodes open the dialog; all others return at once.
        if (!(node instanceof JField)) {
            return;
        }
        MemberRelationDialog memberRelationDialog = new MemberRelationDialog(getCodeArea().getMainWindow(),node);
        memberRelationDialog.setVisible(true);
    }

}

package jadx.gui.ui.codearea;

import jadx.gui.treemodel.JNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Stand-in for jadx-gui's JNodeAction: an action of the code area that runs on the node under
 * the caret, from its popup menu item or its key.
 */
public abstract class JNodeAction extends AbstractAction {
    private final CodeArea codeArea;

    public JNodeAction(String name, CodeArea codeArea) {
        super(name);
        this.codeArea = codeArea;
    }

    public void addKeyBinding(KeyStroke key, String id) {
        codeArea.getInputMap().put(key, id);
        codeArea.getActionMap().put(id, this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        runAction(codeArea.getNodeUnderCaret());
    }

    public abstract void runAction(JNode node);

    public CodeArea getCodeArea() {
        return codeArea;
    }
}

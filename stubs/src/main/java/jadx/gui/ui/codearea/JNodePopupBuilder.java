package jadx.gui.ui.codearea;

import javax.swing.JPopupMenu;

/**
 * Stand-in for jadx-gui's JNodePopupBuilder: adds actions to a code area's popup menu.
 */
public class JNodePopupBuilder {
    private final JPopupMenu menu;

    public JNodePopupBuilder(CodeArea codeArea, JPopupMenu menu) {
        this.menu = menu;
    }

    public void addSeparator() {
        menu.addSeparator();
    }

    public void add(JNodeAction action) {
        menu.add(action);
    }
}

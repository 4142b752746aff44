package jadx.gui.ui.codearea;

import jadx.api.JavaClass;
import jadx.api.JavaField;
import jadx.api.JavaMethod;
import jadx.api.JavaNode;
import jadx.gui.treemodel.JField;
import jadx.gui.treemodel.JMethod;
import jadx.gui.treemodel.JNode;
import jadx.gui.ui.MainWindow;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;

/**
 * Stand-in for jadx-gui's code area: a read-only text area holding one class's decompiled code,
 * with a popup menu built by addMenuItems when the area is created.
 */
public class CodeArea extends JTextArea {
    private final MainWindow mainWindow;
    private final JavaClass cls;
    private final JPopupMenu popupMenu = new JPopupMenu();

    public CodeArea(MainWindow mainWindow, JavaClass cls) {
        super(cls.getCode());
        this.mainWindow = mainWindow;
        this.cls = cls;
        setEditable(false);
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
        addMenuItems();
    }

    private void addMenuItems() {
        JMenuItem copy = popupMenu.add(new DefaultEditorKit.CopyAction());
        copy.setText("Copy");
    }

    /**
     * A right-click puts the caret where it was clicked, then shows the popup menu.
     */
    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        setCaretPosition(viewToModel2D(e.getPoint()));
        popupMenu.show(this, e.getX(), e.getY());
    }

    /**
     * The method or field whose name holds the caret, looked up through jadx-core from the start
     * of that name; null for any other place.
     */
    JNode getNodeUnderCaret() {
        String code = getText();
        int pos = getCaretPosition();
        while (pos > 0 && Character.isJavaIdentifierPart(code.charAt(pos - 1))) pos--;
        JavaNode node = mainWindow.getDecompiler().getJavaNodeAtPosition(cls.getCodeInfo(), pos);
        if (node instanceof JavaMethod) return new JMethod((JavaMethod) node);
        if (node instanceof JavaField) return new JField((JavaField) node);
        return null;
    }

    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    public MainWindow getMainWindow() {
        return mainWindow;
    }
}

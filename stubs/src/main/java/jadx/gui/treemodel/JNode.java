package jadx.gui.treemodel;

import jadx.api.JavaNode;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Stand-in for jadx-gui's JNode: a node of the decompiled code, wrapping jadx-core's JavaNode.
 */
public abstract class JNode {
    private final JavaNode javaNode;

    protected JNode(JavaNode javaNode) {
        this.javaNode = javaNode;
    }

    public String makeLongStringHtml() {
        return "<html>" + javaNode.getFullName() + "</html>";
    }

    public Icon getIcon() {
        return UIManager.getIcon("Tree.leafIcon");
    }
}

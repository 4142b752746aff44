/*
 * Search-style dialog that shows, for one field, each entry recorded for it in the member-relation
 * map, under a header "L<class>;->name". The lookup uses the declaring class with dots turned into
 * slashes and the field's own name.
 */
package jadx.gui.javaagent;

import jadx.core.dex.info.FieldInfo;
import jadx.gui.treemodel.JField;
import jadx.gui.treemodel.JNode;
import jadx.gui.ui.MainWindow;
import jadx.gui.ui.dialog.CommonSearchDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class MemberRelationDialog extends CommonSearchDialog {
    private final JField node;
    private String declClass, varName, varAlias;

    public MemberRelationDialog(MainWindow mainWindow, JNode jNode) {
        super(mainWindow, "Member RelationShip Finder");
        node = (JField) jNode;
        FieldInfo info = node.getJavaField().getFieldNode().getFieldInfo();
        declClass = info.getDeclClass().getRawName().replace(".","/");
        varName = info.getName();
        varAlias = info.getAlias();
        initUI();
    }

    private void initUI() {
        Container contentPane = getContentPane();
        DefaultListModel<String> model = new DefaultListModel<>();
        ArrayList<MemberRelationData.Var> vars = MemberRelationData.data.get(declClass);
        if(vars != null) {
            for (MemberRelationData.Var var : vars) {
                // Only the variable whose name equals the field's name contributes entries.
                if(!var.name.equals(varName))continue;
                for (String comment : var.comments) {
                    model.addElement(comment);
                }
            }
        }
        // A single "NULL" row shows that nothing was found, either because the class is absent or
        // because the field has no entries.
        if(model.isEmpty()) {
            model.addElement("NULL");
        }

        JList<String> comments = new JList<>(model);
        JLabel lbl = new JLabel("MemberRelationShip");
        JLabel nodeLabel = new JLabel(node.makeLongStringHtml(), node.getIcon(), SwingConstants.LEFT);
        lbl.setLabelFor(nodeLabel);
        super.initCommon();

        JLabel showNode = new JLabel("L"+declClass+";->"+varName);
        contentPane.add(showNode,BorderLayout.PAGE_START);
        JScrollPane scrollPane = new JScrollPane(comments);
        contentPane.add(scrollPane,BorderLayout.CENTER);

        // pack computes a layout first, and setSize then replaces it with a fixed 600x300 window.
        pack();
        setSize(600, 300);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }

    /**
     * These hooks are left empty because initUI fills the list once and the dialog runs no search.
     */
    @Override
    protected void openInit() {
    }

    @Override
    protected void loadFinished() {
    }

    @Override
    protected void loadStart() {
    }
}

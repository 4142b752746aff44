/*
 * Window that walks a method's callers upward through the loaded call-stack map. The left list is
 * the path taken so far, starting with the chosen method. For the current method, the right panel
 * shows one button per parameter key, and each button toggles a list of callers. Double-clicking a
 * caller appends it to the path and shows its own callers. markPoint turns a signature into HTML
 * with one parameter highlighted, and Stack entries use it for display.
 */
package jadx.gui.javaagent;

import jadx.core.dex.info.MethodInfo;
import jadx.gui.treemodel.JMethod;
import jadx.gui.utils.UiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class FindCallStackDialog extends JFrame {
    private Container contentPane;
    /**
     * Element 0 is the chosen method, and each later element is a caller picked from the one
     * before it.
     */
    private DefaultListModel<CallStackData.Stack> stackModel = new DefaultListModel<>();
    private JList<CallStackData.Stack> callStackList = new JList<>();
    private JPanel showStacks = new JPanel();
    private JLabel showThizStack = new JLabel();
    /**
     * Shared constraints: with gridx fixed at 0 and gridy left RELATIVE, each added component goes
     * on a new full-width row below the last.
     */
    private GridBagConstraints gridBagConstraints = new GridBagConstraints();

    public FindCallStackDialog(JMethod node){
        setTitle("Find CallStack");
        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        showStacks.setLayout(new GridBagLayout());
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridx = 0;

        JSplitPane splitPane = new JSplitPane();
        splitPane.setOneTouchExpandable(true);
        splitPane.setContinuousLayout(true);
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

        JScrollPane showStacks_scroll = new JScrollPane(showStacks);
        JScrollPane callStackList_scroll = new JScrollPane(callStackList);
        splitPane.setLeftComponent(callStackList_scroll);
        splitPane.setRightComponent(showStacks_scroll);
        splitPane.setDividerLocation(300);

        contentPane.add(showThizStack, BorderLayout.PAGE_START);
        contentPane.add(splitPane,BorderLayout.CENTER);

        MethodInfo methodInfo = node.getJavaMethod().getMethodNode().getMethodInfo();
        String methodName = methodInfo.getShortId();
        // The return type is cut off after ')' so the name can equal the method keys compared in
        // getFlow. For example "foo(I)V" becomes "foo(I)".
        methodName = methodName.substring(0,methodName.indexOf(")")+1);
        // Dots become slashes so lookups use the slash form, e.g. "a.b.C" becomes "a/b/C".
        String klazz = methodInfo.getDeclClass().getRawName().replace(".","/");

        setSize(800, 500);
        UiUtils.addEscapeShortCutToDispose(this);
        setLocationRelativeTo(null);

        // Index -1 matches no parameter, so the root entry shows with no highlight.
        CallStackData.Stack stack = new CallStackData.Stack(klazz,methodName,-1);
        stackModel.addElement(stack);
        showStacks(stack);
        initStackList();
    }

    /**
     * Renders a signature as HTML and wraps parameter number index (counted from 0) in red bold.
     * Angle brackets are escaped first because the result is HTML. Only characters after the first
     * '(' and before the next ')' are counted: each primitive letter is one parameter, and an
     * object type runs from 'L' to ';'. For example, "f(ILa/B;)" with index 1 highlights "La/B;",
     * and with index 0 only "I".
     */
    public static String markPoint(String methodName,int index) {
        methodName = methodName.replace("<","&lt;")
                               .replace(">","&gt;");
        int paramIndex = -1;
        String result = "<html>";
        String datatype = "ZBSCIJFD";
        boolean isObject = false;
        boolean start = false;
        // split("") yields one-character strings, so b is always a single character.
        for (String b : methodName.split("")) {
            if (!start && b.equals("(")) {
                start = true;
            }
            else if (start && b.equals(")")) {
                start = false;
            }
            else if (start && !isObject && datatype.contains(b)) {
                paramIndex++;
                if (index == paramIndex && !isObject){
                    result += "<font color=red><b>"+b+"</b></font>";
                    continue;
                }
            }
            else if (start && !isObject && b.equals("L")){
                isObject = true;
                // The highlight opens on the 'L' and is closed by the matching ';' below, because
                // paramIndex is unchanged until that ';'.
                if(index == ++paramIndex){
                    result += "<font color=red><b>"+b;
                    continue;
                }
            }
            else if(start && isObject && b.equals(";")){
                isObject = false;
                if(index == paramIndex){
                    result += b+"</b></font>";
                    continue;
                }
            }
            result += b;
        }
        result += "</html>";
        return result;
    }

    /**
     * Sets the path model and a click handler. A click acts only on the entry just before the last
     * one: it removes the last entry and shows the clicked entry's callers, so the path steps back
     * one caller at a time. Clicks on other entries do nothing.
     */
    public void initStackList() {
        callStackList.setModel(stackModel);
        callStackList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                CallStackData.Stack stack = stackModel.get(callStackList.getSelectedIndex());
                int i = callStackList.getSelectedIndex()+1;
                if(i != stackModel.getSize()-1) return;
                stackModel.removeRange(i,stackModel.getSize()-1);
                showStacks(stack);
            }
        });
        revalidate();
        repaint();
    }

    /**
     * Appends a caller to the path. The right panel is rebuilt separately by showStacks.
     */
    public void updateStack(CallStackData.Stack stack){
        stackModel.addElement(stack);
        revalidate();
        repaint();
    }

    /**
     * Rebuilds the right panel for the given entry and puts its signature in the header. If the
     * map has no flow for its class and method, an end marker is shown instead of buttons.
     */
    public void showStacks(CallStackData.Stack thiz_stack){
        showStacks.removeAll();
        revalidate();
        repaint();
        showThizStack.setText(thiz_stack.toString());
        String klazz = thiz_stack.klazz;
        String methodName = thiz_stack.methodName;
        CallStackData.MethodFlow flow = getFlow(klazz,methodName);
        if(flow == null) {
            System.out.println("END OF CALLSTACK!!");
            JLabel end = new JLabel("<html><b>END OF CALLSTACK</b></html>");
            end.setAlignmentX(Component.CENTER_ALIGNMENT);
            showStacks.add(end,gridBagConstraints);
        }
        else {
            for (String px : flow.stacks.keySet()) {
                DefaultListModel<CallStackData.Stack> model = new DefaultListModel<>();
                // Keys are 1-based parameter positions, hence the -1 before highlighting. For
                // example, key "2" highlights the second parameter.
                JButton button = new JButton(markPoint(thiz_stack.methodName,Integer.parseInt(px)-1));
                for (CallStackData.Stack stack : flow.stacks.get(px)) {
                    model.addElement(stack);
                }
                JList<CallStackData.Stack> list = new JList<>(model);
                // Caller lists start hidden, and the button above each one toggles it.
                list.setVisible(false);
                list.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        super.mouseClicked(e);
                        // A double-click goes one level deeper: the chosen caller joins the path,
                        // and the panel is rebuilt for it, which drops this list.
                        if(e.getClickCount() == 2) {
                            CallStackData.Stack stack = model.get(list.getSelectedIndex());
                            updateStack(stack);
                            showStacks(stack);
                            revalidate();
                            repaint();
                        }
                    }
                });
                button.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        super.mouseClicked(e);
                        list.setVisible(!list.isShowing());
                        revalidate();
                        repaint();
                    }
                });
                showStacks.add(button,gridBagConstraints);
                showStacks.add(list,gridBagConstraints);
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Returns the first flow in the class's list whose method key equals methodName exactly. It
     * returns null when the class or method is absent, and that null makes showStacks show the end
     * marker.
     */
    public CallStackData.MethodFlow getFlow(String klazz,String methodName) {
        ArrayList<CallStackData.MethodFlow> flows = CallStackData.stacks.get(klazz);
        if(flows == null) {
            return null;
        }
        for (CallStackData.MethodFlow flow : flows) {
            if(!flow.methodName.equals(methodName)) continue;
            return flow;
        }
        return null;
    }

}

package jadx.gui.treemodel;

import jadx.api.JavaField;

/**
 * Stand-in for jadx-gui's JField: a field node, wrapping jadx-core's JavaField.
 */
public class JField extends JNode {
    private final JavaField javaField;

    public JField(JavaField javaField) {
        super(javaField);
        this.javaField = javaField;
    }

    public JavaField getJavaField() {
        return javaField;
    }
}

package jadx.gui.ui;

import jadx.api.JadxArgs;
import jadx.api.JadxDecompiler;
import jadx.api.JavaClass;
import jadx.gui.ui.codearea.CodeArea;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for jadx-gui's main window and its start. It loads one input file (.class or .jar
 * through jadx-java-input, .dex or .apk through jadx-dex-input) with jadx-core and shows the
 * decompiled code of each class in a CodeArea, one tab a class.
 */
public class MainWindow extends JFrame {
    private final JadxDecompiler decompiler;

    public MainWindow(File input) {
        super("jadx-gui stand-in - " + input.getName());
        JadxArgs args = new JadxArgs();
        args.setInputFile(input);
        decompiler = new JadxDecompiler(args);
        decompiler.load();
        JTabbedPane tabs = new JTabbedPane();
        for (JavaClass cls : decompiler.getClasses()) {
            tabs.addTab(cls.getFullName(), new JScrollPane(new CodeArea(this, cls)));
        }
        add(tabs);
        setSize(1000, 700);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public JadxDecompiler getDecompiler() {
        return decompiler;
    }

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: java -jar jadx-gui-stub.jar <.class, .jar, .dex or .apk file>");
            System.exit(1);
        }
        SwingUtilities.invokeLater(() -> new MainWindow(new File(args[0])).setVisible(true));
    }
}

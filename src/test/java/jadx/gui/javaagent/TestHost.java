package jadx.gui.javaagent;

import jadx.gui.ui.MainWindow;
import jadx.gui.ui.codearea.CodeArea;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import sample.Sample;

/**
 * The tests' data files, at the paths the agent was started with, and the host's stand-in opened
 * on the folder of sample.Sample and its inner class. The files are written before the first code
 * area creates its actions.
 */
public class TestHost {
    private static CodeArea area;

    public static synchronized CodeArea codeArea() throws Exception {
        if (area == null) {
            Files.writeString(Path.of(DataStore.resultJson), "{\"sample/Sample\": {\"count\": "
                    + "[\"sample/Sample;->f(ILjava/lang/String;J) writes count\", \"sample/Sample;->g(I) reads count\"]}, "
                    + "\"sample/Sample$Inner\": {\"depth\": [\"sample/Sample$Inner;->step(I) writes depth\"]}}");
            Files.writeString(Path.of(DataStore.callstackJson), "{\"sample/Sample\": {\"f(ILjava/lang/String;J)\": "
                    + "{\"1\": [\"sample/Sample;->g(I);->0\"], \"2\": [\"c/D;->h(Ljava/lang/String;);->0\"]}}}");
            File input = new File(Sample.class.getResource("Sample.class").toURI()).getParentFile();
            area = find(onEdt(() -> new MainWindow(input)), CodeArea.class).get(0);
        }
        return area;
    }

    /**
     * Puts the caret on the name that ends the given text and clicks the popup menu item; returns
     * the window that opened, or null.
     */
    public static Window run(String text, String item) throws Exception {
        CodeArea codeArea = codeArea();
        List<Window> before = Arrays.asList(Window.getWindows());
        return onEdt(() -> {
            codeArea.setCaretPosition(codeArea.getText().indexOf(text) + text.length() - 1);
            for (Component c : codeArea.getPopupMenu().getComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item)) ((JMenuItem) c).doClick();
            }
            return Arrays.stream(Window.getWindows()).filter(w -> w.isVisible() && !before.contains(w)).findFirst().orElse(null);
        });
    }

    public static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) found.addAll(find(child, type));
        }
        return found;
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }
}

package jadx.gui.utils;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Stand-in for jadx-gui's UiUtils: only the call the agent makes.
 */
public class UiUtils {
    /**
     * Escape, pressed anywhere in the window, disposes it.
     */
    public static void addEscapeShortCutToDispose(JFrame frame) {
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        frame.getRootPane().registerKeyboardAction(e -> frame.dispose(), escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}

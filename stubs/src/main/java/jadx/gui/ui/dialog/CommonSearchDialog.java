package jadx.gui.ui.dialog;

import jadx.gui.ui.MainWindow;
import jadx.gui.utils.UiUtils;

import javax.swing.JFrame;

/**
 * Stand-in for jadx-gui's CommonSearchDialog: the base window of the host's search dialogs.
 */
public abstract class CommonSearchDialog extends JFrame {

    public CommonSearchDialog(MainWindow mainWindow, String title) {
        super(title);
    }

    /**
     * The parts every search window shares: Escape closes it.
     */
    protected void initCommon() {
        UiUtils.addEscapeShortCutToDispose(this);
    }

    protected abstract void openInit();

    protected abstract void loadStart();

    protected abstract void loadFinished();
}

/*
 * Checks, in a JVM whose agent has already registered Hooker, that a code area's popup menu gets a
 * separator and two actions, that Hooker leaves another class's bytes alone, and that a second
 * premain call keeps the data path already set.
 */
import jadx.gui.javaagent.DataStore;
import jadx.gui.javaagent.TestHost;

import java.awt.Component;
import java.io.InputStream;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs in a JVM started with the agent jar: Main.premain has registered Hooker.
 */
class HookerIT {

    @Test
    void hookedCodeAreaHasBothActions() throws Exception {
        // The first codeArea call writes the data files and opens the window, so this popup
        // already carries whatever the hook added.
        Component[] items = TestHost.codeArea().getPopupMenu().getComponents();
        assertTrue(items[0] instanceof JPopupMenu.Separator);
        assertEquals("Find CallStack (c)", ((JMenuItem) items[1]).getText());
        assertEquals("Find MemberRelation (m)", ((JMenuItem) items[2]).getText());
    }

    @Test
    void otherClassesAndArgumentsAreLeftAlone() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/jadx/gui/ui/codearea/JNodePopupBuilder.class")) {
            byte[] bytes = in.readAllBytes();
            // Under the class-transformer contract, a null result means the bytes are kept as
            // loaded.
            assertNull(new Hooker().transform(null, "jadx/gui/ui/codearea/JNodePopupBuilder", null, null, bytes));
        }
        String resultJson = DataStore.resultJson;
        // A repeated premain must not replace the path stored at startup.
        Main.premain("result.json", null);
        assertEquals(resultJson, DataStore.resultJson);
    }
}

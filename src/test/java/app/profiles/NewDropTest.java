/*
 * Drives dropping modules end to end through the new-suite dialog and the settings dialog that
 * follows it. The first test makes "Drop suite" from the Default profile. A second module then
 * finds that name refused, and instead joins the existing suite, which raises the reference count
 * to 2 and shares a single settings object. The second test points the profiles path property at a
 * temporary folder with no profiles. The profile combo is then empty and the suite takes the
 * default database path. The property's old value is put back in finally.
 */
package app.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.almenix.nfxcomp.faq2.module.AdminModule;
import com.almenix.nfxcomp.faq2.module.TOCModule;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Future;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/** A new drop behind the serial check: a new suite from a profile, or an existing suite joined. */
public class NewDropTest {

    @Test
    public void aNewDropMakesASuiteFromAProfileOrJoinsOne() throws Exception {
        AdminModule first = new AdminModule();
        // The returned Future yields the drop's outcome once both dialogs have been confirmed.
        Future<Boolean> drop = Ui.drop(first);
        NewSuiteDialog dialog = Ui.await(NewSuiteDialog.class);
        Ui.onEdt(() -> {
            Ui.find(dialog, JTextField.class, 0).setText("Drop suite");
            dialog.updateButtonState();
            // Item 0 of the profile combo picks the Default profile for the new suite.
            Ui.find(dialog, JComboBox.class, 0).setSelectedItem("Default");
        });
        Ui.click(dialog.okButton);
        Ui.click(Ui.await(AdminSettingsDialog.class).okButton);
        assertTrue(Ui.result(drop).booleanValue());

        SiteSettings suite = first.getScriptSettings();
        assertNotNull(suite);
        assertEquals("Drop suite", suite.title);
        // A reference count of 1 means that only this module uses the suite so far.
        assertEquals(1, suite.refCount);
        // db/faq.db is the database path that both tests expect for a new suite.
        assertEquals("db/faq.db", suite.getDbPath());

        // A second module: the name in use is refused, then it joins the existing suite.
        TOCModule second = new TOCModule();
        drop = Ui.drop(second);
        NewSuiteDialog again = Ui.await(NewSuiteDialog.class);
        Ui.onEdt(() -> {
            Ui.find(again, JTextField.class, 0).setText("Drop suite");
            again.updateButtonState();
        });
        // OK is pressed while the printed output is captured, and the refusal text must be in that
        // output.
        String out = Ui.output(() -> { Ui.onEdt(() -> again.okButton.doClick()); return null; });
        assertTrue(out, out.contains("A suite named \"Drop suite\" already exists"));
        // A refused name must leave the dialog open so that another choice can be made.
        assertTrue(again.isShowing());
        Ui.onEdt(() -> {
            // The second radio button and the second combo are expected to switch the dialog to
            // joining, and to pick the existing suite by its name.
            Ui.find(again, JRadioButton.class, 1).doClick();
            Ui.find(again, JComboBox.class, 1).setSelectedItem("Drop suite");
        });
        Ui.click(again.okButton);
        Ui.click(Ui.await(TocSettingsDialog.class).okButton);
        assertTrue(Ui.result(drop).booleanValue());

        // Joining copies the first module's settings key, so both modules look up the same store
        // entry.
        assertEquals(first.settingsKey, second.settingsKey);
        assertEquals(2, second.getScriptSettings().refCount);
        // assertSame, not assertEquals, so the store must hold the very object that the second
        // module uses.
        assertSame(second.getScriptSettings(), ProfileStore.getEntry(first.folderName, first.settingsKey));
    }

    @Test
    public void withoutProfilesANewSuiteTakesTheDefaults() throws Exception {
        String profiles = System.getProperty("nfx.profilespath");
        File empty = Files.createTempDirectory("profiles").toFile();
        // The temporary folder holds only an empty faq subfolder, so there is a folder to look in
        // but no profile file inside it.
        new File(empty, "faq").mkdir();
        System.setProperty("nfx.profilespath", empty.getPath());
        try {
            AdminModule module = new AdminModule();
            Future<Boolean> drop = Ui.drop(module);
            NewSuiteDialog dialog = Ui.await(NewSuiteDialog.class);
            // With no profile file, the profile combo has no items at all.
            assertEquals(0, Ui.find(dialog, JComboBox.class, 0).getItemCount());
            Ui.onEdt(() -> {
                Ui.find(dialog, JTextField.class, 0).setText("Bare suite");
                dialog.updateButtonState();
            });
            Ui.click(dialog.okButton);
            Ui.click(Ui.await(AdminSettingsDialog.class).okButton);
            assertTrue(Ui.result(drop).booleanValue());
            assertEquals("Bare suite", module.getScriptSettings().title);
            assertEquals("db/faq.db", module.getScriptSettings().getDbPath());
        } finally {
            System.setProperty("nfx.profilespath", profiles);
        }
    }
}

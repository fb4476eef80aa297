/*
 * Drives the settings panels through their Swing components. The first test works the General tab
 * and its save-profile dialog. It saves a profile whose name loses the characters a file name
 * can't hold, overwrites it after a confirmation, and removes it, while Default can't be removed.
 * The second picks the Classic page design, checks that its style sheet becomes an asset, and then
 * checks that going back to SiteStyle drops it. It also checks that every module's styles file
 * lists Classic with existing files. The third checks the shared list of style names: completion
 * while typing, and a new name spreading to every pane.
 */
package app.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfxcomp.faq2.bean.DetailsBean;
import com.almenix.nfxcomp.faq2.module.AdminModule;
import com.almenix.nfxcomp.faq2.module.DetailsModule;

import java.awt.event.FocusEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Future;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.Test;

/** The General tab with its profiles, the Page Design tab and the site-style combo. */
public class PanelsTest {

    /**
     * Compares name against each model element in turn, name first so that a null element does no
     * harm; it gives false for an empty model.
     */
    static boolean lists(JList list, String name) {
        ListModel model = list.getModel();
        for (int i = 0; i < model.getSize(); i++)
            if (name.equals(model.getElementAt(i)))
                return true;
        return false;
    }

    /**
     * The database path goes into the panel's first text field before Save Profile... is pressed,
     * so the saved profile carries that path, as the asserts on getDbPath check.
     */
    static SaveProfileDialog openSave(ComponentSettingsPanel panel, String dbPath) throws Exception {
        Ui.onEdt(() -> Ui.find(panel, JTextField.class, 0).setText(dbPath));
        Ui.click(Ui.button(panel, "Save Profile..."));
        return Ui.await(SaveProfileDialog.class);
    }

    /**
     * Waits up to 200 rounds of 25 ms, about five seconds, and stops as soon as the dialog is
     * hidden; it fails if the dialog is still showing after that.
     */
    static void closed(SaveProfileDialog dialog) throws Exception {
        for (int i = 0; i < 200 && dialog.isShowing(); i++)
            Thread.sleep(25);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGeneralTabShowsTheSuiteAndSavesItAsAProfile() throws Exception {
        AdminModule module = new AdminModule();
        Ui.suite(module);
        Future<String> edit = SettingsDialogTest.edit(module);
        AdminSettingsDialog dialog = Ui.await(AdminSettingsDialog.class);
        ComponentSettingsPanel panel = Ui.find(dialog, ComponentSettingsPanel.class, 0);
        assertEquals("PHP", Ui.find(panel, JLabel.class, 1).getText());
        JComboBox locales = Ui.find(panel, JComboBox.class, 0);
        // Three locales are expected, German second, with en selected at the start.
        assertEquals(3, locales.getItemCount());
        assertEquals("German", ((LanguageEntry) locales.getItemAt(1)).description);
        assertEquals("en", ((LanguageEntry) locales.getSelectedItem()).name);

        // A new profile: the characters that a file name can't hold are dropped.
        Ui.onEdt(() -> Ui.find(panel, JCheckBox.class, 0).setSelected(true));
        SaveProfileDialog save = openSave(panel, "data/first.db");
        assertTrue(lists(Ui.find(save, JList.class, 0), "Default"));
        Ui.onEdt(() -> Ui.find(save, JTextField.class, 0).setText("My:Pro*file"));
        Ui.click(Ui.button(save, "Save"));
        closed(save);
        // "My:Pro*file" loses its colon and asterisk to become MyProfile, and the file name is the
        // __proto__profile_ prefix, that name and .xml.
        File profile = new File(ProfileFiles.getProfileDir(null, module.getProperties()), "__proto__profile_MyProfile.xml");
        assertTrue(profile.exists());
        assertEquals("data/first.db", module.createSettings("MyProfile").getDbPath());
        assertTrue(module.createSettings("MyProfile").publishInDebugMode);

        // Saving under a listed name asks before it overwrites.
        Ui.onEdt(() -> Ui.find(panel, JCheckBox.class, 0).setSelected(false));
        SaveProfileDialog again = openSave(panel, "data/second.db");
        JList list = Ui.find(again, JList.class, 0);
        assertTrue(lists(list, "MyProfile"));
        Ui.onEdt(() -> list.setSelectedValue("MyProfile", false));
        Ui.click(Ui.button(again, "Save"));
        // Saving under a name the list already holds brings up a JOptionPane, and the overwrite
        // happens only after its OK.
        Ui.click(Ui.button(Ui.awaitComponent(JOptionPane.class), "OK"));
        closed(again);
        assertEquals("data/second.db", module.createSettings("MyProfile").getDbPath());
        assertFalse(module.createSettings("MyProfile").publishInDebugMode);

        // Default can't be removed, another profile can.
        SaveProfileDialog third = openSave(panel, "data/third.db");
        JList profiles = Ui.find(third, JList.class, 0);
        Ui.onEdt(() -> profiles.setSelectedValue("Default", false));
        assertFalse(Ui.button(third, "Remove").isEnabled());
        Ui.onEdt(() -> profiles.setSelectedValue("MyProfile", false));
        Ui.onEdt(() -> Ui.button(third, "Remove").doClick());
        // The profile file is deleted and the list updated at once, while the dialog is still
        // open.
        assertFalse(profile.exists());
        assertFalse(lists(profiles, "MyProfile"));
        Ui.click(Ui.button(third, "Cancel"));
        closed(third);
        Ui.click(dialog.cancelButton);
        // Collecting the edit's Future last lets the settings dialog finish before the test ends.
        Ui.result(edit);
    }

    @Test
    public void aChosenPageDesignBringsItsFilesAsAssets() throws Exception {
        DetailsModule module = new DetailsModule();
        Ui.suite(module);
        SettingsDialogTest.ok(module, DetailsDialog.class, dialog -> {
            JComboBox styles = Ui.find(Ui.find(dialog, StyleEditorPanel.class, 0), JComboBox.class, 0);
            assertEquals("SiteStyle", styles.getSelectedItem());
            styles.setSelectedItem("Classic");
        });
        // The skin is read from the module's bean field, which the test reaches by name.
        StyleOptions skin = ((DetailsBean) Ui.field(module, "bean")).skin;
        assertEquals("Classic", skin.name);
        assertEquals(1, skin.items.size());
        // The skin's items hold Integer asset ids; the one id here must name an existing faq.css.
        Integer sheet = (Integer) skin.items.get(0);
        DAssetManager.Asset asset = (DAssetManager.Asset) DAssetManager.assets.get(sheet);
        assertTrue(asset.path.endsWith("faq.css") && new File(asset.path).isFile());

        // Back to the site's style: its files are no longer assets.
        SettingsDialogTest.ok(module, DetailsDialog.class, dialog -> SettingsDialogTest.design(dialog, "SiteStyle"));
        assertTrue(skin.items.isEmpty());
        assertFalse(DAssetManager.assets.containsKey(sheet));

        // Each module's styles file names the same designs.
        String[] files = { "admin", "details", "search", "toc" };
        for (int i = 0; i < files.length; i++) {
            // The path is built with backslashes, which the panel's constructor turns into the
            // platform separator; each of Classic's files must exist on disk.
            StyleEditorPanel panel = new StyleEditorPanel(module.getNFXCodeBase() + "\\conf\\styles_" + files[i] + ".xml", "Classic");
            assertEquals("Classic", panel.getStyleName());
            for (Iterator f = panel.getStyleFiles().iterator(); f.hasNext();)
                assertTrue(((File) f.next()).isFile());
        }
    }

    @Test
    public void theSiteStyleComboCompletesAndLearnsNames() throws Exception {
        // The messages are set from an admin module's properties before the style names are loaded
        // and the panes are built.
        Globals.messages = new AdminModule().getProperties();
        Globals.styleChooser.loadStyleNames();
        EditablePane[] panes = new EditablePane[2];
        Ui.onEdt(() -> { panes[0] = new EditablePane(); panes[1] = new EditablePane(); });
        // The empty entry comes first, then the names in case-insensitive order.
        assertEquals(Arrays.asList("", "SiteStyle", "faqBody", "faqTitle"), items(panes[0]));

        // Typed a key at a time: each key replaces the completed tail.
        JTextField field = (JTextField) panes[0].getEditor().getEditorComponent();
        // After "faqT", the field reads faqTitle with the completed tail "itle" selected: four
        // typed characters and four suggested ones.
        String keys = "faqT";
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.substring(i, i + 1);
            // replaceSelection overwrites the tail selected after the previous key, rather than
            // appending after it.
            Ui.onEdt(() -> field.replaceSelection(key));
            for (int j = 0; j < 3; j++)
                Ui.onEdt(() -> { });
        }
        assertEquals("faqTitle", field.getText());
        assertEquals("itle", field.getSelectedText());

        // A name that no list holds is added to every box when its field loses focus.
        Ui.onEdt(() -> {
            field.setText("faqFooter");
            Globals.styleChooser.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        });
        // faqFooter shows up in the second pane, sorted between faqBody and faqTitle, so the name
        // list is shared by all panes.
        assertEquals(Arrays.asList("", "SiteStyle", "faqBody", "faqFooter", "faqTitle"), items(panes[1]));
    }

    /**
     * Copies the combo's items in display order, so tests can compare the whole list in one
     * assert.
     */
    static java.util.List items(JComboBox box) {
        java.util.List items = new java.util.ArrayList();
        for (int i = 0; i < box.getItemCount(); i++)
            items.add(box.getItemAt(i));
        return items;
    }
}

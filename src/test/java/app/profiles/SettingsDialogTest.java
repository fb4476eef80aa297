/*
 * Exercises each of the four modules' settings dialogs the way the inspector would. edit starts
 * PropertyListener on a pool thread, Ui.await polls for the shown dialog, the fill runs on the
 * Swing thread, then OK or Cancel is clicked and the call's answer is collected. Before a dialog
 * opens, Ui.suite must register a SiteSettings for the module, so the assertions can compare
 * against its identity. After OK, the module's bean field, read by reflection, and
 * getScriptSettings show what each tab stored. After Cancel, both objects must be the very ones
 * from before.
 */
package app.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.CStringArray;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DNode;
import com.almenix.nfxcomp.faq2.bean.AdminBean;
import com.almenix.nfxcomp.faq2.bean.DetailsBean;
import com.almenix.nfxcomp.faq2.bean.SearchBean;
import com.almenix.nfxcomp.faq2.bean.TOCBean;
import com.almenix.nfxcomp.faq2.module.AdminModule;
import com.almenix.nfxcomp.faq2.module.DetailsModule;
import com.almenix.nfxcomp.faq2.module.SearchModule;
import com.almenix.nfxcomp.faq2.module.TOCModule;

import java.awt.Container;
import java.nio.file.Files;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Test;

/** Each module's settings dialog, opened from the inspector as the host does. */
public class SettingsDialogTest {

    /** Opens the module's dialog through the inspector's custom field, on a thread of the host's. */
    static Future<String> edit(AbstractComponent module) {
        // Field index 0 is the one that opens the dialog; the admin test shows field 1 only
        // answers the button caption. The call runs on Ui's pool, so this thread is free to drive
        // the modal dialog while the call waits.
        return Ui.inBackground(() -> module.PropertyListener("Settings", "", 0, 0, null));
    }

    /** Opens the module's dialog, fills it on the Swing thread and presses OK; gives PropertyListener's answer. */
    static <T extends TabbedOkCancelDialog> String ok(AbstractComponent module, Class<T> type, Consumer<T> fill) throws Exception {
        // The call must be started before await, since nothing shows a dialog until
        // PropertyListener runs.
        Future<String> edit = edit(module);
        // Polls up to 400 times 25 ms for the first showing window of the class, so an earlier
        // dialog must already be closed.
        T dialog = Ui.await(type);
        // invokeAndWait makes every change land before the click below is queued behind it on the
        // Swing thread.
        Ui.onEdt(() -> fill.accept(dialog));
        // The click is queued with invokeLater followed by a 100 ms sleep, so this thread is not
        // blocked if the click opens another modal dialog.
        Ui.click(dialog.okButton);
        // Waits up to 20 seconds for PropertyListener to return once the dialog has closed.
        return Ui.result(edit);
    }

    /** Fills the General tab. */
    static void general(Container dialog, String dbPath, int locale) {
        // Takes the first text field, check box and combo box under the first
        // ComponentSettingsPanel. The tests map locale index 0 to "en", 1 to "de" and 2 to "fr".
        ComponentSettingsPanel panel = Ui.find(dialog, ComponentSettingsPanel.class, 0);
        Ui.find(panel, JTextField.class, 0).setText(dbPath);
        Ui.find(panel, JCheckBox.class, 0).setSelected(true);
        Ui.find(panel, JComboBox.class, 0).setSelectedIndex(locale);
    }

    /**
     * OK must install a new suite object, hence assertNotSame. The check box that general always
     * ticks must show up as publishInDebugMode.
     */
    static void assertGeneral(AbstractComponent module, SiteSettings before, String dbPath, String language) {
        SiteSettings suite = module.getScriptSettings();
        assertNotSame(before, suite);
        assertEquals(dbPath, suite.getDbPath());
        assertTrue(suite.publishInDebugMode);
        assertEquals(language, suite.language);
    }

    /**
     * Selects a style by name in the first combo of the style tab.
     */
    static void design(Container dialog, String style) {
        Ui.find(Ui.find(dialog, StyleEditorPanel.class, 0), JComboBox.class, 0).setSelectedItem(style);
    }

    /**
     * onInspect must register exactly "Settings" as a CustomField at index 0. OK answers "" here,
     * while field 1 gives the caption "Edit...".
     */
    @Test
    public void theInspectorOpensTheAdminDialogAndOkStoresItsTabs() throws Exception {
        AdminModule module = new AdminModule();
        SiteSettings suite = Ui.suite(module);
        CStringArray names = new CStringArray(), types = new CStringArray();
        module.onInspect(names, types);
        assertEquals("Settings", names.items.get(0));
        assertEquals("CustomField", types.items.get(0));
        assertEquals("Edit...", module.PropertyListener("Settings", "", 1, 0, null));

        // The only spinner in the admin dialog becomes items_per_page, and locale 1 is stored as
        // "de".
        assertEquals("", ok(module, AdminSettingsDialog.class, dialog -> {
            Ui.find(dialog, JSpinner.class, 0).setValue(new Integer(25));
            general(dialog, "data/admin.db", 1);
        }));
        assertEquals(25, ((AdminBean) Ui.field(module, "bean")).items_per_page);
        assertGeneral(module, suite, "data/admin.db", "de");
    }

    @Test
    public void detailsDialogOkStoresItsTabs() throws Exception {
        DetailsModule module = new DetailsModule();
        SiteSettings suite = Ui.suite(module);
        ok(module, DetailsDialog.class, dialog -> {
            DetailsPanel panel = Ui.find(dialog, DetailsPanel.class, 0);
            // rating, rating editor, hits, navigation, modified
            Ui.find(panel, JCheckBox.class, 1).setSelected(false);
            // Index 3 is navigation in the order above. Boxes 0, 2 and 4 are untouched yet
            // asserted true below, so the dialog must show them ticked.
            Ui.find(panel, JCheckBox.class, 3).setSelected(false);
            Ui.find(panel, JSpinner.class, 0).setValue(new Integer(7));
            design(dialog, "Classic");
            general(dialog, "data/details.db", 2);
        });
        // bean is read by reflection through Ui.field, which uses getDeclaredField on the module's
        // own class.
        DetailsBean bean = (DetailsBean) Ui.field(module, "bean");
        assertTrue(bean.show_rating);
        assertFalse(bean.show_rating_editor);
        assertTrue(bean.show_hits);
        assertFalse(bean.show_navigation);
        assertTrue(bean.show_modify);
        assertEquals(7, bean.items_per_page);
        assertEquals("Classic", bean.skin.name);
        assertGeneral(module, suite, "data/details.db", "fr");
    }

    /**
     * The page tree holds three rows here, and row 2 is expected to be the page named Thanks.
     * Reopening must preselect that page, and OK must then keep its index.
     */
    @Test
    public void searchDialogOkStoresItsTabsAndOffersTheChosenPageAgain() throws Exception {
        SearchModule module = new SearchModule();
        SiteSettings suite = Ui.suite(module);
        ok(module, SearchSettingsDialog.class, dialog -> {
            JTree pages = Ui.find(dialog, JTree.class, 0);
            assertEquals(3, pages.getRowCount());
            pages.setSelectionRow(2);
            general(dialog, "data/search.db", 0);
        });
        // AddAsset(DNode) returns the id already held for a page of that name. So this yields the
        // id the module stored, provided the module registered Thanks first.
        int thanks = new DAssetManager().AddAsset(new DNode("Thanks"));
        assertEquals(thanks, ((SearchBean) Ui.field(module, "bean")).nextPageIndex);
        assertGeneral(module, suite, "data/search.db", "en");

        // The second dialog must come up with row 2 already selected, rebuilt from the stored
        // nextPageIndex.
        ok(module, SearchSettingsDialog.class, again -> assertEquals(2, Ui.find(again, JTree.class, 0).getLeadSelectionRow()));
        assertEquals(thanks, ((SearchBean) Ui.field(module, "bean")).nextPageIndex);
    }

    @Test
    public void tocDialogOkStoresItsTabs() throws Exception {
        TOCModule module = new TOCModule();
        SiteSettings suite = Ui.suite(module);
        ok(module, TocSettingsDialog.class, dialog -> {
            Ui.find(Ui.find(dialog, TocSettingsPanel.class, 0), JCheckBox.class, 0).setSelected(false);
            Ui.find(dialog, JTree.class, 0).setSelectionRow(1);
            design(dialog, "Classic");
            general(dialog, "data/toc.db", 1);
        });
        TOCBean bean = (TOCBean) Ui.field(module, "bean");
        assertFalse(bean.showDetails);
        // Row 1 of the tree is expected to be Questions; the same lookup by page name gives its
        // id.
        assertEquals(new DAssetManager().AddAsset(new DNode("Questions")), bean.nextPageIndex);
        assertEquals("Classic", bean.skin.name);
        assertGeneral(module, suite, "data/toc.db", "de");
    }

    /**
     * With an empty code base folder and no site pages, the dialogs still have to open, and OK
     * must store the General tab.
     */
    @Test
    public void okStoresTheOtherTabsWithoutAStylesFileOrASiteTree() throws Exception {
        String codeBase = System.getProperty("nfx.codebase"), pages = System.getProperty("nfx.site.pages");
        System.setProperty("nfx.codebase", Files.createTempDirectory("nostyles").toString());
        // An empty list makes DSite.getPages return no pages.
        System.setProperty("nfx.site.pages", "");
        try {
            SearchModule search = new SearchModule();
            ((SearchBean) Ui.field(search, "bean")).nextPageIndex = 7;
            AbstractComponent[] modules = { new AdminModule(), new DetailsModule(), search, new TOCModule() };
            for (int i = 0; i < modules.length; i++) {
                SiteSettings suite = Ui.suite(modules[i]);
                // Awaits the common base class because each module opens its own dialog subclass.
                ok(modules[i], TabbedOkCancelDialog.class, dialog -> general(dialog, "data/nostyles.db", 1));
                assertGeneral(modules[i], suite, "data/nostyles.db", "de");
                // With no styles to choose, the skin keeps the name SiteStyle.
                assertEquals("SiteStyle", ((StyleOptions) Ui.field(Ui.field(modules[i], "bean"), "skin")).name);
            }
            assertEquals(7, ((SearchBean) Ui.field(search, "bean")).nextPageIndex);
        } finally {
            System.setProperty("nfx.codebase", codeBase);
            System.setProperty("nfx.site.pages", pages);
        }
    }

    /**
     * Cancel must leave the module's bean and suite as the same objects, with the Default
     * profile's values. This holds even after the General and Design tabs were changed.
     */
    @Test
    public void cancelStoresNothing() throws Exception {
        AbstractComponent[] modules = { new AdminModule(), new DetailsModule(), new SearchModule(), new TOCModule() };
        for (int i = 0; i < modules.length; i++) {
            SiteSettings suite = Ui.suite(modules[i]);
            Object bean = Ui.field(modules[i], "bean");
            Future<String> edit = edit(modules[i]);
            TabbedOkCancelDialog dialog = Ui.await(TabbedOkCancelDialog.class);
            Ui.onEdt(() -> {
                general(dialog, "data/cancelled.db", 1);
                design(dialog, "Classic");
            });
            Ui.click(dialog.cancelButton);
            // Waiting for the call ensures the dialog has closed before the objects are compared.
            Ui.result(edit);
            // assertSame is needed because OK replaces these objects rather than editing them, as
            // assertGeneral's assertNotSame shows.
            assertSame(bean, Ui.field(modules[i], "bean"));
            assertSame(suite, modules[i].getScriptSettings());
            assertEquals("db/faq.db", suite.getDbPath());
            assertEquals("SiteStyle", ((StyleOptions) Ui.field(bean, "skin")).name);
        }
    }
}

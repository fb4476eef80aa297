/*
 * Tests the lifecycle calls on modules: publish, drop, paste, finalize and serialization. Before
 * each test, a temporary code base and components folder get empty script, string and mail files,
 * and the code-base and components properties point there. Afterwards the old values come back and
 * the script language is set to "4". placed gives each module a suite, an install, a layout and a
 * picture, so the later publish and drop calls have them. names turns asset ids into names, so the
 * asserts can check which scripts were registered and in what order.
 */
package app.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.faq2.bean.DetailsBean;
import com.almenix.nfxcomp.faq2.module.AdminModule;
import com.almenix.nfxcomp.faq2.module.DetailsModule;
import com.almenix.nfxcomp.faq2.module.SearchModule;
import com.almenix.nfxcomp.faq2.module.TOCModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Publishing, script assets, copy and paste, delete, save and reopen, as the host calls them. */
public class PublishTest {
    /**
     * These hold the properties' values from before scriptFolders changed them, so restore can put
     * them back and tests can still reach the real code base.
     */
    private String codeBase, components;
    private File scripts;

    /** A code base and a components folder with script files, in a temporary folder. */
    @Before
    public void scriptFolders() throws Exception {
        codeBase = System.getProperty("nfx.codebase");
        components = System.getProperty("nfx.componentspath");
        scripts = Files.createTempDirectory("codebase").toFile();
        String[] files = { "codebase/scripts/res/strings.txt", "codebase/scripts/PHP/faq.php", "codebase/scripts/ASP/faq.asp",
            "codebase/email/mail.txt", "components/AlmeNix/Common/scripts/PHP/common.php", "components/AlmeNix/Common/scripts/ASP/common.asp" };
        for (int i = 0; i < files.length; i++) {
            File file = new File(scripts, files[i]);
            file.getParentFile().mkdirs();
            // The files are left empty; the tests need only their names and paths.
            file.createNewFile();
        }
        System.setProperty("nfx.codebase", new File(scripts, "codebase").getPath());
        System.setProperty("nfx.componentspath", new File(scripts, "components").getPath());
    }

    @After
    public void restore() {
        System.setProperty("nfx.codebase", codeBase);
        System.setProperty("nfx.componentspath", components);
        // Set to "4" whatever it was before, since two tests change the script language.
        System.setProperty("nfx.site.scriptlanguage", "4");
    }

    /**
     * The order is suite, then install with a fresh asset manager, then layout and picture; it
     * returns the same module for chaining.
     */
    static AbstractComponent placed(AbstractComponent module) {
        Ui.suite(module);
        module.onInstall(new DAssetManager(), module.getNFXCodeBase());
        module.layout = new DLayout();
        module.drawObject = new DDrawPicture();
        return module;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * Each id is unboxed from its Integer and looked up by number, and the names keep the ids'
     * order.
     */
    static List names(List ids) {
        List names = new ArrayList();
        for (Iterator i = ids.iterator(); i.hasNext();)
            names.add(new DAssetManager().GetAssetName(((Integer) i.next()).intValue()));
        return names;
    }

    @Test
    public void publishingWritesTheSettingsFileAndThePage() throws Exception {
        AbstractComponent[] modules = { new AdminModule(), new DetailsModule(), new SearchModule(), new TOCModule() };
        // Row i lists the property keys that modules[i]'s published settings must contain.
        String[][] keys = { { "recordsperpage", "locale" }, { "showhits", "shownavigation", "showrating", "showratingeditor", "showmodify", "recordsperpage" },
            { "nextpage" }, { "showdetailes", "nextpage" } };
        for (int i = 0; i < modules.length; i++) {
            AbstractComponent module = placed(modules[i]);
            // The page extension is set to html before each publish, and the assert at the loop's
            // end expects php after it.
            new DPage().setExtension("html");
            module.onPublish(module.assetManager, 0);

            File published = new File(module.getPropertyFile() + ".php");
            String text = read(published);
            assertTrue(text, text.startsWith("<?php /*\n<?xml") && text.endsWith("\n*/ ?>"));
            assertTrue(text, text.contains("<dbPath isGeneralSetting=\"true\">db/faq.db</dbPath>"));
            XmlPropertiesManager settings = new XmlPropertiesManager(module.getTypeName(), module.instanceId, module.getPropertyFile().getPath());
            assertEquals("./Home.php", settings.getPropertyValue("currentpage"));
            assertEquals("faq", settings.getPropertyValue("style"));
            for (int k = 0; k < keys[i].length; k++)
                assertTrue(keys[i][k], settings.getPropertyValue(keys[i][k]) != null);
            boolean registered = false;
            for (Iterator a = DAssetManager.assets.values().iterator(); a.hasNext();) {
                DAssetManager.Asset asset = (DAssetManager.Asset) a.next();
                // The OR over all assets passes if any temporary asset has the published file's
                // path.
                registered |= asset.temporary && asset.path.equals(published.toString());
            }
            assertTrue(registered);

            String html = module.getPicture().htmlAfter;
            assertTrue(html, html.contains("action='./scripts/" + module.getTypeName() + ".php'"));
            assertTrue(html, html.contains("method='POST'"));
            // The form posts to ./scripts/<type name>.php, and a hidden settings field names the
            // published file.
            assertTrue(html, html.contains("<input type=\"hidden\" name=\"settings\" value=\"" + published.getName() + "\">"));
            assertEquals("php", new DPage().getExtension());
        }
        // The admin module's recordsperpage is expected to be published as 10.
        assertEquals("10", new XmlPropertiesManager("faqAdmin", modules[0].instanceId, modules[0].getPropertyFile().getPath()).getPropertyValue("recordsperpage"));
    }

    @Test
    public void aChosenStyleIsLinkedAndJavaPagesBecomeJsp() throws Exception {
        // Language 3 makes the page extension jsp; restore sets the language back after the test.
        System.setProperty("nfx.site.scriptlanguage", "3");
        DetailsModule module = (DetailsModule) placed(new DetailsModule());
        Globals.messages = module.getProperties();
        // codeBase is the value saved before scriptFolders, so the styles file is read from the
        // real code base, not from the temporary one.
        StyleEditorPanel design = new StyleEditorPanel(codeBase + "\\conf\\styles_details.xml", "Classic");
        ProfileFiles.replaceScriptAssets(module.assetManager, ((DetailsBean) Ui.field(module, "bean")).skin, "Classic", design.getStyleFiles());
        module.onPublish(module.assetManager, 0);
        assertTrue(module.layout.toString(), module.layout.headHtml.toString().contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"./scripts/faq.css\">"));
        assertEquals("jsp", new DPage().getExtension());
        assertTrue(module.getPicture().htmlAfter.contains("action='./scripts/faqDetails.jsp'"));
        // With language 3, the settings file gets a .java suffix and starts with a JSP comment.
        assertTrue(read(new File(module.getPropertyFile() + ".java")).startsWith("<%--\n"));
    }

    @Test
    public void scriptAssetsAreRegisteredAnewOnlyWhenTheLanguageChanges() throws Exception {
        AbstractComponent module = placed(new SearchModule());
        module.onDrop(module.layout, new DRect(), 0);
        // A first drop registers four script assets in this order, with the PHP versions of the
        // common and faq scripts.
        assertEquals(Arrays.asList("strings.txt", "common.php", "faq.php", "mail.txt"), names(module.assetIds));
        List first = new ArrayList(module.assetIds);
        module.onDrop(module.layout, new DRect(), 0);
        // A second drop without a language change keeps the very same ids.
        assertEquals(first, module.assetIds);

        System.setProperty("nfx.site.scriptlanguage", "5");
        ((SiteSettings) module.getScriptSettings().clone()).saveBean();
        assertEquals(Arrays.asList("strings.txt", "common.asp", "faq.asp", "mail.txt"), names(module.assetIds));
        for (Iterator i = first.iterator(); i.hasNext();)
            assertFalse(DAssetManager.assets.containsKey(i.next()));

        // Its suite is gone: the script assets go, and no script path stays.
        List last = new ArrayList(module.assetIds);
        // Removing the store entry takes away the module's suite, so its next drop clears the
        // script path and the ids.
        ProfileStore.setEntry(module.folderName, module.settingsKey, null);
        module.onDrop(module.layout, new DRect(), 0);
        assertNull(module.scriptPath);
        assertNull(module.assetIds);
        for (Iterator i = last.iterator(); i.hasNext();)
            assertFalse(DAssetManager.assets.containsKey(i.next()));
    }

    @Test
    public void aPastedModuleGetsANewIdAndThePageExtension() throws Exception {
        AbstractComponent module = placed(new TOCModule());
        String id = module.instanceId;
        Thread.sleep(5);
        new DPage().setExtension("html");
        assertTrue(module.onPaste());
        assertNotEquals(id, module.instanceId);
        // Pasting sets the page extension from html to php, like publishing does.
        assertEquals("php", new DPage().getExtension());
    }

    @Test
    public void aDeletedModuleLeavesNoSettingsFileReferenceOrAssets() throws Exception {
        // htm is set before the publish, and the final assert expects it unchanged after the
        // delete.
        new DPage().setExtension("htm");
        AbstractComponent module = placed(new AdminModule());
        module.onPublish(module.assetManager, 0);
        List assets = new ArrayList(module.assetIds);
        // Publishing the admin module leaves four asset ids on it.
        assertEquals(4, assets.size());
        assertTrue(module.getPropertyFile().exists());

        module.onFinalize();
        assertFalse(module.getPropertyFile().exists());
        // The suite entry stays in the store with a count of 0; only the module's reference is
        // gone.
        assertEquals(0, ((SiteSettings) ProfileStore.getEntry(module.folderName, module.settingsKey)).refCount);
        assertNull(module.assetIds);
        for (Iterator i = assets.iterator(); i.hasNext();)
            assertFalse(DAssetManager.assets.containsKey(i.next()));
        assertEquals("htm", new DPage().getExtension());
    }

    static byte[] save(Object module) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(module);
        // Closing flushes the stream before the bytes are taken.
        out.close();
        return bytes.toByteArray();
    }

    static Object open(byte[] saved) throws Exception {
        return new ObjectInputStream(new ByteArrayInputStream(saved)).readObject();
    }

    @Test
    public void aSavedSiteReopensWithItsModules() throws Exception {
        DetailsModule module = (DetailsModule) placed(new DetailsModule());
        DetailsBean bean = (DetailsBean) Ui.field(module, "bean");
        // Three settings are changed, and the assert on the other flags shows they still hold
        // their true values after reopening.
        bean.show_rating = false;
        bean.items_per_page = 12;
        bean.skin.name = "Classic";
        byte[] saved = save(module);

        DetailsModule reopened = (DetailsModule) open(saved);
        assertEquals(module.instanceId, reopened.instanceId);
        assertEquals(module.settingsKey, reopened.settingsKey);
        assertEquals(module.folderName, reopened.folderName);
        DetailsBean back = (DetailsBean) Ui.field(reopened, "bean");
        assertFalse(back.show_rating);
        assertTrue(back.show_rating_editor && back.show_hits && back.show_navigation && back.show_modify);
        assertEquals(12, back.items_per_page);
        assertEquals("Classic", back.skin.name);
        assertEquals("NOF FAQ", reopened.getName());
        assertFalse(reopened.needsCleanup);
        // The reopened module must be registered again as a listener on its settings' change
        // support.
        assertTrue(Arrays.asList(reopened.getScriptSettings().getChangeSupport().getPropertyChangeListeners()).contains(reopened));

        // A stream of version 2 of AbstractComponent asks for the orphan-asset cleanup.
        byte[] id = module.instanceId.getBytes("UTF-8");
        // The scan looks for a fixed five-byte pattern whose string, starting at i + 7, equals the
        // instance id, and there lowers byte i + 3 from 3 to 2; the bound keeps i + 7 + the id's
        // length inside the array.
        for (int i = 0; i + 7 + id.length < saved.length; i++) {
            if (saved[i] == 0x77 && saved[i + 1] == 2 && saved[i + 2] == 0 && saved[i + 3] == 3 && saved[i + 4] == 0x74
                && new String(saved, i + 7, id.length, "UTF-8").equals(module.instanceId))
                saved[i + 3] = 2;
        }
        DetailsModule older = (DetailsModule) open(saved);
        assertTrue(older.needsCleanup);
        // A script asset that no module owns is added so that the cleanup has something to remove.
        int orphan = older.assetManager.AddAsset(new File(older.getNFXCodeBase(), "scripts/gone.php").getPath(), "CGI", "scripts");
        // The drop runs the pending cleanup: it clears the flag and removes the orphan asset.
        older.onDrop(new DLayout(), new DRect(), 0);
        assertFalse(older.needsCleanup);
        assertFalse(DAssetManager.assets.containsKey(new Integer(orphan)));
    }
}

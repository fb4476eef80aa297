/*
 * Checks the building blocks that the other tests rely on. These are the suites ProfileStore keeps
 * per folder and key, and its change notices. Also checked are the SiteSettings XML round trip,
 * profile listing and file-name cleaning, sorted combo insertion, parent paths, and
 * TemplateFiller's placeholders.
 */
package app.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.almenix.nfxcomp.faq2.module.AdminModule;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest {

    @Test
    public void profileStoreKeepsEachSuiteUnderOneKeyAndTellsOfChanges() {
        SiteSettings suite = new SiteSettings();
        // A suite that is not in the store can't be saved.
        assertFalse(suite.saveBean());
        assertTrue(ProfileStore.setEntry("rules", "a", suite));
        assertSame(suite, ProfileStore.getEntry("rules", "a"));
        // The same object can't sit under a second key, but a new object can.
        assertFalse(ProfileStore.setEntry("rules", "b", suite));
        assertTrue(ProfileStore.setEntry("rules", "b", new SiteSettings()));
        assertEquals(2, ProfileStore.getEntries("rules").size());

        // A one-element array lets the lambda count the calls.
        int[] told = { 0 };
        suite.addPropertyChangeListener(e -> told[0]++);
        assertTrue(suite.saveBean());
        // Saving the stored suite itself tells no listener.
        assertEquals(0, told[0]);
        SiteSettings copy = (SiteSettings) suite.clone();
        // The clone's count goes from 0 to 1, and saving it replaces the store entry and tells the
        // original's listener once; the original's count stays 0.
        assertEquals(1, copy.incrementRefCount());
        assertTrue(copy.saveBean());
        assertEquals(1, told[0]);
        assertSame(copy, ProfileStore.getEntry("rules", "a"));
        assertEquals(0, suite.refCount);

        // Setting null removes the entry and clears the copy's storeKey, so one of the two entries
        // is left.
        assertTrue(ProfileStore.setEntry("rules", "a", null));
        assertNull(ProfileStore.getEntry("rules", "a"));
        assertNull(copy.storeKey);
        assertEquals(1, ProfileStore.getEntries("rules").size());
    }

    @Test
    public void siteSettingsRoundTripThroughTheirXmlFile() throws Exception {
        String file = File.createTempFile("settings", ".xml").getPath();
        SiteSettings saved = new SiteSettings(new AdminModule().getProperties(), null);
        saved.setDbPath("data/round.db");
        saved.emailServer = "mail.example.com";
        saved.smtpAuth = true;
        saved.smtpUsername = "faq";
        saved.publishInDebugMode = true;
        saved.language = "fr";
        // Both columns are written first; "answer" is then removed and the settings are saved
        // again into the same file.
        saved.dbColumns.addAll(Arrays.asList("question", "answer"));
        XmlPropertiesManager first = new XmlPropertiesManager("generalSettings", "Round", file);
        saved.saveSettings(first);
        first.save();
        saved.dbColumns.remove("answer");
        XmlPropertiesManager second = new XmlPropertiesManager("generalSettings", "Round", file);
        saved.saveSettings(second);
        second.save();

        XmlPropertiesManager read = new XmlPropertiesManager("generalSettings", "Round", file);
        SiteSettings loaded = new SiteSettings(null, read);
        assertEquals("data/round.db", loaded.getDbPath());
        assertEquals("mail.example.com", loaded.emailServer);
        assertTrue(loaded.smtpAuth);
        assertEquals("faq", loaded.smtpUsername);
        assertTrue(loaded.publishInDebugMode);
        assertEquals("fr", loaded.language);
        assertEquals("PHP", read.getPropertyValue("scriptVersion"));
        // Only one dbColumn remains, so the second save replaces the earlier columns rather than
        // adding to them.
        assertEquals(1, read.document.selectNodes("//dbColumn").size());
        // Entries are kept per id: the same file holds no dbPath for "Other".
        assertNull(new XmlPropertiesManager("generalSettings", "Other", file).getPropertyValue("dbPath"));
    }

    @Test
    public void profilesAreListedByNameAndFileNamesSanitized() throws Exception {
        File dir = Files.createTempDirectory("profiles").toFile();
        new File(dir, "__proto__profile_Default.xml").createNewFile();
        new File(dir, "__proto__profile_My site.xml").createNewFile();
        new File(dir, "faq123.xml").createNewFile();
        // The profiles come from the folder of the given path, and only files with the prefix
        // count, so faq123.xml is left out and two remain.
        HashMap profiles = ProfileFiles.listProfiles(new File(dir, "faq.xml").getPath());
        assertEquals(2, profiles.size());
        // The key is the text between the prefix and .xml, spaces kept, and the value is the
        // absolute path.
        assertEquals(new File(dir, "__proto__profile_My site.xml").getAbsolutePath(), profiles.get("My site"));
        assertNull(ProfileFiles.listProfiles(new File(dir, "none/faq.xml").getPath()));
        // Each of \ / : * ? " < > | is dropped and the letters stay in order.
        assertEquals("abcdefghij", ProfileFiles.sanitizeFileName("a\\b/c:d*e?f\"g<h>i|j"));
    }

    @Test
    public void comboItemsAreSortedWithoutCaseAndPlainOnesAppended() {
        EditableComboBox box = new EditableComboBox(null);
        box.addItemSorted("b", true);
        box.addItemSorted("D", true);
        box.addItemSorted("a", true);
        box.addItemSorted("c", true);
        box.addItemSorted("A", false);
        // Sorted items go into case-insensitive order (a, b, c, D); the one added with false goes
        // to the end unsorted.
        assertEquals(Arrays.asList("a", "b", "c", "D", "A"), PanelsTest.items(box));
    }

    @Test
    public void aPageLocationGivesItsFolder() {
        assertEquals("./", PathUtil.parentPath("./Home.php"));
        // The trailing slash is kept: "./Home.php" gives "./".
        assertEquals("pages/faq/", PathUtil.parentPath("pages/faq/index.php"));
    }

    @Test
    public void templatesKeepTheirTextAndQuotes() {
        String[] params = { "id", "it's" };
        // params has two entries, so {0} and {1} are filled and {2} stays as text.
        // Matcher.quoteReplacement makes a $ or \ in a value literal, and the quotes in the
        // template are left as they are.
        assertEquals("<input value='it's' name=\"id\">{2}", TemplateFiller.fill("<input value='{1}' name=\"{0}\">{2}", params));
    }
}

/*
 * Covers install, drop, the serial and install checks, and Md5Hasher. With no registry file, every
 * module installs but refuses the drop. The refusal prints a serial warning and leaves the layout
 * empty, and HostExample.main then reports four unregistered modules. registry writes a temporary
 * properties file and points nfx.registry at it, which RegistryUtil then reads. The After method
 * clears that property so one test's file never reaches another.
 */
package app.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DPage;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.faq2.module.AdminModule;
import com.almenix.nfxcomp.faq2.module.DetailsModule;
import com.almenix.nfxcomp.faq2.module.SearchModule;
import com.almenix.nfxcomp.faq2.module.TOCModule;

import java.io.File;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

/** The start, and the serial and install checks that stand before every drop. */
public class StartTest {

    /**
     * Once the property is cleared, RegistryUtil falls back to the default value for every key.
     */
    @After
    public void noRegistry() {
        System.clearProperty("nfx.registry");
    }

    @Test
    public void theHostInstallsAndDropsEachModuleUpToTheSerialCheck() throws Exception {
        AbstractComponent[] modules = { new AdminModule(), new DetailsModule(), new SearchModule(), new TOCModule() };
        for (int i = 0; i < modules.length; i++) {
            // The page extension is shared by all DPage objects, and onInstall must copy it into
            // the module's extension field.
            new DPage().setExtension("htm");
            assertEquals("NOF FAQ", modules[i].onInstall(new DAssetManager(), modules[i].getNFXCodeBase()));
            assertEquals("htm", modules[i].extension);
            DLayout layout = new DLayout();
            AbstractComponent module = modules[i];
            // Message boxes print to standard output, so the captured text must contain the
            // bundle's serial warning.
            String out = Ui.output(() -> { module.onDrop(layout, new DRect(), 1); return null; });
            assertTrue(out, out.contains(module.getProperties().getString("warning.serial")));
            // A refused drop must add no object to the layout and must leave drawObject null.
            assertTrue(layout.objects.isEmpty());
            assertNull(module.drawObject);
        }
        String out = Ui.output(() -> { host.HostExample.main(new String[0]); return null; });
        // Counts occurrences as pieces minus one: "x not registered y not registered z" splits
        // into 3, which gives 2.
        assertEquals(out, 4, out.split("not registered").length - 1);
    }

    /** A registry file of the test's own, holding the one value. */
    private static void registry(String key, String value) throws Exception {
        File registry = File.createTempFile("registry", ".properties");
        registry.deleteOnExit();
        Properties values = new Properties();
        values.setProperty(key, value);
        FileWriter writer = new FileWriter(registry);
        // Properties.store escapes the backslashes in the key, and load undoes this, so
        // RegistryUtil finds the exact key it builds.
        values.store(writer, null);
        writer.close();
        System.setProperty("nfx.registry", registry.getPath());
    }

    private boolean serialAccepted(String serial) throws Exception {
        registry("Software\\AlmeNix\\FAQ\\SerialNumber", serial);
        // A fresh module is used per call, so each check reads the file just written.
        return new AdminModule().isSerialValid();
    }

    @Test
    public void theSerialCheckRefusesWhatIsNotValid() throws Exception {
        assertFalse(serialAccepted(""));
        assertFalse(serialAccepted("ABCD-1234-5678-9ABC-DEF0"));
        // The check part is made of hexadecimal digits, so ZZZZ never matches it.
        assertFalse(serialAccepted("NETO-1234-5678-9ABC-ZZZZ"));
        // Too few parts: the check stops with an error message.
        String out = Ui.output(() -> { assertFalse(serialAccepted("NETO-1234-5678")); return null; });
        // Too few parts must print a message containing "error" while the check returns false.
        assertTrue(out, out.contains("error"));
    }

    @Test
    public void theInstallCheckRefusesAFolderWithoutTheHost() throws Exception {
        // The temp folder holds no host installation, so the install check must fail.
        registry("Software\\AlmeNix\\Host\\InstallPath", System.getProperty("java.io.tmpdir"));
        assertFalse(new AdminModule().isFusionInstalled());
    }

    @Test
    public void md5HasherGivesTheKnownDigests() throws Exception {
        StringBuffer text = new StringBuffer();
        // Lengths 0 to 199 cross MD5's 64-byte block and padding boundaries (55, 56, 64, 119,
        // 120), comparing each result against MessageDigest.
        for (int length = 0; length < 200; length++) {
            Md5Hasher hasher = new Md5Hasher();
            hasher.update(text.toString());
            byte[] expected = MessageDigest.getInstance("MD5").digest(text.toString().getBytes());
            assertEquals("length " + length, Md5Hasher.toHex(expected), hasher.digestHex());
            // Appends a, b, c and so on in turn, so length 3 is "abc".
            text.append((char) ('a' + length % 26));
        }
        Md5Hasher hasher = new Md5Hasher();
        hasher.update("abc");
        // The well-known MD5 digest of "abc", checked independently of the loop.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hasher.digestHex());
    }
}

/*
 * Static helpers around profile files and site assets. Profiles are XML files with a fixed name
 * prefix and a .xml suffix: saveProfile writes them into the profiles directory, and listProfiles
 * reads the same naming back into a name-to-path map that the dialogs use. Style script files are
 * registered as assets and their ids are kept in StyleOptions.items, so replaceScriptAssets can
 * remove the old set before adding a new one. The other helpers normalize asset paths, build
 * directory paths from localized keys, and compare or clean strings.
 */
package app.profiles;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DFusion;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DPage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class ProfileFiles {

    public ProfileFiles()
    {
    }

    public static final String getAssetPath(int assetId, int state, DAssetManager assetManager)
    {
        String s = assetManager.GetAssetLocation(assetId, state);
        // For example, "C:\My Site\a.css" becomes "C:/My_Site/a.css", then "C|/My_Site/a.css"
        // because ":/" sits after position 0. A leading ".//" collapses to "./"; otherwise any
        // remaining colons become slashes.
        s = s.replace(' ', '_');
        s = s.replace('\\', '/');
        if(s.indexOf(":/") > 0)
            s = s.replace(':', '|');
        if(s.indexOf(".//") == 0)
            s = "./" + s.substring(3);
        else
            s = s.replace(':', '/');
        return s;
    }

    public static final String getAssetRelativePath(DAssetManager assetManager, int state)
    {
        // Registers a new empty node only to ask for its relative location, so each call adds one
        // asset to the manager.
        DNode dnode = new DNode();
        int assetId = assetManager.AddAsset(dnode);
        return assetManager.GetAssetRelativeLocation(assetId, state);
    }

    public static final String getProfileDir(String fileKey, MessageBundle messages)
    {
        DFusion dfusion = new DFusion();
        // Without a key, the result is the profiles root plus the localized PROFILEDIR folder;
        // with a key, the localized subfolder is appended as well.
        if(fileKey == null)
            return dfusion.GetProperty("nfx.profilespath") + File.separator + messages.getString("PROFILEDIR");
        else
            return dfusion.GetProperty("nfx.profilespath") + File.separator + messages.getString("PROFILEDIR")
                + File.separator + messages.getStringOrDefault(fileKey, "");
    }

    public static final void setPageExtension(String s)
    {
        DPage dpage = new DPage();
        dpage.setExtension(s);
    }

    public static final String localizedPath(String pathItem, String relpath, MessageBundle messages)
    {
        return relpath + messages.getString(pathItem);
    }

    public static final void replaceScriptAssets(DAssetManager assetman, StyleOptions defs, String skin,
            Collection files)
    {
        defs.name = skin;
        // Old asset ids are removed before new ones are added, so the skin never holds both sets.
        // A null items list just skips removal.
        if(defs.items != null)
        {
            for(java.util.Iterator i = defs.items.iterator(); i.hasNext();)
                assetman.RemoveAsset(((Integer)i.next()).intValue());

        }
        addScriptAssets(assetman, defs, files);
    }

    public static final void addScriptAssets(DAssetManager assetman, StyleOptions defs, Collection files)
    {
        ArrayList items = new ArrayList();
        for(java.util.Iterator i = files.iterator(); i.hasNext();)
            items.add(new Integer(assetman.AddAsset(((File)i.next()).getPath(), "SubDir", "scripts")));

        defs.items = items;
    }

    public static final HashMap listProfiles(String profilesDir)
    {
        FilenameFilter filter;
        File dir = new File(profilesDir);
        HashMap profiles = null;
        // A file path falls back to its parent directory. If neither is a directory, the result is
        // null rather than an empty map.
        if(!dir.isDirectory())
            dir = dir.getParentFile();
        if(dir.isDirectory())
        {
            profiles = new HashMap();
            filter = new FilenameFilter() {

                public boolean accept(File dir, String name) {
                    return name.startsWith("__proto__profile_");
                }
            };
            File children[] = dir.listFiles(filter);
            String profile_name_prefix = "__proto__profile_";
            String extension = ".xml";
            for(int i = 0; i < children.length; i++)
            {
                String fname = children[i].getName();
                // The key is the file name between the prefix and its last four characters:
                // "__proto__profile_Blue.xml" maps "Blue" to its absolute path.
                profiles.put(fname.substring(profile_name_prefix.length(), fname.length() - extension.length()), children[i].getAbsolutePath());
            }

        }
        return profiles;
    }

    public static final void saveProfile(String profileName, MessageBundle messages, SiteSettings settings)
    {
        String profilesDir = getProfileDir(null, messages);
        // Uses the same prefix and suffix that listProfiles matches, so the saved profile appears
        // in later lists under profileName.
        XmlPropertiesManager profile = new XmlPropertiesManager("generalSettings", profileName, profilesDir + File.separator
            + "__proto__profile_" + profileName + ".xml");
        settings.saveSettings(profile);
        profile.save();
    }

    public static final String sanitizeFileName(String name)
    {
        String sanitized = name;
        String invalidChars[] = {
            "\\", "/", ":", "*", "?", "\"", "<", ">", "|"
        };
        for(int i = 0; i < invalidChars.length; i++)
            sanitized = sanitized.replaceAll("\\" + invalidChars[i], "");

        return sanitized;
    }

    public static final boolean objectsEqual(Object left, Object right)
    {
        // Null-safe equality: two nulls are equal, and null on only one side is not.
        if(left != null)
            return left.equals(right);
        return right == null;
    }
}

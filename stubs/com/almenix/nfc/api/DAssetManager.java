/*
 * Stand-in of the host program's API: the site's asset list, one for all instances. An asset is a
 * file published into its group's folder, or a page of the site; locations are given relative to
 * the current page, such as "./scripts/faq.css" or "./Thanks.html".
 */
package com.almenix.nfc.api;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DAssetManager {
    public static final class Asset {
        public String path, group, page;
        public boolean temporary;
    }

    public static final Map assets = new LinkedHashMap();
    private static int lastId = 0;

    private static synchronized int add(Asset asset) {
        assets.put(new Integer(++lastId), asset);
        return lastId;
    }

    public int AddAsset(String path, String category, String group) {
        Asset asset = new Asset();
        asset.path = path;
        asset.group = group;
        return add(asset);
    }

    public int AddAsset(DNode node) {
        if (node == null)
            return -1;
        for (Iterator i = assets.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            if (node.pageName.equals(((Asset) entry.getValue()).page))
                return ((Integer) entry.getKey()).intValue();
        }
        Asset asset = new Asset();
        asset.page = node.pageName;
        return add(asset);
    }

    public int AddTempAsset(String path, String category, String group) {
        int id = AddAsset(path, category, group);
        ((Asset) assets.get(new Integer(id))).temporary = true;
        return id;
    }

    public void RemoveAsset(int id) { assets.remove(new Integer(id)); }

    public String GetAssetName(int id) {
        Asset asset = (Asset) assets.get(new Integer(id));
        if (asset == null)
            return null;
        if (asset.page != null)
            return asset.page + "." + (asset.page.equals(new DNode().pageName) ? new DPage().getExtension() : "html");
        return new File(asset.path).getName();
    }

    public void CleanupOrphanAssets(String folder) {
        for (Iterator i = assets.values().iterator(); i.hasNext();) {
            Asset asset = (Asset) i.next();
            if (asset.path != null && asset.path.startsWith(folder) && !new File(asset.path).exists())
                i.remove();
        }
    }

    public String GetAssetLocation(int id, int state) { return GetAssetRelativeLocation(id, state); }

    public String GetAssetRelativeLocation(int id, int state) {
        Asset asset = (Asset) assets.get(new Integer(id));
        if (asset == null)
            return "";
        String folder = (asset.group == null || asset.group.length() == 0) ? "" : asset.group.replace('\\', '/') + "/";
        return "./" + folder + GetAssetName(id);
    }
}

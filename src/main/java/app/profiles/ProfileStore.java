/*
 * Keeps named maps of BaseBean entries as variables of the current site, with a static cache of
 * the maps read so far. The cache is cleared whenever the site name changes, so maps from one site
 * are not served for another. Each entry records its owning map and key in storeKey and storeName,
 * set on first read or write, and setEntry refuses a bean owned by another slot.
 */
package app.profiles;

import com.almenix.nfc.api.DSite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ProfileStore {

    public ProfileStore()
    {
    }

    private static final HashMap loadSiteMap(String mapName, boolean create)
    {
        DSite site = new DSite();
        if(!site.getName().equals(cachedSiteName))
        {
            siteCache.clear();
            cachedSiteName = site.getName();
        }
        HashMap siteMap = (HashMap)siteCache.get(mapName);
        if(siteMap == null)
        {
            siteMap = (HashMap)site.getSiteVar(mapName);
            // With create, a missing map becomes a new empty one that reaches the site only when
            // setEntry writes it back. Null results are not cached, so a later call asks the site
            // again.
            if(siteMap == null && create)
                siteMap = new HashMap();
            if(siteMap != null)
                siteCache.put(mapName, siteMap);
        }
        return siteMap;
    }

    public static final BaseBean getEntry(String mapNm, String keyName)
    {
        HashMap map = loadSiteMap(mapNm, false);
        BaseBean bean = map == null ? null : (BaseBean)map.get(keyName);
        if(bean != null && bean.storeKey == null)
        {
            bean.storeKey = mapNm;
            bean.storeName = keyName;
        }
        return bean;
    }

    public static final boolean setEntry(String mapName, String keyName, BaseBean bean)
    {
        // Only an add may create the map; removing from a missing map does nothing and still
        // returns true.
        HashMap map = loadSiteMap(mapName, bean != null);
        if(map != null)
        {
            if(bean != null)
            {
                if(bean.storeKey == null && bean.storeName == null)
                {
                    bean.storeKey = mapName;
                    bean.storeName = keyName;
                }
                // For example, a bean stored as (A, x) passed to setEntry(B, x) returns false, and
                // nothing is written.
                if(!bean.storeKey.equals(mapName) || !bean.storeName.equals(keyName))
                    return false;
                map.put(keyName, bean);
            } else
            {
                BaseBean old = (BaseBean)map.get(keyName);
                if(old != null)
                {
                    // Removal clears the old bean's ownership so it can be stored elsewhere later.
                    old.storeKey = null;
                    old.storeName = null;
                }
                map.remove(keyName);
            }
            DSite site = new DSite();
            // The map is written back after every change, including a newly created map.
            site.setSiteVar(mapName, map);
        }
        return true;
    }

    public static final List getEntries(String mapName)
    {
        HashMap map = loadSiteMap(mapName, false);
        // Returns an empty list, never null, when the map is missing; null values are skipped.
        ArrayList entries = new ArrayList(map != null ? map.size() : 0);
        if(map != null)
        {
            for(Iterator i = map.keySet().iterator(); i.hasNext();)
            {
                String key = (String)i.next();
                BaseBean bean = (BaseBean)map.get(key);
                if(bean == null)
                    continue;
                if(bean.storeKey == null)
                {
                    bean.storeKey = mapName;
                    bean.storeName = key;
                }
                entries.add(bean);
            }

        }
        return entries;
    }

    private static String cachedSiteName = null;
    private static HashMap siteCache = new HashMap();

}

/*
 * Holds application-wide static references. Only styleChooser is created here; homeUrl, assetManager
 * and messages stay null until assigned.
 */
package app.profiles;

import com.almenix.nfc.api.DAssetManager;

/**
 * Static fields shared by the application.
 * @see DAssetManager
 */
public final class Globals
{
    public static String homeUrl;
    public static DAssetManager assetManager;
    public static SiteStyleChooser styleChooser;
    public static MessageBundle messages;
    
    static
    {
        styleChooser = new SiteStyleChooser();
    }
}

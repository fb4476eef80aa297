/*
 * The start: a short example that plays the host program's part. For each module class named on
 * the command line (all four by default) it creates the module, installs it, drops it on a page
 * and, where the module was placed, publishes it and prints the page.
 */
package host;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DRect;

import app.profiles.AbstractComponent;

public class HostExample {
    public static void main(String[] args) throws Exception {
        String[] modules = args.length > 0 ? args : new String[] {
            "com.almenix.nfxcomp.faq2.module.AdminModule", "com.almenix.nfxcomp.faq2.module.DetailsModule",
            "com.almenix.nfxcomp.faq2.module.SearchModule", "com.almenix.nfxcomp.faq2.module.TOCModule" };
        for (int i = 0; i < modules.length; i++) {
            AbstractComponent module = (AbstractComponent) Class.forName(modules[i]).newInstance();
            DAssetManager assets = new DAssetManager();
            System.out.println(modules[i] + ": installed as " + module.onInstall(assets, module.getNFXCodeBase()));
            DLayout layout = new DLayout();
            module.onDrop(layout, new DRect(), 1);
            if (module.drawObject != null) {
                module.onPublish(assets, 0);
                System.out.println(layout);
            }
        }
    }
}

/*
 * Edits a DetailsBean in a tabbed OK/Cancel dialog with three tabs: a details panel bound to the
 * bean, a style editor for its skin, and a component settings panel loaded from the site settings.
 * The constructor stores the bean and settings before calling buildUi, because building reads
 * both. On validation the details, the general settings and the chosen style are applied in that
 * order, each only if the previous step succeeded.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.DetailsBean;

import java.awt.HeadlessException;
import java.io.IOException;

import javax.swing.JFrame;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class DetailsDialog extends TabbedOkCancelDialog {

    public DetailsDialog(JFrame mainframe, String title, DetailsBean bean, SiteSettings settings, String relpathResources)
        throws HeadlessException
    {
        super(mainframe, title);
        designPanel = null;
        detailsBean = bean;
        siteSettings = settings;
        buildUi();
    }

    public final void buildUi()
    {
        super.buildUi();
        settingsPanel = new DetailsPanel();
        settingsPanel.setDetailsBean(detailsBean);
        generalPanel = new ComponentSettingsPanel(this);
        generalPanel.loadSettings(siteSettings);
        try
        {
            // Loads the style list from the details style file under the home location, starting
            // on the skin's current style. If parsing or reading fails, the trace is printed and
            // designPanel stays null, which commitDesign then treats as nothing to apply.
            designPanel = new StyleEditorPanel(Globals.homeUrl.concat("\\conf\\styles_details.xml"),
                detailsBean.skin.name);
        }
        catch(ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch(SAXException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        tabbedPane.addTab(Globals.messages.getString("label.menu.settings"), settingsPanel);
        tabbedPane.addTab(Globals.messages.getString("label.menu.design"), designPanel);
        tabbedPane.addTab(Globals.messages.getString("label.menu.general"), generalPanel);
        setContentPane(contentPanel);
        pack();
    }

    public final boolean commitDesign()
    {
        // Only a changed style name swaps the skin's script assets, and the method returns true in
        // every case.
        if(designPanel != null && !designPanel.getStyleName().equals(detailsBean.skin.name))
            ProfileFiles.replaceScriptAssets(Globals.assetManager, detailsBean.skin, designPanel.getStyleName(),
                designPanel.getStyleFiles());
        return true;
    }

    public final boolean validateInput()
    {
        if(settingsPanel.updateDetailsBean() && generalPanel.applySettings() && commitDesign())
            return true;
        return false;
    }

    private static final long serialVersionUID = -4129908674556175866L;
    private ComponentSettingsPanel generalPanel;
    private DetailsPanel settingsPanel;
    private StyleEditorPanel designPanel;
    private SiteSettings siteSettings;
    private DetailsBean detailsBean;
}

/*
 * Builds a tabbed OK/Cancel settings dialog for an AdminBean. It holds a records-per-page panel
 * bound to the bean, a general panel loaded from the SiteSettings, and a style editor. The style
 * editor reads the admin style XML under Globals.homeUrl for the bean's current skin.
 * validateInput writes the panels back in order. It replaces the skin's script assets with the
 * chosen style's files only when the chosen style name differs from the skin's name.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.AdminBean;

import java.awt.HeadlessException;
import java.io.IOException;

import javax.swing.JFrame;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Settings dialog window for the admin component.
 * It has 3 panes :
 * <ul>
 *  <li>Settings
 *  <li>Page Design
 *  <li>General
 * </ul>
 */
public final class AdminSettingsDialog extends TabbedOkCancelDialog {
  private static final long serialVersionUID = -7182203435065645613L;
	
  private AdminBean adminBean;
  private ComponentSettingsPanel generalPanel;
  private RecordsPerPagePanel settingsPanel;
  private SiteSettings updater;
  private StyleEditorPanel designPanel = null;

  public AdminSettingsDialog(JFrame owner_, String title_, AdminBean adminBean_,
                             SiteSettings settingsUpdater, String assetPath_) throws HeadlessException {
    super(owner_, title_);
    adminBean = adminBean_;
    this.updater = settingsUpdater;
    // buildUi reads both adminBean and updater, so both are stored before it runs.
    buildUi();
  }

  public final void buildUi() {
    super.buildUi();

    // 1. build Records Per Page dialog
    settingsPanel = new RecordsPerPagePanel();
    settingsPanel.setAdminBean(adminBean);

    // 2. build General dialog
    generalPanel = new ComponentSettingsPanel(this);
    generalPanel.loadSettings(updater);

    // 3. build Page Design dialog
    try {
      // If the style XML cannot be parsed or read, only the stack trace is printed and designPanel
      // stays null, and saveDesignChanges then skips the asset replacement.
      designPanel = new StyleEditorPanel(Globals.homeUrl.concat("\\conf\\styles_admin.xml"),
          adminBean.skin.name);
    } catch (ParserConfigurationException ex) {
      ex.printStackTrace();
    } catch (SAXException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    }

    // 4. add the panels to the main window
    tabbedPane.addTab(Globals.messages.getString("label.menu.settings"), settingsPanel);
    tabbedPane.addTab(Globals.messages.getString("label.menu.design"), designPanel);
    tabbedPane.addTab(Globals.messages.getString("label.menu.general"), generalPanel);

    this.setContentPane(contentPanel);
    pack();
  }

  public final boolean saveDesignChanges(){
    if (designPanel != null && !designPanel.getStyleName().equals(adminBean.skin.name)) {
      ProfileFiles.replaceScriptAssets(Globals.assetManager, adminBean.skin,
                                       designPanel.getStyleName(), designPanel.getStyleFiles());
    }
    return true;
  }

  public final boolean validateInput() {
    // The && chain short-circuits: the records setting is applied first, and a false from any step
    // stops the later ones from running and makes validateInput return false.
    if (settingsPanel.applyToBean() && generalPanel.applySettings() && saveDesignChanges()) {
      return true;
    }
    return false;
  }

}

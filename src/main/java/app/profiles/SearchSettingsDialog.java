/*
 * Builds a tabbed OK/Cancel settings dialog for a SearchBean with three tabs in order: page
 * design, on-success and general. The general panel is loaded from the SiteSettings, and the
 * success panel starts with the bean's nextPageIndex selected. The style editor reads the search
 * style XML under Globals.homeUrl for the bean's skin. validateInput writes the general settings
 * first, then stores the selected success page in nextPageIndex. It replaces the skin's script
 * assets only when the chosen style name differs from the skin's current name.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.SearchBean;

import java.awt.HeadlessException;
import java.io.IOException;

import javax.swing.JFrame;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class SearchSettingsDialog extends TabbedOkCancelDialog {
  private static final long serialVersionUID = -960490643775081746L;
	
  private SearchBean searchBean;
  private ComponentSettingsPanel generalPanel;
  private SuccessHandlingPanel successPanel ;
  private SiteSettings updater;
  private StyleEditorPanel designPanel;

  public SearchSettingsDialog(JFrame owner_, String title_, SearchBean searchBean_,
                              SiteSettings settingsUpdater,
                              String assetPath_) throws HeadlessException {
    super(owner_, title_);
    searchBean = searchBean_;
    this.updater = settingsUpdater;
    buildUi();
  }

  public final void buildUi() {
    super.buildUi();
    // 1. build General dialog
    generalPanel = new ComponentSettingsPanel(this);
    generalPanel.loadSettings(updater);

    // 2. build On Success dialog
    successPanel = new SuccessHandlingPanel();
    successPanel.setBorderTitle(Globals.messages.getString("label.successhandlingpanel.successhandling"));
    successPanel.setInfoText(Globals.messages.getString("label.successhandlingpanel.incaseofsuccess"));
    successPanel.selectedAssetId = searchBean.nextPageIndex;
    successPanel.expandAndSelect();

    // 3. build Page Design dialog
    try {
      // On a parse or read failure, only the stack trace is printed and designPanel stays null, so
      // saveDesignChanges then does nothing.
      designPanel = new StyleEditorPanel(Globals.homeUrl.concat("\\conf\\styles_search.xml"),
                                         searchBean.skin.name);
    } catch (ParserConfigurationException ex) {
      ex.printStackTrace();
    } catch (SAXException ex) {
      ex.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    }

    // 4. add the panels to the main window

    tabbedPane.addTab(Globals.messages.getString("label.menu.design"), designPanel);
    tabbedPane.addTab(Globals.messages.getString("label.menu.onsuccess"), successPanel);
    tabbedPane.addTab(Globals.messages.getString("label.menu.general"), generalPanel);

    this.setContentPane(contentPanel);
    pack();
  }

  /**
   * Stores the selected success page in the bean.
   */
  public final boolean applySuccessMessage() {
    searchBean.nextPageIndex = successPanel.getSelectedAssetId();
    return true;
  }

  public final boolean saveDesignChanges(){
    // Comparing names means that choosing the current skin again leaves its script assets
    // untouched.
    if (designPanel != null && !designPanel.getStyleName().equals(searchBean.skin.name)) {
      ProfileFiles.replaceScriptAssets(Globals.assetManager, searchBean.skin,
                                       designPanel.getStyleName(), designPanel.getStyleFiles());
    }
    return true;
  }

  public final boolean validateInput() {
    // Each step runs only if the one before it returned true; a false stops the rest, and
    // validateInput returns false.
    if (generalPanel.applySettings() && applySuccessMessage() && saveDesignChanges()) {
      return true;
    }
    return false;
  }
}

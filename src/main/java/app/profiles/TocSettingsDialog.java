/*
 * Builds a tabbed OK/Cancel settings dialog for a TOCBean with four tabs in order: settings, page
 * design, on-success and general. The settings panel is loaded from the bean and the general panel
 * from the SiteSettings. The success panel starts with the bean's nextPageIndex selected. The
 * style editor reads the TOC style XML under Globals.homeUrl for the bean's current skin.
 * validateInput saves each panel back in a chain and returns false as soon as one step reports
 * failure.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.TOCBean;

import java.awt.HeadlessException;
import java.io.IOException;

import javax.swing.JFrame;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Table of Contents properties dialog.
 * Comprised of 4 panels in tabbed view :
 * <ul>
 * <li>Settings
 * <li>Page Design
 * <li>On Success
 * <li>General
 * </ul>
 */
public final class TocSettingsDialog extends TabbedOkCancelDialog {
  private static final long serialVersionUID = 394873863469703860L;

  private SiteSettings updater;
  private SuccessHandlingPanel successPanel;
  private TOCBean tocBean;
  private ComponentSettingsPanel generalPanel;
  private TocSettingsPanel settingsPanel;
  private StyleEditorPanel designPanel = null;

  public TocSettingsDialog(JFrame owner_, String title_, TOCBean tocBean_,
                           SiteSettings settingsUpdater, String assetPath_) throws HeadlessException {
    super(owner_, title_);
    tocBean = tocBean_;
    this.updater = settingsUpdater;
    // buildUi reads both tocBean and updater, so both are stored before it runs.
    buildUi();
  }

  public final void buildUi() {
    super.buildUi();
    this.settingsPanel = new TocSettingsPanel();
    // load TOC settings from the bean
    settingsPanel.loadBean(tocBean);

    // 2. build General dialog
    generalPanel = new ComponentSettingsPanel(this);
    generalPanel.loadSettings(updater);

    // 3. build On Success dialog
    successPanel = new SuccessHandlingPanel();
    successPanel.setBorderTitle(Globals.messages.getString("label.successhandlingpanel.successhandling"));
    successPanel.setInfoText(Globals.messages.getString("label.successhandlingpanel.incaseofsuccess"));
    successPanel.selectedAssetId = tocBean.nextPageIndex;
    successPanel.expandAndSelect();

    // 4. build Page Design dialog
    try {
      // If the XML cannot be parsed or read, only the stack trace is printed and designPanel stays
      // null, so saveDesignChanges skips the asset replacement.
      designPanel = new StyleEditorPanel(Globals.homeUrl.concat("\\conf\\styles_toc.xml"),
                                         tocBean.skin.name);
    }
    catch (ParserConfigurationException ex) { ex.printStackTrace();}
    catch (SAXException ex) { ex.printStackTrace();}
    catch (IOException ex) { ex.printStackTrace();}

    // 5. add the panels to the main window

    tabbedPane.addTab(Globals.messages.getString("label.menu.settings"), settingsPanel);
    tabbedPane.addTab(Globals.messages.getString("label.menu.design"), designPanel);
    tabbedPane.addTab(Globals.messages.getString("label.menu.onsuccess"), successPanel);
    tabbedPane.addTab(Globals.messages.getString("label.menu.general"), generalPanel);

    this.setContentPane(contentPanel);
    pack();
  }

  public final boolean saveDesignChanges(){
    // Script assets are replaced only when the chosen style name differs from the skin's name;
    // picking the current skin again changes nothing.
    if (designPanel != null && !designPanel.getStyleName().equals(tocBean.skin.name)) {
      ProfileFiles.replaceScriptAssets(Globals.assetManager, tocBean.skin,
                                       designPanel.getStyleName(), designPanel.getStyleFiles());
    }
    return true;
  }

  /**
   * Stores the selected success page in the bean.
   */
  public final boolean applySuccessMessage() {
    tocBean.nextPageIndex = successPanel.getSelectedAssetId();
    return true;
  }

  public final boolean validateInput() {
    // Short-circuit order: saveBean runs first, then the general settings, the success page and
    // the design; a false from saveBean leaves nextPageIndex and the skin assets unchanged.
    if (settingsPanel.saveBean() && generalPanel.applySettings() && applySuccessMessage() && saveDesignChanges()) {
      return true;
    }
    return false;
  }
}

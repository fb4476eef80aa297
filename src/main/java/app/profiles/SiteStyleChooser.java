/*
 * Loads the site's CSS style names and fills each added combo box with an empty entry, the class
 * names without their leading dot, and a default site-style label at index 1. loadStyleNames must
 * run first, or only the empty and default entries appear.
 */
package app.profiles;

import com.almenix.nfc.api.DSite;

/**
 * Fills combo boxes with the site's CSS class style names.
 */
public final class SiteStyleChooser extends AutoCompleteHandler {
	
  private String[] cssStyleNames = null;

  public final void loadStyleNames() {
    DSite site = new DSite();
    cssStyleNames = site.getCssStyleNames();
  }

  public final void addComboBox(EditableComboBox cb) {
    super.addComboBox(cb);
    cb.addItemSorted("", true);

    if (cssStyleNames != null && cssStyleNames.length > 0) {
      for (int i = 0; i < cssStyleNames.length; i++) {
        // Names that do not start with '.' are skipped, so '.title' is listed as 'title'.
        if ( (cssStyleNames[i].length() > 0) && (cssStyleNames[i].charAt(0) == '.')) {
          cb.addItemSorted(cssStyleNames[i].substring(1), true);
        }
      }
    }
    cb.insertItemAt(Globals.messages.getStringOrDefault("default.css.option", "SiteStyle"), 1);
  }

}

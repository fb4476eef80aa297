/*
 * Builds a DetailsBean with every display flag on, 10 items per page, and a skin whose name comes
 * from the default.css.option message or falls back to SiteStyle.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.DetailsBean;

/**
 * Factory for the DetailsBean.
 *
 */
public final class DetailsBeans {

  public final static DetailsBean createDetailsBean(MessageBundle messages) {
    DetailsBean result = new DetailsBean();

    // Defaults for the details bean
    result.show_hits = true;
    result.show_navigation = true;
    result.show_rating = true;
    result.show_rating_editor = true;
    result.show_modify = true;
    result.items_per_page = 10;
    result.skin = new StyleOptions();
    result.skin.name = messages.getStringOrDefault(
        "default.css.option", "SiteStyle");

    return result;
  }
}

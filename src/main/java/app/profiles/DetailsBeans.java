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
    result.showHits = true;
    result.showNavigation = true;
    result.showRating = true;
    result.showRatingEditor = true;
    result.showModify = true;
    result.recordsPerPage = 10;
    result.skin = new StyleOptions();
    result.skin.name = messages.getStringOrDefault(
        "default.css.option", "SiteStyle");

    return result;
  }
}

/*
 * Builds a new SearchBean with a fresh StyleOptions skin named from the default.css.option
 * message, passing SiteStyle as the fallback.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.SearchBean;

public final class SearchBeanFactory {

    public SearchBeanFactory()
    {
    }

    public static final SearchBean createSearchBean(MessageBundle messages)
    {
        SearchBean bean = new SearchBean();
        bean.skin = new StyleOptions();
        bean.skin.name = messages.getStringOrDefault("default.css.option", "SiteStyle");
        return bean;
    }
}

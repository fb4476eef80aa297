/*
 * Creates an AdminBean showing 10 records per page, with a StyleOptions skin named from the bundle
 * key default.css.option and SiteStyle passed as the default.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.AdminBean;

public final class AdminBeanFactory
{
    public static final AdminBean createAdminBean(MessageBundle messageBundle)
    {
        AdminBean adminBean = new AdminBean();
        adminBean.items_per_page = 10;
        adminBean.skin = new StyleOptions();
        adminBean.skin.name = messageBundle.getStringOrDefault("default.css.option", "SiteStyle");
        return adminBean;
    }
}

/*
 * Builds a table-of-contents bean with details shown and a skin named by default.css.option,
 * defaulting to SiteStyle.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.TOCBean;

public final class TocFactory
{
	public static final TOCBean createToc(MessageBundle messages)
	{
		TOCBean toc = new TOCBean();
		toc.showDetails = true;
		toc.skin = new StyleOptions();
		toc.skin.name = messages.getStringOrDefault("default.css.option", "SiteStyle");

		return toc;
	}
}

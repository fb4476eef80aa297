/*
 * Component for the FAQ admin page, holding an AdminBean with page size and style. The constructor
 * builds the bean from the lazily loaded message bundle. needsSetup lets a dialog edit copies and
 * commits them only on a non-cancel result. writeSettings and onPublish read the current bean to
 * emit XML properties and a stylesheet link. Serialization stores a version tag and the bean.
 */
package com.almenix.nfxcomp.faq2.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfxcomp.faq2.bean.AdminBean;
import com.almenix.nfxcomp.util.RegistryUtil;

import app.profiles.AbstractComponent;
import app.profiles.AdminBeanFactory;
import app.profiles.AdminSettingsDialog;
import app.profiles.MessageBundle;
import app.profiles.ProfileFiles;
import app.profiles.SiteSettings;
import app.profiles.StyleOptions;
import app.profiles.XmlPropertiesManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFrame;

public class AdminModule extends AbstractComponent
{
	public static final long serialVersionUID = -5615890716542579660L;

	public AdminModule()
	{
		// The string passed to super is the shared component identifier used by all four FAQ
		// modules here.
		super("com.almenix.nfxcomp.faq");

		setName("NOF FAQ");
		// getProperties runs here first, so the bundle exists before it is handed to the factory.
		bean = AdminBeanFactory.createAdminBean(getProperties());
	}

	/**
	 * Creates the bundle on first call and caches it in the inherited propertySource field; later
	 * calls return the same instance.
	 */
	public final MessageBundle getProperties()
    {
       if (propertySource == null)
       {
          propertySource = new MessageBundle("com.almenix.nfxcomp.faq2.faq");
       }

       return propertySource;
    }

    public final String getPictureFile()
    {
       return ProfileFiles.localizedPath("ADMINMODULE.PAGE.ICON", getNFXCodeBase(), getProperties());
    }

    public final String getInspectorName()
    {
       return getProperties().getString("LABEL.ADMINMODULE.INSPECTOR.NAME");
    }

   public final String getTypeName()
   {
      return getProperties().getString("ADMIN.XMLTAGNAME");
   }

	/////////////////////////////////////////////////////////////////////////
	//
	//	MODULE LIFE CYCLE METHODS.
	//
	/////////////////////////////////////////////////////////////////////////
	//   Called when NFX is installing the client side module.

	public final String onInstall(DAssetManager mgr, String scriptTo)
	{
		super.onInstall(mgr, scriptTo);

		return "NOF FAQ";
	}

	//   Called when NFX is publishing the client side module.

	public final void onPublish(DAssetManager mgr, int pubType)
	{
		super.onPublish(mgr, pubType);

		try
		{
			// Any failure in this block is caught below and only printed, and publishing continues
			// without the link: a null skin, an empty items list, or a first item that is not an
			// Integer.
			StyleOptions skin = this.bean.skin;
			// Only a skin named differently from the default.css.option entry ("SiteStyle" when
			// absent) gets its own link. Its first list item is the asset id resolved for this
			// publish type.
			if (!skin.name.equals(getProperties().getStringOrDefault("default.css.option", "SiteStyle")))
			{
				int oID = ((Integer) skin.items.get(0)).intValue();

				String phyPath = ProfileFiles.getAssetPath(oID, pubType, mgr);

				String incHead = "<link rel=\"stylesheet\" type=\"text/css\" href=\"".concat(phyPath).concat("\">");
				this.layout.setBetweenHeadTagsHTML(incHead);
			}
		}
		catch (Throwable e)
		{
			System.err.println("faq.module.AdminModule.onPublish exc set inHead " + e);
		}
	}

	public final boolean needsSetup()
	{
		DDrawPicture pic = getPicture();
		if (pic != null)
		{
			pic.SetStyle(1, 0);
			pic.setStretch(4);
		}
		// Both the bean and the script settings are cloned so the dialog edits copies. The bean
		// clone is shallow, so its skin is the same object this.bean holds.
		AdminBean copy = (AdminBean)this.bean.clone();
		SiteSettings copySS = (SiteSettings)getScriptSettings().clone();

		AdminSettingsDialog dialog = null;
		try
      {
			// If building the dialog throws, an alert is shown and false is returned with the bean
			// unchanged.
			dialog = new AdminSettingsDialog(new JFrame(),
			                                 getInspectorName(),
			                                 copy,
			                                 copySS,
			                                 getNFXCodeBase());
      }
      catch (Throwable e)
      {
         new DMessageBox().Alert("ERROR");
         return false;
      }
		int ret = dialog.showDialog();
		dialog.owner.dispose();
		// A result of -1 leaves the bean and settings untouched. Any other value swaps in the
		// copy, then saves the copied script settings and applies the file extension.
		if (ret != -1)
		{
			this.bean = copy;
			copySS.saveBean();
         this.applyFileExtension();
         return true;
		}
		return false;
	}
   public final void writeSettings(XmlPropertiesManager xmlProps)
   {
      super.writeSettings(xmlProps);
      xmlProps.setProperty("currentpage",ProfileFiles.getAssetRelativePath(assetManager, this.state));
      xmlProps.setProperty("recordsperpage",String.valueOf(this.bean.items_per_page));
      // Reads propertySource directly rather than through getProperties, so it depends on that
      // field already being set.
      xmlProps.setProperty("locale", RegistryUtil.readValue(propertySource.getString("REGISTRY.FUSION"),propertySource.getString("REGISTRY.LOCALE"), ""));
      // style is the PRODUCT.NAME entry (default "faq") when the skin matches the default option
      // ignoring case, and "faqStyle" otherwise.
      xmlProps.setProperty("style", this.bean.skin.name.equalsIgnoreCase(getProperties().getStringOrDefault("default.css.option", "SiteStyle"))?getProperties().getStringOrDefault("PRODUCT.NAME", "faq"):"faqStyle");
   }

	/////////////////////////////////////////////////////////////////////////
	//
	//	SERIALIZABLE.
	//
	/////////////////////////////////////////////////////////////////////////

	private void writeObject(ObjectOutputStream writer)
		throws
			IOException
	{

		// readObject compares this tag against 2: streams tagged lower have scriptPath reset to
		// null after the bean is read.
		writer.writeShort(2);
		writer.writeObject(this.bean);
	}

	private void readObject(ObjectInputStream reader)
		throws
			IOException,
			ClassNotFoundException
	{
		short v = reader.readShort();

		this.bean = (AdminBean)reader.readObject();

		if (v < 2)
			this.scriptPath = null;
	}

   private AdminBean bean;

}

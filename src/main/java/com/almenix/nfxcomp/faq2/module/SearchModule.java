/*
 * Component for the FAQ search page, holding a SearchBean with a next-page index and style. Its
 * dialog flow clones the bean and script settings, commits them on a non-cancel result, and sends
 * any failure to a temp-file log instead of the caller. writeSettings resolves the current and
 * next pages to relative locations. Serialization stores a version tag and the bean.
 */
package com.almenix.nfxcomp.faq2.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfxcomp.faq2.bean.SearchBean;

import app.profiles.AbstractComponent;
import app.profiles.MessageBundle;
import app.profiles.ProfileFiles;
import app.profiles.SearchBeanFactory;
import app.profiles.SearchSettingsDialog;
import app.profiles.SiteSettings;
import app.profiles.StyleOptions;
import app.profiles.XmlPropertiesManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

import javax.swing.JFrame;

public class SearchModule extends AbstractComponent
{
	public static final long serialVersionUID = -3012311784086624527L;

	//////////////////////////////////////////////////////////////////////////
	//
	//	CONSTRUCTOR.	
	//
	//////////////////////////////////////////////////////////////////////////

	public SearchModule()
	{
		super("com.almenix.nfxcomp.faq");

		setName("NOF FAQ");
				
		// getProperties is called before the factory, creating the bundle it receives.
		bean = SearchBeanFactory.createSearchBean(getProperties());
	}

	/**
	 * Creates the bundle once and caches it in the inherited propertySource field.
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
       return ProfileFiles.localizedPath("SEARCHMODULE.PAGE.ICON", getNFXCodeBase(), getProperties());
    }

    public final String getInspectorName()
    {
       return getProperties().getString("LABEL.SEARCHMODULE.INSPECTOR.NAME");
    }

   public final String getTypeName()
   {
      return getProperties().getString("SEARCH.XMLTAGNAME");
   }

	//////////////////////////////////////////////////////////////////////////
	//
	//	MODULE LIFE CYCLE METHODS.
	//
	//////////////////////////////////////////////////////////////////////////
	//	Called when NFX is installing the client side module.

	public final String onInstall(DAssetManager mgr, String scriptTo)
	{
		super.onInstall(mgr, scriptTo);

		return "NOF FAQ";
	}

	//	Called when NFX is publishing the client side module.

	public final void onPublish(DAssetManager mgr, int pubType)
	{
		super.onPublish(mgr, pubType);

		try
		{
			// Any exception here is caught and printed, and publishing proceeds without a link:
			// null skin, empty items, or a non-Integer first item.
			StyleOptions skin = this.bean.skin;
			// Non-default skins only: the first item of the skin list is taken as an asset id and
			// resolved to a path for this publish type.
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
			System.err.println("faq.module.SearchModule.onPublish exc set inHead " + e);
		}
	}
	
	public final boolean needsSetup()
    {
       // The whole setup flow is guarded. On any Throwable the bean stays as it was and the method
       // falls through to return false.
       try
       {
          DDrawPicture pic = getPicture();
          if (pic != null)
          {
             pic.SetStyle(1, 0);
             pic.setStretch(4);
          }
          // Shallow clone: the copy shares the skin object with the current bean, while the int
          // index is copied.
          SearchBean copy = (SearchBean)this.bean.clone();
          SiteSettings copySS = (SiteSettings)getScriptSettings().clone();
          
          SearchSettingsDialog dialog = new SearchSettingsDialog(new JFrame(),
                                                                   getInspectorName(),
                                                                   copy,
                                                                   copySS,
                                                                   getNFXCodeBase());
          int ret = dialog.showDialog();
          dialog.owner.dispose();
          // -1 returns before anything is committed. Otherwise the copy replaces the bean, then
          // the copied settings are saved and the extension applied.
          if (ret == -1)
             return false;

          this.bean = copy;
          copySS.saveBean();
          this.applyFileExtension();
          return true;
       }
       catch (Throwable e)
       {
          try
          {
             // The stack trace goes to out9.log in the JVM temp directory. FileWriter overwrites
             // the file on each failure, so only the latest trace is kept.
             File errorLog = new File(System.getProperty("java.io.tmpdir"), "out9.log");
             FileWriter writer = new FileWriter(errorLog);
             PrintWriter pw = new PrintWriter(writer);
             e.printStackTrace(pw);
             writer.close();
          }
          catch (Exception ex){ }
       }
       return false;
    }

   public final void writeSettings(XmlPropertiesManager xmlProps)
   {
      super.writeSettings(xmlProps);
      xmlProps.setProperty("currentpage",ProfileFiles.getAssetRelativePath(assetManager, this.state));
      // nextpage resolves nextPageIndex against the current state. A bean still holding its
      // initial -1 passes -1 to the asset manager.
      xmlProps.setProperty("nextpage", this.assetManager.GetAssetRelativeLocation(this.bean.nextPageIndex, this.state));
      // Yields the PRODUCT.NAME entry (default "faq") when the skin equals the default option
      // ignoring case, else "faqStyle".
      xmlProps.setProperty("style", this.bean.skin.name.equalsIgnoreCase(getProperties().getStringOrDefault("default.css.option", "SiteStyle"))?getProperties().getStringOrDefault("PRODUCT.NAME", "faq"):"faqStyle");      
   }
   //////////////////////////////////////////////////////////////////////////
   //
   //  SERIALIZABLE.
   //
   //////////////////////////////////////////////////////////////////////////
   
   private void writeObject(ObjectOutputStream writer)
      throws
         IOException
   {  
         
      writer.writeShort(2);
      writer.writeObject(this.bean);
   }
   
   private void readObject(ObjectInputStream reader)
      throws
         IOException,
         ClassNotFoundException
   {
      short v = reader.readShort();
        
      this.bean = (SearchBean)reader.readObject();
      
      // A tag below 2 resets the inherited scriptPath after the bean is read.
      if (v < 2)
      this.scriptPath = null;
   }

   private SearchBean bean;
   
}

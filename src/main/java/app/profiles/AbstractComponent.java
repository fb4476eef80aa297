/*
 * Base class for page components that attach to a shared script-settings entry, publish HTML
 * wrappers and a settings file for it, and track the script assets they register with the asset
 * manager. Placing a component (onDrop with state 1) runs optional checks, creates the profile
 * directory, builds the picture and calls prepareComponent, which links settings through
 * folderName and settingsKey and listens for their changes. Each settings change calls
 * refreshScripts, which re-registers assets into assetIds when the script directory changes.
 * onPublish sets the page extension, refreshes assets and writes the HTML and script file;
 * onFinalize releases the settings and assets.
 */
package app.profiles;

import com.almenix.nfc.api.CStringArray;
import com.almenix.nfc.api.ComponentApp;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfc.api.DFusion;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfc.api.DRect;
import com.almenix.nfc.api.IDInspector;
import com.almenix.nfc.api.NFXPort;
import com.almenix.nfxcomp.util.RegistryUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFrame;

import org.apache.ecs.html.Form;

public abstract class AbstractComponent extends AbstractPageComponent implements PropertyChangeListener {

    public static final long serialVersionUID = -8501514230206006068L;
    /**
     * Set by readObject for streams older than version 3 and cleared by cleanupAssets once an
     * asset manager is available.
     */
    public transient boolean needsCleanup = false;
    public transient MessageBundle propertySource = null;

    private static long lastId = 0;
    /**
     * The next id is the larger of the previous id plus one and the current time, so ids strictly
     * increase within a run even within one millisecond: with lastId 1000 and time 1000 the result
     * is 1001. Synchronization keeps concurrent callers from getting the same id.
     */
    public static final synchronized String generateId() { lastId = Math.max(lastId + 1, System.currentTimeMillis()); return String.valueOf(lastId); }

	/**
	 * instanceId identifies this component and is replaced on paste; settingsKey names the shared
	 * SiteSettings stored under folderName in ProfileStore and stays null until prepareComponent
	 * sets it.
	 */
	public String instanceId;
	public String settingsKey;
	public String folderName;

	public AbstractComponent(String folderName) {
		this.folderName = folderName;
		instanceId = generateId();
	}

	/**
	 * Null before onDrop assigns drawObject; throws ClassCastException if drawObject holds another
	 * type.
	 */
	public final DDrawPicture getPicture() { return (DDrawPicture) drawObject; }

	/**
	 * The extension and assetManager are set before refreshScripts and super.onPublish because
	 * refreshScripts registers assets through assetManager; the HTML and script file are written
	 * only after the superclass has published.
	 */
	public void onPublish(DAssetManager assetManager, int state)
	{
		setFileType(null);
		setAssetManager(assetManager);
		this.state = state;
		refreshScripts();

		super.onPublish(assetManager, state);

		publishHtml(assetManager, state);
		publishScriptFile();
	}

    /**
     * Only state 1 does the full placement; any other state just refreshes the script assets.
     */
    public final void onDrop(DLayout blockPane, DRect bounds, int state) {
		super.onDrop(blockPane, bounds, state);
		if (state != 1) {
			refreshScripts();
			return;
		}

		if (!canRun())
			return;

		// Value 1 requires Fusion.exe and value 2 a valid serial; any other number skips both
		// checks. A missing or non-numeric flag.test makes Integer.valueOf throw.
		switch (Integer.valueOf(getProperties().getString("flag.test")).intValue()) {
		case 1 : //install check
			if (!isFusionInstalled()) {
				new DMessageBox().Warning(getProperties().getString("warning.fusionnotfound"));
				return;
			}
			break;
		case 2 : //serial number checker
			if (!isSerialValid()) {
				new DMessageBox().Warning(getProperties().getString("warning.serial"));
				return;
			}
			break;
		}

		File profileDir = null;
		try {
			// A plain file occupying the directory path is deleted before the directory is
			// created; any failure here is ignored.
			profileDir = new File(ProfileFiles.getProfileDir(null, getProperties()));
			if (profileDir.exists() && profileDir.isDirectory() == false)
				profileDir.delete();

			if (profileDir.isDirectory() == false)
				profileDir.mkdir();
		}
		catch (Throwable t) { }

		DDrawPicture picture = new DDrawPicture();
		picture.setUsePictureText(false);
		picture.setStretch(1);

		picture.setImageFile(getPictureFile());
		drawObject = picture;
        // The picture is added only when prepareComponent returns true, which is needsSetup()
        // unless the settings dialog is cancelled.
        if(prepareComponent(state))
		blockPane.AddObject(picture);
	}

	public final boolean onPaste() {
        // The pasted copy gets a new instanceId so its default form name and, when settingsKey is
        // null, its property file name differ from the source's.
        if(super.onPaste() && canRun()) {
            instanceId = generateId();
            applyFileExtension();
            return true;
        }
        return false;
	}

    public final void onInspect(CStringArray names, CStringArray types) {
		names.Set(getProperties().getString("LABEL.SHOWDIALOG"));
		types.Set("CustomField");
		super.onInspect(names,types);
	}

	/**
	 * For the dialog entry, field 1 asks for the display text; any other field value opens the
	 * custom editor and returns an empty string. All other names go to the superclass.
	 */
	public final String PropertyListener(String name, String value, int field, int flags, IDInspector source) {
		if (name.equals(getProperties().getString("LABEL.SHOWDIALOG"))) {
			if (field == 1) {
				return getProperties().getString("VALUE.SHOWDIALOG");
			}
			else
				onCustomEdit();
		}
		else
			return super.PropertyListener(name, value, field, flags, source);

		return "";
	}

	public final boolean supportsCustomEditor() {return true;};

	public final void onCustomEdit() {
		// State 0 skips the settings dialog, so this only refreshes the Globals and style names.
		prepareComponent(0);
	}

	/**
	 * Globals are refilled on every call so shared code sees this component's asset manager and
	 * messages. A dialog result of -1 cancels and returns false. A null selectedSuiteKey means a
	 * new entry is created under a fresh key from the chosen profile; otherwise the existing entry
	 * is looked up. In both cases the reference count is raised, this component listens for
	 * changes and assets are refreshed.
	 */
	private final boolean prepareComponent(int state) {
        if(assetManager == null)
        		setAssetManager(new DAssetManager());

		Globals.homeUrl = getNFXCodeBase();
		Globals.assetManager = assetManager;
		Globals.messages = getProperties();

		Globals.styleChooser.loadStyleNames();

		if (state == 1 && folderName != null && folderName.length() > 0) {
			// Make sure we've got a script set up for this folder.

			String dirFolderName = ProfileFiles.getProfileDir("COMPONENT.PROPERTYFILE", getProperties());
			NewSuiteDialog dialog = new NewSuiteDialog(new JFrame(), getName(), folderName, dirFolderName);
			int ret = dialog.showDialog();
			dialog.owner.dispose();
			if (ret == -1)
				return false;

			settingsKey = dialog.selectedSuiteKey;

			SiteSettings script = null;
			if (settingsKey == null) {
				settingsKey = generateId();
				script = createSettings(dialog.selectedProfile);
				script.title = dialog.chosenName;
				ProfileStore.setEntry(folderName, settingsKey, script);
			}
			else
				script = getScriptSettings();

			if (script != null) {
				script.incrementRefCount();
				script.addPropertyChangeListener(this);
				script.saveBean();
				refreshScripts();
			}
		}

		return needsSetup();
	}

	/**
	 * Subclasses return true to have onDrop add the picture to the pane.
	 */
	public boolean needsSetup() { return false; }

	public final void applyFileExtension() {
		// The key is the script language plus ".FILE.EXT", so language PHP reads "PHP.FILE.EXT";
		// without settings the key is ".FILE.EXT". A null result makes setFileType derive the type
		// itself.
		String fileType = getProperties().getString(getFileExtension() + ".FILE.EXT");
		setFileType(fileType);
	}

	public final String getFileExtension() {
		SiteSettings script = getScriptSettings();
		return (script != null) ? script.getScriptLanguage() : "";
	}

	/**
	 * A null type with no settings leaves the page extension unchanged. Otherwise the language is
	 * lowercased and mapped: java becomes jsp, asp and php stay, anything else becomes html.
	 */
	public final void setFileType(String fileType)
	{
		if ((fileType == null) && (getScriptSettings() == null))
			return;

		if (fileType == null) {
			fileType = getScriptSettings().getScriptLanguage().toLowerCase();

			if (fileType.equals("java"))
				fileType = "jsp";
			else if (!fileType.equals("asp") && !fileType.equals("php"))
				fileType = "html";
		}
		ProfileFiles.setPageExtension(fileType);
	}

	public abstract String getTypeName();
	public String getPictureFile() { return null; }

	public abstract MessageBundle getProperties();

	public final boolean canRun() { return true; }

	/**
	 * Returns null when folderName is null or empty, and whatever ProfileStore holds for the key
	 * otherwise, which may also be null.
	 */
	public final SiteSettings getScriptSettings() {
		// Look up the shared settings by folder and settings key.
		return (folderName == null || folderName.length() == 0) ? null
			: ((SiteSettings) ProfileStore.getEntry(folderName, settingsKey));
	}

	public final SiteSettings createSettings(String suiteName) {
		// The backing XML file is named __proto__profile_ plus the suite name plus .xml in the
		// profile directory.
		return new SiteSettings(getProperties(), new XmlPropertiesManager("generalSettings", suiteName, ProfileFiles.getProfileDir(null, getProperties()) + File.separator + "__proto__profile_"+suiteName+".xml") );
	}

	/**
	 * Written first by writeObject; readObject uses it to know which fields the stream contains.
	 */
	private static final short CLASS_VERSION = 3;
	public void writeSettings(XmlPropertiesManager settings) {
		SiteSettings script = getScriptSettings();
		if (script != null)
			script.saveSettings(settings);
		else {
			// Reached only without settings, when getFileExtension returns an empty string, so
			// scriptVersion is stored as empty.
			String scriptVersion = getFileExtension();
			if (scriptVersion != null)
				settings.setProperty("scriptVersion", scriptVersion);
		}
	}

	/**
	 * Uses settingsKey when set, so components sharing settings share one file, else instanceId.
	 * The key goes before the last dot: "props.xml" with key 123 gives "props123.xml"; a path with
	 * no dot after the first character gets key plus ".xml" appended.
	 */
	public final File getPropertyFile() {
		String publishKey = (settingsKey != null) ? settingsKey : instanceId;
		String fileName = ProfileFiles.getProfileDir("COMPONENT.PROPERTYFILE", getProperties());
		String tempFileName;
		int dot = fileName.lastIndexOf('.');
		if (dot > 0) {
			tempFileName = fileName.substring(0, dot)
				+publishKey
				+fileName.substring(dot);
		}
		else
			tempFileName = fileName + publishKey + ".xml";

		return new File(tempFileName);
	}

    /**
     * assetIds holds the Integer ids returned by AddAsset, or null when nothing is tracked;
     * scriptPath is the script directory those ids were built from and is what refreshScripts
     * compares against.
     */
    public List assetIds = null;
    public String scriptPath = null;

	/**
	 * Saves the settings to the property file, then copies its bytes to the same path plus the
	 * lowercased language suffix, wrapped in start and end text from the messages (defaults "<"
	 * and ">"). The wrapped copy is registered as a temporary HTML asset in the scripts group even
	 * if the copy failed, and both files are deleted when the JVM exits.
	 */
	public final void publishScriptFile() {
		SiteSettings script = getScriptSettings();
		if (script == null)
			return;

		File settingsFile = getPropertyFile();
		XmlPropertiesManager settings = new XmlPropertiesManager(getTypeName(), instanceId, settingsFile.toString());
		writeSettings(settings);
		settings.save();

		File settingsInputFile = new File(settingsFile.getAbsolutePath());

		int size = (int) settingsInputFile.length();
		String filePath = settingsInputFile.getAbsolutePath();
		String startTextProp = "";
		String endTextProp = "";
		String ext = script.getScriptLanguage();
		if (ext != null) {
			MessageBundle messages = getProperties();
			startTextProp = messages.getStringOrDefault(ext + ".xmlScriptFile.startText", "<");
			endTextProp = messages.getStringOrDefault(ext + ".xmlScriptFile.endText", ">");
			filePath +=	 "." + ext.toLowerCase();

		}
		byte b[] = new byte[size];


		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(settingsInputFile.getAbsolutePath());
			fis.read(b);
			fos = new FileOutputStream(filePath);
			fos.write(startTextProp.getBytes());
			fos.write(b);
			fos.write(endTextProp.getBytes());
		}

		catch (Exception e1) {
			System.err.println(" err copying scriptInterfaceFile " + settingsInputFile.getAbsolutePath() + "\r\n" + e1.toString());
		}
		finally{
			try{ fis.close(); }catch(Throwable t){}
			try{ fos.close(); }catch(Throwable t){}
		}
		settingsInputFile.deleteOnExit();
		// Register the wrapped script file as a temporary asset
		File finalSettingsMainFile = new File(filePath);
		finalSettingsMainFile.deleteOnExit();
		assetManager.AddTempAsset(finalSettingsMainFile.toString(), "HTML", "scripts");
	}

	/**
	 * TemplateFiller consumes these positionally: 0 instanceId, 1 settingsKey, 2 folderName, 3
	 * type name, 4 title, 5 parent directory, 6 "scripts", 7 property file name, 8 debug flag, 9
	 * language. A trailing slash is stripped from the parent, so "site/" becomes "site".
	 */
	public final String[] getScriptParams(DAssetManager assetManager, int state) {

		String relDir = ProfileFiles.getAssetRelativePath(assetManager, state);
		String relParent = PathUtil.parentPath(relDir);
		if (relParent == null)
			relParent = "";
		else if (relParent.endsWith("/"))
			relParent = relParent.substring(0, relParent.length() - 1);

		SiteSettings script = getScriptSettings();
		String description = "";
		String propertiesFile = getPropertyFile().getName();
		String language = MessageBundle.getDefaultLocale().getLanguage();
		boolean bPublishInDebugMode = false;
		if (script != null) {
			// Appends the same lowercased language suffix that publishScriptFile adds, so the name
			// matches the wrapped file.
			propertiesFile += ((script.getScriptLanguage() == null) ? "" : "."+script.getScriptLanguage().toLowerCase());
			bPublishInDebugMode = script.publishInDebugMode;
			description = script.title;
			language = script.language;
		}
		return new String[] { instanceId, settingsKey, folderName, getTypeName(), description, relParent, "scripts", propertiesFile, "" + bPublishInDebugMode, language };
	}

	/**
	 * Tries keys from most to least specific and returns the first non-null: with language PHP,
	 * type Form and key formAction it reads PHP.Form.formAction, PHP.formAction, Form.formAction,
	 * then formAction.
	 */
	public final String findProperty(String key) {
		MessageBundle messages = getProperties();

		String msg = null;
		String ext = getFileExtension();
		String name = getTypeName();
		if (ext != null) {
			msg = messages.getString(ext + "." + name + "." + key);
			if (msg == null)
				msg = messages.getString(ext + "." + key);

		}
		if (msg == null)
			msg = messages.getString(name + "." + key);

		if (msg == null)
			msg = messages.getString(key);
		return msg;
	}

	/**
	 * The before-HTML ends with "<!-- " and the after-HTML starts with " -->", so the component's
	 * own rendered markup between them becomes an HTML comment.
	 */
	public final void publishHtml(DAssetManager assetManager, int state) {
		MessageBundle messages = getProperties();
		String htmlKey;
		String[] params = getScriptParams(assetManager, state);

		// Project Settings start

		if ((htmlKey = findProperty("startOfPage")) != null && htmlKey.trim().length() > 0) {
			// The value is a semicolon-separated list of message keys, each filled with the
			// parameters and passed to the layout in turn.
			String[] keys = htmlKey.split(";");
			for (int i = 0; i < keys.length; i++) {
				htmlKey = messages.getString(keys[i]);
				layout.setHTMLAtTopOfFile(TemplateFiller.fill(htmlKey, params));
			}
		}

		if ((htmlKey = findProperty("inHead")) != null && htmlKey.trim().length() > 0) {
			String[] keys = htmlKey.split(";");
			for (int i = 0; i < keys.length; i++) {
				htmlKey = messages.getString(keys[i]);
				layout.setBetweenHeadTagsHTML(TemplateFiller.fill(htmlKey, params));
			}
		}

		String temp = "";
		if ((htmlKey = findProperty("beforeTag")) != null)
			temp += TemplateFiller.fill(htmlKey, params);
		temp += "\r\n";
		// getCaptchaParams returns null here, so this block adds nothing.
		if ((htmlKey = findProperty("captchaSettings")) != null) {
			String[] params2 = getCaptchaParams();
			if (params2 != null)
				temp +=	TemplateFiller.fill(htmlKey, params2);
		}
		temp += "\r\n";
		temp += "<!-- ";
		setHtmlBefore(temp);

		temp = "";
		// A form is produced only when formAction is defined; name defaults to type name plus
		// instanceId, encoding to URL-encoded and method to POST, and formName is filled only when
		// it contains "{".
		if ((htmlKey = findProperty("formAction")) != null) {
			Form form = new Form();
			String name;
			if ((name = findProperty("formName")) == null)
				name = getTypeName() + instanceId;
			else if (name.indexOf("{") != -1)
				name = TemplateFiller.fill(name, params);

			form.setName(name);
			form.setTarget("_self");
			String encoding;
			if ((encoding = findProperty("formEncoding")) == null)
				encoding = "application/x-www-form-urlencoded";

			form.setEncType(encoding);

			form.setAction(TemplateFiller.fill(htmlKey, params));
			String method;
			if ((method = findProperty("formMethod")) == null)
				method = "POST";

			form.setMethod(method);

			String paramInterface;
			if ((paramInterface = findProperty("form.paramInterface")) != null)
				form.addElement(TemplateFiller.fill(paramInterface, params));

			StringWriter writer = new StringWriter();
			form.output(writer);

			temp += writer.toString();
		}

		if ((htmlKey = findProperty("afterTag")) != null)
			temp += "\r\n" + TemplateFiller.fill(htmlKey, params);

		temp = " -->\r\n" + temp;
		setHtmlAfter(temp);
	}

	public final String[] getCaptchaParams() { return null; }

	/**
	 * Deletes the property file, releases one settings reference and removes tracked assets before
	 * the superclass finalizes.
	 */
	public final void onFinalize() {
		File f;
		if ((f = getPropertyFile()).exists())
			f.delete();

		SiteSettings script = getScriptSettings();
		if (script != null) {
			script.decrementRefCount();
			script.saveBean();

			if (assetIds != null) {
				for (Iterator assets = assetIds.iterator(); assets.hasNext();)
					assetManager.RemoveAsset(((Integer)assets.next()).intValue());

				assetIds.clear();
				assetIds = null;
			}
			scriptPath = null;
		}

		super.onFinalize();
	}

	/**
	 * Requires the registry serial to start with NETO, splits it on dashes and lowercases the
	 * fourth part, then hashes parts 1 to 3 and compares characters 4, 8, 18 and 26 of the
	 * uppercase hex digest to part 4. Fewer than five parts, or any other exception, shows a
	 * warning and returns false.
	 */
	public final boolean isSerialValid() {
		boolean valid = false;
		try
		{
			String serialSeparated = RegistryUtil.readValue(getProperties().getString("REGISTRY.KEY"), getProperties().getString("REGISTRY.SN.VALUE"),"");

			if ( serialSeparated.startsWith("NETO") == false )
				return valid;
			//build a string array with each separate element of the serial number
			StringTokenizer st = new StringTokenizer(serialSeparated, "-");
			String[] snSeparated = new String[st.countTokens()];

			for( int i = 0; i < snSeparated.length; i++ )
				if( i != 3 )
					snSeparated[i] = st.nextToken();
				else
					snSeparated[i] = st.nextToken().toLowerCase();

			//build an hash string with the serial number elements
			Md5Hasher	hasher = new Md5Hasher();
			hasher.update( snSeparated[1]+snSeparated[2]+snSeparated[3] );
			String hashStr = hasher.digestHex().toUpperCase();

			//build and verify control hash
			StringBuffer buf = new StringBuffer();
			buf.append( hashStr.charAt(4) );
			buf.append(	hashStr.charAt(8) );
			buf.append(	hashStr.charAt(18) );
			buf.append(	hashStr.charAt(26) );
			valid = snSeparated[4].equals(buf.toString());

		}
		catch ( Throwable t )
		{
			new DMessageBox().Warning("error");
		}
		return valid;
	}

	public final boolean isFusionInstalled() {
		String installLocation = RegistryUtil.readValue(getProperties().getString("REGISTRY.FUSION"), getProperties().getString("REGISTRY.IP.VALUE"),"");
		File file = new File( installLocation+File.separator+"Fusion.exe" );
		return file.exists();
	}

	public final void addAssetsFromDir(String dirPath, String filter, String category, String group) {
		// filter is a subdirectory name joined to dirPath, not a file pattern. A missing directory
		// lists as null and adds nothing; assetIds must be non-null when files are found.
		File dir = (filter != null) ? new File(dirPath, filter) : new File(dirPath);
		File[] files = dir.listFiles();
		if( files != null )
		 for( int i = 0; i < files.length; i++ ) {
			 if( files[i].isFile())
			 {
			 	int id = assetManager.AddAsset(files[i].getAbsolutePath(), category, group);
				assetIds.add(new Integer(id));
			 }
		}
	}

	/**
	 * Without force, the language's captcha scripts are added. With force, character-map assets
	 * whose names lack the language in params2[9] are removed and the maps for that language
	 * re-added. With getCaptchaParams returning null, force does nothing.
	 */
	public final void updateCaptcha(boolean force) {
		if (getProperties().getString("dialog.formField.allowedControls.CAPTCHA") != null) {
			DFusion fusion = new DFusion();
			String captchaBasePath = fusion.GetProperty("nfx.componentspath")+ File.separator + "AlmeNix"
				+ File.separator + "Common";

			String scriptPath = null;
			String ext = null;
			SiteSettings script = getScriptSettings();
			if (script != null)
				ext = script.getScriptLanguage();

			if (ext != null && ext.length() > 0)
				scriptPath = captchaBasePath + File.separator + "scripts" + File.separator + ext;

			String charMapPath = null;
			charMapPath = captchaBasePath + File.separator
				+ "resources" +  File.separator + "captcha" + File.separator;

			boolean addAssets = false;
			String[] params2 = getCaptchaParams();
			if (force) {
				if (params2 != null && assetIds != null) {
					// drop character maps that belong to another language
					for (Iterator assets = assetIds.iterator(); assets.hasNext();) {
						int id = ((Integer)assets.next()).intValue();
						String assetName = assetManager.GetAssetName(id);
						if (assetName.indexOf(params2[9]) == -1
							&& assetName.indexOf("charsmap") != -1
							&& assetName.indexOf("charMap-") != -1)
						{
							assetManager.RemoveAsset(id);
							addAssets = true;
						}
					}
				}
			}
			else {
				addAssets = true;
				if (scriptPath != null) {
					addAssetsFromDir(scriptPath + File.separator + "captcha", null, "CGI", "scripts");
				}
			}

			if (addAssets && charMapPath != null && params2 != null) {
				addAssetsFromDir(charMapPath + params2[9], "charsmap", "CGI", "scripts\\charsmap\\" + params2[9]);
			}
		}
	}

	public final void cleanupAssets() {
		// When no asset manager exists yet the flag stays set and the cleanup runs on a later
		// call.
		if (needsCleanup == false)
			return;

		if (assetManager != null) {
			assetManager.CleanupOrphanAssets(getNFXCodeBase());
			needsCleanup = false;
		}
	}

	public final void refreshScripts() {
		cleanupAssets();

		// The current component is switched to this one for the work and restored in the finally
		// block even when an exception occurs.
		ComponentApp oldComp = NFXPort.getCurComponent();
		NFXPort.setCurComponent(this);

		try {
			String scriptPathActual = null;
			SiteSettings script = getScriptSettings();
			String ext = null;
			if (script != null && (ext = script.getScriptLanguage()) != null && ext.length() > 0)
				scriptPathActual = getNFXCodeBase()
					+ File.separator + "scripts" + File.separator + ext;

			// When the script directory changed, every tracked asset is removed and res, base
			// scripts, captcha, language scripts and the email subfolder are registered afresh;
			// with no directory the list becomes null. When unchanged, only the captcha maps are
			// updated.
			if (!ProfileFiles.objectsEqual(scriptPath, scriptPathActual)) {
				if (assetIds != null) {
					for (Iterator assets = assetIds.iterator(); assets.hasNext();)
						assetManager.RemoveAsset(((Integer)assets.next()).intValue());

					assetIds.clear();
				}
				else
					assetIds = new ArrayList();

				String resPath = null;
				if (ext != null && ext.length() > 0)
					resPath = getNFXCodeBase() + File.separator + "scripts"	+ File.separator + "res";

				String scriptsBasePath = null;
				DFusion fusion = new DFusion();
				String captchaBasePath = fusion.GetProperty("nfx.componentspath")+ File.separator
					+ "AlmeNix"
					+ File.separator + "Common";
				if (ext != null && ext.length() > 0) {
					scriptsBasePath = captchaBasePath + File.separator + "scripts" + File.separator + ext;
				}

				if(resPath != null)
					addAssetsFromDir(resPath, null, "CGI", "scripts");

				if( scriptsBasePath != null ) {
					addAssetsFromDir(scriptsBasePath, null, "CGI", "scripts");
					updateCaptcha(false);
				}

				if( scriptPathActual != null ) {
					addAssetsFromDir(scriptPathActual, null, "CGI", "scripts");
					// Always bring in the email folder.
					addAssetsFromDir(getNFXCodeBase(), "email", "CGI", "scripts");
				}
				else
					assetIds = null;

				scriptPath = scriptPathActual;
			}
			else
				updateCaptcha(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			NFXPort.setCurComponent(oldComp);
		}
	}

	/**
	 * Any settings change, whatever property it names, re-runs the asset refresh.
	 */
	public final void propertyChange(PropertyChangeEvent e) { refreshScripts(); }
	/**
	 * The write order must match the read order in readObject.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeShort(CLASS_VERSION);
		out.writeObject(instanceId);
		out.writeObject(settingsKey);
		out.writeObject(folderName);
		out.writeObject(scriptPath);
		out.writeObject(assetIds);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		short version = in.readShort();

		instanceId = (String) in.readObject();
		settingsKey = (String) in.readObject();
		folderName = (String) in.readObject();

		if (version == 1)
			in.readObject(); // discard the extra object stored by version 1

		if (version >= 2) {
			scriptPath = (String) in.readObject();
			assetIds = (List) in.readObject();
		}

		// Components stored before version 3 need an orphan asset cleanup.
		if (version < 3)
			needsCleanup = true;

		// Reattaches the change listener because deserialization does not pass through
		// prepareComponent.
		SiteSettings script = getScriptSettings();
		if (script != null)
			script.addPropertyChangeListener(this);
	}
}

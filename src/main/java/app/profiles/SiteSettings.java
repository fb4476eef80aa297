/*
 * Serializable, cloneable settings bean for email, SMTP, database, language and debug-publish
 * options. It has two persistence paths. Java serialization uses writeObject and readObject, which
 * put a version short before the fields so that older streams still load. The XML path goes
 * through XmlPropertiesManager: saveSettings writes each field as a property tagged
 * isGeneralSetting, and loadSettings reads back only the properties that are present. The
 * constructor that takes a bundle and a manager first fills defaults from the bundle and then lets
 * stored values override them.
 */
package app.profiles;

import com.almenix.nfc.api.DSite;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

/**
 * Data bean for the general site settings.
 *
 */
public class SiteSettings extends BaseBean implements Cloneable, Serializable {

	public static final long serialVersionUID = -1984473569398482161L;

/**
 * Overwritten by every getScriptLanguage call; serialized and compared in equals, but loadSettings
 * does not read it.
 */
private String scriptLanguage;

  // Email related
  public boolean sendEmail;
  public String emailServer;
  public String emailServerPort;
  public String emailToAddress;
  public String emailFromAddress;

  public String smtpUsername;
  public String smtpPassword;
  public boolean smtpAuth;
  public boolean smtpSSL;

  // Database related
  public boolean writeToDB;
  private String dbPath;
  public String dbFileUploadDir;
  /**
   * Raw list; writeColumns casts each element to String, so only strings may be added.
   */
  public ArrayList dbColumns;

  public String language;
  public boolean publishInDebugMode;

  /**
   * Carried only by Java serialization; equals and the XML path ignore it.
   */
  private StyleOptions style;

  /**
   * Both collection fields start non-null; every other reference field stays null until set.
   */
  public SiteSettings() {
    this.dbColumns = new ArrayList();
    this.style = new StyleOptions();
  }

  /**
   * Either argument may be null: null messages skips the defaults, and null manager skips loading.
   * The defaults are applied first, so stored values win.
   */
  public SiteSettings(MessageBundle messages, XmlPropertiesManager manager) {
    this();

    if (messages != null) {
      sendEmail = true;
      // getString returns null for a missing key, so these fields can stay null; saveSettings then
      // skips writing them.
      emailServer = messages.getString("default.emailServer");
      emailServerPort = messages.getString("default.emailServerPort");
      emailToAddress = messages.getString("default.emailToAddress");
      emailFromAddress = messages.getString("default.emailFromAddress");

      writeToDB = true;
      setDbPath(messages.getString("default.dbPath"));
      dbFileUploadDir = messages.getString("default.dbFileUploadDir");

      publishInDebugMode = false;
      language = messages.getString("label.language.0");

      smtpAuth = false;
      smtpSSL = false;
    }
    if (manager != null) {
      loadSettings(manager);
    }
  }

  /**
   * super.clone copies fields shallowly, so dbColumns and style are shared with the clone. The
   * exception cannot occur because this class implements Cloneable.
   */
  public final Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError();
    }
  }

  /**
   * Compares the script language, email, SMTP, database, language and column fields;
   * publishInDebugMode and style take no part.
   */
  public final boolean equals(Object o) {
    if (!super.equals(o)) {
      return false;
    }

    if (o instanceof SiteSettings) {
      SiteSettings that = (SiteSettings)o;

      if (ProfileFiles.objectsEqual(this.scriptLanguage, that.scriptLanguage)
          && this.sendEmail == that.sendEmail
          && ProfileFiles.objectsEqual(this.emailServer, that.emailServer)
          && ProfileFiles.objectsEqual(this.emailServerPort, that.emailServerPort)
          && ProfileFiles.objectsEqual(this.emailToAddress, that.emailToAddress)
          && ProfileFiles.objectsEqual(this.emailFromAddress, that.emailFromAddress)
          && this.smtpAuth == that.smtpAuth
          && ProfileFiles.objectsEqual(this.smtpUsername, that.smtpUsername)
          && ProfileFiles.objectsEqual(this.smtpPassword, that.smtpPassword)
          && this.smtpSSL == that.smtpSSL
          && this.writeToDB == that.writeToDB
          && ProfileFiles.objectsEqual(this.dbPath, that.dbPath)
          && ProfileFiles.objectsEqual(this.dbFileUploadDir, that.dbFileUploadDir)
          && ProfileFiles.objectsEqual(this.language, that.language)
          && ProfileFiles.objectsEqual(this.dbColumns, that.dbColumns)) {
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * Makes a new DSite on each call and maps its codes 0 to 5 to fixed names; any other code gives
   * an empty string, never null. The result is also stored in scriptLanguage, replacing any
   * deserialized value.
   */
  public final String getScriptLanguage() {
    DSite site = new DSite();

    switch (site.getGetServerScriptLanguage()) {
      case 0:
        scriptLanguage = "JavaScript";
        break;

      case 1:
        scriptLanguage = "JScript";
        break;

      case 2:
        scriptLanguage = "JS";
        break;

      case 3:
        scriptLanguage = "Java";
        break;

      case 4:
        scriptLanguage = "PHP";
        break;

      case 5:
        scriptLanguage = "ASP";
        break;

      default:
        scriptLanguage = "";
    }

    return scriptLanguage;
  }

public String getDbPath() {
	return dbPath;
}

public void setDbPath(String dbPath) {
	this.dbPath = dbPath;
}

/**
 * Writes a version short of 3 and then the fields in fixed groups that readObject reads back in
 * the same order. A new field must be appended under a higher version with a matching test in
 * readObject. BaseBean's title and refCount are still written by default serialization for that
 * class.
 */
private void writeObject(ObjectOutputStream out) throws IOException {
    // Version
    out.writeShort(3);
    // Version 1
    out.writeObject(scriptLanguage);
    out.writeBoolean(writeToDB);
    out.writeObject(dbPath);
    out.writeObject(dbFileUploadDir);
    out.writeObject(dbColumns);

    out.writeBoolean(sendEmail);
    out.writeObject(emailServer);
    out.writeObject(emailServerPort);
    out.writeObject(emailToAddress);
    out.writeObject(emailFromAddress);

    out.writeObject(style);
    // Version 2
    out.writeBoolean(publishInDebugMode);
    out.writeObject(language);
    // Version 3
    out.writeBoolean(smtpAuth);
    out.writeObject(smtpUsername);
    out.writeObject(smtpPassword);
    out.writeBoolean(smtpSSL);
}

/**
 * Reads the groups cumulatively. For example, a version 2 stream loads the version 1 and 2 fields
 * and leaves smtpAuth and smtpSSL false and the SMTP strings null. No constructor of this class
 * runs here, so a version 0 stream leaves dbColumns and style null.
 */
private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    short version = in.readShort();
    if (version >= 1) {
      // Version 1
      scriptLanguage = (String)in.readObject();
      writeToDB = in.readBoolean();
      dbPath = (String)in.readObject();
      dbFileUploadDir = (String)in.readObject();
      dbColumns = (ArrayList)in.readObject();

      sendEmail = in.readBoolean();
      emailServer = (String)in.readObject();
      emailServerPort = (String)in.readObject();
      emailToAddress = (String)in.readObject();
      emailFromAddress = (String)in.readObject();

      style = (StyleOptions)in.readObject();
    }
    if (version >= 2) {
      // Version 2
      publishInDebugMode = in.readBoolean();
      language = (String)in.readObject();
    }
    // Equivalent to version >= 3.
    if (version > 2) {
      smtpAuth = in.readBoolean();
      smtpUsername = (String)in.readObject();
      smtpPassword = (String)in.readObject();
      smtpSSL = in.readBoolean();
    }
}

  /**
   * Every property gets the isGeneralSetting attribute. Booleans are always written, but strings
   * only when non-null, so a null field leaves any earlier stored value in the document.
   */
  public final void saveSettings(XmlPropertiesManager manager) {
    Hashtable options = new Hashtable();
    
    options.put("isGeneralSetting","true");

    // getScriptLanguage returns an empty string rather than null for unknown codes, so this write
    // always happens, under the key scriptVersion.
    if (getScriptLanguage() != null) {
      manager.setPropertyWithAttributes("scriptVersion", getScriptLanguage(), options);
    }

    manager.setPropertyWithAttributes("writeToDB", String.valueOf(writeToDB), options);

    if (getDbPath() != null) {
      manager.setPropertyWithAttributes("dbPath", getDbPath(), options);
    }

    if (dbFileUploadDir != null) {
      manager.setPropertyWithAttributes("dbFileUploadDir", dbFileUploadDir, options);
    }

    // The columns are replaced as a whole: every old dbColumns element is removed, and a new one
    // is added only for a non-empty list, so an empty or null list leaves none.
    Collection columns = dbColumns;

    // Clear the existing db columns and write the new values
    manager.removeDbColumns();
    if (columns != null && columns.size() > 0) {
      manager.writeColumns(columns);
    }

    manager.setPropertyWithAttributes("sendEmail", String.valueOf(sendEmail), options);

    if (emailServer != null) {
      manager.setPropertyWithAttributes("emailServer", emailServer, options);
    }
    if (emailServerPort != null) {
      manager.setPropertyWithAttributes("emailServerPort", emailServerPort, options);
    }

    manager.setPropertyWithAttributes("smtpAuth", String.valueOf(smtpAuth), options);
    if (smtpUsername != null) {
      manager.setPropertyWithAttributes("smtpUsername", smtpUsername, options);
    }
    if (smtpPassword != null) {
      manager.setPropertyWithAttributes("smtpPassword", smtpPassword, options);
    }
    manager.setPropertyWithAttributes("smtpSSL", String.valueOf(smtpSSL), options);

    if (emailToAddress != null) {
      manager.setPropertyWithAttributes("emailToAddress", emailToAddress, options);
    }
    if (emailFromAddress != null) {
      manager.setPropertyWithAttributes("emailFromAddress", emailFromAddress, options);
    }

    manager.setPropertyWithAttributes("publishInDebugMode", String.valueOf(publishInDebugMode), options);
    if (language != null) {
      manager.setPropertyWithAttributes("language", language, options);
    }
  }

  /**
   * Changes only the fields whose key is present, keeping current values otherwise; scriptVersion,
   * dbColumns and style are not read. Boolean.valueOf gives true only for "true" in any case, so
   * any other text sets false.
   */
  public final void loadSettings(XmlPropertiesManager manager) {
    if (manager.getPropertyValue("writeToDB") != null) {
      writeToDB = Boolean.valueOf(
          manager.getPropertyValue("writeToDB")).booleanValue();
    }
    if (manager.getPropertyValue("dbPath") != null) {
      setDbPath(manager.getPropertyValue("dbPath"));
    }
    if (manager.getPropertyValue("dbFileUploadDir") != null) {
      this.dbFileUploadDir = manager.getPropertyValue("dbFileUploadDir");
    }

    if (manager.getPropertyValue("sendEmail") != null) {
      this.sendEmail = Boolean.valueOf(manager.getPropertyValue("sendEmail")).booleanValue();
    }
    if (manager.getPropertyValue("emailServer") != null) {
      this.emailServer = manager.getPropertyValue("emailServer");
    }
    if (manager.getPropertyValue("emailServerPort") != null) {
      this.emailServerPort = manager.getPropertyValue("emailServerPort");
    }
    if (manager.getPropertyValue("emailToAddress") != null) {
      this.emailToAddress = manager.getPropertyValue("emailToAddress");
    }
    if (manager.getPropertyValue("emailFromAddress") != null) {
      this.emailFromAddress = manager.getPropertyValue("emailFromAddress");
    }
    if (manager.getPropertyValue("publishInDebugMode") != null) {
      this.publishInDebugMode = Boolean.valueOf(manager.getPropertyValue("publishInDebugMode")).booleanValue();
    }
    if (manager.getPropertyValue("language") != null) {
      language = manager.getPropertyValue("language");
    }
    if (manager.getPropertyValue("smtpAuth") != null) {
      this.smtpAuth = Boolean.valueOf(manager.getPropertyValue("smtpAuth")).booleanValue();
    }
    if (manager.getPropertyValue("smtpUsername") != null) {
      this.smtpUsername = manager.getPropertyValue("smtpUsername");
    }
    if (manager.getPropertyValue("smtpPassword") != null) {
      this.smtpPassword = manager.getPropertyValue("smtpPassword");
    }
    if (manager.getPropertyValue("smtpSSL") != null) {
      this.smtpSSL = Boolean.valueOf(manager.getPropertyValue("smtpSSL")).booleanValue();
    }

  }

}

/*
 * Keeps a dom4j document whose Components root holds one Component element per id and name pair,
 * and stores simple text properties as children of this instance's component. The constructor
 * reads the file, or starts an empty document if reading fails, and then finds or creates the
 * component element. The getters and setters work on that element in memory until save writes the
 * whole document back to the file. Read failures fall back to a new document, and save failures
 * show an alert instead of throwing.
 */
package app.profiles;

import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfc.api.DSite;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMElement;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Utility wrapper for the Dom4j libraries.
 * Provides simple way of storing properties that are hierarchical.
 *
 */
public final class XmlPropertiesManager {

  private String componentName;
  public String componentId;
  private String filePath;

  public Document document;
  public XMLWriter xmlWriter;
  /**
   * Every property path is resolved relative to this element; initDocument sets it, and it is
   * non-null afterwards.
   */
  private Element componentElement;

  private MessageBundle messages;

  /**
   * initDocument runs here, so the file is read only once, at construction.
   */
  public XmlPropertiesManager(String component, String id,  String fileName) {
    super();
    this.componentName = component;
    this.componentId = id;
    this.filePath = fileName;
    initDocument();
  }

  /**
   * propertyPath is an XPath evaluated from the component element, so a plain name matches a
   * direct child; returns the first match's text, or null if there is none.
   */
  public final String getPropertyValue(String propertyPath) {
    Node node = componentElement.selectSingleNode(propertyPath);

    String value = null;

    if (node != null) {
      value = node.getText();
    }

    return value;
  }

  public final void setProperty(String propertyPath, String value) {
    setPropertyWithAttributes(propertyPath, value, null);
  }

  /**
   * Updates the first matching element, or else appends a child named by propertyPath, which must
   * then be a valid element name. Listed attributes are added or overwritten, and attributes not
   * in the table are kept.
   */
  public final void setPropertyWithAttributes(String propertyPath, String value, Hashtable attributes) {
    Element propElement = (Element)componentElement.selectSingleNode(
        propertyPath);

    if (propElement == null) {
      propElement = new DOMElement(propertyPath);

      propElement.setText(value);

      componentElement.add(propElement);
    } else {     
      propElement.setText(value);
    }
    
    if (attributes != null) {
      Iterator namesIter = attributes.keySet().iterator();
      while(namesIter.hasNext()) {
        String name = (String)namesIter.next();
        String attrValue = (String)attributes.get(name);
        Attribute attribute = propElement.attribute(name);
        if (attribute == null) {
          propElement.addAttribute(name, attrValue);
        } else {
          if (!attrValue.equals(attribute.getValue())) {
          	attribute.setValue(attrValue);
          }
        }
      }
    }

  }

  /**
   * Appends a dbColumns element with one dbColumn child per entry, in iteration order. It does not
   * remove existing ones, so removeDbColumns must come first, as in saveSettings.
   */
  public final void writeColumns(Collection columns) {
    // Write DBColumns as settings w/order
    DOMElement columnsElement = new DOMElement("dbColumns");
    Iterator colsIter = columns.iterator();
    while (colsIter.hasNext()) {
      Element columnElement = new DOMElement("dbColumn");
      columnElement.setText((String)colsIter.next());
      columnsElement.add(columnElement);
    }
    // Add dbColumns to the component listing
    componentElement.add(columnsElement);
  }

  /**
   * Looks the component up again by id and name from the root, then detaches every dbColumns child
   * it holds.
   */
  public final void removeDbColumns() {
    Element rootElement = document.getRootElement();
    Node components = rootElement.selectSingleNode(
        "//Component[@id = '" + componentId
        + "' and @name='" + componentName + "']");
    if (components != null) {
      // Remove existing dbColumns
      Collection columns = components.selectNodes("dbColumns");
      if (columns != null && columns.size() > 0) {
        Iterator columnsIter = columns.iterator();
        while (columnsIter.hasNext()) {
          ((Node)columnsIter.next()).detach();
        }
      }
    }
  }

  /**
   * readDocument returns null when the file is missing or cannot be parsed, and a new document
   * with a Components root is used instead. With a null componentId the lookup is skipped and a
   * new Component is appended.
   */
  public final void initDocument() {
    document = readDocument(filePath);

    if (document == null) {
      // File couldn't be read, start a new document
      document = new DOMDocument();
      // Add base components element
      document.setRootElement(new DOMElement("Components"));
    }

    if (componentId != null) {
      // The // search matches a Component at any depth whose id and name both match.
      componentElement = (Element)document.getRootElement().selectSingleNode(
          "//Component[@id='" + componentId + "' and @name='" + componentName + "']");
    }

    if (componentElement == null) {
        componentElement = new DOMElement("Component");
        componentElement.addAttribute("id", componentId);
        componentElement.addAttribute("name", componentName);
        // Add component-specific nodes to base elements
        document.getRootElement().add(componentElement);
    }
  }

  /**
   * Writes a simple alert...
   * @param message
   */
  private static final void showAlert(String message) {
    DMessageBox messageBox = new DMessageBox();
    messageBox.Alert(message);
  }

  public final MessageBundle getMessages() {
    if (messages == null) {
      messages = new MessageBundle("com.almenix.nfxcomp.xml.PropertiesManagerMessages");
    }

    return messages;
  }

  /**
   * Creates missing parent directories and the file first; each failure shows an alert and returns
   * without writing. Writing replaces the file with the whole document, including other
   * components' entries.
   */
  public final void save() {
    try {
      File saveFile = new File(filePath);

      if (!saveFile.exists()) {
        if (saveFile.getParentFile() != null && !saveFile.getParentFile().exists()) {
          if (!saveFile.getParentFile().mkdirs()) {
            showAlert(MessageFormat.format(getMessages().getString("couldNotCreateDirectory"),
                new String[]{saveFile.getParentFile().getPath()}));
            return;
          }
        }
        if (!saveFile.createNewFile()) {
          showAlert(MessageFormat.format(getMessages().getString("couldNotCreateFile"),
              new String[]{saveFile.getPath()}));
          return;
        }
      }

      // Write it back to file system
      xmlWriter = this.createWriter(filePath);
      try {
        xmlWriter.write(document);
      } finally {
        // Closes the writer even when write throws; that exception then reaches the catches below.
        xmlWriter.close();
      }
    } catch (FileNotFoundException e) {
      // FileNotFoundException and UnsupportedEncodingException are both IOExceptions, and all
      // three cases show the same alert naming filePath.
      showAlert(MessageFormat.format(getMessages().getString("couldNotCreateFile"),
          new String[]{filePath}));
    } catch (UnsupportedEncodingException e) {
      showAlert(MessageFormat.format(getMessages().getString("couldNotCreateFile"),
          new String[]{filePath}));
    } catch (IOException e) {
      showAlert(MessageFormat.format(getMessages().getString("couldNotCreateFile"),
          new String[]{filePath}));
    }
  }

  public final Document readDocument(String fileName) {

    Document document = null;

    // Read the file if it exists

    try {
      // Every external entity resolves to empty input, so entities and DTDs referenced by the file
      // are not fetched.
      SAXReader xmlReader = new SAXReader();
      // Resolve external entities to empty content
      xmlReader.setEntityResolver(new EntityResolver() {
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }
      });

      // Accepts a file name or URL; a missing or malformed file raises DocumentException, which
      // becomes null.
      document = xmlReader.read(fileName);
    } catch (DocumentException de) {
      document = null;
      // Don't throw DocumentException
    }

    return document;
  }

  /**
   * Opens the file for overwrite with no indentation or newlines, in the encoding reported by a
   * new DSite; the caller must close the writer.
   */
  public final XMLWriter createWriter(String fileName) throws UnsupportedEncodingException, FileNotFoundException {
    DSite site = new DSite();
    return new XMLWriter(new FileOutputStream(fileName),
                       new OutputFormat("" ,
                              false, site.getEncoding()));
  }
}

/*
 * Parses a styles XML file into an ordered map from each style element's name to the files its
 * file children list, shows those names in a combo box and preselects the requested one. The file
 * paths are resolved against the styles file's folder. The constructor fills the map before it
 * calls buildUi, because buildUi copies the map's keys into the combo. getStyleName reads the
 * combo's current selection, and getStyleFiles looks that name up in the map, so both follow
 * whatever the user picks.
 */
package app.profiles;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Page Design panel: lists the styles that a styles file names, such as
 * conf/styles_admin.xml, and gives the selected style's name and files.
 * <pre>
 * &lt;styles&gt;
 *   &lt;style name="SiteStyle"/&gt;
 *   &lt;style name="Classic"&gt;&lt;file&gt;classic/faq.css&lt;/file&gt;&lt;/style&gt;
 * &lt;/styles&gt;
 * </pre>
 * The files lie beside the styles file, the style sheet first.
 */
public final class StyleEditorPanel extends JPanel {
  private static final long serialVersionUID = 4622086013306745157L;

  // style name -> its files
  private LinkedHashMap styles = new LinkedHashMap();
  /**
   * Created by buildUi, so it stays null until the constructor has filled the map and called it.
   */
  private JComboBox styleCombo;

  public StyleEditorPanel(String stylesFile, String styleName)
      throws ParserConfigurationException, SAXException, IOException {
    // Callers build paths with backslashes, as in conf\styles_details.xml, and this turns them
    // into the platform separator so the same string works on any system.
    File file = new File(stylesFile.replace('\\', File.separatorChar));
    // getElementsByTagName matches style elements at any depth, in document order, so that order
    // becomes the combo's order.
    NodeList styleNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(file).getElementsByTagName("style");
    for (int i = 0; i < styleNodes.getLength(); i++) {
      Element style = (Element) styleNodes.item(i);
      ArrayList files = new ArrayList();
      NodeList fileNodes = style.getElementsByTagName("file");
      for (int j = 0; j < fileNodes.getLength(); j++)
        files.add(new File(file.getParentFile(), fileNodes.item(j).getTextContent().trim()));
      // A repeated name replaces the earlier file list but keeps the first one's position, since
      // LinkedHashMap keeps a key's first insertion order.
      styles.put(style.getAttribute("name"), files);
    }
    buildUi();
    // On an uneditable JComboBox, a name that is not in the list leaves the selection unchanged,
    // so the first style stays selected.
    styleCombo.setSelectedItem(styleName);
  }

  public final String getStyleName() {
    // Null when the styles file named no style, because the combo then has no selection.
    return (String) styleCombo.getSelectedItem();
  }

  public final Collection getStyleFiles() {
    // Returns the map's own list, so a caller that changes it changes what the panel gives out
    // later.
    return (Collection) styles.get(getStyleName());
  }

  public final void buildUi() {
    styleCombo = new JComboBox();
    for (Iterator i = styles.keySet().iterator(); i.hasNext();)
      styleCombo.addItem(i.next());

    JPanel edits = new JPanel(new GridBagLayout());
    GridBagConstraints gb = new GridBagConstraints();
    gb.anchor = GridBagConstraints.LINE_START;
    gb.fill = GridBagConstraints.HORIZONTAL;
    gb.insets = new Insets(0, 5, 10, 5);
    // The label sits in column 0; the combo goes in column 1, and weightx 1.0 gives it all the
    // extra width.
    edits.add(new JLabel(Globals.messages.getString("label.design.style")), gb);
    gb.gridx = 1;
    gb.weightx = 1.0;
    edits.add(styleCombo, gb);

    setLayout(new GridBagLayout());
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(Globals.messages.getString("label.menu.design")),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    // gb is reused, so the insets and weightx 1.0 carry over; only the column, anchor and fill are
    // reset for the outer grid.
    gb.gridx = 0;
    gb.anchor = GridBagConstraints.NORTH;
    gb.fill = GridBagConstraints.BOTH;
    add(edits, gb);

    // Empty pane to keep the layout stacking correctly
    gb.gridy = 1;
    // Only the filler has vertical weight, so the edits row keeps its preferred height at the top.
    gb.weighty = 1.0;
    add(new JPanel(), gb);

    FontUtil.applyFont(this);
  }
}

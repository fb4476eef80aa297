/*
 * Builds a Swing panel that edits a SiteSettings object: the constructor runs buildUi, which lays
 * out a script box (script language, debug check box, locale combo), a database path box and a
 * save-profile button. The settings field starts null, so loadSettings must run before
 * applySettings or the save button is used. loadSettings copies values into the widgets and fills
 * the locale combo from numbered message keys, and applySettings copies the widgets back into the
 * same object. The save button asks for a name in a SaveProfileDialog owned by the constructor's
 * dialog, applies the widgets, then writes the settings through ProfileFiles.
 */
package app.profiles;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Settings panel for the script language, debug mode, locale and database
 * path, with a button to save these settings as a profile.
 */
public final class ComponentSettingsPanel extends JPanel
{
    private static final long serialVersionUID = -3189427039924469529L;
    private JLabel languageLabel;
    private JLabel scriptLabel;
    
    private JLabel dbPathLabel;
    private JTextField dbPathField;
    /**
     * The object being edited, set by loadSettings; applySettings writes into this same instance,
     * so whoever passed it in sees the changes.
     */
    private SiteSettings settings;
    private JCheckBox debugCheckBox;
    private JButton saveProfileButton;
	private JLabel localeLabel;
	private JComboBox localeComboBox;
	/**
	 * Owner and placement anchor for the save-profile dialog.
	 */
	private JDialog dialog;
    
    public ComponentSettingsPanel(JDialog dialog)
    {
        this.dialog = dialog;
        buildUi();
    }

    /**
     * Keeps a reference to the given settings and shows its values. The script language only goes
     * into a label, so applySettings never writes it back.
     */
    public final void loadSettings(SiteSettings settings)
    {
        this.settings = settings;
        dbPathField.setText(settings.getDbPath());
        debugCheckBox.setSelected(settings.publishInDebugMode);
        scriptLabel.setText(settings.getScriptLanguage());
        // Must come after settings is assigned, because populateLocales reads settings.language to
        // choose the initial selection.
        populateLocales();
    }
    
    /**
     * Copies the widget values into the current settings. Nothing is validated, so the result is
     * always true. The locale is stored as the selected entry's name, which is the same
     * value populateLocales compares against on the next load.
     */
    public final boolean applySettings()
    {
        boolean ok = true;
        settings.setDbPath(dbPathField.getText());
        settings.publishInDebugMode = debugCheckBox.isSelected();
        // Requires a selected entry. If no locales were loaded, getSelectedItem gives null and
        // this line throws a NullPointerException.
        settings.language = ((LanguageEntry)localeComboBox.getSelectedItem()).name;
        return ok;
    }
    
    /**
     * Creates every widget and nests two titled GridBag panels, a filler and the save row inside
     * this panel's own GridBag. A single GridBagConstraints is reused throughout. GridBagLayout
     * copies the constraints on each add, so a change affects only later components, and any field
     * that is not reset (fill, anchor, weights) carries forward.
     */
    public final void buildUi()
    {
        languageLabel = new JLabel(Globals.messages.getString("label.componentsettingspanel.selectlang"));
        // Placeholder until loadSettings writes the script language here.
        scriptLabel = new JLabel("<undef>");
        localeLabel = new JLabel(Globals.messages.getString("label.componentsettingspanel.selectlocale"));
        localeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        localeComboBox = new JComboBox();
        // Items are LanguageEntry objects, and the renderer shows their description rather than
        // their toString.
        localeComboBox.setRenderer(new LanguageRenderer());
        dbPathLabel = new JLabel(Globals.messages.getString("label.componentsettingspanel.pathtodb"));
        dbPathField = new JTextField(15);
        debugCheckBox = new JCheckBox(Globals.messages.getString("generalsettings.general.debug.title"));
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 10, 5);
        
        JPanel scriptPanel = new JPanel();
        scriptPanel.setLayout(new GridBagLayout());
		TitledBorder scriptTitledBorder = BorderFactory.createTitledBorder(Globals.messages.getString("generalsettings.general.script.title"));
		Border scriptEmptyBorder = BorderFactory.createEmptyBorder(0, 5, 10, 5);
		// Titled border outside, empty padding inside, so the padding falls between the title
		// frame and the contents.
		CompoundBorder scriptBorder = BorderFactory.createCompoundBorder(scriptTitledBorder, scriptEmptyBorder);
		scriptPanel.setBorder(scriptBorder);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        scriptPanel.add(languageLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        scriptPanel.add(scriptLabel, gridBagConstraints);
        // debug check box
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        // Empty placeholder in column 0, so the debug check box lines up in column 1 under the
        // script language value.
        scriptPanel.add(new JPanel(), gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        scriptPanel.add(debugCheckBox, gridBagConstraints);
        // locale combo box here
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 0, 10, 5);
        scriptPanel.add(localeLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(5, 5, 10, 5);
        scriptPanel.add(localeComboBox, gridBagConstraints);
        
        JPanel databasePanel = new JPanel();
        databasePanel.setLayout(new GridBagLayout());
		TitledBorder databaseTitledBorder = BorderFactory.createTitledBorder(Globals.messages.getString("generalsettings.general.database.title"));
		Border databaseEmptyBorder = BorderFactory.createEmptyBorder(5, 5, 10, 5);
		CompoundBorder compoundBorder = BorderFactory.createCompoundBorder(databaseTitledBorder, databaseEmptyBorder);
        databasePanel.setBorder(compoundBorder);
        // Weights are still at their default 0 here; the outer layout raises weightx to 1.0
        // further down.
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        databasePanel.add(dbPathLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        databasePanel.add(dbPathField, gridBagConstraints);
        
        setLayout(new GridBagLayout());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // With weightx 1.0 and fill BOTH still in effect from the start, both boxes stretch to the
        // panel's full width.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(scriptPanel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        add(databasePanel, gridBagConstraints);
        
        // save profile button stuff
		// direct the dialog where to look
		final String profileDir = ProfileFiles.getProfileDir("COMPONENT.PROPERTYFILE", Globals.messages);
        saveProfileButton = new JButton(Globals.messages.getString("label.saveprofile.buttontitle"));
        saveProfileButton.addActionListener(new java.awt.event.ActionListener()
        {
            public final void actionPerformed(java.awt.event.ActionEvent e)
            {
                // The owning dialog serves both as owner and as the position anchor.
                SaveProfileDialog saveProfileDialog = new SaveProfileDialog(dialog, profileDir);
                saveProfileDialog.setLocationRelativeTo(dialog);
                int result = saveProfileDialog.showDialog();
                // Only a RESULT_SAVED answer writes anything. Any other result leaves the settings
                // untouched and does not dispose the name dialog here.
                if (result == SaveProfileDialog.RESULT_SAVED)
                {
                	// The widgets are copied in first, so the profile holds what is on screen
                	// rather than the last loaded values. The boolean result is not used.
                	applySettings();
                    // The profile is named by getSanitizedName and holds the settings object given
                    // to loadSettings.
                    ProfileFiles.saveProfile(saveProfileDialog.getSanitizedName(), Globals.messages, settings);
                    // dispose of the file save dialog but not the main dialog
                    saveProfileDialog.dispose();
                }
            }
        });
        JPanel saveProfileButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        saveProfileButtonPanel.add(saveProfileButton);
        
        // add space between the first and the last panel
        JPanel dummyPanel = new JPanel();
        // A 1x1 panel that, with weighty 1.0 below, takes all spare height. This keeps the
        // settings boxes at the top and the button row at the bottom.
        dummyPanel.setPreferredSize(new Dimension(1,1));
        dummyPanel.setMinimumSize(new Dimension(1,1));
        dummyPanel.setMaximumSize(new Dimension(1,1));
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        add(dummyPanel, gridBagConstraints);
    
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        add(saveProfileButtonPanel, gridBagConstraints);

        // Runs last so the font reaches every component added above.
        FontUtil.applyFont(this);
    }
    
    /**
     * For each index n from 0, scans all bundle keys for one that starts with "label.language." +
     * n. It adds a LanguageEntry built from that key's text and from "label.languagedescription."
     * + n, and stops at the first index with no match. Matching is by prefix, so for n = 1 a key
     * numbered 10 also matches if the enumeration yields it first.
     */
    private final void populateLocales()
    {
    	boolean found = false;
    	int index = 0;
    	localeComboBox.removeAllItems();
    	// one entry per "label.language.<n>" key, numbered from 0 without gaps
    	while (true)
    	{
    		found = false;
    		// A fresh enumeration is fetched for each index because an Enumeration can be walked
    		// only once.
    		Enumeration keys = Globals.messages.getKeys();
    		while (keys.hasMoreElements())
    		{
    			String key = (String) keys.nextElement();
    			if (key.startsWith("label.language." + index))
    			{
    				found = true;
    			}
    			else
    			{
    				continue;
    			}
    			LanguageEntry entry = new LanguageEntry(Globals.messages.getString(key), Globals.messages.getString("label.languagedescription." + index));
    			localeComboBox.addItem(entry);
    			// Only the first matching key per index is used.
    			break;
			}
    		if (!found)
    		{
    			break;
    		}
    		index++;
    	}
		// Preselects the entry whose name equals the stored language. With a null language
		// or no match, the combo keeps the selection it got when the first item was added.
		if (settings.language != null)
		{
			for (int i = 0; i < localeComboBox.getItemCount(); i++)
			{
				if (settings.language.equals(((LanguageEntry)localeComboBox.getItemAt(i)).name))
				{
					localeComboBox.getModel().setSelectedItem(localeComboBox.getItemAt(i));
					break;
				}
			}
		}
    }
    
    /**
     * Draws each LanguageEntry by its description, reusing one label for every cell.
     */
    final class LanguageRenderer extends JLabel implements ListCellRenderer
    {
	   
	    public LanguageRenderer()
	    {
	        // Opaque so that the background set for selected cells is actually painted.
	        setOpaque(true);
	    }
		
		public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
		    // A null value leaves the label's previous text in place; only the colours and border
		    // are updated.
		    if (value != null)
		    {
		        setText(((LanguageEntry)value).description);
		    }
		    setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		    setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		    
		    // A 5-pixel left padding keeps the text off the list edge.
		    setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		    return this;
		}
	}
}

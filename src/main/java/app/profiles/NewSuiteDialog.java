/*
 * Asks for a suite to use: either a new name paired with a profile file, or an existing suite from
 * the store entries under suiteKey. The constructor maps each stored bean's title to its store
 * name before buildUi, because the existing-suite combo and the duplicate-name check both read
 * that map. The radio buttons switch modes, and every switch or key release calls
 * updateButtonState to keep OK in step. After validateInput succeeds, callers read chosenName and
 * then either selectedProfile for a new suite or selectedSuiteKey for an existing one.
 */
package app.profiles;

import com.almenix.nfc.api.DMessageBox;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public final class NewSuiteDialog extends OkCancelDialog {
    public NewSuiteDialog(JFrame parent, String title, String suiteKey, String profilesDir) {
        super(parent, title);
        this.suiteEntries = new HashMap();
        // The dialog title doubles as the suite name shown in the prompt label.
        this.suiteName = title;
        this.profilesDir = profilesDir;
        List suites = ProfileStore.getEntries(suiteKey);
        for(Iterator i = suites.iterator(); i.hasNext();)
        {
            BaseBean bean = (BaseBean)i.next();
            // Titles are the keys, so two beans with the same title keep only the last store name
            // seen.
            suiteEntries.put(bean.title, bean.storeName);
        }

        buildUi();
    }

    public final void buildUi()
    {
        super.buildUi();
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.VERTICAL;
        c.insets = new Insets(15, 5, 5, 5);
        c.weightx = 1.0D;
        JLabel suiteLbl = new JLabel(MessageFormat.format(getMessages().getString("label.createNewSuite"), new Object[] {
            suiteName
        }));
        suiteLbl.setMaximumSize(new Dimension(300, Integer.MAX_VALUE));
        panel.add(suiteLbl);
        layout.setConstraints(suiteLbl, c);
        // Each following row pairs a width-1, east-anchored control with a REMAINDER field that
        // ends the row. The shared constraints object is reset field by field before each add.
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(15, 5, 15, 5);
        c.weightx = 0.0D;
        // Both radios are created selected. The ButtonGroup keeps newNameRadio, the first one
        // added, and deselects existingRadio, so the dialog opens in new-name mode.
        newNameRadio = new JRadioButton(getMessages().getString("label.newName"), true);
        panel.add(newNameRadio);
        layout.setConstraints(newNameRadio, c);
        newNameRadio.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent ae)
            {
                newNameField.requestFocus();
                // The profile combo only matters for a new suite, so it is enabled here and
                // disabled in existing mode.
                profileCombo.setEnabled(true);
                profilesLabel.setEnabled(true);
                updateButtonState();
            }

        });
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(15, 0, 15, 0);
        c.weightx = 1.0D;
        newNameField = new JTextField(20);
        // The listener uses key release, so getText already includes the typed character.
        newNameField.addKeyListener(new KeyAdapter() {

            public final void keyReleased(KeyEvent keyevent)
            {
                updateButtonState();
            }

        });
        panel.add(newNameField);
        layout.setConstraints(newNameField, c);
        newNameField.requestFocus();
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(15, 5, 15, 5);
        c.weightx = 0.0D;
        profilesLabel = new JLabel(getMessages().getString("label.profiles"));
        panel.add(profilesLabel);
        layout.setConstraints(profilesLabel, c);
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(15, 0, 15, 0);
        c.weightx = 1.0D;
        // Keys are profile names derived from the file names, and the combo shows them in HashMap
        // order, which is unspecified.
        profileMap = ProfileFiles.listProfiles(profilesDir);
        Vector profileList = new Vector();
        for(Iterator i = profileMap.keySet().iterator(); i.hasNext();)
            profileList.add(i.next());

        profileCombo = new JComboBox(profileList);
        Dimension size = profileCombo.getPreferredSize();
        // A fixed width of 250 keeps both combos the same width whatever their items; the height
        // stays the preferred one.
        size.width = 250;
        profileCombo.setPreferredSize(size);
        profileCombo.setMinimumSize(size);
        panel.add(profileCombo);
        layout.setConstraints(profileCombo, c);
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(15, 5, 15, 5);
        c.weightx = 0.0D;
        existingRadio = new JRadioButton(getMessages().getString("label.existingSuite"), true);
        panel.add(existingRadio);
        layout.setConstraints(existingRadio, c);
        existingRadio.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent ae)
            {
                existingSuiteCombo.requestFocus();
                profileCombo.setEnabled(false);
                profilesLabel.setEnabled(false);
                updateButtonState();
            }

        });
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(15, 0, 15, 0);
        c.weightx = 1.0D;
        Vector nameList = new Vector();
        for(Iterator i = suiteEntries.keySet().iterator(); i.hasNext();)
            nameList.add(i.next());
        existingSuiteCombo = new JComboBox(nameList);
        size = existingSuiteCombo.getPreferredSize();
        size.width = 250;
        existingSuiteCombo.setPreferredSize(size);
        existingSuiteCombo.setMinimumSize(size);
        panel.add(existingSuiteCombo);
        layout.setConstraints(existingSuiteCombo, c);
        // With no stored suites, existing mode cannot be chosen.
        if(nameList.isEmpty())
        {
            existingRadio.setEnabled(false);
            existingSuiteCombo.setEnabled(false);
        }
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(newNameRadio);
        radioGroup.add(existingRadio);
        contentPanel.add(panel);
        setContentPane(mainPanel);
        pack();
        // Runs after layout so that OK starts disabled: the name field is empty and existing mode
        // is not selected.
        updateButtonState();
    }

    public final void updateButtonState()
    {
        String newname = newNameField.getText();
        // For example, a name of only spaces trims to empty, so OK stays off in new-name mode; in
        // existing mode OK is on whatever the text.
        okButton.setEnabled((newname != null && newname.trim().length() > 0) || existingRadio.isSelected());
    }

    public final boolean validateInput()
    {
        if(newNameRadio.isSelected())
        {
            chosenName = newNameField.getText();
            // The duplicate check is an exact, case-sensitive match of the untrimmed text against
            // existing suite titles.
            if(suiteEntries.containsKey(chosenName))
            {
                DMessageBox info = new DMessageBox();
                info.Warning(MessageFormat.format(getMessages().getString("alert.nameIsAlreadyUsed"), new Object[] {
                    chosenName
                }));
                return false;
            }
            // A null key tells the caller to create a new suite rather than reuse one.
            selectedSuiteKey = null;
            selectedProfile = (String)profileCombo.getSelectedItem();
        } else
        {
            chosenName = existingSuiteCombo.getSelectedItem().toString();
            selectedSuiteKey = (String)suiteEntries.get(chosenName);
        }
        // An empty name fails this final check in either mode.
        return chosenName != null && chosenName.length() != 0;
    }

    public final MessageBundle getMessages()
    {
        // The bundle is created on first use and reused afterwards.
        if(messages == null)
            messages = new MessageBundle("com.almenix.nfxcomp.view.NewSharedBeanDialogMessages");
        return messages;
    }

    public String profilesDir;
    /**
     * Suite title to store name, filled in the constructor.
     */
    public HashMap suiteEntries;
    public HashMap profileMap;
    public String chosenName;
    public String selectedSuiteKey;
    public String selectedProfile;
    public String suiteName;
    public JRadioButton existingRadio;
    public JComboBox existingSuiteCombo;
    public JComboBox profileCombo;
    public JRadioButton newNameRadio;
    public JTextField newNameField;
    public JLabel profilesLabel;
    private MessageBundle messages;
}

/*
 * Modal dialog for picking a name to save a profile under, listing the existing profiles found in
 * profilesDir. Callers use showDialog, which blocks until the dialog is disposed and returns
 * RESULT_SAVED or RESULT_CANCELLED, and then read getSanitizedName. Selecting a list entry copies
 * its name into the field, so saving over it asks for confirmation, and any profile except the one
 * named Default can be deleted from disk. The name field strips filename-invalid characters as
 * they are typed, and Save is enabled only while the field holds non-blank text.
 */
package app.profiles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SaveProfileDialog extends JDialog
    implements ListSelectionListener
{
    /**
     * A single label instance is reused for every cell; setOpaque(true) in the constructor is
     * needed for the selection background to be painted.
     */
    final class ProfileCellRenderer extends JLabel
        implements ListCellRenderer
    {

        public final Component getListCellRendererComponent(JList list, Object value, int i, boolean isSelected,
                boolean cellHasFocus)
        {
            setText((String)value);
            setBackground(isSelected ? new Color(0, 35, 105) : Color.white);
            setForeground(isSelected ? Color.white : Color.black);
            return this;
        }

        public ProfileCellRenderer()
        {
            setOpaque(true);
        }
    }


    public SaveProfileDialog(Dialog owner, String profilesDir)
    {
        super(owner);
        // Starts as cancelled, so closing the window without pressing a button returns the
        // cancelled result.
        result = RESULT_CANCELLED;
        setTitle(getMessages().getString("label.saveprofile.dialogtitle"));
        this.profilesDir = profilesDir;
        setModal(true);
        setResizable(false);
        buildUi();
    }

    private final void removeSelectedProfile()
    {
        // Reachable only while an entry is selected, since the remove button is disabled
        // otherwise.
        String profile = (String)profileList.getSelectedValue();
        File file = new File((String)profileFiles.get(profile));
        // The map, list and field change only after the file is actually deleted, so a failed
        // delete leaves the profile shown.
        if(file.delete())
        {
            profileFiles.remove(profile);
            listModel.removeElementAt(profileList.getSelectedIndex());
            // Cleared last, after the list shrinks, which overrides any name the selection
            // listener copied in meanwhile.
            nameField.setText("");
        }
    }

    private final void buildUi()
    {
        profileList = new JList();
        profileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listModel = new DefaultListModel();
        profileList.setModel(listModel);
        profileList.setCellRenderer(new ProfileCellRenderer());
        profileList.addListSelectionListener(this);
        profileFiles = ProfileFiles.listProfiles(profilesDir);
        // List order follows the HashMap key order, which is unspecified rather than alphabetical.
        String profileItems[] = (String[])profileFiles.keySet().toArray(new String[profileFiles.size()]);
        for(int i = 0; i < profileItems.length; i++)
            listModel.addElement(profileItems[i]);

        JPanel contentPanel = new JPanel();
        removeButton = new JButton(getMessages().getString("label.button.remove"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt)
            {
                removeSelectedProfile();
            }

        });
        cancelButton = new JButton(getMessages().getString("label.button.cancel"));
        saveButton = new JButton(getMessages().getString("label.button.save"));
        saveButton.setEnabled(false);
        saveButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt)
            {
                // Save closes the dialog only when the name is non-blank and either new or
                // confirmed for overwrite.
                if(isNameAvailable())
                {
                    result = RESULT_SAVED;
                    dispose();
                }
            }

        });
        cancelButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt)
            {
                result = RESULT_CANCELLED;
                dispose();
            }

        });
        nameField = new JTextField(20);
        nameField.addCaretListener(new CaretListener() {

            public final void caretUpdate(CaretEvent e)
            {
                if(saveButton != null)
                    saveButton.setEnabled(nameField.getText().trim().length() > 0);
            }

        });
        nameField.addKeyListener(new KeyListener() {

            public final void keyTyped(KeyEvent e)
            {
            }

            public final void keyReleased(KeyEvent e)
            {
                synchronized(nameField)
                {
                    char c = e.getKeyChar();
                    // On release of any of the nine characters that sanitizeFileName also removes,
                    // every occurrence of that character is stripped from the field. Pasted text
                    // is not filtered here, but getSanitizedName covers it.
                    switch(c)
                    {
                    case '|':
                    case '*':
                    case '"':
                    case '<':
                    case '>':
                    case '\\':
                    case '/':
                    case ':':
                    case '?':
                        String text = nameField.getText();
                        // The backslash makes the character literal in the regex; for example, "?"
                        // becomes the pattern \?.
                        text = text.replaceAll("\\" + c, "");
                        nameField.setText(text);
                        break;
                    }
                }
            }

            public final void keyPressed(KeyEvent keyevent)
            {
            }

        });
        JScrollPane profileListScrollPane = new JScrollPane(profileList);
        GridBagConstraints c = new GridBagConstraints();
        // One constraints object is reused: gridx, gridy and insets are set before each add, while
        // anchor, fill and weightx carry over until changed.
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        buttonsPanel.add(Box.createHorizontalGlue());
        buttonsPanel.add(removeButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(saveButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(cancelButton);
        JPanel profileListPanel = new JPanel();
        profileListPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(getMessages().getString("label.saveprofile.profiles")), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        profileListPanel.setLayout(new GridBagLayout());
        c.weightx = 1.0D;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 5, 0, 5);
        profileListPanel.add(new JLabel(getMessages().getString("label.saveprofile.name")), c);
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(3, 5, 5, 5);
        profileListPanel.add(nameField, c);
        c.gridx = 0;
        c.gridy = 2;
        c.insets = new Insets(10, 5, 0, 5);
        // The label text is the localized component name followed by the list caption.
        profileListPanel.add(new JLabel(Globals.messages.getString("COMPONENT_NAME") + " " + getMessages().getString("label.saveprofile.listprofiles")), c);
        c.gridx = 0;
        c.gridy = 3;
        c.insets = new Insets(3, 5, 5, 5);
        profileListPanel.add(profileListScrollPane, c);
        contentPanel.setLayout(new GridBagLayout());
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0D;
        c.insets = new Insets(5, 5, 5, 5);
        contentPanel.add(profileListPanel, c);
        c.gridx = 0;
        c.gridy = 1;
        // Right-aligns the button row under the list panel.
        c.anchor = GridBagConstraints.LINE_END;
        c.insets = new Insets(5, 5, 5, 5);
        contentPanel.add(buttonsPanel, c);
        getContentPane().add(contentPanel);
        pack();
    }

    public final void valueChanged(ListSelectionEvent e)
    {
        if(profileList.getSelectedIndex() >= 0)
        {
            // The entry named Default can never be removed from here.
            if(!profileList.getSelectedValue().equals("Default"))
                removeButton.setEnabled(true);
            else
                removeButton.setEnabled(false);
            // Copying the selection into the field means a later save overwrites that profile,
            // after confirmation.
            nameField.setText((String)profileList.getSelectedValue());
        } else
        {
            removeButton.setEnabled(false);
        }
    }

    public final int showDialog()
    {
        setVisible(true);
        // setVisible blocks because the dialog is modal, so result is read only after a button or
        // a window close has ended it.
        return result;
    }

    public final String getSanitizedName()
    {
        String name = nameField.getText();
        // Strips the nine filename-invalid characters, which pasted text may still contain.
        name = ProfileFiles.sanitizeFileName(name);
        return name;
    }

    public final boolean isNameAvailable()
    {
        String name = nameField.getText();
        if(name == null || name.trim().length() == 0)
            return false;
        // Exact, case-sensitive match of the raw field text against the listed names. OK accepts
        // the overwrite; Cancel keeps the dialog open.
        if(profileFiles.containsKey(name))
        {
            int ret = JOptionPane.showConfirmDialog(this, getMessages().getString("label.saveprofile.warning"), getMessages().getString("label.saveprofile.warning.title"), JOptionPane.OK_CANCEL_OPTION);
            if(ret == JOptionPane.OK_OPTION)
                return true;
            else
                return false;
        } else
        {
            return true;
        }
    }

    public final MessageBundle getMessages()
    {
        if(messages == null)
            messages = new MessageBundle("com.almenix.nfxcomp.view.ProfileDialogResource");
        return messages;
    }

    /**
     * Return values of showDialog.
     */
    public static int RESULT_CANCELLED = -1;
    public static int RESULT_SAVED = 1;
    private JTextField nameField;
    private JList profileList;
    private DefaultListModel listModel;
    private HashMap profileFiles;
    private JButton cancelButton;
    private JButton removeButton;
    private JButton saveButton;
    private MessageBundle messages;
    public int result;
    private String profilesDir;



}

/*
 * Base dialog with a tabbed area above right-aligned OK and Cancel buttons. The constructor does
 * not call buildUi, so the buttons, tabbedPane and panels are null until it runs. Subclasses
 * override validateInput to decide whether OK closes the dialog. showDialog calls show() and
 * returns result as it stands afterwards. Loading the class tries once to switch Swing to the
 * Windows look and feel.
 */
package app.profiles;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class TabbedOkCancelDialog extends PumpingDialog
{
    /**
     * 0 after OK, -1 after Cancel; starts at -1.
     */
    public int result;
    public JTabbedPane tabbedPane;
    public JButton cancelButton;
    public JPanel contentPanel;
    public JButton okButton;
    public JPanel buttonPanel;
    public JFrame owner;
    
    /**
     * Runs once when the class loads. On any exception the stack trace is printed and the current
     * look and feel stays in place.
     */
    static
    {
        try
        {
            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /** 
     * @param owner
     * @param title
     * @throws java.awt.HeadlessException
     */
    public TabbedOkCancelDialog(JFrame owner, String title) throws HeadlessException
    {
        super(owner, title);
        this.owner = owner;
        this.result = -1;
    }
    
    public final int showDialog()
    {
        show();
        return this.result;
    }
    
    public void buildUi()
    {
        this.setResizable(false);
        // Reads the owner's root pane, so owner must be non-null when buildUi runs.
        owner.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        setSize(new Dimension(505, 420));
        java.awt.Toolkit kit = java.awt.Toolkit.getDefaultToolkit();
        Dimension dim = kit.getScreenSize();
        // Places the top-left corner at fixed offsets from the screen centre; on a 1920x1080
        // screen this gives (713, 362).
        setLocation(dim.width / 2 - 247, dim.height / 2 - 178);
        cancelButton = new JButton(Globals.messages.getString("label.button.cancel"));
        okButton = new JButton(Globals.messages.getString("label.button.ok"));
        // Minimum, maximum and preferred sizes are all set so BoxLayout keeps both buttons at
        // exactly 101x25.
        okButton.setMaximumSize(new Dimension(101, 25));
        okButton.setMinimumSize(new Dimension(101, 25));
        okButton.setPreferredSize(new Dimension(101, 25));
        cancelButton.setMaximumSize(new Dimension(101, 25));
        cancelButton.setMinimumSize(new Dimension(101, 25));
        cancelButton.setPreferredSize(new Dimension(101, 25));
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // The glue takes the free width and pushes the buttons to the right edge; the rigid area
        // keeps a 10-pixel gap between them.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        
        okButton.addActionListener(new java.awt.event.ActionListener()
            {
                public final void actionPerformed(java.awt.event.ActionEvent e)
                {
                    // result is set before validation, so if validation fails the dialog stays
                    // open with result already 0.
                    result = 0;
                    if (validateInput())
                    {
                        dispose();
                    }
                }
            });
        cancelButton.addActionListener(new java.awt.event.ActionListener()
            {
                public final void actionPerformed(java.awt.event.ActionEvent e)
                {
                    result = -1;
                    dispose();
                }
            });
        this.addWindowListener(new java.awt.event.WindowAdapter()
            {
                public final void windowClosing(java.awt.event.WindowEvent e)
                {
                    // Closing the window with its frame control ends the whole program, while
                    // Cancel only disposes the dialog.
                    System.exit(0); // if the frame is closed, quit
                }
            });
        
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        // The column takes spare width, but the tab pane is stretched only vertically within its
        // cell and is anchored to the bottom.
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        
        contentPanel = new JPanel(new GridBagLayout());
        tabbedPane = new JTabbedPane(SwingConstants.TOP);
        contentPanel.add(tabbedPane, gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        // The button row goes in the cell below the tabs, anchored to the right, with 4-pixel
        // bottom and right insets.
        contentPanel.add(buttonPanel, gridBagConstraints);
    }
    
    /**
     * The default accepts everything; an override that returns false keeps the dialog open when OK
     * is pressed.
     */
    public boolean validateInput()
    {
        // override this to perform the validation on the children components
        return true;
    }
}

/*
 * Base OK/Cancel dialog for subclasses. buildUi sets size and position, builds a right-aligned
 * button row, and places a contentPanel above it inside mainPanel. validateInput decides whether
 * OK closes the dialog, and showDialog returns result after show(): 0 after an accepted OK, -1
 * otherwise. Loading the class tries once to install the Windows look and feel. buildUi must be
 * called explicitly, and it needs a non-null owner.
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

public class OkCancelDialog extends PumpingDialog
{
    /**
     * 0 after OK, -1 after Cancel; starts at -1.
     */
    public int result;
    public JPanel mainPanel;
    public JButton cancelButton;
    public JPanel contentPanel;
    public JButton okButton;
    public JPanel buttonPanel;
    public JFrame owner;
    
    /**
     * Runs once when the class loads. On failure the stack trace is printed and the current look
     * and feel stays.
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
    public OkCancelDialog(JFrame owner, String title) throws HeadlessException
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
        // Dereferences owner, so the dialog must have been built with a non-null frame.
        owner.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        setSize(new Dimension(505, 420));
        java.awt.Toolkit kit = java.awt.Toolkit.getDefaultToolkit();
        Dimension dim = kit.getScreenSize();
        // Fixed offsets from the screen centre; on a 1920x1080 screen the dialog lands at (713,
        // 362).
        setLocation(dim.width / 2 - 247, dim.height / 2 - 178);
        // These size calls act on the owner's content pane. contentPanel is later pointed at a new
        // panel inside mainPanel, so after buildUi it no longer refers to the owner's pane.
        this.contentPanel = (JPanel)this.owner.getContentPane();
        this.contentPanel.setMinimumSize(new Dimension(505, 420));
        this.contentPanel.setPreferredSize(new Dimension(505, 420));
        this.contentPanel.setMaximumSize(new Dimension(505, 420));
        cancelButton = new JButton(Globals.messages.getString("label.button.cancel"));
        okButton = new JButton(Globals.messages.getString("label.button.ok"));
        // Identical minimum, maximum and preferred sizes hold both buttons at 101x25 under
        // BoxLayout.
        okButton.setMaximumSize(new Dimension(101, 25));
        okButton.setMinimumSize(new Dimension(101, 25));
        okButton.setPreferredSize(new Dimension(101, 25));
        cancelButton.setMaximumSize(new Dimension(101, 25));
        cancelButton.setMinimumSize(new Dimension(101, 25));
        cancelButton.setPreferredSize(new Dimension(101, 25));
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // Glue first pushes the buttons to the right; the rigid area keeps a 10-pixel gap between
        // them.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        
        okButton.addActionListener(new java.awt.event.ActionListener()
            {
                public final void actionPerformed(java.awt.event.ActionEvent e)
                {
                    // Set before validation, so if validation fails the dialog stays open with
                    // result 0.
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
                    // The frame's close control exits the program instead of just disposing the
                    // dialog, unlike Cancel.
                    System.exit(0); // if the frame is closed, quit
                }
            });
        
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Zero weights mean contentPanel keeps its preferred size; fill VERTICAL only stretches it
        // within its own cell.
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        
        mainPanel = new JPanel(new GridBagLayout());
        contentPanel = new JPanel();
        mainPanel.add(contentPanel, gridBagConstraints);
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Button row below the content, anchored right, with 4 pixels below and 7 to the right.
        gridBagConstraints.insets = new Insets(0, 0, 4, 7);
        mainPanel.add(buttonPanel, gridBagConstraints);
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

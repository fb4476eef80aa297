/*
 * Panel with one check box that edits the showDetails flag of a TOCBean. loadBean keeps the bean
 * and shows its flag. saveBean writes the check box back into that same bean and always returns
 * true. loadBean must therefore come first, since saveBean writes through the stored reference,
 * which starts null.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.TOCBean;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel that allows the user to choose whether to display details in the
 * table of contents.
 */
public final class TocSettingsPanel extends JPanel
{
    private TOCBean tocBean;
    private JLabel showDetailsLabel;
    private JCheckBox showDetailsCheckBox;

    public TocSettingsPanel()
    {
        buildUi();
    }
    
    public final void loadBean(TOCBean tocBean)
    {
        this.tocBean = tocBean;
        // Only the widget is updated; the bean is not changed until saveBean runs.
        showDetailsCheckBox.setSelected(tocBean.showDetails);
    }
    
    public final boolean saveBean()
    {
        boolean ok = true;
        tocBean.showDetails = showDetailsCheckBox.isSelected();
        return ok;
    }

    public final void buildUi()
    {
        showDetailsLabel = new JLabel(Globals.messages.getString("label.toc.showdetailes"));
        showDetailsCheckBox = new JCheckBox();
        
        // One constraints object is reused; GridBagLayout copies it on each add, so later changes
        // affect only later components.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 10, 5);
        
        JPanel topPanel = new JPanel();
		TitledBorder topBorder = BorderFactory.createTitledBorder(Globals.messages.getString("label.tocsettingspanel.toppanel"));
		Border emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		CompoundBorder topBorderCompound = BorderFactory.createCompoundBorder(topBorder, emptyBorder);
        topPanel.setBorder(topBorderCompound);
        topPanel.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The check box sits in column 0, right-aligned and anchored to the line end, so it sits
        // against the label in column 1.
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        showDetailsCheckBox.setHorizontalAlignment(JLabel.RIGHT);
        topPanel.add(showDetailsCheckBox, gridBagConstraints);
        
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        topPanel.add(showDetailsLabel, gridBagConstraints);
        
        // Outer layout: the settings box on top takes the full width, then an empty panel with
        // weighty 1.0 takes the spare height so the box stays at the top.
        setLayout(new java.awt.GridBagLayout());
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // NORTH anchors the box to the top of its cell; fill BOTH and weightx 1.0 stretch it
        // across.
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(topPanel, gridBagConstraints);
        
        // A filler with no content; its only job is to absorb the remaining vertical space.
        JPanel bottomPanel = new JPanel();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(bottomPanel, gridBagConstraints);

        // Called after every component has been added, so the font reaches them all.
        FontUtil.applyFont(this);
    }
}

/*
 * Swing form for editing a DetailsBean through five check boxes for the display flags and a
 * spinner for items per page. The constructor builds the controls; setDetailsBean then copies a
 * bean's values into them, and updateDetailsBean writes the controls back into that same bean, so
 * setDetailsBean must be called first. initComponents lays out labels and controls in a two-column
 * grid inside a titled border and leaves a filler panel underneath.
 */
package app.profiles;

import com.almenix.nfxcomp.faq2.bean.DetailsBean;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Settings panel for editing a DetailsBean.
 * 
 */
public final class DetailsPanel extends JPanel {
  // Show Rating Labels and Checkbox
  private JLabel showRatingLabel;
  private JCheckBox showRatingCheckBox;
  // Show Rating Editor Labels and Checkbox
  private JLabel showRatingEditorLabel;
  private JCheckBox showRatingEditorCheckBox;
  // Show Hits Labels and Checkbox
  private JLabel showHitsLabel;
  private JCheckBox showHitsCheckBox;
  // Show Navigation Labels and Checkbox
  private JLabel showNavigationLabel;
  private JCheckBox showNavigationCheckBox;
  // Show Modified Labels and Checkbox
  private JLabel showModifiedLabel;
  private JCheckBox showModifiedCheckBox;
  // Record per page spinner and labels
  private JLabel recordsPerPageLabel;
  private JSpinner recordsPerPageSpinner;

  /**
   * Held by reference; updateDetailsBean changes this object in place rather than a copy.
   */
  private DetailsBean detailsBean;

  public DetailsPanel() {
    initComponents();
  }

  /**
   * Relies on the controls made by initComponents in the constructor; a null bean throws
   * NullPointerException on the first field read.
   */
  public final void setDetailsBean(DetailsBean bean) {
    this.detailsBean = bean;

    showRatingCheckBox.setSelected(detailsBean.show_rating);
    showHitsCheckBox.setSelected(detailsBean.show_hits);
    showRatingEditorCheckBox.setSelected(detailsBean.show_rating_editor);
    showNavigationCheckBox.setSelected(detailsBean.show_navigation);
    showModifiedCheckBox.setSelected(detailsBean.show_modify);
    // Boxed because the spinner's number model works on Integer values; updateDetailsBean unboxes
    // them again.
    recordsPerPageSpinner.setValue(new Integer(detailsBean.items_per_page));
  }

  /**
   * Always returns true; throws NullPointerException if no bean has been set yet.
   */
  public final boolean updateDetailsBean() {
    detailsBean.show_hits = showHitsCheckBox.isSelected();
    detailsBean.show_navigation = showNavigationCheckBox.isSelected();
    detailsBean.show_rating = showRatingCheckBox.isSelected();
    detailsBean.show_rating_editor = showRatingEditorCheckBox.isSelected();
    detailsBean.show_modify = showModifiedCheckBox.isSelected();
    // The cast holds because the SpinnerNumberModel was built from Integer arguments, so it yields
    // Integer values.
    detailsBean.items_per_page = ((Integer)recordsPerPageSpinner.getValue()).intValue();

    return true;
  }

  /**
   * Initialize the component.
   */
  public final void initComponents() {
    this.showRatingLabel = new JLabel(
        Globals.messages.getString("label.detailes.showrating"));
    this.showRatingEditorLabel = new JLabel(
        Globals.messages.getString("label.detailes.showratingeditor"));

    this.showHitsLabel = new JLabel(
        Globals.messages.getString("label.detailes.showhits"));
    this.recordsPerPageLabel = new JLabel(
        Globals.messages.getString("label.detailes.recordsperpage"));

    this.showModifiedLabel = new JLabel(
        Globals.messages.getString("label.detailes.showmodified"));
    
    this.showNavigationLabel = new JLabel(
        Globals.messages.getString("label.detailes.shownavigation"));

    this.showRatingCheckBox = new JCheckBox();
    this.showRatingEditorCheckBox = new JCheckBox();
    
    this.showHitsCheckBox = new JCheckBox();
    this.showNavigationCheckBox = new JCheckBox();
    
    this.showModifiedCheckBox = new JCheckBox();
    // Initial value 1, minimum 1, no upper bound because the maximum is null, step 1;
    // setDetailsBean replaces the initial value.
    this.recordsPerPageSpinner = new JSpinner(
        new SpinnerNumberModel(1, 1, null, 1));
    // Minimum, preferred and maximum size are all 50 by 20 pixels, so the spinner keeps a fixed
    // width.
    recordsPerPageSpinner.setMinimumSize(new Dimension(50, 20));
    recordsPerPageSpinner.setPreferredSize(new Dimension(50, 20));
    recordsPerPageSpinner.setMaximumSize(new Dimension(50, 20));

    // One constraints object is reused for every add; GridBagLayout copies it at each add, so any
    // field left set carries over to later components until reassigned.
    GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 5);

    // Overall panel for the element editors
    JPanel edits = new JPanel(new GridBagLayout());

    // Check boxes go in column 1 and their labels in column 0 of the same row; rows 0 to 4 hold
    // the flags and row 5 the spinner.
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    showRatingCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    edits.add(showRatingCheckBox, gridBagConstraints);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    edits.add(showRatingLabel, gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 0;
    showRatingEditorCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    edits.add(showRatingEditorCheckBox, gridBagConstraints);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    edits.add(showRatingEditorLabel, gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 0;
    showHitsCheckBox.setHorizontalAlignment(SwingConstants.LEFT);    
    edits.add(showHitsCheckBox, gridBagConstraints);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    edits.add(showHitsLabel, gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.weightx = 0;
    showNavigationCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    edits.add(showNavigationCheckBox, gridBagConstraints);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    edits.add(showNavigationLabel, gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.weightx = 0;
    showModifiedCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
    edits.add(showModifiedCheckBox, gridBagConstraints);
    
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    edits.add(showModifiedLabel, gridBagConstraints);
    
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.weightx = 0;
    edits.add(recordsPerPageLabel, gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    edits.add(recordsPerPageSpinner, gridBagConstraints);

    setLayout(new java.awt.GridBagLayout());
    
    // A titled border from the settings label, with 5 pixels of empty padding inside it.
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(
            Globals.messages.getString("label.menu.settings")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    // Constraints for the layout
    gridBagConstraints.gridx = 0;
    // Still carries the insets 0, 5, 10, 5 from the inner grid; anchor, fill and weight are
    // replaced for the outer layout.
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    add(edits, gridBagConstraints);

    // Empty pane to keep the layout stacking correctly
    gridBagConstraints.gridx = 0;
    // This filler takes all the vertical weight, so the edit grid stays at the top instead of
    // being centered.
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(new JPanel(), gridBagConstraints);

    // Apply the plain font to all child components.
    FontUtil.applyFont(this);
  }
}

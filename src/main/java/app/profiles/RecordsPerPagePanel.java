package app.profiles;

import com.almenix.nfxcomp.faq2.bean.AdminBean;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * RecordsPerPagePanel lets the user select the number of records
 * to be shown on each page.
 */
public final class RecordsPerPagePanel
    extends JPanel {
	
  private AdminBean adminBean;
  private JSpinner recordsSpinner;
  private JLabel label;

  public RecordsPerPagePanel() {
    buildLayout();
  }

  public final void setAdminBean(AdminBean adminBean) {
    this.adminBean = adminBean;
    recordsSpinner.setValue(new Integer(adminBean.items_per_page));
  }

  public final boolean applyToBean() {
    adminBean.items_per_page = ( (Integer) recordsSpinner.getValue()).intValue();
    return true;
  }

  public final void buildLayout() {
    label = new JLabel(Globals.messages.getString("label.detailes.recordsperpage"));
    recordsSpinner = new JSpinner(new SpinnerNumberModel(1, 1, null, 1));
    recordsSpinner.getEditor().setMinimumSize(new Dimension(30, 15));
    recordsSpinner.getEditor().setPreferredSize(new Dimension(30,15));

    //set properties for header panel controls
    GridBagConstraints gb = new GridBagConstraints();
    gb.anchor = GridBagConstraints.LINE_START;
    gb.fill = GridBagConstraints.BOTH;
    gb.insets = new Insets(0, 5, 10, 5);

    //create the header panel at the top
    JPanel pnlHeader = new JPanel();
    pnlHeader.setLayout(new GridBagLayout());
    //add the controls to header panel
    gb.gridx = 0;
    gb.gridy = 0;
    pnlHeader.add(label, gb);
    gb.gridx = 1;
    gb.gridy = 0;
    pnlHeader.add(recordsSpinner, gb);

    //add panels to contents
    this.setLayout(new GridBagLayout());
    gb.gridx = 0;
    gb.gridy = 0;
    gb.anchor = GridBagConstraints.NORTH;
    gb.fill = GridBagConstraints.BOTH;
    gb.weightx = 1.0;
    gb.ipady = 80;
    this.add(pnlHeader, gb);

    // create a dummy panel for filling out the space
    gb.gridx = 0;
    gb.gridy = 1;
    gb.weightx = 1.0;
    gb.weighty = 1.0;
    this.add(new JPanel(), gb);
    FontUtil.applyFont(this);
  }

}

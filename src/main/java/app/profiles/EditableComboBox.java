/*
 * Editable combo box that can register itself with an autocomplete handler and insert strings in
 * case-insensitive order.
 */
package app.profiles;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class EditableComboBox extends JComboBox {
	private static final long serialVersionUID = 6459760395025852411L;

	public EditableComboBox(AutoCompleteHandler acHandler) {
	  setEditable(true);
	  if (acHandler != null)
	    acHandler.addComboBox(this);
	}

	public final void addItemSorted(String item, boolean sorted) {
	  if (!sorted) {
	    super.addItem(item);
	    return;
	  }

	  ComboBoxModel model = getModel();
	  DefaultComboBoxModel dcbModel = (DefaultComboBoxModel)model;
	  int size = dcbModel.getSize();
	  if (size == 0) {
	    dcbModel.addElement(item);
	    return;
	  }

	  int pos = 0;
	  // Finds the last element not greater than item, ignoring case, and inserts just after it.
	  // For example, [apple, cherry] plus "Banana" inserts at 1. It assumes a DefaultComboBoxModel
	  // of sorted Strings.
	  for (int i = size - 1; i >= 0; i--) {
	    Object itItem = dcbModel.getElementAt(i);
	    int comp = item.compareToIgnoreCase((String)itItem);
	    if (comp >= 0) {
	      pos = i + 1;
	      break;
	    }
	  }

	  if (pos == dcbModel.getSize()) {
	    dcbModel.addElement(item);
	    return;
	  }

	  dcbModel.insertElementAt(item, pos);
	}

	public final void setSelectedItem(Object anObject) {
	  // Clearing first makes the next call always a change, even when anObject equals the current
	  // selection.
	  super.setSelectedItem(null);
	  super.setSelectedItem(anObject);
	}
}

package app.profiles;

/**
 * Editable combo box backed by the shared style chooser.
 *
 */
public final class EditablePane extends EditableComboBox {

	private static final long serialVersionUID = -1746631324907266842L;

	public EditablePane() {
    super(Globals.styleChooser);

    setEditable(true);
  }
}

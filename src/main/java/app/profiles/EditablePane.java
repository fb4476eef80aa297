package app.profiles;

/**
 * Editable combo box backed by the global registry.
 *
 */
public final class EditablePane extends EditableComboBox {

	private static final long serialVersionUID = -1746631324907266842L;

	public EditablePane() {
    super(Globals.registry);

    setEditable(true);
  }
}

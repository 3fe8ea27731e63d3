package unnamed;

public abstract class FormBase extends ValueField {
	public FormBase(String label, String text, int style, int layout) {
		super(label, text, style, layout, Navigator.textFieldStyle);
	}

	/**
	 * Alias of getString for subclasses.
	 */
	public String getText() {
		return getString();
	}
}

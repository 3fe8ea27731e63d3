package unnamed;

/**
 * A text field of the forms, in their text-field style: the base of the input fields each form
 * shows (AccountPinField, AmountInputField, ...). maxSize and constraints are ValueField's.
 */
public abstract class FieldBase extends ValueField {
	public FieldBase(String label, String text, int maxSize, int constraints) {
		// Passes the shared Navigator.textFieldStyle, so every subclass starts with the same
		// style.
		super(label, text, maxSize, constraints, Navigator.textFieldStyle);
	}

	/**
	 * Alias of getString for subclasses.
	 */
	public String getText() {
		return getString();
	}
}

/*
 * Lazily created singleton text field for a new account's four-character PIN. show clears it and
 * adds it to a form, and validate checks the entry and reports any problem over that form. show or
 * createInstance must run before validate, which uses instance directly.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class NewAccountPinField extends FieldBase {
	public static NewAccountPinField instance;

	public NewAccountPinField(String label, String text, int maxSize, int constraints) {
		super(label, text, maxSize, constraints);
	}

	public static void createInstance() {
		// Four-character masked numeric field.
		instance = new NewAccountPinField(LocaleManager.getBundle().newAccountPinLabel,
				"", 4, TextField.PASSWORD | TextField.NUMERIC);
	}

	public static void show(KeyboardForm folder) {
		if (instance == null)
			createInstance();
		// The form must implement ItemActionListener, or this cast throws ClassCastException.
		instance.setItemCommandListener((ItemActionListener) folder);
		instance.setString("");
		folder.addItem(instance);
	}

	public static boolean validate(KeyboardForm folder) {
		// Length is checked before digits, so "12" reports the length rule and "12a4" the digit
		// rule.
		if (instance.getText().length() != 4) {
			AppState.showMessageWithTitle(
					LocaleManager.getBundle().newAccountPinLabel,
					LocaleManager.getBundle().digitsRequirement("4",
							"\ufb7c\ufeec\ufe8e\ufead"),
					folder);
			return false;
		}
		if (!Strings.isDigits(instance.getText())) {
			AppState.showMessageWithTitle(
					LocaleManager.getBundle().newAccountPinLabel,
					LocaleManager.getBundle().amountDigitsError,
					folder);
			return false;
		}
		return true;
	}
}

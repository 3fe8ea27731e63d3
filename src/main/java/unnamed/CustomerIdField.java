/*
 * Keeps one shared 10-character numeric field that show clears and adds to a form, and that
 * validate checks before a send. validate reports an empty field first and non-digit text second,
 * returning false after it shows the message.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class CustomerIdField extends FieldBase {

    public static CustomerIdField instance;
	
	public CustomerIdField(String name, String text, int width, int flags) {
		super(name, text, width, flags);
	}
    
	public static void init() {
		instance = new CustomerIdField(LocaleManager.getBundle().textFieldTitle,"", 10, TextField.NUMERIC);
	}
    
	public static void show(KeyboardForm previous) {
		if (instance == null) {
			init();
		}
		
		// The form passed in receives the field's item commands, so it must implement
		// ItemActionListener.
		instance.setItemCommandListener((ItemActionListener) previous);
		instance.setText("");
		previous.addItem(instance);
	}

	public static boolean validate(KeyboardForm form) {
		if (instance.getText() == null || "".equals(instance.getText())) {
			AppState.showMessageWithTitle(LocaleManager.getBundle().textFieldTitle, LocaleManager.getBundle().requiredMessage, form);
			return false;
		}
		
		if (!Strings.isDigits(instance.getText())) {
			AppState.showMessageWithTitle(LocaleManager.getBundle().textFieldTitle, LocaleManager.getBundle().amountDigitsError, form);
			return false;
			
		}
		return true;
	}
    
}

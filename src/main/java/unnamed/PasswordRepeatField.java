package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Numeric password field used for repeating the new pin.
 *
 */
public class PasswordRepeatField extends FieldBase {

    /**
     * The shared field instance.
     */
    public static PasswordRepeatField instance;

    /**
     * Creates the shared field instance, as long as the new pin field.
     */
    public static void createInstance() {
        // The field is built with the program-password label and a 9-character limit. start
        // relabels it and sets the limit to 6 for the mobile bank PIN.
        instance = new PasswordRepeatField(LocaleManager.getBundle().pinPromptWithValue(false,
                LocaleManager.getBundle().newPrefix, LocaleManager.getBundle().repetitionPrefix),
                "", 9, TextField.PASSWORD | TextField.NUMERIC);
    }

    public PasswordRepeatField(String name, String value, int maxSize, int constraints) {
        super(name, value, maxSize, constraints);
    }

    /**
     * Clears the field and appends it to the form.
     *
     * @param form form.
     */
    public static void attach(KeyboardForm form) {
        if (instance == null) {
            // The field is created on first attach, so its label comes from the bundle active at
            // that moment.
            createInstance();
        }
        instance.setItemCommandListener(form);
        // The field is cleared on every attach so a value typed earlier is not submitted again.
        instance.setString("");
        form.addItem(instance);
    }
}

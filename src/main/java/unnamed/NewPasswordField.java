package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Numeric password field used for entering the new pin.
 *
 */
public class NewPasswordField extends FieldBase {

    /**
     * The shared field instance.
     */
    public static NewPasswordField instance;

    /**
     * Creates the shared field instance.
     */
    public static void createInstance() {
        // Up to nine digits, masked. The label is built once, when the field is first created.
        instance = new NewPasswordField(
                LocaleManager.getBundle().pinPrompt(false, LocaleManager.getBundle().newPrefix),
                "", 9, TextField.PASSWORD | TextField.NUMERIC);
    }

    /**
     * Creates a field.
     *
     * @param name for the field
     * @param value of the field
     * @param maxSize passed on to the base field.
     * @param constraints passed on to the base field.
     */
    public NewPasswordField(String name, String value, int maxSize, int constraints) {
        super(name, value, maxSize, constraints);
    }

    /**
     * Clears the field and appends it to the form.
     *
     * @param form form.
     */
    public static void attach(KeyboardForm form) {
        if (instance == null) {
            createInstance();
        }
        // Unlike the other PIN fields, the form is passed on without a cast to ItemActionListener.
        instance.setItemCommandListener(form);
        // The previous entry is cleared every time the field is attached.
        instance.setString("");
        form.addItem(instance);
    }
}

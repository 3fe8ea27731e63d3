/*
 * Keeps one shared masked numeric field of up to 9 characters for the previous PIN. show creates
 * it on first use, sends its commands to the form, clears its text and adds it to the form.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class PreviousPasswordField extends FieldBase {
    public static PreviousPasswordField instance;

    public PreviousPasswordField(String label, String text, int maxSize, int constraints) {
        super(label, text, maxSize, constraints);
    }

    public static void createInstance() {
        // The label comes from the bundle's pinPrompt, called with false and the previous-prefix
        // text.
        instance = new PreviousPasswordField(LocaleManager.getBundle().pinPrompt(false, LocaleManager.getBundle().previousPrefix), "", 9, TextField.PASSWORD | TextField.NUMERIC);
    }

    public static void show(KeyboardForm form) {
        if (instance == null) {
            createInstance();
        }
        instance.setItemCommandListener((ItemActionListener) form);
        instance.setText("");
        form.addItem(instance);
    }
}

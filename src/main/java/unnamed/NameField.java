/*
 * Keeps one shared free-text field of up to 35 characters for entering a name. show creates it on
 * first use, sends its commands to the form, clears it and adds it, and validateName checks what
 * was typed.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class NameField extends FieldBase {
    public static NameField instance;

    public NameField(String label, String text, int maxSize, int constraints) {
        super(label, text, maxSize, constraints);
    }

    public static void createInstance() {
        instance = new NameField(LocaleManager.getBundle().nameTitle, "", 35, TextField.ANY);
    }

    public static void show(KeyboardForm form) {
        if (instance == null) {
            createInstance();
        }
        instance.setItemCommandListener((ItemActionListener) form);
        instance.setText("");
        form.addItem(instance);
    }

    /**
     * A name passes only if it is non-empty, has no comma and does not end with a space: "Ann Lee"
     * passes, while "Lee, Ann" and "Ann " show the invalid-data message.
     */
    public static boolean validateName(KeyboardForm form) {
        if (instance.getString() != null && instance.getString().length() != 0 && instance.getString().indexOf(",") == -1 && !instance.getString().endsWith(" ")) {
            return true;
        }
        AppState.showMessageWithTitle(LocaleManager.getBundle().nameTitle, LocaleManager.getBundle().invalidDataError, form);
        return false;
    }
}

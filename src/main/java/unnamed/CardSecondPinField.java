/*
 * Keeps one shared numeric password field for the card's second PIN. It adds that field to a
 * KeyboardForm on demand and checks its text, showing a localized message on the form when the
 * check fails.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class CardSecondPinField extends FieldBase {

    public static CardSecondPinField instance;

    public CardSecondPinField(String title, String text, int maxSize, int constraints) {
        super(title, text, maxSize, constraints);
    }

    public static void createInstance() {
        // The prompt comes from the current locale bundle. The field holds at most 12 characters,
        // which matches the upper bound checked in isValid.
        instance = new CardSecondPinField(LocaleManager.getBundle().cardSecondPinPrefix, "", 12, TextField.PASSWORD | TextField.NUMERIC);
    }

    public static void show(KeyboardForm form) {
        if (CardSecondPinField.instance == null) {
            createInstance();
        }
        // The form must also implement ItemActionListener, or this cast throws ClassCastException.
        // The text is then cleared so that a value from an earlier use does not reappear.
        CardSecondPinField.instance.setItemCommandListener((ItemActionListener) form);
        CardSecondPinField.instance.setText("");
        form.addItem(CardSecondPinField.instance);
    }

    /**
     * Expects instance to exist already, as it does after show. A length of 5 to 12 inclusive goes
     * on to the digit check: "12345" returns true, "12a45" shows the invalid PIN message, and
     * "1234" shows the length requirement.
     */
    public static boolean isValid(KeyboardForm form) {
        if (instance.getText().length() >= 5 && instance.getText().length() <= 12) {
            if (!Strings.isDigits(instance.getText())) {
                AppState.showMessage(LocaleManager.getBundle().invalidCardPinMessage(instance.getText()), form);
                return false;
            }
            return true;
        }
        AppState.showMessageWithTitle(LocaleManager.getBundle().cardSecondPinPrefix, LocaleManager.getBundle().digitsRequirement("between 5 to 12", "\ufe91\ufef4\ufee6 \ufb58\ufee8\ufe9e \ufe97\ufe8e \ufea9\ufeed\ufe8d\ufeaf\ufea9\ufee9"), form);
        return false;
    }
}

package unnamed;

public class NumberField extends FormBase {
    public static NumberField instance;

    public NumberField(String label, String text, int modeText, int modeInput) {
        super(label, text, modeText, modeInput);
    }

    public static void createInstance() {
        String text = new StringBuffer().append(LocaleManager.getBundle().numberTitle).append(" ").append(LocaleManager.getBundle().numberTitleExtra).toString();
        // Language 3 puts the extra title text before the main title; all other languages put it
        // after.
        if (LocaleManager.getLanguage() == 3) {
            text = new StringBuffer().append(LocaleManager.getBundle().numberTitleExtra).append(" ").append(LocaleManager.getBundle().numberTitle).toString();
        }
        instance = new NumberField(text, "", 15, 2);
    }

    public static void show(KeyboardForm form) {
        if (instance == null) {
            createInstance();
        }
        instance.setListener((ItemActionListener) form);
        instance.setText("");
        form.onResult(instance);
    }

    /**
     * At most 15 characters keeps the digits within long range (up to 999,999,999,999,999), so
     * parseLong cannot overflow. The null check runs after length() and so never guards anything;
     * a null text throws first.
     */
    public static boolean validateNumber(KeyboardForm form) {
        String value = instance.getText();
        if (value.length() > 15 || value == null || "".equals(value)) {
            MessageBox.show(LocaleManager.getBundle().numberTitle, LocaleManager.getBundle().invalidValueText, form);
            return false;
        } else if (!Strings.isDigits(value)) {
            MessageBox.show(LocaleManager.getBundle().numberTitle, LocaleManager.getBundle().digitsOnlyText, form);
            return false;
        } else if (Amount.of(Long.parseLong(value)).signum() != 0) {
            return true;
        } else {
            MessageBox.show(LocaleManager.getBundle().numberTitle, LocaleManager.getBundle().invalidValueText, form);
            return false;
        }
    }
}

package unnamed;

public class CodeField2 extends FormBase {
    public static CodeField2 instance;

    public CodeField2(String label, String text, int modeText, int modeInput) {
        super(label, text, modeText, modeInput);
    }

    public static void createInstance() {
        instance = new CodeField2(LocaleManager.getBundle().codeTitle, "", 6, 65538);
    }

    public static void show(KeyboardForm form) {
        if (instance == null) {
            createInstance();
        }
        instance.setListener((ItemActionListener) form);
        instance.setText("");
        form.onResult(instance);
    }

    public static boolean validateCode(KeyboardForm form) {
        // Requires exactly 6 characters, and all of them must be digits.
        if (instance.getText().length() != 6) {
            MessageBox.show(LocaleManager.getBundle().codeTitle, LocaleManager.getBundle().formatMessage("6", "\ufeb7\ufeb6"), form);
            return false;
        } else if (Strings.isDigits(instance.getText())) {
            return true;
        } else {
            MessageBox.show(LocaleManager.getBundle().codeTitle, LocaleManager.getBundle().digitsOnlyText, form);
            return false;
        }
    }
}

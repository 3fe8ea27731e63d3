package unnamed;

public class ChoiceField extends FormBase {
    public static ChoiceField instance;

    public ChoiceField(String label, String text, int modeText, int modeInput) {
        super(label, text, modeText, modeInput);
    }

    public static void createInstance() {
        // Allows up to 9 characters.
        instance = new ChoiceField(LocaleManager.getBundle().formatText(false, LocaleManager.getBundle().choiceTitle), "", 9, 65538);
    }

    public static void show(KeyboardForm form) {
        if (instance == null) {
            createInstance();
        }
        instance.setListener((ItemActionListener) form);
        instance.setText("");
        form.onResult(instance);
    }
}

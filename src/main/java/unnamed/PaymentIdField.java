package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The optional payment ID field of the IBAN transfer form, kept as a single shared instance.
 */
public class PaymentIdField extends ValueField {
    /** The shared field. */
    public static PaymentIdField instance;

    /**
     * Creates a new instance of PaymentIdField.
     *
     * @param label item label
     * @param text the initial text
     * @param maxSize the most characters it takes
     * @param constraints the TextField constraints
     */
    public PaymentIdField(String label, String text, int maxSize, int constraints) {
        super(label, text, maxSize, constraints, Navigator.itemStyle);
    }

    /**
     * Creates the shared field.
     */
    public static void createInstance() {
        // Takes up to 35 characters of any input. The label comes from the bundle in use when the
        // instance is first built, and later shows reuse that label.
        instance = new PaymentIdField(LocaleManager.getBundle().paymentIdOptionalLabel, "", 35, TextField.ANY);
    }

    /**
     * Adds the field to the given form, with the form set as the field's
     * listener.
     *
     * @param form the form
     */
    public static void show(KeyboardForm form) {
        if (instance == null) {
            createInstance();
        }

        // Every show rebinds the listener to the new form and clears the text, so nothing typed on
        // an earlier form carries over.
        instance.setItemCommandListener((ItemActionListener) form);
        instance.setText("");
        form.addItem(instance);
    }
}

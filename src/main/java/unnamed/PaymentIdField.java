package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Represents a menu item kept as a single shared instance.
 */
public class PaymentIdField extends ValueField {
    /** The singleton itemcommand */
    public static PaymentIdField instance;

    /**
     * Creates a new instance of PaymentIdField.
     *
     * @param label item label
     * @param customSpecification custom specification
     * @param location location flags
     * @param layout layout of the item
     */
    public PaymentIdField(String label, String customSpecification, int location, int layout) {
        super(label, customSpecification, location, layout, Navigator.itemStyle);
    }

    /**
     * Creates the singleton instance of the menu item.
     */
    public static void createInstance() {
        instance = new PaymentIdField(LocaleManager.getBundle().paymentIdOptionalLabel, "", 35, TextField.ANY);
    }

    /**
     * Adds the menu item to the given form, with the form set as the item's
     * listener.
     *
     * @param form the form
     */
    public static void show(KeyboardForm form) {
        if (instance == null) {
            createInstance();
        }

        instance.setItemCommandListener((ItemActionListener) form);
        instance.setText("");
        form.addItem(instance);
    }
}

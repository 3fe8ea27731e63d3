package unnamed;

/**
 * Choice list of the account types.
 *
 */
public class OptionList extends ChoiceList {

    /**
     * Variable for OptionList instance.
     */
    public static OptionList instance;

    /**
     * Default constructor.
     *
     * @param string text to be used.
     * @param voucherinvoice int
     * @param items string array.
     */
    public OptionList(String string, int voucherinvoice, String[] items) {
        super(string, voucherinvoice, items, null, DisplayManager.choiceListStyle);
    }

    /**
     * Creates the list or clears it, then fills it again.
     */
    public static void rebuild() {
        if (instance == null) {
            instance = new OptionList(Strings.getBundle().accountTypeLabel,
                    4, new String[]{});
        } else {
            instance.deleteAll();
            instance.setLabel(Strings.getBundle().accountTypeLabel);
        }
        fillItems();
    }

    /**
     * Appends the list to the form.
     * @param form form.
     */
    public static void attach(KeyboardForm form) {
        if (instance == null) {
            rebuild();
        }
        form.append(instance);
    }

    /**
     * Adds the options available for the configured bank.
     */
    private static void fillItems() {
        if ("DAY".equals(Config.binCode)) {
            instance.append(Strings.getBundle().accountTypeDeposit,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeSaving,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeLoan,
                    null, DisplayManager.optionStyle);
        } else if ("AYANDEH".equals(Config.binCode)) {
            instance.append(Strings.getBundle().accountTypeDeposit,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeCheck,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeSaving,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeLoan,
                    null, DisplayManager.optionStyle);
        } else if ("BSI".equals(Config.binCode)) {
            instance.append(Strings.getBundle().accountTypeDeposit,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeSaving,
                    null, DisplayManager.optionStyle);
        } else if ("BMI".equals(Config.binCode)) {
            instance.append(Strings.getBundle().accountTypeDeposit,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeCheck,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeSaving,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeLoan,
                    null, DisplayManager.optionStyle);
        } else {
            instance.append(Strings.getBundle().accountTypeDeposit,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeCheck,
                    null, DisplayManager.optionStyle);
            instance.append(Strings.getBundle().accountTypeSaving,
                    null, DisplayManager.optionStyle);
        }
    }

    /**
     * The method for the getSelectedType.
     * @return the selected type.
     */
    public static int getSelectedType() {
        int selectedIndex = instance.getSelectedIndex();
        // map the selected text to a fixed type number
        if (instance.getString(selectedIndex).equals(
                Strings.getBundle().accountTypeDeposit)) {
            return 0;
        } else if (instance.getString(selectedIndex).equals(
                Strings.getBundle().accountTypeCheck)) {
            return 1;
        } else if (instance.getString(selectedIndex).equals(
                Strings.getBundle().accountTypeSaving)) {
            return 2;
        } else {
            return 3;
        }
    }
}

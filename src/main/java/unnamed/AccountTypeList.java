/*
 * Builds one shared popup list of account types whose entries depend on AppConfig.binCode, and
 * turns the user's pick back into a fixed type number. rebuild creates or clears the single
 * instance and refills it from the current locale bundle. attach builds the list on first use and
 * adds it to a form. getSelectedType matches the selected item's text against the bundle labels,
 * so the list must have been filled from the same bundle that is active when it is read.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

/**
 * Choice list of the account types.
 *
 */
public class AccountTypeList extends ChoiceList {

    /**
     * Variable for AccountTypeList instance.
     */
    public static AccountTypeList instance;

    /**
     * Default constructor.
     *
     * @param label the label.
     * @param choiceType the Choice type.
     * @param items string array.
     */
    public AccountTypeList(String label, int choiceType, String[] items) {
        super(label, choiceType, items, null, Navigator.choiceListStyle);
    }

    /**
     * Creates the list or clears it, then fills it again.
     */
    public static void rebuild() {
        // The first call creates the list with no items; later calls reuse the same object, so a
        // form that already holds it shows the refilled entries.
        if (instance == null) {
            instance = new AccountTypeList(LocaleManager.getBundle().accountTypePrefix,
                    Choice.POPUP, new String[]{});
        } else {
            // Clearing first keeps a second rebuild from duplicating every entry, and resetting
            // the label picks up the current bundle's prefix.
            instance.removeAll();
            instance.setLabel(LocaleManager.getBundle().accountTypePrefix);
        }
        fillItems();
    }

    /**
     * Appends the list to the form.
     * @param form form.
     */
    public static void attach(KeyboardForm form) {
        // This builds the list only when it does not exist yet; an existing instance is added with
        // the entries from its last rebuild.
        if (instance == null) {
            rebuild();
        }
        form.addItem(instance);
    }

    /**
     * Adds the options available for the configured bank.
     */
    private static void fillItems() {
        // Each bin code gets its own set and order of entries; for example "DAY" gives core, core
        // loan, branch loan, and an unknown code gives core, branch, core loan. Order only affects
        // display, because getSelectedType matches text, not position.
        if ("DAY".equals(AppConfig.binCode)) {
            instance.append(LocaleManager.getBundle().coreAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().coreLoanAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().branchLoanAccountLabel,
                    null, Navigator.optionStyle);
        } else if ("AYANDEH".equals(AppConfig.binCode)) {
            instance.append(LocaleManager.getBundle().coreAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().branchAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().coreLoanAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().branchLoanAccountLabel,
                    null, Navigator.optionStyle);
        } else if ("BSI".equals(AppConfig.binCode)) {
            instance.append(LocaleManager.getBundle().coreAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().coreLoanAccountLabel,
                    null, Navigator.optionStyle);
        } else if ("BMI".equals(AppConfig.binCode)) {
            instance.append(LocaleManager.getBundle().coreAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().branchAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().coreLoanAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().branchLoanAccountLabel,
                    null, Navigator.optionStyle);
        } else {
            instance.append(LocaleManager.getBundle().coreAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().branchAccountLabel,
                    null, Navigator.optionStyle);
            instance.append(LocaleManager.getBundle().coreLoanAccountLabel,
                    null, Navigator.optionStyle);
        }
    }

    /**
     * The method for the getSelectedType.
     * @return the selected type.
     */
    public static int getSelectedType() {
        // The type numbers are core 0, branch 1, core loan 2 and 3 for any other text. The branch
        // loan label therefore gives 3 even when it sits at index 2, as in the "DAY" list.
        int selectedIndex = instance.getSelectedIndex();
        // map the selected text to a fixed type number
        if (instance.getItemText(selectedIndex).equals(
                LocaleManager.getBundle().coreAccountLabel)) {
            return 0;
        } else if (instance.getItemText(selectedIndex).equals(
                LocaleManager.getBundle().branchAccountLabel)) {
            return 1;
        } else if (instance.getItemText(selectedIndex).equals(
                LocaleManager.getBundle().coreLoanAccountLabel)) {
            return 2;
        } else {
            return 3;
        }
    }
}

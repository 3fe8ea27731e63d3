package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The IBAN entry of the PAYA transfer form: after the fixed "IR", 2 check digits, 5 groups of 4
 * digits and a 2-digit tail, each in its own numeric field. The fields are built once per theme
 * (clearAll drops them so the next populateForm rebuilds them with the current styles).
 */
public class IbanInput {
    /**
     * Null until populateForm runs, and again after clearAll. The static getters and validate
     * dereference it without a check, so they may be called only after populateForm.
     */
    public static IbanInput instance;

    private ValueField checkDigits;
    private ValueField group1;
    private ValueField group2;
    private ValueField group3;
    private ValueField group4;
    private ValueField group5;
    private ValueField tail;

    /**
     * Styles are read once, when the instance is built. A theme change reaches these fields only
     * after clearAll and the next populateForm. Only the check-digit field carries a label.
     */
    private IbanInput() {
        checkDigits = new ValueField(LocaleManager.getBundle().ibanCodeLabel, "", 2, TextField.NUMERIC,
                Navigator.getStyle("textFieldStyleIBANIR"));
        Style groupStyle = Navigator.getStyle("textFieldStyle4Digit");
        group1 = new ValueField("", "", 4, TextField.NUMERIC, groupStyle);
        group2 = new ValueField("", "", 4, TextField.NUMERIC, groupStyle);
        group3 = new ValueField("", "", 4, TextField.NUMERIC, groupStyle);
        group4 = new ValueField("", "", 4, TextField.NUMERIC, groupStyle);
        group5 = new ValueField("", "", 4, TextField.NUMERIC, groupStyle);
        tail = new ValueField("", "", 2, TextField.NUMERIC, groupStyle);
    }

    public static void clearAll() {
        instance = null;
    }

    /**
     * Appends the seven fields to the form, with the form as their listener.
     */
    public static void populateForm(KeyboardForm form) {
        if (instance == null) {
            instance = new IbanInput();
        }
        ValueField[] fields = instance.getFields();
        for (int i = 0; i < fields.length; i++) {
            fields[i].setItemCommandListener(form);
            form.addItem(fields[i]);
        }
    }

    private ValueField[] getFields() {
        // The order is the IBAN left to right: check digits, five groups, then the tail. validate
        // and setFromString both depend on this order.
        return new ValueField[] {checkDigits, group1, group2, group3, group4, group5, tail};
    }

    /**
     * Every field full (2, 4 x 5, 2) and digits only, and the check digits matching the mod-97
     * value of the rest (AppState.ibanCheckDigits); else a message over the form and false.
     */
    public static boolean validate(KeyboardForm form) {
        ValueField[] fields = instance.getFields();
        String bban = "";
        for (int i = 0; i < fields.length; i++) {
            String value = fields[i].getString();
            // The field's max size is the exact length required (2, 4 or 2), so an empty or partly
            // filled field fails, as does any non-digit.
            if (value.length() != fields[i].getMaxSize() || !Strings.isDigits(value)) {
                AppState.showMessageWithTitle(LocaleManager.getBundle().ibanCodeLabel,
                        LocaleManager.getBundle().ibanFormatError, form);
                return false;
            }
            // Index 0 holds the check digits, so it is left out. bban becomes 5 x 4 + 2 = 22
            // digits.
            if (i > 0) {
                bban += value;
            }
        }
        if (!AppState.ibanCheckDigits(bban).equals(getCheckDigitsText())) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().ibanCodeLabel,
                    LocaleManager.getBundle().getText("iban.invalid", null, LocaleManager.getLanguage()), form);
            return false;
        }
        return true;
    }

    public static String getCheckDigitsText() {
        return instance.checkDigits.getString();
    }

    public static String getGroup1Text() {
        return instance.group1.getString();
    }

    public static String getGroup2Text() {
        return instance.group2.getString();
    }

    public static String getGroup3Text() {
        return instance.group3.getString();
    }

    public static String getGroup4Text() {
        return instance.group4.getString();
    }

    public static String getGroup5Text() {
        return instance.group5.getString();
    }

    public static String getTailText() {
        return instance.tail.getString();
    }

    public static ValueField getCheckDigits() {
        return instance.checkDigits;
    }

    public static ValueField getGroup1() {
        return instance.group1;
    }

    public static ValueField getGroup2() {
        return instance.group2;
    }

    public static ValueField getGroup3() {
        return instance.group3;
    }

    public static ValueField getGroup4() {
        return instance.group4;
    }

    public static ValueField getGroup5() {
        return instance.group5;
    }

    public static ValueField getTail() {
        return instance.tail;
    }

    /**
     * Only the texts are emptied. The same field objects stay on the form.
     */
    public void clearValues() {
        ValueField[] fields = getFields();
        for (int i = 0; i < fields.length; i++) {
            fields[i].setString("");
        }
    }

    /**
     * A stored IBAN ("IR" and 24 digits, as the "ibd" records keep it); else a message over the
     * form and false.
     */
    public boolean checkString(String iban, KeyboardForm form) {
        if (iban == null || !iban.startsWith("IR")) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().ibanCodeLabel,
                    LocaleManager.getBundle().ibanPrefixError, form);
            return false;
        }
        // 26 is "IR" plus 24 digits, the sum 2 + 5 x 4 + 2 of the field sizes. This keeps every
        // substring in setFromString within range.
        if (iban.length() != 26 || !Strings.isDigits(iban.substring(2))) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().ibanCodeLabel,
                    LocaleManager.getBundle().ibanFormatError, form);
            return false;
        }
        return true;
    }

    /**
     * Splits a checked IBAN into the fields.
     */
    public void setFromString(String iban) {
        ValueField[] fields = getFields();
        // Starts after "IR". Check digits take chars 2 to 4, group 1 takes 4 to 8, and so on up to
        // the tail at 24 to 26.
        int pos = 2;
        for (int i = 0; i < fields.length; i++) {
            int end = pos + fields[i].getMaxSize();
            fields[i].setString(iban.substring(pos, end));
            pos = end;
        }
    }
}

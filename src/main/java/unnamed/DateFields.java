package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The three-part date entry (day, month and year of the Shamsi calendar) used by the cheque due
 * date (chd) and the charge-on-date (scd) requests. The parts are returned year first, so that
 * getYear() + getMonth() + getDay() is the sortable yyyymmdd form the replies also use.
 */
public class DateFields
{
    private static ValueField dayField;
    private static ValueField monthField;
    private static ValueField yearField;

    /**
     * Creates the fields on first use and clears them on every later call.
     */
    public static void init()
    {
        if (dayField == null) {
            // Day and month take up to 2 characters and year up to 4, numeric only.
            dayField = new ValueField(LocaleManager.getBundle().dayUnitLabel, "", 2, TextField.NUMERIC, Navigator.textFieldStyle);
            monthField = new ValueField(LocaleManager.getBundle().monthUnitLabel, "", 2, TextField.NUMERIC, Navigator.textFieldStyle);
            yearField = new ValueField(LocaleManager.getBundle().yearUnitLabel, "", 4, TextField.NUMERIC, Navigator.textFieldStyle);
        }
        dayField.setString("");
        monthField.setString("");
        yearField.setString("");
    }

    /**
     * Appends the prompt with the format hint, then the day, month and year fields.
     */
    public static void show(KeyboardForm form)
    {
        // Unlike init, show does not clear the fields, so earlier input stays.
        if (dayField == null) {
            init();
        }
        // A new prompt block is added on each call.
        form.addItem(new TextBlock("", LocaleManager.getBundle().enterDatePrompt + " " + LocaleManager.getBundle().dateFormatHint, Navigator.noteLabelStyle));
        dayField.setItemCommandListener((ItemActionListener) form);
        monthField.setItemCommandListener((ItemActionListener) form);
        yearField.setItemCommandListener((ItemActionListener) form);
        form.addItem(dayField);
        form.addItem(monthField);
        form.addItem(yearField);
    }

    /**
     * A date is valid when the day is 1 to 31, the month 1 to 12 and the year has four digits.
     * With required false, three empty parts also pass. Otherwise invalidDateText is shown over the
     * form.
     */
    public static boolean validate(KeyboardForm form, boolean required)
    {
        String day = dayField.getString();
        String month = monthField.getString();
        String year = yearField.getString();
        if (!required && day.length() == 0 && month.length() == 0 && year.length() == 0) {
            return true;
        }
        // Empty parts are caught first and digits are checked before parseInt, so parseInt never
        // gets an empty or non-digit string. Each part is checked on its own, so day 31 passes
        // with any month.
        if (day.length() == 0 || month.length() == 0 || year.length() != 4
                || !Strings.isDigits(day) || !Strings.isDigits(month) || !Strings.isDigits(year)
                || Integer.parseInt(day) < 1 || Integer.parseInt(day) > 31
                || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12) {
            AppState.showMessageWithTitle(LocaleManager.getBundle().enterDatePrompt, LocaleManager.getBundle().invalidDateText, form);
            return false;
        }
        return true;
    }

    /** The year, four digits. */
    public static String getYear()
    {
        // Not padded; validate has already required exactly four characters.
        return yearField.getString();
    }

    /** The month, two digits. */
    public static String getMonth()
    {
        // A one-digit month is padded, so "3" becomes "03", and the three parts join to eight
        // characters.
        return Strings.padLeft(monthField.getString(), '0', 2);
    }

    /** The day, two digits. */
    public static String getDay()
    {
        return Strings.padLeft(dayField.getString(), '0', 2);
    }
}

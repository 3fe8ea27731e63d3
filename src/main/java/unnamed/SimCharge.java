package unnamed;

/**
 * A SIM charge as the scc, sci and scd replies list it: the operator's template key ("st." and a
 * digit), the amount, the date, the trace number, the serial and the PIN.
 */
public class SimCharge {

    /**
     * prefix.
     */
    private String prefix;
    /**
     * amount.
     */
    private String amount;
    /**
     * traceNo.
     */
    private String traceNo;
    /**
     * serial.
     */
    private String serial;
    /**
     * pin.
     */
    private String pin;
    /**
     * date.
     */
    private String date;

    /**
     * Decodes an entry.
     *
     * @param entry encoded entry.
     * @param lang passed on to the amount text lookup.
     */
    public SimCharge(String entry, short lang) {
        // Fixed positions: 0 operator digit, 1 amount key, 2-3 date, 4-6 trace number, 7 up to the
        // PIN marker serial; an entry under 8 characters throws.
        prefix = "st." + entry.substring(0, 1);
        amount = LocaleManager.getBundle().getText("cat."
                + entry.substring(1, 2), null, lang);
        date = ReplyProcessor.unpackDigits(entry.substring(2, 4));
        // The unpacked date needs at least 4 characters, e.g. "0315" becomes "03/15".
        date = date.substring(0, 2) + "/" + date.substring(2, 4);
        traceNo = Strings.normalizeNumber(
                ReplyProcessor.unpackDigits(entry.substring(4, 7)));
        // the PIN starts at the first 'p', or else 'u', after position 8
        int indexOfP =  entry.substring(8).indexOf("p");
        if (indexOfP == -1) {
            indexOfP = entry.substring(8).indexOf("u");
        }
        // With no marker found this is 7, so serial is empty and the PIN holds everything from
        // position 7.
        indexOfP = 8 + indexOfP;
        serial = ReplyProcessor.unpackField(
                entry.substring(7, indexOfP));
        // The marker character is kept at the start of the text given to unpackField.
        pin = ReplyProcessor.unpackField(entry.substring(indexOfP));
    }

    /**
     * Method for the "getAmount".
     * @return the amount.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Method for the "getPin".
     * @return the pin.
     */
    public String getPin() {
        return pin;
    }

    /**
     * Method for the "getSerial".
     * @return the serial.
     */
    public String getSerial() {
        return serial;
    }

    /**
     * Method for the "getPrefix".
     * @return the prefix.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Method for the "getTraceNo".
     * @return the traceNo.
     */
    public String getTraceNo() {
        return traceNo;
    }

    /**
     * Method for the "getDate".
     * @return the date.
     */
    public String getDate() {
        return date;
    }
}

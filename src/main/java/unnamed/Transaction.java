package unnamed;

/**
 * Entry decoded from an encoded string.
 */
public class Transaction {

    /**
     * prefix.
     */
    private String prefix;
    /**
     * category.
     */
    private String category;
    /**
     * region.
     */
    private String region;
    /**
     * firstPart.
     */
    private String firstPart;
    /**
     * secondPart.
     */
    private String secondPart;
    /**
     * date.
     */
    private String date;

    /**
     * Decodes an entry.
     *
     * @param entry encoded entry.
     * @param extraHeightx passed on to the category text lookup.
     */
    public Transaction(String entry, short extraHeightx) {
        prefix = "st." + entry.substring(0, 1);
        category = LocaleManager.getBundle().getText("cat."
                + entry.substring(1, 2), null, extraHeightx);
        date = ReplyProcessor.unpackDigits(entry.substring(2, 4));
        date = date.substring(0, 2) + "/" + date.substring(2, 4);
        region = Strings.normalizeNumber(
                ReplyProcessor.unpackDigits(entry.substring(4, 7)));
        // the second part starts at the first 'p', or else 'u', after position 8
        int indexOfP =  entry.substring(8).indexOf("p");
        if (indexOfP == -1) {
            indexOfP = entry.substring(8).indexOf("u");
        }
        indexOfP = 8 + indexOfP;
        firstPart = ReplyProcessor.unpackField(
                entry.substring(7, indexOfP));
        secondPart = ReplyProcessor.unpackField(entry.substring(indexOfP));
    }

    /**
     * Method for the "getCategory".
     * @return the category.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Method for the "getSecondPart".
     * @return the secondPart.
     */
    public String getSecondPart() {
        return secondPart;
    }

    /**
     * Method for the "getFirstPart".
     * @return the firstPart.
     */
    public String getFirstPart() {
        return firstPart;
    }

    /**
     * Method for the "getPrefix".
     * @return the prefix.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Method for the "getRegion".
     * @return the region.
     */
    public String getRegion() {
        return region;
    }

    /**
     * Method for the "getDate".
     * @return the date.
     */
    public String getDate() {
        return date;
    }
}

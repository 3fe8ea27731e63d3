/*
 * Holds the SMS service number and service code as shared static values. The static initializer,
 * which runs on the class's first use, checks demo mode first and then AppConfig.binCode. Within
 * each recognised bin code, test mode selects one shared test number. An unknown bin code falls
 * back to the same values as the first bin-code branch. loadOverrides later replaces these values
 * from the record store.
 */
package unnamed;

/**
 * Global service settings:
 * <ul>
 * <li><b>serviceNumber</b>: the service phone number.
 * <li><b>serviceCode</b>: the short service code.
 * <li><b>serviceCodeValue</b>: the service code, already parsed as a numeric value.
 * </ul>
 */
public class Keys {
    public static String serviceNumber;
    public static String serviceCode;
    public static int serviceCodeValue;
    public static String codeZero = "0";
    public static String codeOne = "1";
    public static String codeTwo = "2";
    static {
        // Demo mode wins over both the bin code and test mode.
        if (AppContext.isDemoMode()) {
            serviceCode = "7775";
            serviceNumber = "+98999999";
        } else if ("BSI".equals(AppConfig.binCode)) {
            serviceCode = "7331";
            if (AppContext.isTestMode())
                serviceNumber = "+989000000001";
            else
                serviceNumber = "+98200040";
        } else if ("BMI".equals(AppConfig.binCode)) {
            serviceCode = "7442";
            if (AppContext.isTestMode())
                serviceNumber = "+989000000001";
            else
                serviceNumber = "+98200044";
        } else if ("BTS".equals(AppConfig.binCode)) {
            serviceCode = "7553";
            if (AppContext.isTestMode())
                serviceNumber = "+989000000001";
            else
                serviceNumber = "+98200046";
        } else if ("BIM".equals(AppConfig.binCode)) {
            serviceCode = "7664";
            if (AppContext.isTestMode())
                serviceNumber = "+989000000001";
            else
                serviceNumber = "+98200041";
        } else if ("DAY".equals(AppConfig.binCode)) {
            serviceCode = "7775";
            if (AppContext.isTestMode())
                serviceNumber = "+989000000001";
            else
                serviceNumber = "+98200043";
        } else if ("AYANDEH".equals(AppConfig.binCode)) {
            serviceCode = "7886";
            if (AppContext.isTestMode())
                serviceNumber = "+989000000001";
            else
                serviceNumber = "+98200042";
        } else {
            serviceCode = "7331";
            if (AppContext.isTestMode())
                serviceNumber = "+989000000001";
            else
                serviceNumber = "+98200040";

        }
        // A non-numeric serviceCode would throw NumberFormatException during class initialisation.
        serviceCodeValue = Integer.parseInt(serviceCode);
    }

    /**
     * Always overwrites the three fields. It uses the stored "ssn" and "pn" only when both are
     * present, and otherwise uses its own fixed defaults instead of the values chosen at class
     * load.
     */
    public static void loadOverrides() {
        String ssn = "+989000000002";
        String pn = "7777";
        try {
            if (RecordStore.get("ssn") != null && RecordStore.get("pn") != null) {
                ssn = RecordStore.get("ssn");
                pn = RecordStore.get("pn");
            }
        } catch (Exception e) {
        }
        serviceNumber = ssn;
        serviceCode = pn;
        // This parse is outside the try, so a stored non-numeric "pn" throws from this method.
        serviceCodeValue = Integer.parseInt(serviceCode);
    }

    public static String profileHex = "380646444CE92AC775E6B61579E0153D313194E63492D2010602040F630100000068000166" +
            "000100000B68D0010600010300000000000000";

    public static String recordStoreName = "vasco-recordstore";
}

/*
 * Holds the active language and its string bundle as static state. Both bundles are built when the
 * class loads; setLanguage picks one by index and loads the matching locale resource, and
 * getString looks names up in the picked bundle. initLanguage first stores the index under "dl"
 * and then applies it. Until setLanguage has run, getBundle returns null and getString throws.
 */
package unnamed;

import java.io.IOException;

public class LocaleManager {

    private static short currentLanguage;
    private static EnglishBundle englishBundle;
    private static PersianBundle persianBundle;
    private static LocaleBundle activeBundle;


    static {
        englishBundle = EnglishBundle.getInstance();
        persianBundle = PersianBundle.getInstance();
    }


    public static short getLanguage() {
        return currentLanguage;
    }


    /**
     * Both singleton instances are cleared first so that getInstance builds fresh bundles.
     * activeBundle still points at the old object until setLanguage runs again.
     */
    public static void reloadBundles() {
        EnglishBundle.clearInstance();
        PersianBundle.clearInstance();
        englishBundle = EnglishBundle.getInstance();
        persianBundle = PersianBundle.getInstance();
    }

    /**
     * Stores the chosen language and applies it.
     * @param languageIndex short
     */
    public static void initLanguage(short languageIndex) {    
	// A failed write skips setLanguage. Any failure is only printed, never thrown.
	try {
		RecordStore.write(String.valueOf(languageIndex),"dl");
		setLanguage(languageIndex);
	} catch (Exception e) {
		e.printStackTrace();
	}
    }

    /**
     * Sets the application language to the index specified; unknown indexes
     * fall back to English.
     *
     * @param languageIndex short
     * @exception IOException if loading the locale resource fails.
     */
    public static void setLanguage(short languageIndex)
            throws IOException {
        LocaleManager.currentLanguage = languageIndex;

        if (languageIndex == 1) {
            activeBundle = englishBundle;    
            LocaleResources.loadFromResource("/en.loc");
        } else
            if (languageIndex == 3) {
                activeBundle = persianBundle;
                LocaleResources.loadFromResource("/fa.loc");
            } else {
                activeBundle = englishBundle;
                LocaleResources.loadFromResource("/en.loc");
            }

    }


    public static LocaleBundle getBundle() {
        return activeBundle;
    }


    public static String getString(String name) {

        // For "blc", unless the bin code is "BSI", the bundle's prefix is joined to the looked-up
        // text. It goes after the text for language 3 and before it otherwise.
        if ((name.equals("blc")) && (!("BSI".equals(AppConfig.binCode)))) {
            if (currentLanguage == 3) {
                return (String)activeBundle.serviceCodeNames.get(name) + activeBundle.shetabPrefix;
            } 
            return activeBundle.shetabPrefix + (String)activeBundle.serviceCodeNames.get(name);

        } 
        return (String)activeBundle.serviceCodeNames.get(name);

    }

	/**
     * @param first String
     * @param second String
     * @return String
     */
    public static String concatStrings(String first, String second) {
        first = first + second;
        return first;
    }
}

package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is a part of the localization support. The localized data
 * is read from a .loc resource in the classpath.
 */
public final class LocaleResources {

    /**
     * This string contains all language strings of the current application.
     */
    private static String[] strings;
    
    /**
     * Keys and values of the key-value pairs.
     */
    private static String[] keys;
    /**
     * Keys and values are parallel arrays: values[i] belongs to keys[i].
     */
    private static String[] values;
    
    /**
     * This array contains the indexes to a string groups. The groups strings are
     * stored in a groupedStrings array.
     */
    private static short[][] indexTable;
    
    /**
     * This contains the strings as groups.
     */
    private static String[][] groupedStrings;
    
    /**
     * This value is set to true once the language resource have been read.
     */
    private static boolean loaded = false;
    
    /**
     * This value is set to true if the locale reading has failed.
     */
    private static boolean loadFailed = false;
    
                              // language name, if any. NOTE: Here it is null
    public static String altLanguageShort           = null;
    public static String altLanguageMid             = null;
    public static String altLanguageLong            = null;
    public static String altLanguage                = null;
    
                              // currency symbol. NOTE: Here it is ?
    public static String currencySymbol             = "?";
    
                              // unicode value of a per mille symbols. NOTE: Here it is \u2030
    public static char perMilleSign                 = '\u2030';
    
                              // unicode value of a percentage symbol. NOTE: Here it is 0x25
    public static char percentSign                  = '%';
    
                              // unicode value of a list separator. NOTE: Here it is 0x2C
    public static char listSeparator                = ',';
    
                              // unicode value of a grouping separator. NOTE: Here it is 0x2E
    public static char groupingSeparator            = '.';
    
                              // unicode value of a decimal separator. NOTE: Here it is 0x2E
    public static char decimalSeparator             = '.';
    
                              // unicode value of a zero digit. NOTE: Here it is 0x30
    public static char zeroDigit                    = '0';
    
                              // unicode value of a minus sign. NOTE: Here it is 0x2D
    public static char minusSign                    = '-';
    
                              // name of application language. NOTE: Here it is English
    public static String languageName               = "English";
    
                              // application language. NOTE: Here it is en
    public static String languageCode               = "en";
    

    /**
     * Read the locale properties of the used language.
     */
    private static void loadLocaleResource() {
        try {
            // a reference to a resource
            InputStream rc = null;

            // temp string
            String localeName;
            
            // get the applied locale
            localeName = System.getProperty("microedition.locale");
            if (localeName != null) {
                String localeResourceFileName =
                        new StringBuffer().append("/").
                        append(localeName).append(".loc").toString();
                // Looks up the full locale name first, then its first two characters, then
                // English.
                rc = localeResourceFileName.getClass().getResourceAsStream(localeResourceFileName);
                if (rc == null && localeName.length() > 2) {
                    localeResourceFileName =
                            new StringBuffer().append("/").
                            append(localeName.substring(0, 2)).append(".loc").toString();
                    rc = localeResourceFileName.getClass().getResourceAsStream(localeResourceFileName);
                }
            }
            if (rc == null) {
                String resourceFileName = "/en.loc";
                rc = resourceFileName.getClass().getResourceAsStream(resourceFileName);
            }

			if (rc != null) {
                // read the locale data
                DataInputStream in = new DataInputStream(rc);
                try {
                    readLocaleData(in);
                } finally {
                    in.close();
                }
                // Sets the same flags as readLocaleData, so a read that throws leaves loaded
                // false.
                loaded = true;
                loadFailed = false;
			} else {
				// could not open stream
				loadFailed = true;
			}
        } catch (Exception e) {
            // reading has failed
            loadFailed = true;
        }
    }

    /**
     * Get the localized resource string.
     * @param stringIndex  the resource id
     * @return the resource string
     */
    public final static String getString(int stringIndex) {
        if (!loaded) {
            loadLocaleResource();
            if (loadFailed) {
                // After a failed load the next call tries again; an empty string is returned
                // meanwhile.
                return "";
            }
        }
        // An index outside the loaded string table throws ArrayIndexOutOfBoundsException.
        return strings[stringIndex];
    }
    
    /**
     * Initialize the language resources.
     * @param resourceFileName the name of the resource to read
     * @throws IOException if the resource is missing or cannot be read
     */
    public static void loadFromResource(String resourceFileName) throws IOException {
        
        // a reference to a resource
        InputStream rc = LocaleResources.class.getResourceAsStream(resourceFileName);
        if (rc == null) {
            throw new IOException();
        }
        try {
            readLocaleData(new DataInputStream(rc));
        } finally {
            rc.close();
        }
    }

    /**
     * Read locale data from an input stream.
     * @param in  input stream
     * @throws java.io.IOException
     */
    public static void readLocaleData(DataInput in) throws IOException {
    	try {
	        int i;
	
	        // Strings
	        int count = in.readInt();
	        // A negative count throws NegativeArraySizeException, which is rethrown below as an
	        // IOException.
	        String[] newStrings = new String[count];
	        for (i = 0; i < count; i++) {
	            newStrings[i] = in.readUTF();
	        }
	        // Each table is published only after it is fully read, but a failure partway leaves
	        // earlier tables replaced.
	        strings = newStrings;
	        
	        // Key-Value pairs
	        count = in.readInt();
	        String[] newKeys = new String[count];
	        String[] newVals = new String[count];
	        for (i = 0; i < count; i++) {
	            newKeys[i] = in.readUTF();
	            newVals[i] = in.readUTF();
	        }
	        keys = newKeys;
	        values = newVals;
	        
	        // Index table and grouped strings
	        count = in.readInt();
	        String[][] newGroupedStrings = new String[count][];
	        short[][] newIndexTable = new short[count][];
	        for (i = 0; i < count; i++) {
	            int l = in.readUnsignedByte();
	            String[] groupedStrings = new String[l];
	            for (int j = 0; j < l; j++) {
	                groupedStrings[j] = in.readUTF();
	            }
	            // A group of l strings has l - 1 index bytes; a group of length 0 gives a negative
	            // size and fails.
	            short[] vals = new short[l - 1];
	            for (int j = 0; j < l - 1; j++) {
	                vals[j] = (short) in.readUnsignedByte();
	            }
	            newGroupedStrings[i] = groupedStrings;
	            newIndexTable[i] = vals;
	        }
	        indexTable = newIndexTable;
	        groupedStrings = newGroupedStrings;
	
	    	languageCode = in.readUTF();
	    	languageName = in.readUTF();
	    	minusSign = in.readChar();
	    	zeroDigit = in.readChar();
	    	decimalSeparator = in.readChar();
	    	groupingSeparator = in.readChar();
	    	listSeparator = in.readChar();
	    	percentSign = in.readChar();
	    	perMilleSign = in.readChar();
	    	currencySymbol = in.readUTF();
	        // alternate language, if any

	        String tempAlternateLanguage = in.readUTF();
	
	        // An empty alternate language name means the three alternate forms are absent from the
	        // stream.
	        if (tempAlternateLanguage.length() > 0) {
	            altLanguage = tempAlternateLanguage;
	            altLanguageLong = in.readUTF();
	            altLanguageMid = in.readUTF();
	            altLanguageShort = in.readUTF();
	        } else {
	            altLanguage = null;
	            altLanguageLong = null;
	            altLanguageMid = null;
	            altLanguageShort = null;
	        }
	        loaded = true;
            loadFailed = false;
        } catch (IOException io) {
        	throw io;
        } catch (Exception e) {
        	// Runtime errors such as a negative size reach callers as an IOException.
        	throw new IOException(e.toString());
        }
    }
}

package unnamed;

/**
 * Prepares an account owner's name from a reply for display.
 */
public class TextHelper {

    /**
     * Reverses each run of ASCII characters in place (Strings.reverseTokens), so that the run
     * reads left to right again once the whole right-to-left text is reversed for display.
     */
    public static String format(String name) {
        return Strings.reverseTokens(name);
    }
}

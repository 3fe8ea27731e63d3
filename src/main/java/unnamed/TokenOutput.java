package unnamed;

import java.util.Hashtable;

/**
 * What the soft token gives back: a code (one-time code or signature) with its guard digits, or
 * the table of the token's status.
 */
public class TokenOutput {
    private String code;
    private String guardDigits;
    /**
     * Only one form is filled. A code output leaves table null, and a table output leaves code and
     * guardDigits null.
     */
    private Hashtable table;

    /**
     * @param code the code that goes into the request
     * @param guardDigits the guard digits that follow the code
     */
    public TokenOutput(String code, String guardDigits) {
        this.code = code;
        this.guardDigits = guardDigits;
    }

    public TokenOutput(Hashtable table) {
        this.table = table;
    }

    public String getValue() {
        return code;
    }

    public Hashtable asTable() {
        return table;
    }
}

package unnamed;

import java.util.Hashtable;

/**
 * What the soft token gives back: a code (one-time code or signature) with its guard digits, or
 * the table of the token's status.
 */
public class NameValue {
    private String code;
    private String hostCode;
    private Hashtable table;

    /**
     * @param code the code that goes into the request
     * @param hostCode the guard digits that follow the code
     */
    public NameValue(String code, String hostCode) {
        this.code = code;
        this.hostCode = hostCode;
    }

    public NameValue(Hashtable table) {
        this.table = table;
    }

    public String getValue() {
        return code;
    }

    public Hashtable asTable() {
        return table;
    }
}

package unnamed;

import java.util.Hashtable;

/**
 * Handles the FAD data ("xfad") of an activation. The activation request never carries it, so
 * nothing is done with it.
 */
public class FadManager {
    /**
     * Empty body: never throws, whatever the table holds, including null.
     */
    public void process(Hashtable requirements) throws CodeException {
    }
}

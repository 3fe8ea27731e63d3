package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * a wrapper for CipherParameters which carry a boolean flag telling
 * us something about the parameters.
 */
public class Flagged implements CipherParameters
{
    /**
     * Package-private with no accessor; it is read directly by classes in this package.
     */
    boolean flag;

    /**
     * basic constructor
     * 
     * @param flag the boolean flag
     */
    public Flagged(
        boolean flag)
    {
        this.flag = flag;
    }
}

package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * a wrapper for CipherParameters which carry a boolean flag telling
 * us something about the parameters.
 */
public class AsymmetricKeyParameter implements CipherParameters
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
    public AsymmetricKeyParameter(
        boolean flag)
    {
        // Set only here in this class; other classes of the package may still write it directly.
        this.flag = flag;
    }
}

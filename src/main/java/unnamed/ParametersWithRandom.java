package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Holds a random source together with wrapped parameters.
 */
public class ParametersWithRandom implements CipherParameters {

    private EntropyRandom form;
    private CipherParameters parent;

    public EntropyRandom getRandom() {
        return form;
    }

    /**
     * These are the wrapped parameters that travel with the source; getRandom returns the source.
     */
    public CipherParameters getParameters() {
        return parent;
    }
}

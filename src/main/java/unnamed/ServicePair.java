package unnamed;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Holds a random source together with wrapped parameters.
 */
public class ServicePair implements CipherParameters {

    private EntropyRandom form;
    private CipherParameters parent;

    public EntropyRandom getForm() {
        return form;
    }

    public CipherParameters getParent() {
        return parent;
    }
}

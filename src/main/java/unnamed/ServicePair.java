package unnamed;

/**
 * Holds a random source together with wrapped parameters.
 */
public class ServicePair implements CryptoParameters {

    private RandomSource form;
    private CryptoParameters parent;

    public RandomSource getForm() {
        return form;
    }

    public CryptoParameters getParent() {
        return parent;
    }
}

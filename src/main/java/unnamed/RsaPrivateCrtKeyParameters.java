package unnamed;

import java.math.BigInteger;

/**
 * The parameters of an RSA private key with its CRT factors, first to fifth: the primes p and q,
 * the exponents dP and dQ, and the coefficient qInv.
 */
public class RsaPrivateCrtKeyParameters extends RsaKeyParameters {
    /**
     * The first prime, p.
     */
    private BigInteger first;

    /**
     * The second prime, q.
     */
    private BigInteger second;

    /**
     * dP, the private exponent mod (p - 1).
     */
    private BigInteger third;

    /**
     * dQ, the private exponent mod (q - 1).
     */
    private BigInteger fourth;

    /**
     * qInv, the CRT coefficient (the inverse of q mod p).
     */
    private BigInteger fifth;

    /**
     * Creates the parameters with no values set.
     */
    public RsaPrivateCrtKeyParameters() {
        // True marks it private; modulus, exponent and all five factors start null, and nothing
        // here sets them.
        super(true, null, null);
    }

    /**
     * Returns qInv.
     * @return The fifth
     */
    public BigInteger getQInv() {
        // Each getter returns its field as is, null when never set.
        return fifth;
    }

    /**
     * Returns p.
     * @return The first
     */
    public BigInteger getP() {
        return first;
    }

    /**
     * Returns dQ.
     * @return The fourth
     */
    public BigInteger getDQ() {
        return fourth;
    }

    /**
     * Returns q.
     * @return The second
     */
    public BigInteger getQ() {
        return second;
    }

    /**
     * Returns dP.
     * @return The third
     */
    public BigInteger getDP() {
        return third;
    }
}

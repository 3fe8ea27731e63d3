package unnamed;

import java.math.BigInteger;

/**
 * An RSA key: its modulus and exponent, held as given (not checked against each other).
 */
public class RsaKeyParameters extends AsymmetricKeyParameter {
    private BigInteger modulus;
    private BigInteger exponent;

    /**
     * privateKey goes to the parent; a null modulus or exponent is stored as is, as the CRT
     * subclass's empty constructor passes.
     */
    public RsaKeyParameters(boolean privateKey, BigInteger modulus, BigInteger exponent) {
        super(privateKey);

        this.modulus = modulus;
        this.exponent = exponent;
    }

    public BigInteger getModulus() {
        return this.modulus;
    }

    public BigInteger getExponent() {
        return this.exponent;
    }
}

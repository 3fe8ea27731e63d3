/*
 * Encrypts a text with a fixed public key and returns the result as hex. While encryption is
 * switched off, it returns the text unchanged. The switch is static, so setEnabled affects every
 * Encryptor.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class Encryptor {

	// RSA public key (modulus and exponent) used to encrypt outgoing values
	static  BigInteger modulus = new BigInteger(
			"2096221370183177451333308799241868441684289627616217051221295378890973326421590749084914604183860363447410706929910791300041828081146817804192793703740420100519796997",
			10);
	static BigInteger exponent = new BigInteger("65537", 10);

	static AsymmetricBlockCipher cipher;
	
	public static boolean enabled = true;

	public String encrypt(String text) throws InvalidCipherTextException {

		if (enabled) {
			try {
				// false marks the key as public. A new cipher is set up for encryption on each
				// call, so the static cipher holds only the last one.
				RsaKeyParameters r = new RsaKeyParameters(false, modulus, exponent);
				cipher = new RsaCipher();

				cipher.init(true, r);
				byte[] bsCleartext = Strings.rawStringToBytes(text);

				return Strings.bytesToHexString(cipher.processBlock(bsCleartext, 0,
						bsCleartext.length));
			} catch (Exception e) {
				throw new InvalidCipherTextException(e.getMessage());
			}
		} else {
			return text;
		}

	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

}

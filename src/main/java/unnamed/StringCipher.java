package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * Cipher class to (de)cipher strings using a key.
 */
public class StringCipher {
    /** enable (de)cipher */
    public static boolean enabled = true;

    /**
     * Create a Cipher that can (de)cipher a string.
     *
     * @return a BlockCipher ready to (de)cipher a string
     */
    static BlockCipher createCipher() {
        // A new cipher is made per call, so no chaining state carries over from one string to the
        // next.
        return new CbcBlockCipher(new DesCipher());
    }

    /**
     * Encrypt a string using the given key.
     *
     * @param si string to cipher
     * @param key the key
     * @return the cipherd string
     * @throws InvalidCipherTextException if there was a problem encrypting the string
     */
    public String encrypt(String si, byte[] key) throws InvalidCipherTextException {
        // enabled is static, so setEnabled switches every instance at once. When it is off,
        // strings pass through unchanged.
        if (enabled) {
            try {
                if (key == null) {
                    throw new InvalidCipherTextException("no key");
                }
                // Each char keeps only its low 8 bits, so text must stay within 0-255 to survive
                // the round trip.
                byte[] plain = Strings.rawStringToBytes(si);
                BufferedCipher cipher = new PaddedBufferedCipher(createCipher());
                cipher.init(true, new KeyParameter(key));
                byte[] cipherText = new byte[cipher.getOutputSize(plain.length)];
                int offset = cipher.processBytes(plain, 0, plain.length, cipherText, 0);
                cipher.doFinal(cipherText, offset);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                // The output is a 2-byte length followed by the cipher bytes, all hex encoded.
                // decrypt reads the length as unsigned, so it must stay within 0-65535.
                dos.writeShort(cipherText.length);
                bos.write(cipherText);

                String so = Strings.bytesToHexString(bos.toByteArray());
                return so;
            } catch (Exception e) {
                // Every failure, including the missing key, surfaces as InvalidCipherTextException
                // with only the message kept.
                throw new InvalidCipherTextException(e.getMessage());
            }
        } else {
            return si;
        }
    }

    /**
     * Decrypt a string using the given key.
     *
     * @param si string to decrypt
     * @param key the key
     * @return the decrypted string
     * @throws InvalidCipherTextException if there was a problem decrypting the string
     */
    public String decrypt(String si, byte[] key) throws InvalidCipherTextException {
        if (enabled) {
            try {
                if (key == null) {
                    throw new InvalidCipherTextException("no key");
                }
                byte[] cipherText = Strings.decodeHexToBytes(si);
                ByteArrayInputStream bis = new ByteArrayInputStream(cipherText);
                DataInputStream dis = new DataInputStream(bis);
                // Reads back the length prefix written by encrypt.
                int cipherLength = dis.readUnsignedShort();
                byte[] cipherBytes = new byte[cipherLength];
                bis.read(cipherBytes, 0, cipherLength);
                BufferedCipher cipher = new PaddedBufferedCipher(createCipher());
                cipher.init(false, new KeyParameter(key));
                byte[] plain = new byte[cipher.getOutputSize(cipherLength)];
                int offset = cipher.processBytes(cipherBytes, 0, cipherLength, plain, 0);
                // plain may be larger than the result. length counts only the bytes the cipher
                // produced.
                int length = offset + cipher.doFinal(plain, offset);

                // Cut to length so the unused tail of plain is not returned.
                String so = Strings.bytesToRawString(plain).substring(0, length);

                return so;
            } catch (Exception e) {
                throw new InvalidCipherTextException(e.getMessage());
            }
        } else {
            return si;
        }
    }

    /**
     * Enable ciphering and deciphering of strings.
     *
     * @param mode true == encypt, false == cleartext
     */
    public static void setEnabled(boolean mode) {
        enabled = mode;
    }
}

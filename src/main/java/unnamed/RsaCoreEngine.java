package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;

/**
 * Wraps an RSA-style modular exponentiation; the block sizes depend on the modulus from the key's
 * getModulus() and on the direction set by init.
 */
class RsaCoreEngine {
   /**
    * Null until init; the block-size and encode methods read its modulus.
    */
   private RsaKeyParameters key;
   private boolean forEncryption;

   public void init(boolean forEncryption, CipherParameters key) {
      // A ParametersWithRandom wrapper is unwrapped to the key it holds via getParameters; any other parameter
      // must already be a RsaKeyParameters or the cast throws.
      if (key instanceof ParametersWithRandom) {
         this.key = (RsaKeyParameters)((ParametersWithRandom)key).getParameters();
      } else {
         this.key = (RsaKeyParameters)key;
      }

      this.forEncryption = forEncryption;
   }

   public int getInputBlockSize() {
      int bitSize = this.key.getModulus().bitLength();
      // Encrypt input is one byte shorter than the modulus so the value stays below it; e.g. a
      // 1024-bit modulus gives 128 bytes, so 127 in and 128 out.
      return this.forEncryption ? (bitSize + 7) / 8 - 1 : (bitSize + 7) / 8;
   }

   public int getOutputBlockSize() {
      int bitSize = this.key.getModulus().bitLength();
      // Decrypted output is one byte shorter: a 1024-bit modulus gives 127 bytes.
      return this.forEncryption ? (bitSize + 7) / 8 : (bitSize + 7) / 8 - 1;
   }

   public BigInteger encodeInput(byte[] in, int inOff, int len) {
      // One byte more than the input block is allowed when encrypting, since a full-length block
      // may still be below the modulus; the compareTo check below decides.
      if (len > this.getInputBlockSize() + 1) {
         throw new DataLengthException("input too large for RSA cipher.");
      } else if (len == this.getInputBlockSize() + 1 && !this.forEncryption) {
         throw new DataLengthException("input too large for RSA cipher.");
      } else {
         byte[] block;
         // The array is copied only when the caller passes a slice; a whole array is used as it
         // is.
         if (inOff != 0 || len != in.length) {
            block = new byte[len];
            System.arraycopy(in, inOff, block, 0, len);
         } else {
            block = in;
         }

         BigInteger input = new BigInteger(1, block);
         // Values at or above the modulus would wrap under modPow, so they are refused.
         if (input.compareTo(this.key.getModulus()) >= 0) {
            throw new DataLengthException("input too large for RSA cipher.");
         } else {
            return input;
         }
      }
   }

   public byte[] decodeOutput(BigInteger input) {
      byte[] res = input.toByteArray();
      byte[] output;
      if (this.forEncryption) {
         // toByteArray adds a leading zero sign byte when the top bit is set; it is dropped so the
         // output is not one byte too long.
         if (res[0] == 0 && res.length > this.getOutputBlockSize()) {
            output = new byte[res.length - 1];
            System.arraycopy(res, 1, output, 0, output.length);
            return output;
         }

         // Short results are left-padded with zeros so encrypted output always has the full output
         // block size.
         if (res.length < this.getOutputBlockSize()) {
            output = new byte[this.getOutputBlockSize()];
            System.arraycopy(res, 0, output, output.length - res.length, res.length);
            return output;
         }
      } else if (res[0] == 0) {
         output = new byte[res.length - 1];
         System.arraycopy(res, 1, output, 0, output.length);
         return output;
      }

      return res;
   }

   /**
    * Takes the CRT path only for RsaPrivateCrtKeyParameters; every factor must then be set, or the
    * BigInteger calls throw.
    */
   public BigInteger processCrt(BigInteger input) {
      BigInteger result;
      // keys carrying the CRT factors take the split computation
      if (this.key instanceof RsaPrivateCrtKeyParameters) {
         RsaPrivateCrtKeyParameters k = (RsaPrivateCrtKeyParameters)this.key;
         BigInteger p = k.getP();
         BigInteger q = k.getQ();
         BigInteger dP = k.getDP();
         BigInteger dQ = k.getDQ();
         BigInteger qInv = k.getQInv();
         // Each half is reduced by its prime before the smaller exponentiation.
         BigInteger mP = input.remainder(p).modPow(dP, p);
         BigInteger mQ = input.remainder(q).modPow(dQ, q);
         result = mP.subtract(mQ);
         result = result.multiply(qInv);
         // mod, unlike remainder, never returns a negative, so mP < mQ still gives a value in [0,
         // p) before q and mQ are applied.
         result = result.mod(p);
         result = result.multiply(q);
         result = result.add(mQ);
      } else {
         // Without CRT factors, the key's getExponent() is used as the exponent and getModulus() as the
         // modulus.
         result = input.modPow(this.key.getExponent(), this.key.getModulus());
      }

      return result;
   }
}

package unnamed;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * SHA-1 (20-byte hash, 64-byte blocks): the Bouncy Castle SHA-1 digest, whose methods are those
 * of ExtendedDigest, under this project's digest interface. doFinal resets it, so the same object
 * can hash a new message.
 */
public class Sha1Digest extends SHA1Digest implements ExtendedDigest {
}

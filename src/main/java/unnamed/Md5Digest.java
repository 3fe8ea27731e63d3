package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

/**
 * MD5 (16-byte hash, 64-byte blocks): the Bouncy Castle MD5 digest, whose methods are those of
 * ExtendedDigest, under this project's digest interface. doFinal resets it, so the same object can
 * hash a new message.
 */
public class Md5Digest extends MD5Digest implements ExtendedDigest {
}

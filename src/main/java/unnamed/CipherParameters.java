package unnamed;

/**
 * Marker for the parameters a cipher is initialised with (a key, a key with an IV, ...).
 */
public interface CipherParameters {
}

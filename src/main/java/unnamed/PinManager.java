package unnamed;

/**
 * The soft token's PIN manager: checks the PIN against the device value and sets or changes it.
 * It holds the PIN and the device value; the engine updates the device value in place.
 */
public class PinManager {
    private VdsActivation engine;
    private String pin;
    private byte[] secureValue;
    private byte[] deviceValue;

    /**
     * The arrays are kept by reference, not copied. Engine updates to deviceValue are therefore
     * seen by the caller and through getDeviceValue.
     */
    public PinManager(VdsActivation engine, String pin, byte[] secureValue, byte[] deviceValue)
            throws ProtocolException {
        this.engine = engine;
        this.pin = pin;
        this.secureValue = secureValue;
        this.deviceValue = deviceValue;
    }

    /**
     * @return -102 if the new PIN is weak (the same as the old one, all digits the same, ascending
     *         or descending), else 0
     */
    public int checkNewPin(String oldPin, String newPin) {
        // The equality check comes first, and a null newPin throws NullPointerException there.
        if (newPin.equals(oldPin) || Strings.isSimplePattern(newPin)) {
            return -102;
        }
        return 0;
    }

    /**
     * Sets the new PIN in the device value (the old one is null at activation) and gives the
     * 16-byte key of the new PIN.
     */
    public int changePin(String oldPin, String newPin, byte[] keyOut) {
        // The engine's result is returned unchanged.
        return changePin(CodecUtil.toLengthPrefixedBytes(oldPin), CodecUtil.toLengthPrefixedBytes(newPin), keyOut);
    }

    /**
     * Changes the PIN, both given length-prefixed: the token keys in the device value are
     * wrapped again under the key of the new PIN, which is written into key.
     */
    public int changePin(byte[] oldPin, byte[] newPin, byte[] key) {
        return engine.changePin(secureValue, deviceValue, oldPin, newPin, key);
    }

    /**
     * Verifies the held PIN and gives its 16-byte key. A wrong PIN costs a try.
     *
     * @return 0; -101 with the tries left as length if the PIN is wrong; -105 if the token is
     *         deactivated (device value status 2 or 6)
     */
    public Bounds verifyPin(byte[] keyOut) {
        // Status byte 1 is tested before the engine is called. A deactivated token therefore never
        // spends a try.
        if (deviceValue[1] != 2 && deviceValue[1] != 6
                && engine.verifyPin(secureValue, deviceValue, CodecUtil.toLengthPrefixedBytes(pin), keyOut)) {
            return new Bounds(0);
        }
        if (deviceValue[1] == 2 || deviceValue[1] == 6) {
            return new Bounds(-105, 0);
        }
        // Byte 54 of the device value is the count of tries left, read after the engine call may
        // have changed it.
        return new Bounds(-101, deviceValue[54]);
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public byte[] getDeviceValue() {
        return deviceValue;
    }

    public void setDeviceValue(byte[] deviceValue) {
        this.deviceValue = deviceValue;
    }
}

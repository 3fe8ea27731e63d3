package unnamed;

/**
 * The soft token's PIN manager: checks the PIN against the device value and sets or changes it.
 * The PIN is held as the card number and the device value as the response; the engine updates the
 * device value in place.
 */
public class PaymentMessage {
    private VdsActivation engine;
    private String cardNumber;
    private byte[] secureValue;
    private byte[] response;

    public PaymentMessage(VdsActivation engine, String pin, byte[] secureValue, byte[] deviceValue)
            throws ProtocolException {
        this.engine = engine;
        this.cardNumber = pin;
        this.secureValue = secureValue;
        this.response = deviceValue;
    }

    /**
     * @return -102 if the new PIN is weak (the same as the old one, all digits the same, ascending
     *         or descending), else 0
     */
    public int compareDigits(String oldPin, String newPin) {
        if (newPin.equals(oldPin) || Strings.isSimplePattern(newPin)) {
            return -102;
        }
        return 0;
    }

    /**
     * Sets the new PIN in the device value (the old one is null at activation) and gives the
     * 16-byte key of the new PIN.
     */
    public int checkDigits(String oldPin, String newPin, byte[] keyOut) {
        return verifyResponse(CodecUtil.toLengthPrefixedBytes(oldPin), CodecUtil.toLengthPrefixedBytes(newPin), keyOut);
    }

    /**
     * Changes the PIN, both given length-prefixed: the token keys in the device value are
     * wrapped again under the key of the new PIN, which is written into key.
     */
    public int verifyResponse(byte[] oldPin, byte[] newPin, byte[] key) {
        return engine.decodeRecord(secureValue, response, oldPin, newPin, key);
    }

    /**
     * Verifies the held PIN and gives its 16-byte key. A wrong PIN costs a try.
     *
     * @return 0; -101 with the tries left as length if the PIN is wrong; -105 if the token is
     *         deactivated (device value status 2 or 6)
     */
    public Bounds decodeResponse(byte[] keyOut) {
        if (response[1] != 2 && response[1] != 6
                && engine.verifyCode(secureValue, response, CodecUtil.toLengthPrefixedBytes(cardNumber), keyOut)) {
            return new Bounds(0);
        }
        if (response[1] == 2 || response[1] == 6) {
            return new Bounds(-105, 0);
        }
        return new Bounds(-101, response[54]);
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public byte[] getResponse() {
        return response;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }
}

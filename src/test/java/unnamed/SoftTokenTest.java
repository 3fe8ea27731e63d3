package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * The soft token as the program reaches it: ActivationManager over a RecordStorage, activated
 * with the values ReplyProcessor.registerPin puts from a "dpa" reply (serial, activation code,
 * the shipped profile Keys.profileHex, the PIN). The record stores are MicroEmulator's in-memory
 * ones: outside the emulator MIDletBridge has no MicroEmulator, so each test gives it one that
 * hands out a fresh MemoryRecordStoreManager (a new, empty token store per test).
 */
public class SoftTokenTest {
    private static final String SERIAL = "1234567";
    /** An activation code valid for SERIAL under the shipped profile. */
    private static final String ACTIVATION_CODE = "41576303643404130134";
    private static final String PIN = "731300";

    /** A challenge in the layout RequestForm.requestTokenCode builds: 3 groups of 6 digits. */
    private static final byte[] CHALLENGE_A = challenge("123456", "234567", "987654");
    private static final byte[] CHALLENGE_B = challenge("123456", "234567", "987655");

    @Before
    public void freshRecordStores() {
        final MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
        // The proxy answers getRecordStoreManager with this test's store and null for every other
        // method. Any other MicroEmulator call gets null, and one with a primitive return type
        // would throw NullPointerException.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { MicroEmulator.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "getRecordStoreManager".equals(method.getName()) ? stores : null;
                    }
                }));
    }

    /**
     * Byte 0 holds the group count. Each group is a length byte of 6 followed by six ASCII digits,
     * so the array is 1 + 3 * 7 = 22 bytes; the second group's length byte sits at index 8 and its
     * digits at 9 to 14.
     */
    private static byte[] challenge(String a, String b, String c) {
        String digits = a + b + c;
        byte[] out = new byte[22];
        out[0] = 3;
        for (int group = 0; group < 3; group++) {
            out[1 + group * 7] = 6;
            for (int i = 0; i < 6; i++) {
                out[2 + group * 7 + i] = (byte) digits.charAt(group * 6 + i);
            }
        }
        return out;
    }

    private static ActivationManager activatedToken() {
        ActivationManager token = new ActivationManager(new RecordStorage());
        Hashtable reply = new Hashtable();
        reply.put("sns", SERIAL);
        reply.put("acode1", ACTIVATION_CODE);
        reply.put("sv", CodecUtil.hexToBytes(Keys.profileHex));
        reply.put("PIN", PIN);
        // A start of 0 means the activation was accepted; every other test relies on this token
        // being active.
        assertEquals(0, token.activate(reply).getStart());
        return token;
    }

    @Test
    public void oneTimeCodeFollowsTheTokenState() {
        Bounds first = activatedToken().generateCode(PIN, 0L);
        assertEquals(0, first.getStart());
        String code = first.getItem().getValue();
        // the code the bank computes for this token's first event (DES and 3DES as in the JDK)
        assertEquals("215231", code);

        // A new empty store with the same activation values gives a token in the same state as the
        // first one, so its first code has to match.
        freshRecordStores();
        ActivationManager twin = activatedToken();
        // The same token asked a second time has moved on one event.
        assertEquals(code, twin.generateCode(PIN, 0L).getItem().getValue());
        // the shipped profile counts events: the next code is another one
        assertFalse(code.equals(twin.generateCode(PIN, 0L).getItem().getValue()));
    }

    @Test
    public void signatureDependsOnTheSignedData() {
        String a = activatedToken().generateCodeWithKey(PIN, CHALLENGE_A, 0L).getItem().getValue();
        // The second token starts from an empty store too, so the two signatures differ only by
        // the one digit that separates the challenges.
        freshRecordStores();
        String b = activatedToken().generateCodeWithKey(PIN, CHALLENGE_B, 0L).getItem().getValue();
        assertEquals(6, a.length());
        assertFalse(a.equals(b));
    }

    @Test
    public void activationCodeThatDoesNotDecryptToAKeyIsRefused() {
        ActivationManager token = new ActivationManager(new RecordStorage());
        Hashtable reply = new Hashtable();
        reply.put("sns", SERIAL);
        reply.put("acode1", "12345678901234567890");
        reply.put("sv", CodecUtil.hexToBytes(Keys.profileHex));
        reply.put("PIN", PIN);
        // Same serial, profile and PIN as a good activation; only the activation code differs, and
        // the refusal comes back in the start.
        assertEquals(-2001, token.activate(reply).getStart());
    }

    @Test
    public void weakPinIsRefusedAtActivationAndOnChange() {
        ActivationManager token = new ActivationManager(new RecordStorage());
        Hashtable reply = new Hashtable();
        reply.put("sns", SERIAL);
        reply.put("acode1", ACTIVATION_CODE);
        reply.put("sv", CodecUtil.hexToBytes(Keys.profileHex));
        reply.put("PIN", "111111");
        assertEquals(-102, token.activate(reply).getStart());

        token = activatedToken();
        // Both a weak new PIN and a new PIN equal to the old one are refused with the same code.
        assertEquals(-102, token.changePin(PIN, "123456").getStart());
        assertEquals(-102, token.changePin(PIN, PIN).getStart());
    }

    @Test
    public void changedPinKeepsTheTokenKeysAndSurvivesAReload() {
        ActivationManager token = activatedToken();
        assertEquals(0, token.changePin(PIN, "583920").getStart());
        // Once changed, the old PIN is refused like any wrong PIN.
        assertEquals(-101, token.generateCode(PIN, 0L).getStart());

        // A new manager over a new RecordStorage reads the same in-memory store, which is not
        // reset within a test, so this shows the state was written and not only kept in memory.
        ActivationManager reloaded = new ActivationManager(new RecordStorage());
        assertEquals("FDL1234567", reloaded.getStatus("583920").getItem().asTable().get("serial"));
        String code = reloaded.generateCode("583920", 0L).getItem().getValue();

        freshRecordStores();
        // The code after the change equals a fresh token's first code, so the change kept the keys
        // and the event count.
        assertEquals(activatedToken().generateCode(PIN, 0L).getItem().getValue(), code);
    }

    @Test
    public void wrongPinCostsATryAndTheLastOneDeactivates() {
        ActivationManager token = activatedToken();
        Bounds wrong = token.generateCode("583920", 0L);
        assertEquals(-101, wrong.getStart());
        // The length carries the tries left after this wrong PIN.
        assertEquals(3, wrong.getLength());
        assertEquals(-101, token.changePin("583920", "246813").getStart());
        // a right PIN gives back all the tries
        assertEquals(0, token.generateCode(PIN, 0L).getStart());
        // Four wrong PINs report 3, 2, 1 and 0 tries left; the fifth finds the token deactivated,
        // and after that even the right PIN is refused.
        for (int tries = 3; tries >= 0; tries--) {
            assertEquals(tries, token.getStatus("583920").getLength());
        }
        assertEquals(-105, token.getStatus("583920").getStart());
        assertEquals(-105, token.generateCode(PIN, 0L).getStart());
    }
}

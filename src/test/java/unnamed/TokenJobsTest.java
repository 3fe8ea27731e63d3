package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The soft token as a user meets it, in online mode with signing on (src/test/resources/online.jad):
 * the bank's activation replies put into the inbox, the one-time code and the signature in the
 * requests the forms send, and the change of the token PIN from the settings menu.
 */
public class TokenJobsTest {
    private static final String SERIAL = "1234567";
    /** An activation code valid for SERIAL under the shipped profile (as in SoftTokenTest). */
    private static final String ACTIVATION_CODE = "41576303643404130134";
    /** The code of a freshly activated token's first event. */
    private static final String FIRST_CODE = "215231";
    private static final String ACCOUNT = "0100012345670";
    private static final String SAVED_DEST = "0100055555672";
    private static final String CARD = "6037691234567890";

    /** One registered account (key j1) and one saved destination account, as the records hold them. */
    @BeforeClass
    public static void start() throws Exception {
        // Online mode with signing comes from this JAD; the tests below depend on it.
        MidletRun.start("memory", "src/test/resources/online.jad");
        RecordStore.addRecord(ACCOUNT, "ca");
        RecordStore.addRecord("j1", "cac");
        RecordStore.addRecord(SAVED_DEST, "acd");
        // The records added above only reach the program's state once they are loaded again.
        AppState.loadRecords();
    }

    /** The settings row leaves the shared password form in its token mode; a first start needs the other. */
    @AfterClass
    public static void passwordFormBack() {
        PasswordChangeScreen.setForMobileBankPin(false);
    }

    /**
     * Waits until no alert is shown: an alert that times out later would reload the records and
     * go to the main menu in the middle of the next step.
     */
    @After
    public void settle() throws InterruptedException {
        MidletRun.settle();
    }

    /**
     * Puts the reply into the inbox and returns the record the program stored for it, once the
     * new-message screen announces it.
     */
    private static String receive(String reply) throws Exception {
        // The count before lets the wait check that exactly one record was added and that it is
        // the last one.
        int before = RecordStore.getAll("sb").size();
        Displayable shown = MidletRun.current();
        MidletRun.reply(reply);
        // Requiring a change of screen keeps an IncomingMessageScreen that is already showing from
        // ending the wait early. The wait is up to 200 times 50 ms, 10 s.
        for (int i = 0; i < 200 && (MidletRun.current() == shown || !(MidletRun.current() instanceof IncomingMessageScreen)); i++)
            Thread.sleep(50);
        Vector stored = RecordStore.getAll("sb");
        assertEquals(before + 1, stored.size());
        return (String) stored.lastElement();
    }

    /** The activation reply of the given code (dpa or dpr); returns the token PIN the program made. */
    private static String activate(String code) throws Exception {
        // The reply is the code, status 0, the message name, then the serial and the packed
        // activation code between '|' separators.
        String stored = receive(code + "0dpa.a|" + SERIAL + "|" + MidletRun.pack(ACTIVATION_CODE) + "|");
        // Dropping the record's first character leaves the reply; its item 1 is the PIN the
        // program made for the token.
        return (String) new ProtocolMessage(stored.substring(1)).getItems().elementAt(1);
    }

    /**
     * A PIN the token refuses: the token keeps only a Luhn check digit of its PIN, so the last
     * digit (not doubled) is changed.
     */
    private static String wrong(String pin) {
        // Worked example: 731300 becomes 731301, and a last digit 9 becomes 0 through % 10.
        return pin.substring(0, 5) + (char) ('0' + (pin.charAt(5) - '0' + 1) % 10);
    }

    private static String shownText(String stored) {
        return ReplyProcessor.formatResponse(new ProtocolMessage(stored.substring(1))).getDisplayText();
    }

    private static String messageScreenText() throws Exception {
        MidletRun.waitFor(MessageViewScreen.class);
        Field f = MessageViewScreen.class.getDeclaredField("contentBox");
        f.setAccessible(true);
        return ((TextBlock) f.get(null)).getText();
    }

    @Test
    public void activationReplyActivatesTheTokenAndShowsItsPin() throws Exception {
        // Setting the flag to "0" first shows that the activation is what sets it to "1".
        RecordStore.addRecord("0", "dpf");
        String pin = activate("dpa");
        assertTrue(pin, pin.length() == 6 && Strings.isDigits(pin));
        String shown = shownText((String) RecordStore.getAll("sb").lastElement());
        assertTrue(shown, shown.indexOf("Mobile Bank Serial No: " + SERIAL + "\r\nMobile Bank Password: " + pin) >= 0);
        assertEquals("1", RecordStore.get("dpf"));
        // The token the program uses is the one the reply activated, and it reports the serial
        // with the FDL prefix.
        assertEquals("FDL" + SERIAL, AppContext.getSoftToken().getStatus(pin).getItem().asTable().get("serial"));
    }

    @Test
    public void deactivationReplyLocksTheMenusUntilReactivation() throws Exception {
        activate("dpa");
        receive("dpd0dpd.a.cus~1234567890~|");
        // The deactivation reply clears the flag that activation set.
        assertEquals("0", RecordStore.get("dpf"));
        AccountServicesMenu.getInstance().show();
        // This row needs an active token, so the notice is shown instead of the form.
        MidletRun.choose(AccountServicesMenu.getInstance(), LocaleManager.getString("tn1"));
        assertEquals(LocaleManager.getBundle().activationRequiredNotice, messageScreenText());

        // Reactivation with dpr sets the flag again and leaves the token usable with its new PIN.
        String pin = activate("dpr");
        assertEquals("1", RecordStore.get("dpf"));
        assertEquals(0, AppContext.getSoftToken().getStatus(pin).getStart());
    }

    /** With "Encryption: no" the code is taken as written: one with a letter is refused, and the program goes on. */
    @Test
    public void activationCodeWithALetterShowsTheReceivingError() throws Exception {
        // The enc record and a reset make the program read the setting again; the finally block
        // undoes both so the later tests run with the default.
        RecordStore.addRecord("1", "enc");
        AppContext.reset();
        try {
            int stored = RecordStore.getAll("sb").size();
            // Nineteen digits and a letter keep the usual length of 20, so only the letter can
            // cause the refusal.
            MidletRun.reply("dpa0dpa.a|" + SERIAL + "|" + ACTIVATION_CODE.substring(0, 19) + "X|");
            String error = LocaleManager.getBundle().receivingErrorText;
            // Polls up to 100 times 50 ms for the alert text.
            for (int i = 0; i < 100 && !error.equals(AppState.errorAlert.getString()); i++)
                Thread.sleep(50);
            assertEquals(error, AppState.errorAlert.getString());
            // The refused reply adds no record to the message store.
            assertEquals(stored, RecordStore.getAll("sb").size());
        } finally {
            RecordStore.clear("enc");
            AppContext.reset();
        }
    }

    private static InfoInquiryScreen accountsUpdateForm(String customerId, String pin) throws Exception {
        AccountsMenu.getInstance().show();
        MidletRun.choose(AccountsMenu.getInstance(), LocaleManager.getString("lif"));
        InfoInquiryScreen form = (InfoInquiryScreen) MidletRun.waitFor(InfoInquiryScreen.class);
        CustomerIdField.instance.setString(customerId);
        MobileBankPinField.instance.setString(pin);
        return form;
    }

    @Test
    public void onlineRequestCarriesTheOneTimeCodeAndTheSerial() throws Exception {
        String pin = activate("dpa");
        // A wrong PIN stops the request before it is sent, so nothing reaches the outbox within
        // 500 ms.
        assertNull(MidletRun.send(accountsUpdateForm("1234567890", wrong(pin)), 500));
        assertEquals(LocaleManager.concatStrings(LocaleManager.getBundle().mobileBankPinPrefix,
                LocaleManager.getBundle().notValidSuffix), AppState.errorAlert.getString());
        // Letting the alert go first keeps its timeout from changing the screen while the next
        // form is open.
        settle();

        // The request still carries the first event's code, so the refused PIN did not use up an
        // event.
        assertEquals("lif 1234567890 " + FIRST_CODE + " FDL" + SERIAL,
                MidletRun.send(accountsUpdateForm("1234567890", pin), 5000));
    }

    /** Cheque due date (BMI) online: its request carries the serial, so the form asks for the token PIN and checks it. */
    @Test
    public void onlineChequeDueDateAsksAndChecksThePin() throws Exception {
        String pin = activate("dpa");
        // The bank code selects this form's behaviour; the finally block restores BSI, which the
        // other tests expect.
        AppConfig.binCode = "BMI";
        try {
            ChequeServicesMenu.getInstance().show();
            MidletRun.choose(ChequeServicesMenu.getInstance(), LocaleManager.getString("chd"));
            ChequeScreen form = (ChequeScreen) MidletRun.waitFor(ChequeScreen.class);
            ChequeNumberField.instance.setString("123456");
            AmountInputField.instance.setString("1000000");
            // The date fields are private static members of DateFields, reached by reflection.
            String[] names = { "dayField", "monthField", "yearField" };
            String[] values = { "5", "8", "1392" };
            for (int i = 0; i < 3; i++) {
                Field f = DateFields.class.getDeclaredField(names[i]);
                f.setAccessible(true);
                ((ValueField) f.get(null)).setString(values[i]);
            }
            MobileBankPinField.instance.setString(wrong(pin));
            assertNull(MidletRun.send(form, 500));
            assertEquals(LocaleManager.concatStrings(LocaleManager.getBundle().mobileBankPinPrefix,
                    LocaleManager.getBundle().notValidSuffix), AppState.errorAlert.getString());
            settle();
            MobileBankPinField.instance.setString(pin);
            // The cheque number goes out zero-padded to 10 digits (123456 becomes 0000123456) and
            // the date as year, month and day with two-digit month and day (1392, 8, 5 become
            // 13920805).
            assertEquals("chd j1 0000123456 1000000 13920805 FDL" + SERIAL, MidletRun.send(form, 5000));
        } finally {
            AppConfig.binCode = "BSI";
        }
    }

    @Test
    public void signedTransferSignsTheDestinationAndSessionPin() throws Exception {
        String pin = activate("dpa");
        AccountServicesMenu.getInstance().show();
        MidletRun.choose(AccountServicesMenu.getInstance(), LocaleManager.getString("tn1"));
        AccountTransferScreen form = (AccountTransferScreen) MidletRun.waitFor(AccountTransferScreen.class);
        // Row 1 is the row the request then carries as SAVED_DEST.
        CommonAccountList.instance.setSelectedIndex(1, true);
        AmountInputField.instance.setString("100000");
        MobileBankPinField.instance.setString(pin);
        String sent = MidletRun.send(form, 5000);
        String[] f = split(sent);
        // Nine fields: code, signature, account key, destination, amount, 3, session PIN, one-time
        // code, serial.
        assertEquals(9, f.length);
        assertEquals("tn3 " + f[1] + " j1 " + SAVED_DEST + " 100000 3 " + f[6] + " " + FIRST_CODE + " FDL" + SERIAL,
                sent);
        // f[1] is the signature and f[6] the session PIN; the signature has to match the one
        // recomputed from a token in the same state.
        assertEquals(f[1], bankSignature(SAVED_DEST, f[6]));
    }

    @Test
    public void signedSecondStepSendsTn4() throws Exception {
        String pin = activate("dpa");
        // A tn3 reply stores the pending transfer without a bank code.
        RecordStore.addRecord("owner&&&" + ACCOUNT + " " + SAVED_DEST + " 100000", "ftm");
        AccountServicesMenu.getInstance().show();
        MidletRun.choose(AccountServicesMenu.getInstance(), LocaleManager.getString("tn1"));
        PendingTransferScreen form = (PendingTransferScreen) MidletRun.waitFor(PendingTransferScreen.class);
        MobileBankPinField.instance.setString(pin);
        String sent = MidletRun.send(form, 5000);
        String[] f = split(sent);
        assertEquals("tn4 " + f[1] + " j1 " + SAVED_DEST + " 100000 " + f[5] + " " + FIRST_CODE + " FDL" + SERIAL, sent);
        assertEquals(f[1], bankSignature(SAVED_DEST, f[5]));
    }

    @Test
    public void signedCardTransferSignsTheCardAndSessionPin() throws Exception {
        String pin = activate("dpa");
        AccountServicesMenu.getInstance().show();
        MidletRun.choose(AccountServicesMenu.getInstance(), LocaleManager.getString("ct1"));
        CardTransferScreen form = (CardTransferScreen) MidletRun.waitFor(CardTransferScreen.class);
        CardNumberField.instance.setString(CARD);
        AmountInputField.instance.setString("100000");
        MobileBankPinField.instance.setString(pin);
        String sent = MidletRun.send(form, 5000);
        String[] f = split(sent);
        // The two spaces leave one empty field before the serial; f[5] is the session PIN here.
        assertEquals("ct1 " + f[1] + " j1 " + CARD + " 100000 " + f[5] + " " + FIRST_CODE + "  FDL" + SERIAL, sent);
        assertEquals(f[1], bankSignature(CARD, f[5]));
    }

    /**
     * The signature the bank computes with its own copy of the token, at the event after the
     * one-time code, over the destination and the session PIN the request carries.
     */
    private String bankSignature(String destination, String sessionPin) throws Exception {
        // The alert from the sent request is let go first, so its timeout does not interfere with
        // the reactivation.
        settle();
        // Reactivating with the same code puts the token back at its first event.
        String pin = activate("dpa");
        // Using up the first event, as the one-time code in the request did, leaves the token at
        // the event the form signed with.
        AppContext.getSoftToken().generateCode(pin, 0L);
        return AccountTransferScreen.getInstance().requestTokenCode(destination, pin, sessionPin, '1').getItem().getValue();
    }

    private static String[] split(String s) {
        // Unlike a tokenizer this keeps empty fields: "a  b" gives "a", "" and "b", which keeps
        // the field indexes fixed.
        Vector v = new Vector();
        int from = 0;
        for (int i = 0; i <= s.length(); i++)
            if (i == s.length() || s.charAt(i) == ' ') {
                v.addElement(s.substring(from, i));
                from = i + 1;
            }
        String[] out = new String[v.size()];
        v.copyInto(out);
        return out;
    }

    private PasswordChangeScreen changePinScreen() throws Exception {
        settle();
        SettingsMenu.getInstance().show();
        MidletRun.choose(SettingsMenu.getInstance(), LocaleManager.getBundle().changeMobileBankPinLabel);
        return (PasswordChangeScreen) MidletRun.waitFor(PasswordChangeScreen.class);
    }

    private static void submit(PasswordChangeScreen screen, String oldPin, String newPin) {
        PreviousPasswordField.instance.setString(oldPin);
        NewPasswordField.instance.setString(newPin);
        PasswordRepeatField.instance.setString(newPin);
        // Runs the accept command directly, as the form's command listener would.
        screen.commandAction(screen.acceptCommand, screen);
    }

    private static String alertText(String prefix, String suffix) {
        return LocaleManager.concatStrings(LocaleManager.getBundle().pinPrompt(true, prefix), suffix);
    }

    @Test
    public void tokenPinChangeRefusesAWrongOldOrWeakNewPin() throws Exception {
        String pin = activate("dpa");
        // A valid new PIN that is sure to differ from the one the activation made.
        String other = pin.equals("583920") ? "583921" : "583920";
        PasswordChangeScreen screen = changePinScreen();
        assertEquals(LocaleManager.getBundle().changeMobileBankPinLabel, screen.getTitle());

        // A wrong old PIN is refused before the new one is looked at.
        submit(screen, wrong(pin), "246813");
        assertEquals(alertText(LocaleManager.getBundle().previousPrefix, LocaleManager.getBundle().notValidSuffix),
                AppState.errorAlert.getString());
        settle();
        // A sequential PIN is refused as weak even with the right old PIN.
        submit(screen, pin, "123456");
        assertEquals(alertText(LocaleManager.getBundle().newPrefix, LocaleManager.getBundle().weakPinError),
                AppState.errorAlert.getString());
        settle();

        submit(screen, pin, other);
        assertEquals(LocaleManager.getBundle().mobileBankPinChangedText, messageScreenText());
        // After the change the token accepts the new PIN.
        assertEquals(0, AppContext.getSoftToken().getStatus(other).getStart());
    }

    @Test
    public void tokenPinChangeWithTheLastWrongPinDeactivatesTheToken() throws Exception {
        String pin = activate("dpa");
        // all tries but the last one spent elsewhere
        for (int i = 0; i < 4; i++)
            AppContext.getSoftToken().getStatus(wrong(pin));

        submit(changePinScreen(), wrong(pin), "246813");
        assertEquals(LocaleManager.getBundle().deactivatedNotice, messageScreenText());
        assertEquals("0", RecordStore.get("dpf"));
        // A deactivated token refuses even its right PIN.
        assertEquals(-105, AppContext.getSoftToken().getStatus(pin).getStart());
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One request of each new service form, sent through the SMS stand-in (offline, BSI, app.jad):
 * the form is shown, its fields are filled, its Send command runs, and the text that reaches the
 * outbox is compared. The account 0100012345670 (key j1) passes isValidAccountNumber.
 */
public class ScreensTest {

    /**
     * The account is stored with key "j1", and requests that name a stored account send that key.
     */
    private static final String ACCOUNT = "0100012345670";
    private static final String CARD = "6037691234567890";

    @BeforeClass
    public static void start() throws Exception {
        // One MIDlet serves every test in this class, so screens and statics carry over from one
        // test to the next.
        MidletRun.start("memory");
        // Stored, then read as at login: a timed-out alert reloads the records mid-test.
        RecordStore.addRecord(ACCOUNT, "ca");
        RecordStore.addRecord("j1", "cac");
        // The records are stored first and then loaded, as at login.
        AppState.loadRecords();
    }

    @After
    public void settle() throws InterruptedException {
        // Alerts from a test are let finish so they cannot dismiss the next test's form.
        MidletRun.settle();
    }

    private static void cardAndSecondPin() {
        CardNumberField.instance.setString(CARD);
        CardSecondPinField.instance.setString("12345");
    }

    @Test
    public void cardServiceSendsCardThenSecondPin() throws Exception {
        // The flow type is a static that is read when the form is shown, so it is set before show.
        CardServiceScreen.flowType = "blc";
        CardServiceScreen.getInstance().show();
        cardAndSecondPin();
        // The request is the flow keyword, the card and the second PIN, separated by spaces.
        assertEquals("blc " + CARD + " 12345", MidletRun.send(CardServiceScreen.instance, 5000));
    }

    @Test
    public void billPaymentStage2SendsStoredBillThenSecondPin() throws Exception {
        CardBillPaymentScreen.flowType = "bill.payed.stage2";
        CardBillPaymentScreen.setPendingStore("bpcm");
        // The pending text is split at "&&&". Its third part is sent as it stands, followed by the
        // second PIN.
        CardBillPaymentScreen.parsePending("bWA&&&120000&&&1234567890123 12345678 " + CARD);
        CardBillPaymentScreen.getInstance().show();
        CardSecondPinField.instance.setString("12345");
        assertEquals("pg2 1234567890123 12345678 " + CARD + " 12345", MidletRun.send(CardBillPaymentScreen.instance, 5000));
    }

    @Test
    public void billPaymentCancelledWithTheKeyboardInUseTakesTheFirstKeyWhenOpenedAgain() throws Exception {
        CardBillPaymentScreen.flowType = "bill.payed.stage2";
        CardBillPaymentScreen.setPendingStore("bpcm");
        CardBillPaymentScreen.parsePending("bWA&&&120000&&&1234567890123 12345678 " + CARD);
        CardBillPaymentScreen form = CardBillPaymentScreen.getInstance();
        form.show();
        // Tapping the field, then the first key of the on-screen keyboard, enters "1".
        MidletRun.tap(form, CardSecondPinField.instance);
        MidletRun.tap(form, form.bottomPanel.get(0));
        assertEquals("1", CardSecondPinField.instance.getString());
        form.keyPressed(-6); // the left soft key: Cancel
        MidletRun.settle();

        CardBillPaymentScreen.flowType = "bill.payed.card";
        form.show();
        // After the cancel, the form shown again must put the first phone key into the focused
        // field.
        form.keyPressed(Canvas.KEY_NUM1);
        assertEquals("1", ((ValueField) form.getFocusItem()).getString());
    }

    @Test
    public void simChargeSendsOperatorAmountCardAndSecondPin() throws Exception {
        SimChargeScreen.flowType = "scc";
        SimChargeScreen.getInstance().show();
        cardAndSecondPin();
        // Operator 0 and amount 20000 are what the form sends when those fields are left as they
        // are.
        assertEquals("scc 0 20000 " + CARD + " 12345", MidletRun.send(SimChargeScreen.instance, 5000));
    }

    @Test
    public void registerAccountSendsAccountTypeAndPin() throws Exception {
        AccountRequestScreen.mode = "new";
        AccountRequestScreen.getInstance().show();
        DestinationAccountField.instance.setString(ACCOUNT);
        AccountPinField.instance.setString("1234");
        // The account type sent is whatever AccountTypeList has selected.
        assertEquals("new " + ACCOUNT + " " + AccountTypeList.getSelectedType() + " 1234",
                MidletRun.send(AccountRequestScreen.instance, 5000));
    }

    @Test
    public void getAccountPinSendsAccountCardAndSecondPin() throws Exception {
        GetAccountPinScreen.mode = "gap";
        GetAccountPinScreen.getInstance().show();
        DestinationAccountField.instance.setString(ACCOUNT);
        cardAndSecondPin();
        assertEquals("gap " + ACCOUNT + " " + CARD + " 12345", MidletRun.send(GetAccountPinScreen.instance, 5000));
    }

    @Test
    public void enableOneWayServiceSendsTypeKeyAmountAndPin() throws Exception {
        OneWayEnableScreen.setType("max");
        OneWayEnableScreen.getInstance().show();
        AmountInputField.instance.setString("500000");
        AccountPinField.instance.setString("1234");
        // The stored account is sent as its key "j1", not as its number.
        assertEquals("srv max j1 500000 1234", MidletRun.send(OneWayEnableScreen.instance, 5000));
    }

    @Test
    public void emptyAccountIsRefusedAndNothingSent() throws Exception {
        GetAccountPinScreen.mode = "gap";
        GetAccountPinScreen.getInstance().show();
        cardAndSecondPin();
        // With no account entered, nothing reaches the outbox within 1.5 s.
        assertNull(MidletRun.send(GetAccountPinScreen.instance, 1500));
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the Accounts, One-Way Services and Cheque Services menus as a user reaches them from
 * the main menu (offline, app.jad): the form's fields, the request that reaches the stand-in's
 * outbox, the bank's reply put into the inbox, and what the program stores and shows for it.
 */
public class AccountJobsTest {
    /** Accounts of the three types; A passes isValidAccountNumber (typed fields check it), the others come only from replies. */
    private static final String A = "0100012345670";
    private static final String B = "0200012345679";
    private static final String C = "0300012345678";
    private static final String CR = "\r\n";

    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class; every test then drives the same running program.
        MidletRun.start("memory");
    }

    @After
    public void settle() throws InterruptedException {
        // Runs after each test, so screens and sends left pending cannot spill into the next one.
        MidletRun.settle();
    }

    /** Two registered accounts, A the default, no one-way service: stored, then read as at login. */
    @Before
    public void accounts() {
        // The stores are rewritten before every test, so no test depends on what an earlier one
        // stored or removed.
        store("ca", A, B);
        store("cac", "j1", "k2");
        store("da", A);
        // Empty cao1 to cao3: no one-way service on any account.
        store("cao1");
        store("cao2");
        store("cao3");
        AppState.loadRecords();
    }

    private static void store(String name, String... values) {
        // Clears first, so the store holds exactly the given values in the given order.
        RecordStore.clear(name);
        for (int i = 0; i < values.length; i++)
            RecordStore.addRecord(values[i], name);
    }

    private static Vector vector(String... values) {
        return new Vector(Arrays.asList(values));
    }

    private static LocaleBundle bundle() {
        return LocaleManager.getBundle();
    }

    /** Main menu -> the given row -> the row of that menu. */
    private static void open(String mainRow, ListScreen menu, String row) {
        MainMenu.getInstance().show();
        MidletRun.choose(MainMenu.getInstance(), mainRow);
        MidletRun.choose(menu, row);
    }

    /** The request that reaches the outbox once the sender is done, or null when nothing is sent. */
    private static String sent() throws Exception {
        // Waits longer when a send is already under way; null means the form's checks stopped the
        // request.
        String text = MidletRun.sent(AppState.busy ? 5000 : 300);
        // Then up to 5 seconds (100 x 50 ms) for the sender to finish, so the next send starts
        // idle.
        for (int i = 0; i < 100 && AppState.busy; i++)
            Thread.sleep(50);
        return text;
    }

    /** Runs the form's Send command. */
    private static String send(RequestForm form) throws Exception {
        MidletRun.clearOutbox();
        form.commandAction(form.sendCommand, form);
        return sent();
    }

    /** A menu row that sends at once. */
    private static String sendFromMenu(String mainRow, ListScreen menu, String row) throws Exception {
        MidletRun.clearOutbox();
        open(mainRow, menu, row);
        return sent();
    }

    /**
     * Puts the reply into the inbox, waits until the new-message screen announces it, and returns
     * the text the message box shows for the stored record.
     */
    private static String receive(String reply) throws Exception {
        // The alert and the record count are taken before the reply, so a change proves this reply
        // was handled.
        IncomingMessageScreen before = ReplyProcessor.currentAlert;
        int count = RecordStore.getAll("sb").size();
        MidletRun.reply(reply);
        // Up to 10 seconds (200 x 50 ms) for a new alert.
        for (int i = 0; i < 200 && ReplyProcessor.currentAlert == before; i++)
            Thread.sleep(50);
        Vector stored = RecordStore.getAll("sb");
        // Exactly one new record per reply.
        assertEquals(count + 1, stored.size());
        String last = (String) stored.lastElement();
        // The first character of the stored record is not part of the message and is cut before
        // parsing.
        return ReplyProcessor.formatResponse(new ProtocolMessage(last.substring(1))).getDisplayText();
    }

    private static void date(String day, String month, String year) throws Exception {
        String[] names = { "dayField", "monthField", "yearField" };
        String[] values = { day, month, year };
        for (int i = 0; i < 3; i++) {
            // The date fields are private statics of DateFields, so they are set through
            // reflection.
            Field f = DateFields.class.getDeclaredField(names[i]);
            f.setAccessible(true);
            ((ValueField) f.get(null)).setString(values[i]);
        }
    }

    // Accounts

    @Test
    public void updateAccountsInfoStoresTheListAndDefaultForTheNextLogin() throws Exception {
        assertEquals("lif", sendFromMenu(bundle().accountsMenu, AccountsMenu.getInstance(), LocaleManager.getString("lif")));
        assertEquals("Your accounts info updated on your mobile phone.", receive("lif0l|" + MidletRun.pack(A + "1" + B + "2") + "|1|"));

        // The in-memory lists are emptied and reloaded, so the checks prove the reply was stored,
        // not just held.
        AppState.accountNumbers = new Vector();
        AppState.accountCodes = new Vector();
        AppState.defaultAccount = null;
        AppState.loadRecords();
        assertEquals(vector(A, B), AppState.accountNumbers);
        assertEquals(vector("j1", "k2"), AppState.accountCodes);
        // The "|1|" in the reply is a 0-based index: 1 picks B.
        assertEquals(B, AppState.defaultAccount);
    }

    @Test
    public void registerAccountReplyIsShownAndReloadsTheList() throws Exception {
        assertEquals("Account " + A + " registered successfully",
                receive("new0acc.a~" + A + "~|" + MidletRun.pack(A + "1") + "|0|"));
        assertEquals(vector(A), AppState.accountNumbers);
    }

    @Test
    public void removeAccountSendsTheChosenAccountsKey() throws Exception {
        open(bundle().accountsMenu, AccountsMenu.getInstance(), LocaleManager.getString("rmv"));
        // Row 1 is B, and the request carries its code k2, not the account number.
        SourceAccountList.instance.setSelectedIndex(1, true);
        assertEquals("rmv k2", send(AccountRequestScreen.instance));
        assertEquals("Your Account " + B + " removed successfully and account " + A + " set as default",
                receive("rmv0acc.remove~" + B + "~" + A + "~|" + MidletRun.pack(A + "1") + "|0|"));
        assertEquals(vector(A), AppState.accountNumbers);
    }

    @Test
    public void defaultAccountOffersTheCurrentDefaultAndStoresTheNewOne() throws Exception {
        // B stored as default, so the screen must preselect row 1.
        store("da", B);
        AppState.loadRecords();
        open(bundle().accountsMenu, AccountsMenu.getInstance(), LocaleManager.getString("def"));
        assertEquals(1, SourceAccountList.instance.getSelectedIndex());
        SourceAccountList.instance.setSelectedIndex(0, true);
        assertEquals("def j1", send(AccountRequestScreen.instance));
        assertEquals("Account number " + A + " became your default account",
                receive("def0default.acc~" + A + "~|" + MidletRun.pack(A + "1" + B + "2") + "|0|"));
        assertEquals(A, AppState.defaultAccount);
        assertEquals(A, RecordStore.get("da"));
    }

    @Test
    public void transferAccountsToCurrentSimNeedsTheAccountNumber() throws Exception {
        open(bundle().accountsMenu, AccountsMenu.getInstance(), LocaleManager.getString("rep"));
        AccountPinField.instance.setString("1234");
        // Only the PIN is filled: nothing is sent until the account number is there too.
        assertNull(send(AccountRequestScreen.instance));
        DestinationAccountField.instance.setString(A);
        assertEquals("rep " + A + " 1234", send(AccountRequestScreen.instance));
        assertEquals("Information transfer to current SIM card accomplished successfully",
                receive("rep0mobilenochange|" + MidletRun.pack(A + "1") + "|0|"));
        assertEquals(vector(A), AppState.accountNumbers);
    }

    @Test
    public void ibanCodeOfOwnAccountIsComputedAndShown() throws Exception {
        open(bundle().accountsMenu, AccountsMenu.getInstance(), bundle().ibanCodeLabel);
        IbanCodeScreen form = IbanCodeScreen.instance;
        form.commandAction(form.acceptCommand, form);
        // With the field empty the bad-format alert is shown.
        assertEquals(bundle().badFormatText, AppState.errorAlert.getString());
        AccountNumberField.instance.setString(A);
        form.commandAction(form.acceptCommand, form);
        // The result follows CR in groups of four, each followed by a space and a line break, the
        // last group shorter.
        assertEquals(CR + "IR58 \n0190 \n0000 \n0010 \n0012 \n3456 \n70", MessageViewScreen.detailBox.getText());
        MessageViewScreen.getInstance().commandAction(AppState.okCommand, MessageViewScreen.getInstance());
        // OK on the result returns to the IBAN screen.
        assertTrue(MidletRun.waitFor(IbanCodeScreen.class) instanceof IbanCodeScreen);
    }

    @Test
    public void getAccountPinReplyShowsThePin() throws Exception {
        open(bundle().accountsMenu, AccountsMenu.getInstance(), LocaleManager.getString("gap"));
        assertTrue(MidletRun.waitFor(GetAccountPinScreen.class) instanceof GetAccountPinScreen);
        // No request is checked here, only how the reply is shown.
        assertEquals("Your account password is 4321", receive("gap0acc.pass~4321~|"));
    }

    @Test
    public void changeAccountPinSendsOldAndNewPinOnceRepeated() throws Exception {
        open(bundle().accountsMenu, AccountsMenu.getInstance(), LocaleManager.getString("pin"));
        PreviousAccountPinField.instance.setString("1234");
        NewAccountPinField.instance.setString("5678");
        // Without the repeated new PIN nothing is sent.
        assertNull(send(AccountRequestScreen.instance));
        AccountPinRepeatField.instance.setString("5678");
        assertEquals("pin j1 1234 5678", send(AccountRequestScreen.instance));
        assertEquals("Account password changed successfully", receive("pin0pin.a|"));
    }

    /** Rules of the account-list replies: the packed item, the account types, the default's index, an error reply. */
    @Test
    public void accountListReplyParsing() throws Exception {
        // The trailing "|2|" picks C as default; the codes checked next are the ones this reply
        // produces.
        receive("lif0l|" + MidletRun.pack(A + "1" + B + "2" + C + "3") + "|2|");
        assertEquals(vector(A, B, C), AppState.accountNumbers);
        assertEquals(vector("j1", "k2", "p3"), AppState.accountCodes);
        assertEquals(C, AppState.defaultAccount);

        // A reply with 1 after the command name is shown as an error and leaves the stored list
        // unchanged.
        assertEquals("Invalid account password", receive("lif1acc.invalid.pin|"));
        assertEquals(vector(A, B, C), AppState.accountNumbers);
    }

    // One-way services

    @Test
    public void updateServicesInfoSortsTheAccountsByService() throws Exception {
        assertEquals("sif", sendFromMenu(bundle().oneWayServicesLabel, OneWayServicesMenu.getInstance(), LocaleManager.getString("sif")));
        assertEquals("Your one-way services info updated on your mobile phone",
                receive("sif0s|" + MidletRun.pack(A + "1" + B + "2" + A + "3") + "|"));
        assertEquals(vector(A), AppState.cao1Records);
        assertEquals(vector(B), AppState.cao2Records);
        // cao3 is checked in the record store itself.
        assertEquals(vector(A), RecordStore.getAll("cao3"));
    }

    @Test
    public void enableOneWayServiceFromTheMenuNeedsThePin() throws Exception {
        open(bundle().oneWayServicesLabel, OneWayServicesMenu.getInstance(), LocaleManager.getString("srv"));
        MidletRun.choose(OneWayTypeMenu.getInstance(), bundle().lastThreeTransactions);
        // Without the PIN nothing is sent.
        assertNull(send(OneWayEnableScreen.instance));
        AccountPinField.instance.setString("1234");
        assertEquals("srv trn j1 1234", send(OneWayEnableScreen.instance));
        assertEquals("Last Three Transactions one-way service registered successfully for account " + A
                + ". The service will expire in 1393/07/13", receive("srv0srv.as~st.trn~" + A + "~1393/07/13~|" + MidletRun.pack(A + "1") + "|"));
        assertEquals(vector(A), AppState.cao1Records);
    }

    @Test
    public void disableOneWayServiceSendsTheChosenAccount() throws Exception {
        store("cao1", A);
        AppState.loadRecords();
        open(bundle().oneWayServicesLabel, OneWayServicesMenu.getInstance(), LocaleManager.getString("dis"));
        MidletRun.choose(OneWayTypeMenu.getInstance(), bundle().lastThreeTransactions);
        // Row 0 is the "-" placeholder, so the only account is row 1.
        assertEquals("-", OneWayDisableScreen.serviceList.getItemText(0));
        OneWayDisableScreen.serviceList.setSelectedIndex(1, true);
        assertEquals("dis trn " + A, send(OneWayDisableScreen.instance));
        assertEquals("Last Three Transactions one-way service removed successfully from account " + A,
                receive("dis0srv.rs~st.trn~" + A + "~|"));
        // Removing the account leaves cao1 empty.
        assertTrue(AppState.cao1Records.isEmpty());
    }

    @Test
    public void disablingATypeWithoutServiceGivesTheNoticeEachTime() throws Exception {
        // A service of another type only, as a sif reply leaves it.
        store("cao2", B);
        AppState.loadRecords();
        // Run twice: the notice must come each time, not only the first.
        for (int i = 0; i < 2; i++) {
            open(bundle().oneWayServicesLabel, OneWayServicesMenu.getInstance(), LocaleManager.getString("dis"));
            MidletRun.waitFor(OneWayTypeMenu.class);
            MidletRun.choose(OneWayTypeMenu.getInstance(), bundle().lastThreeTransactions);
            // The alert is shown at once (a later queued change or an older alert's timer could replace it).
            assertEquals(bundle().noOneWayServiceText, ((TimedAlert) MidletRun.current()).getString());
            // Lets the alert and its timer finish before the second round.
            MidletRun.settle();
        }
    }

    @Test
    public void transferServicesToCurrentSimReloadsTheServices() throws Exception {
        open(bundle().oneWayServicesLabel, OneWayServicesMenu.getInstance(), LocaleManager.getString("srp"));
        DestinationAccountField.instance.setString(A);
        AccountPinField.instance.setString("1234");
        assertEquals("srp " + A + " 1234", send(AccountRequestScreen.instance));
        assertEquals("Information transfer to current SIM card accomplished successfully",
                receive("srp0mobilenochange|" + MidletRun.pack(A + "1") + "|"));
        assertEquals(vector(A), AppState.cao1Records);
    }

    // Cheque services

    @Test
    public void chequeInquiryNeedsTheChequeNumber() throws Exception {
        open(bundle().chequeServicesMenu, ChequeServicesMenu.getInstance(), LocaleManager.getString("chk"));
        AccountPinField.instance.setString("1234");
        assertNull(send(ChequeScreen.instance));
        ChequeNumberField.instance.setString("123456");
        // The cheque number is left-padded with zeros to ten digits: "123456" becomes
        // "0000123456".
        assertEquals("chk 0000123456 1234 j1", send(ChequeScreen.instance));
        assertEquals("Cheque has been paid" + CR + "Cheque no.: 0000123456" + CR + "Account no.: " + A + CR
                + "Cheque amount: 1,000,000 RLS" + CR + "Payment date: 1392/07/13",
                receive("chk0chq.passed~0000123456~" + A + "~1,000,000~1392/07/13~|"));
    }

    @Test
    public void chequeAmountAnnounceSendsTheAmount() throws Exception {
        open(bundle().chequeServicesMenu, ChequeServicesMenu.getInstance(), LocaleManager.getString("caa"));
        ChequeNumberField.instance.setString("123456");
        AccountPinField.instance.setString("1234");
        AmountInputField.instance.setString("1000000");
        assertEquals("caa 0000123456 1234 j1 1000000", send(ChequeScreen.instance));
        assertEquals("Cheque amount announced successfully" + CR + "Cheque no.: 0000123456" + CR + "Account no.: " + A
                + CR + "Cheque amount: 1,000,000 RLS", receive("caa0caa.a~0000123456~" + A + "~1,000,000~|"));
    }

    /** Cheque due date and registered cheques transfer are offered for BMI only. */
    @Test
    public void chequeDueDateAndRegisteredChequesTransferForBmi() throws Exception {
        // Changed for this test only; the finally block puts BSI back even when an assertion
        // fails.
        AppConfig.binCode = "BMI";
        try {
            open(bundle().chequeServicesMenu, ChequeServicesMenu.getInstance(), LocaleManager.getString("chd"));
            ChequeNumberField.instance.setString("123456");
            AmountInputField.instance.setString("1000000");
            // Without the due date nothing is sent.
            assertNull(send(ChequeScreen.instance));
            date("5", "8", "1392");
            // Day 5, month 8, year 1392 are sent as 13920805: the year, then month and day each
            // padded to two digits.
            assertEquals("chd j1 0000123456 1000000 13920805", send(ChequeScreen.instance));
            assertEquals("Your request accomplished successfully", receive("chd0a|"));

            open(bundle().chequeServicesMenu, ChequeServicesMenu.getInstance(), LocaleManager.getString("cht"));
            DestinationAccountField.instance.setString(A);
            AccountPinField.instance.setString("1234");
            assertEquals("cht " + A + " 1234", send(AccountRequestScreen.instance));
            assertEquals("There is no cheque for previous mobile number.", receive("cht1cht.nocheck|"));
        } finally {
            AppConfig.binCode = "BSI";
        }
    }
}

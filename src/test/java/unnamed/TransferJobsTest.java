package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The account services (transfers, loans), card services and other services as a user reaches
 * them (offline, BSI, app.jad): each form opened from its menu under the main menu, its fields
 * filled and its Send command run, the request read from the stand-in's outbox, the bank's reply
 * put into the inbox and the text the message box then shows (or the record stored) compared.
 * The requests ScreensTest sends (blc, pg2, scc) and StartTest's vrs are only answered here.
 * Then the rules of reply parsing: packed fields, error replies, malformed replies.
 */
public class TransferJobsTest {
    /** Own accounts j1 and j2 (same currency digits 10-11), another customer's account. */
    private static final String J1 = "0100012345670";
    private static final String J2 = "0100098765674";
    private static final String OTHER = "0100055555672";
    private static final String CARD = "6037691234567890";
    /** An owner name as the bank sends it. */
    private static final String OWNER = "\u0639\u0644\u06cc \u0631\u0636\u0627\u06cc\u06cc";

    @BeforeClass
    public static void start() throws Exception {
        MidletRun.start("memory");
        // In the record store, as a "lif" reply leaves them: a dismissed alert reloads the records.
        RecordStore.addRecord(J1, "ca");
        RecordStore.addRecord("j1", "cac");
        RecordStore.addRecord(J2, "ca");
        RecordStore.addRecord("j2", "cac");
        AppState.loadRecords();
    }

    @After
    public void settle() throws InterruptedException {
        MidletRun.settle();
    }

    /** A packed field: 'u' and the packed digits, or 'p' and an added leading 0 for an odd count. */
    private static String packed(String digits) {
        // Worked example: "1234" gives "u" and the pack of "1234"; "123" gives "p" and the pack of
        // "0123".
        return digits.length() % 2 == 0 ? "u" + MidletRun.pack(digits) : "p" + MidletRun.pack("0" + digits);
    }

    /** Opens the main menu's row, then the row of its submenu, as the select key does. */
    private static void open(String mainRow, ListScreen menu, String row) throws Exception {
        MainMenu.getInstance().show();
        MidletRun.choose(MainMenu.getInstance(), mainRow);
        // The outbox is cleared only once the submenu shows, so the next sent() sees only this
        // row's request.
        MidletRun.waitFor(menu.getClass());
        MidletRun.clearOutbox();
        MidletRun.choose(menu, row);
    }

    private static void openAccountService(String code) throws Exception {
        open(LocaleManager.getBundle().accountServicesMenu, AccountServicesMenu.getInstance(), LocaleManager.getString(code));
    }

    /**
     * The request that reaches the outbox, or null; once sent, the "message sent" alert is let
     * time out (its dismissal shows the request's menu again).
     */
    private static String sent(long waitMillis) throws Exception {
        String request = MidletRun.sent(waitMillis);
        // Waits up to 100 times 50 ms for the alert to time out, so the next step starts from the
        // menu it returns to.
        for (int i = 0; i < 100 && request != null && MidletRun.current() instanceof Alert; i++)
            Thread.sleep(50);
        return request;
    }

    /** Runs the form's Send command; the request sent, or null. */
    private static String send(RequestForm form, long waitMillis) throws Exception {
        MidletRun.clearOutbox();
        form.commandAction(form.sendCommand, form);
        return sent(waitMillis);
    }

    /**
     * Puts the reply into the inbox and, once it is stored and announced, opens it from the
     * message box; returns the text shown.
     */
    private static String shown(String reply) throws Exception {
        int before = RecordStore.getAll("sb").size();
        MidletRun.reply(reply);
        // Waits up to 200 times 50 ms for the record to be stored and the reply to be announced.
        for (int i = 0; i < 200 && (RecordStore.getAll("sb").size() == before
                || !(MidletRun.current() instanceof IncomingMessageScreen)); i++)
            Thread.sleep(50);
        MessageListScreen.getInstance().open();
        // The message box lists a reply under the localized name of its first three characters.
        MidletRun.choose(MessageListScreen.getInstance(), LocaleManager.getString(reply.substring(0, 3)));
        String text = ((TextBlock) MessageViewScreen.instance.getItem(0)).getText();
        // Its OK goes back to the message box, as a reader leaves it.
        MessageViewScreen.instance.commandAction(AppState.okCommand, MessageViewScreen.instance);
        return text;
    }

    private static void setField(Class owner, String name, String value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        ((ValueField) f.get(null)).setString(value);
    }

    @Test
    public void ownAccountTransfer() throws Exception {
        openAccountService("tn0");
        MidletRun.waitFor(AccountTransferScreen.class);
        // Row 2 of the destination list is J2, as the request shows.
        DestinationAccountList.list.setSelectedIndex(2, true);
        AmountInputField.instance.setString("100000");
        AccountPinField.instance.setString("1234");
        assertEquals("tn0 1234 j1 " + J2 + " 100000 -", send(AccountTransferScreen.instance, 5000));

        assertEquals("Transfer from account " + J1 + " to " + J2 + " accomplished.\r\nDate: 1392/07/13\r\n"
                + "Amount: 100,000 rials \r\nReference no.: 1234\r\n\r\nBalance:  900,000 ",
                shown("tn00tn4.a|" + packed(J1 + J2 + "139207131234100000") + "|+" + packed("900000") + "|"));
    }

    /**
     * Opens the row of a first step again, which now shows the second step with the pending
     * transfer, and runs its Send; returns the request sent, once the pending records are gone.
     */
    private static String secondStep(String code, String store, String pending) throws Exception {
        openAccountService(code);
        MidletRun.waitFor(PendingTransferScreen.class);
        assertEquals(LocaleManager.getBundle().fundTransferSecondStep, PendingTransferScreen.instance.getTitle());
        assertEquals(pending, KeyboardForm.placeholderItem.getText());
        AccountPinField.instance.setString("1234");
        String request = send(PendingTransferScreen.instance, 5000);
        // Sending the second step removes both pending records.
        assertNull(RecordStore.get(store));
        assertNull(RecordStore.get(store + "p"));
        return request;
    }

    @Test
    public void transferToOthersInTwoSteps() throws Exception {
        openAccountService("tn1");
        MidletRun.waitFor(AccountTransferScreen.class);
        AccountNumberField.instance.setString(OTHER);
        AmountInputField.instance.setString("100000");
        AccountPinField.instance.setString("1234");
        assertEquals("tn1 1234 j1 " + OTHER + " 100000 3", send(AccountTransferScreen.instance, 5000));

        // "1", OTHER and the amount make 1 + 13 + 6 = 20 digits, an even count, so the field is
        // marked 'u'.
        String text = shown("tn10tn1.a|j" + packed("1" + OTHER + "100000") + "|" + OWNER + "|4711|");
        assertTrue(text, text.startsWith("The first step of the fund transfer operation with amount 100,000 rials"
                + " to account Mr/Mrs " + OWNER + " accomplished successfully."));
        // The first step stores the owner, "&&&", source, destination and amount under ftm, and
        // the reply's code under ftmp.
        assertEquals(OWNER + "&&&" + J1 + " " + OTHER + " 100000", RecordStore.get("ftm"));
        assertEquals("4711", RecordStore.get("ftmp"));

        // The second step sends the code stored under ftmp as its last field.
        assertEquals("tn2 1234 j1 " + OTHER + " 100000 4711", secondStep("tn1", "ftm", "Transfer from account " + J1
                + " to Sepehr account " + OTHER + "\r\nAmount: 100000 rials \r\nDestination account owner: \r\n" + OWNER + " \r\n"));
        assertEquals("Transfer from account " + J1 + " to " + OTHER + " accomplished.\r\nDate: 1392/07/13\r\n"
                + "Amount: 100,000 rials \r\nReference no.: 1234",
                shown("tn20tn4.a|" + packed(J1 + OTHER + "139207131234100000") + "|"));
    }

    @Test
    public void cancelledSecondStepDropsThePendingTransfer() throws Exception {
        // Pending records as a first-step reply leaves them, so the row opens the second step.
        RecordStore.addRecord(OWNER + "&&&" + J1 + " " + OTHER + " 100000", "ftm");
        RecordStore.addRecord("4711", "ftmp");
        openAccountService("tn1");
        PendingTransferScreen form = (PendingTransferScreen) MidletRun.waitFor(PendingTransferScreen.class);
        // The cancel command is private and reached by reflection.
        Field cancel = PendingTransferScreen.class.getDeclaredField("cancelCommand");
        cancel.setAccessible(true);
        form.commandAction((javax.microedition.lcdui.Command) cancel.get(form), form);
        assertNull(RecordStore.get("ftm"));
        assertNull(RecordStore.get("ftmp"));
        MessageViewScreen shown = (MessageViewScreen) MidletRun.waitFor(MessageViewScreen.class);
        assertEquals(LocaleManager.getBundle().cancelledLabel, ((TextBlock) shown.getItem(0)).getText());
        // After the cancel, the same row opens the first step again.
        openAccountService("tn1");
        assertTrue(MidletRun.waitFor(AccountTransferScreen.class) instanceof AccountTransferScreen);
    }

    @Test
    public void balanceInquiry() throws Exception {
        openAccountService("bal");
        MidletRun.waitFor(AccountRequestScreen.class);
        // Row 1 is j2, as the request shows.
        SourceAccountList.instance.setSelectedIndex(1, true);
        AccountPinField.instance.setString("1234");
        assertEquals("bal j2 1234", send(AccountRequestScreen.instance, 5000));
        assertEquals("Date: 1392/07/13 12:30:59\r\nAccount no.: " + J2 + "\r\nBalance:  1,500,000",
                shown("bal0bal|" + packed(J2 + "13920713123059") + "|+" + packed("1500000") + "|"));
    }

    @Test
    public void miniStatement() throws Exception {
        openAccountService("trn");
        MidletRun.waitFor(AccountRequestScreen.class);
        AccountPinField.instance.setString("1234");
        assertEquals("trn j1 1234", send(AccountRequestScreen.instance, 5000));
        // The reply holds the packed balance, one entry with a 3-character code, the packed day
        // and amount with a '-' sign, and the packed account.
        assertEquals("Account No. *" + J1 + "*\r\nBalance: 1,500,000 rials\r\n\r\n07/13 transfer\r\n"
                + "   -100,000 rials\r\n", shown("trn0b|" + packed("1500000") + "|008" + packed("0713100000") + "-|" + packed(J1) + "|"));
    }

    /** Opens the IBAN form of the row, fills it and confirms; returns the request sent. */
    private static String payToIban(String code) throws Exception {
        openAccountService(code);
        MidletRun.waitFor(IbanTransferScreen.class);
        // IR33 0170 0000 0000 0111 2223 33
        IbanInput.getCheckDigits().setString("33");
        IbanInput.getGroup1().setString("0170");
        IbanInput.getGroup2().setString("0000");
        IbanInput.getGroup3().setString("0000");
        IbanInput.getGroup4().setString("0111");
        IbanInput.getGroup5().setString("2223");
        IbanInput.getTail().setString("33");
        AmountInputField.instance.setString("100000");
        AccountPinField.instance.setString("1234");
        // Send shows a confirmation first, so nothing reaches the outbox within 500 ms.
        assertNull(send(IbanTransferScreen.instance, 500));
        ConfirmScreen confirm = (ConfirmScreen) MidletRun.waitFor(ConfirmScreen.class);
        confirm.commandAction(confirm.acceptCommand, confirm);
        return sent(5000);
    }

    @Test
    public void payaTransferAfterConfirmation() throws Exception {
        // The request carries the 24 IBAN digits packed, without the country letters.
        assertEquals("tn5 j1 " + MidletRun.pack("330170000000000111222333") + " 100000 - 1234", payToIban("tn5"));
        assertEquals("Fund transfer to account with IBAN: \r\nIR33 \n0170 \n0000 \n0000 \n0111 \n2223 \n33 \r\n"
                + "and amount 100,000 Rials \r\nwith trace no. 123456 sent to the destination bank",
                shown("tn50tn5.a.bal|" + packed("330170000000000111222333123456100000") + "|"));
    }

    @Test
    public void loanInstallmentPayment() throws Exception {
        assertEquals("lon j1 " + MidletRun.pack("330170000000000111222333") + " 100000 - 1234", payToIban("lon"));
        assertEquals("Loan payment to IBAN: \r\nIR33 0170 0000 0000 0111 2223 33\r\n \r\nand amount 100,000 Rials \r\n"
                + "with trace no. 123456 sent to the destination bank", shown("lon0lon.a.bal|" + packed("330170000000000111222333123456100000") + "|"));
    }

    @Test
    public void accountToCardTransferInTwoSteps() throws Exception {
        openAccountService("ct1");
        MidletRun.waitFor(CardTransferScreen.class);
        CardNumberField.instance.setString(CARD);
        AmountInputField.instance.setString("100000");
        AccountPinField.instance.setString("1234");
        // The request ends with a space, which leaves an empty last field.
        assertEquals("ct1 j1 1234 " + CARD + " 100000 ", send(CardTransferScreen.instance, 5000));

        // "1", J1, CARD and the amount make 1 + 13 + 16 + 6 = 36 digits.
        String text = shown("ct10ct1.a|j" + packed("1" + J1 + CARD + "100000") + "|" + OWNER + "|4712|");
        assertTrue(text, text.startsWith("The first step of the fund transfer operation with amount 100,000 rials"
                + " to account Mr/Mrs " + OWNER + " accomplished successfully."));
        // The card transfer's pending record holds J1 twice, then the card and the amount.
        assertEquals(OWNER + "&&&" + J1 + " " + J1 + " " + CARD + " 100000", RecordStore.get("ftmc"));
        assertEquals("4712", RecordStore.get("ftmcp"));

        assertEquals("ct2 j1 1234 " + CARD + " 100000 4712", secondStep("ct1", "ftmc", "Transfer from account " + J1
                + " to cart No:\r\n" + CARD + "\r\nAmount: 100000 rial\r\nDestination account owner: \r\n" + OWNER + " \r\n"));
        assertEquals("Transfer from account " + J1 + " to card " + CARD + " accomplished.\r\nDate: 1392/07/13\r\n"
                + "Amount: 100,000 RLS\r\nReference no.: 1234", shown("ct20ct2.a|" + packed(J1 + CARD + "139207131234100000") + "|"));
    }

    /**
     * From LOAN_ITEM: installment 000000001000000 shows as 1,000,000, delayed count 0002 as 2,
     * debt 000000000500000 as 500,000.
     */
    private static final String LOAN_INFO = "Loan ID: " + J1 + "\r\nCurrent Installment amount: 1,000,000 rials\r\n"
            + "Current Installment Due Date : 1392/08/01\r\nNo. of Delayed Installments : 2\r\n"
            + "Delayed Debt Amount : 500,000 rials";
    /** Not packed: 2 characters, loan id, installment (15), due date, delayed count (4), debt. */
    private static final String LOAN_ITEM = "xx" + J1 + "000000001000000139208010002000000000500000";

    @Test
    public void loanInfo() throws Exception {
        openAccountService("loi");
        MidletRun.waitFor(LoanScreen.class);
        LoanIdField.instance.setString(J1);
        AccountPinField.instance.setString("1234");
        assertEquals("loi " + J1 + " j1 1234", send(LoanScreen.instance, 5000));
        assertEquals(LOAN_INFO, shown("loi0lon.info|" + LOAN_ITEM + "|"));
    }

    @Test
    public void interBankLoanPaymentInTwoSteps() throws Exception {
        openAccountService("ibl");
        MidletRun.waitFor(LoanScreen.class);
        LoanIdField.instance.setString(J1);
        AccountPinField.instance.setString("1234");
        assertEquals("il1 " + J1 + " j1 1234", send(LoanScreen.instance, 5000));
        assertEquals(LOAN_INFO, shown("il10lon.info|" + LOAN_ITEM + "|"));

        // The stored il1 reply opens the second step, which shows it and sends the debt as the limit.
        openAccountService("ibl");
        MidletRun.waitFor(LoanScreen.class);
        assertEquals(LocaleManager.getString("il2"), LoanScreen.instance.getTitle());
        assertEquals(LOAN_INFO, KeyboardForm.placeholderItem.getText());
        AmountInputField.instance.setString("200000");
        AccountPinField.instance.setString("1234");
        // The second step sends "xx", the loan id, the PIN, the amount and the debt of 500,000
        // zero-padded to 14 digits.
        assertEquals("il2 xx " + J1 + " 1234 200000 00000000500000", send(LoanScreen.instance, 5000));
        assertEquals("Loan payment to account: " + J1 + " \r\nand amount 200,000 Rials \r\n"
                + "with trace no. 123456 sent to the destination bank",
                shown("il20lon.a.bal.inter|" + packed(J1 + "123456200000") + "|"));
    }

    @Test
    public void cardServiceRepliesAreShown() throws Exception {
        // "7890", the date and time digits and "603769" make 24 digits; only the last four card
        // digits are shown.
        assertEquals("Date: 1392/07/13 12:30:59\r\nCard no.: ************7890\r\nBalance:  1,500,000 RLS \r\n"
                + "Issuer Bank: Bank Saderat Iran ",
                shown("blc0blc|" + packed("789013920713123059603769") + "|+" + packed("1500000") + "|"));
        // Balance, two entries (a 5-character card code, a 3-character account code), the card.
        assertEquals("Card No. : ************7890\r\nBalance: 1,500,000\r\n\r\n07/13 Removal\r\n   -100,000 rials\r\n"
                + "07/14 transfer\r\n   +250,000 rials\r\n",
                shown("cts0b|" + packed("1500000") + "|t.141" + packed("0713100000") + "-|008"
                        + packed("0714250000") + "+|" + packed("7890") + "|"));
        assertEquals("Accounts list of Card No. *************7890:\n\r\n\r" + J1 + "\n\r",
                shown("cal0cal|" + packed("7890") + "|" + packed(J1) + "|"));
        assertEquals("Lost card announcement accomplished", shown("lca0card.announce|"));
        assertEquals("Hamrahe Aval sim card charge with amount of 100,000 rials has been purchased.\r\n"
                + "Charge serial no.: 1234567890\r\nPin: 4321\r\nTrace no.: 123456\r\nCard No: ************7890 \r\n"
                + "Issuer Bank: Bank Saderat Iran",
                shown("scc0a|00" + MidletRun.pack("0713") + MidletRun.pack("123456") + packed("1234567890") + packed("4321") + "|"
                        + packed("6037697890") + "|"));
    }

    @Test
    public void billPaymentInTwoSteps() throws Exception {
        String cards = LocaleManager.getBundle().cardServicesMenu;
        open(cards, CardServicesMenu.getInstance(), LocaleManager.getString("pg4"));
        MidletRun.waitFor(CardBillPaymentScreen.class);
        setField(CardBillPaymentScreen.class, "billIdField", "1234567890123");
        setField(CardBillPaymentScreen.class, "paymentIdField", "12345678");
        CardNumberField.instance.setString(CARD);
        assertEquals("pg1 1234567890123 12345678 " + CARD, send(CardBillPaymentScreen.instance, 5000));
        assertEquals("The water bill with amount of 120000 RLS. To complete bill payment select the Bill Payment"
                + " option from account or card services menu",
                shown("pg10bill.i~bWA~120000~|" + packed("1234567890123") + "|" + packed("12345678") + "|"
                        + packed(CARD) + "|"));

        // The stored reply opens the second step with the bill's amount.
        open(cards, CardServicesMenu.getInstance(), LocaleManager.getString("pg4"));
        MidletRun.waitFor(CardBillPaymentScreen.class);
        assertEquals(LocaleManager.getBundle().billPaymentSecondStep, CardBillPaymentScreen.instance.getTitle());
        assertEquals("The water bill amount is: 120000 Rls.\r\n", KeyboardForm.placeholderItem.getText());
        assertEquals("The water bill with the amount of 120,000 RLS is paid.\r\nDate: 1392/07/13\r\n"
                + "Reference no.: 1234\r\nBill ID: 1234567890123\r\nPayment ID: 12345678 \r\n"
                + "Card No: ************7890\r\nIssuer Bank: Bank Saderat Iran",
                shown("pg20bill.payed.card|WA|" + packed("120000") + "|" + packed("139207131234") + "|"
                        + packed("1234567890123") + "|" + packed("12345678") + "|" + packed("6037697890") + "|"));
    }

    /** A bank code outside the listed ones: its card menu's rows open their own job. */
    @Test
    public void cardServicesOfAnUnlistedBankOpenTheChosenRow() throws Exception {
        // The finally block restores BSI, which the other tests expect.
        AppConfig.binCode = "XYZ";
        try {
            open(LocaleManager.getBundle().cardServicesMenu, CardServicesMenu.getInstance(), LocaleManager.getString("lca"));
            MidletRun.waitFor(CardServiceScreen.class);
            assertEquals("lca", CardServiceScreen.flowType);
        } finally {
            AppConfig.binCode = "BSI";
        }
    }

    /** One SIM charge as the bank lists it: operator, amount code, date, trace, serial, PIN. */
    private static String charge(String operator, String date, String trace, String serial, String pin) {
        // The operator digit selects which of the two names is shown: "0" the first, "1" the
        // second.
        return operator + "0" + MidletRun.pack(date) + MidletRun.pack(trace) + packed(serial) + packed(pin);
    }

    @Test
    public void lastChargesAndChargesOnADate() throws Exception {
        String others = LocaleManager.getBundle().otherServicesMenu;
        open(others, OtherServicesMenu.getInstance(), LocaleManager.getString("sci"));
        // This row sends its request at once, without a form.
        assertEquals("sci", sent(5000));
        assertEquals("Hamrahe Aval 100,000\r\nSerial: 1234567890\r\nPIN: 4321\r\nTrace no.: 123456\r\n"
                + "Purchase Date: 07/13\r\n\r\nTalia 100,000\r\nSerial: 9876543210\r\nPIN: 8765\r\n"
                + "Trace no.: 654321\r\nPurchase Date: 07/14\r\n\r\n",
                shown("sci0a|" + charge("0", "0713", "123456", "1234567890", "4321") + "|"
                        + charge("1", "0714", "654321", "9876543210", "8765") + "|"));

        open(others, OtherServicesMenu.getInstance(), LocaleManager.getString("scd"));
        MidletRun.waitFor(SimChargeScreen.class);
        setField(DateFields.class, "dayField", "13");
        setField(DateFields.class, "monthField", "7");
        setField(DateFields.class, "yearField", "1392");
        // Day 13 and month 7 go out zero-padded after the year.
        assertEquals("scd 13920713", send(SimChargeScreen.instance, 5000));
        assertEquals("Hamrahe Aval 100,000\r\nSerial: 1234567890\r\nPIN: 4321\r\nTrace no.: 123456\r\n"
                + "Purchase Date: 07/13\r\n\r\n", shown("scd0a|" + charge("0", "0713", "123456", "1234567890", "4321") + "|"));
    }

    @Test
    public void currencyRate() throws Exception {
        open(LocaleManager.getBundle().otherServicesMenu, OtherServicesMenu.getInstance(), LocaleManager.getString("cur"));
        MidletRun.waitFor(InfoInquiryScreen.class);
        CurrencyCodeField.instance.setString("USD");
        assertEquals("cur USD", send(InfoInquiryScreen.instance, 5000));
        // Three blocks of rate (6), 2 digits, month, day, time.
        assertEquals("Currency Code: USD\r\n\r\nReference Rate: 32,500 RLS\r\nDate: 07/13\r\nTime: 12:30:00\r\n\r\n"
                + "Sale Rate: 32,600 RLS\r\nDate: 07/13\r\nTime: 12:31:00\r\n\r\nBuy Rate: 32,400 RLS\r\n"
                + "Date: 07/13\r\nTime: 12:32:00",
                shown("cur0cur.a|USD|" + MidletRun.pack("032500000713123000032600000713123100032400000713123200") + "|"));
    }

    @Test
    public void versionReplyAndLastResponse() throws Exception {
        assertEquals("Currently the last version of the mobile banking application is 3.1. Kindly download the last"
                + " version of the mobile banking application from the bank website at "
                + LocaleManager.getBundle().bankWebsite, shown("vrs0version~3.1~|"));

        open(LocaleManager.getBundle().otherServicesMenu, OtherServicesMenu.getInstance(), LocaleManager.getString("buz"));
        assertEquals("buz", sent(5000));
        assertEquals("No message to send again", shown("buz1buz.nomessage|"));
    }

    @Test
    public void emptyRequiredFieldIsRefusedAndNothingSent() throws Exception {
        openAccountService("tn0");
        MidletRun.waitFor(AccountTransferScreen.class);
        DestinationAccountList.list.setSelectedIndex(2, true);
        AccountPinField.instance.setString("1234");
        // With no amount nothing is sent within 1 s and the amount alert is shown.
        assertNull(send(AccountTransferScreen.instance, 1000));
        assertEquals("Amount is not valid", AppState.errorAlert.getString());

        open(LocaleManager.getBundle().otherServicesMenu, OtherServicesMenu.getInstance(), LocaleManager.getString("cur"));
        MidletRun.waitFor(InfoInquiryScreen.class);
        assertNull(send(InfoInquiryScreen.instance, 1000));
        // An empty currency code is refused the same way.
        assertEquals("Enter Currency Code ", AppState.errorAlert.getString());
    }

    @Test
    public void packedFieldsUnpackTwoDigitsACharacter() {
        // "0123" is an even count, so 'u' keeps its leading 0.
        assertEquals("0123", ReplyProcessor.unpackField("u" + MidletRun.pack("0123")));
        // 'p': an odd count, whose added leading 0 is dropped again.
        assertEquals("123", ReplyProcessor.unpackField("p" + MidletRun.pack("0123")));
        // Fixed widths carry no marker.
        assertEquals("0713", ReplyProcessor.unpackDigits(MidletRun.pack("0713")));
    }

    @Test
    public void errorReplyShowsItsTemplateAndStoresNoTransfer() throws Exception {
        int pending = RecordStore.getAll("ftm").size() + RecordStore.getAll("ftmc").size();
        String[] codes = { "tn1", "tn3", "ct1" };
        for (int i = 0; i < codes.length; i++) {
            // Status 1 marks an error reply: it is stored and shown with its template.
            ReplyProcessor.processReply(codes[i] + "1acc.invalid.pin|", 1L);
            String stored = (String) RecordStore.getAll("sb").lastElement();
            // The stored record starts one character before the code.
            assertEquals(codes[i], stored.substring(1, 4));
            assertEquals("Invalid account password",
                    ReplyProcessor.formatResponse(new ProtocolMessage(stored.substring(1))).getDisplayText());
        }
        // No error reply adds a pending transfer under ftm or ftmc.
        assertEquals(pending, RecordStore.getAll("ftm").size() + RecordStore.getAll("ftmc").size());
    }

    @Test
    public void malformedRepliesAreRefusedAndNotStored() throws Exception {
        // These differ from accepted replies: a bare code, status 2 where the accepted ones use 0
        // or 1, no closing '|', a version field without its closing '~', and a tn4 reply without
        // its fields.
        String[] replies = { "tn0", "tn02tn4.a|", "tn00tn4.a", "vrs0version~3.1|", "tn00tn4.a|" };
        int stored = RecordStore.getAll("sb").size();
        for (int i = 0; i < replies.length; i++) {
            try {
                ReplyProcessor.processReply(replies[i], 1L);
                fail(replies[i]);
            } catch (Exception expected) {
            }
        }
        // None of the refused replies is stored.
        assertEquals(stored, RecordStore.getAll("sb").size());
        try {
            // The constructor that takes a long reports the format error with the localized text
            // and a trailing ':'.
            new ProtocolMessage("tn02tn4.a|", 1L);
            fail();
        } catch (Exception e) {
            assertEquals(LocaleManager.getBundle().invalidIncomingFormatText + ":", e.getMessage());
        }
    }
}

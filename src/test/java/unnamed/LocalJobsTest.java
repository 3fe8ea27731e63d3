package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * The jobs without a request of their own, run in the MIDlet as a user would: the program password
 * and its lockout, the settings screens, the saved lists, the message box, the new-message alert and
 * the about screen; and the rules of the record-store helper. Each test starts its own MIDlet.
 */
public class LocalJobsTest {

    /**
     * The same value is used to define the password and to log in. It is also the value that must
     * survive the data wipe in the test-settings test.
     */
    private static final String PASSWORD = "258013";

    /**
     * A first start with the password defined through the form; ends on the main menu. The login
     * flags are statics of the app and would otherwise carry over from an earlier start in this JVM.
     */
    private static void firstRun(String jad) throws Exception {
        AppContext.setLoggedIn(false);
        AppContext.setSessionActive(false);
        // The "memory" store starts empty, so no password is stored yet and the start goes to the
        // form that defines one.
        MidletRun.start("memory", jad);
        PasswordChangeScreen form = (PasswordChangeScreen) MidletRun.waitFor(PasswordChangeScreen.class);
        NewPasswordField.instance.insert(PASSWORD, 0);
        PasswordRepeatField.instance.insert(PASSWORD, 0);
        form.commandAction(form.acceptCommand, form);
        assertTrue(String.valueOf(MidletRun.current()), MidletRun.waitFor(MainMenu.class) instanceof MainMenu);
    }

    /** A copy of app.jad with one property changed. */
    private static String jad(String from, String to) throws Exception {
        // The copy goes to a temporary file, so app.jad itself is never changed.
        File file = File.createTempFile("app", ".jad");
        String text = new String(Files.readAllBytes(new File("app.jad").toPath()), StandardCharsets.UTF_8);
        // If the property is not written exactly as the from text, replace changes nothing and the
        // copy runs with the same settings as app.jad.
        Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * Puts a reply into the inbox and waits until it is announced, so that the announcement does
     * not come up over a later test's screens.
     */
    private static void replyAnnounced(String text) throws Exception {
        MidletRun.reply(text);
        assertTrue(String.valueOf(MidletRun.current()), MidletRun.waitFor(IncomingMessageScreen.class) instanceof IncomingMessageScreen);
    }

    /** Lets the error alerts shown time out (2 s), so that they cannot dismiss a later test's screen. */
    private static void letAlertsTimeOut() throws InterruptedException {
        // 2500 ms is longer than the 2 s alert timeout, with some margin.
        Thread.sleep(2500);
    }

    private static void settingsRow(String label) {
        SettingsMenu.getInstance().show();
        MidletRun.choose(SettingsMenu.getInstance(), label);
    }

    /** The command of the form that shows the given label. */
    private static Command command(BaseForm form, String label) {
        // The first command with an equal label is returned.
        for (int i = 0; i < form.commandList.size(); i++)
            if (label.equals(((Command) form.commandList.elementAt(i)).getLabel()))
                return (Command) form.commandList.elementAt(i);
        throw new AssertionError("no command " + label);
    }

    private static void login(PasswordLoginScreen form, String password) {
        // setString replaces whatever an earlier attempt left in the field.
        LoginPasswordField.instance.setString(password);
        form.commandAction(form.acceptCommand, form);
    }

    @Test
    public void definingThePasswordStoresItAndTheWelcomeMessage() throws Exception {
        firstRun("app.jad");
        // Record "p" holds the password. Record "sb" holds the welcome message, laid out as a
        // stored reply: key, 13 digits, then the text ending at "|".
        assertEquals(PASSWORD, RecordStore.get("p"));
        assertTrue(RecordStore.get("sb"), RecordStore.get("sb").matches("0wel0\\d{13}welcomeV2NoOneWay\\|"));

        // The long welcome text opens at its first line; Down scrolls it before the focus leaves the OK row.
        MessageListScreen.getInstance().open();
        MidletRun.choose(MessageListScreen.getInstance(), LocaleManager.getString("wel"));
        MessageViewScreen shown = (MessageViewScreen) MidletRun.waitFor(MessageViewScreen.class);
        // Up at the top leaves the view unscrolled.
        MidletRun.key(shown, Canvas.UP);
        assertEquals(0, shown.basePanel.scrollY);
        MidletRun.key(shown, Canvas.DOWN);
        assertTrue(shown.basePanel.scrollY > 0);
        // Item 2 is the OK row. It keeps the focus while Down only scrolls the text.
        assertSame(shown.getItem(2), shown.basePanel.focusedItem);
        MidletRun.key(shown, Canvas.UP);
        assertEquals(0, shown.basePanel.scrollY);
    }

    @Test
    public void wrongPasswordsCountUpToTheLockout() throws Exception {
        MidletRun.start("memory");
        RecordStore.write(PASSWORD, "p");
        PasswordLoginScreen.getInstance().show();
        PasswordLoginScreen form = (PasswordLoginScreen) MidletRun.waitFor(PasswordLoginScreen.class);
        // Each wrong password adds one to the counter stored as text in record "pc".
        for (int i = 1; i <= 4; i++)
            login(form, "1111");
        assertEquals("4", RecordStore.get("pc"));
        assertEquals(LocaleManager.getBundle().passwordPrefix + LocaleManager.getBundle().notValidSuffix,
                AppState.errorAlert.getString());

        // A correct password before the limit resets the counter to 0.
        login(form, PASSWORD);
        assertEquals("0", RecordStore.get("pc"));
        assertTrue(MidletRun.waitFor(MainMenu.class) instanceof MainMenu);

        form.show();
        // Five wrong passwords reach the lockout. After that, even the right password is refused
        // and the counter stays at 5.
        for (int i = 1; i <= 5; i++)
            login(form, "1111");
        login(form, PASSWORD);
        assertEquals("5", RecordStore.get("pc"));
        assertTrue(MidletRun.waitFor(LockoutScreen.class) instanceof LockoutScreen);
        assertEquals(LocaleManager.getBundle().appDisabledText, KeyboardForm.placeholderItem.getText());
        // The error alerts are let time out so they cannot dismiss a screen in a later test.
        letAlertsTimeOut();
    }

    @Test
    public void changingThePasswordNeedsTheCurrentOne() throws Exception {
        firstRun("app.jad");
        settingsRow(LocaleManager.getBundle().changeProgramPasswordLabel);
        PasswordChangeScreen form = PasswordChangeScreen.getInstance();
        // A wrong previous password leaves the password unchanged and counts as one failed
        // attempt.
        PreviousPasswordField.instance.setString("999999");
        NewPasswordField.instance.insert("1470369", 0);
        PasswordRepeatField.instance.insert("1470369", 0);
        form.commandAction(form.acceptCommand, form);
        assertEquals(PASSWORD, RecordStore.get("p"));
        assertEquals("1", RecordStore.get("pc"));

        // Only the previous-password field is corrected. The new and repeat fields still hold
        // "1470369".
        PreviousPasswordField.instance.setString(PASSWORD);
        form.commandAction(form.acceptCommand, form);
        assertEquals("1470369", RecordStore.get("p"));
        assertEquals("0", RecordStore.get("pc"));
        MessageViewScreen shown = (MessageViewScreen) MidletRun.waitFor(MessageViewScreen.class);
        assertEquals(LocaleManager.getBundle().passwordChangedText, ((TextBlock) shown.getItem(0)).getText());
        letAlertsTimeOut();
    }

    @Test
    public void displaySettingsAreStored() throws Exception {
        firstRun("app.jad");
        settingsRow(LocaleManager.getBundle().uiSettingsLabel);
        UiSettingsScreen form = (UiSettingsScreen) MidletRun.waitFor(UiSettingsScreen.class);
        ((ChoiceList) form.getItem(0)).setSelectedIndex(1, true);
        ((ChoiceList) form.getItem(1)).setSelectedIndex(3, true);
        form.commandAction(form.acceptCommand, form);
        // The settings are stored as the text of the selected index: 1 is Table View, and 3 is the
        // fourth size.
        assertEquals("1", RecordStore.get("viewType"));
        assertEquals("3", RecordStore.get("fontSize"));
        assertEquals("1", UiSettingsScreen.viewType);
        assertTrue(MidletRun.waitFor(SettingsMenu.class) instanceof SettingsMenu);
        // Table View: the main menu in two columns; size four: its rows in the large lcdui font (no .bmf strips).
        MainMenu.getInstance().show();
        MainMenu menu = (MainMenu) MidletRun.waitFor(MainMenu.class);
        assertEquals(2, menu.list.getColumns());
        // The item is initialised first so that getFont reflects its layout.
        menu.getItem(1).init(100, 100);
        assertEquals(Font.SIZE_LARGE, menu.getItem(1).getFont().getSize());
    }

    @Test
    public void serverNumbersReplyFillsTheListAndOneIsDeleted() throws Exception {
        firstRun("app.jad");
        // A "usn" reply with two "|"-separated numbers stores two records in "ssn".
        replyAnnounced("usn0lineinfoupdate|+989121111111|+989122222222|");
        assertEquals(2, RecordStore.getAll("ssn").size());

        settingsRow(LocaleManager.getBundle().smsServerNumbersLabel);
        SmsNumberList list = SmsNumberList.getInstance();
        // The numbers are listed from row 1 on, shown without the leading +98.
        assertEquals("9121111111", list.getItemText(1));
        assertEquals("9122222222", list.getItemText(2));
        list.list.setSelectedIndex(1, true);
        list.keyPressed(-7); // the right soft key: Delete, the list's second command
        ConfirmScreen confirm = (ConfirmScreen) MidletRun.waitFor(ConfirmScreen.class);
        confirm.commandAction(confirm.acceptCommand, confirm);
        // Only the selected number is deleted, and the remaining number moves up to row 1.
        assertEquals("[+989122222222]", RecordStore.getAll("ssn").toString());
        assertEquals("9122222222", list.getItemText(1));
    }

    @Test
    public void testSettingsSwitchTheServerAndWipeTheData() throws Exception {
        // With the Test flag on, the service number is +989000000002 and the code is 7777.
        firstRun(jad("Test: false", "Test: true"));
        assertEquals("+989000000002:7777", Keys.serviceNumber + ":" + Keys.serviceCode);
        // The stored record and the cached AppState.acdRecords are both set up, so the wipe must
        // clear both.
        RecordStore.addRecord("0100012345678", "acd");
        AppState.acdRecords = RecordStore.getAll("acd");

        settingsRow(LocaleManager.getBundle().testSettingsLabel);
        TestSettingsScreen form = (TestSettingsScreen) MidletRun.waitFor(TestSettingsScreen.class);
        // Index 1 in each choice gives server +98200040, port 7331, bank BSI and encryption 1, as
        // the assertion below reads.
        form.serverChoice.setSelectedIndex(1, true);
        form.portChoice.setSelectedIndex(1, true);
        form.bankChoice.setSelectedIndex(1, true);
        form.encryptionChoice.setSelectedIndex(1, true);
        form.commandAction(form.acceptCommand, form);
        ConfirmScreen confirm = (ConfirmScreen) MidletRun.waitFor(ConfirmScreen.class);
        // Nothing is stored until the confirmation is accepted.
        confirm.commandAction(confirm.acceptCommand, confirm);

        assertEquals("+98200040:7331:BSI:1", RecordStore.get("ssn") + ":" + RecordStore.get("pn") + ":"
                + RecordStore.get("bb") + ":" + RecordStore.get("enc"));
        assertEquals("+98200040:7331", Keys.serviceNumber + ":" + Keys.serviceCode);
        assertTrue(AppContext.isRawMode());
        assertTrue(RecordStore.getAll("acd").isEmpty() && AppState.acdRecords.isEmpty());
        assertTrue(RecordStore.getAll("sb").isEmpty());
        // The wipe clears the lists and messages but keeps the program password.
        assertEquals(PASSWORD, RecordStore.get("p"));

        // The reset reloads the texts: a list built afterwards and the menus built before it still take their rows.
        SmsNumberList.instance = null;
        // The stale list instance was cleared above, so this row must build a new list from the
        // reloaded texts.
        settingsRow(LocaleManager.getBundle().smsServerNumbersLabel);
        assertTrue(MidletRun.waitFor(SmsNumberList.class) instanceof SmsNumberList);
        MainMenu.getInstance().show();
        MidletRun.choose(MainMenu.getInstance(), LocaleManager.getBundle().otherServicesMenu);
        assertTrue(MidletRun.waitFor(OtherServicesMenu.class) instanceof OtherServicesMenu);
    }

    @Test
    public void savedLoanIsAddedOfferedAndRemoved() throws Exception {
        firstRun("app.jad");
        settingsRow(LocaleManager.getString("lod"));
        MidletRun.choose(CommonListMenu.getInstance(), LocaleManager.getBundle().definePrefix);
        TextBox box = (TextBox) MidletRun.waitFor(TextBox.class);
        box.setString("0100012345678");
        // The entry is saved through the editor's OK command, which receives the text box.
        CommonListEditor.getCurrent().commandAction(AppState.okCommand, box);
        assertEquals("[0100012345678]", RecordStore.getAll("lod").toString());

        LoanScreen.mode = "loi";
        LoanScreen.getInstance().show();
        // The list has two rows: the saved loan is row 1, after one other row.
        assertEquals(2, CommonLoanList.instance.size());
        assertEquals("0100012345678", CommonLoanList.instance.getItemText(1));

        MidletRun.choose(CommonListMenu.getInstance(), LocaleManager.getBundle().deletePrefix);
        List list = (List) MidletRun.waitFor(List.class);
        assertEquals("0100012345678", list.getString(0));
        list.setSelectedIndex(0, true);
        // Choosing a row in the delete list removes it at once, from both the store and
        // AppState.lodRecords, with no confirmation.
        CommonListEditor.getCurrent().commandAction(List.SELECT_COMMAND, list);
        assertTrue(RecordStore.getAll("lod").isEmpty() && AppState.lodRecords.isEmpty());
    }

    @Test
    public void messageBoxListsOpensAndDeletesAReply() throws Exception {
        firstRun("app.jad");
        // The welcome message stored by firstRun is removed, so the reply becomes the only record
        // in "sb".
        RecordStore.clear("sb");
        replyAnnounced("vrs0version~3.1~|");

        MessageListScreen box = MessageListScreen.getInstance();
        box.open();
        // The box has three rows, with the message at row 1. Deleting the message brings it down
        // to two.
        assertEquals(3, box.size());
        assertEquals(LocaleManager.getString("vrs"), box.getItemText(1));
        MidletRun.choose(box, LocaleManager.getString("vrs"));
        MessageViewScreen shown = (MessageViewScreen) MidletRun.waitFor(MessageViewScreen.class);
        assertTrue(((TextBlock) shown.getItem(0)).getText(),
                ((TextBlock) shown.getItem(0)).getText().startsWith("Currently the last version of the mobile banking application is 3.1."));

        // One tap on OK goes back to the message box, as the select key does; then the message again.
        MidletRun.tap(shown, shown.getItem(2));
        assertTrue(String.valueOf(MidletRun.current()), MidletRun.waitFor(MessageListScreen.class) instanceof MessageListScreen);
        MidletRun.choose(box, LocaleManager.getString("vrs"));
        MidletRun.waitFor(MessageViewScreen.class);

        // The Delete command is found by its label, since it has no field of its own.
        shown.commandAction(command(shown, LocaleManager.getBundle().deletePrefix), shown);
        ConfirmScreen confirm = (ConfirmScreen) MidletRun.waitFor(ConfirmScreen.class);
        assertEquals(LocaleManager.getBundle().areYouSureText, KeyboardForm.placeholderItem.getText());
        confirm.commandAction(confirm.acceptCommand, confirm);
        assertTrue(RecordStore.getAll("sb").isEmpty());
        assertEquals(2, box.size());
    }

    @Test
    public void newMessageAlertOpensItsDetailOnline() throws Exception {
        // This start skips firstRun and only switches the Online flag on.
        MidletRun.start("memory", jad("Online: false", "Online: true"));
        replyAnnounced("vrs0version~3.1~|");
        IncomingMessageScreen alert = (IncomingMessageScreen) MidletRun.current();
        assertEquals(LocaleManager.getString("vrs"), ((TextBlock) alert.getItem(0)).getText());
        // The row that opens the message box is item 3.
        assertSame(alert.getInboxItem(), alert.getItem(3));

        alert.onItemAction(alert.getSelectCommand(), alert.getItem(0));
        MessageDetailScreen detail = (MessageDetailScreen) MidletRun.waitFor(MessageDetailScreen.class);
        assertTrue(((TextBlock) detail.getItem(0)).getText().startsWith("Currently the last version"));
        // Opening the detail while online stores nothing in "sbn".
        assertTrue(RecordStore.getAll("sbn").isEmpty());

        alert.onItemAction(alert.getSelectCommand(), alert.getInboxItem());
        assertTrue(MidletRun.waitFor(MessageListScreen.class) instanceof MessageListScreen);
    }

    @Test
    public void aboutShowsVersionAndContactAndExitEndsTheMidlet() throws Exception {
        firstRun("app.jad");
        MidletRun.choose(MainMenu.getInstance(), LocaleManager.getBundle().aboutLabel);
        assertTrue(MidletRun.waitFor(InfoScreen.class) instanceof InfoScreen);
        // The about text is the title, then the version and release date, then the e-mail address,
        // with "\r\n" between them.
        assertEquals(LocaleManager.getBundle().appTitle + "\r\n" + LocaleManager.getBundle().versionText + " "
                + LocaleManager.getBundle().releaseDateText + "\r\n" + LocaleManager.getBundle().bankEmail,
                KeyboardForm.placeholderItem.getText());

        MainMenu.getInstance().show();
        MidletRun.choose(MainMenu.getInstance(), LocaleManager.getBundle().exitLabel);
        // The loop waits up to 100 × 50 ms = 5 s for the MIDlet to end.
        for (int i = 0; i < 100 && org.microemu.MIDletBridge.getCurrentMIDlet() == AppContext.appInstance; i++)
            Thread.sleep(50);
        assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() != AppContext.appInstance);
    }

    @Test
    public void recordStoreReadsTheNewestRecordAndWriteReplacesAll() throws Exception {
        MidletRun.start("memory");
        RecordStore.add("a", "t1");
        RecordStore.add("b", "t1");
        // read returns the newest record, which is the last one added.
        assertEquals("b", RecordStore.read("t1"));
        assertEquals("[a, b]", RecordStore.readAll("t1").toString());
        // write replaces all records of the store with the one value.
        RecordStore.write("c", "t1");
        assertEquals("[c]", RecordStore.readAll("t1").toString());
        // The arguments are the old value, the new value, then the store name.
        RecordStore.replaceRecord("c", "d", "t1");
        // Removing a value that is not stored leaves the store unchanged.
        RecordStore.remove("x", "t1");
        assertEquals("[d]", RecordStore.readAll("t1").toString());
    }

    @Test
    public void missingStoreReadsAsEmpty() throws Exception {
        MidletRun.start("memory");
        // A store that was never created reads as empty instead of throwing, and clear on it does
        // not throw either.
        assertNull(RecordStore.read("none"));
        assertTrue(RecordStore.readAll("none").isEmpty());
        assertEquals(0, RecordStore.recordCount("none"));
        RecordStore.clear("none");
    }
}

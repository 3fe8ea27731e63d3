package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

/**
 * The start in MicroEmulator without a display, with the SMS stand-in (stubs/) on the classpath.
 */
public class StartTest {

    @Test
    public void firstStartDefinesThePasswordNextStartLogsIn() throws Exception {
        // A new home directory keeps the "file" record store empty, so this start is a first
        // start.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        MidletRun.start("file");
        Displayable first = MidletRun.waitFor(PasswordChangeScreen.class);
        assertTrue(String.valueOf(first), first instanceof PasswordChangeScreen);
        assertEquals(LocaleManager.getBundle().defineProgramPasswordLabel, first.getTitle());

        // With a record under "p" in place, the next start in the same home asks for the password
        // instead of defining it.
        RecordStore.write("2468", "p");
        MidletRun.start("file");
        Displayable next = MidletRun.waitFor(PasswordLoginScreen.class);
        assertTrue(String.valueOf(next), next instanceof PasswordLoginScreen);
    }

    @Test
    public void menuRequestLandsInTheOutbox() throws Exception {
        MidletRun.start("memory");
        MidletRun.clearOutbox();
        OtherServicesMenu menu = OtherServicesMenu.getInstance();
        menu.show();
        MidletRun.choose(menu, LocaleManager.getBundle().versionCheckLabel);
        // The request reaches the outbox asynchronously; this waits up to 5000 ms for it.
        assertEquals("vrs 3.0", MidletRun.sent(5000));
    }

    @Test
    public void replyIsStoredAndAnnounced() throws Exception {
        MidletRun.start("memory");
        MidletRun.reply("vrs0version~3.1~|");

        Vector stored = new Vector();
        // The reply is handled on another thread; this polls up to 100 times 50 ms, 5 s in all.
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            stored = RecordStore.getAll("sb");
        }
        assertEquals(1, stored.size());
        // The stored record is the reply text with one character put before it.
        assertTrue((String) stored.elementAt(0), ((String) stored.elementAt(0)).startsWith("0vrs0"));
        assertTrue(String.valueOf(MidletRun.current()), MidletRun.waitFor(IncomingMessageScreen.class) instanceof IncomingMessageScreen);
    }

    @Test
    public void unreadableReplyShowsTheReceivingError() throws Exception {
        MidletRun.start("memory");
        // A bare code with nothing after it cannot be parsed, so an alert is shown and nothing is
        // stored.
        MidletRun.reply("vrs");
        assertTrue(MidletRun.waitFor(TimedAlert.class) == AppState.errorAlert);
        assertEquals(LocaleManager.getBundle().receivingErrorText, AppState.errorAlert.getString());
        assertTrue(RecordStore.getAll("sb").isEmpty());
    }
}

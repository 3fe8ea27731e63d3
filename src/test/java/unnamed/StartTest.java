package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * The start in MicroEmulator without a display, with the SMS stand-in (stubs/) on the classpath.
 */
public class StartTest {
    private static File inbox;
    private static File outbox;

    @BeforeClass
    public static void folders() throws IOException {
        File dir = Files.createTempDirectory("start").toFile();
        inbox = new File(dir, "in");
        outbox = new File(dir, "out");
        System.setProperty("sms.inbox", inbox.getPath());
        System.setProperty("sms.outbox", outbox.getPath());
    }

    private static void start(String rms) throws Exception {
        Headless.main(new String[] { "--usesystemclassloader", "--rms", rms, "--propertiesjad", "app.jad",
                "com.valvirix.mbank.ui.bsi.MobileBankingBSI" });
    }

    private static Displayable waitFor(Class type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Displayable d = Navigator.display == null ? null : Navigator.display.getCurrent();
            if (type.isInstance(d))
                return d;
            Thread.sleep(50);
        }
        return Navigator.display.getCurrent();
    }

    @Test
    public void firstStartDefinesThePasswordNextStartLogsIn() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        start("file");
        Displayable first = waitFor(LoginScreen.class);
        assertTrue(String.valueOf(first), first instanceof LoginScreen);
        assertEquals(LocaleManager.getBundle().defineProgramPasswordLabel, first.getTitle());

        RecordStore.write("2468", "p");
        start("file");
        Displayable next = waitFor(LoginScreen2.class);
        assertTrue(String.valueOf(next), next instanceof LoginScreen2);
    }

    @Test
    public void menuRequestLandsInTheOutbox() throws Exception {
        start("memory");
        ExtraServicesMenu menu = ExtraServicesMenu.getInstance();
        menu.onTick();
        for (int i = 0; i < menu.size(); i++)
            if (LocaleManager.getBundle().versionCheckLabel.equals(menu.getItemText(i)))
                menu.list.setSelectedIndex(i, true);
        menu.commandAction(ListScreen.backCommand, menu);

        String sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            File[] files = outbox.listFiles();
            if (files != null)
                for (int f = 0; f < files.length; f++) {
                    String text = new String(Files.readAllBytes(files[f].toPath()), StandardCharsets.UTF_8);
                    if (text.endsWith("\nvrs 3.0"))
                        sent = text;
                }
            Thread.sleep(50);
        }
        assertEquals("To: sms://" + Keys.serviceNumber + ":" + Keys.serviceCode + "\n\nvrs 3.0", sent);
    }

    private static void reply(String name, String text) throws IOException {
        inbox.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(inbox, name));
        out.write(("From: " + Keys.serviceNumber + "\nPort: " + Keys.serviceCode + "\n\n" + text + "\n")
                .getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    @Test
    public void replyIsStoredAndAnnounced() throws Exception {
        start("memory");
        reply("reply.txt", "vrs0version~3.1~|");

        Vector stored = new Vector();
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(50);
            stored = RecordStore.getAll("sb");
        }
        assertEquals(1, stored.size());
        assertTrue((String) stored.elementAt(0), ((String) stored.elementAt(0)).startsWith("0vrs0"));
        assertTrue(String.valueOf(Navigator.display.getCurrent()), waitFor(AlertScreen.class) instanceof AlertScreen);
    }

    @Test
    public void unreadableReplyShowsTheReceivingError() throws Exception {
        start("memory");
        reply("bad.txt", "vrs");
        assertTrue(waitFor(TimedAlert.class) == AppState.errorAlert);
        assertEquals(LocaleManager.getBundle().receivingErrorText, AppState.errorAlert.getString());
        assertTrue(RecordStore.getAll("sb").isEmpty());
    }
}

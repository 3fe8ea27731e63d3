package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a display, with the SMS stand-in's folders in a fresh temporary
 * folder, and reads what it sends and shows.
 */
final class MidletRun {
    /**
     * These folders are set once per JVM, and every later start uses the same ones.
     */
    static File inbox;
    static File outbox;

    private MidletRun() {
    }

    /** A start from an empty record store (rms "memory"), or on the file stores of the current user.home. */
    static void start(String rms) throws Exception {
        start(rms, "app.jad");
    }

    /** The same with another JAD file (its properties set the bank and the mode flags). */
    static void start(String rms, String jad) throws Exception {
        // The system properties are set only on the first start, so all starts in this JVM share
        // one inbox and one outbox.
        if (outbox == null) {
            File dir = Files.createTempDirectory("sms").toFile();
            inbox = new File(dir, "in");
            outbox = new File(dir, "out");
            System.setProperty("sms.inbox", inbox.getPath());
            System.setProperty("sms.outbox", outbox.getPath());
        }
        // The statics this class reads afterwards, such as AppState.display, are those of the
        // MIDlet started here.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", rms, "--propertiesjad", jad,
                "com.valvirix.mbank.ui.bsi.MobileBankingBSI" });
        // The loop waits up to 5 s for the MIDlet to set up its display.
        for (int i = 0; i < 100 && AppState.display == null; i++)
            Thread.sleep(50);
    }

    static Displayable current() {
        // This returns null before the MIDlet has a display.
        return Navigator.display == null ? null : Navigator.display.getCurrent();
    }

    /**
     * The current screen once it is of the given type, else whatever is shown after 5 s. Screen changes
     * wait in the display's event queue (an alert alone is shown at once): those asked for are let happen first.
     */
    static Displayable waitFor(Class type) throws InterruptedException {
        // Screen changes already queued on the display thread run first, so the check below sees
        // their result.
        drain();
        for (int i = 0; i < 100; i++) {
            if (type.isInstance(current()))
                return current();
            Thread.sleep(50);
        }
        // After a timeout the current screen is returned anyway, so callers must check its type.
        return current();
    }

    /**
     * Waits until no alert is shown, those queued on the display's thread (the sent notice) included:
     * an alert that times out later hands its dismiss to a form or menu, which shows itself in the
     * middle of the next step.
     */
    static void settle() throws InterruptedException {
        drain();
        for (int i = 0; i < 100 && current() instanceof javax.microedition.lcdui.Alert; i++)
            Thread.sleep(50);
        // After the last alert, 200 ms more pass for the screen it hands its dismiss to.
        Thread.sleep(200);
    }

    /** Lets what waits on the display's event thread (screen changes, queued alerts) happen. */
    static void drain() throws InterruptedException {
        if (Navigator.display != null)
            onDisplayThread(new Runnable() {
                public void run() {
                }
            });
    }

    /** Runs the action on the display's event thread after what waits there, and waits for it. */
    static void onDisplayThread(final Runnable action) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Navigator.display.callSerially(new Runnable() {
            public void run() {
                action.run();
                done.countDown();
            }
        });
        // The wait is bounded: if the display thread is blocked, this returns after 5 s whether or
        // not the action ran.
        done.await(5, TimeUnit.SECONDS);
    }

    /**
     * A quick tap on the item's middle, as a click gives it: the form is painted (its layout places the
     * items), then gets the press and the release before any screen change they ask for.
     */
    static void tap(final BaseForm form, final BaseItem item) throws InterruptedException {
        // The headless device has no pointer; the program asks once at start whether it is a touch screen.
        AppContext.touchEnabled = true;
        onDisplayThread(new Runnable() {
            public void run() {
                // The form is painted on a 240×320 off-screen image only so its layout sets the
                // item positions read next.
                form.paint(Image.createImage(240, 320).getGraphics());
                int x = item.getX() + item.itemWidth / 2;
                int y = item.getY() + item.itemHeight / 2;
                // Press and release run in the same display-thread call, so a screen change they
                // ask for is queued after both.
                form.pointerPressed(x, y);
                form.pointerReleased(x, y);
            }
        });
    }

    /** A key of the given game action pressed on the form, once painted (its layout places the items). */
    static void key(final BaseForm form, final int gameAction) throws InterruptedException {
        onDisplayThread(new Runnable() {
            public void run() {
                form.paint(Image.createImage(240, 320).getGraphics());
                form.keyPressed(form.getKeyCode(gameAction));
            }
        });
    }

    /** Digits as the bank packs them: two digits a character. */
    static String pack(String digits) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < digits.length(); i += 2)
            b.append((char) Integer.parseInt(digits.substring(i, i + 2)));
        return b.toString();
    }

    /** Runs the form's Send command and returns the text that reached the outbox, or null. */
    static String send(RequestForm form, long waitMillis) throws Exception {
        clearOutbox();
        form.commandAction(form.sendCommand, form);
        return sent(waitMillis);
    }

    /** Empties the outbox. */
    static void clearOutbox() {
        // listFiles returns null while the folder does not exist yet.
        File[] files = outbox.listFiles();
        if (files != null)
            for (int i = 0; i < files.length; i++)
                files[i].delete();
    }

    /** The text of the request that reaches the outbox within the given time, or null. */
    static String sent(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            File[] files = outbox.listFiles();
            if (files != null && files.length > 0) {
                // The writer gets another 50 ms before the file is read.
                Thread.sleep(50);
                String all = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
                // Only the body is returned: the text after the first blank line, with the header
                // lines dropped.
                return all.substring(all.indexOf("\n\n") + 2);
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Puts a reply from the bank into the stand-in's inbox. */
    static void reply(String text) throws IOException {
        inbox.mkdirs();
        // The file is written next to the inbox and then renamed into it, so it appears in the
        // inbox only once complete.
        File file = File.createTempFile("reply", ".txt", inbox.getParentFile());
        FileOutputStream out = new FileOutputStream(file);
        // The headers give the sender and port of the bank's service, then a blank line, then the
        // reply text.
        out.write(("From: " + Keys.serviceNumber + "\nPort: " + Keys.serviceCode + "\n\n" + text)
                .getBytes(StandardCharsets.UTF_8));
        out.close();
        file.renameTo(new File(inbox, file.getName()));
    }

    /** Chooses the row of a menu that shows the given label as the select key does: the list sends its own command. */
    static void choose(ListScreen menu, String label) {
        for (int i = 0; i < menu.size(); i++)
            if (label.equals(menu.getItemText(i))) {
                // The row is chosen through the list itself, so the menu gets the same command as
                // from the select key.
                menu.list.choose(i);
                return;
            }
        throw new AssertionError("no row " + label);
    }
}

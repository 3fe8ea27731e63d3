package unnamed;

import javax.microedition.lcdui.Command;

/**
 * The full on-screen keyboard of KeyboardForm, shown in 10 columns in the bottom panel when the
 * keyboard setting "REQ_VK" is on. Each key is a TextBlock whose text is the character it inserts;
 * the keys "<" (delete the last character), "*" (close the keyboard) and "#" (caps) carry their own
 * commands, every other key carries keyCommand.
 */
public class KeyboardLayout {
    private static KeyboardLayout instance;

    /**
     * Rows of 10 keys; the last key of the fourth row is a space.
     */
    private static final String KEY_CHARS = "1234567890qwertyuiopasdfghjkl-zxcvbnm., ";

    public Command clearCommand = new Command("<", Command.ITEM, 1);
    public Command closeCommand = new Command("*", Command.ITEM, 1);
    public Command capsCommand = new Command("#", Command.ITEM, 1);
    /**
     * Shared by every character key; the key's own text tells which character to insert.
     */
    public Command keyCommand = new Command("", Command.ITEM, 1);
    private TextBlock[] keys;
    private boolean caps;

    private KeyboardLayout() {
        refreshKeys();
    }

    public static KeyboardLayout getInstance() {
        if (instance == null) {
            instance = new KeyboardLayout();
        }
        return instance;
    }

    /**
     * Builds new key items in lower case.
     */
    public void refreshKeys() {
        // 40 characters give 43 keys: four rows of 10 characters, then the three command keys.
        int count = KEY_CHARS.length();
        keys = new TextBlock[count + 3];
        for (int i = 0; i < count; i++) {
            keys[i] = createKey(KEY_CHARS.substring(i, i + 1), keyCommand);
        }
        // The command keys come last, in the order #, < and *.
        keys[count] = createKey("#", capsCommand);
        keys[count + 1] = createKey("<", clearCommand);
        keys[count + 2] = createKey("*", closeCommand);
        // New keys are lower case, so the caps state resets along with them.
        caps = false;
    }

    private static TextBlock createKey(String label, Command command) {
        TextBlock key = new TextBlock("", label, 1);
        key.setDefaultCommand(command);
        return key;
    }

    public TextBlock[] getKeys() {
        return keys;
    }

    /**
     * Switches the letter keys between lower and upper case.
     */
    public void toggleCaps() {
        caps = !caps;
        for (int i = 0; i < keys.length; i++) {
            // Only character keys carry keyCommand, so the # < * labels never change. Digits and
            // punctuation look the same in either case.
            if (keys[i].getCommand() == keyCommand) {
                String text = keys[i].getText();
                keys[i].setText(caps ? text.toUpperCase() : text.toLowerCase());
            }
        }
    }

    /**
     * Compares by identity against the current array, so keys built before the last refreshKeys
     * never match.
     */
    public boolean contains(TextBlock key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] == key) {
                return true;
            }
        }
        return false;
    }
}

package unnamed;

import javax.microedition.lcdui.Command;

/**
 * The numeric on-screen keyboard of KeyboardForm in 3 columns: 1 to 9, then clear ("<"), 0 and
 * close ("*"). The digit keys carry keyCommand.
 */
public class NumericKeyboardLayout {
    private static NumericKeyboardLayout instance;

    public Command clearCommand = new Command("<", Command.ITEM, 1);
    public Command closeCommand = new Command("*", Command.ITEM, 1);
    /**
     * All ten digit keys share this one command, so the command alone does not tell which digit
     * was pressed.
     */
    public Command keyCommand = new Command("", Command.ITEM, 1);
    private TextBlock[] keys;

    private NumericKeyboardLayout() {
        // Read three to a row: indexes 0-2 are 1-3, 3-5 are 4-6, 6-8 are 7-9, and 9-11 are "<",
        // "0", "*".
        keys = new TextBlock[12];
        for (int i = 0; i < 9; i++) {
            keys[i] = createKey(String.valueOf(i + 1), keyCommand);
        }
        keys[9] = createKey("<", clearCommand);
        keys[10] = createKey("0", keyCommand);
        keys[11] = createKey("*", closeCommand);
    }

    public static NumericKeyboardLayout getInstance() {
        if (instance == null) {
            instance = new NumericKeyboardLayout();
        }
        return instance;
    }

    private static TextBlock createKey(String label, Command command) {
        TextBlock key = new TextBlock("", label, 1);
        key.setDefaultCommand(command);
        return key;
    }

    public TextBlock[] getKeys() {
        // Returns the array itself, so changes made by a caller alter the layout.
        return keys;
    }

    public boolean contains(TextBlock key) {
        for (int i = 0; i < keys.length; i++) {
            // Compares by identity, so only the key objects built here match.
            if (keys[i] == key) {
                return true;
            }
        }
        return false;
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Editable text item. The value is kept in TextBlock.text and edited from the phone keys (digits,
 * multi-tap letters on text fields, CLEAR) or from KeyboardForm's own keyboard through insert and
 * setString. The constraints are the MIDP TextField ones: NUMERIC, PHONENUMBER and DECIMAL take
 * digits only, PASSWORD (0x10000) masks the shown text.
 */
public class ValueField extends TextBlock {
    /**
     * Letters of the phone keys 0 to 9 for multi-tap input, the digit last.
     */
    private static final String[] KEY_CHARS = {" 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5",
            "mno6", "pqrs7", "tuv8", "wxyz9"};

    /**
     * A second press of the same key within this time steps to its next letter.
     */
    private static final long MULTITAP_DELAY = 1000;

    protected int maxSize;
    protected int constraints;
    private int lastKey;
    private long lastKeyTime;
    private int tapIndex;

    public ValueField(String label, String text, int maxSize, int constraints, Style style) {
        // A null text becomes empty, so the length checks below never meet null.
        super(label, text == null ? "" : text, 3, style);
        this.maxSize = maxSize;
        this.constraints = constraints;
    }

    /**
     * Reads the field itself: FieldBase.getText returns getString, so this must not call getText.
     * Synchronized with layoutText, which masks the text of a PASSWORD field while it lays it out.
     */
    public synchronized String getString() {
        return this.text;
    }

    public synchronized void setString(String text) {
        // Clearing lastKey makes the next digit key start a new letter instead of cycling the last
        // one.
        this.lastKey = 0;
        setText(text == null ? "" : text);
    }

    /**
     * Inserts s at pos when the result fits maxSize and every character is allowed by the
     * constraints; a user edit, so the owner's item-state callback is told.
     */
    public void insert(String s, int pos) {
        // All or nothing: a too-long string or one refused character drops the whole insert
        // silently. pos must lie between 0 and the text length, or substring throws.
        if (this.text.length() + s.length() > this.maxSize) {
            return;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!accepts(s.charAt(i))) {
                return;
            }
        }
        this.lastKey = 0;
        setText(this.text.substring(0, pos) + s + this.text.substring(pos));
        notifyStateChanged();
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    /**
     * A text longer than the new size is cut to it.
     */
    public void setMaxSize(int maxSize) {
        // Cuts without telling the listener; for example "12345" with size 3 becomes "123".
        this.maxSize = maxSize;
        if (this.text.length() > maxSize) {
            setText(this.text.substring(0, maxSize));
        }
    }

    /**
     * 3 (numbers) for NUMERIC, PHONENUMBER and DECIMAL fields, else 0; KeyboardForm shows the
     * numeric keyboard for 3.
     */
    public int getInputMode() {
        // CONSTRAINT_MASK drops modifier flags such as PASSWORD, so NUMERIC | PASSWORD still gives
        // 3.
        int kind = this.constraints & TextField.CONSTRAINT_MASK;
        if (kind == TextField.NUMERIC || kind == TextField.PHONENUMBER || kind == TextField.DECIMAL) {
            return 3;
        }
        return 0;
    }

    private boolean accepts(char c) {
        if (getInputMode() == 3) {
            return c >= '0' && c <= '9';
        }
        // Text fields take any character from space up; control characters are refused.
        return c >= ' ';
    }

    /**
     * PASSWORD fields are laid out (and so painted) as one '*' per character.
     */
    protected synchronized void layoutText(int firstLineWidth, int lineWidth) {
        // The mask sits in this.text only for the layout and is then taken out; synchronized so
        // getString never reads it. For example "1234" is laid out as "****".
        String value = this.text;
        if ((this.constraints & TextField.PASSWORD) != 0) {
            StringBuffer mask = new StringBuffer();
            for (int i = 0; i < value.length(); i++) {
                mask.append('*');
            }
            this.text = mask.toString();
        }
        super.layoutText(firstLineWidth, lineWidth);
        this.text = value;
        // An empty field still shows one line, and the box spans the row.
        if (this.height < getLineHeight()) {
            this.height = getLineHeight();
        }
        if (this.width < lineWidth) {
            this.width = lineWidth;
        }
    }

    /**
     * The box is drawn without the focus too, in grey (BaseItem draws the focused one).
     */
    public void paintItem(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        super.paintItem(x, y, leftBorder, rightBorder, g);
        if (!this.focused && this.style != null) {
            // Grey frame, drawn below the label when there is one.
            g.setColor(0x808080);
            g.drawRect(x + this.style.marginLeft, y + this.style.marginTop
                    + (this.labelItem != null ? this.labelItem.itemHeight : 0), this.boxWidth - 1, this.boxHeight - 1);
        }
    }

    /**
     * Phone keys: CLEAR (-8) and backspace (8) delete the last character; the digit keys give
     * digits on numeric fields and multi-tap letters on text fields; any other character key
     * (a PC keyboard in MicroEmulator) is inserted as typed when the constraints allow it and
     * there is room. Other keys go to BaseItem (FIRE runs the default command).
     */
    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        int len = this.text.length();
        if (keyCode == -8 || keyCode == 8) {
            this.lastKey = 0;
            // On an empty field the key is reported unhandled.
            if (len == 0) {
                return false;
            }
            setText(this.text.substring(0, len - 1));
            notifyStateChanged();
            return true;
        }
        // Multi-tap on key 2: presses under a second apart give 'a', 'b', 'c', '2', then wrap to
        // 'a'.
        if (keyCode >= '0' && keyCode <= '9' && getInputMode() != 3) {
            long now = System.currentTimeMillis();
            String chars = KEY_CHARS[keyCode - '0'];
            // A repeat replaces the last character, so it needs one (len > 0) and still works on a
            // full field.
            if (keyCode == this.lastKey && now - this.lastKeyTime < MULTITAP_DELAY && len > 0) {
                this.tapIndex = (this.tapIndex + 1) % chars.length();
                setText(this.text.substring(0, len - 1) + chars.charAt(this.tapIndex));
            } else {
                // A new letter on a full field is refused but the key is still consumed.
                if (len >= this.maxSize) {
                    this.lastKey = 0;
                    return true;
                }
                this.tapIndex = 0;
                setText(this.text + chars.charAt(0));
            }
            this.lastKey = keyCode;
            this.lastKeyTime = now;
            notifyStateChanged();
            return true;
        }
        // Any other printable key is consumed even when refused, so it never reaches BaseItem.
        if (keyCode >= ' ') {
            this.lastKey = 0;
            if (accepts((char) keyCode) && len < this.maxSize) {
                setText(this.text + (char) keyCode);
                notifyStateChanged();
            }
            return true;
        }
        return super.handleKeyPressed(keyCode, gameAction);
    }
}

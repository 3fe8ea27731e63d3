package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Phone-key input of the form fields. The fields are built with the arguments their singletons
 * pass (AccountPinField: 4, PASSWORD|NUMERIC; NameField: 35, ANY). Needs only Navigator.textFieldStyle
 * to load (no display: nothing here lays out or paints).
 */
public class FieldTest {

    @Test
    public void numericFieldRefusesLettersAndStopsAtMaxSize() {
        // 65538 is 0x10002, which is TextField.PASSWORD (0x10000) OR NUMERIC (2); 4 is the maximum
        // size.
        AccountPinField field = new AccountPinField("", "", 4, 65538);
        field.handleKeyPressed('a', 0);
        field.insert("b", 0);
        assertEquals("", field.getText());
        // Five keys, '1' to '5', are pressed, but the fifth is dropped because the field is
        // already at its maximum size of 4.
        for (int key = Canvas.KEY_NUM1; key <= Canvas.KEY_NUM5; key++) {
            field.handleKeyPressed(key, 0);
        }
        assertEquals("1234", field.getText());
        field.insert("9", 4);
        assertEquals("1234", field.getText());
    }

    @Test
    public void textKeptThroughKeyEdit() {
        NameField field = new NameField("", "", 35, 0);
        field.setString("ab");
        // A second press of the same key replaces the letter it just added ("aba" becomes "abb")
        // instead of appending another one.
        field.handleKeyPressed(Canvas.KEY_NUM2, 0);
        assertEquals("aba", field.getText());
        field.handleKeyPressed(Canvas.KEY_NUM2, 0);
        assertEquals("abb", field.getText());
        // Key code -8 deletes the last character.
        field.handleKeyPressed(-8, 0);
        assertEquals("ab", field.getText());
    }
}

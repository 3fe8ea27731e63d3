package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The selection rules of the toolkit's lists, driven by keys as a user drives them; bitmap text
 * layout and taps on edge panels.
 */
public class ToolkitTest {

    /**
     * A Canvas or Alert needs a MicroEmulator device; this is the context Headless builds, without
     * a MIDlet and without a window.
     */
    @BeforeClass
    public static void device() throws Exception {
        // MicroEmulator holds one device per JVM; a device set up by an earlier test class is
        // kept.
        if (DeviceFactory.getDevice() != null) {
            return;
        }
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            // The display is built with this context, so it has to be created inside the context
            // itself.
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public java.io.InputStream getResourceAsStream(String name) { return ToolkitTest.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        DeviceFactory.setDevice(DeviceImpl.create(context, ToolkitTest.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
    }

    private static void key(BaseForm form, int gameAction) {
        // Going through getKeyCode keeps the test independent of the device's key codes.
        form.keyPressed(form.getKeyCode(gameAction));
    }

    @Test
    public void menuSelectionFollowsTheKeysWithinItsRowsAndFiresTheSelectCommand() {
        ListScreen menu = new ListScreen("menu", 3, null);
        menu.append("a", null);
        menu.append("b", null);
        menu.append("c", null);
        final Command[] fired = new Command[1];
        final int[] row = new int[] { -1 };
        menu.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                fired[0] = c;
                row[0] = ((ListScreen) d).getSelectedIndex();
            }
        });
        // The first paint lays out the rows; key handling depends on it.
        menu.paint(Image.createImage(240, 320).getGraphics());

        assertEquals(0, menu.getSelectedIndex());
        // UP on the first row stays there: the selection does not wrap.
        key(menu, Canvas.UP);
        assertEquals(0, menu.getSelectedIndex());
        key(menu, Canvas.DOWN);
        key(menu, Canvas.DOWN);
        key(menu, Canvas.DOWN);
        // Three DOWNs from row 0 stop at row 2, the last one, again without wrapping.
        assertEquals(2, menu.getSelectedIndex());
        assertEquals(3, menu.size());

        key(menu, Canvas.FIRE);
        assertSame(ListScreen.selectCommand, fired[0]);
        assertEquals(2, row[0]);
        assertEquals("c", menu.getItemText(row[0]));
    }

    @Test
    public void popupInAFormOpensOnFireAndReportsTheNewSelection() {
        ChoiceList list = new ChoiceList("bank", 4, new String[] { "BMI", "BSI", "DAY" }, null, null);
        ItemForm form = new ItemForm("form");
        form.addItem(list);
        final BaseItem[] changed = new BaseItem[1];
        form.setItemStateListener(new ItemStateListener() {
            public void itemStateChanged(BaseItem item) {
                changed[0] = item;
            }
        });

        assertEquals(0, list.getSelectedIndex());
        key(form, Canvas.DOWN);
        assertEquals("a closed popup keeps its selection", 0, list.getSelectedIndex());
        // On a closed popup FIRE opens it instead of changing the selection.
        key(form, Canvas.FIRE);
        assertTrue(list.expanded);
        // In the open popup three DOWNs from 0 stop at 2, the last entry.
        key(form, Canvas.DOWN);
        key(form, Canvas.DOWN);
        key(form, Canvas.DOWN);
        key(form, Canvas.FIRE);
        assertEquals(2, list.getSelectedIndex());
        assertEquals("DAY", list.getItemText(list.getSelectedIndex()));
        assertSame(list, changed[0]);
        // Choosing with FIRE also closes the popup.
        assertTrue(!list.expanded);
    }

    @Test
    public void aLabelledPopupOpensOnATap() {
        ChoiceList list = new ChoiceList("bank", 4, new String[] { "BMI", "BSI" }, null, null);
        ItemForm form = new ItemForm("form");
        // The note above moves the popup away from the top of the form, so the tap has to use its
        // laid-out position.
        form.addItem(new TextBlock("", "a note above", null));
        form.addItem(list);
        // The paint lays out the items; before it their positions are not set.
        form.paint(Image.createImage(240, 320).getGraphics());
        BaseItem entry = list.get(0);
        // Taps the centre of the popup's first entry.
        int x = entry.getX() + entry.itemWidth / 2;
        int y = entry.getY() + entry.itemHeight / 2;
        assertSame(entry, form.findItemAt(x, y));
        form.pointerPressed(x, y);
        form.pointerReleased(x, y);
        assertTrue(list.expanded);
    }

    @Test
    public void bitmapTextWrapsItsFirstLineAtTheFirstWidthAndDrawsCentredPastTwentyLines() {
        // Glyph 0 is a letter 10 wide, glyph 1 the space; -2 is a newline.
        Image strip = Image.createImage(20, 10);
        // Glyphs 0, 1 and 0 with offsets 0 and 10 and widths 10 and 10 spell a letter, a space and
        // a letter.
        MeasuredText text = new MeasuredText(strip, new int[] { 0, 1, 0 }, new short[] { 0, 10 },
                new byte[] { 10, 10 }, 10, 1, 0);
        // A first line width of 15 holds one 10-wide letter but not "a a" at 30, so the text wraps
        // into two lines of 10, 20 high in all.
        text.layout(15, 100, 0, 4);
        assertEquals("\"a a\" in two lines", 10, text.getMaxLineWidth());
        assertEquals(20, text.getTotalHeight());

        // Twenty letters at the even indexes and nineteen newlines at the odd ones make twenty
        // lines.
        int[] lines = new int[39];
        for (int i = 1; i < lines.length; i += 2)
            lines[i] = -2;
        text = new MeasuredText(strip, lines, new short[] { 0, 10 }, new byte[] { 10, 10 }, 10, 1, 0);
        text.layout(100, 100, 0, 1);
        // The centred draw of twenty lines must not fail; 120 is half the 240-pixel width.
        text.draw(120, 0, Image.createImage(240, 320).getGraphics());
        // Twenty lines of 10 give 200.
        assertEquals(200, text.getTotalHeight());
    }

    @Test
    public void aTapOnTheRightPanelBesideALeftOneFocusesIt() {
        MultiPanelScreen screen = new MultiPanelScreen("panels");
        TextBlock left = new TextBlock("", "L", 1);
        TextBlock right = new TextBlock("", "R", 1);
        screen.addPanel(4, left);
        screen.addPanel(8, right);
        // The first paint lays out, the second places the edge panels.
        screen.paint(Image.createImage(240, 320).getGraphics());
        screen.paint(Image.createImage(240, 320).getGraphics());
        int y = right.getY() + right.itemHeight / 2;
        // Three quarters of the width is inside the right panel and a quarter inside the left one,
        // at the height of the right panel's centre.
        screen.pointerPressed(screen.getWidth() * 3 / 4, y);
        assertSame(right, screen.getActiveContent());
        screen.pointerPressed(screen.getWidth() / 4, y);
        assertSame(left, screen.getActiveContent());
    }

    @Test
    public void anEmptiedListHasNoSelectionAndTheFirstNewEntryIsSelected() {
        ChoiceList list = new ChoiceList("x", 1, new String[] { "a", "b" }, null, null);
        list.setSelectedIndex(1, true);
        assertEquals(1, list.getSelectedIndex());
        list.removeAll();
        // -1 means no selection once the list is empty.
        assertEquals(-1, list.getSelectedIndex());
        list.append("c", null, null);
        // The first entry added to an empty list becomes selected.
        assertEquals(0, list.getSelectedIndex());
    }
}

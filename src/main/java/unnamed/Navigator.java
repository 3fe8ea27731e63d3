package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The application's style sheet and screen switching. Named styles are made on first use and kept,
 * so every screen that asks for a name gets the same object (ThemeManager changes them in place).
 * Each style is the plainest readable one: dark text in the default font with small margins, and
 * the focused variants (names ending in "focused") light text on a dark background.
 */
public final class Navigator {
	public static Display display;
	public static MIDlet midlet;

	private static final Hashtable styles = new Hashtable();
	private static final Hashtable images = new Hashtable();

	private static final int TEXT_COLOR = 0x000000;
	private static final int FOCUS_TEXT_COLOR = 0xFFFFFF;
	private static final int FOCUS_BACK_COLOR = 0x1F4189;

	public static ItemTable alertStyle = plain();
	public static ItemTable backStyle = plain();
	public static ItemTable choiceListStyle = plain();
	public static ItemTable choiceStyle = plain();
	public static ItemTable defaultStyle = plain();
	public static ItemTable detailStyle = plain();
	public static ItemTable emptyItems = plain();
	public static ItemTable emptyTextStyle = plain();
	public static ItemTable entryStyle = plain();
	public static ItemTable exitStyle = plain();
	public static ItemTable fieldStyle = plain();
	public static ItemTable focusStyle = focused();
	public static ItemTable fontSizeTinyStyle = plain();
	public static ItemTable fontSizeSmallStyle = plain();
	public static ItemTable fontSizeMediumStyle = plain();
	public static ItemTable fontSizeLargeStyle = plain();
	public static ItemTable footerStyle = plain();
	public static ItemTable headerStyle = plain();
	public static ItemTable itemStyle = plain();
	public static ItemTable listStyle = plain();
	public static ItemTable menuStyle = plain();
	public static ItemTable noteLabelStyle = plain();
	public static ItemTable optionStyle = plain();
	public static ItemTable separatorStyle = plain();
	public static ItemTable spacerStyle = plain();
	public static ItemTable statusStyle = plain();
	public static ItemTable subItemStyle = plain();
	public static ItemTable textFieldStyle = plain();
	public static ItemTable textStyle = plain();
	public static ItemTable theme = plain();
	public static ItemTable titleStyle = plain();

	static {
		// Forms take their top and bottom panels' styles (the on-screen keyboard's columns) from "form".
		ItemTable form = getStyle("form");
		form.put(316, getStyle("topform"));
		form.put(317, getStyle("bottomform"));
	}

	private static ItemTable style(int color, BaseWidget background) {
		return new ItemTable(2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2048 | 1, color, Font.getDefaultFont(),
				background, null, null, null);
	}

	private static ItemTable plain() {
		return style(TEXT_COLOR, null);
	}

	private static ItemTable focused() {
		return style(FOCUS_TEXT_COLOR, new ColorRectItem(FOCUS_BACK_COLOR));
	}

	/** The named style; never null. */
	public static ItemTable getStyle(String name) {
		ItemTable style = (ItemTable) styles.get(name);
		if (style == null) {
			style = name.toLowerCase().endsWith("focused") ? focused() : plain();
			styles.put(name, style);
		}
		return style;
	}

	public static Image loadImage(String url, Object parent, boolean cache) throws IOException {
		Image image = (Image) images.get(url);
		if (image == null) {
			image = Image.createImage(url);
			if (cache)
				images.put(url, image);
		}
		return image;
	}

	public static void setCurrent(Display d, Displayable screen) {
		d.setCurrent(screen);
	}
}

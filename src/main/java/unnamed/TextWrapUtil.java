package unnamed;

import javax.microedition.lcdui.Font;

public final class TextWrapUtil {

    /**
     * Empty parts are kept: "a,,b" gives {"a", "", "b"} and a trailing separator gives a last "".
     */
    public static String[] splitOnChar(String text, char separator) {
        // Find separators
        int pos = 0;
        char[] chars = text.toCharArray();
        StringList list = null;
        for (int i = 0; i < chars.length; i++) {
        	// Found a separator, store the part before it
            if (chars[i] == separator) {
            	if (list == null)
            		list = new StringList();
            	list.add(new String(chars, pos, i - pos));
                pos = i + 1;
            }
        }
        if (list == null)
        	return new String[] { text };
        list.add(new String(chars, pos,
                          chars.length - pos));
        return (String[])list.toArray(new String[list.size()]);
    }


    /**
     * firstLineWidth limits the first line only; later lines use width.
     */
    public static String[] wrapText(String text, Font font, int firstLineWidth, int width) {
        if (width <= 0 || firstLineWidth <= 0)
            return new String[] { text };
        int fullWidth = 0;
        
        boolean hasNewLine = (text.indexOf('\n') != -1);
        
        fullWidth = font.stringWidth(text);
        if (fullWidth <= firstLineWidth && !hasNewLine) {
            return new String[] { text };
        }
        
        StringList list = new StringList();
        
        if (!hasNewLine) {
        	wrapLine(text, font, fullWidth, firstLineWidth, width, list);
        }
        else {
	        char[] c = text.toCharArray();
	        int pos = 0;
	        int lines = 0;
	        char prev = ' ';
	        for (int i = 0; i < c.length; i++) {
	        	prev = c[i];
	        	// A "\r\n" pair counts as one break; a lone '\r' does not.
	        	boolean newLine = (c[i] == '\r' && i < c.length - 1 && c[i + 1] == '\n');
	            if (prev == '\n' || i == c.length - 1 || newLine) {
	                lines++;
	                String line = null;
	                if (i == c.length - 1 && c[i] != '\n')
	                    line = new String(c, pos, i + 1 - pos);
	                else
	                    line = new String(c, pos, i - pos);
	                int w = font.stringWidth(line);
	                if (w <= firstLineWidth)
	                	list.add(line);
	                else {
	                	wrapLine(line, font, w, firstLineWidth, width, list);
	                }
	                // Skips the '\n' of a "\r\n" pair so it adds no extra empty line.
	                if (newLine)
	                	i++;
	                pos = i + 1;
	                firstLineWidth = width;
	            }
	        }
	        // Text ending in '\n' (or "\r\n") gets a final empty line.
	        if (c[c.length - 1] == '\n')
	        	list.add("");
        }
        return (String[])list.toArray(new String[list.size()]);
    }
    
    public static void wrapLine(String line, Font font, int w, int firstLineWidth, int width,
    		StringList list) {
        char[] c = line.toCharArray();
        int pos = 0;
        int whitePos = -1;
        int whiteW = 0;
        int currw = 0;
        // The line is too long, divide to multiple
        for (int m = 0; m < c.length; m++) {
        	char ch = c[m];
            int chw = font.charWidth(ch);
            currw += chw;
        	if (ch == '\n') {
        		list.add(new String(c, pos, m - pos));
        		whitePos = -1;
        		pos = m + 1;
        		currw = 0;
        		firstLineWidth = width;
        		// Setting m to pos and then incrementing skips the character just after the
        		// newline.
        		m = pos;
        		continue;
        	}
            if (currw > firstLineWidth && m > 0) {
            	// \t is a kind of a whitespace
                if (ch == ' ' || ch == '\t') {
                	// The rest of the characters
                    list.add(new String(c, pos, m - pos));
                    // Continue after the whitespace
                    pos = m + 1;
                    currw = 0;
                    whitePos = -1;
                }
                else if (whitePos == -1) {
                	// We now have one word which has length in pixels
                	// that is longer the specified width.
                	// break it down regardless of any "whitespace" logic
                	if (m > 0 + pos + 1) {
                		m--;
                	}
                    list.add(new String(c, pos, m - pos));
                    pos = m;
                    currw = font.charWidth(c[m]);
                }
                else {
                    list.add(new String(c, pos, whitePos - pos));
                    // The width up to the last blank is subtracted, so currw keeps only the
                    // characters carried to the new line.
                    currw -= whiteW;
                    pos = whitePos + 1;
                    whitePos = -1;
                }
                firstLineWidth = width;
            }
            else if (ch == ' ' || ch == '\t') {
                // We keep tab on the index of last whitespace
            	// and the accumulating width so far
                whitePos = m;
                whiteW = currw;
            }
        }
        list.add(new String(c, pos, c.length - pos));
    }
}

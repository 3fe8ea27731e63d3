/*
 * Loads a bitmap font lazily from a resource and turns strings into glyph layouts or pixel widths.
 * The resource stream holds a header and then the image: a case-sensitivity flag, a UTF string of
 * supported characters, and one advance byte per character. Glyphs sit side by side in one strip
 * image, so each glyph's x offset is the running sum of the advances before it. getFont shares one
 * instance per path. If loading fails, image stays null, every public method retries the load on
 * each call, and it returns null or -1 while the load still fails.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class BitmapFont {
    /**
     * Keyed by resource path; entries are kept until reset() clears the whole table.
     */
    private static Hashtable cache = new Hashtable();

    private String resourcePath; // if image is null, we haven't loaded font data from a resource yet.
    private Image image;
    private boolean caseSensitive;
    private String charMap; // characters supported
    private byte[] charAdvances; // advance per character
    private short[] charOffsets; // relative offset of each character in the image
    private int imageHeight;
    private int spaceIndex;

    private BitmapFont(String path) {
        this.resourcePath = path;
    }

    private void load() {
        InputStream inStream = null;
        try {
            inStream = this.getClass().getResourceAsStream(resourcePath);
            // A missing resource leaves image null, so callers see the failure values and retry
            // later.
            if (inStream == null)
                return;

            DataInputStream inData = new DataInputStream(inStream);
            caseSensitive = inData.readBoolean();
            charMap = inData.readUTF();
            spaceIndex = charMap.indexOf(' ');

            int len = charMap.length();
            charAdvances = new byte[len];
            charOffsets = new short[len];
            // Offsets accumulate the advances: advances 5, 3, 4 give offsets 0, 5, 8.
            short offset = 0;
            for (int i = 0; i < len; ++i) {
                byte advance = inData.readByte();
                charAdvances[i] = advance;
                charOffsets[i] = offset;
                offset += advance;
            }

            // The image is decoded from the same stream, right after the header, so the header
            // must be read in full first; DataInputStream adds no buffering, so the stream is
            // positioned at the image.
            image = Image.createImage(inStream);
            imageHeight = image.getHeight();
            // Cleared only after every step succeeded; an IOException is swallowed and leaves
            // image null.
            resourcePath = null; // flag data as loaded
        } catch (IOException ioe) {
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Each character maps to its index in charMap: -1 when the font lacks it and -2 for a newline.
     * The layout gets a line spacing of 1 and is measured by newlines only until its layout() is
     * called.
     */
    public MeasuredText createLayout(String text) {
        if (image == null) {
            load();
            if (image == null) {
                // didn't work
                return null;
            }
        }
        // The character map is then matched against the lowercased text.
        if (!caseSensitive)
            text = text.toLowerCase();
        int len = text.length();
        int[] charIndexes = new int[len];
        char chr;
        for (int i = len - 1; i >= 0; --i) {
            chr = text.charAt(i);
            if (chr == '\n')
                charIndexes[i] = -2;
            else
                charIndexes[i] = charMap.indexOf(chr);
        }
        return new MeasuredText(image, charIndexes, charOffsets, charAdvances, imageHeight, spaceIndex, 1);
    }

    /**
     * Retrieves a bitmap font instance by image resource path
     *
     * @param path the path to the resource to load.
     * @return the cached or newly created font instance
     */
    public static BitmapFont getFont(String path) {
        BitmapFont f = (BitmapFont) (cache.get(path));
        // The font is created empty and only loads its data on first use.
        if (f == null) {
            f = new BitmapFont(path);
            cache.put(path, f);
        }
        return f;
    }

    public static void reset() {
        cache.clear();
    }

    /**
     * Exact match with no case folding; -1 means either the load failed or the font lacks the
     * character.
     */
    public int getCharWidth(char c) {
        if (image == null) {
            load();
            if (image == null) {
                // didn't work
                return -1;
            }
        }
        for (int i = 0; i < charMap.length(); ++i) {
            if (charMap.charAt(i) == c) {
                return charAdvances[i];
            }
        }
        return -1;
    }

    /**
     * Characters the font lacks add nothing, and no case folding is applied: with advances a=5 and
     * b=3, "ab" gives 8 and "aXb" also gives 8.
     */
    public int measure(String text) {
        if (image == null) {
            load();
            if (image == null) {
                // didn't work
                return -1;
            }
        }
        int res = 0;
        for (int i = 0; i < text.length(); ++i) {
            char chr = text.charAt(i);
            for (int j = 0; j < charMap.length(); ++j) {
                if (charMap.charAt(j) == chr) {
                    res += charAdvances[j];
                    break;
                }
            }
        }
        return res;
    }

    /**
     * The strip image's height serves as the line height of every glyph.
     */
    public int getHeight() {
        if (image == null) {
            load();
            if (image == null) {
                // didn't work
                return -1;
            }
        }
        return imageHeight;
    }
}

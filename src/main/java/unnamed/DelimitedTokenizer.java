/*
 * Splits text into runs of non-delimiter characters, skipping any run of delimiters so that no
 * empty token is returned. After each step, position points at the start of the next token or at
 * the end, and hasMore records which one. nextToken moves position forward, while countTokens only
 * scans ahead without moving it. The Enumeration methods delegate to the token methods.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class DelimitedTokenizer implements Enumeration {
    private String delimiters;
    private char [] chars;
    private String text;
    private int position;
    private boolean hasMore;

    public DelimitedTokenizer(String text, String delimiters) {
        this.setText(text, delimiters);
    }

    public void setText(String text, String delimiters) {
        this.text = text;
        this.delimiters = delimiters;
        chars = text.toCharArray();
        this.skipDelimiters(text, chars, this.delimiters);
    }

    protected void skipDelimiters(String text, char [] chars, String delimiters) {
        // Advances position past delimiters; hasMore becomes true only if a non-delimiter
        // character is found.
        for(;position < chars.length; ++position) {
            if (delimiters.indexOf(chars[position]) == -1) {
                hasMore = true;
                return;
            }
        }
        hasMore = false;
    }

    public boolean hasMoreTokens() {
        return hasMore;
    }

    public String nextToken() {
        if (!hasMore)
            throw new NoSuchElementException();

        // The character at start is known not to be a delimiter, so the scan begins one past it.
        int start = position;
        ++position;
        int end = chars.length;
        while (position < end && delimiters.indexOf(chars[position]) == -1) {
            ++position;
        }

        // Text "a,,bc" with "," yields "a", then skips to index 3 and yields "bc".
        if (position >= end) {
            String result = text.substring(start);
            this.skipDelimiters(text, chars, delimiters);
            return result;
        }

        String result = text.substring(start, position);

        this.skipDelimiters(text, chars, delimiters);

        return result;
    }

    public int countTokens() {
        int pos = position;
        int end = chars.length;
        int res = 0;
        // delimiters must be non-empty. Seeding c with a delimiter makes an empty remainder count
        // zero.
        char c = delimiters.charAt(0);
        int s = pos-1;
        for(;pos < end; ++pos) {
            c = chars[pos];
            if (delimiters.indexOf(c) > -1) {
                if (pos > s+1)
                    res++;
                s = pos;
            }
        }
        // A final run with no delimiter after it is counted here: "ab,c" counts one at the comma
        // and one here, giving 2.
        if (delimiters.indexOf(c) == -1)
            res++;
        return res;
    }

    public boolean hasMoreElements() {
        return hasMoreTokens();
    }

    public Object nextElement() {
        return nextToken();
    }
}

/*
 * Grows one rectangle so that it encloses every rectangle passed to include. Extreme int values
 * mark the empty state, and reset restores that state. While nothing has been included, the
 * getters report zero.
 */
package unnamed;

public class BoundingBox {

    /**
     * The minimums start at Integer.MAX_VALUE and the maximums at Integer.MIN_VALUE, so the first
     * include replaces all four.
     */
    private int minX = Integer.MAX_VALUE;
    private int minY = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE;
    private int maxY = Integer.MIN_VALUE;

    private boolean hasContent;

    public void reset() {
        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;
        hasContent = false;
    }

    /**
     * Example: include(2,3,10,5) then include(0,8,4,4) gives minX 0, minY 3, maxX 12 and maxY 12,
     * so the width is 12 and the height is 9.
     */
    public void include(int x, int y, int width, int height) {
        if (x < minX) {
            minX = x;
        }

        if (y < minY) {
            minY = y;
        }

        if (x + width > maxX) {
            maxX = x + width;
        }

        if (y + height > maxY) {
            maxY = y + height;
        }

        hasContent = true;
    }

    public boolean hasContent() {
        return hasContent;
    }

    public int getMinX() {
        return minX == Integer.MAX_VALUE ? 0 : minX;
    }

    public int getMinY() {
        return minY == Integer.MAX_VALUE ? 0 : minY;
    }

    public int getWidth() {
        if (maxX == Integer.MIN_VALUE) {
            return 0;
        }

        return maxX - minX;
    }

    public int getHeight() {
        if (maxY == Integer.MIN_VALUE) {
            return 0;
        }

        return maxY - minY;
    }
}

package unnamed;

/**
 * Static helpers for screen modes and item styles.
 */
public final class DisplayHelper {

    /**
     * Prevents DisplayHelper from being instantiated.
     */
    private DisplayHelper() {

    }

    /**
     * Switches the full screen mode of a form.
     *
     * @param base base.
     * @param fullscreen fullscreen.
     */
    public static void setFullScreen(BaseForm base, boolean fullscreen) {
        // Changes only the mode of the given form; any other form keeps its own setting.
        base.setFullScreenMode(fullscreen);
    }

    /**
     * Does nothing.
     *
     * @param item item.
     */
    public static void reset(BaseItem item) {

    }

    /**
     * Applies a style to an item.
     *
     * @param item item.
     * @param items items.
     */
    public static void setItemStyle(BaseItem item, Style items) {
        // The item keeps this style object rather than a per-item setting.
        item.setStyle(items);
    }

    /**
     * Applies a style to a form.
     *
     * @param base base.
     * @param items items.
     */
    public static void setDisplayStyle(BaseForm base, Style items) {
        base.setStyle(items);
    }

    /**
     * Applies a style to the item at the given index of a list.
     *
     * @param list list.
     * @param index index.
     * @param items items.
     */
    public static void setStyleAt(ListScreen list, int index, Style items) {
        // The index must name an existing item of the list; the style goes on that item, not on
        // the list itself.
        list.getItem(index).setStyle(items);
    }
}

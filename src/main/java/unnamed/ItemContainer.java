package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Item container: lays its items out in rows of style key 4 columns (default 1, equal widths),
 * moves the focus among them with the arrow keys and hands keys, taps and commands to the
 * focused item. With a view height set it scrolls to keep the focused item visible.
 */
public class ItemContainer extends BaseItem {
    /**
     * Index order is both the layout order and the focus order; focusIndex and pressed refer into
     * this list.
     */
    protected Vector items = new Vector();
    // Focused item and its index; null and -1 without focus.
    public BaseItem focusedItem;
    public int focusIndex = -1;
    // Number of focusable items.
    public int focusableCount;
    public boolean scrollable = true;
    public boolean autoSelect;
    public int scrollY;
    protected int viewHeight;
    // Item touched down, run on release.
    private BaseItem pressed;
    // The view follows the focus once it moved on a laid-out screen: new content opens at its top.
    private boolean followFocus;
    /**
     * Last pointer y relative to this container, so each drag step scrolls by the distance moved
     * since the previous one.
     */
    private int dragY;

    public ItemContainer(boolean focusFirst, Style style) {
        super(null, 0, 0, style);
        this.autoSelect = focusFirst;
    }

    /**
     * Appends an item; returns its index.
     */
    public int add(BaseItem item) {
        item.parent = this;
        this.items.addElement(item);
        // The new item is always last, so its index is size - 1.
        int index = this.items.size() - 1;
        if (item.isFocusable()) {
            this.focusableCount++;
            // With autoSelect the first focusable item added takes the focus, but only while
            // nothing is focused.
            if (this.autoSelect && this.focusIndex < 0) {
                focus(index);
            }
        }
        invalidateLayout();
        return index;
    }

    public BaseItem get(int index) {
        return (BaseItem) this.items.elementAt(index);
    }

    public int size() {
        return this.items.size();
    }

    public int indexOf(BaseItem item) {
        return this.items.indexOf(item);
    }

    public void remove(int index) {
        BaseItem item = get(index);
        // Defocus before removing, so the old item still gets defocus() and focusIndex becomes -1.
        if (index == this.focusIndex) {
            focus(-1);
        }
        this.items.removeElementAt(index);
        // Later items shift down by one, so focusIndex is lowered to keep pointing at the same
        // item.
        if (this.focusIndex > index) {
            this.focusIndex--;
        }
        if (item.isFocusable()) {
            this.focusableCount--;
        }
        if (item == this.pressed) {
            this.pressed = null;
        }
        item.parent = null;
        // With autoSelect the search restarts at index, the item that moved into the removed slot,
        // and then goes forward. If no focusable item follows, nothing gets the focus.
        if (this.autoSelect && this.focusIndex < 0 && this.focusableCount > 0) {
            focusNext(index - 1, 1);
        }
        invalidateLayout();
    }

    public void removeAll() {
        // Clear the focus first so the focused item still gets defocus() before the list empties.
        focus(-1);
        for (int i = 0; i < this.items.size(); i++) {
            get(i).parent = null;
        }
        this.items.removeAllElements();
        this.focusableCount = 0;
        this.pressed = null;
        this.scrollY = 0;
        this.followFocus = false;
        invalidateLayout();
    }

    /**
     * Whether item i is laid out and painted.
     */
    protected boolean showsItem(int i) {
        return true;
    }

    public boolean isFocusable() {
        return this.focusableCount > 0;
    }

    /**
     * Focuses item index (-1: none); the old item loses the focus.
     */
    public void focus(int index) {
        BaseItem old = this.focusedItem;
        // An index out of range counts as -1 (no focus).
        BaseItem item = index >= 0 && index < this.items.size() ? get(index) : null;
        // Focusing the same item again keeps its state and any pending tap.
        if (old == item) {
            return;
        }
        // A focus change drops the touched-down item, so the release taps nothing.
        this.pressed = null;
        if (old != null) {
            old.defocus();
        }
        this.focusedItem = item;
        this.focusIndex = item != null ? index : -1;
        if (item != null) {
            item.focus();
            this.followFocus |= this.initialized;
            scrollToFocus();
        }
    }

    protected void focus() {
        super.focus();
        // A container that gains the focus with nothing focused picks its first focusable item.
        if (this.focusIndex < 0) {
            focusNext(-1, 1);
        }
    }

    protected void defocus() {
        focus(-1);
        super.defocus();
    }

    /**
     * Focus entered from a direction (1 up, 2 left, 5 right, 6 down): the last item when moving
     * up or left, else the first; a focused item keeps the focus.
     */
    public void enterFocus(Style focusStyle, int direction) {
        this.focused = true;
        if (this.focusIndex < 0) {
            if (direction == Canvas.UP || direction == Canvas.LEFT) {
                // Starting one past the end with step -1 finds the last focusable item.
                focusNext(this.items.size(), -1);
            } else {
                focusNext(-1, 1);
            }
        }
    }

    /**
     * Focuses the next focusable shown item after index in direction step; false if none.
     */
    protected boolean focusNext(int index, int step) {
        int i = nextFocusable(index, step);
        if (i >= 0) {
            focus(i);
        }
        return i >= 0;
    }

    private int nextFocusable(int index, int step) {
        // With step = columns the search stays in one column. For example, with 3 columns, moving
        // down from index 1 checks 4, 7, 10 and so on.
        for (int i = index + step; i >= 0 && i < this.items.size(); i += step) {
            if (showsItem(i) && get(i).isFocusable()) {
                return i;
            }
        }
        return -1;
    }

    protected int getColumns() {
        // A missing, zero or negative value gives 1 column.
        Integer columns = this.style != null ? this.style.getInteger(4) : null;
        return columns != null && columns.intValue() > 0 ? columns.intValue() : 1;
    }

    protected void layoutText(int firstLineWidth, int lineWidth) {
        int columns = getColumns();
        // Integer division: 241 pixels over 3 columns gives 80 each, and the leftover pixel stays
        // unused at the right.
        int columnWidth = lineWidth / columns;
        int rowY = 0;
        int rowHeight = 0;
        int column = 0;
        // Recounted on every layout. Hidden items are counted too, because the count comes before
        // the showsItem check.
        this.focusableCount = 0;
        for (int i = 0; i < this.items.size(); i++) {
            BaseItem item = get(i);
            if (item.isFocusable()) {
                this.focusableCount++;
            }
            // A hidden item takes no cell; the next shown item fills it.
            if (!showsItem(i)) {
                continue;
            }
            item.init(columnWidth, columnWidth);
            int offset = 0;
            if (item.centered) {
                // Example: an 80-pixel column with a 60-pixel item gives an offset of 10.
                offset = (columnWidth - item.itemWidth) / 2;
            } else if (item.rightAligned) {
                offset = columnWidth - item.itemWidth;
            }
            item.x = column * columnWidth + offset;
            item.y = rowY;
            if (item.itemHeight > rowHeight) {
                rowHeight = item.itemHeight;
            }
            // A row is as tall as its tallest item and ends after `columns` shown items.
            if (++column == columns) {
                rowY += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        this.width = lineWidth;
        // rowHeight adds a partly filled last row; a full last row already moved rowY and reset
        // rowHeight to 0.
        this.height = rowY + rowHeight;
    }

    /**
     * Lays the content out at the given widths, without margins (the root panel of a screen).
     */
    public void setSize(int firstLineWidth, int lineWidth) {
        ensureStyle();
        layoutText(firstLineWidth, lineWidth);
        // With no margins, the box and item sizes equal the content size.
        this.boxWidth = this.itemWidth = this.width;
        this.boxHeight = this.itemHeight = this.height;
        this.initialized = true;
        // Re-clamps and follows the focus, because the content height may have changed.
        scrollToFocus();
    }

    public void reset() {
        this.initialized = false;
    }

    /**
     * The visible height; the content scrolls within it.
     */
    public void setHeight(int height) {
        this.viewHeight = height;
        scrollToFocus();
    }

    private void scrollToFocus() {
        BaseItem item = this.focusedItem;
        // Nothing scrolls until there is both a view height and a layout.
        if (this.viewHeight <= 0 || !this.initialized) {
            return;
        }
        // A taller view (an edge panel closed) scrolls back as far as the content allows.
        this.scrollY = Math.max(0, Math.min(this.scrollY, this.itemHeight - this.viewHeight));
        if (item == null || !this.followFocus) {
            return;
        }
        // The bottom check runs before the top check, so an item taller than the view ends up
        // showing its top.
        if (item.y + item.itemHeight > this.scrollY + this.viewHeight) {
            this.scrollY = item.y + item.itemHeight - this.viewHeight;
        }
        if (item.y < this.scrollY) {
            this.scrollY = item.y;
        }
    }

    /**
     * How far the view must scroll up (step < 0) or down to show item index whole; for no item
     * (-1), to the end of the content.
     */
    private int hiddenBy(int index, int step) {
        if (step < 0) {
            return this.scrollY - (index < 0 ? 0 : get(index).y);
        }
        // Example: scrollY 100, view 200, item at y 250 with height 80 gives 250 + 80 - 100 - 200
        // = 30 pixels hidden.
        int bottom = index < 0 ? this.itemHeight : get(index).y + get(index).itemHeight;
        return bottom - this.scrollY - this.viewHeight;
    }

    private boolean scrollBy(int dy) {
        int max = this.itemHeight - this.viewHeight;
        // When the content is shorter than the view, max is negative and the clamp gives 0.
        int y = Math.max(0, Math.min(max, this.scrollY + dy));
        // Without a view height the container never scrolls. Returns false when the clamp leaves
        // scrollY unchanged.
        if (this.viewHeight <= 0 || y == this.scrollY) {
            return false;
        }
        this.scrollY = y;
        invalidate();
        return true;
    }

    public boolean contains(int x, int y) {
        // With a view, touches count only within the visible height, or within the content if that
        // is shorter.
        int h = this.viewHeight > 0 ? Math.min(this.viewHeight, this.itemHeight) : this.itemHeight;
        return x >= 0 && y >= 0 && x < this.itemWidth && y < h;
    }

    public void paint(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        // The clip is saved and restored after painting, so items painted after this container are
        // not cut to its view.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        if (this.viewHeight > 0) {
            // clipRect intersects with the current clip, so the view never paints outside the
            // caller's clip.
            g.clipRect(x, y, rightBorder - x, this.viewHeight);
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (showsItem(i)) {
                BaseItem item = get(i);
                int itemX = x + item.x;
                int itemY = y + item.y - this.scrollY;
                // Each item gets its own left and right edges as borders.
                item.paintItem(itemX, itemY, itemX, itemX + item.itemWidth, g);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * The innermost item at x, y relative to this container; this when no item is there, null
     * when the point is outside.
     */
    public BaseItem getItemAt(int x, int y) {
        if (!contains(x, y)) {
            return null;
        }
        int i = indexAt(x, y);
        if (i < 0) {
            return this;
        }
        BaseItem item = get(i);
        if (item instanceof ItemContainer) {
            // Converts into the child's content coordinates: subtract this container's content
            // inset and the child's position, then add this container's scroll.
            return ((ItemContainer) item).getItemAt(x - contentLeft() - item.x, y - contentTop() - item.y + this.scrollY);
        }
        return item;
    }

    protected int indexAt(int x, int y) {
        x -= contentLeft();
        // Converts to content coordinates: a view scrolled by 40 maps view y 10 to content y 50.
        y += this.scrollY - contentTop();
        for (int i = 0; i < this.items.size(); i++) {
            BaseItem item = get(i);
            // If several items contain the point, the first one in list order wins.
            if (showsItem(i) && item.contains(x - item.x, y - item.y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The focused item gets the key first; then the arrows move the focus (left and right only
     * with several columns), or scroll: a container without focusable items, and up or down
     * where the next focusable item lies more than a step beyond the view (a long text) or no
     * item follows.
     */
    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        // The focused item handles its own keys first, so the arrows it uses never move the focus.
        if (this.focusedItem != null && this.focusedItem.handleKeyPressed(keyCode, gameAction)) {
            return true;
        }
        int columns = getColumns();
        int step = 0;
        if (gameAction == Canvas.UP) {
            // Up and down step a whole row, which is `columns` indices.
            step = -columns;
        } else if (gameAction == Canvas.DOWN) {
            step = columns;
        } else if (columns > 1 && gameAction == Canvas.LEFT) {
            step = -1;
        } else if (columns > 1 && gameAction == Canvas.RIGHT) {
            step = 1;
        }
        if (step == 0) {
            return false;
        }
        // A quarter of the view height; for example, a 320-pixel view scrolls 80 pixels per key.
        int scrollStep = step < 0 ? -this.viewHeight / 4 : this.viewHeight / 4;
        if (this.focusableCount > 0) {
            // With no focus, moving back starts past the end so that the last item is found.
            int next = nextFocusable(this.focusIndex < 0 && step < 0 ? this.items.size() : this.focusIndex, step);
            if (this.viewHeight > 0 && (gameAction == Canvas.UP || gameAction == Canvas.DOWN)
                    && hiddenBy(next, step) > (next < 0 ? 0 : this.viewHeight / 4) && scrollBy(scrollStep)) {
                return true;
            }
            // Passing next - step makes the search land on next. When next is -1 the start is out
            // of range, so this returns false and the key passes on.
            return focusNext(next - step, step);
        }
        // A container without focusable items uses the arrows only to scroll.
        return scrollBy(scrollStep);
    }

    /**
     * Touch down at x, y relative to this container: focuses the item there and remembers it
     * for the release.
     */
    public boolean handlePointerDown(int x, int y) {
        // Every new touch forgets the previous one, even a touch outside this container.
        this.pressed = null;
        if (!contains(x, y)) {
            return false;
        }
        this.dragY = y;
        int i = indexAt(x, y);
        if (i >= 0) {
            BaseItem item = get(i);
            if (item.isFocusable()) {
                focus(i);
                // A tapped item is kept in view, the one focused already too (a keyboard opening below it).
                this.followFocus = true;
                this.pressed = item;
            }
            // A nested container gets the touch in its own coordinates, so it remembers its own
            // touched item for the release.
            if (item instanceof ItemContainer) {
                ((ItemContainer) item).handlePointerDown(x - contentLeft() - item.x, y - contentTop() - item.y + this.scrollY);
            }
        }
        // A touch inside is consumed even when it hits no item.
        return true;
    }

    /**
     * Pointer dragged to x, y on the screen: scrolls.
     */
    public boolean handleDrag(int x, int y) {
        int ry = y - getY();
        // Moving the finger up scrolls the content down; for example, going from 200 to 180
        // scrolls by 20.
        boolean scrolled = scrollBy(this.dragY - ry);
        this.dragY = ry;
        if (scrolled) {
            // A drag that scrolled turns the touch into a scroll, so the release does not tap.
            this.pressed = null;
        }
        return scrolled;
    }

    /**
     * Forgets the item touched down, so that the release taps nothing.
     */
    public void cancelTap() {
        this.pressed = null;
    }

    /**
     * Pointer released at x, y on the screen: taps the item touched down, if the pointer is
     * still on it.
     */
    public boolean handleRelease(int x, int y) {
        BaseItem item = this.pressed;
        this.pressed = null;
        // If the focus moved since touch down, no tap happens.
        if (item == null || item != this.focusedItem) {
            return false;
        }
        int rx = x - item.getX();
        int ry = y - item.getY();
        if (!item.contains(rx, ry)) {
            return false;
        }
        if (item instanceof ItemContainer) {
            // A nested container resolves the tap on its own touched item, using the same screen
            // coordinates.
            return ((ItemContainer) item).handleRelease(x, y);
        }
        return item.handleTap(rx, ry);
    }

    /**
     * The focused item gets the command first, then this container's own commands.
     */
    protected boolean handleCommand(Command c) {
        if (this.focusedItem != null && this.focusedItem.handleCommand(c)) {
            return true;
        }
        return super.handleCommand(c);
    }

    public void update(long time, BoundingBox area) {
        // Every item is updated, including items that showsItem hides.
        for (int i = 0; i < this.items.size(); i++) {
            get(i).update(time, area);
        }
    }

    protected void onShow() {
        super.onShow();
        // Showing the container with autoSelect focuses the first focusable item when nothing is
        // focused.
        if (this.autoSelect && this.focusIndex < 0) {
            focusNext(-1, 1);
        }
        for (int i = 0; i < this.items.size(); i++) {
            get(i).onShow();
        }
    }

    protected void onHide() {
        super.onHide();
        for (int i = 0; i < this.items.size(); i++) {
            get(i).onHide();
        }
    }
}

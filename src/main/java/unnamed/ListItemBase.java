/*
 * Holds the layout and state of one list entry and saves them to a stream for Persistable. A Style
 * loaded through applyLayout or setLayout sets the size and flags. The flags decide whether the
 * entry is focusable or only highlighted. The bound item is transient, so it is neither written
 * nor read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class ListItemBase implements Persistable {

    protected int order;
    protected int index;
    protected boolean selected;
    protected boolean focusable;
    protected boolean highlighted;
    protected int flags;
    protected int width;
    protected int height;
    protected transient BaseItem boundItem;

    public boolean isSelectable() {
        return false;
    }

    public void onFocus() {
    }

    public void onBlur() {
    }

    /**
     * Base isSelectable returns false, so nothing is painted here unless a subclass overrides it.
     * Painting only widens the box to cover the bound item.
     */
    public void paint(long tick, BoundingBox boundingBox) {
        if (isSelectable()) {
            paintItem(boundItem, boundingBox);
        }
    }

    public boolean handleKey(int code, int gameAction) {
        return false;
    }

    protected boolean handleKeyInternal(int code, int gameAction) {
        return false;
    }

    public void paintBox(Border box, int x, int y, int width, int height, Graphics g) {
        box.paint(x, y, width, height, g);
    }

    public void paintBox(Background box, int x, int y, int width, int height, Graphics g) {
        box.paint(x, y, width, height, g);
    }

    /**
     * applyLayout marks the entry selected and setLayout clears that mark; both load the same
     * style when one is given.
     */
    public void applyLayout(Style layout, int offsetX) {
        this.selected = true;
        if (layout != null) {
            loadLayout(layout);
        }
    }

    protected void setLayout(Style layout) {
        selected = false;
        if (layout != null) {
            loadLayout(layout);
        }
    }

    protected void loadLayout(Style layout) {
        this.width = layout.paddingHorizontal;
        this.height = layout.paddingVertical;
        flags = layout.layout;
        // both low bits set: focusable; only bit 2 set: highlighted
        if ((flags & 3) == 3) {
            focusable = true;
            highlighted = false;
        } else {
            focusable = false;
            if ((flags & 2) == 2) {
                highlighted = true;
            } else {
                highlighted = false;
            }
        }
    }

    protected void paintItem(BaseItem item, BoundingBox outer) {
        outer.include(item.getX(), item.getY(), item.width, item.height);
    }

    /**
     * Fields are read in exactly the order writeTo writes them: two ints, three booleans, three
     * ints. A change to one method must be made to the other.
     */
    public void readFrom(DataInputStream stream) throws IOException {
        this.order = stream.readInt();
        this.index = stream.readInt();
        this.selected = stream.readBoolean();
        this.focusable = stream.readBoolean();
        this.highlighted = stream.readBoolean();
        this.flags = stream.readInt();
        this.width = stream.readInt();
        this.height = stream.readInt();
    }

    public void writeTo(DataOutputStream stream) throws IOException {
        stream.writeInt(order);
        stream.writeInt(index);
        stream.writeBoolean(selected);
        stream.writeBoolean(focusable);
        stream.writeBoolean(highlighted);
        stream.writeInt(flags);
        stream.writeInt(width);
        stream.writeInt(height);
    }
}

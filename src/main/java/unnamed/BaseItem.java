package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

/**
 * Base of every item drawn by the toolkit. An item has a style, a label above it, margins and
 * paddings around its content, a default command and an item-command listener. x and y are
 * relative to the parent container (for a panel without parent, to the screen); width and height
 * are the content size, boxWidth and boxHeight the size of the background box (content plus
 * paddings), itemWidth and itemHeight the whole item with label and margins.
 */
public abstract class BaseItem {
    public BaseForm owner;
    public ItemContainer parent;
    public Style style;
    public int x;
    public int y;
    public int width;
    public int height;
    public int boxWidth;
    public int boxHeight;
    public int itemWidth;
    public int itemHeight;
    public int layout;
    public boolean centered;
    public boolean rightAligned;
    public boolean expand;
    public int lineGap;
    public int padding;
    public int preferredWidth;
    public int preferredHeight;
    // 0 plain, 1 hyperlink, 2 button, 3 interactive
    public int appearanceMode;
    public boolean shown;
    public boolean initialized;
    public boolean focused;
    protected TextBlock labelItem;
    protected Command defaultCommand;
    protected Vector commands;
    protected ItemActionListener itemCommandListener;
    private boolean styleApplied;

    /**
     * A null style takes the default style. The style is applied on the first layout, after the
     * subclass constructors have set their own defaults.
     */
    public BaseItem(String label, int layout, int appearanceMode, Style style) {
        // Set directly, so centered, rightAligned and expand stay false until the style is applied
        // or setLayout runs.
        this.layout = layout;
        this.appearanceMode = appearanceMode;
        this.style = style != null ? style : Navigator.defaultStyle;
        if (label != null && label.length() > 0) {
            setLabel(label);
        }
    }

    public int getAppearanceMode() {
        return this.appearanceMode;
    }

    public int getLayout() {
        return this.layout;
    }

    public void setLayout(int layout) {
        // A pending style is applied first; otherwise its layout would later overwrite this one.
        ensureStyle();
        this.layout = layout;
        // In MIDP LAYOUT_CENTER is LAYOUT_LEFT | LAYOUT_RIGHT, so the mask keeps both horizontal
        // bits. Both bits set means centered; only RIGHT means right-aligned.
        this.centered = (layout & Item.LAYOUT_CENTER) == Item.LAYOUT_CENTER;
        this.rightAligned = (layout & Item.LAYOUT_CENTER) == Item.LAYOUT_RIGHT;
        this.expand = (layout & Item.LAYOUT_EXPAND) == Item.LAYOUT_EXPAND;
        invalidateLayout();
    }

    public String getLabel() {
        return this.labelItem != null ? this.labelItem.getText() : null;
    }

    public void setLabel(String label) {
        if (label == null) {
            this.labelItem = null;
        } else if (this.labelItem == null) {
            // The label style is looked up once; later setLabel calls keep it.
            this.labelItem = new TextBlock(null, label, Navigator.getStyle("itemLabelStyle"));
        } else {
            this.labelItem.setText(label);
        }
        invalidateLayout();
    }

    public void setStyle(Style style) {
        applyStyle(style);
    }

    /**
     * Reads layout bits, paddings and colours of the style; the subclasses read the rest.
     */
    public void applyStyle(Style style) {
        this.style = style;
        this.styleApplied = true;
        // The style's layout replaces any layout set earlier through setLayout.
        this.layout = style.layout;
        this.centered = (this.layout & Item.LAYOUT_CENTER) == Item.LAYOUT_CENTER;
        this.rightAligned = (this.layout & Item.LAYOUT_CENTER) == Item.LAYOUT_RIGHT;
        this.expand = (this.layout & Item.LAYOUT_EXPAND) == Item.LAYOUT_EXPAND;
        this.lineGap = style.paddingVertical;
        this.padding = style.paddingHorizontal;
        invalidateLayout();
    }

    /**
     * Content layout: sets width and height of the content for the given line widths.
     */
    protected abstract void layoutText(int firstLineWidth, int lineWidth);

    /**
     * Content painter; x and y are the top left of the content, leftBorder and rightBorder the
     * horizontal bounds the content may use for alignment.
     */
    public abstract void paint(int x, int y, int leftBorder, int rightBorder, Graphics g);

    /**
     * Lays the item out once for the given widths: label, margins, paddings, then the content.
     */
    protected void init(int firstLineWidth, int lineWidth) {
        ensureStyle();
        int labelHeight = 0;
        if (this.labelItem != null) {
            // The label gets the full line width, never the shorter first line.
            this.labelItem.init(lineWidth, lineWidth);
            labelHeight = this.labelItem.itemHeight;
        }
        Style s = this.style;
        int margins = s == null ? 0 : s.marginLeft + s.marginRight;
        int paddings = s == null ? 0 : s.paddingLeft + s.paddingRight;
        // Margins and paddings come off both widths. Example: lineWidth 200, margins 4 and
        // paddings 6 leave 190 for the content, and an expanding item's box widens to 196.
        int avail = lineWidth - margins - paddings;
        layoutText(firstLineWidth - margins - paddings, avail);
        this.boxWidth = this.width + paddings;
        if (this.expand && this.boxWidth < lineWidth - margins) {
            this.boxWidth = lineWidth - margins;
        }
        this.boxHeight = this.height + (s == null ? 0 : s.paddingTop + s.paddingBottom);
        this.itemWidth = this.boxWidth + margins;
        // A label wider than the box widens the whole item.
        if (this.labelItem != null && this.labelItem.itemWidth > this.itemWidth) {
            this.itemWidth = this.labelItem.itemWidth;
        }
        this.itemHeight = labelHeight + this.boxHeight + (s == null ? 0 : s.marginTop + s.marginBottom);
        // Stays set until invalidateLayout; the measure methods rely on it.
        this.initialized = true;
    }

    protected void ensureStyle() {
        if (!this.styleApplied && this.style != null) {
            applyStyle(this.style);
        }
    }

    /**
     * The first call's widths win: later calls with other widths return the cached size until
     * invalidateLayout.
     */
    public int measureWidth(int firstLineWidth, int lineWidth) {
        if (!this.initialized) {
            init(firstLineWidth, lineWidth);
        }
        return this.itemWidth;
    }

    public int measureHeight(int firstLineWidth, int lineWidth) {
        if (!this.initialized) {
            init(firstLineWidth, lineWidth);
        }
        return this.itemHeight;
    }

    /**
     * Paints label, background, border and content; x and y are the top left of the item,
     * leftBorder and rightBorder the row it stands in.
     */
    public void paintItem(int x, int y, int leftBorder, int rightBorder, Graphics g) {
        if (!this.initialized) {
            // If the item is not yet laid out, the row width is used for the first line and for
            // the others.
            init(rightBorder - leftBorder, rightBorder - leftBorder);
        }
        if (this.labelItem != null) {
            // The label starts at the row's left border, not at x.
            this.labelItem.paintItem(leftBorder, y, leftBorder, rightBorder, g);
            y += this.labelItem.itemHeight;
        }
        Style s = this.style;
        if (s == null) {
            // Without a style the content sits at x, y with no box, border or focus frame.
            paint(x, y, x, x + this.width, g);
            return;
        }
        int bx = x + s.marginLeft;
        int by = y + s.marginTop;
        if (s.listener != null) {
            s.listener.paint(bx, by, this.boxWidth, this.boxHeight, g);
        }
        if (s.border != null) {
            s.border.paint(bx, by, this.boxWidth, this.boxHeight, g);
        }
        if (this.focused) {
            // The focus frame is drawn in the style colour on the box's outermost pixels.
            g.setColor(s.getColor());
            g.drawRect(bx, by, this.boxWidth - 1, this.boxHeight - 1);
        }
        int cx = bx + s.paddingLeft;
        // Example: x 10, marginLeft 2, paddingLeft 3, boxWidth 50 and paddingRight 3 put the
        // content at 15 with right bound 59.
        paint(cx, by + s.paddingTop, cx, bx + this.boxWidth - s.paddingRight, g);
    }

    /**
     * The size may have changed: the screen lays itself out again.
     */
    public void invalidateLayout() {
        // Passed up to the parent; an item without a parent marks its owning screen dirty for a
        // full re-layout.
        this.initialized = false;
        if (this.parent != null) {
            this.parent.invalidateLayout();
        } else if (this.owner != null) {
            this.owner.markDirty();
        }
    }

    /**
     * Only the look changed: the screen repaints.
     */
    public void invalidate() {
        // Only a repaint; the cached sizes stay.
        BaseForm form = getOwner();
        if (form != null) {
            form.repaint();
        }
    }

    public boolean animate() {
        return false;
    }

    protected void onShow() {
        this.shown = true;
    }

    protected void onHide() {
        this.shown = false;
    }

    /**
     * Tells the owner's item-state callback that this item changed.
     */
    public void notifyStateChanged() {
        BaseForm form = getOwner();
        if (form != null && form.itemStateListener != null) {
            form.itemStateListener.itemStateChanged(this);
        }
    }

    protected BaseForm getOwner() {
        BaseItem item = this;
        // The owner comes from the nearest ancestor that has one; the result is null when none
        // does.
        while (item.owner == null && item.parent != null) {
            item = item.parent;
        }
        return item.owner;
    }

    /**
     * x and y are relative to the item.
     */
    public boolean contains(int x, int y) {
        // The area covers the label and margins too, not only the box.
        return x >= 0 && y >= 0 && x < this.itemWidth && y < this.itemHeight;
    }

    /**
     * FIRE runs the default command.
     */
    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        // Other keys are left to the caller.
        if (gameAction == Canvas.FIRE) {
            return fireDefaultCommand();
        }
        return false;
    }

    /**
     * x and y are relative to the item; a tap runs the default command.
     */
    protected boolean handleTap(int x, int y) {
        if (contains(x, y)) {
            return fireDefaultCommand();
        }
        return false;
    }

    protected boolean fireDefaultCommand() {
        // Needs both a default command and a listener; otherwise the key or tap is reported as not
        // handled.
        if (this.defaultCommand != null && this.itemCommandListener != null) {
            this.itemCommandListener.onItemAction(this.defaultCommand, this);
            return true;
        }
        return false;
    }

    /**
     * Runs a command of this item through its listener; false when the item has no such command.
     */
    protected boolean handleCommand(Command c) {
        if (this.itemCommandListener != null && (c == this.defaultCommand
                || (this.commands != null && this.commands.contains(c)))) {
            this.itemCommandListener.onItemAction(c, this);
            return true;
        }
        return false;
    }

    public Command getCommand() {
        return this.defaultCommand;
    }

    public void setDefaultCommand(Command c) {
        this.defaultCommand = c;
        // The default command is also listed among the item's commands, so handleCommand and
        // detach see it.
        if (c != null) {
            addCommand(c);
        }
    }

    public void addCommand(Command c) {
        if (this.commands == null) {
            this.commands = new Vector();
        }
        if (!this.commands.contains(c)) {
            this.commands.addElement(c);
        }
    }

    public void removeCommand(Command c) {
        if (this.commands != null) {
            this.commands.removeElement(c);
        }
        // Removing the default command also clears it, so FIRE stops running it.
        if (c == this.defaultCommand) {
            this.defaultCommand = null;
        }
    }

    public void setItemCommandListener(ItemActionListener listener) {
        this.itemCommandListener = listener;
    }

    protected void focus() {
        this.focused = true;
        invalidate();
    }

    protected void defocus() {
        this.focused = false;
        invalidate();
    }

    /**
     * An item takes focus when it is interactive or has commands.
     */
    public boolean isFocusable() {
        // Extra commands alone do not make an item focusable; only the mode or a default command
        // count.
        return this.appearanceMode != 0 || this.defaultCommand != null;
    }

    public int getX() {
        // Screen x adds each parent's position and content inset. Example: a parent at 5 with
        // inset 4 and x 10 gives 19.
        return this.parent != null ? this.parent.getX() + this.parent.contentLeft() + this.x : this.x;
    }

    public int getY() {
        // The parent's scroll offset is subtracted, so a scrolled item's y can be negative or
        // beyond the screen.
        return this.parent != null ? this.parent.getY() + this.parent.contentTop() + this.y - this.parent.scrollY : this.y;
    }

    /**
     * Where the content starts from the item's top left, as paintItem places it: inside the
     * margin and padding, below the label.
     */
    protected int contentLeft() {
        return this.style == null ? 0 : this.style.marginLeft + this.style.paddingLeft;
    }

    protected int contentTop() {
        int top = this.labelItem == null ? 0 : this.labelItem.itemHeight;
        return this.style == null ? top : top + this.style.marginTop + this.style.paddingTop;
    }

    /**
     * Adds a rectangle given relative to the item to the region.
     */
    public void renderArea(BoundingBox area, int x, int y, int w, int h) {
        area.include(getX() + x, getY() + y, w, h);
    }

    /**
     * Animation tick: an item whose animate reports a change is added to the region.
     */
    public void update(long time, BoundingBox area) {
        if (animate()) {
            // The whole item is marked, label and margins included.
            renderArea(area, 0, 0, this.itemWidth, this.itemHeight);
        }
    }
}

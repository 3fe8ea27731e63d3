package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Screen base: a Canvas that paints its style background and its root container (basePanel),
 * and hands keys, pointer events and commands to the focused item. The command listener is kept
 * here because Displayable's getter is not public: commands go to the focused item first, then to
 * the listener.
 */
public abstract class BaseForm extends Canvas {
    protected ItemContainer basePanel;
    protected Style style;
    // Content area, set by layout (Displayable's own width and height are package fields).
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    // Right edge of the screen.
    protected int rightEdge;
    protected boolean dirty = true;
    protected PanelChangeListener panelChangeListener;
    protected ItemStateListener itemStateListener;
    protected CommandListener commandListener;
    protected Vector commandList = new Vector();

    /**
     * The container gets the style as passed, which may be null; the form itself falls back to the
     * "form" style.
     */
    public BaseForm(String title, Style style, boolean createContainer) {
        setTitle(title);
        if (createContainer) {
            this.basePanel = new ItemContainer(true, style);
            this.basePanel.owner = this;
        }
        // Installed once on the Canvas; setCommandListener below only swaps the inner target.
        super.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                if (!handleCommand(c) && commandListener != null) {
                    commandListener.commandAction(c, d);
                }
            }
        });
        if (style == null) {
            style = Navigator.getStyle("form");
        }
        if (style != null) {
            applyStyle(style);
        }
    }

    /**
     * Does not call super, so the wrapper above stays the Canvas listener.
     */
    public void setCommandListener(CommandListener l) {
        this.commandListener = l;
    }

    /**
     * commandList keeps the order in which commands were added, and the soft keys run its first
     * two entries. Each command is listed only once.
     */
    public void addCommand(Command c) {
        if (!this.commandList.contains(c)) {
            this.commandList.addElement(c);
        }
        super.addCommand(c);
    }

    public void removeCommand(Command c) {
        this.commandList.removeElement(c);
        super.removeCommand(c);
    }

    /**
     * Shows an item's command on the screen.
     */
    public void attach(Command c, BaseItem item) {
        // The item gets the command as well, so handleCommand can route it to the item before the
        // listener.
        item.addCommand(c);
        addCommand(c);
    }

    /**
     * Takes the item's commands off the screen again.
     */
    public void detach(BaseItem item) {
        // The commands stay on the item; only the screen drops them.
        if (item.commands != null) {
            for (int i = 0; i < item.commands.size(); i++) {
                removeCommand((Command) item.commands.elementAt(i));
            }
        }
    }

    public void setPanelChangeListener(PanelChangeListener listener) {
        this.panelChangeListener = listener;
    }

    public void setItemStateListener(ItemStateListener callback) {
        this.itemStateListener = callback;
    }

    public void setStyle(Style style) {
        applyStyle(style);
    }

    public void applyStyle(Style style) {
        this.style = style;
        markDirty();
    }

    protected void markDirty() {
        this.dirty = true;
        repaint();
    }

    public int screenWidth() {
        return getWidth();
    }

    public int screenHeight() {
        return getHeight();
    }

    public int getAvailableHeight() {
        return this.height;
    }

    /**
     * Sets the content area inside the style's margins and paddings and lays the root container
     * out in it.
     */
    protected void layout(int x, int y, int w, int h) {
        Style s = this.style;
        // Each side's inset is margin plus padding. Example: margin 2 and padding 3 on the left
        // put the content at x + 5 and take 5 from the width.
        int left = s == null ? 0 : s.marginLeft + s.paddingLeft;
        int right = s == null ? 0 : s.marginRight + s.paddingRight;
        int top = s == null ? 0 : s.marginTop + s.paddingTop;
        int bottom = s == null ? 0 : s.marginBottom + s.paddingBottom;
        this.x = x + left;
        this.y = y + top;
        this.width = w - left - right;
        this.height = h - top - bottom;
        // This is the outer right edge; the right margin and padding are not taken off.
        this.rightEdge = x + w;
        if (this.basePanel != null) {
            this.basePanel.x = this.x;
            this.basePanel.y = this.y;
            this.basePanel.setSize(this.width, this.width);
            this.basePanel.setHeight(this.height);
        }
    }

    /**
     * Lays out when needed (and then clears the whole screen), then paints the background of the
     * content area (white without one), the border and the root container. A layout is followed
     * by one more paint, for screens that paint their own parts before calling this.
     */
    protected void paint(Graphics g) {
        if (this.dirty) {
            layout(0, 0, getWidth(), getHeight());
            this.dirty = false;
            // After a layout the whole screen is cleared once: nothing the last screen left stays.
            paintBackground(0, 0, getWidth(), getHeight(), g);
            repaint();
        }
        // The background covers the content area only: edge panels that a subclass painted
        // before calling this stay visible.
        paintBackground(this.x, this.y, this.width, this.height, g);
        if (this.basePanel != null) {
            this.basePanel.paint(this.basePanel.x, this.basePanel.y, this.basePanel.x, this.basePanel.x + this.width, g);
        }
    }

    /**
     * Paints the style's background and border over the given area (white without a background).
     */
    protected void paintBackground(int x, int y, int w, int h, Graphics g) {
        Style s = this.style;
        // Without a background the area is filled white; the border is painted on top either way.
        if (s != null && s.listener != null) {
            s.listener.paint(x, y, w, h, g);
        } else {
            g.setColor(0xFFFFFF);
            g.fillRect(x, y, w, h);
        }
        if (s != null && s.border != null) {
            s.border.paint(x, y, w, h, g);
        }
    }

    public void update(long time, BoundingBox area) {
        if (this.basePanel != null) {
            this.basePanel.update(time, area);
        }
    }

    public void select(int index) {
        // Needs the root container; a form built without one throws here. The same holds for
        // getFocusIndex, getFocusItem and hasItems.
        this.basePanel.focus(index);
    }

    public int getFocusIndex() {
        return this.basePanel.focusIndex;
    }

    public BaseItem getFocusItem() {
        return this.basePanel.focusedItem;
    }

    /**
     * Focuses the item within its own container.
     */
    public void setFocusItem(BaseItem item) {
        if (item != null && item.parent != null) {
            item.parent.focus(item.parent.indexOf(item));
        }
    }

    public boolean hasItems() {
        return this.basePanel.size() > 0;
    }

    /**
     * The innermost item at x, y on the screen, or null.
     */
    public BaseItem findItemAt(int x, int y) {
        // Screen coordinates become relative to the root container; a hit on the container itself
        // counts as no item.
        BaseItem item = this.basePanel.getItemAt(x - this.basePanel.x, y - this.basePanel.y);
        return item == this.basePanel ? null : item;
    }

    protected boolean handleKey(int keyCode, int gameAction) {
        return this.basePanel != null && this.basePanel.handleKeyPressed(keyCode, gameAction);
    }

    /**
     * Keys that must not move the focus to another part of the screen.
     */
    protected boolean isLocked(int keyCode) {
        return false;
    }

    protected boolean handleCommand(Command c) {
        return this.basePanel != null && this.basePanel.handleCommand(c);
    }

    /**
     * Touch down: focuses the item under the pointer.
     */
    protected boolean handlePointerDown(int x, int y) {
        return this.basePanel != null && this.basePanel.handlePointerDown(x - this.basePanel.x, y - this.basePanel.y);
    }

    protected boolean handlePress(int x, int y) {
        return this.basePanel != null && this.basePanel.contains(x - this.basePanel.x, y - this.basePanel.y);
    }

    protected boolean handleRelease(int x, int y) {
        return this.basePanel != null && this.basePanel.handleRelease(x, y);
    }

    protected boolean handleDrag(int x, int y) {
        return this.basePanel != null && this.basePanel.handleDrag(x, y);
    }

    private int gameAction(int keyCode) {
        try {
            // MIDP throws IllegalArgumentException for a key code that is not valid; it is treated
            // as no game action (0).
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    protected void keyPressed(int keyCode) {
        // In full-screen mode MicroEmulator hands the soft keys (-6 left, -7 right) to the canvas:
        // they run the screen's first and second command.
        int soft = keyCode == -6 ? 0 : keyCode == -7 ? 1 : -1;
        // A soft key with no command at its position falls through to the normal key handling.
        if (soft >= 0 && soft < this.commandList.size()) {
            Command c = (Command) this.commandList.elementAt(soft);
            // Same order as the wrapper listener: the focused item first, then the screen's
            // listener.
            if (!handleCommand(c) && this.commandListener != null) {
                this.commandListener.commandAction(c, this);
            }
            return;
        }
        handleKey(keyCode, gameAction(keyCode));
        repaint();
    }

    /**
     * Repeats skip the soft-key mapping, so holding a soft key runs its command only once.
     */
    protected void keyRepeated(int keyCode) {
        handleKey(keyCode, gameAction(keyCode));
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        // Focus moves before the press test.
        handlePointerDown(x, y);
        handlePress(x, y);
        repaint();
    }

    protected void pointerReleased(int x, int y) {
        handleRelease(x, y);
        repaint();
    }

    protected void pointerDragged(int x, int y) {
        handleDrag(x, y);
        repaint();
    }

    protected void showNotify() {
        if (this.basePanel != null) {
            // The items are told before the re-layout that markDirty asks for.
            this.basePanel.onShow();
        }
        markDirty();
    }

    protected void hideNotify() {
        if (this.basePanel != null) {
            this.basePanel.onHide();
        }
    }

    /**
     * The new size is picked up by layout on the next paint.
     */
    protected void sizeChanged(int w, int h) {
        markDirty();
    }
}

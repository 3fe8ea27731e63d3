/*
 * Lays out a form whose central base panel can be surrounded by optional left, right, top and
 * bottom panels, each an ItemContainer created on demand. layout measures the edge panels and
 * shrinks x, y, width and height to the base area, and paint places each edge panel from those
 * values. One panel at a time is active. Keys, drags, releases and commands reach it first, and
 * unhandled arrow keys or pointer hits move activity between panels through setActivePanel, which
 * also passes focus and notifies panelChangeListener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

public class MultiPanelScreen extends ItemForm
{
    /**
     * Each edge panel is null until addPanel creates it, and becomes null again after removePanel
     * or clear.
     */
    protected ItemContainer leftPanel;
    protected ItemContainer rightPanel;
    protected ItemContainer topPanel;
    protected ItemContainer bottomPanel;
    
    /**
     * Panel that receives input first. It starts as basePanel, and setActivePanel ignores null.
     */
    protected ItemContainer activePanel;
    /**
     * Full content area from super.layout before any edge panel is subtracted. paint uses the
     * height for sticky side backgrounds and the width for top and bottom panels.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Set in layout from each side panel's LAYOUT_VEXPAND bit and read by paint.
     */
    private boolean rightSticky;
    private boolean leftSticky;
    
    /**
     * Set by applyStyle and given only to top or bottom panels created afterwards.
     */
    private Style topStyle;
    private Style bottomStyle;
    /**
     * Origin of the content area before panels are subtracted; top panels, bottom panels and side
     * panel alignment start from here.
     */
    private int contentTop;
    private int contentLeft;

    public MultiPanelScreen(String title)
    {
        this(title, null);
    }

    public MultiPanelScreen(String title, Style style)
    {
        super(title, style);

        // Input goes to the base panel until an edge panel is activated.
        this.activePanel = basePanel;
        this.basePanel.scrollable = false;
    }
    
    /**
     * Maps Graphics.LEFT, RIGHT, TOP and BOTTOM to their panels, and any other code yields
     * basePanel. The result is null when that edge has no panel.
     */
    private ItemContainer getPanel(int location)
    {
        switch (location)
        {
        case Graphics.LEFT:
            return leftPanel;
        case Graphics.RIGHT:
            return rightPanel;
        case Graphics.TOP:
            return topPanel;
        case Graphics.BOTTOM:
            return bottomPanel;
        default:
            return basePanel;
        }
    }

    public void clear()
    {
        super.clear();
        // Activity returns to the base panel before the edge panels are dropped, so activePanel
        // never refers to a discarded panel.
        setActivePanel(this.basePanel);
        
        if (this.leftPanel != null)
        {
            this.leftPanel.removeAll();
            this.leftPanel = null;
        }
        
        if (this.rightPanel != null)
        {
            this.rightPanel.removeAll();
            this.rightPanel = null;
        }
        
        if (this.topPanel != null)
        {
            this.topPanel.removeAll();
            this.topPanel = null;
        }
        
        if (this.bottomPanel != null)
        {
            this.bottomPanel.removeAll();
            this.bottomPanel = null;
        }
        
        markDirty();
    }
    
    public void closePanel(int location)
    {
        // An empty edge yields null here, and nothing happens.
        ItemContainer panel = getPanel(location);
        if (panel != null)
        {
            panel.removeAll();
            removePanel(location);
        }
    }
    
    public void addPanel(int location, BaseItem contents)
    {
        addPanel(location, contents, null);
    }
    
    /**
     * Returns false for an unknown code or an empty edge. It leaves the panel's items in place,
     * unlike closePanel, and only detaches the panel and calls onHide.
     */
    public boolean removePanel(int location)
    {
        ItemContainer container;
        switch (location)
        {
        case Graphics.LEFT:
            container = this.leftPanel;
            this.leftPanel = null;
            break;
        case Graphics.RIGHT:
            container = this.rightPanel;
            this.rightPanel = null;
            break;
        case Graphics.TOP:
            container = this.topPanel;
            this.topPanel = null;
            break;
        case Graphics.BOTTOM:
            container = this.bottomPanel;
            this.bottomPanel = null;
            break;
        default:
            return false;
        }
        
        if (container == null)
        {
            return false;
        }
        // Activity returns to the base panel first, so input never goes to a detached panel.
        if (container == this.activePanel)
        {
            setActivePanel(this.basePanel);
        }
        container.onHide();
        markDirty();
        return true;
    }
    
    /**
     * The theme is applied to the contents before placement. An occupied slot keeps its panel
     * and gets the contents appended to it. Top and bottom panels take topStyle and
     * bottomStyle only when created, so a later applyStyle leaves an existing panel's style as it
     * was. An unknown code adds the contents to the base form as an ordinary item.
     */
    public void addPanel(int location, BaseItem contents, Style theme)
    {
        ItemContainer panel;
        if (theme != null)
        {
            contents.setStyle(theme);
        }
        switch (location)
        {
        case Graphics.LEFT:
            if ((panel = this.leftPanel) == null)
            {
                panel = this.leftPanel = new ItemContainer(false, Navigator.defaultStyle);
            }
            break;
        case Graphics.RIGHT:
            if ((panel = this.rightPanel) == null)
            {
                panel = this.rightPanel = new ItemContainer(false, Navigator.defaultStyle);
            }
            break;
        case Graphics.TOP:
            if ((panel = this.topPanel) == null)
            {
                panel = this.topPanel = new ItemContainer(false, Navigator.defaultStyle);
                if (this.topStyle != null)
                {
                    this.topPanel.setStyle(this.topStyle);
                }
            }
            break;
        case Graphics.BOTTOM:
            if ((panel = this.bottomPanel) == null)
            {
                panel = this.bottomPanel = new ItemContainer(false, Navigator.defaultStyle);
                if (this.bottomStyle != null)
                {
                    this.bottomPanel.setStyle(this.bottomStyle);
                }
            }
            break;
        default:
            super.addItem(contents, theme);
            return;
        }
        
        // owner and scrollable are set on every call, including for a panel that already existed.
        panel.owner = this;
        panel.scrollable = false;
        panel.add(contents);
        
        if (isShown())
        {
            markDirty();
        }
    }
    
    /**
     * super.layout fixes the full area, and the edge panels are then subtracted from it. Side
     * panels get half the view width as both measure arguments, while top and bottom are measured
     * at the full view width and so span it. For example, a 240 by 320 view with a left panel of
     * 60, a right panel of 50, a top panel of 30 and a bottom panel of 40 gives a base area at x +
     * 60 and y + 30 that is 130 wide and 250 tall.
     */
    protected void layout(int x, int y, int width, int height)
    {
        super.layout(x, y, width, height);
        int newY = this.y;
        int newX = this.x;
        int newHeight = this.height;
        width = this.width;
        this.viewWidth = width;
        this.viewHeight = newHeight;
        this.contentTop = newY;
        this.contentLeft = newX;
        // Left panel
        if (this.leftPanel != null)
        {
            // flag 0x2000: the panel background spans the whole view height
            this.leftSticky = (this.leftPanel.style.layout & Item.LAYOUT_VEXPAND) == Item.LAYOUT_VEXPAND;
            if (this.leftSticky)
            {
                this.leftPanel.setStyle(this.leftPanel.style);
            }
            // width still equals viewWidth at this point, so width / 2 matches the viewWidth / 2
            // used for the right panel.
            int width2 = this.leftPanel.measureWidth(width / 2, width / 2);
            newX += width2;
            width -= width2;
        }
        // Right panel
        if (this.rightPanel != null)
        {
            this.rightSticky = (this.rightPanel.style.layout & Item.LAYOUT_VEXPAND) == Item.LAYOUT_VEXPAND;
            if (this.rightSticky)
            {
                this.rightPanel.setStyle(this.rightPanel.style);
            }
            width -= this.rightPanel.measureWidth(this.viewWidth / 2, this.viewWidth / 2);
        }
        // Top panel
        if (this.topPanel != null)
        {
            int height2 = this.topPanel.measureHeight(this.viewWidth, this.viewWidth);
            newY += height2;
            newHeight -= height2;
        }
        // Bottom panel
        if (this.bottomPanel != null)
        {
            newHeight -= this.bottomPanel.measureHeight(this.viewWidth, this.viewWidth);
        }
        
        this.basePanel.reset();
        this.basePanel.setSize(width, width);
        
        // From here on, x, y, width and height describe only the base area. Paint uses x + width as
        // the right panel's x and y + height as the bottom panel's top.
        this.x = newX;
        this.y = newY;
        this.width = width;
        this.height = newHeight;
        this.basePanel.x = newX;
        this.basePanel.y = newY;
        this.basePanel.setHeight(newHeight);
    }

    protected void markDirty()
    {
        super.markDirty();
        this.dirty = true;
    }

    /**
     * Paint order decides what ends up on top. When an edge panel is active, the base panel is
     * painted before the edges; when the base panel is active, it is painted last, over them.
     */
    protected void paint(Graphics g)
    {
        // The whole screen is cleared first: edge panels paint no background of their own.
        paintBackground(0, 0, getWidth(), getHeight(), g);
        if (this.activePanel != this.basePanel)
        {
            super.paint(g);
        }
        
        // Left panel
        if (this.leftPanel != null)
        {
            Style style = this.leftPanel.style;
            if (this.leftSticky) // sticky
            {
                // A sticky side panel gets its background and border over the whole view height
                // less its top and bottom margins, not just over its content height.
                if (style.listener != null)
                {
                    style.listener.paint(style.marginLeft, style.marginTop, this.leftPanel.boxWidth, this.viewHeight - style.marginTop - style.marginBottom, g);
                }
                if (style.border != null)
                {
                    style.border.paint(style.marginLeft, style.marginTop, this.leftPanel.boxWidth, this.viewHeight - style.marginTop - style.marginBottom, g);
                }
            }
            
            int y = this.contentTop;
            // For VCENTER with viewHeight 300, marginBottom 10 and a panel 100 tall, y is
            // contentTop + 95. For BOTTOM it is contentTop + 190, and otherwise contentTop.
            if ((style.layout & Item.LAYOUT_VCENTER) == Item.LAYOUT_VCENTER)
            {
                y += (this.viewHeight - style.marginBottom - this.leftPanel.height) / 2;
            }
            else if ((style.layout & Item.LAYOUT_BOTTOM) == Item.LAYOUT_BOTTOM)
            {
                y += this.viewHeight - style.marginBottom - this.leftPanel.height;
            }
            
            this.leftPanel.x = 0;
            this.leftPanel.y = y;
            this.leftPanel.paint(0, y, 0, this.width, g);
        }
        
        // Right panel
        if (this.rightPanel != null)
        {
            Style style = this.rightPanel.style;
            if (this.rightSticky) // sticky
            {
                if (style.listener != null)
                {
                    style.listener.paint(this.x + this.width + style.marginLeft, style.marginTop, this.rightPanel.boxWidth, this.viewHeight - style.marginTop - style.marginBottom, g);
                }
                if (style.border != null)
                {
                    style.border.paint(this.x + this.width + style.marginLeft, style.marginTop, this.rightPanel.boxWidth, this.viewHeight - style.marginTop - style.marginBottom, g);
                }
            }
            
            int y = this.contentTop;
            if ((style.layout & Item.LAYOUT_VCENTER) == Item.LAYOUT_VCENTER)
            {
                y += (this.viewHeight - style.marginBottom - this.rightPanel.height) / 2;
            }
            else if ((style.layout & Item.LAYOUT_BOTTOM) == Item.LAYOUT_BOTTOM)
            {
                y += this.viewHeight - style.marginBottom - this.rightPanel.height;
            }
            
            // After layout, this.x + this.width is the right end of the base area, so the right
            // panel starts just past it.
            this.rightPanel.x = this.x + this.width;
            this.rightPanel.y = y;
            this.rightPanel.paint(this.rightPanel.x, y, this.rightPanel.x, this.rightEdge, g);
        }
        
        if (this.topPanel != null)
        {
            this.topPanel.x = this.contentLeft;
            this.topPanel.y = this.contentTop;
            this.topPanel.paint(this.contentLeft, this.contentTop, this.contentLeft, this.contentLeft + this.viewWidth, g);
        }
        if (this.bottomPanel != null)
        {
            this.bottomPanel.x = this.contentLeft;
            // After layout, this.y + this.height is the bottom of the base area, where the bottom
            // panel starts.
            this.bottomPanel.y = this.y + this.height;
            this.bottomPanel.paint(this.contentLeft, this.y + this.height, this.contentLeft, this.contentLeft + this.viewWidth, g);
        }
        if (this.activePanel == this.basePanel)
        {
            super.paint(g);
        }
    }

    /**
     * The active panel sees the key first. If it declines and the key is not locked, an arrow from
     * the base panel picks the first existing edge panel with focusable items in a fixed order;
     * UP, for example, tries top, left, right, then bottom. Any non-arrow action returns false at
     * once, without super.handleKey. From an edge panel, the key returns activity to the base
     * panel if it has focusable items; otherwise the base panel just receives the key. Switching
     * panels counts as handled.
     */
    protected boolean handleKey(int key, int action)
    {
        ItemContainer panel;
        boolean handled = this.activePanel.handleKeyPressed(key, action);
        if (!handled && !isLocked(key))
        {
            panel = null;
            if (this.activePanel == this.basePanel)
            {
                ItemContainer[] candidates;
                switch (action)
                {
                case Canvas.UP:
                    candidates = new ItemContainer[] { this.topPanel, this.leftPanel, this.rightPanel, this.bottomPanel };
                    break;
                case Canvas.LEFT:
                    candidates = new ItemContainer[] { this.leftPanel, this.topPanel, this.bottomPanel, this.rightPanel };
                    break;
                case Canvas.RIGHT:
                    candidates = new ItemContainer[] { this.rightPanel, this.topPanel, this.bottomPanel, this.leftPanel };
                    break;
                case Canvas.DOWN:
                    candidates = new ItemContainer[] { this.bottomPanel, this.leftPanel, this.rightPanel, this.topPanel };
                    break;
                default:
                    return false;
                }
                
                for (int i = 0; i < candidates.length; i++)
                {
                    ItemContainer candidate = candidates[i];
                    if (candidate != null && candidate.focusableCount != 0)
                    {
                        panel = candidate;
                        break;
                    }
                }
            }
            else if (this.basePanel.focusableCount != 0)
            {
                panel = this.basePanel;
            }
            else
            {
                this.basePanel.handleKeyPressed(key, action);
            }
            
            if (panel != null && panel != this.activePanel)
            {
                setActivePanel(panel);
                handled = true;
            }
        }
        // super.handleKey runs only when neither a panel nor a panel switch handled the key.
        return (handled || super.handleKey(key, action));
    }

    protected boolean handleDrag(int x, int y)
    {
        return (this.activePanel.handleDrag(x, y) || super.handleDrag(x, y));
    }
    
    protected boolean handleRelease(int x, int y)
    {
        return (this.activePanel.handleRelease(x, y) || super.handleRelease(x, y));
    }

    /**
     * An active edge panel may consume the command first; otherwise the form handles it.
     */
    protected boolean handleCommand(Command cmd)
    {
        if (this.activePanel != this.basePanel)
        {
            if (this.activePanel != null && this.activePanel.handleCommand(cmd))
            {
                return true;
            }
        }
        return super.handleCommand(cmd);
    }

    /**
     * Returns the focused item of the active panel, which may itself be null.
     */
    public BaseItem getActiveContent()
    {
        return (this.activePanel != null ? this.activePanel.focusedItem : null);
    }
    
    /**
     * Does nothing for null or for the current panel. The old panel is defocused. The new one
     * takes focus only if it has focusable items, but it becomes active either way. The entry
     * direction depends first on the panel being left: leaving bottom enters with UP, top with
     * DOWN, left with RIGHT and right with LEFT. From the base panel, entering bottom uses DOWN,
     * top UP, left LEFT, and anything else RIGHT.
     */
    private void setActivePanel(ItemContainer panel)
    {
        if (panel == null || panel == this.activePanel)
        {
            return;
        }

        this.activePanel.defocus();
        if (panel.focusableCount != 0)
        {
            int direction;
            
            if (this.activePanel == this.bottomPanel) {
                direction = Canvas.UP;
            } else if (this.activePanel == this.topPanel) {
                direction = Canvas.DOWN;
            } else if (this.activePanel == this.leftPanel) {
                direction = Canvas.RIGHT;
            } else if (this.activePanel == this.rightPanel) {
                direction = Canvas.LEFT;
            } else if (panel == this.bottomPanel) {
                direction = Canvas.DOWN;
            } else if (panel == this.topPanel) {
                direction = Canvas.UP;
            } else if (panel == this.leftPanel) {
                direction = Canvas.LEFT;
            } else {
                direction = Canvas.RIGHT;
            }
            
            panel.enterFocus(Navigator.focusStyle, direction);
        }

        this.activePanel = panel;
        if (panelChangeListener != null)
        {
            panelChangeListener.activePanelChanged(this);
        }
    }
    
    /**
     * Tests base, top, bottom, left, then right, shifting the point into each panel's own x and y.
     * The first panel that contains the point becomes active, and the press itself is not passed
     * to it here. Returns true when any panel contains the point.
     */
    protected boolean handlePress(int x, int y)
    {
        ItemContainer hitPanel = null;
        
        if (this.basePanel.contains(x - this.basePanel.x, y - this.basePanel.y)) {
            hitPanel = this.basePanel;
        } else if (this.topPanel != null && this.topPanel.contains(x - this.topPanel.x, y - this.topPanel.y)) {
            hitPanel = this.topPanel;
        } else if (this.bottomPanel != null && this.bottomPanel.contains(x - this.bottomPanel.x, y - this.bottomPanel.y)) {
            hitPanel = this.bottomPanel;
        } else if (this.leftPanel != null && this.leftPanel.contains(x - this.leftPanel.x, y - this.leftPanel.y)) {
            hitPanel = this.leftPanel;
        } else if (this.rightPanel != null && this.rightPanel.contains(x - this.rightPanel.x, y - this.rightPanel.y)) {
            hitPanel = this.rightPanel;
        }

        if (hitPanel != null && hitPanel != this.activePanel)
        {
            setActivePanel(hitPanel);
        }
        
        return (hitPanel != null);
    }
    
    /**
     * Same order as handlePress. The first panel whose handlePointerDown accepts wins, and the panels
     * after it never see the move.
     */
    protected boolean handlePointerDown(int x, int y)
    {
        ItemContainer hitPanel = null;
        
        if (this.basePanel.handlePointerDown(x - this.basePanel.x, y - this.basePanel.y)) {
            hitPanel = this.basePanel;
        } else if (this.topPanel != null && this.topPanel.handlePointerDown(x - this.topPanel.x, y - this.topPanel.y)) {
            hitPanel = this.topPanel;
        } else if (this.bottomPanel != null && this.bottomPanel.handlePointerDown(x - this.bottomPanel.x, y - this.bottomPanel.y)) {
            hitPanel = this.bottomPanel;
        } else if (this.leftPanel != null && this.leftPanel.handlePointerDown(x - this.leftPanel.x, y - this.leftPanel.y)) {
            hitPanel = this.leftPanel;
        } else if (this.rightPanel != null && this.rightPanel.handlePointerDown(x - this.rightPanel.x, y - this.rightPanel.y)) {
            hitPanel = this.rightPanel;
        }

        if (hitPanel != null && hitPanel != this.activePanel)
        {
            setActivePanel(hitPanel);
        }
        
        // True when some panel accepted the pointer-down.
        return (hitPanel != null);
    }

    /**
     * Updates the base form first, then each existing edge panel with the same time and update
     * area.
     */
    public void update(long time, BoundingBox updateArea)
    {
        super.update(time, updateArea);
        if (this.leftPanel != null)
        {
            this.leftPanel.update(time, updateArea);
        }
        if (this.rightPanel != null)
        {
            this.rightPanel.update(time, updateArea);
        }
        if (this.topPanel != null)
        {
            this.topPanel.update(time, updateArea);
        }
        if (this.bottomPanel != null)
        {
            this.bottomPanel.update(time, updateArea);
        }
    }

    /**
     * Lists the existing edge panels in the order top, bottom, left, right, copied into an exactly
     * sized array. With no edge panels the result is an empty array, and the base panel is never
     * included.
     */
    protected BaseItem[] getChildren()
    {
        ItemContainer[] panels = new ItemContainer[4];
        int count = 0;
        if (this.topPanel != null)
        {
            panels[count++] = this.topPanel;
        }
        if (this.bottomPanel != null)
        {
            panels[count++] = this.bottomPanel;
        }
        if (this.leftPanel != null)
        {
            panels[count++] = this.leftPanel;
        }
        if (this.rightPanel != null)
        {
            panels[count++] = this.rightPanel;
        }
        
        if (count < 4)
        {
            ItemContainer[] replacements = new ItemContainer[count];
            System.arraycopy(panels, 0, replacements, 0, count);
            return replacements;
        }
        
        return panels;
    }

    /**
     * Keys 316 and 317 give the top and bottom panel styles. When either is null, a new panel
     * keeps Navigator.defaultStyle.
     */
    public void applyStyle(Style style)
    {
        super.applyStyle(style);
        
        this.topStyle = (Style)style.getObject(316);
        this.bottomStyle = (Style)style.getObject(317);
    }
}

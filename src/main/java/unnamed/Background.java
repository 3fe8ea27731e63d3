/*
 * Paints a style's background behind an item's or screen's box and persists one int of state.
 * render marks an area for repaint only when isVisible returns true, and the base class always
 * returns false, so a subclass must override isVisible for render to mark anything. paint does the
 * drawing, and onShow, onHide and onDispose are empty hooks.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Background of a style (Style.listener), painted under an item's or a screen's box.
 * state is the only persisted field. readFrom and writeTo must stay symmetric at one int.
 */
public abstract class Background implements Persistable 
{
    public int state;
    
    public Background()
    {
        this.state = 0;
    }
    
    public void render(BaseForm form, BaseItem item, long currentTime, BoundingBox dirtyArea)
    {
        if (isVisible())
        {
            renderArea(dirtyArea, form, item, 0, 0, 0, 0);
        }
    }

    /**
     * With an item, the offsets widen or shift the item's box, so all zeros cover exactly boxWidth
     * by boxHeight. Without an item, the form's full width and available height are added to
     * dirtyArea.
     */
    protected void renderArea(BoundingBox dirtyArea, BaseForm form, BaseItem item, int left, int right, int top, int bottom)
    {
        if (item != null)
        {
            item.renderArea(dirtyArea, left, top, item.boxWidth - left + right, item.boxHeight - top + bottom);
            return;
        }
        dirtyArea.include(0, 0, form.getWidth(), form.getAvailableHeight());
    }

    public boolean isVisible()
    {
        return false;
    }
    
    public abstract void paint(int x, int y, int width, int height, Graphics g);
    
    public void onShow()
    {
    }
    
    public void onHide()
    {
    }
    
    public void onDispose()
    {
    }
    
    public void readFrom(DataInputStream stream) throws IOException
    {
        this.state = stream.readInt();
    }
    
    public void writeTo(DataOutputStream stream) throws IOException
    {
        stream.writeInt(this.state);
    }
}

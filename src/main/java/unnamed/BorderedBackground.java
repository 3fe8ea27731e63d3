package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A BorderedBackground is a simple rendering model comprising any number of
 * concentric borders and a fill colour. The colours are specified as
 * ColorSources.
 *
 */
public class BorderedBackground extends Background
{
    /**
     * Holds the colour only once resolved is true; before that, fillColorSource supplies it.
     */
    private int fillColor;
    private ColorSource fillColorSource;
    private int borderColor;
    private ColorSource borderColorSource;
    /**
     * Once true, the colours are cached in the int fields and the sources are no longer needed.
     */
    private boolean resolved;
    
    /**
     * Construct a new BorderedBackground with the given attributes.
     *
     * @param fillColorSource the ColorSource describing the colour to fill with
     * @param borderColorSource the ColorSource for the border colour
     * @param numBorders the number of concentric border lines
     */
    public BorderedBackground(ColorSource fillColorSource, 
                        ColorSource borderColorSource,
                        int numBorders)
    {
        // Both sources must be non-null, since the first paint reads them without a check.
        this.fillColorSource = fillColorSource;
        this.borderColorSource = borderColorSource;
        // The number of concentric borders is kept in the inherited field state.
        state = numBorders;
        // False makes the first paint read both sources.
        resolved = false;
    }

    /**
     * Paint the BorderedBackground into the given area on the graphics context.
     * <br>
     * The fill and border colours are resolved on the first call and the
     * ColorSources are released afterwards.
     *
     * @param x the x ordinate of the area to fill
     * @param y the y ordinate of the area to fill
     * @param w the width of the area to fill
     * @param h the height of the area to fill
     * @param g the graphics context to use
     */
    public void paint(int x, int y, int w, int h, Graphics g)
    {
        // Colours are resolved once, on the first paint. The sources are then dropped, so later
        // paints use only the cached ints.
        if(!resolved) {
            fillColor = fillColorSource.getColor();
            borderColor = borderColorSource.getColor();

            resolved = true;
            fillColorSource = null;
            borderColorSource  = null;
        }

        g.setColor(fillColor);
        g.fillRect(x, y, w, h);
        // drawRect covers w+1 by h+1 pixels, so the size is reduced by one to keep the outline
        // inside the filled area.
        w--;
        h--;
        g.setColor(borderColor);
        g.drawRect(x, y, w, h);
        // With state 0 or 1 only the outer outline is drawn; the drawRect above always runs.
        if(state>1) {
            // Each inner border is inset by one more pixel on every side. With state 3 and w 20,
            // the outlines are 19, 17 and 15 wide.
            for(int border=state-1; border>0; border--) {
                // Once the inset passes half the size, the width or height is negative and MIDP
                // drawRect draws nothing for that border.
                g.drawRect(x+border, y+border, 
                           w-(border<<1), h-(border<<1));
            }
        }
    }

    /* Empty default constructor used during retrieval */
    public BorderedBackground() {}
    
    /* De-serialization */
    public void readFrom( DataInputStream dis ) throws IOException {
        
        // Field order must match writeTo exactly.
        super.readFrom( dis );
        
        borderColor = dis.readInt();
        // If resolved is read as false, both sources read here must be non-null for the first
        // paint.
        borderColorSource = (ColorSource) Serializer.readObject( dis );
        fillColor = dis.readInt();
        fillColorSource = (ColorSource) Serializer.readObject( dis );
        // The resolved flag is persisted. After a paint the sources are null and are stored as
        // null, and the cached colours are used as they are.
        resolved  = dis.readBoolean();
        
    }
    
    /* Serialization */
    public void writeTo( DataOutputStream dos ) throws IOException {
        
        // The superclass fields come first, matching super.readFrom at the start of readFrom.
        super.writeTo( dos );
        
        // Writes in the same order readFrom reads: borderColor, its source, fillColor, its source,
        // resolved.
        dos.writeInt( borderColor );
        Serializer.writeObject( borderColorSource, dos );
        dos.writeInt( fillColor );
        Serializer.writeObject( fillColorSource, dos );
        dos.writeBoolean( resolved );
        
    }

    
}

/*
 * Drives a full-screen frame loop on a canvas. paint renders and queues run through callSerially,
 * and run calls the subclass's tick and repaints for as long as a screen is set and tick returns
 * true. When the loop ends, run drops the images and pixel buffers and switches the display to
 * nextDisplayable. Key and pointer events go to the screen, which is then redrawn into the frame
 * image, with its pixels copied to frameRgb when that buffer exists. display, screen, frame and
 * the frame size must be set before the loop starts.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class RenderCanvas extends Canvas implements Runnable {
    protected Display display;
    protected InputListener screen;
    protected Image backBuffer;
    protected int[] backBufferRgb;
    protected Image frame;
    protected int[] frameRgb;
    protected int frameWidth;
    protected int frameHeight;
    protected Displayable nextDisplayable;

    protected abstract boolean tick();

    protected abstract void render(Graphics g);

    public RenderCanvas() {
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        try {
            // With no frame nothing is drawn or scheduled; run clears frame when the loop ends, so
            // any later paints are ignored.
            if (this.frame != null) {
                render(g);
                // callSerially runs run after this paint completes, and run repaints again, so
                // paint and run alternate once per tick.
                this.display.callSerially(this);
            }
        } catch (Exception e) {
        }
    }

    public void pointerPressed(int x, int y) {
        // The fields are copied to locals so that the event and the redraw use the same screen and
        // frame even if run clears the fields in between.
        InputListener screen = this.screen;
        Image goal = this.frame;
        if (screen != null) {
            screen.pointerPressed(x, y);
            drawScreen(screen, goal, this.frameRgb);
        }
    }

    public void pointerReleased(int x, int y) {
        InputListener screen = this.screen;
        Image goal = this.frame;
        if (screen != null) {
            screen.pointerReleased(x, y);
            drawScreen(screen, goal, this.frameRgb);
        }
    }

    public void pointerDragged(int x, int y) {
        InputListener screen = this.screen;
        Image goal = this.frame;
        if (screen != null) {
            screen.pointerDragged(x, y);
            drawScreen(screen, goal, this.frameRgb);
        }
    }

    public void showNotify() {
        setFullScreenMode(true);
    }

    public void hideNotify() {
    }

    public void sizeChanged(int w, int h) {
    }

    public void keyRepeated(int keyCode) {
        try {
            InputListener screen = this.screen;
            Image goal = this.frame;
            if (screen != null) {
                screen.keyRepeated(keyCode);
                drawScreen(screen, goal, this.frameRgb);
            }
        } catch (Exception e) {
        }
    }

    public void keyReleased(int keyCode) {
        try {
            InputListener screen = this.screen;
            Image goal = this.frame;
            if (screen != null) {
                screen.keyReleased(keyCode);
                drawScreen(screen, goal, this.frameRgb);
            }
        } catch (Exception e) {
        }
    }

    public void keyPressed(int keyCode) {
        try {
            InputListener screen = this.screen;
            Image goal = this.frame;
            if (screen != null) {
                screen.keyPressed(keyCode);
                drawScreen(screen, goal, this.frameRgb);
            }
        } catch (Exception e) {
        }
    }

    /**
     * goal must be a mutable image to give a Graphics. When rgbBuffer is given, its pixels are
     * copied with frameWidth as the scan length, so it needs at least frameWidth times frameHeight
     * ints, for example 57,600 for 240 by 240.
     */
    protected void drawScreen(InputListener screen, Image goal, int[] rgbBuffer) {
        screen.paint(goal.getGraphics());
        if (rgbBuffer != null) {
            goal.getRGB(rgbBuffer, 0, this.frameWidth, 0, 0, this.frameWidth, this.frameHeight);
        }
    }

    public void run() {
        try {
            // The loop ends when no screen is set or tick returns false.
            if (this.screen == null || !tick()) {
                this.backBuffer = null;
                this.backBufferRgb = null;
                this.frame = null;
                this.frameRgb = null;
                this.screen = null;
                // display and nextDisplayable are moved into locals and cleared before setCurrent,
                // so a later run finds nothing to switch to.
                Display builder = this.display;
                this.display = null;
                Displayable transfer = this.nextDisplayable;
                this.nextDisplayable = null;
                System.gc();
                if (builder != null && transfer != null) {
                    builder.setCurrent(transfer);
                }
                return;
            }
            repaint();
        } catch (Exception e) {
            Display displayCopy = this.display;
            Displayable nextDisplayableCopy = this.nextDisplayable;
            if (displayCopy != null && nextDisplayableCopy != null) {
                displayCopy.setCurrent(nextDisplayableCopy);
            }
        }
    }
}

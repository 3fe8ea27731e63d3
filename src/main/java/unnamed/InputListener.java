/*
 * Receives key presses, repeats and releases, pointer presses, releases and drags, and paints
 * itself on a supplied Graphics context.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface InputListener {

	
	public void keyPressed(int keyCode);
	
	
	public void keyRepeated(int keyCode);
	
	
	public void keyReleased(int keyCode);
	
	
	public void pointerPressed(int x, int y);
	
	
	public void pointerReleased(int x, int y);
	
	
	public void pointerDragged(int x, int y);
	
	
	public void paint(Graphics g);
	
	
}

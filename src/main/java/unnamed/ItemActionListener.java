/*
 * Receives a command fired on a form item, together with the item it came from.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public interface ItemActionListener {

    void onItemAction(Command command, BaseItem source);
}

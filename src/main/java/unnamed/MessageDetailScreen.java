/*
 * Shows one prepared text item above a back button and returns to the screen it was opened from.
 * The form command and the back item both return there. The command also calls select on that
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;

public class MessageDetailScreen extends ItemForm implements ItemActionListener, CommandListener {

    private Displayable previous;
    private javax.microedition.lcdui.Command backCommand;
    private TextBlock backItem;

    public MessageDetailScreen(Displayable previous, TextBlock descItem) {
        super(LocaleManager.getBundle().incomingMessageContentLabel, Navigator.detailStyle);


        this.previous = previous;


        addItem(descItem);
        addItem(getBackItem());
        this.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable form) {
        if (command == backCommand) {
            Navigator.setCurrent(AppState.display, this.previous);
            ((ItemForm) AppState.display.getCurrent()).select(-1);
        }
    }

    public void onItemAction(Command command, BaseItem item) {
        if (item == backItem) {
            Navigator.setCurrent(AppState.display, this.previous);
        }
    }

    public TextBlock getBackItem() {
        if (backItem == null) {
            backItem = new TextBlock("", LocaleManager.getBundle().backLabel, Item.BUTTON);
            backItem.addCommand(getBackCommand());
            backItem.setItemCommandListener(this);
            backItem.setDefaultCommand(getBackCommand());
            backItem.setLayout(1);

            backItem.applyStyle(Navigator.getStyle("msgAlertCommand"));
        }
        return backItem;
    }

    /**
     * Created once with the label "ok" and used as both the back item's command and its default,
     * so commandAction can test it by identity.
     */
    public javax.microedition.lcdui.Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new javax.microedition.lcdui.Command(
                    "ok",
                    javax.microedition.lcdui.Command.OK, 0);
        }
        return backCommand;
    }
}

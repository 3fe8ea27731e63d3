package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class MessageDetailScreen extends ItemForm implements ItemActionListener, CommandListener {

    private Displayable previous;
    private javax.microedition.lcdui.Command backCommand;
    private TextBlock actionItem;

    public MessageDetailScreen(Displayable previous, TextBlock descItem) {
        super(LocaleManager.getBundle().incomingMessageContentLabel, Navigator.detailStyle);


        this.previous = previous;


        addItem(descItem);
        addItem(getActionItem());
        this.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable form) {
        if (command == backCommand) {
            Navigator.setCurrent(AppState.display, this.previous);
            ((ItemForm) AppState.display.getCurrent()).select(-1);
        }
    }

    public void onItemAction(Command command, BaseItem source) {
        BaseItem item = source;
        if (item == actionItem) {
            Navigator.setCurrent(AppState.display, this.previous);
        }
    }

    public TextBlock getActionItem() {
        if (actionItem == null) {
            actionItem = new TextBlock("", LocaleManager.getBundle().backLabel, 2);
            actionItem.addCommand(getBackCommand());
            actionItem.setItemCommandListener(this);
            actionItem.setDefaultCommand(getBackCommand());
            actionItem.setPriority(1);

            actionItem.applyStyle(Navigator.getStyle("msgAlertCommand"));
        }
        return actionItem;
    }

    public javax.microedition.lcdui.Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new javax.microedition.lcdui.Command(
                    "ok",
                    javax.microedition.lcdui.Command.OK, 0);
        }
        return backCommand;
    }
}

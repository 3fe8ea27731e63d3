/*
 * Alerts the user to newly received messages and leads on to the inbox or to the detail of one
 * message. The constructor shows a localized text for the first message, a spacer, a back button
 * and, only when online, an inbox button. Item actions arrive in onItemAction and form commands in
 * commandAction, and every item action is then logged to the record store. All three items share
 * one select command, so they are told apart by identity, not by command.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordStoreException;

public class IncomingMessageScreen extends ItemForm implements ItemActionListener, CommandListener {

    private Displayable previous;
    private javax.microedition.lcdui.Command selectCommand;
    private javax.microedition.lcdui.Command closeCommand;
    private TextBlock inboxItem;
    private TextBlock backItem;
    /**
     * Raw incoming message strings; entry i is read when item i has focus.
     */
    StringList messages = new StringList();
    private String detailText = "";
    public static IncomingMessageScreen instance = null;
    public static boolean shown = false;

    public IncomingMessageScreen(String text, Displayable previous, StringList messages) {
        super(LocaleManager.getBundle().incomingMessageLabel, Navigator.alertStyle);


        this.previous = previous;
        this.messages = messages;

        // The text passed in is replaced. Characters 1 to 3 of the first message form the lookup
        // key, so "#abc..." gives "abc". This needs at least one message of four or more
        // characters.
        String key = (((String) messages.getValues()[0]).substring(1, 4));
        text = LocaleManager.getString(key);

        TextBlock descItem = new TextBlock("", text, Item.HYPERLINK);
        descItem.applyStyle(Navigator.getStyle("msgAlertStringItemStyle"));
        descItem.setItemCommandListener(this);
        descItem.setDefaultCommand(getSelectCommand());
        addItem(descItem);
        // The spacer is one twentieth of the form height, e.g. 16 pixels on a 320-pixel form.
        Spacer separatorItem = new Spacer(getWidth(), getHeight() / 20);
        addItem(separatorItem, Navigator.separatorStyle);

        addItem(getBackItem());
        if (AppContext.isOnline()) {
            addItem(getInboxItem());
        }
        this.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable form) {
        if (command == closeCommand) {
            Navigator.setCurrent(AppState.display, this.previous);
        } else if (command == selectCommand) {
            MessageListScreen.getInstance().open();
        }
    }

    public void onItemAction(Command command, BaseItem item) {
        // The inbox check comes first and needs the online state, matching the constructor, which
        // adds the inbox item only when online.
        if (AppContext.isOnline() && item == inboxItem) {
            if (command == selectCommand) {
                MessageListScreen.getInstance().open();
            }
        } else if (item == backItem) {
            Navigator.setCurrent(AppState.display, this.previous);
        } else if (AppContext.isOnline() && ((TextBlock) item).getAppearanceMode() == Item.HYPERLINK) {
            try {
                detailText = (String) messages.getItem(getFocusIndex());
                ProtocolMessage p2 = new ProtocolMessage(detailText.substring(1));
                p2 = ReplyProcessor.formatResponse(p2);
                detailText = p2.getDisplayText();


                TextBlock descItem = new TextBlock("", detailText, Item.HYPERLINK);
                descItem.applyStyle(Navigator.getStyle("msgContentAlertStringItemStyle"));
                MessageDetailScreen detailAlertScreen = new MessageDetailScreen(AppState.display.getCurrent(), descItem);
                Navigator.setCurrent(AppState.display, detailAlertScreen);
                detailAlertScreen.select(-1);
                this.repaint();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Runs after every branch, including actions that changed nothing.
            RecordStore.log("sbn");
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    public TextBlock getBackItem() {
        if (backItem == null) {
            backItem = new TextBlock("", LocaleManager.getBundle().backLabel, Item.BUTTON);
            backItem.addCommand(getSelectCommand());
            backItem.setItemCommandListener(this);
            backItem.setDefaultCommand(getSelectCommand());
            backItem.setLayout(1);

            backItem.applyStyle(Navigator.getStyle("msgAlertCommand"));
        }
        return backItem;
    }

    /**
     * Created once with an empty label and reused by the description, back and inbox items.
     */
    public javax.microedition.lcdui.Command getSelectCommand() {
        if (selectCommand == null) {
            selectCommand = new javax.microedition.lcdui.Command(
                    "",
                    javax.microedition.lcdui.Command.OK, 0);
        }
        return selectCommand;
    }

    public TextBlock getInboxItem() {
        if (inboxItem == null) {
            inboxItem = new TextBlock("", LocaleManager.getBundle().inboxLabel, Item.BUTTON);
            inboxItem.addCommand(getSelectCommand());
            inboxItem.setItemCommandListener(this);
            inboxItem.setDefaultCommand(getSelectCommand());
            inboxItem.setLayout(1);

            inboxItem.applyStyle(Navigator.getStyle("msgAlertCommand"));
        }
        return inboxItem;
    }
}

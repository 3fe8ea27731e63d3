package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStoreException;

public class IncomingMessageScreen extends ItemForm implements ItemActionListener, CommandListener {

    private Displayable previous;
    private javax.microedition.lcdui.Command backCommand;
    private javax.microedition.lcdui.Command closeCommand;
    private TextBlock detailItem;
    private TextBlock actionItem;
    StringList dataMap = new StringList();
    private String detailText = "";
    public static IncomingMessageScreen instance = null;
    public static boolean shown = false;

    public IncomingMessageScreen(String text, Displayable previous, StringList dataMap) {
        super(LocaleManager.getBundle().incomingMessageLabel, Navigator.alertStyle);


        this.previous = previous;
        this.dataMap = dataMap;

        String key = (((String) dataMap.getValues()[0]).substring(1, 4));
        text = LocaleManager.getString(key);

        TextBlock descItem = new TextBlock("", text, 1);
        descItem.applyStyle(Navigator.getStyle("msgAlertStringItemStyle"));
        descItem.setItemCommandListener(this);
        descItem.setDefaultCommand(getBackCommand());
        addItem(descItem);
        Spacer separatorItem = new Spacer(getWidth(), getHeight() / 20);
        addItem(separatorItem, Navigator.separatorStyle);

        addItem(getActionItem());
        if (AppContext.isOnline()) {
            addItem(getDetailItem());
        }
        this.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable form) {
        if (command == closeCommand) {
            Navigator.setCurrent(AppState.display, this.previous);
        } else if (command == backCommand) {
            MessageListScreen.getInstance().open();
        }
    }

    public void onItemAction(Command command, BaseItem source) {
        BaseItem item = source;
        if (AppContext.isOnline() && item == detailItem) {
            if (command == backCommand) {
                MessageListScreen.getInstance().open();
            }
        } else if (item == actionItem) {
            Navigator.setCurrent(AppState.display, this.previous);
        } else if (AppContext.isOnline() && ((TextBlock) item).getKind() == 1) {
            try {
                detailText = (String) dataMap.getItem(getFocusIndex());
                ProtocolMessage p2 = new ProtocolMessage(detailText.substring(1));
                p2 = ReplyProcessor.formatResponse(p2);
                detailText = p2.getDisplayText();


                TextBlock descItem = new TextBlock("", detailText, 1);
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
            RecordStore.log("sbn");
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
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
                    "",
                    javax.microedition.lcdui.Command.OK, 0);
        }
        return backCommand;
    }

    public TextBlock getDetailItem() {
        if (detailItem == null) {
            detailItem = new TextBlock("", LocaleManager.getBundle().inboxLabel, 2);
            detailItem.addCommand(getBackCommand());
            detailItem.setItemCommandListener(this);
            detailItem.setDefaultCommand(getBackCommand());
            detailItem.setPriority(1);

            detailItem.applyStyle(Navigator.getStyle("msgAlertCommand"));
        }
        return detailItem;
    }
}

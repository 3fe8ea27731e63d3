package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStoreException;

public class AlertScreen extends ItemForm implements ItemActionListener, CommandListener {

    private Displayable previous;
    private javax.microedition.lcdui.Command backCommand;
    private javax.microedition.lcdui.Command closeCommand;
    private TextBlock detailItem;
    private TextBlock actionItem;
    StringList dataMap = new StringList();
    private String detailText = "";
    public static AlertScreen instance = null;
    public static boolean shown = false;

    public AlertScreen(String text, Displayable previous, StringList dataMap) {
        super(LocaleManager.getBundle().alertTitle, Navigator.alertStyle);


        this.previous = previous;
        this.dataMap = dataMap;

        String key = (((String) dataMap.getValues()[0]).substring(1, 4));
        text = LocaleManager.getString(key);

        TextBlock descItem = new TextBlock("", text, 1);
        descItem.applyStyle(Navigator.getStyle("msgAlertStringItemStyle"));
        descItem.setActionListener(this);
        descItem.setDefaultCommand(getBackCommand());
        addItem(descItem);
        Separator separatorItem = new Separator(getWidth(), getHeight() / 20);
        addItem(separatorItem, Navigator.separatorStyle);

        addItem(getActionItem());
        if (Settings.isEnabled()) {
            addItem(getDetailItem());
        }
        this.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable form) {
        if (command == closeCommand) {
            Navigator.navigate(AppState.display, this.previous);
        } else if (command == backCommand) {
            ScreenRouter.getInstance().goBack();
        }
    }

    public void onItemAction(Command command, BaseItem source) {
        BaseItem item = source;
        if (Settings.isEnabled() && item == detailItem) {
            if (command == backCommand) {
                ScreenRouter.getInstance().goBack();
            }
        } else if (item == actionItem) {
            Navigator.navigate(AppState.display, this.previous);
        } else if (Settings.isEnabled() && ((TextBlock) item).getKind() == 1) {
            try {
                detailText = (String) dataMap.getItem(getSelectedIndex());
                ProtocolMessage p2 = new ProtocolMessage(detailText.substring(1));
                p2 = CommandProcessor.formatResponse(p2);
                detailText = p2.getBody();


                TextBlock descItem = new TextBlock("", detailText, 1);
                descItem.applyStyle(Navigator.getStyle("msgContentAlertStringItemStyle"));
                DetailAlertScreen detailAlertScreen = new DetailAlertScreen(AppState.display.getCurrent(), descItem);
                Navigator.navigate(AppState.display, detailAlertScreen);
                detailAlertScreen.select(-1);
                this.refresh();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            DebugLog.log("sbn");
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    public TextBlock getActionItem() {
        if (actionItem == null) {
            actionItem = new TextBlock("", LocaleManager.getBundle().backLabel, 2);
            actionItem.addCommand(getBackCommand());
            actionItem.setActionListener(this);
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
            detailItem = new TextBlock("", LocaleManager.getBundle().detailLabel, 2);
            detailItem.addCommand(getBackCommand());
            detailItem.setActionListener(this);
            detailItem.setDefaultCommand(getBackCommand());
            detailItem.setPriority(1);

            detailItem.applyStyle(Navigator.getStyle("msgAlertCommand"));
        }
        return detailItem;
    }
}

package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordStoreException;

/**
 * Displays message text and detail fields, with an optional action to delete the message shown.
 */
public class MessageViewScreen extends KeyboardForm implements ConfirmListener, CommandListener {

    /**
     * The screen methods work on this shared instance rather than on this, so getInstance must
     * have created it before any of them runs.
     */
    public static MessageViewScreen instance = null;
    /**
     * Static, so the text box and the layout flags set on it carry over from one message to the
     * next.
     */
    private static TextBlock contentBox = new TextBlock("", "");
    public static TextBlock detailBox = new TextBlock("", "");
    private static Command deleteCommand;
    /**
     * Set by the caller before showContent. commandAction and onConfirm set it back to false, so
     * it lasts for one message only.
     */
    public static boolean fromMessageBox = false;
    /**
     * When set, OK returns to IbanCodeScreen, unless fromMessageBox is also set.
     */
    public static boolean reopenIbanCode = false;
    /**
     * The raw record including its first character, which is the form RecordStore.remove is given
     * in onConfirm.
     */
    private static String storedRecord = null;

    public MessageViewScreen() {
    }

    /**
     * Retrieves singleton instance of MessageViewScreen.
     * @return Active MessageViewScreen instance
     */
    public static MessageViewScreen getInstance() {
        if (instance == null) {
            instance = new MessageViewScreen();
        }

        return instance;
    }

    /**
     * Closes submenu and removes action command.
     */
    public void clearForm() {
        super.clearForm();
        removeCommand(deleteCommand);
    }

    /**
     * Initializes screen and sets up UI components.
     */
    public void show() {
        // The delete command is added before show runs when it applies, so the check below can
        // find it in commandList.
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        instance.addItem(contentBox);
        instance.setCommandListener(this);

        // The delete action is offered only when it was already added, as showContent does for
        // messages of the message box, or when the message comes from the message box.
        if (commandList.contains(deleteCommand) || (fromMessageBox)) {
            addNavigation(AppState.okCommand, deleteCommand);
        } else {
            addSingleCommand(AppState.okCommand);
        }
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    /**
     * Shows message content, with decryption handling if needed.
     * @param content Message content to display
     */
    public void showContent(String content) {
        instance.prepare();

        // A message box record: the first character of content is dropped before parsing, and the full
        // raw string is kept in storedRecord so onConfirm can delete it.
        if (fromMessageBox) {
            addCommand(deleteCommand);
            storedRecord = content;
            // An empty content throws StringIndexOutOfBoundsException from substring(1), so
            // message box records need at least one character.
            contentBox.setText(ReplyProcessor.formatResponse(new ProtocolMessage(content.substring(1))).getDisplayText());
        } else {
            removeCommand(deleteCommand);
            contentBox.setText(content);
        }
        instance.setTitle(LocaleManager.getBundle().messageLabel);
        show();
    }

    /**
     * Shows pair of content and detail messages.
     * @param content Main content text
     * @param detail Additional detail text
     */
    public void showPair(String content, String detail) {
        // Builds the screen itself instead of calling show: only OK is offered, detailBox is added
        // as well, and no status or full-screen mode is set.
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);

        removeCommand(deleteCommand);

        contentBox.setText(content);
        detailBox.setText(detail);
        instance.setTitle(LocaleManager.getBundle().messageLabel);

        instance.addItem(contentBox);
        instance.addItem(detailBox);

        instance.setCommandListener(this);
        addSingleCommand(AppState.okCommand);
    }

    /**
     * Shows content with an extra layout flag.
     * @param content Content to display
     */
    public void showFlagged(String content) {
        instance.prepare();

        contentBox.setText(content);
        // Adds a layout flag to contentBox and never clears it, so it stays on for later messages
        // shown in this box.
        contentBox.setLayout(contentBox.getLayout() | Item.LAYOUT_2);

        instance.setTitle(LocaleManager.getBundle().noticeTitle);

        removeCommand(deleteCommand);

        show();
    }

    /**
     * Handles action command events.
     * @param c Command triggered
     * @param s Current displayable
     */
    public void commandAction(Command c, Displayable s) {
        AppState.startTime = System.currentTimeMillis();

        // The flags are checked in order: fromMessageBox wins over reopenIbanCode, and any other
        // command clears both before passing to the base handler.
        if (c == deleteCommand) {
            ConfirmScreen.getInstance().showMessage(LocaleManager.getBundle().deleteConfirmLabel,
                    LocaleManager.getBundle().areYouSureText, this);
        } else if (c == AppState.okCommand && fromMessageBox) {
            fromMessageBox = false;
            MessageListScreen.getInstance().open();
        } else if (c == AppState.okCommand && reopenIbanCode) {
            reopenIbanCode = false;
            // clearForm also removes the delete command before IbanCodeScreen takes over.
            clearForm();
            IbanCodeScreen.getInstance().show();
        } else {
            fromMessageBox = false;
            reopenIbanCode = false;
            super.commandAction(c, s);
        }
    }

    /**
     * Deletes the message shown from the message box after confirmation.
     */
    public void onConfirm() {
        try {
            // Even if the delete fails, the flags are still cleared
            // and the list reopened afterwards.
            RecordStore.remove(storedRecord, "sb");
        } catch (RecordStoreException ex) {
            AppState.showMessage(ex.getMessage(), this);
        }

        fromMessageBox = false;
        reopenIbanCode = false;
        MessageListScreen.getInstance().open();
    }

    /**
     * Called when the deletion is declined: the message shows again.
     */
    public void onCancel() {
        // The content is left as it was, so the same message shows again.
        Navigator.setCurrent(AppState.display, this);
    }

    /**
     * Resets screen state and initializes UI components.
     */
    public void onReset() {
        super.onReset();
        setTitle("");
        // The delete command is rebuilt on every reset so its label follows the current locale;
        // nothing refers to deleteCommand before the first reset.
        deleteCommand = new Command(LocaleManager.getBundle().deletePrefix, Command.ITEM, 1);

        DisplayHelper.setItemStyle(contentBox, defaultStyle);

        DisplayHelper.setItemStyle(detailBox, defaultStyle);
        detailBox.setLayout(Item.LAYOUT_LEFT);
    }
}

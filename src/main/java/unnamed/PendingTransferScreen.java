package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The second step of a transfer to another account (tn2, tn4 when signing) or to a card (ct2).
 * ReplyProcessor stores the first step's reply in "ftm" (ct1: "ftmc") as
 * "owner&&&source destination amount" (ct1: "owner&&&source account card amount") and the
 * bank's code in "ftmp" ("ftmcp"). The form shows that transfer, asks for the account PIN or
 * one-time code and sends it, or cancels it; both delete the stored records.
 */
public class PendingTransferScreen extends RequestForm implements CommandListener
{
    public static PendingTransferScreen instance;
    private static String store;
    private static String owner;
    private static String source;
    private static String destination;
    private static String amount;
    private Command cancelCommand;

    public static PendingTransferScreen getInstance()
    {
        if (instance == null) {
            instance = new PendingTransferScreen();
        }
        return instance;
    }

    /**
     * Opens the second step of the transfer pending in the given record store; false when none is.
     */
    public static boolean resume(String pending)
    {
        // A null record means nothing is pending under that name. resume then returns before
        // touching the static fields, which keep their earlier values.
        String record = RecordStore.get(pending);
        if (record == null) {
            return false;
        }
        store = pending;
        // The owner is everything before the first "&&&", and the rest is split on spaces. A
        // record without "&&&" makes indexOf give -1, and substring then throws.
        int split = record.indexOf("&&&");
        owner = record.substring(0, split);
        DelimitedTokenizer fields = new DelimitedTokenizer(record.substring(split + 3), " ");
        source = fields.nextToken();
        // Card records carry an extra account field between source and card. Skipping it leaves
        // the card number in destination.
        if ("ftmc".equals(store)) {
            fields.nextToken();
        }
        destination = fields.nextToken();
        amount = fields.nextToken();
        getInstance().show();
        return true;
    }

    /**
     * Rebuilds the form from the fields parsed by resume. store must already be set, since it
     * chooses between the card and account layouts.
     */
    public void show()
    {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        setTitle(LocaleManager.getBundle().fundTransferSecondStep);
        if ("ftmc".equals(store)) {
            placeholderItem.setText(LocaleManager.getBundle().cardTransferDescription(source, destination, amount, owner));
        } else {
            placeholderItem.setText(LocaleManager.getBundle().transferDescription(source, destination, amount, owner, true, true, false));
        }
        instance.addItem(placeholderItem);
        showPinFields();
        addNavigation(AppState.okCommand, sendCommand);
        addCommand(cancelCommand);
        AppState.currentScreen = AccountServicesMenu.getInstance();
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c, Displayable d)
    {
        try {
            super.commandAction(c, d);
            if (c == cancelCommand) {
                clearPending();
                clearForm();
                AppState.currentScreen = AccountServicesMenu.getInstance();
                MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().cancelledLabel);
            } else if (c == sendCommand && checkPin(false) && (authCode = getPinOrCode(false)) != null) {
                boolean card = "ftmc".equals(store);
                // The first step's bank code lives under the store name with "p" added, for
                // example "ftm" and "ftmp".
                String code = RecordStore.get(store + "p");
                String key = SourceAccountList.lookupAccountCode(source);
                // Field order inferred from the first step's requests (tn1/tn3 and ct1), with the
                // bank's code of the first step added before the serial.
                String request;
                if (AppContext.isSigningEnabled()) {
                    String sessionId = ReplyProcessor.generatePin();
                    Bounds signature = requestTokenCode(destination, MobileBankPinField.instance.getText(), sessionId, '1');
                    // Returning here comes before clearPending, so the pending records stay for
                    // another attempt.
                    if (signature == null) {
                        return;
                    }
                    request = (card ? "ct2 " : "tn4 ") + signature.getItem().getValue() + " " + key + " " + destination
                            + " " + amount + " " + sessionId + " " + authCode;
                } else if (card) {
                    request = "ct2 " + key + " " + authCode + " " + destination + " " + amount;
                } else {
                    request = "tn2 " + authCode + " " + key + " " + destination + " " + amount;
                }
                if (code != null) {
                    request = request + " " + code;
                }
                request = request + getSerialText();
                // The records are deleted before the SMS is handed over. A later resume of this
                // store then returns false, whatever the send does.
                clearPending();
                clearForm();
                new SmsSender(request, AccountServicesMenu.getInstance(), null, this);
            }
        } catch (Exception e) {
            // Any exception, including one from a malformed record, is shown as a message over
            // this form.
            AppState.showMessage(e.getMessage(), this);
        }
    }

    private static void clearPending()
    {
        RecordStore.clear(store);
        RecordStore.clear(store + "p");
    }

    public void onReset()
    {
        super.onReset();
        // Rebuilt on every reset so the label follows the bundle current at that time.
        cancelCommand = new Command(LocaleManager.getBundle().cancelFundTransferLabel, Command.SCREEN, 2);
        setTitle(LocaleManager.getBundle().fundTransferSecondStep);
    }
}

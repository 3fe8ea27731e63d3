package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Card bill payment in two steps. Stage 1 ("bill.payed.card") sends the bill ID, the payment ID
 * and the card as "pg1"; ReplyProcessor stores the reply in "bpcm" as
 * "type&&&amount&&&billId payId card". Stage 2 ("bill.payed.stage2") shows that bill, asks for the
 * card's second PIN and sends "pg2", or cancels; both delete the stored record.
 */
public class CardBillPaymentScreen extends RequestForm implements CommandListener
{
    public static CardBillPaymentScreen instance = null;
    /**
     * All fields but cancelCommand are static, so they persist between shows; flowType picks the
     * stage in show, onReset and commandAction.
     */
    public static String flowType;
    private static String pendingStore;
    private static String billType;
    private static String billAmount;
    private static String requestFields;
    private static ValueField billIdField;
    private static ValueField paymentIdField;
    private Command cancelCommand;

    public static CardBillPaymentScreen getInstance()
    {
        if (instance == null) {
            instance = new CardBillPaymentScreen();
        }
        return instance;
    }

    /**
     * Names the record store that holds the pending stage 1 reply.
     */
    public static void setPendingStore(String store)
    {
        pendingStore = store;
    }

    /**
     * Splits a stored stage 1 reply into the bill type, the amount and the request fields.
     */
    public static void parsePending(String record)
    {
        // The record needs two "&&&" separators; if either is missing, indexOf gives -1 and
        // substring throws. "A&&&500&&&11 22 33" gives type "A", amount "500" and fields "11 22
        // 33".
        int first = record.indexOf("&&&");
        int second = record.indexOf("&&&", first + 3);
        billType = record.substring(0, first);
        billAmount = record.substring(first + 3, second);
        requestFields = record.substring(second + 3);
    }

    public void show()
    {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        // Stage 2 reads billType and billAmount, so parsePending must run before show.
        if ("bill.payed.stage2".equals(flowType)) {
            setTitle(LocaleManager.getBundle().billPaymentSecondStep);
            placeholderItem.setText(LocaleManager.getBundle().billAmountMessage(billType, billAmount));
            instance.addItem(placeholderItem);
            CardSecondPinField.show(this);
            addNavigation(AppState.okCommand, sendCommand);
            addCommand(cancelCommand);
        } else {
            setTitle(LocaleManager.getBundle().billPaymentFirstStep);
            // The two ID fields are built once and reused; their text is emptied on every show.
            if (billIdField == null) {
                billIdField = new ValueField(LocaleManager.getBundle().billIdPrefix, "", 13, TextField.NUMERIC, Navigator.textFieldStyle);
                paymentIdField = new ValueField(LocaleManager.getBundle().paymentIdPrefix, "", 13, TextField.NUMERIC, Navigator.textFieldStyle);
            }
            billIdField.setString("");
            paymentIdField.setString("");
            billIdField.setItemCommandListener(this);
            paymentIdField.setItemCommandListener(this);
            instance.addItem(billIdField);
            instance.addItem(paymentIdField);
            CommonCardList.show(this);
            CardNumberField.show(this);
            addNavigation(AppState.okCommand, sendCommand);
        }
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c, Displayable d)
    {
        try {
            super.commandAction(c, d);
            if (c == cancelCommand) {
                // show adds cancelCommand only in stage 2; pendingStore is set only through
                // setPendingStore.
                RecordStore.clear(pendingStore);
                clearForm();
                AppState.currentScreen = CardServicesMenu.getInstance();
                MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().billPaymentCancelled);
            } else if (c == sendCommand && "bill.payed.stage2".equals(flowType)) {
                // A bad PIN leaves the stored record and the form as they are.
                if (CardSecondPinField.isValid(this)) {
                    RecordStore.clear(pendingStore);
                    clearForm();
                    // Field order inferred from the stage 1 reply: the stored bill ID, payment ID and card, then the card's second PIN.
                    new SmsSender("pg2 " + requestFields + " " + CardSecondPinField.instance.getText(),
                            CardServicesMenu.getInstance(), null, this);
                }
            } else if (c == sendCommand) {
                String card = CommonCardList.instance.getItemText(CommonCardList.instance.getSelectedIndex());
                // Checks run in order and stop at the first failure, each showing its own message.
                if (isFilled(billIdField, LocaleManager.getBundle().billIdPrefix)
                        && isFilled(paymentIdField, LocaleManager.getBundle().paymentIdPrefix)
                        && CardNumberField.validateCardNumber(this, card, true)) {
                    if ("-------------".equals(card)) {
                        // The typed number is copied into card before clearForm runs.
                        card = CardNumberField.instance.getText();
                    }
                    clearForm();
                    // Field order inferred from the stage 1 reply items (bill ID, payment ID, card).
                    new SmsSender("pg1 " + billIdField.getString() + " " + paymentIdField.getString() + " " + card,
                            CardServicesMenu.getInstance(), null, this);
                }
            }
        } catch (Exception e) {
            // Any exception is shown as a message over this form.
            AppState.showMessage(e.getMessage(), this);
        }
    }

    /**
     * A bill or payment ID must be given and be all digits.
     */
    private boolean isFilled(ValueField field, String label)
    {
        // Empty and non-digit input get the same message.
        if (field.getString().length() == 0 || !Strings.isDigits(field.getString())) {
            AppState.showMessageWithTitle(label, LocaleManager.getBundle().amountDigitsError, this);
            return false;
        }
        return true;
    }

    public void onReset()
    {
        super.onReset();
        // cancelCommand exists only once onReset has run; it is rebuilt each time with the current
        // locale label.
        cancelCommand = new Command(LocaleManager.getBundle().cancelBillPaymentLabel, Command.SCREEN, 2);
        if ("bill.payed.stage2".equals(flowType)) {
            setTitle(LocaleManager.getBundle().billPaymentSecondStep);
        } else {
            setTitle(LocaleManager.getBundle().billPaymentFirstStep);
        }
    }
}

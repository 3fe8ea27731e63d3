/*
 * Builds and submits two SMS requests from one form, chosen by the static type: "ct1" and "mtn".
 * show lays out the fields for the current type. commandAction validates those fields in order and
 * sends the request text through SmsSender, and onReset picks the title for the same type. The
 * field classes keep their own static instances, so the message is built by reading their values
 * directly. type must be set before show and must stay the same until the send.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class CardTransferScreen extends RequestForm implements CommandListener {

    public static CardTransferScreen instance = null;
    /**
     * Token signature and the session id sent with it in the signed ct1 request; both are static
     * and are replaced on each signed send.
     */
    private static Bounds signature;
    private static String sessionId;
    public static String type;

    public CardTransferScreen() {
    }

    public static CardTransferScreen getInstance() {
        if (instance == null) {
            instance = new CardTransferScreen();
        }
        return instance;
    }

    public void show() {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        if ("ct1".equals(type)) {
            SourceAccountList.show(this);
            // With signing on, or with the code field turned off, only the PIN fields are shown.
            // Otherwise a note asks the user to fill one of the two, and the token PIN field
            // follows the PIN fields.
            if (AppContext.isSigningEnabled() || !AppContext.codeFieldEnabled) {
                showPinFields();
            } else {
                TextBlock codeLabel = new TextBlock("", LocaleManager.getBundle().fillOneFieldText
                        + LocaleManager.getBundle().accountOrTokenPinPrefix
                        + LocaleManager.getBundle().inFormSuffix, Navigator.noteLabelStyle);
                instance.addItem(codeLabel);
                showPinFields();
                TokenPinField.show(this);
            }
            placeholderItem.setText(LocaleManager.getBundle().fillOneFieldText
                    + LocaleManager.getBundle().destinationCardNoPrefix
                    + LocaleManager.getBundle().inFormSuffix + " "
                    + LocaleManager.getBundle().destinationCardBankNotice);
            instance.addItem(placeholderItem);
            CommonCardList.show(this);
            CardNumberField.show(this);
            AmountInputField.show(this);
            // The ct1 note is added for every bin code except "BSI".
            if (!"BSI".equals(AppConfig.binCode)) {
                TextBlock l2 = new TextBlock("",
                        LocaleManager.getBundle().ct1Note,
                        Navigator.noteLabelStyle);
                instance.addItem(l2);
            }

            // Only ct1 sets this back target; for mtn the previous value stays.
            AppState.currentScreen = AccountServicesMenu.getInstance();
        } else if ("mtn".equals(type)) {
            SourceAccountList.show(this);
            showPinFields();
            LimitAmountField.show(this);
            LimitTypeList.show(this);
        }

        addNavigation(AppState.okCommand, this.sendCommand);

        setStatus(getTitle());
        setFullScreenMode(true);

    }

    public void commandAction(Command cmd, Displayable disp) {

        try {
            super.commandAction(cmd, disp);

            if (cmd == sendCommand) {
                if ("ct1".equals(type)) {
                    String pn = null;
                    if (CommonCardList.instance != null) {
                        pn = CommonCardList.instance.getItemText(CommonCardList.instance.getSelectedIndex());
                    }
                    // The && chain stops at the first failed check, so only the first problem is
                    // reported. authCode is assigned inside the chain, after the PIN check passes.
                    if (checkPin(true) && (authCode = getPinOrCode(true)) != null
                            && CardNumberField.validateCardNumber(this, pn, false)
                            && AmountInputField.validate(this)
                            && CardNumberField.validateCardPrefix(this, pn)) {

                        // No phone picked from the list: use the typed card number field instead
                        if (pn == null || "-------------".equals(pn)) {
                            pn = CardNumberField.instance.getText();
                        }
                        // A signed request puts the signature value first and ends with the
                        // session id, code and serial. An unsigned one carries the account code,
                        // code, destination and amount, in that order.
                        if (AppContext.isSigningEnabled()) {
                            sessionId = ReplyProcessor.generatePin();
                            signature = requestTokenCode(pn, MobileBankPinField.instance.getText(), sessionId, '1');
                            // If no signature comes back, nothing is sent, but the form is still
                            // cleared below.
                            if (signature != null) {
                                new SmsSender("ct1 " + signature.getItem().getValue()
                                        + " " + SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex())) + " " + pn + " "
                                        + AmountInputField.instance.getText() + " " + sessionId + " " + authCode + " " + getSerialText(),
                                        AccountServicesMenu.getInstance(), null, this);
                            }
                        } else {
                            new SmsSender("ct1 " + SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex()))
                                    + " " + authCode + " " + pn + " " + AmountInputField.instance.getText() + " ",
                                    AccountServicesMenu.getInstance(), null, this);
                        }
                        clearForm();
                    }
                } else if ("mtn".equals(type)) {
                    if (checkPin(false) && (authCode = getPinOrCode(false)) != null
                            && LimitAmountField.validateNumber(this)) {
                        // The limit type is sent as the selected list index, e.g. 0 for the first
                        // entry, not as its text.
                        new SmsSender("mtn " + authCode + " "
                                + SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex())) + " "
                                + LimitAmountField.instance.getText() + " " + LimitTypeList.instance.getSelectedIndex(), OtherServicesMenu.getInstance(), null, this);
                        clearForm();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while validating or building the request ends here and is shown with its
            // message on this form.
            AppState.showMessage(e.getMessage(), this);
        }

    }

    public void onReset() {
        super.onReset();
        if ("ct1".equals(type)) {
            setTitle(LocaleManager.getString("ct1"));
        }
        if ("mtn".equals(type)) {
            setTitle(LocaleManager.getString("mtn"));
        }
    }
}

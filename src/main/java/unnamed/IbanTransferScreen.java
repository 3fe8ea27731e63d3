/*
 * Collects an IBAN transfer from shared field singletons and sends it as an SMS text. show adds
 * the fields in a fixed order. On send, commandAction validates, formats the IBAN for display and
 * opens a confirmation screen. onConfirm then builds the message and sends it. When signing is on,
 * commandAction stores a session key and the requestTokenCode result in static fields, and
 * buildMessage reads them later. So a successful send command must come before onConfirm.
 * itemStateChanged keeps the saved-IBAN list and the typed groups in step.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class IbanTransferScreen extends RequestForm implements ConfirmListener, ItemStateListener, Showable, CommandListener
{
    public static IbanTransferScreen instance = null;

    /**
     * The first token of the message; its only source is setOperatorCode.
     */
    private String operatorCode;
    /**
     * Static: set in the signing branch of commandAction and read in buildMessage.
     */
    private static Bounds signer;
    private static String sessionKey;

    public IbanTransferScreen()
    {
        super();
    }

    public static IbanTransferScreen getInstance()
    {
        if (instance == null)
            instance = new IbanTransferScreen();

        return instance;
    }

    /**
     * Builds the form in a fixed order. The code notice and TokenPinField appear only when signing is
     * off and the code field is enabled.
     */
    public void show()
    {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);

        // Each helper adds its items to this form in turn, so the call order sets the on-screen
        // order.
        SourceAccountList.show(this);

        if(!AppContext.isSigningEnabled() && AppContext.codeFieldEnabled){
            TextBlock text2 = new TextBlock("", LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().accountOrTokenPinPrefix + LocaleManager.getBundle().inFormSuffix,
                            Navigator.textStyle);
            instance.addItem(text2);
            showPinFields();
            TokenPinField.show(this);

        }else{
            showPinFields();
        }

        CommonIbanList.show(this);

        placeholderItem.setText(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().ibanOrNameLabel + LocaleManager.getBundle().inFormSuffix);
        instance.addItem(placeholderItem);

        // Clearing before populateForm makes each show start with empty IBAN groups.
        IbanInput.clearAll();

        IbanInput.populateForm(this);

        AmountInputField.show(this);

        PaymentIdField.show(this);

        addNavigation(AppState.okCommand, sendCommand);
        // Sets the screen that the back navigation returns to.
        AppState.currentScreen = AccountServicesMenu.getInstance();

        setItemStateListener(this);
        setStatus(this.getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c, Displayable d)
    {
        try
        {
            super.commandAction(c, d);
            // The conditions short-circuit. authCode is assigned only after every earlier check
            // passes, and a null payment id stops the flow.
            if (c == sendCommand && checkPin(true) && IbanInput.validate(this) && checkNotSameTerminal()
                    && AmountInputField.validate(this) && (authCode = getPinOrCode(true)) != null)
            {
                // The shown IBAN is "IR" followed by the check digits, the five groups and the
                // tail. The substring offsets below assume at least 24 characters.
                String iban = "IR" + IbanInput.getCheckDigitsText() + IbanInput.getGroup1Text() + IbanInput.getGroup2Text() + IbanInput.getGroup3Text() + IbanInput.getGroup4Text() + IbanInput.getGroup5Text() + IbanInput.getTailText();

                String ibanRtl;

                // Language 3 lists the 4-character chunks from the last to the first: iban[24..],
                // then [20,24) down to [0,4), each followed by a newline and a space. Other
                // languages list [0,4) first and end each chunk with " \n".
                if (LocaleManager.getLanguage() == 3)
                {
                    ibanRtl = iban.substring(24) + '\n' + " " + iban.substring(20, 24) + '\n' + " " + iban.substring(16, 20) + '\n' + " " + iban.substring(12, 16) + '\n' + " " + iban.substring(8, 12) + '\n' + " ";
                    ibanRtl += iban.substring(4, 8) + '\n' + " " + iban.substring(0, 4);
                }
                else
                {
                    ibanRtl = iban.substring(0, 4) + " \n" + iban.substring(4, 8) + " \n" + iban.substring(8, 12) + " \n" + iban.substring(12, 16);
                    ibanRtl += " \n" + iban.substring(16, 20) + " \n" + iban.substring(20, 24) + " \n" + iban.substring(24);
                }
                if(AppContext.isSigningEnabled()){
                    // Characters 1 to 3 of group 3, then groups 4, 5 and the tail, are passed to
                    // requestTokenCode.
                    String accountPart = IbanInput.getGroup3Text().substring(1, 4) + IbanInput.getGroup4Text() + IbanInput.getGroup5Text() + IbanInput.getTailText();
                    // A new session key is made for each send, and buildMessage appends the same
                    // key.
                    sessionKey = ReplyProcessor.generatePin();
                    signer = requestTokenCode(accountPart, MobileBankPinField.instance.getText(), sessionKey, '1');
                    // A null signer shows no confirmation, so the user stays on the form.
                    if(signer != null){
                        ConfirmScreen.getInstance().showMessage(LocaleManager.getBundle().fundTransferConfirmLabel, LocaleManager.getBundle().
                                transferDescription(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex()),
                                        ibanRtl,
                                        AmountInputField.instance.getText(),
                                        null, false, true, false) +
                                        LocaleManager.getBundle().areYouSureText, this);
                    }
                }else{
                    ConfirmScreen.getInstance().showMessage(LocaleManager.getBundle().fundTransferConfirmLabel, LocaleManager.getBundle().
                            transferDescription(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex()), ibanRtl,
                            AmountInputField.instance.getText(), null, false, true, false) +
                            LocaleManager.getBundle().areYouSureText, this);
                }

            }
        }
        catch (Exception ex)
        {
            // Any exception, from validation or formatting, is shown as a message over this form.
            AppState.showMessage(ex.getMessage(), this);
        }
    }

    public void onReset()
    {
        super.onReset();
    }

    /**
     * Fields are space-separated: operator code, bank key, hex IBAN, amount, the PaymentIdField text or
     * "-" when empty, and the payment id. With signing on, the signature, the session key and the
     * serial text follow.
     */
    protected String buildMessage() throws Exception
    {
        // "-" stands in for an empty payment id, so the field count stays the same.
        String message1 = "-";
        if (!"".equals(PaymentIdField.instance.getText()))
            message1 = PaymentIdField.instance.getText();

        // The IBAN characters without "IR" pass through Strings.hexPairsToString.
        String ibanHex = Strings.hexPairsToString(IbanInput.getCheckDigitsText() + IbanInput.getGroup1Text()
            + IbanInput.getGroup2Text() + IbanInput.getGroup3Text() + IbanInput.getGroup4Text() + IbanInput.getGroup5Text() + IbanInput.getTailText());

        // The sixth token is authCode, which commandAction set from getPinOrCode.
        String message = operatorCode + " " + AppState.accountCodeFor(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex()))
                + " " + ibanHex  + " " + AmountInputField.instance.getText()  + " " + message1 + " " + authCode;

        if(AppContext.isSigningEnabled()){
           // getSerialText is appended straight after the session key, with no space between them.
           return message = message + " " + signer.getItem().getValue() + " " + sessionKey + this.getSerialText();
        }
        return message;

    }

    public void onConfirm()
    {
        try
        {
            clearForm();

            new SmsSender(buildMessage(), AccountServicesMenu.getInstance(), null, this);
        }
        catch (Exception e)
        {
            AppState.showMessage(e.getMessage(), this);
        }
    }

    public void onCancel()
    {
        // Cancel returns to this form with the entered values still in place.
        Navigator.setCurrent(AppState.display, this);
    }

    public void setOperatorCode(String value)
    {
        operatorCode = value;
    }

    private boolean checkNotSameTerminal()
    {
        // Group 3 without its first character, then groups 4, 5 and the tail, are compared with
        // the selected source account text. A match blocks sending to the same account.
        String terminalId = IbanInput.getGroup3().getText().substring(1) + IbanInput.getGroup4().getText() + IbanInput.getGroup5().getText() + IbanInput.getTail().getText();
        if (terminalId.equals(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex()).toString()))
        {
            showError(LocaleManager.getBundle().sameAccountsError);
            return false;
        }

        return true;
    }

    public void itemStateChanged(BaseItem sender)
    {
        if (sender == CommonIbanList.instance)
        {
            String menuItemText = CommonIbanList.instance.getItemText(CommonIbanList.instance.getSelectedIndex());

            // The dashed separator row means no saved IBAN, so the groups are cleared.
            if (menuItemText.equals("-------------"))
                IbanInput.instance.clearValues();
            else
            {
                // The list label is turned into a saved IBAN. If checkString rejects it, the list
                // goes back to row 0 and the groups are cleared.
                String iban = AppState.findIban(menuItemText);
                if (IbanInput.instance.checkString(iban, this))
                    IbanInput.instance.setFromString(iban);
                else
                {
                    CommonIbanList.instance.setSelectedIndex(0, true);
                    IbanInput.instance.clearValues();
                }
            }

            return;
        }
        else if (sender == IbanInput.instance.getCheckDigits() || sender == IbanInput.instance.getGroup1()
            || sender == IbanInput.instance.getGroup2() || sender == IbanInput.instance.getGroup3()
            || sender == IbanInput.instance.getGroup4() || sender == IbanInput.instance.getGroup5()
            || sender == IbanInput.instance.getTail())
            {
                // Any manual edit of a group sets the list back to row 0, so it no longer points
                // at a saved IBAN.
                CommonIbanList.instance.setSelectedIndex(0, true);
                return;
            }
    }
}

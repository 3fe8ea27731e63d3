package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The account requests, picked by mode: register an account (new), remove it (rmv), transfer
 * the accounts (rep), the one-way services (srp) or the registered cheques (cht) to the current
 * SIM card, set the default account (def), change an account PIN (pin), and the balance inquiry
 * (bal) and mini statement (trn) of an account. The mode also picks the menu the form returns to.
 */
public class AccountRequestScreen extends RequestForm implements CommandListener
{
    public static AccountRequestScreen instance = null;
    public static String mode;

    /**
     * There is one shared form. mode is static, so it must be set before show or a send.
     */
    public static AccountRequestScreen getInstance()
    {
        if (instance == null) {
            instance = new AccountRequestScreen();
        }
        return instance;
    }

    /**
     * The menu of the mode: cheque services for cht, one-way services for srp, account services
     * for bal and trn, else accounts.
     */
    private static Showable returnMenu()
    {
        if (isAccountService()) {
            return AccountServicesMenu.getInstance();
        }
        if ("cht".equals(mode)) {
            return ChequeServicesMenu.getInstance();
        }
        if ("srp".equals(mode)) {
            return OneWayServicesMenu.getInstance();
        }
        return AccountsMenu.getInstance();
    }

    private static boolean isAccountService()
    {
        return "bal".equals(mode) || "trn".equals(mode);
    }

    public void show()
    {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        // The title and every field chosen below follow mode.
        setTitle(LocaleManager.getString(mode));
        // rmv and def show only the source account list, with no PIN field.
        if ("rmv".equals(mode) || "def".equals(mode)) {
            SourceAccountList.show(this);
        } else if ("pin".equals(mode)) {
            SourceAccountList.show(this);
            PreviousAccountPinField.show(this);
            NewAccountPinField.show(this);
            AccountPinRepeatField.show(this);
        } else if (isAccountService()) {
            SourceAccountList.show(this);
            showPinFields();
        } else {
            DestinationAccountField.show(this);
            if ("new".equals(mode)) {
                AccountTypeList.attach(this);
            }
            showPinFields();
        }
        addNavigation(AppState.okCommand, sendCommand);
        // The return menu is taken from mode, the same as for the sender below.
        AppState.currentScreen = returnMenu();
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c, Displayable d)
    {
        try {
            super.commandAction(c, d);
            // Other commands were already handled by super.commandAction, and only send builds a
            // request.
            if (c != sendCommand) {
                return;
            }
            // Field orders inferred from the field singletons' labels and the replies (bal and trn: the account's key, then the PIN or one-time code, as the card forms); rmv and def need no PIN, like their menu rows.
            if ("rmv".equals(mode) || "def".equals(mode)) {
                String key = SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex()));
                clearForm();
                new SmsSender(mode + " " + key, returnMenu(), null, this);
            } else if ("pin".equals(mode)) {
                if (PreviousAccountPinField.validateCode(this) && NewAccountPinField.validate(this)) {
                    // If the repeated PIN differs from the new one, only the message is shown and
                    // nothing is sent.
                    if (!NewAccountPinField.instance.getText().equals(AccountPinRepeatField.instance.getText())) {
                        AppState.showMessage(LocaleManager.getBundle().pinRepetitionMismatchText, this);
                        return;
                    }
                    // Example request: "pin KEY 1234 5678", with the old PIN before the new one.
                    String key = SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex()));
                    clearForm();
                    new SmsSender("pin " + key + " " + PreviousAccountPinField.instance.getText() + " " + NewAccountPinField.instance.getText(),
                            returnMenu(), null, this);
                }
            } else if (isAccountService()) {
                // authCode is assigned inside the condition, and a null result stops the send.
                if (checkPin(false) && (authCode = getPinOrCode(false)) != null) {
                    String key = SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex()));
                    clearForm();
                    // Example request: "bal KEY AUTH", followed by the serial text.
                    new SmsSender(mode + " " + key + " " + authCode + getSerialText(), returnMenu(), null, this);
                }
            } else if (DestinationAccountField.validateInput(this, false) && checkPin(false)
                    && (authCode = getPinOrCode(false)) != null) {
                String account = DestinationAccountField.instance.getText();
                if ("new".equals(mode)) {
                    // "new" appends the type number from AccountTypeList, from 0 to 3, after the
                    // account.
                    account = account + " " + AccountTypeList.getSelectedType();
                }
                clearForm();
                new SmsSender(mode + " " + account + " " + authCode + getSerialText(), returnMenu(), null, this);
            }
        } catch (Exception e) {
            // The message of any exception, validation errors included, is shown on this form.
            AppState.showMessage(e.getMessage(), this);
        }
    }

    public void onReset()
    {
        super.onReset();
        // mode is null before the first show; a reset then keeps the current title.
        if (mode != null) {
            setTitle(LocaleManager.getString(mode));
        }
    }
}

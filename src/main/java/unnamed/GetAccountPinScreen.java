package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Get Account PIN (gap), offered offline only: the account number and a card of the bank with
 * its second PIN ("gap.ic": the card must belong to the bank). Returns to AccountsMenu.
 */
public class GetAccountPinScreen extends RequestForm implements CommandListener
{
    public static GetAccountPinScreen instance = null;
    public static String mode;

    /**
     * Creates the shared screen on first use, with no locking around the null check.
     */
    public static GetAccountPinScreen getInstance()
    {
        if (instance == null) {
            instance = new GetAccountPinScreen();
        }
        return instance;
    }

    public void show()
    {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        // mode must be set before show: it is both the title key and the first word of the SMS.
        setTitle(LocaleManager.getString(mode));
        DestinationAccountField.show(this);
        placeholderItem.setText(LocaleManager.getBundle().cardSecondPinHint);
        instance.addItem(placeholderItem);
        CardNumberField.show(this);
        CardSecondPinField.show(this);
        addNavigation(AppState.okCommand, sendCommand);
        AppState.currentScreen = AccountsMenu.getInstance();
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c, Displayable d)
    {
        try {
            super.commandAction(c, d);
            // The checks stop at the first failing field, so later fields are not validated.
            if (c == sendCommand && DestinationAccountField.validateInput(this, false)
                    && CardNumberField.validateCardNumber(this, null, true) && CardSecondPinField.isValid(this)) {
                clearForm();
                // Field order inferred from the "gap.ic" reply (account, then the card and its second PIN).
                new SmsSender(mode + " " + DestinationAccountField.instance.getText() + " " + CardNumberField.instance.getText()
                        + " " + CardSecondPinField.instance.getText(), AccountsMenu.getInstance(), null, this);
            }
        } catch (Exception e) {
            AppState.showMessage(e.getMessage(), this);
        }
    }

    public void onReset()
    {
        super.onReset();
        // After a reset the title is the "gap" key, whatever mode was.
        setTitle(LocaleManager.getString("gap"));
    }
}

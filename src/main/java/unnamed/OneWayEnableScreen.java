package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Enable One-Way Service (srv), the counterpart of OneWayDisableScreen (dis): the type (trn, spl or
 * max) is set by OneWayTypeMenu; the form asks for the account, the amount for "max", and the
 * PIN. Back returns to OneWayTypeMenu, the request to the one-way services menu.
 */
public class OneWayEnableScreen extends RequestForm implements CommandListener
{
    public static OneWayEnableScreen instance = null;
    /**
     * Set by OneWayTypeMenu before show. Both show and commandAction read it.
     */
    private static String type;

    public static OneWayEnableScreen getInstance()
    {
        if (instance == null) {
            instance = new OneWayEnableScreen();
        }
        return instance;
    }

    public static void setType(String aType)
    {
        type = aType;
    }

    public void show()
    {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        SourceAccountList.show(this);
        if ("max".equals(type)) {
            // The amount field exists only for "max", and commandAction validates it only under
            // the same condition.
            AmountInputField.show(this);
        }
        showPinFields();
        addNavigation(AppState.okCommand, sendCommand);
        AppState.currentScreen = OneWayTypeMenu.getInstance();
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c, Displayable d)
    {
        try {
            super.commandAction(c, d);
            // The checks run in order with short-circuiting: amount, then PIN, then authCode. If
            // getPinOrCode returns null, nothing is sent.
            if (c == sendCommand && (!"max".equals(type) || AmountInputField.validate(this))
                    && checkPin(false) && (authCode = getPinOrCode(false)) != null) {
                // The selected display text is turned into the account code sent in the request.
                String key = SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex()));
                // The amount carries its own leading space, so "trn" gives "srv trn <code> <pin>"
                // and "max" gives "srv max <code> 500 <pin>".
                String amount = "max".equals(type) ? " " + AmountInputField.instance.getText() : "";
                // All fields are read before clearForm runs.
                clearForm();
                // Field order inferred as for "dis <type> <account>", with the amount (max only) and the PIN after.
                new SmsSender("srv " + type + " " + key + amount + " " + authCode + getSerialText(),
                        OneWayServicesMenu.getInstance(), null, this);
            }
        } catch (Exception e) {
            AppState.showMessage(e.getMessage(), this);
        }
    }

    public void onReset()
    {
        super.onReset();
        setTitle(LocaleManager.getString("srv"));
    }
}

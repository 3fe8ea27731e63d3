/*
 * Sends an inquiry by SMS from a shared form whose fields and message depend on the static mode
 * string. Mode "cur" asks for a currency code; any other mode asks for a customer id plus PIN
 * fields and uses the mode itself as the message's first word. show builds the form for the mode
 * and sets AppState.currentScreen to the menu tied to it, commandAction validates and sends, and
 * onReset titles the form with the localized string for mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Screen for performing various actions with different display modes.
 */
public class InfoInquiryScreen extends RequestForm implements CommandListener {

    public static InfoInquiryScreen instance = null;
    /**
     * Must be set before show, commandAction or onReset run, since each of them reads it without a
     * null check.
     */
    public static String mode;

    /**
     * Gets singleton instance of action screen.
     *
     * @return active instance of InfoInquiryScreen
     */
    public static InfoInquiryScreen getInstance() {
        if (instance == null) {
            instance = new InfoInquiryScreen();
        }

        return instance;
    }

    /**
     * Prepares and presents the screen based on current mode.
     */
    public void show() {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);

        if (mode.equals("cur")) {
            CurrencyCodeField.show(this);
            placeholderItem.setText(LocaleManager.getBundle().currencyCodeHint);
            instance.addItem(placeholderItem);
            AppState.currentScreen = OtherServicesMenu.getInstance();
        } else {
            CustomerIdField.show(this);
            showPinFields();
            // Here "lif" picks the accounts menu, while commandAction chooses the return menu by
            // the "sif" prefix instead.
            if (mode.equals("lif")) {
                AppState.currentScreen = AccountsMenu.getInstance();
            } else {
                AppState.currentScreen = OneWayServicesMenu.getInstance();
            }
        }

        addNavigation(AppState.okCommand, sendCommand);
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    /**
     * Handles command actions based on current mode.
     *
     * @param c the command that was triggered
     * @param s the displayable that generated the command
     */
    public void commandAction(Command c, Displayable s) {
        try {
            // The base handler runs first for every command; only sendCommand goes on to
            // validation and sending.
            super.commandAction(c, s);

            if (c == sendCommand) {
                // Every check below shows its own alert and returns false or null on failure, so
                // nothing is sent and the form stays up.
                if (mode.equals("cur")) {
                    if (CurrencyCodeField.validateCode(this)) {
                        clearForm();
                        new SmsSender("cur " + CurrencyCodeField.instance.getText(),
                                OtherServicesMenu.getInstance(),
                                null, this);

                    }
                } else {
                    if (CustomerIdField.validate(this)) {
                        if (checkPin(false)) {
                            if ((authCode = getPinOrCode(false)) != null) {
                                // The customer id is read before clearForm runs.
                                String customerId = CustomerIdField.instance.getText();
                                clearForm();
                                // Modes starting with "sif" return to the one-way services menu
                                // after sending, others to the accounts menu; e.g. mode "lif" with
                                // id 123 sends "lif 123 " plus the auth code and getSerialText().
                                if (mode.startsWith("sif")) {
                                    new SmsSender(mode + " " + customerId + " " + authCode + getSerialText(), OneWayServicesMenu.getInstance(),
                                            null, this);
                                } else {
                                    new SmsSender(mode + " " + customerId + " " + authCode + getSerialText(),
                                            AccountsMenu.getInstance(),
                                            null,
                                            this);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception, including one from the base handler, becomes an alert on this form
            // instead of propagating.
            AppState.showMessage(ex.getMessage(), this);
        }
    }

    /**
     * Resets screen and updates title based on current mode.
     */
    public void onReset() {
        super.onReset();
        setTitle(LocaleManager.getString(mode));
    }
}

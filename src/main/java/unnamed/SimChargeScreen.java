package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The SIM card charge purchase by card (scc, card services) and the charge info on a given date
 * (scd, other services). flowType picks the fields and the menu the request returns to.
 */
public class SimChargeScreen extends RequestForm implements CommandListener
{
    public static SimChargeScreen instance = null;
    /**
     * Must be set before show; "scc" builds the purchase form and any other value the date form.
     */
    public static String flowType;
    /**
     * The operators, in the order of the "st.N" reply names and of checkChargeAmount's service codes.
     */
    private static ChoiceList operatorList;

    public static SimChargeScreen getInstance()
    {
        if (instance == null) {
            instance = new SimChargeScreen();
        }
        return instance;
    }

    public void show()
    {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        setTitle(LocaleManager.getString(flowType));
        if ("scc".equals(flowType)) {
            // Made once and refilled on each show, so reopening does not duplicate entries.
            if (operatorList == null) {
                operatorList = new ChoiceList(LocaleManager.getBundle().simCardTypeLabel, Choice.POPUP, new String[0], null, Navigator.listStyle);
            }
            operatorList.removeAll();
            operatorList.append(LocaleManager.getBundle().hamrahAvalLabel, null, Navigator.itemStyle);
            operatorList.append(LocaleManager.getBundle().taliaLabel, null, Navigator.itemStyle);
            operatorList.append(LocaleManager.getBundle().irancellLabel, null, Navigator.itemStyle);
            operatorList.append(LocaleManager.getBundle().rightelLabel, null, Navigator.itemStyle);
            instance.addItem(operatorList);
            ChargeAmountList.init();
            ChargeAmountList.show(this);
            placeholderItem.setText(LocaleManager.getBundle().cardSecondPinHint);
            instance.addItem(placeholderItem);
            CommonCardList.show(this);
            CardNumberField.show(this);
            CardSecondPinField.show(this);
            // currentScreen follows the flow: card services for scc, other services otherwise.
            AppState.currentScreen = CardServicesMenu.getInstance();
        } else {
            DateFields.init();
            DateFields.show(this);
            AppState.currentScreen = OtherServicesMenu.getInstance();
        }
        addNavigation(AppState.okCommand, sendCommand);
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c, Displayable d)
    {
        try {
            // The base handling runs first for every command, send included.
            super.commandAction(c, d);
            if (c == sendCommand && "scc".equals(flowType)) {
                // The selected index goes unchanged into checkChargeAmount and the message, so
                // list order is the operator code.
                int operator = operatorList.getSelectedIndex();
                String amount = ChargeAmountList.instance.getItemText(ChargeAmountList.instance.getSelectedIndex());
                String card = CommonCardList.instance.getItemText(CommonCardList.instance.getSelectedIndex());
                // The checks short-circuit, so only the first failing one shows a message.
                if (checkChargeAmount(operator, amount) && CardNumberField.validateCardNumber(this, card, true)
                        && CardSecondPinField.isValid(this)) {
                    // When the dash row is chosen, the typed card number is sent instead.
                    if ("-------------".equals(card)) {
                        card = CardNumberField.instance.getText();
                    }
                    clearForm();
                    // Field order inferred from the reply's SimCharge (operator digit, then amount) and the card item.
                    new SmsSender("scc " + operator + " " + amount + " " + card + " " + CardSecondPinField.instance.getText(),
                            CardServicesMenu.getInstance(), null, this);
                }
            } else if (c == sendCommand) {
                if (DateFields.validate(this, true)) {
                    clearForm();
                    // The date as yyyymmdd, inferred from the dates of the replies.
                    new SmsSender("scd " + DateFields.getYear() + DateFields.getMonth() + DateFields.getDay(),
                            OtherServicesMenu.getInstance(), null, this);
                }
            }
        } catch (Exception e) {
            AppState.showMessage(e.getMessage(), this);
        }
    }

    public void onReset()
    {
        super.onReset();
        // flowType is null before the first show; the title is then left unchanged.
        if (flowType != null) {
            setTitle(LocaleManager.getString(flowType));
        }
    }
}

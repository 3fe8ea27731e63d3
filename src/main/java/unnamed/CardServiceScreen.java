package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The card service request form for card balance (blc), card statement (cts), lost card
 * announcement (lca) and the accounts linked to a card (cal). The caller sets flowType and
 * AppState.currentScreen before show, and the request returns to CardServicesMenu.
 */
public class CardServiceScreen extends RequestForm implements CommandListener
{
    public static CardServiceScreen instance = null;
    public static String flowType;

    public static CardServiceScreen getInstance()
    {
        if (instance == null) {
            instance = new CardServiceScreen();
        }
        return instance;
    }

    public void show()
    {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        // flowType must be set before show; it names both the title and the SMS command.
        setTitle(LocaleManager.getString(flowType));
        placeholderItem.setText(LocaleManager.getBundle().cardSecondPinHint);
        instance.addItem(placeholderItem);
        // Items are added in this order: list, typed number, then PIN.
        CommonCardList.show(this);
        CardNumberField.show(this);
        CardSecondPinField.show(this);

        addNavigation(AppState.okCommand, sendCommand);
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c, Displayable d)
    {
        try {
            super.commandAction(c, d);
            if (c == sendCommand) {
                // The card is a saved card from the list or the typed number, as for ct1.
                String card = CommonCardList.instance.getItemText(CommonCardList.instance.getSelectedIndex());
                // A true flag turns off the card-type rule; the PIN is checked only when the card
                // passes.
                if (CardNumberField.validateCardNumber(this, card, true) && CardSecondPinField.isValid(this)) {
                    if ("-------------".equals(card)) {
                        // "-------------" means no list choice, so the typed number is sent.
                        card = CardNumberField.instance.getText();
                    }
                    clearForm();
                    // Field order inferred from the reply (card, then the card's second PIN), not evidenced.
                    new SmsSender(flowType + " " + card + " " + CardSecondPinField.instance.getText(),
                            CardServicesMenu.getInstance(), null, this);
                }
            }
        } catch (Exception e) {
            AppState.showMessage(e.getMessage(), this);
        }
    }

    public void onReset()
    {
        super.onReset();
        // Before the first flow, flowType is null and the title is left as it is.
        if (flowType != null) {
            setTitle(LocaleManager.getString(flowType));
        }
    }
}

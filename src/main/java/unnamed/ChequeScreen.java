/*
 * Serves three cheque requests from one form, chosen by the static mode: "chk", "caa" and "chd".
 * Any other mode is sent and titled as chd. show fills an account popup, preselects the default
 * account and adds the fields the mode needs. commandAction validates the same fields and sends
 * one SMS built from them. Both methods decide from mode which fields apply, so they must be
 * changed together.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ChequeScreen extends RequestForm implements CommandListener {

    public static ChequeScreen instance = null;
    /**
     * Popup of source accounts, created with the first instance and refilled on every show.
     */
    private static ChoiceList accountList;
    private String account;
    private boolean found;
    public static String mode = "";

    public ChequeScreen() {
    }

    public static ChequeScreen getInstance() {
        if (instance == null) {
            instance = new ChequeScreen();
            accountList = new ChoiceList(LocaleManager.getBundle().sourceAccountLabel, Choice.POPUP, new String[0], null, Navigator.listStyle);
        }
        return instance;
    }

    public void show() {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);        
        // The cheque serial prompt is used for chk and for every bin code other than "BSI". Only a
        // BSI caa or chd form shows the other text.
        if (mode.equals("chk") || !"BSI".equals(AppConfig.binCode)) {
        	 placeholderItem.setText(LocaleManager.getBundle().chequeSerialPrompt);        	 
        } else{
        	 placeholderItem.setText(LocaleManager.getBundle().amountConflictText);
        }
        accountList.removeAll();

        // only keys starting with "01" are offered here
        if (LocaleManager.getLanguage() == 3) {
            for (int i = 0; i < AppState.accountNumbers.size(); i++) {
                account = (String) AppState.accountNumbers.elementAt(i);
                if (account.startsWith("01")) {
                    accountList.append(Strings.reverse(account), null, Navigator.itemStyle);
                }
            }
        } else {
            for (int i = 0; i < AppState.accountNumbers.size(); i++) {
                account = (String) AppState.accountNumbers.elementAt(i);
                if (account.startsWith("01")) {
                    accountList.append(account, null, Navigator.itemStyle);
                }
            }
        }

        addItem(accountList);
        found = false;
        // Each list text is compared with the default account. On a match the entry is selected
        // and its text is set to the default account value.
        for (int i = 0; i < accountList.size(); i++) {
			if (accountList.getItemText(i).equals(AppState.defaultAccount)) {
				accountList.setSelectedIndex(i, true);
				accountList.set(i, AppState.defaultAccount, null);
				found = true;
			}
		}
        // With no match, the first entry keeps its text and has its image cleared. This step needs
        // at least one account starting with "01" in the list.
        if(!found){
        	accountList.set(0,accountList.getItemText(0), null);
        }
        
        
        if (!asksNoPin()) {
            showPinFields();
        }
        ChequeNumberField.show(this);
        // For chd the placeholder text sits above the amount and date fields; for the other modes
        // it follows them.
        if (mode.equals("chd")) {
            instance.addItem(placeholderItem);
        }
        if (!mode.equals("chk")) {
            AmountInputField.show(this);
        }
        if (mode.equals("chd")) {
            DateFields.init();
            DateFields.show(this);
        }
        if (!mode.equals("chd")) {
            instance.addItem(placeholderItem);
        }


        addNavigation(AppState.okCommand, this.sendCommand);

        AppState.currentScreen = ChequeServicesMenu.getInstance();
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    // Online the request carries the token's serial, read with its PIN: only chd offline asks for no PIN.
    private boolean asksNoPin() {
        return mode.equals("chd") && !AppContext.isOnline();
    }

    public void commandAction(Command cmd, Displayable disp) {
        try {
            super.commandAction(cmd, disp);

            if (cmd == sendCommand) {

                // In chd offline the PIN check and code read are skipped. The chd message carries
                // no code in either case.
                if (asksNoPin() || checkPin(false))

                    if (ChequeNumberField.validate(this) && (mode.equals("chk")
                            || !mode.equals("chk") && AmountInputField.validate(this))
							&& (asksNoPin()
									|| (authCode = getPinOrCode(false)) != null)
							&& (!mode.equals("chd") || mode.equals("chd") && DateFields
									.validate(this, true))) {
						// In language 3 the list shows reversed numbers, so the selected text is
						// reversed back before its account code is looked up.
						String s = accountList.getItemText(accountList
								.getSelectedIndex());
						if (LocaleManager.getLanguage() == 3) {
							s = Strings.reverse(s);
						}

                        clearForm();

                        // caa sends the cheque number, code, account code and amount, and chk
                        // sends the same without the amount. chd sends the account code, cheque
                        // number, amount and the date as year, month and day joined with no
                        // separator. Each message ends with the serial text.
                        if (mode.equals("caa")) {
                            new SmsSender("caa " + ChequeNumberField.formatChequeNumber() + " "
                                    + authCode + " " + SourceAccountList.lookupAccountCode(s)
                                    + " " + AmountInputField.instance.getText()
                                    + getSerialText(), ChequeServicesMenu.getInstance(), null, this);
                        } else if (mode.equals("chk")) {
                            new SmsSender("chk " + ChequeNumberField.formatChequeNumber() + " "
                                    + authCode + " " + SourceAccountList.lookupAccountCode(s)
                                    + getSerialText(), ChequeServicesMenu.getInstance(), null, this);
                        } else {
                            new SmsSender("chd " + SourceAccountList.lookupAccountCode(s) + " "
                                    + ChequeNumberField.formatChequeNumber() + " "
                                    + AmountInputField.instance.getText() + " "
                                    + DateFields.getYear() + DateFields.getMonth()
                                    + DateFields.getDay() + getSerialText(), ChequeServicesMenu.getInstance(), null, this);
                        }
                    }
            }
        } catch (Exception e) {
            // Any failure is shown with its message on this form.
            AppState.showMessage(e.getMessage(), this);
        }
    }

    public void onReset() {
        super.onReset();
        if (mode.equals("chk")) {
            setTitle(LocaleManager.getString("chk"));
        } else if (mode.equals("caa")) {
            setTitle(LocaleManager.getString("caa"));
        } else {
            setTitle(LocaleManager.getString("chd"));
        }
    }
}

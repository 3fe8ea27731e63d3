package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class ChequeScreen extends RequestForm implements CommandListener {

    public static ChequeScreen instance = null;
    private static ChoiceList itemList;
    private String popupItem;
    private boolean found;
    public static String mode = "";
    private static boolean initDone = false;

    public ChequeScreen() {
    }

    public static ChequeScreen getInstance() {
        if (instance == null) {
            instance = new ChequeScreen();
            itemList = new ChoiceList(LocaleManager.getBundle().sourceAccountLabel, 4, new String[0], null, Navigator.listStyle);
        }
        return instance;
    }

    public void show() {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);        
        if (mode.equals("chk") || !"BSI".equals(AppConfig.binCode)) {
        	 placeholderItem.setText(LocaleManager.getBundle().chequeSerialPrompt);        	 
        } else{
        	 placeholderItem.setText(LocaleManager.getBundle().amountConflictText);
        }
        itemList.removeAll();

        // only keys starting with "01" are offered here
        if (LocaleManager.getLanguage() == 3) {
            for (int i = 0; i < AppState.accountNumbers.size(); i++) {
                popupItem = (String) AppState.accountNumbers.elementAt(i);
                if (popupItem.startsWith("01")) {
                    itemList.append(Strings.reverse(popupItem), null, Navigator.itemStyle);
                }
            }
        } else {
            for (int i = 0; i < AppState.accountNumbers.size(); i++) {
                popupItem = (String) AppState.accountNumbers.elementAt(i);
                if (popupItem.startsWith("01")) {
                    itemList.append(popupItem, null, Navigator.itemStyle);
                }
            }
        }

        addItem(itemList);
        found = false;
        for (int i = 0; i < itemList.size(); i++) {
			if (itemList.getItemText(i).equals(AppState.defaultAccount)) {
				itemList.setSelectedIndex(i, true);
				itemList.set(i, AppState.defaultAccount, null);
				found = true;
			}
		}
        if(!found){
        	itemList.set(0,itemList.getItemText(0), null);
        }
        
        
        if (!asksNoPin()) {
            showPinFields();
        }
        ChequeNumberField.show(this);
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

                if (asksNoPin() || checkPin(false))

                    if (ChequeNumberField.validate(this) && (mode.equals("chk")
                            || !mode.equals("chk") && AmountInputField.validate(this))
							&& (asksNoPin()
									|| (authCode = getPinOrCode(false)) != null)
							&& (!mode.equals("chd") || mode.equals("chd") && DateFields
									.validate(this, true))) {
						String s = itemList.getItemText(itemList
								.getSelectedIndex());
						if (LocaleManager.getLanguage() == 3) {
							s = Strings.reverse(s);
						}

                        closeSubmenu();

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

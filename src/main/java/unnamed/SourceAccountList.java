/*
 * Offers a popup of the user's account numbers, preselects the default account, and maps a chosen
 * number to its account code. accountNumbers and accountCodes are parallel lists, so entry i of
 * one belongs to entry i of the other. In language 3 the numbers are shown reversed and
 * getItemText turns them back, so lookups get the stored form.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

public class SourceAccountList extends ChoiceList {

    public static SourceAccountList instance;

    public SourceAccountList(String title, int listType, String[] stringElements) {
        super(title, listType, stringElements, null, Navigator.listStyle);
    }

    public static void init() {
        if (instance == null) {
            instance = new SourceAccountList(LocaleManager.getBundle().sourceAccountLabel, Choice.POPUP, new String[0]);
        } else {
            instance.setLabel(LocaleManager.getBundle().sourceAccountLabel);
        }
    }

    /**
     * A new list starts empty and an existing one is cleared, so each show lists every account
     * once, in the stored order.
     */
    public static void show(KeyboardForm previous) {
        if (instance == null) {
            init();
        } else {
            instance.removeAll();
        }
        if (LocaleManager.getLanguage() == 3) {
            for (int i = 0; i < AppState.accountNumbers.size(); i++) {
            	if(AppState.accountNumbers.elementAt(i).equals(AppState.defaultAccount)){
            		instance.append(Strings.reverse((String) AppState.accountNumbers.elementAt(i)), null, Navigator.itemStyle);
            		// Every account is appended, so list index i is the account's own position and
            		// the default account is the one selected.
            		instance.setSelectedIndex(i, true);
            	} else{
            		instance.append(Strings.reverse((String) AppState.accountNumbers.elementAt(i)), null, Navigator.itemStyle);
            	}
            }
        } else {
            for (int i = 0; i < AppState.accountNumbers.size(); i++) {
            	if(AppState.accountNumbers.elementAt(i).equals(AppState.defaultAccount)){
            		instance.append((String) AppState.accountNumbers.elementAt(i), null, Navigator.itemStyle);
            		instance.setSelectedIndex(i, true);
            	}else{
            		instance.append((String) AppState.accountNumbers.elementAt(i), null, Navigator.itemStyle);
            	}
            }
        }
        previous.addItem(instance);
    }

    /**
     * Returns null when the value matches no account, e.g. when the text is still reversed.
     */
    public static String lookupAccountCode(String value) {
        for (int i = 0; i < AppState.accountNumbers.size(); i++) {
            if (value.equals((String) AppState.accountNumbers.elementAt(i))) {
                return (String) AppState.accountCodes.elementAt(i);
            }
        }
        return null;
    }

    public String getItemText(int popupIndex) {
        if (LocaleManager.getLanguage() == 3) {
            return Strings.reverse(super.getItemText(popupIndex));
        }
        return super.getItemText(popupIndex);
    }
}

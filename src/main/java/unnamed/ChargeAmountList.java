/*
 * Offers a popup of fixed amounts whose entries depend on the configured bin code and the
 * language. init empties and refills the shared list. show calls init only when no list exists
 * yet, so the entries are built once unless init runs again. In language 3 the entries are stored
 * reversed and getItemText turns them back, so callers always get the plain number.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

public class ChargeAmountList extends ChoiceList{
    public static ChargeAmountList instance;


    public ChargeAmountList(String title, int listType, String[] stringElements) {
    	super(title, listType, stringElements, null, Navigator.listStyle);
    }
    
    public static void init() {
        if (instance == null)
            instance = new ChargeAmountList(LocaleManager.getBundle().chargeAmountLabel, Choice.POPUP, new String[0]);
        else {
        	instance.removeAll();
            instance.setLabel(LocaleManager.getBundle().chargeAmountLabel);
        }
        addAmountItems();
	}
    
    public static void show(KeyboardForm previous) {
        if (instance == null)
            init();
        previous.addItem(instance);
    }
    
    /**
     * Example in language 3: the stored "00002" is returned as "20000".
     */
    public String getItemText(int popupIndex) {
    	if(LocaleManager.getLanguage() == 3){
    	return Strings.reverse(super.getItemText(popupIndex));
    	}
    	return super.getItemText(popupIndex);
}

    // Language 3 lists the amounts with their digits reversed
    private static void addAmountItems() {
    	
    	// Both branches list the same amounts. Code "DAY" gets 10000, 20000, 50000, 100000, 200000
    	// and 500000. Code "BSI" gets only 20000 to 200000, four entries. Any code not named here
    	// gets 20000 to 400000, five entries.
    	if(LocaleManager.getLanguage() == 3){
    	if ("DAY".equals(AppConfig.binCode) || "BMI".equals(AppConfig.binCode)) {
    		instance.append("00001", null, Navigator.itemStyle);
    	}
    	instance.append("00002", null, Navigator.itemStyle);
    	instance.append("00005", null, Navigator.itemStyle);
    	instance.append("000001", null, Navigator.itemStyle);
    	instance.append("000002", null, Navigator.itemStyle);
    	if (!("BSI".equals(AppConfig.binCode) || "DAY".equals(AppConfig.binCode))) {
    		instance.append("000004", null, Navigator.itemStyle);
    	}
    	if ("DAY".equals(AppConfig.binCode) || "AYANDEH".equals(AppConfig.binCode) || "BMI".equals(AppConfig.binCode)) {
    		instance.append("000005", null, Navigator.itemStyle);
    	}
    	}
    	else{
    		if ("DAY".equals(AppConfig.binCode) || "BMI".equals(AppConfig.binCode)) {
        		instance.append("10000", null, Navigator.itemStyle);
        	}
        	instance.append("20000", null, Navigator.itemStyle);
        	instance.append("50000", null, Navigator.itemStyle);
        	instance.append("100000", null, Navigator.itemStyle);
        	instance.append("200000", null, Navigator.itemStyle);
        	if (!("BSI".equals(AppConfig.binCode) || "DAY".equals(AppConfig.binCode))) {
        		instance.append("400000", null, Navigator.itemStyle);
        	}
        	if ("DAY".equals(AppConfig.binCode) || "AYANDEH".equals(AppConfig.binCode) || "BMI".equals(AppConfig.binCode)) {
        		instance.append("500000", null, Navigator.itemStyle);
        	}
    	}
    	
    }
}

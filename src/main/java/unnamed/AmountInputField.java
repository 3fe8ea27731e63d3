/*
 * Keeps one shared numeric amount field of up to 15 characters. Forms add it with show and check
 * it with validate before a send. show must run first, because validate reads the instance without
 * creating it. Each show clears the text and sends the field's item commands to the form, so that
 * form must also implement ItemActionListener.
 */
package unnamed;

import java.math.BigInteger;

import javax.microedition.lcdui.TextField;

public class AmountInputField extends FieldBase {
    public static AmountInputField instance;

	public AmountInputField(String name, String text, int width, int flags) {
		super(name, text, width, flags);
	}
    
    public static void init() {
		instance = new AmountInputField(LocaleManager.getBundle().amountLabel, "", 15, TextField.NUMERIC);
	}
    
	
	public static void show(KeyboardForm previous) {
		if (instance == null) {
			init();
		}
		
		instance.setItemCommandListener((ItemActionListener) previous);
		instance.setText("");
		previous.addItem(instance);
	}
 
    public static boolean validate(KeyboardForm form) {
    	 
    	String s = instance.getText();
    	if(s.length() > 15 || s == null || "".equals(s)){
    		AppState.showMessageWithTitle(LocaleManager.getBundle().amountLabel, LocaleManager.getBundle().notValidSuffix, form);
    		return false;
    	}
    	
    	if(!Strings.isDigits(s)){
    		AppState.showMessageWithTitle(LocaleManager.getBundle().amountLabel, LocaleManager.getBundle().amountDigitsError, form);
    		return false;
    	}

    	// Fifteen digits always fit in a long, so this parse cannot overflow. The check rejects
    	// all-zero input: "000" parses to 0, has signum 0 and is refused.
    	if(BigInteger.valueOf(Long.parseLong(s)).signum()==0){
    		AppState.showMessageWithTitle(LocaleManager.getBundle().amountLabel, LocaleManager.getBundle().notValidSuffix, form);
    		return false;
    	}     
		
		return true;
    }
	
    
}

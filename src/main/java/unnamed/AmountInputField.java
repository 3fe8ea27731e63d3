package unnamed;

import javax.microedition.lcdui.TextField;

public class AmountInputField extends FormBase {
    public static AmountInputField instance;

	public AmountInputField(String name, String text, int width, int flags) {
		super(name, text, width, flags);
	}
    
    public static void init() {
		instance = new AmountInputField(LocaleManager.getBundle().amountTitle, "", 15, TextField.NUMERIC);
	}
    
	
	public static void show(KeyboardForm previous) {
		if (instance == null) {
			init();
		}
		
		instance.setListener((ItemActionListener) previous);
		instance.setText("");
		previous.onResult(instance);
	}
 
    public static boolean validate(KeyboardForm form) {
    	 
    	String s = instance.getText();
    	if(s.length() > 15 || s == null || "".equals(s)){
    		AppState.showMessageWithTitle(LocaleManager.getBundle().amountTitle, LocaleManager.getBundle().requiredMessage, form);
    		return false;
    	}
    	
    	if(!Strings.isDigits(s)){
    		AppState.showMessageWithTitle(LocaleManager.getBundle().amountTitle, LocaleManager.getBundle().invalidMessage, form);
    		return false;
    	}

    	if(BigNumber.valueOf(Long.parseLong(s)).signum()==0){
    		AppState.showMessageWithTitle(LocaleManager.getBundle().amountTitle, LocaleManager.getBundle().requiredMessage, form);
    		return false;
    	}     
		
		return true;
    }
	
    
}

/*
 * Holds one shared masked numeric entry field of up to four characters, created lazily on the
 * first show, and checks what was typed into it. show must run before validateCode, because
 * validateCode reads the shared instance directly. Each show empties the field and binds it to the
 * given form.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class AccountPinField extends FieldBase {
   public static AccountPinField instance;

   public AccountPinField(String title, String text, int maxSize, int constraints) {
      super(title, text, maxSize, constraints);
   }

   public static void createInstance() {
      instance = new AccountPinField(LocaleManager.getBundle().accountPinPrefix, "", 4, TextField.PASSWORD | TextField.NUMERIC);
   }

   public static void show(KeyboardForm keyboardForm) {
      if (instance == null) {
         createInstance();
      }

      instance.setItemCommandListener((ItemActionListener)keyboardForm);
      instance.setString("");
      keyboardForm.addItem(instance);
   }

   /**
    * Length is checked before content. A three-character entry gets the length message, four
    * characters that fail Strings.isDigits get amountDigitsError, and only four characters passing
    * both checks return true.
    */
   public static boolean validateCode(KeyboardForm form) {
      if (instance.getText().length() != 4) {
         AppState.showMessageWithTitle(LocaleManager.getBundle().accountPinPrefix, LocaleManager.getBundle().digitsRequirement("4", "\ufb7c\ufeec\ufe8e\ufead"), form);
         return false;
      } else if (!Strings.isDigits(instance.getText())) {
         AppState.showMessageWithTitle(LocaleManager.getBundle().accountPinPrefix, LocaleManager.getBundle().amountDigitsError, form);
         return false;
      } else {
         return true;
      }
   }
}

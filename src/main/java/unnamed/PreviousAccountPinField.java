/*
 * Holds one shared masked numeric entry field of up to four characters, titled with
 * previousAccountPinLabel, created lazily on the first show, and checks its contents. show must
 * run before validateCode, since validateCode reads the shared instance. Each show empties the
 * field.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class PreviousAccountPinField extends FieldBase {
   public static PreviousAccountPinField instance;

   public PreviousAccountPinField(String title, String text, int maxSize, int constraints) {
      super(title, text, maxSize, constraints);
   }

   public static void createInstance() {
      instance = new PreviousAccountPinField(LocaleManager.getBundle().previousAccountPinLabel, "", 4, TextField.PASSWORD | TextField.NUMERIC);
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
    * A wrong length is reported before bad content. "123" gets the length message, four characters
    * failing Strings.isDigits get amountDigitsError, and only four characters passing both checks
    * return true.
    */
   public static boolean validateCode(KeyboardForm form) {
      if (instance.getText().length() != 4) {
         AppState.showMessageWithTitle(LocaleManager.getBundle().previousAccountPinLabel, LocaleManager.getBundle().digitsRequirement("4", "\ufb7c\ufeec\ufe8e\ufead"), form);
         return false;
      } else if (!Strings.isDigits(instance.getText())) {
         AppState.showMessageWithTitle(LocaleManager.getBundle().previousAccountPinLabel, LocaleManager.getBundle().amountDigitsError, form);
         return false;
      } else {
         return true;
      }
   }
}

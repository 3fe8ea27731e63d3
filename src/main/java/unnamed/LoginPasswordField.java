/*
 * Holds one shared masked numeric entry field of up to nine characters, created lazily on the
 * first show. Each show empties it and binds it to the given form, which must be an
 * ItemActionListener or the cast throws.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

public class LoginPasswordField extends FieldBase {
   public static LoginPasswordField instance;

   public LoginPasswordField(String title, String text, int maxSize, int constraints) {
      super(title, text, maxSize, constraints);
   }

   public static void createInstance() {
      instance = new LoginPasswordField(LocaleManager.getBundle().passwordPrefix, "", 9, TextField.PASSWORD | TextField.NUMERIC);
   }

   public static void show(KeyboardForm keyboardForm) {
      if (instance == null) {
         createInstance();
      }

      instance.setItemCommandListener((ItemActionListener)keyboardForm);
      instance.setString("");
      keyboardForm.addItem(instance);
   }
}

/*
 * Runs three loan requests chosen by the static mode. "loi" and "il1" take a loan identifier, from
 * CommonLoanList or typed in LoanIdField, plus a source account, while "il2" pays an amount toward
 * a pending debt. For "il2", setPendingPayment has to run before a send, since it fills the key
 * and debt used by checkNotAboveDebt and the request. The "il2" info text and request tail come
 * from the stored "lim" and "limParams" records. Each valid send clears the form and hands a
 * space-separated request to SmsSender, while OK in "il2" clears both records instead.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class LoanScreen extends RequestForm implements CommandListener {
   public static LoanScreen instance = null;
   /**
    * Any value other than "loi" or "il2", including the initial empty string, shows the "il1"
    * layout. However, commandAction sends only for the three named modes, and onReset titles such
    * a screen "ibl".
    */
   public static String mode = "";
   /**
    * Stays empty until setPendingPayment runs. Parsing the empty value in checkNotAboveDebt
    * throws, and commandAction shows that as a message.
    */
   private static String debt = "";
   private static String loanKey;

   public static LoanScreen getInstance() {
      if (instance == null) {
         instance = new LoanScreen();
      }

      return instance;
   }

   public void show() {
      instance.prepare();
      Navigator.setCurrent(AppState.display, instance);
      if ("loi".equals(mode)) {
         this.setTitle(LocaleManager.getString("loi"));
         TextBlock t = new TextBlock("", LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().loanIdPrefix + LocaleManager.getBundle().inFormSuffix, Navigator.theme);
         instance.addItem(t);
         CommonLoanList.show(this);
         LoanIdField.show(this);
         SourceAccountList.show(this);
         this.showPinFields();
      } else if (mode.equals("il2")) {
         this.setTitle(LocaleManager.getString("il2"));
         this.placeholderItem.setText(this.buildLoanInfo());
         instance.addItem(this.placeholderItem);
         AmountInputField.show(this);
         this.showPinFields();
      } else {
         this.setTitle(LocaleManager.getString("il1"));
         TextBlock t = new TextBlock("", LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().loanIdPrefix + LocaleManager.getBundle().inFormSuffix, Navigator.theme);
         instance.addItem(t);
         CommonLoanList.show(this);
         LoanIdField.show(this);
         SourceAccountList.show(this);
         this.showPinFields();
      }

      this.addNavigation(AppState.okCommand, sendCommand);
      AppState.currentScreen = AccountServicesMenu.getInstance();
      this.setStatus(this.getTitle());
      this.setFullScreenMode(true);
   }

   public void commandAction(Command c, Displayable d) {
      try {
         // Only the OK command in "il2" skips the superclass, because the branch below treats it
         // as the cancel action.
         if (!mode.equals("il2") || mode.equals("il2") && c != AppState.okCommand) {
            super.commandAction(c, d);
         }

         String loanId;
         if (c == sendCommand) {
            // In "il2" the identifier stays empty and is not used.
            loanId = "";
            if (!"il2".equals(mode)) {
               // The selected log entry supplies the national ID; the dashed placeholder means the
               // value typed in LoanIdField is used instead.
               loanId = CommonLoanList.instance.getItemText(CommonLoanList.instance.getSelectedIndex());
            }

            // Each condition has side effects: validation shows messages and the last one stores
            // authCode, so the order matters and evaluation stops at the first failure.
            if ("loi".equals(mode) && LoanIdField.validateLoanId(this, loanId) && this.checkPin(false) && (this.authCode = this.getPinOrCode(false)) != null) {
               if ("-------------".equals(loanId)) {
                  loanId = LoanIdField.instance.getText();
               }

               this.clearForm();
               new SmsSender("loi " + loanId + " " + SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex())) + " " + this.authCode, AccountServicesMenu.getInstance(), null, this);
            } else if ("il1".equals(mode) && LoanIdField.validateLoanId(this, loanId) && this.checkPin(false) && (this.authCode = this.getPinOrCode(false)) != null) {
               if ("-------------".equals(loanId)) {
                  loanId = LoanIdField.instance.getText();
               }

               this.clearForm();
               new SmsSender("il1 " + loanId + " " + SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex())) + " " + this.authCode, AccountServicesMenu.getInstance(), null, this);
            } else if ("il2".equals(mode) && AmountInputField.validate(this) && this.checkNotAboveDebt(AmountInputField.instance.getString()) && this.checkPin(false) && (this.authCode = this.getPinOrCode(false)) != null) {
               this.clearForm();
               // The request is "il2", the stored key, authCode, the amount and the "limParams"
               // record from index 17 on. A record shorter than 17 characters throws and is shown
               // as a message.
               new SmsSender("il2 " + instance.loanKey + " " + this.authCode + " " + AmountInputField.instance.getText() + " " + RecordStore.read("limParams").substring(17), AccountServicesMenu.getInstance(), null, this);
            }
         } else if (c == AppState.okCommand && "il2".equals(mode)) {
            // Cancelling an "il2" payment discards both stored records, shows the "ibl" text with
            // the cancelled label and empties the form.
            RecordStore.clear("lim");
            RecordStore.clear("limParams");
            AppState.currentScreen = AccountServicesMenu.getInstance();
            MessageViewScreen.getInstance().showContent(LocaleManager.getString("ibl") + " " + LocaleManager.getBundle().cancelledLabel);
            this.clearForm();
         }
      } catch (Exception e) {
         AppState.showMessage(e.getMessage(), this);
      }

   }

   public void onReset() {
      super.onReset();
      // Unlike show, an unknown mode falls back to the "ibl" title here.
      if ("loi".equals(mode)) {
         this.setTitle(LocaleManager.getString("loi"));
      } else if ("il1".equals(mode)) {
         this.setTitle(LocaleManager.getString("il1"));
      } else if ("il2".equals(mode)) {
         this.setTitle(LocaleManager.getString("il2"));
      } else {
         this.setTitle(LocaleManager.getString("ibl"));
      }

   }

   /**
    * Expects at least 17 characters: the first 16 are the key, character 16 is skipped as a
    * separator, and the rest is the debt (the payable amount). A shorter value throws.
    */
   public static synchronized void setPendingPayment(String record) {
      instance.loanKey = record.substring(0, 16);
      // Example: a 16-character key, a space and "250000" give that key and a debt of "250000".
      debt = record.substring(17, record.length());
   }

   private boolean checkNotAboveDebt(String amount) {
      // The debt and the amount entered are both digits: an amount above the debt is refused.
      // A non-numeric value throws NumberFormatException.
      long debtLong = Long.parseLong(debt);
      long amountLong = Long.parseLong(amount);
      // Equal amounts pass: a debt of 5000 accepts 5000 and refuses 5001.
      if (debtLong < amountLong) {
         AppState.showMessage(LocaleManager.getBundle().amountPayedError, this);
         return false;
      } else {
         return true;
      }
   }

   public void onShow() {
      try {
         // Failures while clearing the records or the form are shown as a message rather than
         // propagated.
         RecordStore.clear("lim");
         RecordStore.clear("limParams");
         this.clearForm();
      } catch (Exception e) {
         AppState.showMessage(e.getMessage(), this);
      }

   }

   private String buildLoanInfo() {
      try {
         // stored entry holds space-separated values; the first five fill the info text
         String limits = RecordStore.read("lim");
         Vector params = new Vector();
         // Example: "a b c d e f" yields a, b, c, d and e. With only five values and no space
         // after the fifth, indexOf returns -1 and substring throws, so the exception message
         // becomes the info text.
         params.addElement(limits.substring(0, limits.indexOf(" ")));
         limits = limits.substring(limits.indexOf(" ") + 1);
         params.addElement(limits.substring(0, limits.indexOf(" ")));
         limits = limits.substring(limits.indexOf(" ") + 1);
         params.addElement(limits.substring(0, limits.indexOf(" ")));
         limits = limits.substring(limits.indexOf(" ") + 1);
         params.addElement(limits.substring(0, limits.indexOf(" ")));
         limits = limits.substring(limits.indexOf(" ") + 1);
         params.addElement(limits.substring(0, limits.indexOf(" ")));
         return LocaleManager.getBundle().getText("lon.info", params, LocaleManager.getLanguage());
      } catch (Exception e) {
         return e.getMessage();
      }
   }
}

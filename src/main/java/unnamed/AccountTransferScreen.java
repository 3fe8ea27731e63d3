/*
 * Collects a transfer between a source account and a destination account and sends it as a
 * space-separated text request through SmsSender. The static mode chooses the layout in show, the
 * validation branch in commandAction and the request format in buildRequest, so setMode has to run
 * first. commandAction validates the fields and stores authCode; in "tn3" it also stores a fresh
 * sessionId and a signature from requestTokenCode, and buildRequest then reads all of these. The
 * destination comes from either the typed account number or a list selection, resolved the same
 * way in both methods.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Transfer screen for modes "tn0", "tn1" and "tn3"; the mode must be set through setMode before
 * show.
 */
public class AccountTransferScreen extends RequestForm implements CommandListener {
   public static AccountTransferScreen instance = null;
   /**
    * Shared by every use of the singleton and kept between shows until setMode changes it. In
    * show, any value other than "tn1" or "tn3" gets the "tn0" layout.
    */
   private static String mode;
   /**
    * Set only on the "tn3" send path, just before buildRequest, which puts it after the amount.
    */
   private static String sessionId;
   /**
    * When requestTokenCode gives no result this stays null and nothing is sent. Otherwise
    * buildRequest reads its item value as the second token of a "tn3" request.
    */
   private static Bounds signature;

   public static AccountTransferScreen getInstance() {
      if (instance == null) {
         instance = new AccountTransferScreen();
      }

      return instance;
   }

   public void show() {
      instance.prepare();
      Navigator.setCurrent(AppState.display, instance);
      SourceAccountList.show(this);
      // The extra code field and text appear only in "tn1" while offline with the dual PIN
      // on.
      if (!AppContext.isOnline() && AppContext.dualPinEnabled && "tn1".equals(mode)) {
         TextBlock t = new TextBlock("", LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().accountOrTokenPinPrefix + LocaleManager.getBundle().inFormSuffix, Navigator.theme);
         instance.addItem(t);
         this.showPinFields();
         TokenPinField.show(this);
      } else {
         this.showPinFields();
      }

      // Modes other than "tn1" and "tn3" take the "tn0" title and DestinationAccountList. "tn1"
      // and "tn3" both take the "tn1" title and CommonAccountList, which commandAction and
      // buildRequest read in those modes.
      if (!"tn3".equals(mode) && !"tn1".equals(mode)) {
         this.setTitle(LocaleManager.getString("tn0"));
         this.placeholderItem.setText(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().destinationAccountLabel + LocaleManager.getBundle().inFormSuffix);
         instance.addItem(this.placeholderItem);
         DestinationAccountList.show(this);
      } else {
         this.setTitle(LocaleManager.getString("tn1"));
         this.placeholderItem.setText(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().destinationAccountLabel + LocaleManager.getBundle().inFormSuffix);
         instance.addItem(this.placeholderItem);
         CommonAccountList.show(this);
      }

      AccountNumberField.open(this);
      AmountInputField.show(this);
      // The name field is added only for "tn0" with binCode "BMI"; commandAction validates it and
      // buildRequest sends it under the same condition.
      if ("tn0".equals(mode) && "BMI".equals(AppConfig.binCode)) {
         NameField.show(this);
      }

      this.addNavigation(AppState.okCommand, sendCommand);
      AppState.currentScreen = AccountServicesMenu.getInstance();
      this.setStatus(this.getTitle());
      this.setFullScreenMode(true);
   }

   public void commandAction(Command c, Displayable d) {
      try {
         // Every command first goes to the superclass; only sendCommand is handled further here.
         super.commandAction(c, d);
         String targetAcct;
         if (c == sendCommand) {
            // This branch covers every mode other than "tn1" and "tn3". Validation stops at the
            // first failing field, whose check shows its own message.
            if (!"tn3".equals(mode) && !"tn1".equals(mode)) {
               if (AccountNumberField.validateInput(true, this) && AmountInputField.validate(this)) {
                  if (!"BMI".equals(AppConfig.binCode) || NameField.validateName(this)) {
                     // The destination must come from exactly one source. An empty typed account
                     // together with the dashed list placeholder is refused here, and a typed
                     // account together with a real list selection is refused just below, both
                     // with the same message.
                     if ((AccountNumberField.instance.getString() == null || "".equals(AccountNumberField.instance.getString())) && DestinationAccountList.list.getItemText(DestinationAccountList.list.getSelectedIndex()).equals("-------------")) {
                        AppState.showMessageWithTitle(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().destinationAccountLabel + LocaleManager.getBundle().inFormSuffix, "", this);
                        return;
                     }

                     if (AccountNumberField.instance.getString() != null && !"".equals(AccountNumberField.instance.getString()) && !DestinationAccountList.list.getItemText(DestinationAccountList.list.getSelectedIndex()).equals("-------------")) {
                        AppState.showMessageWithTitle(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().destinationAccountLabel + LocaleManager.getBundle().inFormSuffix, "", this);
                        return;
                     }

                     // A typed account number wins over the list selection, matching the
                     // resolution in buildRequest.
                     String sourceAccount = SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex());
                     if (AccountNumberField.instance.getString() != null && !"".equals(AccountNumberField.instance.getString())) {
                        targetAcct = AccountNumberField.instance.getText();
                     } else {
                        targetAcct = DestinationAccountList.list.getItemText(DestinationAccountList.list.getSelectedIndex());
                        if (targetAcct.equals("-------------")) {
                           AppState.showMessageWithTitle(LocaleManager.getBundle().destinationAccountLabel, LocaleManager.getBundle().digitsRequirement("13", "\ufeb3\ufef4\ufeb0\ufea9\ufee9"), this);
                           return;
                        }
                     }

                     if (targetAcct.equals(sourceAccount)) {
                        showError(LocaleManager.getBundle().sameAccountsError);
                        return;
                     }

                     // The characters at indices 10 and 11 of both account strings must match,
                     // otherwise the currency mismatch error is shown. An account string shorter
                     // than 12 characters throws, and the catch below shows the exception message.
                     if (!targetAcct.substring(10, 12).equals(sourceAccount.substring(10, 12))) {
                        showError(LocaleManager.getBundle().accountCurrencyMismatchError);
                        return;
                     }

                     // In "tn3" the request is sent only after requestTokenCode returns a signature,
                     // because buildRequest reads from that signature.
                     if (this.checkPin(false) && (this.authCode = this.getPinOrCode(false)) != null) {
                        if ("tn3".equals(mode)) {
                           sessionId = ReplyProcessor.generatePin();
                           signature = this.requestTokenCode(AccountNumberField.instance.getText(), MobileBankPinField.instance.getText(), sessionId, '1');
                           if (signature != null) {
                              this.clearForm();
                              new SmsSender(this.buildRequest(), AccountServicesMenu.getInstance(), null, this);
                           }
                        } else {
                           this.clearForm();
                           new SmsSender(this.buildRequest(), AccountServicesMenu.getInstance(), null, this);
                        }
                     }

                     return;
                  }
               }

               return;
            } else if (!AccountNumberField.validateInput(true, this) || !AmountInputField.validate(this)) {
               return;
            }

            if ((AccountNumberField.instance.getString() == null || "".equals(AccountNumberField.instance.getString())) && CommonAccountList.instance.getItemText(CommonAccountList.instance.getSelectedIndex()).equals("-------------")) {
               AppState.showMessageWithTitle(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().destinationAccountLabel + LocaleManager.getBundle().inFormSuffix, "", this);
               return;
            }

            if (AccountNumberField.instance.getString() != null && !"".equals(AccountNumberField.instance.getString()) && !CommonAccountList.instance.getItemText(CommonAccountList.instance.getSelectedIndex()).equals("-------------")) {
               AppState.showMessageWithTitle(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().destinationAccountLabel + LocaleManager.getBundle().inFormSuffix, "", this);
            } else {
               String sourceAccount = SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex());
               if (AccountNumberField.instance.getString() != null && !"".equals(AccountNumberField.instance.getString())) {
                  targetAcct = AccountNumberField.instance.getText();
               } else {
                  targetAcct = CommonAccountList.instance.getItemText(CommonAccountList.instance.getSelectedIndex());
                  if (targetAcct.equals("-------------")) {
                     AppState.showMessageWithTitle(LocaleManager.getBundle().destinationAccountLabel, LocaleManager.getBundle().digitsRequirement("13", "\ufeb3\ufef4\ufeb0\ufea9\ufee9"), this);
                     return;
                  }
               }

               if (targetAcct.equals(sourceAccount)) {
                  showError(LocaleManager.getBundle().sameAccountsError);
                  return;
               }

               if (!targetAcct.substring(10, 12).equals(sourceAccount.substring(10, 12))) {
                  showError(LocaleManager.getBundle().accountCurrencyMismatchError);
                  return;
               }

               // Here checkPin and getPinOrCode are passed true, where the other branch passes
               // false; a null code stops the send.
               if (this.checkPin(true) && (this.authCode = this.getPinOrCode(true)) != null) {
                  if ("tn3".equals(mode)) {
                     // A new sessionId is drawn for every "tn3" send, and requestTokenCode gets
                     // the resolved destination. When it yields no signature, the form is kept and
                     // nothing is sent.
                     sessionId = ReplyProcessor.generatePin();
                     signature = this.requestTokenCode(targetAcct, MobileBankPinField.instance.getText(), sessionId, '1');
                     if (signature != null) {
                        this.clearForm();
                        new SmsSender(this.buildRequest(), AccountServicesMenu.getInstance(), null, this);
                     }
                  } else {
                     this.clearForm();
                     new SmsSender(this.buildRequest(), AccountServicesMenu.getInstance(), null, this);
                  }
               }
            }
         }
      } catch (Exception e) {
         // Any exception raised during validation or request building, including a substring on a
         // short account string, is shown as a message on this screen.
         AppState.showMessage(e.getMessage(), this);
      }

   }

   protected String buildRequest() {
      // The name token defaults to "-", so a "tn0" request always ends with a token. Only a
      // non-empty name entered for "tn0" with binCode "BMI" replaces it.
      String name = "-";
      if ("tn0".equals(mode) && "BMI".equals(AppConfig.binCode) && !"".equals(NameField.instance.getString())) {
         name = NameField.instance.getString();
      }

      // Every mode except "tn0" adds " 3" right after the amount.
      String halo = "tn0".equals(mode) ? "" : " 3";
      String targetAcct;
      if (!"tn1".equals(mode) && !"tn3".equals(mode)) {
         if (AccountNumberField.instance.getString() != null && !"".equals(AccountNumberField.instance.getString())) {
            targetAcct = AccountNumberField.instance.getText();
         } else {
            targetAcct = DestinationAccountList.list.getItemText(DestinationAccountList.list.getSelectedIndex());
         }
      } else if (AccountNumberField.instance.getString() != null && !"".equals(AccountNumberField.instance.getString())) {
         targetAcct = AccountNumberField.instance.getText();
      } else {
         targetAcct = CommonAccountList.instance.getItemText(CommonAccountList.instance.getSelectedIndex());
      }

      String amount = AmountInputField.instance.getText();
      // Example: mode "tn1", authCode "A", source code "S", target "T" and amount "500" give "tn1
      // A S T 500 3" followed by getSerialText(). "tn0" drops the " 3" and appends a space and the
      // name. "tn3" puts the signature value where authCode would be and adds sessionId and
      // authCode after the amount.
      if ("tn3".equals(mode)) {
         return mode + " " + signature.getItem().getValue() + " " + SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex())) + " " + targetAcct + " " + amount + halo + " " + sessionId + " " + this.authCode + this.getSerialText();
      } else {
         return "tn0".equals(mode) ? mode + " " + this.authCode + " " + SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex())) + " " + targetAcct + " " + amount + halo + this.getSerialText() + " " + name : mode + " " + this.authCode + " " + SourceAccountList.lookupAccountCode(SourceAccountList.instance.getItemText(SourceAccountList.instance.getSelectedIndex())) + " " + targetAcct + " " + amount + halo + this.getSerialText();
      }
   }

   public void onReset() {
      super.onReset();
   }

   /**
    * The mode stays in effect for later shows and sends until it is changed.
    */
   public static void setMode(String m) {
      mode = m;
   }
}

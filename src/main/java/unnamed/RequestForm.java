/*
 * Adds to keyboard forms the request plumbing shared by bank-request screens: a Send command
 * rebuilt on onReset, per-operator charge amount checks, and soft-token calls that return a status
 * table or a generated code. PIN entry follows AppContext.isOnline. Online forms use the mobile
 * bank PIN and send a token-generated code. Offline forms use the account PIN, or, with dual PIN
 * enabled, either the account or the token PIN. showPinFields, checkPin and getPinOrCode share
 * this branching, so the fields must be shown before they are checked or read.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * The base of the forms that send a request to the bank: sendCommand (labelled Send) acts, and the
 * account PIN, token PIN or one-time code and the token's serial are read here.
 */
public abstract class RequestForm extends KeyboardForm
{
  protected Command sendCommand;
  /**
   * Holds the last token result; it is static, so all forms share it and each token call
   * overwrites it.
   */
  private static Bounds response;
  protected static String authCode;

  public void clearForm()
  {
    super.clearForm();
  }

  public void commandAction(Command command, Displayable displayable)
  {
    super.commandAction(command, displayable);
  }

  public void onReset()  {
    super.onReset();

    this.sendCommand = new Command(LocaleManager.getBundle().sendLabel, Command.OK, 1);
  }

  /**
   * Only the listed amounts are accepted for each operator, compared as exact strings, so
   * "020000" fails. Other operators pass.
   */
  protected boolean checkChargeAmount(int operator, String amount)
  {
    // Operator 0 accepts 20000, 50000, 100000 and 200000, plus 10000 when binCode is BMI. For
    // example, "10000" under any other binCode shows the error and returns false.
    if ((operator == 0) && 
      (!"20000".equals(amount)) && 
      (!"50000".equals(amount)) && 
      (!"100000".equals(amount)) && 
      (!"200000".equals(amount))) {
      if (("10000".equals(amount)) && ("BMI".equals(AppConfig.binCode)))
      {
        return true;
      }
      showError(LocaleManager.getBundle().hamrahAvalAmountError);
      return false;
    }

    // Operator 1 also allows 400000 and has no binCode exception.
    if ((operator == 1) && 
      (!"20000".equals(amount)) && 
      (!"50000".equals(amount)) && 
      (!"100000".equals(amount)) && 
      (!"200000".equals(amount)) && 
      (!"400000".equals(amount))) {
      showError(LocaleManager.getBundle().taliaAmountError);
      return false;
    }

    // Operator 2 uses operator 0's list, with 10000 allowed only for DAY, which also gets its own
    // error text.
    if ((operator == 2) && 
      (!"20000".equals(amount)) && 
      (!"50000".equals(amount)) && 
      (!"100000".equals(amount)) && 
      (!"200000".equals(amount)))
    {
      if (("DAY".equals(AppConfig.binCode)) && (("10000".equals(amount))))
      {
        return true;
      }

      if ("DAY".equals(AppConfig.binCode)) {
        showError(LocaleManager.getBundle().irancellAmountErrorDay);
      } else {
        showError(LocaleManager.getBundle().irancellAmountError);
      }

      return false;
    }

    // Operator 3 starts at 50000 and adds 500000.
    if ((operator == 3) && 
      (!"50000".equals(amount)) && 
      (!"100000".equals(amount)) && 
      (!"200000".equals(amount)) && 
      (!"500000".equals(amount))) {
      showError(LocaleManager.getBundle().rightelAmountErrorExt);
      return false;
    }

    // Operators outside 0 to 3 reach here unchecked.
    return true;
  }

  /**
   * Asks the soft token for its status with the given PIN. Status 0, while the stored "dv" flag
   * byte is not 5, yields the status item as a table. Status -101 shows the invalid-PIN message
   * and returns null. Status -105 or flag 5 takes the deactivation path and returns null. Any
   * other status throws.
   */
  public Hashtable queryTokenStatus(String pin)
  {
    try {
      response = AppContext.getSoftToken().getStatus(pin);

      // Byte 1 of the "dv" token record is read; flag 5 overrides even a status of 0.
      byte flag = AppContext.getTokenStorage().load("dv")[1];

      if ((response.getStart() == 0) && (flag != 5))
      {
        return response.getItem().asTable();
      }if ((response.getStart() != -105) && (flag != 5))
      {
        if (response.getStart() == -101)
        {
          showFormattedMessage(LocaleManager.getBundle().mobileBankPinPrefix, LocaleManager.getBundle().notValidSuffix);
          return null;
        }

        throw new Exception("Error Code: " + String.valueOf(response.getStart()));
      }

      // On the deactivation path, "0" is stored under "dpf", which AccountsMenu compares with "1";
      // then the form is cleared and the deactivated notice is shown.
      RecordStore.addRecord("0", "dpf");
      clear();
      MessageViewScreen.getInstance().showFlagged(LocaleManager.getBundle().deactivatedNotice);

      return null;
    } catch (Throwable thrown) {
      // Checked exceptions, including the one built above for unknown statuses, leave the method
      // undeclared through sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  public String getSerialText()
  {
    if (AppContext.isOnline()) {
      // This throws a NullPointerException when queryTokenStatus returns null.
      return " " + (String)queryTokenStatus(MobileBankPinField.instance.getString()).get("serial");
    }

    return "";
  }

  /**
   * Mode '0' asks for a plain code; any other mode derives a key from destination and sessionId.
   * That needs at least 13 destination bytes and 6 session bytes, or the array access throws and
   * is rethrown. Status handling afterwards mirrors queryTokenStatus.
   */
  protected Bounds requestTokenCode(String destination, String pin, String sessionId, char mode)  {
    try {
      if (mode == '0')
        response = AppContext.getSoftToken().generateCode(pin, 0L);
      else {
        byte[] destinationBytes = Strings.rawStringToBytes(destination);
        byte[] sessionBytes = Strings.rawStringToBytes(sessionId);

        // Request key mixed from bytes of both inputs.
        byte[] codeKey = {3, 6, destinationBytes[12], destinationBytes[1], sessionBytes[0], destinationBytes[0], sessionBytes[4], sessionBytes[1], 6,
          destinationBytes[3], destinationBytes[4], destinationBytes[5], sessionBytes[5], destinationBytes[11], destinationBytes[8], 6, destinationBytes[6],
          sessionBytes[2], destinationBytes[7], sessionBytes[3], destinationBytes[2], destinationBytes[7]};

        response = AppContext.getSoftToken().generateCodeWithKey(pin, codeKey, 0L);
      }

      byte flag = AppContext.getTokenStorage().load("dv")[1];
      if ((response.getStart() == 0) && (flag != 5))
        return response;
      if ((response.getStart() != -105) && (flag != 5))
      {
        if (response.getStart() == -101)
        {
          showFormattedMessage(LocaleManager.getBundle().mobileBankPinPrefix, LocaleManager.getBundle().notValidSuffix);
          return null;
        }

        throw new Exception("Error Code: " + String.valueOf(response.getStart()));
      }

      RecordStore.addRecord("0", "dpf");
      clear();
      MessageViewScreen.getInstance().showFlagged(LocaleManager.getBundle().deactivatedNotice);

      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected void showPinFields() {
    if (AppContext.isOnline())
      MobileBankPinField.show(this);
    else
      AccountPinField.show(this);
  }

  /**
   * Online, only the mobile bank PIN is validated. With dual PIN enabled and dualPin requested,
   * exactly one of the account and token PIN fields must be filled; both empty or both filled
   * shows the same fill-one-field message.
   */
  protected boolean checkPin(boolean dualPin)
  {
    if (AppContext.isOnline())
      return MobileBankPinField.validatePin(this);
    if ((AppContext.dualPinEnabled) && (dualPin)) {
      if ((AccountPinField.instance.getText().length() == 0) && (TokenPinField.instance.getText().length() == 0)) {
        AppState.showMessage(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().accountOrTokenPinPrefix +
          LocaleManager.getBundle().inFormSuffix, this);

        return false;
      }if ((AccountPinField.instance.getText().length() != 0) && (TokenPinField.instance.getText().length() != 0)) {
        AppState.showMessage(LocaleManager.getBundle().fillOneFieldText + LocaleManager.getBundle().accountOrTokenPinPrefix +
          LocaleManager.getBundle().inFormSuffix, this);
        return false;
      }if (AccountPinField.instance.getText().length() != 0) {
        return AccountPinField.validateCode(this);
      }
      return TokenPinField.validateCode(this);
    }
    return AccountPinField.validateCode(this);
  }

  /**
   * Online, the returned secret is a fresh token code generated from the mobile bank PIN, or null
   * when generation failed and a message was shown. Offline, it is the typed PIN, chosen the same
   * way as in checkPin.
   */
  protected String getPinOrCode(boolean dualPin)
  {
    if (AppContext.isOnline()) {
      response = requestTokenCode(null, MobileBankPinField.instance.getString(), null, '0');
      if (response != null) {
        return response.getItem().getValue();
      }
      return null;
    }

    if ((AppContext.dualPinEnabled) && (dualPin)) {
      if (AccountPinField.instance.getText().length() != 0) {
        return AccountPinField.instance.getText();
      }
      return TokenPinField.instance.getText();
    }

    return AccountPinField.instance.getString();
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Lets the user either change the mobile bank PIN through the soft token or define or change the
 * locally stored program password; setForMobileBankPin chooses the mode before start is called.
 * start rebuilds the fields and navigation for that mode and, in program mode, loads the stored
 * password from record "p". On the accept command, commandAction reads the fields, runs the checks
 * in a fixed order and shows the first failure. If every check passes, it either calls changePin
 * or stores the new password. Static fields carry the entered values and the mode between start
 * and commandAction.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStoreException;

/**
 * PasswordChangeScreen is the ui and its functionality for entering, setting and changing the pin.
 *
 */
public class PasswordChangeScreen extends AcceptForm implements CommandListener {

    /**
     * The instance.
     */
    public static PasswordChangeScreen instance = null;

    /**
     * Current pin entered by the user.
     */
    private static String oldPassword;

    /**
     * New pin entered by the user.
     */
    private static String newPassword;

    /**
     * Repeated new pin.
     */
    private static String repeatedPassword;

    /**
     * Stored pin (null when none is stored yet).
     */
    private static String storedPassword;

    /*
     * True when the screen changes the mobile bank PIN (online), false when it defines or
     * changes the program password.
     */
    private static boolean forMobileBankPin = false;

    /**
     * The response.
     */
    private static Bounds response;

    /**
     * Byte 1 of the "dv" setting; 5 forces the deactivation path.
     */
    private static byte dvFlag;

    /**
     * Returns the single instance of the PasswordChangeScreen class.
     *
     * @return Returns the single instance of the PasswordChangeScreen class.
     */
    public static PasswordChangeScreen getInstance() {
        // The screen is created lazily, and every caller shares this one instance.
        if (instance == null) {
            instance = new PasswordChangeScreen();
        }
        return instance;
    }


    /**
     * Initializes the screen and populates all the controls, labels etc.
     */
    public void start() {
        // prepare clears the form and registers the listeners again, so every field below is added
        // to an empty form.
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);

        // This is reset on each start so that mobile bank mode never compares against a password
        // read on an earlier program-mode visit.
        storedPassword = null;

        if (forMobileBankPin) {
            PreviousPasswordField.show(this);
            NewPasswordField.attach(this);
            PasswordRepeatField.attach(this);

            //update label
            PreviousPasswordField.instance.setLabel(
                    LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().previousPrefix));
            NewPasswordField.instance.setLabel(
                    LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().newPrefix));
            PasswordRepeatField.instance.setLabel(LocaleManager.getBundle().pinPromptWithValue(forMobileBankPin,
                    LocaleManager.getBundle().newPrefix, LocaleManager.getBundle().repetitionPrefix));

            // Mobile bank PINs are limited to 6 characters on these shared field instances;
            // NewPasswordField itself is created with a limit of 9.
            PreviousPasswordField.instance.setMaxSize(6);
            NewPasswordField.instance.setMaxSize(6);
            PasswordRepeatField.instance.setMaxSize(6);

            setTitle(LocaleManager.getBundle().changeMobileBankPinLabel);
            AppState.currentScreen = SettingsMenu.getInstance();
            addNavigation(AppState.okCommand, acceptCommand);
        } else {
            try {
                // If the store throws, the screen acts as though no password exists and takes the
                // define path, without a previous-password field.
                storedPassword = RecordStore.read("p");
            } catch (RecordStoreException rsnee) {
                storedPassword = null;
            }

            if (storedPassword != null) {
                PreviousPasswordField.show(this);
                setTitle(LocaleManager.getBundle().changeProgramPasswordLabel);
            } else {
                setTitle(LocaleManager.getBundle().defineProgramPasswordLabel);
            }

            NewPasswordField.attach(this);
            PasswordRepeatField.attach(this);

            // When login is required, only the accept item is offered and MainMenu is recorded as
            // the current screen; otherwise a back/accept pair is offered and SettingsMenu is
            // recorded.
            if (!AppContext.isLoginRequired()) {
                addNavigation(AppState.okCommand, acceptCommand);
                AppState.currentScreen = SettingsMenu.getInstance();
            } else {
                addSingleCommand(acceptCommand);
                AppState.currentScreen = MainMenu.getInstance();
            }
        }

        setStatus(this.getTitle());
        setFullScreenMode(true);
    }

    /**
     * A method that invokes all the command processing code.
     *
     * @param command the command pressed.
     *
     * @param displayable the displayable the command came from.
     */
    public void commandAction(Command command, Displayable displayable) {
        // The inherited command handling runs first, and the accept command is then handled below.
        super.commandAction(command, displayable);

        try {
            if (command == acceptCommand) {
                // oldPassword stays null when no previous field was shown, so the checks below
                // that test oldPassword != null are skipped when a password is first defined.
                oldPassword = null;
                if (forMobileBankPin || storedPassword != null) {
                    oldPassword = PreviousPasswordField.instance.getString();
                }
                newPassword = NewPasswordField.instance.getString();
                repeatedPassword = PasswordRepeatField.instance.getString();
                //Password typo validation!
                if (Integer.parseInt(RecordStore.read("pc")) >= 5) {
                    // When counter "pc" is already 5 or more, the lockout screen is shown before
                    // any password is compared. A missing or non-numeric counter makes parseInt
                    // throw, which ends in the catch at the bottom.
                    LockoutScreen.getInstance().show();
                } else if ((storedPassword != null) && (!storedPassword.equals(oldPassword))) {
                    // Only program mode counts failures. For example, a counter of 4 and a wrong
                    // old password write 5, so the next accept goes to lockout.
                    if (!forMobileBankPin) {
                        RecordStore
                        .write(String.valueOf(Integer.parseInt(RecordStore.read("pc")) + 1), "pc");
                    }
                    showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().previousPrefix),
                            LocaleManager.getBundle().notValidSuffix);
                } else if (!newPassword.equals(repeatedPassword)) {
                    // The new value and its repetition must match exactly.
                    showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().newPrefix),
                            LocaleManager.getBundle().repetitionMismatchText);
                } else if ((oldPassword != null) && (oldPassword.equals(newPassword))) {
                    showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().newPrefix),
                            LocaleManager.getBundle().samePreviousText);
                } else if (!forMobileBankPin && newPassword.length() < 3) {
                    // Program passwords need at least 3 characters: "12" is rejected here and
                    // "123" passes on.
                    showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().newPrefix),
                            LocaleManager.getBundle().digitsRequirement("at least 3", "\ufea3\ufeaa\ufe8d\ufed7\ufede \ufeb3\ufeea"));
                } else if (forMobileBankPin && oldPassword.length() != 6) {
                    // Mobile bank mode requires both the old and the new PIN to be exactly 6
                    // characters long.
                    showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().previousPrefix),
                            LocaleManager.getBundle().digitsRequirement("6", "\ufeb7\ufeb6"));
                } else if (forMobileBankPin && newPassword.length() != 6) {
                    showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().newPrefix),
                            LocaleManager.getBundle().digitsRequirement("6", "\ufeb7\ufeb6"));

                } else if (oldPassword != null && !Strings.isDigits(oldPassword)) {
                    // Digit checks come after the length checks, so "12a" in program mode passes
                    // the length check and fails here.
                    showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().previousPrefix),
                            LocaleManager.getBundle().amountDigitsError);
                    TimedAlert.showAlert(AppState.display,
                            AppState.errorAlert, this);
                } else if (!Strings.isDigits(newPassword)) {
                    showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().newPrefix),
                            LocaleManager.getBundle().amountDigitsError);
                } else if (forMobileBankPin) {
                    // getStart of the returned Bounds works as a status code. A status of 0 is
                    // success, -101 means a wrong old PIN and -102 a weak new PIN. Any other code
                    // throws "Error Code: n", and the catch below shows that message. dvFlag is
                    // byte 1 of the "dv" value from token storage.
                    response = AppContext.getSoftToken().changePin(oldPassword, newPassword);
                    dvFlag = AppContext.getTokenStorage().load("dv")[1];
                    // Success needs status 0 and a dvFlag other than 5; status 0 with dvFlag 5
                    // falls through to the deactivation branch.
                    if (response.getStart() == 0 && dvFlag != 5) {
                        clear();
                        MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().mobileBankPinChangedText);
                    } else if (response.getStart() != -105 && dvFlag != 5) {
                        if (response.getStart() == -101) {
                            showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin,
                                    LocaleManager.getBundle().previousPrefix), LocaleManager.getBundle().notValidSuffix);
                        } else if (response.getStart() == -102) {
                            showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().newPrefix),
                                    LocaleManager.getBundle().weakPinError);
                        } else {
                            throw new Exception("Error Code: " + response.getStart());
                        }
                    } else {
                        // This branch is reached for status -105 or a dvFlag of 5. It writes "0"
                        // to "dpf" and shows the deactivation notice.
                        RecordStore.write("0", "dpf");
                        clear();
                        MessageViewScreen.getInstance().showFlagged(LocaleManager.getBundle().deactivatedNotice);
                    }
                } else {
                    // In program mode the new password must also pass the simple-pattern check
                    // before it is saved.
                    if (Strings.isSimplePattern(newPassword)) {
                        showFormattedMessage(LocaleManager.getBundle().pinPrompt(forMobileBankPin, LocaleManager.getBundle().newPrefix),
                                LocaleManager.getBundle().weakPinError);
                    } else {
                        //Reset the failure counter and save the new pin
                        RecordStore.write("0", "pc");
                        // The failure counter is reset before the new password is written to "p".
                        RecordStore.write(newPassword, "p");
                        clear();
                        // A null storedPassword means the password was just defined for the first
                        // time. That path logs the user in and opens the main menu; a changed
                        // password only shows a confirmation.
                        if (storedPassword == null) {
                            if (AppContext.isLoginRequired() && ("BSI".equals(AppConfig.binCode) || "BMI".equals(AppConfig.binCode))) {
                                // The welcome record is "0wel0", then the current millis
                                // left-padded with '0' to 13 digits, then a marker and the field
                                // separator; a 12-digit millis value gets one leading zero. Two
                                // bin codes get the "welcomeV2NoOneWay" marker, and other
                                // login-required setups get "welcomeV2". No record is added when
                                // login is not required.
                                RecordStore.add("0wel0"
                                        + Strings.padLeft(
                                                String.valueOf(System.currentTimeMillis()), '0', 13) + "welcomeV2NoOneWay"
                                                + ProtocolMessage.fieldSeparator, "sb");
                            } else if (AppContext.isLoginRequired()) {
                                RecordStore.add("0wel0"
                                        + Strings.padLeft(
                                                String.valueOf(System.currentTimeMillis()), '0', 13) + "welcomeV2"
                                                + ProtocolMessage.fieldSeparator, "sb");
                            }
                            AppContext.setLoggedIn(true);
                            MainMenu.getInstance().show();
                        } else {
                            MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().passwordChangedText);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A failure in the record store, in number parsing or in the token is reported on this
            // screen with the exception's message.
            AppState.showMessage(ex.getMessage(), this);
        }
    }

    /**
     * Resets the screen state.
     */
    public void onReset() {
        // This only delegates to the inherited reset.
        super.onReset();
    }

    /**
     * Method which sets variable forMobileBankPin.
     *
     * @param action true for the mobile bank PIN, false for the program password.
     */
    public static void setForMobileBankPin(boolean action) {
        // The mode must be set before start, because both start and commandAction branch on it.
        forMobileBankPin = action;
    }
}

package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStoreException;

/**
 * LoginScreen is the ui and its functionality for entering, setting and changing the pin.
 *
 */
public class LoginScreen extends BackCommandScreen implements CommandListener {

    /**
     * The instance.
     */
    public static LoginScreen instance = null;

    /**
     * Current pin entered by the user.
     */
    private static String password;

    /**
     * New pin entered by the user.
     */
    private static String confirmPassword;

    /**
     * Repeated new pin.
     */
    private static String recoveryPassword;

    /**
     * Stored pin (null when none is stored yet).
     */
    private static String storedPassword;

    /*
     * Private boolean action decides if login screen is going to be used in a
     * registration context or password will be handled.
     */
    private static boolean isRegistering = false;

    /**
     * The response.
     */
    private static Response response;

    /**
     * The responseStatus.
     */
    private static byte responseStatus;

    /**
     * Returns the single instance of the LoginScreen class.
     *
     * @return Returns the single instance of the LoginScreen class.
     */
    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }


    /**
     * Initializes the login screen and populates all the controls, labels etc.
     */
    public void start() {
        instance.prepare();
        DisplayManager.show(AccountStore.display, instance);

        storedPassword = null;

        if (isRegistering) {
            ChoiceField.attach(this);
            InputField.attach(this);
            ConfirmField.attach(this);

            //update label
            ChoiceField.instance.setLabel(
                    Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().currentPinLabel));
            InputField.instance.setLabel(
                    Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().newPinLabel));
            ConfirmField.instance.setLabel(Strings.getBundle().pinLabelWithSuffix(isRegistering,
                    Strings.getBundle().newPinLabel, Strings.getBundle().repeatSuffix));

            ChoiceField.instance.setMaxSize(6);
            InputField.instance.setMaxSize(6);
            ConfirmField.instance.setMaxSize(6);

            setTitle(Strings.getBundle().changePinTitle);
            AccountStore.currentScreen = HomeScreen.getInstance();
            addNavigation(AccountStore.okCommand, backCommand);
        } else {
            try {
                storedPassword = SettingsStore.read("p");
            } catch (RecordStoreException rsnee) {
                storedPassword = null;
            }

            if (storedPassword != null) {
                ChoiceField.attach(this);
                setTitle(Strings.getBundle().enterPinTitle);
            } else {
                setTitle(Strings.getBundle().setPinTitle);
            }

            InputField.attach(this);
            ConfirmField.attach(this);

            if (!AppContext.isLoginRequired()) {
                addNavigation(AccountStore.okCommand, backCommand);
                AccountStore.currentScreen = HomeScreen.getInstance();
            } else {
                addSingleCommand(backCommand);
                AccountStore.currentScreen = StartScreen.getInstance();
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
        super.commandAction(command, displayable);

        try {
            if (command == backCommand) {
                password = null;
                if (isRegistering || storedPassword != null) {
                    password = ChoiceField.instance.getString();
                }
                confirmPassword = InputField.instance.getString();
                recoveryPassword = ConfirmField.instance.getString();
                //Password typo validation!
                if (Integer.parseInt(SettingsStore.read("pc")) >= 5) {
                    LockScreen.getInstance().start();
                } else if ((storedPassword != null) && (!storedPassword.equals(password))) {
                    if (!isRegistering) {
                        SettingsStore
                        .write(String.valueOf(Integer.parseInt(SettingsStore.read("pc")) + 1), "pc");
                    }
                    showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().currentPinLabel),
                            Strings.getBundle().wrongPinMessage);
                } else if (!confirmPassword.equals(recoveryPassword)) {
                    showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().newPinLabel),
                            Strings.getBundle().pinMismatchMessage);
                } else if ((password != null) && (password.equals(confirmPassword))) {
                    showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().newPinLabel),
                            Strings.getBundle().samePinMessage);
                } else if (!isRegistering && confirmPassword.length() < 3) {
                    showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().newPinLabel),
                            Strings.getBundle().byLanguage("at least 3", "\ufea3\ufeaa\ufe8d\ufed7\ufede \ufeb3\ufeea"));
                } else if (isRegistering && password.length() != 6) {
                    showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().currentPinLabel),
                            Strings.getBundle().byLanguage("6", "\ufeb7\ufeb6"));
                } else if (isRegistering && confirmPassword.length() != 6) {
                    showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().newPinLabel),
                            Strings.getBundle().byLanguage("6", "\ufeb7\ufeb6"));

                } else if (password != null && !Encoding.isDigits(password)) {
                    showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().currentPinLabel),
                            Strings.getBundle().digitsOnlyMessage);
                    TimedAlert.showAlert(AccountStore.display,
                            AccountStore.errorAlert, this);
                } else if (!Encoding.isDigits(confirmPassword)) {
                    showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().newPinLabel),
                            Strings.getBundle().digitsOnlyMessage);
                } else if (isRegistering) {
                    response = AppContext.getGateway().changePin(password, confirmPassword);
                    responseStatus = AppContext.getDeviceData().get("dv")[1];
                    if (response.getStatus() == 0 && responseStatus != 5) {
                        resetView();
                        MessageScreen2.getInstance().showSuccess(Strings.getBundle().pinChangedMessage);
                    } else if (response.getStatus() != -105 && responseStatus != 5) {
                        if (response.getStatus() == -101) {
                            showFormattedMessage(Strings.getBundle().pinLabel(isRegistering,
                                    Strings.getBundle().currentPinLabel), Strings.getBundle().wrongPinMessage);
                        } else if (response.getStatus() == -102) {
                            showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().newPinLabel),
                                    Strings.getBundle().weakPinMessage);
                        } else {
                            throw new Exception("Error Code: " + response.getStatus());
                        }
                    } else {
                        SettingsStore.write("0", "dpf");
                        resetView();
                        MessageScreen2.getInstance().showFailure(Strings.getBundle().pinChangeFailedMessage);
                    }
                } else {
                    if (Encoding.isTrivial(confirmPassword)) {
                        showFormattedMessage(Strings.getBundle().pinLabel(isRegistering, Strings.getBundle().newPinLabel),
                                Strings.getBundle().weakPinMessage);
                    } else {
                        //Reset the failure counter and save the new pin
                        SettingsStore.write("0", "pc");
                        SettingsStore.write(confirmPassword, "p");
                        resetView();
                        if (storedPassword == null) {
                            if (AppContext.isLoginRequired() && ("BSI".equals(Config.binCode) || "BMI".equals(Config.binCode))) {
                                SettingsStore.add("0wel0"
                                        + Encoding.padLeft(
                                                String.valueOf(System.currentTimeMillis()), '0', 13) + "welcomeV2NoOneWay"
                                                + Command2.fieldSeparator, "sb");
                            } else if (AppContext.isLoginRequired()) {
                                SettingsStore.add("0wel0"
                                        + Encoding.padLeft(
                                                String.valueOf(System.currentTimeMillis()), '0', 13) + "welcomeV2"
                                                + Command2.fieldSeparator, "sb");
                            }
                            AppContext.setLoggedIn(true);
                            StartScreen.getInstance().show();
                        } else {
                            MessageScreen2.getInstance().showSuccess(Strings.getBundle().pinSavedMessage);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AccountStore.showMessage(ex.getMessage(), this);
        }
    }

    /**
     * Resets the screen state.
     */
    public void onReset() {
        super.onReset();
    }

    /**
     * Method which sets variable isRegistering.
     *
     * @param action boolean which decides which the login screen should be used for.
     */
    public static void setRegistering(boolean action) {
        isRegistering = action;
    }
}

package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * SettingsScreen lets the user choose the view type, the font size and the use of the virtual keyboard.
 *
 */
public class SettingsScreen extends BackCommandScreen implements CommandListener {

    /**
     * The instance.
     */
    public static SettingsScreen instance = null;

    /**
     * The fontSizeList choiceList.
     */
    private static ChoiceList fontSizeList;
    /**
     * The viewTypeList choiceList.
     */
    private static ChoiceList viewTypeList;

    /**
     * The viewTypeSetting string.
     */
    private static String viewTypeSetting;

    /**
     * The fontSizeSetting string.
     */
    private static String fontSizeSetting;

    /**
     * The reqVkSetting string.
     */
    private static String reqVkSetting;

    /**
     * The viewType string.
     */
    public static String viewType = "0";

    /**
     * The fontSize string.
     */
    public static String fontSize = "1";

    /**
     * Returns the single instance of the SettingsScreen class.
     *
     * @return Returns the single instance of the SettingsScreen class.
     */
    public static SettingsScreen getInstance() {
        if (instance == null) {
            instance = new SettingsScreen();
        }
        return instance;
    }

    /**
     * Creates the FontSize list.
     * @return the FontSize the created ChoiceList.
     */
    public ChoiceList createFontSizeList() {
        fontSizeList = new ChoiceList("",
                4, new String[]{},
                null, DisplayManager.choiceListStyle);
        fontSizeList.setLabel(Strings.getBundle().fontSizeLabel);
        fontSizeList.append(Strings.getBundle().fontSizeTiny,
                null, DisplayManager.fontSizeTinyStyle);
        fontSizeList.append(Strings.getBundle().fontSizeSmall,
                null, DisplayManager.fontSizeSmallStyle);
        fontSizeList.append(Strings.getBundle().fontSizeMedium,
                null, DisplayManager.fontSizeMediumStyle);
        fontSizeList.append(Strings.getBundle().fontSizeLarge,
                null, DisplayManager.fontSizeLargeStyle);
        return fontSizeList;
    }

    /**
     * Creates the ViewType list.
     * @return the ViewType the created ChoiceList.
     */
    public ChoiceList createViewTypeList() {
        viewTypeList = new ChoiceList("",
                4, new String[]{},
                null, DisplayManager.choiceListStyle);
        viewTypeList.setLabel(Strings.getBundle().viewTypeLabel);
        viewTypeList.append(Strings.getBundle().viewTypeListOption,
                null, DisplayManager.optionStyle);
        viewTypeList.append(Strings.getBundle().viewTypeIconOption,
                null, DisplayManager.optionStyle);
        return viewTypeList;
    }

    /**
     * Initializes the settings screen and populates all the controls, labels etc.
     */
    public void start() {
        try {
            instance.prepare();
            DisplayManager.show(AccountStore.display, instance);

            onLoad();

            fontSizeList = createFontSizeList();
            viewTypeList = createViewTypeList();

            viewTypeSetting = SettingsStore.read("viewType");
            fontSizeSetting = SettingsStore.read("fontSize");
            reqVkSetting = SettingsStore.read("REQ_VK");

            if (viewTypeSetting == null) {
                fontSizeList.setSelectedIndex(2, true);
            } else {
                viewTypeList.setSelectedIndex(Integer.valueOf(viewTypeSetting).intValue(), true);
                fontSizeList.setSelectedIndex(Integer.valueOf(fontSizeSetting).intValue(), true);
            }

            instance.append(viewTypeList);
            instance.append(fontSizeList);

            if (AppContext.touchEnabled) {
                MainMenuScreen.showMenu();

                if (reqVkSetting != null) {
                    if (reqVkSetting.equals("true")) {
                        MainMenuScreen.instance.setSelectedIndex(0, true);
                    } else {
                        MainMenuScreen.instance.setSelectedIndex(1, true);
                    }
                }
                MainMenuScreen.showOn(this);

            }

            setTitle(Strings.getBundle().settingsTitle);
            if (AppContext.isLoginRequired()) {
                addSingleCommand(backCommand);
            } else {
                addNavigation(AccountStore.okCommand, backCommand);
                AccountStore.currentScreen = HomeScreen.getInstance();
            }

            setStatus(this.getTitle());
            setFullScreenMode(true);
        } catch (Exception ex) {
            AccountStore.showMessage(ex.getMessage(), this);
        }
    }

    /**
     * A method that invokes all the command processing code.
     *
     * @param command the command pressed.
     *
     * @param displayable the displayable the command came from.
     */
    public void commandAction(Command command, Displayable displayable) {
        try {
            super.commandAction(command, displayable);
            if (command == backCommand) {
                viewType = String.valueOf(viewTypeList.getSelectedIndex());
                fontSize = String.valueOf(fontSizeList.getSelectedIndex());


                if (AppContext.isLoginRequired()) {
                    if (AppContext.touchEnabled) {
                        if (MainMenuScreen.instance.getSelectedIndex()
                                == MainMenuScreen.instance.firstCommand) {
                            SettingsStore.write("true",
                                    "REQ_VK");
                            AccountStore.enabled = true;
                        } else {
                            SettingsStore.write("false",
                                    "REQ_VK");
                            AccountStore.enabled = false;
                        }
                    }
                    SettingsStore.write(viewType, "viewType");
                    SettingsStore.write(fontSize, "fontSize");
                    ThemeManager.applyTheme(viewType, fontSize);
                    LoginScreen.getInstance().start();
                } else {
                    if (AppContext.touchEnabled) {
                        if (MainMenuScreen.instance.getSelectedIndex()
                                == MainMenuScreen.instance.firstCommand) {
                            SettingsStore.write("true",
                                    "REQ_VK");
                            AccountStore.enabled = true;
                        } else {
                            SettingsStore.write("false",
                                    "REQ_VK");
                            AccountStore.enabled = false;
                        }
                    }
                    SettingsStore.write(viewType, "viewType");
                    SettingsStore.write(fontSize, "fontSize");
                    ThemeManager.applyTheme(viewType, fontSize);
                    HomeScreen.getInstance().show();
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
}

/*
 * Lets the user pick a view type, a font size and, on touch devices, the keyboard choice. start
 * builds both lists again on every visit, preselects entries from records "viewType", "fontSize"
 * and "REQ_VK", and adds them to the form. On accept, commandAction stores the selected indices as
 * strings, updates AppState.virtualKeyboardEnabled and applies the theme. When login is required
 * it then goes on to PasswordChangeScreen; otherwise it returns to SettingsMenu. The public static
 * viewType and fontSize hold the last accepted indices, defaulting to "0" and "1".
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * UiSettingsScreen lets the user choose the view type, the font size and the use of the virtual keyboard.
 *
 */
public class UiSettingsScreen extends AcceptForm implements CommandListener {

    /**
     * The instance.
     */
    public static UiSettingsScreen instance = null;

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
     * Returns the single instance of the UiSettingsScreen class.
     *
     * @return Returns the single instance of the UiSettingsScreen class.
     */
    public static UiSettingsScreen getInstance() {
        // The screen is created lazily, and every caller shares this one instance.
        if (instance == null) {
            instance = new UiSettingsScreen();
        }
        return instance;
    }

    /**
     * Creates the FontSize list.
     * @return the FontSize the created ChoiceList.
     */
    public ChoiceList createFontSizeList() {
        // A fresh list is built on every call, so repeated visits never pile up entries. Index 0
        // to 3 runs from size one to size four, and that index is the value that gets stored.
        fontSizeList = new ChoiceList("",
                Choice.POPUP, new String[]{},
                null, Navigator.choiceListStyle);
        fontSizeList.setLabel(LocaleManager.getBundle().fontSizeLabel);
        fontSizeList.append(LocaleManager.getBundle().sizeOneLabel,
                null, Navigator.fontSizeTinyStyle);
        fontSizeList.append(LocaleManager.getBundle().sizeTwoLabel,
                null, Navigator.fontSizeSmallStyle);
        fontSizeList.append(LocaleManager.getBundle().sizeThreeLabel,
                null, Navigator.fontSizeMediumStyle);
        fontSizeList.append(LocaleManager.getBundle().sizeFourLabel,
                null, Navigator.fontSizeLargeStyle);
        return fontSizeList;
    }

    /**
     * Creates the ViewType list.
     * @return the ViewType the created ChoiceList.
     */
    public ChoiceList createViewTypeList() {
        // Index 0 is the list view and index 1 the table view; the index is saved as the view
        // type.
        viewTypeList = new ChoiceList("",
                Choice.POPUP, new String[]{},
                null, Navigator.choiceListStyle);
        viewTypeList.setLabel(LocaleManager.getBundle().viewTypeLabel);
        viewTypeList.append(LocaleManager.getBundle().listViewLabel,
                null, Navigator.optionStyle);
        viewTypeList.append(LocaleManager.getBundle().tableViewLabel,
                null, Navigator.optionStyle);
        return viewTypeList;
    }

    /**
     * Initializes the settings screen and populates all the controls, labels etc.
     */
    public void start() {
        try {
            instance.prepare();
            Navigator.setCurrent(AppState.display, instance);

            onLoad();

            // Each create method already assigns its static field; these assignments store the
            // same object again.
            fontSizeList = createFontSizeList();
            viewTypeList = createViewTypeList();

            // These records hold the index strings written by commandAction, or "true"/"false" for
            // REQ_VK.
            viewTypeSetting = RecordStore.read("viewType");
            fontSizeSetting = RecordStore.read("fontSize");
            reqVkSetting = RecordStore.read("REQ_VK");

            if (viewTypeSetting == null) {
                // With no viewType record, only the font size is preselected, at index 2 (the
                // third size), and the view list keeps its default selection.
                fontSizeList.setSelectedIndex(2, true);
            } else {
                // A record "1" selects the table view. The font size is parsed from its own
                // record, so if that record is missing or not numeric, valueOf throws and the
                // catch below reports it.
                viewTypeList.setSelectedIndex(Integer.valueOf(viewTypeSetting).intValue(), true);
                fontSizeList.setSelectedIndex(Integer.valueOf(fontSizeSetting).intValue(), true);
            }

            instance.addItem(viewTypeList);
            instance.addItem(fontSizeList);

            // The keyboard choice is shown only on touch-enabled devices.
            if (AppContext.touchEnabled) {
                KeyboardChoiceList.refresh();

                // "true" selects row 0 and any other stored text selects row 1; with no record,
                // the refreshed list keeps its own default.
                if (reqVkSetting != null) {
                    if (reqVkSetting.equals("true")) {
                        KeyboardChoiceList.instance.setSelectedIndex(0, true);
                    } else {
                        KeyboardChoiceList.instance.setSelectedIndex(1, true);
                    }
                }
                KeyboardChoiceList.show(this);

            }

            setTitle(LocaleManager.getBundle().settingsMenu);
            // When login is required, only the accept item is offered; otherwise a back/accept
            // pair is added and SettingsMenu is recorded as the current screen.
            if (AppContext.isLoginRequired()) {
                addSingleCommand(acceptCommand);
            } else {
                addNavigation(AppState.okCommand, acceptCommand);
                AppState.currentScreen = SettingsMenu.getInstance();
            }

            setStatus(this.getTitle());
            setFullScreenMode(true);
        } catch (Exception ex) {
            // Any failure while building the screen, such as a bad stored index, is shown with its
            // message.
            AppState.showMessage(ex.getMessage(), this);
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
            if (command == acceptCommand) {
                // The indices are saved as strings; for example, the third font size becomes "2".
                viewType = String.valueOf(viewTypeList.getSelectedIndex());
                fontSize = String.valueOf(fontSizeList.getSelectedIndex());


                // Both branches write the same records and apply the theme the same way; they
                // differ only in the next screen.
                if (AppContext.isLoginRequired()) {
                    if (AppContext.touchEnabled) {
                        // The selection is compared with applicationKeyboardRow, while start maps
                        // a stored "true" to row 0.
                        if (KeyboardChoiceList.instance.getSelectedIndex()
                                == KeyboardChoiceList.instance.applicationKeyboardRow) {
                            RecordStore.write("true",
                                    "REQ_VK");
                            AppState.virtualKeyboardEnabled = true;
                        } else {
                            RecordStore.write("false",
                                    "REQ_VK");
                            AppState.virtualKeyboardEnabled = false;
                        }
                    }
                    RecordStore.write(viewType, "viewType");
                    RecordStore.write(fontSize, "fontSize");
                    // The theme is applied after the records are written, using the same index
                    // strings.
                    ThemeManager.applyTheme(viewType, fontSize);
                    // When login is required, accepting the settings leads straight into the
                    // password screen.
                    PasswordChangeScreen.getInstance().start();
                } else {
                    if (AppContext.touchEnabled) {
                        if (KeyboardChoiceList.instance.getSelectedIndex()
                                == KeyboardChoiceList.instance.applicationKeyboardRow) {
                            RecordStore.write("true",
                                    "REQ_VK");
                            AppState.virtualKeyboardEnabled = true;
                        } else {
                            RecordStore.write("false",
                                    "REQ_VK");
                            AppState.virtualKeyboardEnabled = false;
                        }
                    }
                    RecordStore.write(viewType, "viewType");
                    RecordStore.write(fontSize, "fontSize");
                    ThemeManager.applyTheme(viewType, fontSize);
                    SettingsMenu.getInstance().show();
                }

            }
        } catch (Exception ex) {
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
}

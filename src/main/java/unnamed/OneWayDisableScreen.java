/*
 * Builds a popup list of accounts for a one-way service disable request and sends "dis <type>
 * <name>" by SMS. prepare fills the list with a "none" entry, then caoRecords, then the record
 * list matching the static type, reversing each string when the language is 3, and preselects the
 * default account. show calls prepare and adds the commands; commandAction reverses the chosen
 * text back before sending. setType must run before show, since both the list contents and the
 * message depend on type.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Screen for selecting from available options.
 */
public class OneWayDisableScreen extends RequestForm implements CommandListener {

    public static OneWayDisableScreen instance = null;
    /**
     * Holds the chosen entry text between reading it and building the message.
     */
    private static String selectedName;
    private static String type;
    public static ChoiceList serviceList = new ChoiceList(LocaleManager.getBundle().serviceTypeLabel, Choice.POPUP, new String[]{}, null,
            Navigator.choiceStyle);
    private boolean hasSelection = false;
    /**
     * Scratch counter reused for each record list's size and finally for the total entry count.
     */
    private static int count;

    /**
     * Gets singleton instance.
     *
     * @return active instance
     */
    public static OneWayDisableScreen getInstance() {
        if (instance == null) {
            instance = new OneWayDisableScreen();
        }

        return instance;
    }

    /**
     * Prepares screen with current options.
     */
    public void prepare() {
        super.prepare();
        Navigator.setCurrent(AppState.display, instance);

        serviceList.removeAll();
        // Index 0 is always the none entry, so record entries start at index 1.
        serviceList.append(LocaleManager.getBundle().noneEntry, null, null);

        count = AppState.caoRecords.size();
        // Language 3 shows every entry reversed with Strings.reverse; commandAction reverses the
        // selection back before sending.
        if (LocaleManager.getLanguage() == 3) {
            for (int i = 0; i < count; i++) {
                serviceList.append(Strings.reverse((String) AppState.caoRecords.elementAt(i)), null, Navigator.entryStyle);
            }
            // Only one extra list is appended, for "trn", "spl" or "max"; any other type lists
            // only caoRecords.
            if ("trn".equals(getType())) {
                count = AppState.cao1Records.size();
                for (int i = 0; i < count; i++) {
                    serviceList.append(Strings.reverse((String) AppState.cao1Records.elementAt(i)), null, Navigator.entryStyle);
                }
            } else if ("spl".equals(getType())) {
                count = AppState.cao2Records.size();
                for (int i = 0; i < count; i++) {
                    serviceList.append(Strings.reverse((String) AppState.cao2Records.elementAt(i)), null, Navigator.entryStyle);
                }
            } else if ("max".equals(getType())) {
                count = AppState.cao3Records.size();
                for (int i = 0; i < count; i++) {
                    serviceList.append(Strings.reverse((String) AppState.cao3Records.elementAt(i)), null, Navigator.entryStyle);
                }
            }

        } else {
            for (int i = 0; i < count; i++) {
                serviceList.append((String) AppState.caoRecords.elementAt(i), null, Navigator.entryStyle);
            }

            if ("trn".equals(getType())) {
                count = AppState.cao1Records.size();
                for (int i = 0; i < count; i++) {
                    serviceList.append((String) AppState.cao1Records.elementAt(i), null, Navigator.entryStyle);
                }
            } else if ("spl".equals(getType())) {
                count = AppState.cao2Records.size();
                for (int i = 0; i < count; i++) {
                    serviceList.append((String) AppState.cao2Records.elementAt(i), null, Navigator.entryStyle);
                }
            } else if ("max".equals(getType())) {
                count = AppState.cao3Records.size();
                for (int i = 0; i < count; i++) {
                    serviceList.append((String) AppState.cao3Records.elementAt(i), null, Navigator.entryStyle);
                }

            }

        }

        addItem(serviceList);

        hasSelection = false;
        // Now covers the none entry plus every appended record.
        count = serviceList.size();
        // Any entry equal to AppState.defaultAccount is preselected; if there are several matches, the
        // last one wins.
        for (int i = 0; i < count; i++) {
            // Compares the displayed text, so with language 3 a match needs defaultAccount to
            // equal the reversed form; several matches leave the last one selected, and the
            // matched entry is rewritten with no image.
            if (serviceList.getItemText(i).equals(AppState.defaultAccount)) {
                serviceList.setSelectedIndex(i, true);
                serviceList.set(i, AppState.defaultAccount, null);
                hasSelection = true;
            }
        }

        if (!hasSelection) {
            // With no match, entry 0 is rewritten with its own text and no image, dropping any
            // image it had.
            serviceList.set(0, serviceList.getItemText(0), null);
        }
    }

    /**
     * Shows screen with selection commands.
     */
    public void show() {
        instance.prepare();

        addNavigation(AppState.okCommand, sendCommand);

        AppState.currentScreen = OneWayTypeMenu.getInstance();
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    /**
     * Handles command actions.
     *
     * @param c command to handle
     * @param s currently displayed screen
     */
    public void commandAction(Command c, Displayable s) {
        // The base handler runs outside the try, so its exceptions are not caught here.
        super.commandAction(c, s);
        try {
            if (c == sendCommand) {

                // If the none entry is chosen, its text is what gets sent.
                selectedName = serviceList.getItemText(serviceList.getSelectedIndex());
                if (LocaleManager.getLanguage() == 3) {
                    selectedName = Strings.reverse(selectedName);
                }
                clearForm();
                // E.g. type "trn" and entry "1234" give "dis trn 1234", then the one-way services
                // menu is the return screen.
                new SmsSender("dis " + type + " " + selectedName, OneWayServicesMenu.getInstance(),
                        null, this);
            }
        } catch (Exception ex) {
            AppState.showMessage(ex.getMessage(), this);
        }
    }

    /**
     * Called during screen reset.
     */
    public void onReset() {
        super.onReset();
        setTitle(LocaleManager.getString("dis"));
    }

    /**
     * Gets current type.
     *
     * @return current type
     */
    public static String getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param aType type to set
     */
    public static void setType(String aType) {
        type = aType;
    }
}

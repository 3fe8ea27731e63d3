/*
 * Lets a tester pick the SMS server number, port, bank and encryption flag, then, after
 * confirmation, stores them and wipes the application's stored data. show rebuilds all five input
 * items each time; commandAction on acceptCommand checks that exactly one of the server picker and
 * manual number field is filled and opens the confirm screen with this form as listener. onConfirm
 * writes the "ssn", "pn", "enc" and "bb" records, clears the other record stores and in-memory
 * lists, then resets the app controller; onCancel shows the form again.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class TestSettingsScreen extends AcceptForm implements ConfirmListener, CommandListener {

    /**
     * Index 0 is a placeholder meaning no server picked, index 1 uses the selected bank's own
     * server, and higher indices hold fixed numbers.
     */
    ChoiceList serverChoice;    // Server number selection
    ValueField serverNumber;    // Manual server number entry
    ChoiceList portChoice;      // Port selection
    ChoiceList bankChoice;      // Bank selection
    ChoiceList encryptionChoice; // Encryption toggle
    public static TestSettingsScreen instance = null;

    public TestSettingsScreen() {
    }

    public static TestSettingsScreen getInstance() {
        if (instance == null) {
            instance = new TestSettingsScreen();
        }

        return instance;
    }

    public void show() {
        instance.prepare();
        Navigator.setCurrent(AppState.display, instance);
        instance.setTitle(LocaleManager.getBundle().testSettingsLabel);

        // New items are built on every show, so earlier choices are not kept when the form
        // reopens.
        serverChoice = new ChoiceList("SMS Server No:", Choice.POPUP,
                new String[]{"-------------", "selected bank server", "9120000000", "9120000001", "9120000002"}, null, Navigator.choiceStyle);
        instance.addItem(serverChoice);

        serverNumber = new ValueField("SMS Server No:", "", 10, TextField.NUMERIC, Navigator.fieldStyle);
        instance.addItem(serverNumber);

        portChoice = new ChoiceList("Port No:", Choice.POPUP,
                new String[]{"test port", "selected bank port"}, null, Navigator.choiceStyle);
        instance.addItem(portChoice);
        bankChoice = new ChoiceList("Bank:", Choice.POPUP, new String[]{"BMI", "BSI", "DAY", "AYANDEH", "BTS", "BIM"},
                null, Navigator.choiceStyle);
        instance.addItem(bankChoice);

        encryptionChoice = new ChoiceList("Encryption:", Choice.POPUP,
                new String[]{"yes", "no"}, null, Navigator.choiceStyle);
        instance.addItem(encryptionChoice);

        addNavigation(AppState.okCommand, acceptCommand);
        AppState.currentScreen = SettingsMenu.getInstance();
        setStatus(getTitle());
        setFullScreenMode(true);
    }

    public void commandAction(Command c, Displayable s) {
        try {
            super.commandAction(c, s);

            if (c == acceptCommand) {

                // Checked in order: neither given, both given, then a manual entry that is not all
                // digits or longer than 10; e.g. picker at 0 with "912" typed passes on to
                // confirmation.
                if (serverChoice.getSelectedIndex() == 0 && serverNumber.getString().length() == 0) {
                    AppState.showMessage("Please enter or select sms server number", this);
                } else if (serverChoice.getSelectedIndex() != 0 && serverNumber.getString().length() != 0) {
                    AppState.showMessage("please fill only one of the sms server number fields", this);
                } else if (serverNumber.getString().length() != 0
                        && (!Strings.isDigits(serverNumber.getString()) || !(serverNumber.getString().length() <= 10))) {
                    AppState.showMessage("sms server number is at most 10 digit number.", this);
                } else {
                    // Nothing is stored yet; saving waits for onConfirm.
                    ConfirmScreen.getInstance().showMessage("confirm", "This operation reset all data stored in application.\n are you sure?", this);
                    AppState.currentScreen = SettingsMenu.getInstance();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppState.showMessage(e.getMessage(), this);
        }
    }

    public void onConfirm() {
        try {
            // Both start empty, so a bank index outside 0 to 5 leaves an empty string that is
            // still stored.
            String sn = "";
            String pn = "";
            // Picker index 1 maps the bank index to its server number; indices 2 and above prefix
            // "+98" to the picked item text; index 0 prefixes "+98" to the typed number.
            if (serverChoice.getSelectedIndex() != 0) {
                if (serverChoice.getSelectedIndex() == 1) {
                    switch (bankChoice.getSelectedIndex()) {
                        case 0:
                            sn = "+98200044";
                            break;
                        case 1:
                            sn = "+98200040";
                            break;
                        case 2:
                            sn = "+98200043";
                            break;
                        case 3:
                            sn = "+98200042";
                            break;
                        case 4:
                            sn = "+98200046";
                            break;
                        case 5:
                            sn = "+98200041";
                            break;
                        default:
                            break;
                    }
                } else {
                    sn = "+98" + serverChoice.getItemText(serverChoice.getSelectedIndex());
                }
            } else {
                sn = "+98" + serverNumber.getString();
            }

            AppState.clearSsn();
            RecordStore.addRecord(sn, "ssn");

            // Port index 0 always stores the test port value; otherwise the value follows the bank
            // index in the same order as the server numbers.
            if (portChoice.getSelectedIndex() == 0) {
                pn = "7777";
            } else {
                switch (bankChoice.getSelectedIndex()) {
                    case 0:
                        pn = "7442";
                        break;
                    case 1:
                        pn = "7331";
                        break;
                    case 2:
                        pn = "7775";
                        break;
                    case 3:
                        pn = "7886";
                        break;
                    case 4:
                        pn = "7553";
                        break;
                    case 5:
                        pn = "7664";
                        break;
                    default:
                        break;
                }
            }

            RecordStore.addRecord(pn, "pn");

            // Choice "yes" at index 0 stores "0" and "no" stores "1".
            if (encryptionChoice.getSelectedIndex() == 0) {
                RecordStore.addRecord("0", "enc");
            } else {
                RecordStore.addRecord("1", "enc");
            }

            // The bank is stored by its display text, not its index.
            RecordStore.addRecord(bankChoice.getItemText(bankChoice.getSelectedIndex()), "bb");

            RecordStore.clear("ca");
            RecordStore.clear("cac");
            RecordStore.clear("cao");

            RecordStore.clear("cao1");
            RecordStore.clear("cao2");
            RecordStore.clear("cao3");
            RecordStore.clear("caco");

            RecordStore.clear("bpcm");
            RecordStore.clear("ftm");

            RecordStore.clear("da");
            RecordStore.clear("sb");
            RecordStore.clear("sbn");

            RecordStore.clear("cacc");
            RecordStore.clear("crd");
            RecordStore.clear("acd");
            RecordStore.clear("ibd");
            RecordStore.clear("lod");

            // The in-memory copies are emptied as well, so lists built later, such as the account
            // list on the disable screen, show no entries from before the reset.
            AppState.accountNumbers.removeAllElements();
            AppState.accountCodes.removeAllElements();
            AppState.caoRecords.removeAllElements();

            AppState.cao1Records.removeAllElements();
            AppState.cao2Records.removeAllElements();
            AppState.cao3Records.removeAllElements();
            AppState.cacoRecords.removeAllElements();
            AppState.crdRecords.removeAllElements();
            AppState.acdRecords.removeAllElements();
            AppState.ibdRecords.removeAllElements();
            AppState.lodRecords.removeAllElements();

            // Runs last, only after every record and list has been cleared.
            AppState.appController.reset();

        } catch (Exception e) {

            // A failure only prints its message and stops the sequence, so records written before
            // it stay while the later steps are skipped.
            System.out.println(e.getMessage());
        }
    }

    public void onCancel() {
        // Declining goes through show, which rebuilds the items and so resets every choice.
        instance.show();
    }

    public void onReset() {
        super.onReset();
    }
}

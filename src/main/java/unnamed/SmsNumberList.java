/*
 * Shows the stored SMS server numbers as one shared full-screen list and deletes a chosen number
 * after confirmation. show reads every "ssn" record and drops its three-character prefix for
 * display. commandAction takes the selected row and asks ConfirmScreen, which calls back onConfirm
 * or onCancel on this list. onConfirm removes the record and rebuilds the list with show; onCancel
 * only rebuilds it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStoreException;

public class SmsNumberList extends ListScreen implements ConfirmListener, Showable, CommandListener
{
  public SmsNumberList()
  {
    super(null, List.IMPLICIT, Navigator.emptyItems);
    setCommandListener(this);

    onReset();
  }

  public static SmsNumberList getInstance() {
    if (instance == null) {
      instance = new SmsNumberList();
    }

    return instance;
  }

  /**
   * Rebuilds the list from the "ssn" records; delete is removed first and added back when there
   * are numbers to delete.
   */
  public void show() {
    instance.deleteAll();
    removeCommand(deleteCommand);
    ScreenHelper.releaseScreen(this);

    instance.append(LocaleManager.getBundle().smsServerNumbersLabel, null, Navigator.headerStyle);
    try
    {
      this.numbers = RecordStore.getAll("ssn");

      ScreenHelper.theme = ThemeManager.loadStyledItem("smsServerNoList", false);
      numberCount = this.numbers.size();
      // Stored numbers carry a three-character country prefix that is not shown.
      if (LocaleManager.getLanguage() == 3) {
        for (int i = 0; i < numberCount; i++) {
          instance.append(Strings.reverse(((String)this.numbers.elementAt(i)).substring(3)), null);

          // i + 1 skips the header at row 0.
          DisplayHelper.setStyleAt(this, i + 1, ScreenHelper.theme);
        }
      } else {
        for (int i = 0; i < numberCount; i++) {
          instance.append(((String)this.numbers.elementAt(i)).substring(3), null);

          DisplayHelper.setStyleAt(this, i + 1, ScreenHelper.theme);
        }
      }
      if (numberCount > 0)
        addCommand(deleteCommand);
    }
    catch (Exception e) {
      // A record store failure is shown as a message, and the back row is still appended below it.
      AppState.showMessage(e.getMessage(), this);
    }

    instance.append(LocaleManager.getBundle().backLabel, null, Navigator.footerStyle);

    instance.setCommandListener(this);
    AppState.currentScreen = SettingsMenu.getInstance();
    Navigator.setCurrent(AppState.display, instance);
    setFullScreenMode(true);
  }

  public void commandAction(Command command, Displayable displayable) {
    AppState.startTime = System.currentTimeMillis();
    if (displayable == AppState.alertScreen) {
      Navigator.setCurrent(AppState.display, this);
    } else {
      AppState.handleCommand(command, displayable);
      if (command == deleteCommand)
      {
        // Delete on the back row, the last one, does nothing.
        if (getSelectedIndex() == size() - 1) {
          return;
        }
        // For language 3 the rows were appended reversed, so reversing again gives the stored
        // digits without their prefix.
        if (LocaleManager.getLanguage() == 3)
          this.selectedNumber = Strings.reverse(((ListScreen)displayable).getItemText(getSelectedIndex()));
        else
          this.selectedNumber = ((ListScreen)displayable).getItemText(getSelectedIndex());

        this.selectedIndex = ((ListScreen)displayable).getSelectedIndex();
        ConfirmScreen.getInstance().showMessage(LocaleManager.getBundle().deleteConfirmLabel, LocaleManager.getBundle().removeNumberConfirm(this.selectedNumber), this);
      }
      else if (command == ListScreen.selectCommand) {
        // Select on the header does nothing and select on the back row returns to settings; number
        // rows have no select action.
        int i = ((ListScreen)displayable).getSelectedIndex();
        if (i == 0) {
          return;
        }
        if (i == ((ListScreen)displayable).size() - 1)
          SettingsMenu.instance.show();
      }
      else
      {
        // Any other command also returns to the settings menu.
        SettingsMenu.instance.show();
      }
    }
  }

  public void onConfirm() {
    try {
      // Prefixing "+98", three characters, gives back the stored form of the number, the same
      // three characters show strips.
      RecordStore.remove("+98" + this.selectedNumber, "ssn");
      // A 10-digit number is 13 characters with the prefix, so it is removed from ssnRecords13;
      // any other length is removed from ssnRecords. For example, "1234567890" removes
      // "+981234567890" from ssnRecords13.
      if (this.selectedNumber.length() == 10)
        AppState.ssnRecords13.removeElement("+98" + this.selectedNumber);
      else {
        AppState.ssnRecords.removeElement("+98" + this.selectedNumber);
      }
      instance.delete(this.selectedIndex);
      this.numbers.removeElement(this.selectedNumber);
      if ((this.numbers.isEmpty()) || 
        (this.numbers.size() == 0)) {
        instance.removeCommand(deleteCommand);
      }
      show();
    } catch (RecordStoreException e) {
      AppState.showMessage(e.getMessage(), this);
    }
  }

  public void onCancel()
  {
    show();
  }

  public void onReset()
  {
    setTitle(LocaleManager.getBundle().smsServerNumbersLabel);
    // deleteCommand is static and is recreated on each reset so that its label follows the current
    // locale.
    deleteCommand = new Command(LocaleManager.getBundle().deletePrefix, Command.ITEM, 1);
  }

  public static SmsNumberList instance = null;

  private static Command deleteCommand = null;
  private String selectedNumber;
  private Vector numbers;
  private int selectedIndex;
  /**
   * Static, so it keeps the count from the most recent show.
   */
  private static int numberCount;
}

/*
 * Builds the accounts menu as one shared full-screen list and routes each row selection to the
 * matching screen or SMS request. getInstance creates the list once, while show clears and refills
 * it on every call, so the rows follow the current online state. commandAction stores the selected
 * row in the static selectedIndex. Before dispatching on it, commandAction may instead show a
 * notice when online activation is missing or no account number is stored. Row positions come from
 * the append order in show, and the switch depends on them.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class AccountsMenu extends ListScreen implements Showable, CommandListener
{
  public AccountsMenu()
  {
    super(null, List.IMPLICIT, Navigator.emptyItems);
    setCommandListener(this);

    onReset();
  }

  public static AccountsMenu getInstance() {
    if (instance == null) {
      instance = new AccountsMenu();
    }

    return instance;
  }

  public void show() {
    // Rows are rebuilt from scratch on each call: row 0 is the header and rows 1 to 6 are the
    // entries common to both modes.
    instance.deleteAll();
    ScreenHelper.releaseScreen(this);

    instance.append(LocaleManager.getBundle().accountsMenu, null, Navigator.headerStyle);

    instance.append(LocaleManager.getString("lif"), null);

    instance.append(LocaleManager.getString("new"), null);

    instance.append(LocaleManager.getString("rmv"), null);

    instance.append(LocaleManager.getString("rep"), null);

    instance.append(LocaleManager.getString("def"), null);

    instance.append(LocaleManager.getBundle().ibanCodeLabel, null);

    // Rows 7 and 8 are added only offline, which moves the back row from 7 to 9; cases 7, 8 and 9
    // in commandAction depend on this.
    if (!AppContext.isOnline()) {
      instance.append(LocaleManager.getString("gap"), null);

      instance.append(LocaleManager.getString("pin"), null);
    }

    ScreenHelper.theme = ThemeManager.loadStyledItem("accountsList", true);

    // Styling starts at 1 so the header keeps its style, and it runs before the back row is
    // appended so the footer keeps its own style.
    for (int i = 1; i < size(); i++)
      DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);

    instance.append(LocaleManager.getBundle().backLabel, null, Navigator.footerStyle);

    instance.setCommandListener(this);
    Navigator.setCurrent(AppState.display, instance);

    setFullScreenMode(true);
  }

  public void commandAction(Command command, Displayable displayable) {
    AppState.startTime = System.currentTimeMillis();
    // Dismissing the shared alert returns to this menu and handles no command.
    if (displayable == AppState.alertScreen)
    {
      Navigator.setCurrent(AppState.display, this);
    } else {
      AppState.handleCommand(command, displayable);
      try {
        selectedIndex = ((ListScreen)displayable).getSelectedIndex();

        // The select action arrives as selectCommand here, and the selected index picks the entry.
        if (command == ListScreen.selectCommand) {
          // Online, every row except 3, 5, 6 and 7 needs the "dpf" record to equal "1". For
          // example, row 2 online with "dpf" absent shows the activation notice. RequestForm
          // stores "0" under "dpf" when the token reports deactivation.
          if ((AppContext.isOnline()) && (selectedIndex != 7) && (selectedIndex != 6) && (selectedIndex != 5) && (selectedIndex != 3) && (!"1".equals(RecordStore.get("dpf"))))
          {
            AppState.currentScreen = instance;
            MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().activationRequiredNotice);
          }
          else if ((AppState.accountNumbers.isEmpty()) && ((selectedIndex == 3) || (selectedIndex == 5) || (selectedIndex == 8))) {
            AppState.currentScreen = instance;

            MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().noAccountRegisteredShortText);
          } else
          {
            switch (selectedIndex)
            {
            // Online, row 1 opens the inquiry screen in "lif" mode; offline it sends "lif" by SMS
            // instead.
            case 1:
              if (AppContext.isOnline()) {
                InfoInquiryScreen.mode = "lif";
                InfoInquiryScreen.getInstance().show();
                break;
              }
              new SmsSender("lif", this, null, null);
              break;
            case 2:
              AccountRequestScreen.mode = "new";
              AccountRequestScreen.getInstance().show();
              break;
            case 3:
              AccountRequestScreen.mode = "rmv";
              AccountRequestScreen.getInstance().show();
              break;
            case 4:
              AccountRequestScreen.mode = "rep";
              AccountRequestScreen.getInstance().show();
              break;
            case 5:
              AccountRequestScreen.mode = "def";
              AccountRequestScreen.getInstance().show();
              break;
            case 6:
              IbanCodeScreen.getInstance().show();
              break;
            case 7:
              // Online the two offline rows are not shown, so row 7 is the back row.
              if (AppContext.isOnline()) {
                MainMenu.instance.show();
                break;
              }
              GetAccountPinScreen.mode = "gap";
              GetAccountPinScreen.getInstance().show();
              break;
            // Row 8 exists only offline, where row 9 is the back row.
            case 8:
              AccountRequestScreen.mode = "pin";
              AccountRequestScreen.getInstance().show();
              break;
            case 9:
              MainMenu.instance.show();
              break;
            default:
              break;
            }
          }
        }
      } catch (Exception e) {
        AppState.alertScreen.setMessage(e.getMessage());
        TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
      }
    }
  }

  /**
   * Called from the constructor and on reset, so the title follows the current locale bundle.
   */
  public void onReset()
  {
    setTitle(LocaleManager.getBundle().accountsMenu);
  }

  public static AccountsMenu instance = null;
  /**
   * Static like instance, so it is shared by the single menu object.
   */
  private static int selectedIndex;
}

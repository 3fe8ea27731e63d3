package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class ServiceMenu extends ListScreen implements TickListener, CommandListener
{
  public ServiceMenu()
  {
    super(null, 3, DisplayManager.emptyItems);
    setCommandListener(this);

    onReset();
  }

  public static ServiceMenu getInstance() {
    if (instance == null) {
      instance = new ServiceMenu();
    }

    return instance;
  }

  /**
   * The list is rebuilt from scratch each time, so the item positions below must match the switch
   * in commandAction.
   */
  public void onTick() {
    instance.deleteAll();
    ScreenHelper.releaseScreen(this);

    instance.appendStyled(Strings.getBundle().accountsMenu, null, DisplayManager.headerStyle);

    instance.append(Strings.getString("lif"), (Image) null);

    instance.append(Strings.getString("new"), (Image) null);

    instance.append(Strings.getString("rmv"), (Image) null);

    instance.append(Strings.getString("rep"), (Image) null);

    instance.append(Strings.getString("def"), (Image) null);

    instance.append(Strings.getBundle().ibanCodeLabel, (Image) null);

    // The last two items appear only offline, so indices 7 and 8 exist only then.
    if (!AppContext.isOnline()) {
      instance.append(Strings.getString("gap"), (Image) null);

      instance.append(Strings.getString("pin"), (Image) null);
    }

    ScreenHelper.theme = ThemeManager.loadStyledItem("accountsList", true);

    // Index 0 is the header and is skipped; the footer is added after styling.
    for (int i = 1; i < size(); i++)
      DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);

    instance.appendStyled(Strings.getBundle().backLabel, null, DisplayManager.footerStyle);

    instance.setCommandListener(this);
    DisplayManager.setCurrent(AccountStore.display, instance);

    setFullScreenMode(true);
  }

  public void commandAction(Command command, Displayable displayable) {
    AccountStore.startTime = System.currentTimeMillis();
    if (displayable == AccountStore.alertScreen)
    {
      DisplayManager.setCurrent(AccountStore.display, this);
    } else {
      AccountStore.handleCommand(command, displayable);
      try {
        selectedIndex = ((ListScreen)displayable).getSelectedIndex();

        // The select action arrives as backCommand here, and the selected index picks the entry.
        if (command == ListScreen.backCommand) {
          // Online, only entries 3, 5, 6 and 7 work until the "dpf" record is "1"; the others show
          // the activation notice.
          if ((AppContext.isOnline()) && (selectedIndex != 7) && (selectedIndex != 6) && (selectedIndex != 5) && (selectedIndex != 3) && (!"1".equals(RecordStore.get("dpf"))))
          {
            AccountStore.currentScreen = instance;
            MessageScreen2.getInstance().showContent(Strings.getBundle().activationRequiredNotice);
          }
          else if ((AccountStore.caKeys.isEmpty()) && ((selectedIndex == 3) || (selectedIndex == 5) || (selectedIndex == 8))) {
            AccountStore.currentScreen = instance;

            MessageScreen2.getInstance().showContent(Strings.getBundle().noAccountRegisteredShortText);
          } else
          {
            switch (selectedIndex)
            {
            // Online goes through the service screen, offline sends an SMS.
            case 1:
              if (AppContext.isOnline()) {
                ActionScreen2.mode = "lif";
                ActionScreen2.getInstance().present();
                break;
              }
              new SmsSender("lif", this, null, null);
              break;
            case 2:
              ActionScreen.mode = "new";
              ActionScreen.getInstance().show();
              break;
            case 3:
              ActionScreen.mode = "rmv";
              ActionScreen.getInstance().show();
              break;
            case 4:
              ActionScreen.mode = "rep";
              ActionScreen.getInstance().show();
              break;
            case 5:
              ActionScreen.mode = "def";
              ActionScreen.getInstance().show();
              break;
            case 6:
              BillPaymentScreen.getInstance().initScreen();
              break;
            case 7:
              GapScreen.mode = "gap";
              GapScreen.getInstance().show();
              break;
            case 8:
              ActionScreen.mode = "pin";
              ActionScreen.getInstance().show();
              break;
            // Index 9 is reached only by the footer item when both offline items are shown.
            case 9:
              ServiceDetails.instance.onTick();
              break;
            default:
              break;
            }
          }
        }
      } catch (Exception e) {
        AccountStore.alertScreen.setMessage(e.getMessage());
        TimedAlert.showAlert(AccountStore.display, AccountStore.alertScreen, this);
      }
    }
  }

  public void onReset()
  {
    setTitle(Strings.getBundle().accountsMenu);
  }

  public static ServiceMenu instance = null;
  private static int selectedIndex;
}

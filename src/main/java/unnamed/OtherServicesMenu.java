/*
 * Builds the other-services menu as one shared full-screen list whose rows depend on
 * AppConfig.binCode, and dispatches selections to SMS requests or other screens. show computes row
 * positions with initIndexes and then appends rows in the same order, so the two must change
 * together. commandAction compares the selected row with those stored positions instead of fixed
 * numbers, which lets one handler serve every row layout.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OtherServicesMenu extends ListScreen implements Showable, CommandListener
{
  private int sciIndex;
  private int scdIndex;
  private int curIndex;
  private int vrsIndex;
  private int buzIndex;
  private int mtnIndex;
  private int backIndex;

  /**
   * These positions must match the order in which show appends items; -1 marks an entry that is
   * not shown.
   */
  private void initIndexes()
  {
    // These three binCode values get every row except mtn: sci 1, scd 2, cur 3, vrs 4, buz 5, back
    // 6.
    if (("BSI".equals(AppConfig.binCode)) || ("DAY".equals(AppConfig.binCode)) || ("AYANDEH".equals(AppConfig.binCode)))
    {
      this.sciIndex = 1;
      this.scdIndex = 2;
      this.curIndex = 3;
      this.vrsIndex = 4;
      this.buzIndex = 5;
      this.mtnIndex = -1;
      this.backIndex = 6;
    }
    else if ("BMI".equals(AppConfig.binCode))
    {
      this.sciIndex = 1;
      this.scdIndex = 2;

      this.curIndex = -1;
      this.vrsIndex = 3;
      this.buzIndex = 4;
      this.mtnIndex = -1;
      this.backIndex = 5;
    }
    else
    {
      this.sciIndex = -1;
      this.scdIndex = -1;

      this.curIndex = 1;
      this.vrsIndex = 2;
      this.buzIndex = 3;

      this.mtnIndex = -1;
      this.backIndex = 4;
    }
  }

  public OtherServicesMenu()
  {
    super(null, List.IMPLICIT, Navigator.emptyItems);
    setCommandListener(this);

    onReset();
  }

  public static OtherServicesMenu getInstance() {
    if (instance == null) {
      instance = new OtherServicesMenu();
    }

    return instance;
  }

  public void show() {
    instance.deleteAll();
    ScreenHelper.releaseScreen(this);

    // Positions are recomputed on every show, so a changed binCode takes effect on the next
    // display.
    instance.initIndexes();

    instance.append(LocaleManager.getBundle().otherServicesMenu, null, Navigator.headerStyle);

    // These are the four binCode values of initIndexes' first two branches; the sci and scd rows
    // appear only for them.
    if (("BSI".equals(AppConfig.binCode)) || ("BMI".equals(AppConfig.binCode)) || ("DAY".equals(AppConfig.binCode)) || ("AYANDEH".equals(AppConfig.binCode)))
    {
      instance.append(LocaleManager.getString("sci"), null);
    }

    if (("BSI".equals(AppConfig.binCode)) || ("BMI".equals(AppConfig.binCode)) || ("DAY".equals(AppConfig.binCode)) || ("AYANDEH".equals(AppConfig.binCode)))
    {
      instance.append(LocaleManager.getString("scd"), null);
    }

    // cur is left out only for BMI, matching curIndex -1 there.
    if (!"BMI".equals(AppConfig.binCode)) {
      instance.append(LocaleManager.getString("cur"), null);
    }

    // No mtn row is appended, in line with mtnIndex being -1 in every branch of initIndexes.
    instance.append(LocaleManager.getBundle().versionCheckLabel, null);

    instance.append(LocaleManager.getString("buz"), null);

    ScreenHelper.theme = ThemeManager.loadStyledItem("extraServicesList", true);

    // Styling runs from row 1 to the last service row, before the back row is appended with the
    // footer style.
    for (int i = 1; i < size(); i++) {
      DisplayHelper.setStyleAt(this, i, ScreenHelper.theme);
    }

    instance.append(LocaleManager.getBundle().backLabel, null, Navigator.footerStyle);

    instance.setCommandListener(this);
    Navigator.setCurrent(AppState.display, instance);

    setFullScreenMode(true);
  }

  public void commandAction(Command command, Displayable displayable) {
    AppState.startTime = System.currentTimeMillis();
    if (displayable == AppState.alertScreen) {
      Navigator.setCurrent(AppState.display, this);
      return;
    }
    AppState.handleCommand(command, displayable);
    try
    {
      this.selectedIndex = ((ListScreen)displayable).getSelectedIndex();

      if (command == ListScreen.selectCommand)
      {
        // Row 0 is the header and is skipped; the chain then tests the stored positions in a fixed
        // order.
        if (this.selectedIndex != 0)
          if (this.selectedIndex == this.sciIndex)
            new SmsSender("sci", this, null, null);
          else if (this.selectedIndex == this.scdIndex) {
            SimChargeScreen.flowType = "scd";
            SimChargeScreen.getInstance().show();
          } else if (this.selectedIndex == this.curIndex) {
            InfoInquiryScreen.mode = "cur";
            InfoInquiryScreen.getInstance().show();
          } else if (this.selectedIndex == this.vrsIndex)
            new SmsSender("vrs 3.0", this, null, null);
          else if (this.selectedIndex == this.buzIndex)
            new SmsSender("buz", this, null, null);
          else if (this.selectedIndex == this.mtnIndex)
            if (AppState.accountNumbers.isEmpty()) {
              AppState.currentScreen = instance;
              MessageViewScreen.getInstance().showContent(LocaleManager.getBundle().noAccountRegisteredShortText);
            } else {
              CardTransferScreen.getInstance().setTitle(LocaleManager.getString("mtn"));
              CardTransferScreen.type = "mtn";
              AppState.currentScreen = this;
              CardTransferScreen.getInstance().show();
            }
          else if (this.selectedIndex == this.backIndex) {
            MainMenu.instance.show();
          }
      }
    }
    catch (Exception e) {
      // Any failure, including a displayable that is not a ListScreen, is shown as a timed alert
      // over this menu.
      AppState.alertScreen.setMessage(e.getMessage());
      TimedAlert.showAlert(AppState.display, AppState.alertScreen, this);
    }
  }

  public void onReset() {
    setTitle(LocaleManager.getBundle().otherServicesMenu);
  }

  public static OtherServicesMenu instance = null;
  private int selectedIndex;
}

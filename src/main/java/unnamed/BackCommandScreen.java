package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * A keyboard form whose back command is relabelled with the OK text on every reset.
 */
public abstract class BackCommandScreen extends KeyboardForm implements CommandListener
{
  protected Command backCommand;

  public void commandAction(Command command, Displayable displayable)
  {
    super.commandAction(command, displayable);
  }

  public void closeSubmenu() {
    super.closeSubmenu();
  }

  public void onReset() {
    super.onReset();

    // The command is recreated so a language change takes effect.
    this.backCommand = new Command(LocaleManager.getBundle().okLabel, 4, 1);
  }
}

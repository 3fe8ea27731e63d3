/*
 * Gives keyboard forms an acceptCommand of type OK, rebuilt from the current locale bundle after
 * each parent onReset; command handling and clearing pass straight to KeyboardForm.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * A keyboard form whose acting command, acceptCommand, is labelled OK.
 */
public abstract class AcceptForm extends KeyboardForm implements CommandListener
{
  protected Command acceptCommand;

  public void commandAction(Command command, Displayable displayable)
  {
    super.commandAction(command, displayable);
  }

  public void clearForm() {
    super.clearForm();
  }

  public void onReset() {
    super.onReset();

    this.acceptCommand = new Command(LocaleManager.getBundle().okLabel, Command.OK, 1);
  }
}

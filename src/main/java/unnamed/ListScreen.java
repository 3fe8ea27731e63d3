/*
 * Shows a full-screen choice list: a ChoiceList built from strings and images or from ListItems
 * becomes the form's base panel, and the other methods read, add and remove its elements. The
 * screen's item command follows whether the list is empty: it is attached when the first element
 * arrives and detached when the list becomes empty. Implicit lists use the shared select command
 * and other types use the list's own default command. Removing the select command through
 * removeCommand moves an implicit list to the default command as well.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class ListScreen extends BaseForm {
    /**
     * Shared across screens; a constructor replaces it when the localized label has another text.
     */
    public static Command selectCommand = new Command(LocaleResources.getString(17), Command.ITEM, 3);
    protected int listType;
    protected ChoiceList list;
    /**
     * Starts as the shared select command and is set to null once that command is removed from
     * this screen.
     */
    private Command command = selectCommand;

    public ListScreen(String title, int listType, Style theme) {
        this(title, listType, new String[0], new Image[0], theme);
    }

    public ListScreen(String title, int listType, String[] strElements, Image[] imgElements, Style theme) {
        this(title, listType, ChoiceList.createItems(strElements, imgElements, listType, theme), theme);
    }

    public ListScreen(String title, int listType, ListItem[] initialElements, Style theme) {
        super(title, theme, false);
        // Only exclusive, multiple and implicit lists are accepted; any other type, such as
        // Choice.POPUP, throws IllegalArgumentException.
        if (listType == Choice.EXCLUSIVE || listType == Choice.MULTIPLE || listType == Choice.IMPLICIT) {
            this.listType = listType;
            String text = LocaleResources.getString(17);
            if (!text.equals(selectCommand.getLabel())) {
                selectCommand = new Command(text, Command.ITEM, 3);
                // Only this screen takes the new command; screens built earlier keep the command
                // object they already hold.
                this.command = selectCommand;
            }
            this.list = new ChoiceList(null, this.listType, initialElements, theme, true);
            this.list.autoSelect = true;
            this.list.owner = this;
            this.list.expanded = true;
            this.basePanel = this.list;
            return;
        }
        throw new IllegalArgumentException();
    }

    public int getSelectedIndex() {
        return this.list.getSelectedIndex();
    }

    public String getItemText(int index) {
        return getItem(index).getText();
    }

    public ListItem getItem(int index) {
        return (ListItem) this.list.get(index);
    }

    public int append(String text, Image image) {
        return append(text, image, null);
    }

    public int append(String text, Image image, Style theme) {
        return append(new ListItem(text, image, this.listType, theme));
    }

    public int append(ListItem element) {
        int position = this.list.add(element);
        // Commands are attached only when the returned position is 0, so later appends do not
        // attach them again.
        if (position == 0) {
            // Type 3 lists use the select command unless it was removed; other types use the list's
            // default command.
            if (this.listType != Choice.IMPLICIT || this.command == null) {
                attach(this.list.defaultCommand, this.list);
            } else {
                addCommand(this.command);
            }
        }
        return position;
    }

    public void delete(int position) {
        this.list.remove(position);
        // Commands are detached once the last element is removed.
        if (this.list.size() == 0) {
            if (this.listType != Choice.IMPLICIT || this.command == null) {
                detach(this.list);
            } else {
                super.removeCommand(this.command);
            }
        }
    }

    /**
     * Unlike delete, this detaches without checking the size, so it also runs when the list was
     * already empty.
     */
    public void deleteAll() {
        this.list.removeAll();
        if (this.listType != Choice.IMPLICIT || this.command == null) {
            detach(this.list);
        } else {
            super.removeCommand(this.command);
        }
    }

    public int size() {
        return this.list.size();
    }

    protected String getTypeName() {
        return "list";
    }

    /**
     * With the field cleared, later appends and deletes treat an implicit list like the other
     * types and attach or detach the list's default command.
     */
    public void removeCommand(Command c) {
        if (c == this.command) {
            this.command = null;
        }
        super.removeCommand(c);
    }
}

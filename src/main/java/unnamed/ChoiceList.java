package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Choice group of ListItems: 1 exclusive, 2 multiple, 3 implicit (a menu: the selection follows
 * the focus, and choosing an entry sends the select command to the screen's listener), 4 popup
 * (only the selected entry is shown until FIRE or a tap opens the list). Every selection change is
 * reported through notifyStateChanged.
 */
public class ChoiceList extends ItemContainer {
    protected int choiceType;
    // An open popup.
    public boolean expanded;

    public ChoiceList() {
        // An empty popup with no label; entries come later through append or add.
        this(null, Choice.POPUP, new String[0], null, null);
    }

    public ChoiceList(String label, int choiceType, String[] items, Image[] images, Style style) {
        // Each text becomes a ListItem of this choice type. A non-null images array needs at least
        // as many entries as texts.
        this(label, choiceType, createItems(items, images, choiceType, style), style, false);
    }

    public ChoiceList(String label, int choiceType, ListItem[] items, Style style, boolean allowImplicit) {
        super(false, style);
        this.choiceType = choiceType;
        // The list's select command (ListScreen's, command type ITEM).
        this.defaultCommand = ListScreen.selectCommand;
        if (label != null && label.length() > 0) {
            setLabel(label);
        }
        for (int i = 0; i < items.length; i++) {
            add(items[i]);
        }
    }

    public static ListItem[] createItems(String[] texts, Image[] images, int choiceType, Style style) {
        ListItem[] items = new ListItem[texts.length];
        for (int i = 0; i < texts.length; i++) {
            items[i] = new ListItem(texts[i], images != null ? images[i] : null, choiceType, style);
        }
        return items;
    }

    /**
     * An exclusive, implicit or popup list selects its first entry.
     */
    public int add(BaseItem item) {
        int index = super.add(item);
        // Every entry must be a ListItem, since this cast and getSelectedIndex rely on it. A
        // MULTIPLE list may start with nothing selected.
        if (this.choiceType != Choice.MULTIPLE && getSelectedIndex() < 0) {
            ((ListItem) item).selected = true;
        }
        return index;
    }

    public int append(String text, Image image, Style style) {
        return add(new ListItem(text, image, this.choiceType, style));
    }

    public String getItemText(int index) {
        return ((ListItem) get(index)).getText();
    }

    public void set(int index, String text, Image image) {
        ListItem item = (ListItem) get(index);
        item.image = image;
        item.setText(text);
    }

    public int getSelectedIndex() {
        for (int i = 0; i < size(); i++) {
            if (((ListItem) get(i)).selected) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedIndex(int index, boolean selected) {
        // Only MULTIPLE can clear a selection. For the other types selected false is ignored, so
        // one entry stays selected.
        if (this.choiceType == Choice.MULTIPLE) {
            ((ListItem) get(index)).selected = selected;
        } else if (selected) {
            selectOnly(index);
            if (this.choiceType == Choice.IMPLICIT) {
                // In an implicit list the focus follows the selection.
                focus(index);
            }
        }
        invalidateLayout();
    }

    private void selectOnly(int index) {
        for (int i = 0; i < size(); i++) {
            ((ListItem) get(i)).selected = i == index;
        }
    }

    protected boolean showsItem(int i) {
        // A collapsed popup shows only its selected entry.
        return this.choiceType != Choice.POPUP || this.expanded || ((ListItem) get(i)).selected;
    }

    public void focus(int index) {
        super.focus(index);
        // An index out of range still reaches the container but changes no selection.
        if (this.choiceType == Choice.IMPLICIT && index >= 0 && index < size()) {
            selectOnly(index);
        }
    }

    /**
     * Focus from the form goes to the selected entry.
     */
    protected void focus() {
        // An existing focus is kept; only an unfocused list jumps to its selected entry.
        if (this.focusIndex < 0 && getSelectedIndex() >= 0) {
            focus(getSelectedIndex());
        }
        super.focus();
    }

    protected void defocus() {
        if (this.choiceType == Choice.POPUP && this.expanded) {
            this.expanded = false;
            invalidateLayout();
        }
        super.defocus();
    }

    /**
     * Entry index chosen by FIRE, a tap or the select command.
     */
    public void choose(int index) {
        if (index < 0) {
            return;
        }
        // The first choose on a collapsed popup only opens it. The selection and the listeners are
        // left alone.
        if (this.choiceType == Choice.POPUP && !this.expanded) {
            this.expanded = true;
            invalidateLayout();
            return;
        }
        if (this.choiceType == Choice.MULTIPLE) {
            ListItem item = (ListItem) get(index);
            item.selected = !item.selected;
        } else {
            selectOnly(index);
        }
        if (this.choiceType == Choice.POPUP) {
            this.expanded = false;
            invalidateLayout();
        }
        // Listeners hear of the change before the implicit command fires, so the command handler
        // reads the new selection.
        invalidate();
        notifyStateChanged();
        if (this.choiceType == Choice.IMPLICIT) {
            BaseForm form = getOwner();
            if (form != null && form.commandListener != null) {
                // The form is passed as the Displayable of the command.
                form.commandListener.commandAction(this.defaultCommand, form);
            }
        }
    }

    protected boolean handleKeyPressed(int keyCode, int gameAction) {
        if (gameAction == Canvas.FIRE) {
            choose(this.focusIndex);
            // FIRE with no focused entry is not consumed.
            return this.focusIndex >= 0;
        }
        // A collapsed popup passes other keys on, so the form can move the focus past it.
        if (this.choiceType == Choice.POPUP && !this.expanded) {
            return false;
        }
        return super.handleKeyPressed(keyCode, gameAction);
    }

    protected boolean handleCommand(Command c) {
        if (c == this.defaultCommand && this.focusIndex >= 0) {
            choose(this.focusIndex);
            return true;
        }
        return super.handleCommand(c);
    }
}

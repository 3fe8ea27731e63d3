package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Base screen with virtual keyboard and navigation support.
 */
public abstract class KeyboardForm extends MultiPanelScreen
        implements ItemActionListener, PanelChangeListener, ItemStateListener, CommandListener {

    /**
     * An empty item holder.
     */
    public static TextBlock placeholderItem = new TextBlock("", "", Navigator.emptyTextStyle);

    /**
     * Default design table.
     */
    public static Style defaultStyle;

    /**
     * Index of the field that receives the virtual keyboard input.
     */
    private int cursorIndex = 0;

    /**
     * Default constructor.
     */
    public KeyboardForm() {
        super(null);
        // This form handles its own commands from the start, before prepare is called.
        super.setCommandListener(this);
        // placeholderItem is static, so building any form replaces the holder that all forms
        // share.
        onReset();
    }

    /**
     * acts as a lightweight constructor.
     */
    public void refreshIfNeeded() {
        // Only when AppState.exiting is set is the form cleared and the placeholder rebuilt;
        // otherwise nothing changes.
        if (AppState.exiting) {
            clearForm();
            onReset();
        }
    }

    /**
     * acts as a constructor.
     */
    public void prepare() {
        refreshIfNeeded();
        clear();
        // The alert screen is shared, so its commands go to whichever form was prepared last.
        AppState.alertScreen.setCommandListener(this);
        setCommandListener(this);
        setPanelChangeListener(this);
        setItemStateListener(this);
        // Key presses go to the first item until a value field is tapped.
        cursorIndex = 0;
        // A null status only closes the top area.
        setStatus(null);
    }

    /**
     * Fires on command select.
     *
     * @param c selected Command.
     * @param d  displayable the command came from.
     */
    public void commandAction(Command c, Displayable d) {
        // The time is recorded and a collection requested before any command runs.
        AppState.startTime = System.currentTimeMillis();
        Runtime.getRuntime().gc();

        // Selection is cleared first, so no field keeps keyboard focus while the command runs.
        select(-1);

        // Any command from the alert screen reloads records; other commands are acted on only if
        // they are okCommand.
        if (d == AppState.alertScreen) {
            clear();
            AppState.loadRecords();
        } else if (c == AppState.okCommand) {
            clear();
            AppState.handleCommand(c, d);
        }
    }

    /**
     * Resets the view.
     */
    public void clearForm() {
        clear();
    }

    /**
     * Recreates the placeholder item.
     */
    public void onReset() {
        placeholderItem = new TextBlock("", "", Navigator.emptyTextStyle);
    }

    /**
     * Shows an alert with an error message.
     *
     * @param msg error message .
     */
    public void showError(String msg) {
        AppState.errorAlert.setMessage(msg);
        TimedAlert.showAlert(AppState.display, AppState.errorAlert, this);
    }


    /**
     * Shows an alert with a message built from two parts.
     * @param pre pre.
     * @param msg msg.
     */
    public void showFormattedMessage(String pre, String msg) {
        AppState.errorAlert.setMessage(LocaleManager.concatStrings(pre, msg));
        TimedAlert.showAlert(AppState.display, AppState.errorAlert, this);
    }

    /**
     * Does nothing by default.
     */
    public void onShow() {
        //override this method if needed
    }

    /**
     * Replaces the status text in the top area.
     *
     * @param status the status text; null or empty only clears it.
     */
    public void setStatus(String status) {
        // The old status area is closed first, so repeated calls never stack status areas.
        if (topPanel != null) {
            closePanel(Graphics.TOP);
        }
        if ((status == null) || (status.equals(""))) {
            return;
        }
        addPanel(Graphics.TOP, new TextBlock("", status, 0),
            Navigator.statusStyle);
    }


    /**
     * Switch virtual keyboard to full mode.
     */
    public void showFullKeyboardLayout() {
        Style tb = Navigator.getStyle("bottomform");
        // Entry 4 of both bottom styles becomes 10 here and 3 in the numeric layout, so each
        // switch must overwrite it.
        tb.remove(4);
        tb.put(4, new Integer(10));

        Style tb2 = Navigator.getStyle("bottomformLandscapeStyle");
        tb2.remove(4);
        tb2.put(4, new Integer(10));

        // Closing the open keyboard first keeps the keys from being added twice.
        if (bottomPanel != null) {
            closePanel(Graphics.BOTTOM);
        }
        // Keys are refreshed before they are read; the numeric layout skips this step.
        KeyboardLayout.getInstance().refreshKeys();
        //0 for portrait --- 1 for landscape
        int orientation = 0;

        TextBlock[] keys = KeyboardLayout.getInstance().getKeys();

        // Clear, close and caps keys get their own styles, every other key the shared one; keys
        // are added in array order.
        for (int i = 0, length = keys.length; i < length; i++) {
            if (keys[i].getCommand().equals(KeyboardLayout.getInstance().clearCommand)) {
                if (orientation != 0) {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKClearLandscapeStyle"));
                } else {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKClear"));
                }
            } else if (keys[i].getCommand().equals(KeyboardLayout.getInstance().closeCommand)) {
                if (orientation != 0) {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKCloseLandscapeStyle"));
                } else {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKClose"));
                }
            } else if (keys[i].getCommand().equals(KeyboardLayout.getInstance().capsCommand)) {
                if (orientation != 0) {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKCapsLandScapeStyle"));
                } else {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKCaps"));
                }
            } else {
                if (orientation != 0) {
                    keys[i].setStyle(Navigator.getStyle("stringItemKeyBoardLandscapeStyle"));
                } else {
                    keys[i].setStyle(Navigator.getStyle("stringItemKeyBoardStyle"));
                }
            }
            addPanel(Graphics.BOTTOM, keys[i]);
        }
    }

    /**
     * Switch virtual keyboard to numeric mode.
     */
    public void showNumericKeyboardLayout() {
        Style tb = Navigator.getStyle("bottomform");
        tb.remove(4);
        tb.put(4, new Integer(3));

        Style tb2 = Navigator.getStyle("bottomformLandscapeStyle");
        tb2.remove(4);
        tb2.put(4, new Integer(3));

        if (bottomPanel != null) {
            closePanel(Graphics.BOTTOM);
        }

        TextBlock[] keys = NumericKeyboardLayout.getInstance().getKeys();
        //0 for portrait --- 1 for landscape
        int orientation = 0;

        for (int i = 0, length = keys.length; i < length; i++) {
            if (keys[i].getCommand().equals(NumericKeyboardLayout.getInstance().clearCommand)) {
                if (orientation != 0) {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKClearLandscapeStyle"));
                } else {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKClear"));
                }
            } else if (keys[i].getCommand().equals(NumericKeyboardLayout.getInstance().closeCommand)) {
                if (orientation != 0) {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKCloseLandscapeStyle"));
                } else {
                    keys[i].setStyle(Navigator.getStyle("stringItemVKClose"));
                }
            } else {
                if (orientation != 0) {
                    keys[i].setStyle(Navigator.getStyle("stringItemKeyBoardLandscapeStyle"));
                } else {
                    keys[i].setStyle(Navigator.getStyle("stringItemKeyBoardStyle"));
                }
            }
            addPanel(Graphics.BOTTOM, keys[i]);
        }
    }

    /**
     * Prepare the keyboards and other components.
     */
    public void onLoad() {
        //override this method if needed
    }

    /**
     * Perform the keypress action.
     *
     * @param key selected TextBlock.
     */
    private void handleKeyPress(TextBlock key) {
        // Caps toggles the case and then reselects the field.
        if (key.getCommand().equals(KeyboardLayout.getInstance().capsCommand)) {
            KeyboardLayout.getInstance().toggleCaps();
        } else if (key.getCommand().equals(NumericKeyboardLayout.getInstance().clearCommand)
                || key.getCommand().equals(KeyboardLayout.getInstance().clearCommand)) {
            // The item at cursorIndex must be a ValueField, or this cast fails.
            ValueField valueField = (ValueField) getItem(cursorIndex);
            if (valueField.getText() != null && !valueField.getText().equals("")) {
                // Drops the last character, so "abc" becomes "ab"; an empty field is left alone.
                valueField.setString(valueField.getString().substring(0, valueField.getString().length() - 1));
            }
        } else if (key.getCommand().equals(NumericKeyboardLayout.getInstance().closeCommand)
                || key.getCommand().equals(KeyboardLayout.getInstance().closeCommand)) {
            // Close returns early so the field is focused instead of reselected.
            closePanel(Graphics.BOTTOM);
            setFocusItem(getItem(cursorIndex));
            return;
        } else {
            ValueField valueField = (ValueField) getItem(cursorIndex);
            // Appends the key text at the end only while the length differs from the maximum; with
            // a maximum of 4, "1234" takes no more input.
            if (valueField.getMaxSize() != (valueField.getString().length())) { // field is not full yet.
                valueField.insert(String.valueOf(key.getText()), valueField.getText().length());
            }
        }
        // Reselects the field so focus returns to it after each key.
        select(cursorIndex);
    }

    /**
     * Handles an item action by passing its command on to commandAction.
     *
     * @param origin the command of the item.
     * @param item the item the command belongs to.
     */
    public void onItemAction(Command origin, BaseItem item) {
        // The form itself is the source, so only okCommand leads to an action.
        commandAction(origin, this);
    }

    /**
     * Does nothing by default.
     *
     * @param i the item.
     */
    public void itemStateChanged(BaseItem i) {
        //override this method if needed
    }

    /**
     * Does nothing by default.
     *
     * @param f the form.
     */
    public void activePanelChanged(BaseForm f) {
        //override this method if needed
    }

    /**
     * Adds a spacer and a row of back and forward items.
     *
     * @param back the back command.
     * @param forward the forward command.
     */
    public void addNavigation(Command back, Command forward) {
        // The spacer is a tenth of the screen height, so 320 px gives 32 px.
        addItem(new Spacer(screenWidth(), screenHeight() / 10),
                Navigator.spacerStyle);

        TextBlock backward = new TextBlock("", back.getLabel(),
                1);
        // With the default command and this listener, a tap on the item reaches onItemAction.
        backward.setDefaultCommand(back);
        backward.addCommand(back);
        backward.setItemCommandListener(this);
        backward.setStyle(Navigator.getStyle("BACKWARDStringItemStyle"));
        addItem(backward);

        TextBlock fore = new TextBlock("", forward.getLabel(), 1);
        fore.setDefaultCommand(forward);
        fore.addCommand(forward);
        fore.setItemCommandListener(this);
        fore.setStyle(Navigator.getStyle("FOREWARDStringItemStyle"));
        addItem(fore);
    }

    /**
     * Adds a spacer and a single command item.
     * @param back back.
     */
    public void addSingleCommand(Command back) {
        addItem(new Spacer(screenWidth(), screenHeight() / 10), Navigator.spacerStyle);
        TextBlock backward = new TextBlock("", back.getLabel(), 1);
        backward.setDefaultCommand(back);
        backward.addCommand(back);
        backward.setItemCommandListener(this);
        backward.setStyle(Navigator.getStyle("singleCommandStringItemStyle"));
        addItem(backward);
    }

    /**
     * Pointer press handler.
     * Overridden to handle virtual keyboard events.
     *
     * @param x the x-coordinate relative to the screen.
     * @param y y-coordinate relative to the screen.
     * @return true if the press was handled, else false.
     */
    protected boolean handlePress(int x, int y) {
        // Without touch or the virtual keyboard, presses get the base handling.
        if (!AppContext.touchEnabled || !AppState.virtualKeyboardEnabled) {
            return super.handlePress(x, y);
        }
        BaseItem item = findItemAt(x, y);
        //If there's no item and virtual keyboard was open, close it
        if (item == null) {
            if (bottomPanel != null) {
                closePanel(Graphics.BOTTOM);
            }
            if (getFocusItem() instanceof ValueField) {
                select(-1);
            }
            return super.handlePress(x, y);
        } else if (item instanceof TextBlock) {
            // This covers text items outside the keyboard area; value fields and keys fall through
            // to the checks below.
            if (!(item instanceof ValueField)
                    //value fields and keyboard keys are handled below
                    && findPanelAt(x, y) != bottomPanel) {
                if (item.getCommand() != null) {
                    //If it's a Command then execute it, once: the release taps nothing
                    findPanelAt(x, y).cancelTap();
                    commandAction(item.getCommand(), this);
                } else if (getFocusItem() instanceof ValueField) {
                    //now it's normal item
                    select(-1);
                    // The selection is dropped for the base handling and then restored to the
                    // field at cursorIndex.
                    super.handlePress(x, y);
                    select(cursorIndex);
                } else {
                    super.handlePress(x, y);
                }
                return true;
            }
        }
        // A choice list closes the keyboard before it takes focus.
        if (item instanceof ChoiceList) {
            if (bottomPanel != null) {
                closePanel(Graphics.BOTTOM);
            }
            setFocusItem(item);
            return super.handlePress(x, y);
        } else if (item instanceof ValueField) {
            // The focus index becomes the target of later key presses.
            cursorIndex = getFocusIndex();
            if (((ValueField) item).getInputMode() == 3) {
                showNumericKeyboardLayout();
            } else {
                showFullKeyboardLayout();
            }
            // Returns without the base handling so the press is not processed again.
            return true;  //avoid touching again
        } else if (item instanceof TextBlock
                && (findPanelAt(x, y) == bottomPanel)
                && ((KeyboardLayout.getInstance().contains((TextBlock) item))
                || (NumericKeyboardLayout.getInstance().contains((TextBlock) item)))) {
            // Only items in the bottom area that belong to one of the two layouts count as keys.
            handleKeyPress((TextBlock) item);
            return true; //avoid touching again
        } else {
            // Any other item closes the keyboard and clears the selection before the base
            // handling.
            if (bottomPanel != null) {
                closePanel(Graphics.BOTTOM);
            }
            select(-1);
            super.handlePress(x, y);
            return true;
        }
    }

    /**
     * Pointer release handler.
     * Focuses keyboard keys released in the bottom area.
     *
     * @param x the x-coordinate relative to the screen.
     * @param y the y-coordinate relative to the screen.
     * @return true if the release was handled, else false.
     */
    protected boolean handleRelease(int x, int y) {
        // A release on a key only focuses it; the press already ran the key.
        if (findPanelAt(x, y) == bottomPanel && findItemAt(x, y) instanceof TextBlock) {
            setFocusItem(findItemAt(x, y));
            return true;
        }
        return super.handleRelease(x, y);
    }

    /**
     * Finds the area at the specified coordinates.
     *
     * @param x the x-coordinate of the area to find
     * @param y the y-coordinate of the area to find
     * @return the area in this screen at the specified coordinates
     * (null if nothing is at those coordinates)
     */
    public ItemContainer findPanelAt(int x, int y) {
        // Order decides overlaps: bottom, then top, then the sides, so a corner point belongs to
        // the bottom or top area.
        if ((bottomPanel != null) && (y > bottomPanel.y)) {
            return bottomPanel;
        }
        if ((topPanel != null) && (y < topPanel.y + topPanel.height)) {
            return topPanel;
        }
        if ((leftPanel != null) && (x < leftPanel.x + leftPanel.width)) {
            return leftPanel;
        }
        if ((rightPanel != null) && (x > rightPanel.x)) {
            return rightPanel;
        }
        // The base area tests coordinates relative to its own origin.
        if (basePanel.contains(x - basePanel.x, y - basePanel.y)) {
            return basePanel;
        }
        return null;
    }

    /**
     * Function to retrieve the item at a particular area of the form.
     *
     * @param x The x position in px.
     * @param y The y position in px.
     * @return BaseItem at the specified coordinates
     */
    public BaseItem findItemAt(int x, int y) {

        ItemContainer matchedPanel;

        // first ask the form itself
        BaseItem formItem = null;
        if (hasItems()) {
            // A list item from the form wins at once; any other form item is kept as a fallback.
            formItem = super.findItemAt(x, y);
            if (formItem instanceof ListItem) {
                return formItem;
            }
        }

        // then try the items inside the top, bottom, left and right areas
        matchedPanel = this.topPanel;
        // Top and bottom test only y, across the full width; left and right test both axes; all
        // bounds are inclusive.
        if (matchedPanel != null && y >= matchedPanel.y
                && y <= matchedPanel.y + matchedPanel.height) {
            // top
            return matchedPanel.getItemAt(x - matchedPanel.x, y - matchedPanel.y);
        }

        matchedPanel = this.bottomPanel;
        if (matchedPanel != null && y >= matchedPanel.y
                && y <= matchedPanel.y + matchedPanel.height) {
            // bottom
            return matchedPanel.getItemAt(x - matchedPanel.x, y - matchedPanel.y);
        }

        matchedPanel = this.leftPanel;
        if (matchedPanel != null && x >= matchedPanel.x
                && x <= matchedPanel.x + matchedPanel.width
                && y >= matchedPanel.y
                && y <= matchedPanel.y + matchedPanel.height) {
            // left
            return matchedPanel.getItemAt(x - matchedPanel.x, y - matchedPanel.y);
        }

        matchedPanel = this.rightPanel;
        if (matchedPanel != null && x >= matchedPanel.x
                && x <= matchedPanel.x + matchedPanel.width
                && y >= matchedPanel.y
                && y <= matchedPanel.y + matchedPanel.height) {
            // right
            return matchedPanel.getItemAt(x - matchedPanel.x, y - matchedPanel.y);
        }

        // try at the container area
        matchedPanel = this.activePanel;
        if (matchedPanel != basePanel) {
            // Only a non-base active area is asked, and a hit on the area itself is ignored.
            BaseItem containerItem = matchedPanel.getItemAt(x - matchedPanel.x, y - matchedPanel.y);
            if (containerItem != null && containerItem != matchedPanel) {
                return containerItem;
            }
        }

        if (formItem != null) {
            return formItem;
        }

        // With no hit so far, the base lookup runs again.
        return super.findItemAt(x, y);
    }

}

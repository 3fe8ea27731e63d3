package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Base screen with virtual keyboard and navigation support.
 */
public abstract class KeyboardForm extends Screen
        implements ItemActionListener, ResultListener, RequestCallback, CommandListener {

    /**
     * An empty item holder.
     */
    public static TextBlock placeholderItem = new TextBlock("", "", DisplayManager.emptyTextStyle);

    /**
     * Default design table.
     */
    public static ItemTable defaultStyle;

    /**
     * Index of the field that receives the virtual keyboard input.
     */
    private int cursorIndex = 0;

    /**
     * Default constructor.
     */
    public KeyboardForm() {
        super(null);
        super.setCommandListener(this);
        onReset();
    }

    /**
     * acts as a lightweight constructor.
     */
    public void refreshIfNeeded() {
        if (AccountStore.exiting) {
            closeSubmenu();
            onReset();
        }
    }

    /**
     * acts as a constructor.
     */
    public void prepare() {
        refreshIfNeeded();
        resetView();
        AccountStore.alertScreen.setCommandListener(this);
        setCommandListener(this);
        setResultListener(this);
        setRequestCallback(this);
        cursorIndex = 0;
        setStatus(null);
    }

    /**
     * Fires on command select.
     *
     * @param c selected Command.
     * @param d  displayable the command came from.
     */
    public void commandAction(Command c, Displayable d) {
        AccountStore.startTime = System.currentTimeMillis();
        Runtime.getRuntime().gc();

        setFocusIndex(-1);

        if (d == AccountStore.alertScreen) {
            resetView();
            AccountStore.loadRecords();
        } else if (c == AccountStore.okCommand) {
            resetView();
            AccountStore.handleCommand(c, d);
        }
    }

    /**
     * Resets the view.
     */
    public void closeSubmenu() {
        resetView();
    }

    /**
     * Recreates the placeholder item.
     */
    public void onReset() {
        placeholderItem = null;

        if (placeholderItem == null) {
            placeholderItem = new TextBlock("", "", DisplayManager.emptyTextStyle);
        }
    }

    /**
     * Shows an alert with an error message.
     *
     * @param msg error message .
     */
    public void showError(String msg) {
        AccountStore.errorAlert.setMessage(msg);
        TimedAlert.showAlert(AccountStore.display, AccountStore.errorAlert, this);
    }


    /**
     * Shows an alert with a message built from two parts.
     * @param pre pre.
     * @param msg msg.
     */
    public void showFormattedMessage(String pre, String msg) {
        AccountStore.errorAlert.setMessage(Strings.format(pre, msg));
        TimedAlert.showAlert(AccountStore.display, AccountStore.errorAlert, this);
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
        if (topArea != null) {
            clearArea(16);
        }
        if ((status == null) || (status.equals(""))) {
            return;
        }
        addStyledItemToArea(16, new TextBlock("", status, 0),
            DisplayManager.statusStyle);
    }


    /**
     * Switch virtual keyboard to full mode.
     */
    public void showFullKeyboardLayout() {
        ItemTable tb = DisplayManager.getStyle("bottomform");
        tb.remove(4);
        tb.put(4, new Integer(10));

        ItemTable tb2 = DisplayManager.getStyle("bottomformLandscapeStyle");
        tb2.remove(4);
        tb2.put(4, new Integer(10));

        if (bottomArea != null) {
            clearArea(32);
        }
        KeyboardLayout.getInstance().refreshKeys();
        //0 for portrait --- 1 for landscape
        int orientation = 0;

        TextBlock[] keys = KeyboardLayout.getInstance().getKeys();

        for (int i = 0, length = keys.length; i < length; i++) {
            if (keys[i].getCommand().equals(KeyboardLayout.getInstance().commandLess)) {
                if (orientation != 0) {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKClearLandscapeStyle"));
                } else {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKClear"));
                }
            } else if (keys[i].getCommand().equals(KeyboardLayout.getInstance().commandStar)) {
                if (orientation != 0) {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKCloseLandscapeStyle"));
                } else {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKClose"));
                }
            } else if (keys[i].getCommand().equals(KeyboardLayout.getInstance().commandHash)) {
                if (orientation != 0) {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKCapsLandScapeStyle"));
                } else {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKCaps"));
                }
            } else {
                if (orientation != 0) {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemKeyBoardLandscapeStyle"));
                } else {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemKeyBoardStyle"));
                }
            }
            addItemToArea(32, keys[i]);
        }
    }

    /**
     * Switch virtual keyboard to numeric mode.
     */
    public void showNumericKeyboardLayout() {
        ItemTable tb = DisplayManager.getStyle("bottomform");
        tb.remove(4);
        tb.put(4, new Integer(3));

        ItemTable tb2 = DisplayManager.getStyle("bottomformLandscapeStyle");
        tb2.remove(4);
        tb2.put(4, new Integer(3));

        if (bottomArea != null) {
            clearArea(32);
        }

        TextBlock[] keys = NumericKeyboardLayout.getInstance().getKeys();
        //0 for portrait --- 1 for landscape
        int orientation = 0;

        for (int i = 0, length = keys.length; i < length; i++) {
            if (keys[i].getCommand().equals(NumericKeyboardLayout.getInstance().clearCommand)) {
                if (orientation != 0) {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKClearLandscapeStyle"));
                } else {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKClear"));
                }
            } else if (keys[i].getCommand().equals(NumericKeyboardLayout.getInstance().closeCommand)) {
                if (orientation != 0) {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKCloseLandscapeStyle"));
                } else {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemVKClose"));
                }
            } else {
                if (orientation != 0) {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemKeyBoardLandscapeStyle"));
                } else {
                    keys[i].setStyle(DisplayManager.getStyle("stringItemKeyBoardStyle"));
                }
            }
            addItemToArea(32, keys[i]);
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
        if (key.getCommand().equals(KeyboardLayout.getInstance().commandHash)) {
            KeyboardLayout.getInstance().toggleCaps();
        } else if (key.getCommand().equals(NumericKeyboardLayout.getInstance().clearCommand)
                || key.getCommand().equals(KeyboardLayout.getInstance().commandLess)) {
            ValueField valueField = (ValueField) getItem(cursorIndex);
            if (valueField.getText() != null && !valueField.getText().equals("")) {
                valueField.setString(valueField.getString().substring(0, valueField.getString().length() - 1));
            }
        } else if (key.getCommand().equals(NumericKeyboardLayout.getInstance().closeCommand)
                || key.getCommand().equals(KeyboardLayout.getInstance().commandStar)) {
            clearArea(32);
            setFocusItem(getItem(cursorIndex));
            return;
        } else {
            ValueField valueField = (ValueField) getItem(cursorIndex);
            if (valueField.getMaxSize() != (valueField.getString().length())) { // field is not full yet.
                valueField.insert(String.valueOf(key.getText()), valueField.getText().length());
            }
        }
        setFocusIndex(cursorIndex);
    }

    /**
     * Handles an item action by passing its command on to commandAction.
     *
     * @param origin the command of the item.
     * @param item the item the command belongs to.
     */
    public void onItemAction(Command origin, BaseItem item) {
        commandAction(origin, this);
    }

    /**
     * Does nothing by default.
     *
     * @param i the item.
     */
    public void onItemResult(BaseItem i) {
        //override this method if needed
    }

    /**
     * Does nothing by default.
     *
     * @param f the form.
     */
    public void onFormResult(BaseForm f) {
        //override this method if needed
    }

    /**
     * Adds a spacer and a row of back and forward items.
     *
     * @param back the back command.
     * @param forward the forward command.
     */
    public void addNavigation(Command back, Command forward) {
        appendSpacer(new Spacer(screenWidth(), screenHeight() / 10),
                DisplayManager.spacerStyle);

        TextBlock backward = new TextBlock("", back.getLabel(),
                1);
        backward.setDefaultCommand(back);
        backward.addCommand(back);
        backward.setItemCommandListener(this);
        backward.setStyle(DisplayManager.getStyle("BACKWARDStringItemStyle"));
        append(backward);

        TextBlock fore = new TextBlock("", forward.getLabel(), 1);
        fore.setDefaultCommand(forward);
        fore.addCommand(forward);
        fore.setItemCommandListener(this);
        fore.setStyle(DisplayManager.getStyle("FOREWARDStringItemStyle"));
        append(fore);
    }

    /**
     * Adds a spacer and a single command item.
     * @param back back.
     */
    public void addSingleCommand(Command back) {
        appendSpacer(new Spacer(screenWidth(), screenHeight() / 10), DisplayManager.spacerStyle);
        TextBlock backward = new TextBlock("", back.getLabel(), 1);
        backward.setDefaultCommand(back);
        backward.addCommand(back);
        backward.setItemCommandListener(this);
        backward.setStyle(DisplayManager.getStyle("singleCommandStringItemStyle"));
        append(backward);
    }

    /**
     * Pointer press handler.
     * Overridden to handle virtual keyboard events.
     *
     * @param x the x-coordinate relative to the screen.
     * @param y y-coordinate relative to the screen.
     * @return true if the press was handled, else false.
     */
    protected boolean handleTouch(int x, int y) {
        if (!AppContext.touchEnabled || !AccountStore.enabled) {
            return super.handleTouch(x, y);
        }
        BaseItem item = findItemAt(x, y);
        //If there's no item and virtual keyboard was open, close it
        if (item == null) {
            if (bottomArea != null) {
                clearArea(32);
            }
            if (getFocusItem() instanceof ValueField) {
                setFocusIndex(-1);
            }
            return super.handleTouch(x, y);
        } else if (item instanceof TextBlock) {
            if (!(item instanceof ValueField)
                    //value fields and keyboard keys are handled below
                    && findAreaAt(x, y) != bottomArea) {
                if (item.getCommand() != null) {
                    //If it's a Command then execute it
                    commandAction(item.getCommand(), this);
                } else if (getFocusItem() instanceof ValueField) {
                    //now it's normal item
                    setFocusIndex(-1);
                    super.handleTouch(x, y);
                    setFocusIndex(cursorIndex);
                } else {
                    super.handleTouch(x, y);
                }
                return true;
            }
        }
        if (item instanceof ChoiceList) {
            if (bottomArea != null) {
                clearArea(32);
            }
            setFocusItem(item);
            return super.handleTouch(x, y);
        } else if (item instanceof ValueField) {
            cursorIndex = getFocusIndex();
            if (((ValueField) item).getInputMode() == 3) {
                showNumericKeyboardLayout();
            } else {
                showFullKeyboardLayout();
            }
            return true;  //avoid touching again
        } else if (item instanceof TextBlock
                && (findAreaAt(x, y) == bottomArea)
                && ((KeyboardLayout.getInstance().contains((TextBlock) item))
                || (NumericKeyboardLayout.getInstance().contains((TextBlock) item)))) {
            handleKeyPress((TextBlock) item);
            return true; //avoid touching again
        } else {
            if (bottomArea != null) {
                clearArea(32);
            }
            setFocusIndex(-1);
            super.handleTouch(x, y);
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
    protected boolean handleTouchRelease(int x, int y) {
        if (findAreaAt(x, y) == bottomArea && findItemAt(x, y) instanceof TextBlock) {
            setFocusItem(findItemAt(x, y));
            return true;
        }
        return super.handleTouchRelease(x, y);
    }

    /**
     * Finds the area at the specified coordinates.
     *
     * @param x the x-coordinate of the area to find
     * @param y the y-coordinate of the area to find
     * @return the area in this screen at the specified coordinates
     * (null if nothing is at those coordinates)
     */
    public Area findAreaAt(int x, int y) {
        if ((bottomArea != null) && (y > bottomArea.y)) {
            return bottomArea;
        }
        if ((topArea != null) && (y < topArea.y + topArea.height)) {
            return topArea;
        }
        if ((leftArea != null) && (x < leftArea.x + leftArea.width)) {
            return leftArea;
        }
        if ((rightArea != null) && (x > rightArea.x)) {
            return rightArea;
        }
        if (formArea.contains(x - formArea.x, y - formArea.y)) {
            return formArea;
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

        Area matchedArea;

        // first ask the form itself
        BaseItem formItem = null;
        if (hasItems()) {
            formItem = super.findItemAt(x, y);
            if (formItem instanceof ListEntry) {
                return formItem;
            }
        }

        // then try the items inside the top, bottom, left and right areas
        matchedArea = this.topArea;
        if (matchedArea != null && y >= matchedArea.y
                && y <= matchedArea.y + matchedArea.height) {
            // top
            return matchedArea.getItemAt(x - matchedArea.x, y - matchedArea.y);
        }

        matchedArea = this.bottomArea;
        if (matchedArea != null && y >= matchedArea.y
                && y <= matchedArea.y + matchedArea.height) {
            // bottom
            return matchedArea.getItemAt(x - matchedArea.x, y - matchedArea.y);
        }

        matchedArea = this.leftArea;
        if (matchedArea != null && x >= matchedArea.x
                && x <= matchedArea.x + matchedArea.width
                && y >= matchedArea.y
                && y <= matchedArea.y + matchedArea.height) {
            // left
            return matchedArea.getItemAt(x - matchedArea.x, y - matchedArea.y);
        }

        matchedArea = this.rightArea;
        if (matchedArea != null && x >= matchedArea.x
                && x <= matchedArea.x + matchedArea.width
                && y >= matchedArea.y
                && y <= matchedArea.y + matchedArea.height) {
            // right
            return matchedArea.getItemAt(x - matchedArea.x, y - matchedArea.y);
        }

        // try at the container area
        matchedArea = this.containerArea;
        if (matchedArea != formArea) {
            BaseItem containerItem = matchedArea.getItemAt(x - matchedArea.x, y - matchedArea.y);
            if (containerItem != null && containerItem != matchedArea) {
                return containerItem;
            }
        }

        if (formItem != null) {
            return formItem;
        }

        return super.findItemAt(x, y);
    }

}

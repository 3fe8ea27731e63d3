/*
 * Sets up and refreshes the app's shared Style objects, which it fetches by name from Navigator.
 * initAll first runs the setup methods, which assign backgrounds to each style's listener field
 * and borders chosen from AppContext.themeMode and ThemeColors. It then reads the saved view type
 * and font size and passes them to applyTheme. applyTheme writes the font file path under key 38
 * of many text styles and a language- or view-dependent value under key 7 of the title bars. It
 * then calls releaseCaches, which sets the static screen and field instances to null so they are
 * built again. loadStyle and loadStyledItem serve single styles on demand with the same language
 * and font values applied.
 */
package unnamed;

import javax.microedition.lcdui.Item;
import javax.microedition.rms.RecordStoreException;

public class ThemeManager {

    /**
     * Overwrites layout based on the language. Language 1 gets 2048|1 (2049) and every other
     * language gets 2048|2 (2050).
     */
    private static void applyFontFlags(Style style) {
        if (LocaleManager.getLanguage() == 1) {
            style.layout = Item.LAYOUT_EXPAND | Item.LAYOUT_LEFT;
        } else {
            style.layout = Item.LAYOUT_EXPAND | Item.LAYOUT_RIGHT;
        }
    }

    public static void applyTheme(String counter, String fontSize) {
        // Every style is fetched before any is changed. setFontFile skips a null style, but
        // mainScreen, listTitleBarStyle and listTitleBarStyleFocused are used directly, so those
        // three names must resolve to a style.
        System.gc();
        Style mainScreen = Navigator.getStyle("mainScreen");
        Style alertContent = Navigator.getStyle("alertcontent");
        Style topFrameStringItemStyle = Navigator.getStyle("topFrameStringItemStyle");
        Style topFrameStringItemStyleFocused = Navigator.getStyle("topFrameStringItemStylefocused");
        Style mainItem = Navigator.getStyle("mainItem");
        Style mainItemFocused = Navigator.getStyle("mainItemfocused");
        Style itemLabelStyle = Navigator.getStyle("itemLabelStyle");
        Style stringItemStyle = Navigator.getStyle("stringItemStyle");
        Style stringItemStyleFocused = Navigator.getStyle("stringItemStylefocused");
        Style listTitleBarStyle = Navigator.getStyle("listTitleBarStyle");
        Style listTitleBarStyleFocused = Navigator.getStyle("listTitleBarStylefocused");
        Style choiceGroupItemStyle = Navigator.getStyle("choiceGroupItemStyle");
        Style choiceGroupItemStyleFocused = Navigator.getStyle("choiceGroupItemStylefocused");
        Style forewardStringItemStyle = Navigator.getStyle("FOREWARDStringItemStyle");
        Style forewardStringItemStyleFocused = Navigator.getStyle("FOREWARDStringItemStylefocused");
        Style backwardStringItemStyle = Navigator.getStyle("BACKWARDStringItemStyle");
        Style backwardStringItemStyleFocused = Navigator.getStyle("BACKWARDStringItemStylefocused");
        Style singleCommandStringItemStyle = Navigator.getStyle("singleCommandStringItemStyle");
        Style singleCommandStringItemStyleFocused = Navigator.getStyle("singleCommandStringItemStylefocused");
        Style listBackCommandStringItemStyle = Navigator.getStyle("listBackCommandStringItemStyle");
        Style listBackCommandStringItemStyleFocused = Navigator.getStyle("listBackCommandStringItemStylefocused");
        Style msgAlertStringItemStyle = Navigator.getStyle("msgAlertStringItemStyle");
        Style msgAlertStringItemStyleFocused = Navigator.getStyle("msgAlertStringItemStylefocused");
        Style msgContentAlertStringItemStyle = Navigator.getStyle("msgContentAlertStringItemStyle");
        Style msgContentAlertStringItemStyleFocused = Navigator.getStyle("msgContentAlertStringItemStylefocused");
        Style choiceGroupStyle = Navigator.getStyle("choiceGroupStyle");
        Style choiceGroupStyleFocused = Navigator.getStyle("choiceGroupStylefocused");
        Style msgAlertCommand = Navigator.getStyle("msgAlertCommand");
        Style msgAlertCommandFocused = Navigator.getStyle("msgAlertCommandfocused");

        // Keys 4 and 5 are removed first so that a value from an earlier call does not survive.
        // Key 5 is written back only when the new key-4 value is 2.
        mainScreen.remove(4);
        mainScreen.remove(5);
        if (counter != null) {
            // counter must parse as an int, or NumberFormatException escapes from here. For
            // example, "0" stores 1; "1" stores 2 and also puts "equal" under key 5; null stores 1
            // and leaves key 5 absent.
            Integer nextLevel = new Integer(Integer.valueOf(counter).intValue() + 1);
            mainScreen.put(4, nextLevel);
            if (nextLevel.intValue() == 2) {
                mainScreen.put(5, "equal");
            }
        } else {
            mainScreen.put(4, new Integer(1));
        }

        // Font resource file name is derived from the stored size index: /f10.bmf, /f20.bmf, ...
        String fontFile = new StringBuffer().append("/f").append(Integer.toString(Integer.valueOf(fontSize).intValue() * 10 + 10)).append(".bmf").toString();

        // Example: a saved size of "2" gives 2*10+10 = 30 and the path "/f30.bmf". A non-numeric
        // fontSize throws before any font is set, but after mainScreen keys 4 and 5 have already
        // been changed.
        setFontFile(topFrameStringItemStyle, fontFile);
        setFontFile(topFrameStringItemStyleFocused, fontFile);
        setFontFile(listTitleBarStyle, fontFile);
        setFontFile(listTitleBarStyleFocused, fontFile);
        setFontFile(forewardStringItemStyle, fontFile);
        setFontFile(forewardStringItemStyleFocused, fontFile);
        setFontFile(backwardStringItemStyle, fontFile);
        setFontFile(backwardStringItemStyleFocused, fontFile);
        setFontFile(singleCommandStringItemStyle, fontFile);
        setFontFile(singleCommandStringItemStyleFocused, fontFile);
        setFontFile(listBackCommandStringItemStyle, fontFile);
        setFontFile(listBackCommandStringItemStyleFocused, fontFile);

        // Body, alert, choice group and message command styles get the same path as the frame and
        // command styles above, so all the text styles listed in this method share one font size.
        setFontFile(mainItem, fontFile);
        setFontFile(mainItemFocused, fontFile);
        setFontFile(alertContent, fontFile);
        setFontFile(itemLabelStyle, fontFile);
        setFontFile(stringItemStyle, fontFile);
        setFontFile(stringItemStyleFocused, fontFile);
        setFontFile(choiceGroupItemStyle, fontFile);
        setFontFile(choiceGroupItemStyleFocused, fontFile);
        setFontFile(msgAlertStringItemStyle, fontFile);
        setFontFile(msgAlertStringItemStyleFocused, fontFile);
        setFontFile(msgContentAlertStringItemStyle, fontFile);
        setFontFile(msgContentAlertStringItemStyleFocused, fontFile);
        setFontFile(choiceGroupStyle, fontFile);
        setFontFile(choiceGroupStyleFocused, fontFile);
        setFontFile(msgAlertCommand, fontFile);
        setFontFile(msgAlertCommandFocused, fontFile);

        // When viewType is "1", both title-bar styles get 2 under key 7 whatever the language.
        // Otherwise language 1 gets 0 and any other language gets 1. applyFocusStyle makes the
        // same choice per style, but it gives 2 only to a focused style.
        if ("1".equals(UiSettingsScreen.viewType)) {
            listTitleBarStyle.put(7, new Integer(2));
            listTitleBarStyleFocused.put(7, new Integer(2));
        } else {
            if (LocaleManager.getLanguage() == 1) {
                listTitleBarStyle.put(7, new Integer(0));
                listTitleBarStyleFocused.put(7, new Integer(0));
            } else {
                listTitleBarStyle.put(7, new Integer(1));
                listTitleBarStyleFocused.put(7, new Integer(1));
            }
        }

        // This runs last, so screens and fields built after this call read the font paths and key
        // values just written.
        releaseCaches();
    }

    // Drops the cached screens and fields so they are rebuilt with the current styles.
    public static void releaseCaches() {
        // Garbage collection is requested between groups of resets, five times in all. Once a
        // field is null, a lazy accessor such as CardSecondPinField.show builds a new object on
        // its next use, and that object picks up the current bundle text and styles.
        System.gc();
        AppState.currentScreen = null;
        AccountsMenu.instance = null;
        AccountServicesMenu.instance = null;
        ThemeScreen.instance = null;
        BalanceScreen.instance = null;
        OtherServicesMenu.instance = null;
        SettingsMenu.instance = null;
        ReplyProcessor.currentAlert = null;
        CommonListMenu.instance = null;
        LanguageScreen.instance = null;
        SmsNumberList.instance = null;
        OneWayTypeMenu.instance = null;
        SplashScreen.instance = null;
        System.gc();
        InfoScreen.instance = null;
        ThemeForm.instance = null;
        MainMenu.instance = null;
        PaymentScreen.instance = null;
        CardBillPaymentScreen.instance = null;
        ChequeScreen.instance = null;
        ConfirmScreen.instance = null;
        PasswordChangeScreen.instance = null;
        ReportScreen.instance = null;
        TestSettingsScreen.instance = null;
        OneWayDisableScreen.instance = null;
        DetailScreen.instance = null;
        IbanTransferScreen.instance = null;
        AccountTransferScreen.instance = null;
        ResultForm.instance = null;
        HistoryScreen.instance = null;
        InfoInquiryScreen.instance = null;
        IbanCodeScreen.instance = null;
        PasswordLoginScreen.instance = null;
        MessageViewScreen.instance = null;
        HomeMenu.instance = null;
        SimChargeScreen.instance = null;
        UiSettingsScreen.instance = null;
        CardTransferScreen.instance = null;
        LoanScreen.instance = null;
        System.gc();
        // These two shared items are reset through DisplayHelper instead of being set to null.
        DisplayHelper.reset(KeyboardForm.placeholderItem);
        DisplayHelper.reset(MessageViewScreen.detailBox);
        SourceAccountList.instance = null;
        DestinationAccountList.list = null;
        KeyboardChoiceList.instance = null;
        ChargeAmountList.instance = null;
        HelpScreen.instance = null;
        AccountTypeList.instance = null;
        AboutScreen.instance = null;
        CommonLoanList.instance = null;
        ExitScreen.instance = null;
        ReceiptScreen.instance = null;
        System.gc();
        AccountNumberField.instance = null;
        AccountPinRepeatField.instance = null;
        PreviousAccountPinField.instance = null;
        NewAccountPinField.instance = null;
        AccountPinField.instance = null;
        TokenPinField.instance = null;
        ContactScreen.instance = null;
        LimitAmountField.instance = null;
        AmountInputField.instance = null;
        PasswordInputField.instance = null;
        CardSecondPinField.instance = null;
        NameField.instance = null;
        FeedbackScreen.instance = null;
        CurrencyCodeField.instance = null;
        CustomerIdField.instance = null;
        // IbanInput and BitmapFont are cleared through their own methods instead of a null
        // assignment.
        IbanInput.clearAll();
        BitmapFont.reset();
        CardNumberField.instance = null;
        LoginPasswordField.instance = null;
        PreviousPasswordField.instance = null;
        NewPasswordField.instance = null;
        PasswordRepeatField.instance = null;
        StatementScreen.instance = null;
        PaymentIdField.instance = null;
        PendingTransferScreen.instance = null;
        LoanIdField.instance = null;
        System.gc();
        // initAlerts runs only after every reset above, so by then AppState.currentScreen and
        // ReplyProcessor.currentAlert are already null.
        AppState.initAlerts();
    }

    /**
     * Writes key 7 of the style: 2 only when focused is true and viewType is "1"; otherwise 0 for
     * language 1 and 1 for any other language. For example, an unfocused style with viewType "1"
     * and language 2 gets 1. Unlike setFontFile, this method does not check for null.
     */
    private static void applyFocusStyle(Style style, boolean focused) {
        if (focused && "1".equals(UiSettingsScreen.viewType)) {
            style.put(7, new Integer(2));
        } else {
            if (LocaleManager.getLanguage() == 1) {
                style.put(7, new Integer(0));
            } else {
                style.put(7, new Integer(1));
            }
        }
    }

    /**
     * A null style is skipped. Otherwise the old key-38 entry is removed and fontFile is stored in
     * its place.
     */
    private static void setFontFile(Style style, String fontFile) {
        if (style != null) {
            style.remove(38);
            style.put(38, fontFile);
        }
    }

    /**
     * Returns the named style with key 7 and the font path set. The "mainitemfocused" style,
     * adjusted the same way, is stored under the returned style's key 1.
     */
    public static Style loadStyledItem(String name, boolean focused) {
        // This default path is used when no font size has been saved or when the store cannot be
        // read.
        String fontPath = "/f20.bmf";
        Style style = Navigator.getStyle(name);
        try {
            // Uses the same formula as applyTheme: a stored "3" gives 3*10+10 = 40 and "/f40.bmf".
            // A RecordStoreException keeps the default, but a non-numeric value is not caught here
            // and escapes as NumberFormatException.
            String savedFontSize = RecordStore.read("fontSize");
            if (savedFontSize != null) {
                fontPath = new StringBuffer().append("/f").append(Integer.toString(Integer.valueOf(savedFontSize).intValue() * 10 + 10)).append(".bmf").toString();
            }
        } catch (RecordStoreException ex) {
        }

        // applyFocusStyle does not check for null, so name must resolve to a style before this
        // point.
        applyFocusStyle(style, focused);
        setFontFile(style, fontPath);

        // The focused style receives the same focused flag and font path as the requested style
        // before it is attached to it.
        Style focusedStyle = Navigator.getStyle("mainitemfocused");
        applyFocusStyle(focusedStyle, focused);
        style.put(1, focusedStyle);
        setFontFile(focusedStyle, fontPath);

        return style;
    }

    /**
     * Returns the named style after its layout has been set from the current language.
     */
    public static Style loadStyle(String name) {
        Style style = Navigator.getStyle(name);
        applyFontFlags(style);
        return style;
    }

    /**
     * Backgrounds and borders are built first. applyTheme then sets fonts and releases the caches,
     * so rebuilt screens see both.
     */
    public static void initAll() {
        setupFormStyles();
        setupTopFrameStyles();
        setupForewardStyles();
        setupMessageAlertStyles();
        setupStringItemStyles();
        try {
            // Any exception raised while reading or parsing the saved values lands in the catch
            // below, including a NumberFormatException thrown inside applyTheme.
            applyTheme(RecordStore.read("viewType"), RecordStore.read("fontSize"));
        } catch (Exception ex) {
            // Stores the defaults "0" and "1", then reads them back with get and runs applyTheme
            // again. If they come back as stored, mainScreen key 4 becomes 0+1 = 1 and the font
            // path becomes "/f20.bmf". A failure in this second attempt is not caught.
            RecordStore.store("0", "viewType");
            RecordStore.store("1", "fontSize");
            applyTheme(RecordStore.get("viewType"), RecordStore.get("fontSize"));
        }
    }

    /**
     * Sets the screen-level backgrounds. Four screen styles share one light SolidBackground,
     * mainItemfocused gets the default color, and the main item and every list style share one
     * subtle background. The method then gives the list back-command styles a border and
     * backgrounds chosen by themeMode.
     */
    public static void setupFormStyles() {
        System.gc();

        SolidBackground textLightBg = new SolidBackground(ThemeColors.textColorLight);
        SolidBackground subtleBg = new SolidBackground(ThemeColors.subtleColor);
        SolidBackground defaultBg = new SolidBackground(ThemeColors.defaultColor);

        Style form = Navigator.getStyle("form");
        Style formLandscapeStyle = Navigator.getStyle("formLandscapeStyle");
        Style mainScreen = Navigator.getStyle("mainScreen");
        Style smsAndLangListScreenStyle = Navigator.getStyle("smsAndLangListScreenStyle");
        form.listener = null;
        formLandscapeStyle.listener = null;
        mainScreen.listener = null;
        smsAndLangListScreenStyle.listener = null;
        form.listener = textLightBg;
        formLandscapeStyle.listener = textLightBg;
        mainScreen.listener = textLightBg;
        smsAndLangListScreenStyle.listener = textLightBg;

        // mainItem uses the subtle color and mainItemfocused uses the default color.
        Style mainItem = Navigator.getStyle("mainItem");
        mainItem.listener = null;
        mainItem.listener = subtleBg;

        Style mainItemFocused = Navigator.getStyle("mainItemfocused");
        mainItemFocused.listener = null;
        mainItemFocused.listener = defaultBg;

        // Every list style from mainList down to disableOneWayServiceList receives this same
        // subtleBg object, not a copy.
        Style mainList = Navigator.getStyle("mainList");
        mainList.listener = null;
        mainList.listener = subtleBg;

        Style accountServicesList = Navigator.getStyle("accountServicesList");
        accountServicesList.listener = null;
        accountServicesList.listener = subtleBg;

        Style extraServicesList = Navigator.getStyle("extraServicesList");
        extraServicesList.listener = null;
        extraServicesList.listener = subtleBg;

        Style cardServicesList = Navigator.getStyle("cardServicesList");
        cardServicesList.listener = null;
        cardServicesList.listener = subtleBg;

        Style chequeServicesList = Navigator.getStyle("chequeServicesList");
        chequeServicesList.listener = null;
        chequeServicesList.listener = subtleBg;

        Style accountsList = Navigator.getStyle("accountsList");
        accountsList.listener = null;
        accountsList.listener = subtleBg;

        Style oneWayServicesList = Navigator.getStyle("oneWayServicesList");
        oneWayServicesList.listener = null;
        oneWayServicesList.listener = subtleBg;

        Style actionList = Navigator.getStyle("actionList");
        actionList.listener = null;
        actionList.listener = subtleBg;

        Style settingsList = Navigator.getStyle("settingsList");
        settingsList.listener = null;
        settingsList.listener = subtleBg;

        Style langList = Navigator.getStyle("langList");
        langList.listener = null;
        langList.listener = subtleBg;

        Style readMsgList = Navigator.getStyle("readMsgList");
        readMsgList.listener = null;
        readMsgList.listener = subtleBg;

        Style unreadMsgList = Navigator.getStyle("unreadMsgList");
        unreadMsgList.listener = null;
        unreadMsgList.listener = subtleBg;

        Style smsServerNoList = Navigator.getStyle("smsServerNoList");
        smsServerNoList.listener = null;
        smsServerNoList.listener = subtleBg;

        Style enableOneWayServiceList = Navigator.getStyle("enableOneWayServiceList");
        enableOneWayServiceList.listener = null;
        enableOneWayServiceList.listener = subtleBg;

        Style disableOneWayServiceList = Navigator.getStyle("disableOneWayServiceList");
        disableOneWayServiceList.listener = null;
        disableOneWayServiceList.listener = subtleBg;

        Style listBackCommandStringItemStyle = Navigator.getStyle("listBackCommandStringItemStyle");
        Style listBackCommandStringItemStyleFocused = Navigator.getStyle("listBackCommandStringItemStylefocused");
        listBackCommandStringItemStyle.listener = null;
        listBackCommandStringItemStyleFocused.listener = null;

        // One PlainBorder instance is shared by the normal and focused back-command styles.
        PlainBorder listCommandBorder = new PlainBorder(ThemeColors.textColorLight,
                ThemeColors.listCommandBorderWidth, ThemeColors.listCommandBorderWidth,
                ThemeColors.listCommandBorderWidth, ThemeColors.listCommandBorderWidth);
        listBackCommandStringItemStyle.border = listCommandBorder;
        listBackCommandStringItemStyleFocused.border = listCommandBorder;

        Background normalBg;
        Background focusedBg;

        // themeMode 0 uses horizontal gradients, and any other value uses round-rect backgrounds. The
        // same choice is repeated in setupForewardStyles and setupMessageAlertStyles.
        if (AppContext.themeMode == 0) {
            // In both forms the normal background ends in textColorDark and the focused one in
            // defaultColor.
            normalBg = new HorizontalGradient(16777215,
                    ThemeColors.textColorDark, 0, 0, 100);
            focusedBg = new HorizontalGradient(16777215,
                    ThemeColors.defaultColor, 0, 0, 100);
        } else {
            // In the round-rect form the fill and outline use the same color, with arc sizes and
            // outline width taken from ThemeColors.
            normalBg = new RoundRectBackground(ThemeColors.textColorDark,
                    ThemeColors.commandArcWidth, ThemeColors.commandArcHeight,
                    ThemeColors.textColorDark, ThemeColors.commandOutlineWidth);
            focusedBg = new RoundRectBackground(ThemeColors.defaultColor,
                    ThemeColors.commandArcWidth, ThemeColors.commandArcHeight,
                    ThemeColors.defaultColor, ThemeColors.commandOutlineWidth);
        }

        // Normal and focused back-command styles share one border but get separate background
        // objects.
        listBackCommandStringItemStyle.listener = normalBg;
        listBackCommandStringItemStyleFocused.listener = focusedBg;
    }

    /**
     * Gives the forward, backward and single-command styles their border and backgrounds. The
     * three normal styles share one background object and the three focused styles share another.
     */
    public static void setupForewardStyles() {
        System.gc();

        Style forewardStringItemStyle = Navigator.getStyle("FOREWARDStringItemStyle");
        Style backwardStringItemStyle = Navigator.getStyle("BACKWARDStringItemStyle");
        Style singleCommandStringItemStyle = Navigator.getStyle("singleCommandStringItemStyle");
        Style forewardStringItemStyleFocused = Navigator.getStyle("FOREWARDStringItemStylefocused");
        Style backwardStringItemStyleFocused = Navigator.getStyle("BACKWARDStringItemStylefocused");
        Style singleCommandStringItemStyleFocused = Navigator.getStyle("singleCommandStringItemStylefocused");

        // Forward, backward and single-command styles, normal and focused, all share this one
        // border.
        PlainBorder commandBorder = new PlainBorder(ThemeColors.textColorLight,
                ThemeColors.commandBorderWidth, ThemeColors.commandBorderWidth,
                ThemeColors.commandBorderWidth, ThemeColors.commandBorderWidth);
        forewardStringItemStyle.border = commandBorder;
        backwardStringItemStyle.border = commandBorder;
        singleCommandStringItemStyle.border = commandBorder;
        forewardStringItemStyleFocused.border = commandBorder;
        backwardStringItemStyleFocused.border = commandBorder;
        singleCommandStringItemStyleFocused.border = commandBorder;

        Background normalBg;
        Background focusedBg;

        // Uses the same themeMode test and the same colors as the back-command styles in
        // setupFormStyles: textColorDark when not focused, defaultColor when focused.
        if (AppContext.themeMode == 0) {
            normalBg = new HorizontalGradient(16777215,
                    ThemeColors.textColorDark, 0, 0, 100);
            focusedBg = new HorizontalGradient(16777215,
                    ThemeColors.defaultColor, 0, 0, 100);
        } else {
            normalBg = new RoundRectBackground(ThemeColors.textColorDark,
                    ThemeColors.commandArcWidth, ThemeColors.commandArcHeight,
                    ThemeColors.textColorDark, ThemeColors.commandOutlineWidth);
            focusedBg = new RoundRectBackground(ThemeColors.defaultColor,
                    ThemeColors.commandArcWidth, ThemeColors.commandArcHeight,
                    ThemeColors.defaultColor, ThemeColors.commandOutlineWidth);
        }

        forewardStringItemStyle.listener = normalBg;
        backwardStringItemStyle.listener = normalBg;
        singleCommandStringItemStyle.listener = normalBg;
        forewardStringItemStyleFocused.listener = focusedBg;
        backwardStringItemStyleFocused.listener = focusedBg;
        singleCommandStringItemStyleFocused.listener = focusedBg;
    }

    /**
     * Builds a single background for the top form and both title-bar styles. The focused title-bar
     * and top-frame styles get the same object as the normal ones.
     */
    public static void setupTopFrameStyles() {
        System.gc();

        Background topBg;

        // themeMode 0 gives a gradient that ends in backColor. Any other value gives a flat
        // backColor fill, not the round rects used by the command styles.
        if (AppContext.themeMode == 0) {
            topBg = new HorizontalGradient(16777215,
                    ThemeColors.backColor, 0, 0, 100);
        } else {
            topBg = new SolidBackground(ThemeColors.backColor);
        }

        Style topform = Navigator.getStyle("topform");
        Style topFrameStringItemStyle = Navigator.getStyle("topFrameStringItemStyle");
        Style topFrameStringItemStyleFocused = Navigator.getStyle("topFrameStringItemStylefocused");
        Style listTitleBarStyle = Navigator.getStyle("listTitleBarStyle");
        Style listTitleBarStyleFocused = Navigator.getStyle("listTitleBarStylefocused");

        topform.listener = null;
        topFrameStringItemStyle.listener = null;
        topFrameStringItemStyleFocused.listener = null;
        listTitleBarStyle.listener = null;
        listTitleBarStyleFocused.listener = null;

        topform.listener = topBg;
        topFrameStringItemStyle.listener = topBg;
        topFrameStringItemStyleFocused.listener = topBg;
        listTitleBarStyle.listener = topBg;
        listTitleBarStyleFocused.listener = topBg;
    }

    /**
     * Styles the message alert boxes, their commands and their text items. The two alert boxes
     * share one border and the linkColor background. The commands get a linkColor border and their
     * own backgrounds. The text items switch from linkColor to defaultColor when focused.
     */
    public static void setupMessageAlertStyles() {
        System.gc();

        SolidBackground messageBg = new SolidBackground(ThemeColors.linkColor);
        SolidBackground defaultBg = new SolidBackground(ThemeColors.defaultColor);

        Style messageAlert = Navigator.getStyle("messageAlert");
        Style messageContentAlert = Navigator.getStyle("messageContentAlert");

        PlainBorder messageBorder = new PlainBorder(ThemeColors.textColorBright,
                ThemeColors.messageBorderWidth, ThemeColors.messageBorderWidth,
                ThemeColors.messageBorderWidth, ThemeColors.messageBorderWidth);
        messageAlert.border = messageBorder;
        messageContentAlert.border = messageBorder;

        messageAlert.listener = messageBg;
        messageContentAlert.listener = messageBg;

        Style msgAlertCommand = Navigator.getStyle("msgAlertCommand");
        Style msgAlertCommandFocused = Navigator.getStyle("msgAlertCommandfocused");

        // The commands use a link-colored border with the command border width, unlike the alert
        // boxes, which use the message border width.
        PlainBorder linkBorder = new PlainBorder(ThemeColors.linkColor,
                ThemeColors.commandBorderWidth, ThemeColors.commandBorderWidth,
                ThemeColors.commandBorderWidth, ThemeColors.commandBorderWidth);
        msgAlertCommand.border = linkBorder;
        msgAlertCommandFocused.border = linkBorder;

        Background normalBg;
        Background focusedBg;

        // The unfocused commands here end in markColor rather than the textColorDark used by the
        // other command styles, while the focused ones still use defaultColor.
        if (AppContext.themeMode == 0) {
            normalBg = new HorizontalGradient(16777215,
                    ThemeColors.markColor, 0, 0, 100);
            focusedBg = new HorizontalGradient(16777215,
                    ThemeColors.defaultColor, 0, 0, 100);
        } else {
            normalBg = new RoundRectBackground(ThemeColors.markColor,
                    ThemeColors.commandArcWidth, ThemeColors.commandArcHeight,
                    ThemeColors.markColor, ThemeColors.commandOutlineWidth);
            focusedBg = new RoundRectBackground(ThemeColors.defaultColor,
                    ThemeColors.commandArcWidth, ThemeColors.commandArcHeight,
                    ThemeColors.defaultColor, ThemeColors.commandOutlineWidth);
        }

        msgAlertCommand.listener = normalBg;
        msgAlertCommandFocused.listener = focusedBg;

        Style msgAlertStringItemStyle = Navigator.getStyle("msgAlertStringItemStyle");
        Style msgAlertStringItemStyleFocused = Navigator.getStyle("msgAlertStringItemStylefocused");
        Style msgContentAlertStringItemStyle = Navigator.getStyle("msgContentAlertStringItemStyle");
        Style msgContentAlertStringItemStyleFocused = Navigator.getStyle("msgContentAlertStringItemStylefocused");

        // messageBg is reused here, so the unfocused text items share one background object with
        // the alert boxes.
        msgAlertStringItemStyle.listener = messageBg;
        msgContentAlertStringItemStyle.listener = messageBg;
        msgAlertStringItemStyleFocused.listener = defaultBg;
        msgContentAlertStringItemStyleFocused.listener = defaultBg;
    }

    /**
     * Sets the backgrounds for labels, string items, text fields and choice groups. Flat
     * backgrounds are used for items, and round-rect shapes built from the field arc and border
     * values are used for input fields and choice groups.
     */
    public static void setupStringItemStyles() {
        System.gc();

        SolidBackground lightBg = new SolidBackground(ThemeColors.textColorLight);
        // lightBgAlt has the same color as lightBg but is a separate object, and only the choice
        // group item styles use it.
        SolidBackground lightBgAlt = new SolidBackground(ThemeColors.textColorLight);
        SolidBackground defaultBg = new SolidBackground(ThemeColors.defaultColor);

        Style stringItemStyle = Navigator.getStyle("stringItemStyle");
        Style stringItemStyleFocused = Navigator.getStyle("stringItemStylefocused");
        Style itemLabelStyle = Navigator.getStyle("itemLabelStyle");

        stringItemStyle.listener = lightBg;
        // The focused string item style gets the same lightBg object as the unfocused one and the
        // label style.
        stringItemStyleFocused.listener = lightBg;
        itemLabelStyle.listener = lightBg;

        Style textFieldStyle = Navigator.getStyle("textFieldStyle");
        Style textFieldStyleFocused = Navigator.getStyle("textFieldStylefocused");
        Style textFieldStyleIBANIR = Navigator.getStyle("textFieldStyleIBANIR");
        Style textFieldStyleIBANIRFocused = Navigator.getStyle("textFieldStyleIBANIRfocused");
        Style textFieldStyle4Digit = Navigator.getStyle("textFieldStyle4Digit");
        Style textFieldStyle4DigitFocused = Navigator.getStyle("textFieldStyle4Digitfocused");
        Style choiceGroupStyle = Navigator.getStyle("choiceGroupStyle");
        Style choiceGroupStyleFocused = Navigator.getStyle("choiceGroupStylefocused");
        Style choiceGroupItemStyle = Navigator.getStyle("choiceGroupItemStyle");
        Style choiceGroupItemStyleFocused = Navigator.getStyle("choiceGroupItemStylefocused");
        Style choiceGroupItemStyleFont10 = Navigator.getStyle("choiceGroupItemStyleFont10");
        Style choiceGroupItemStyleFont10Focused = Navigator.getStyle("choiceGroupItemStyleFont10focused");
        Style choiceGroupItemStyleFont20 = Navigator.getStyle("choiceGroupItemStyleFont20");
        Style choiceGroupItemStyleFont20Focused = Navigator.getStyle("choiceGroupItemStyleFont20focused");
        Style choiceGroupItemStyleFont30 = Navigator.getStyle("choiceGroupItemStyleFont30");
        Style choiceGroupItemStyleFont30Focused = Navigator.getStyle("choiceGroupItemStyleFont30focused");
        Style choiceGroupItemStyleFont40 = Navigator.getStyle("choiceGroupItemStyleFont40");
        Style choiceGroupItemStyleFont40Focused = Navigator.getStyle("choiceGroupItemStyleFont40focused");

        // Both shapes use the same arc sizes, outline color and border width from ThemeColors and
        // differ only in fill color.
        RoundRectBackground lightShade = new RoundRectBackground(ThemeColors.textColorLight,
                ThemeColors.fieldArcWidth, ThemeColors.fieldArcHeight, 16777215,
                ThemeColors.fieldBorderWidth);
        RoundRectBackground defaultShade = new RoundRectBackground(ThemeColors.defaultColor,
                ThemeColors.fieldArcWidth, ThemeColors.fieldArcHeight, 16777215,
                ThemeColors.fieldBorderWidth);

        // Plain, IBANIR and 4Digit text fields and the choice group take lightShade when unfocused
        // and defaultShade when focused.
        textFieldStyle.listener = lightShade;
        textFieldStyleFocused.listener = defaultShade;
        textFieldStyleIBANIR.listener = lightShade;
        textFieldStyle4Digit.listener = lightShade;
        textFieldStyleIBANIRFocused.listener = defaultShade;
        textFieldStyle4DigitFocused.listener = defaultShade;
        choiceGroupStyle.listener = lightShade;
        choiceGroupStyleFocused.listener = defaultShade;
        // The choice group item styles, including each of the Font10 to Font40 variants, get the
        // flat lightBgAlt when unfocused and defaultBg when focused.
        choiceGroupItemStyle.listener = lightBgAlt;
        choiceGroupItemStyleFont10.listener = lightBgAlt;
        choiceGroupItemStyleFont20.listener = lightBgAlt;
        choiceGroupItemStyleFont30.listener = lightBgAlt;
        choiceGroupItemStyleFocused.listener = defaultBg;
        choiceGroupItemStyleFont10Focused.listener = defaultBg;
        choiceGroupItemStyleFont20Focused.listener = defaultBg;
        choiceGroupItemStyleFont30Focused.listener = defaultBg;
        choiceGroupItemStyleFont40.listener = lightBgAlt;
        choiceGroupItemStyleFont40Focused.listener = defaultBg;
    }
}

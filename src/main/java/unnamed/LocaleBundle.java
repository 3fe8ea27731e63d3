package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The labels, prompts and reply texts of one language. EnglishBundle fills them for English and
 * PersianBundle for Persian; LocaleManager.getBundle returns the one in use.
 */
public abstract class LocaleBundle {

	// labels and texts set by the language bundles
	public String language;
	public String persianLabel;
	public String bankName;
	public String bankWebsite;
	public String bankEmail;
	public String bankBrand;
	public String amountDigitsError;
	public String bankAccountMessage;
	public String cardTypeNotAllowedError;
	public String notValidSuffix;
	public String accountsMenu;
	public String accountServicesMenu;
	public String otherServicesMenu;
	public String cardServicesMenu;
	public String settingsMenu;
	public String chequeServicesMenu;
	public String billPaymentFirstStep;
	public String billPaymentSecondStep;
	public String chooseLanguage;
	public String exitLabel;
	public String backLabel;
	public String accountsListTitle;
	public String accountNoPrefix;
	public String loanIdPrefix;
	public String accountNoWithBank;
	public String accountPinPrefix;
	public String tokenPinPrefix;
	public String accountOrTokenPinPrefix;
	public String cardSecondPinPrefix;
	public String okLabel;
	public String definedSuffix;
	public String sendLabel;
	public String messageSentText;
	public String waitResponseText;
	public String errorTitle;
	public String receivingErrorText;
	public String sendingWaitText;
	public String chequeNoPrefix;
	public String chequeSerialPrompt;
	public String amountConflictText;
	public String cardNoPrefix;
	public String destinationCardNoPrefix;
	public String sourceCardNoPrefix;
	public String billIdPrefix;
	public String paymentIdPrefix;
	public String paymentIdLabel;
	public String changeProgramPasswordLabel;
	public String defineProgramPasswordLabel;
	public String previousPrefix;
	public String newPrefix;
	public String repetitionPrefix;
	public String addNewNumberLabel;
	public String passwordChangedText;
	public String passwordPrefix;
	public String messageLabel;
	public String messageSendingCancelled;
	public String messageSendingLabel;
	public String incomingMessageLabel;
	public String incomingMessageContentLabel;
	public String deletePrefix;
	public String smsServerNumbersLabel;
	public String incomingMessageFromBank;
	public String cancelBillPaymentLabel;
	public String billPaymentCancelled;
	public String serviceTypeLabel;
	public String lastThreeTransactions;
	public String specialTransactions;
	public String specifiedAmountTransactions;
	public String amountLabel;
	public String limitLabel;
	public String deleteConfirmLabel;
	public String fundTransferConfirmLabel;
	public String areYouSureText;
	public String changingLanguageWait;
	public String languageChangedText;
	public String continueLabel;
	public String deleteAllLabel;
	public String helpAndTermsLabel;
	public String introductionLabel;
	public String termsOfUseLabel;
	public String aboutLabel;
	public String appTitle;
	public String versionText;
	public String releaseDateText;
	public String touchLabel;
	public String nonTouchLabel;
	public String androidLabel;
	public String cancelFundTransferLabel;
	public String cancelledLabel;
	public String fundTransferSecondStep;
	public String sourceAccountLabel;
	public String destinationAccountLabel;
	public String fillOneFieldText;
	public String inFormSuffix;
	public String mobileBankSuffix;
	public String previousAccountPinLabel;
	public String newAccountPinLabel;
	public String newAccountPinRepetitionLabel;
	public String returnToDefaultsLabel;
	public String versionCheckLabel;
	public String uiSettingsLabel;
	public String changeThemeLabel;
	public String themeLabel;
	public String theme1Label;
	public String theme2Label;
	public String theme3Label;
	public String messageBoxCleanupLabel;
	public String fontSizeLabel;
	public String viewTypeLabel;
	public String listViewLabel;
	public String tableViewLabel;
	public String sizeOneLabel;
	public String sizeTwoLabel;
	public String sizeThreeLabel;
	public String sizeFourLabel;
	public String removeAllWarning;
	public String testSettingsLabel;
	public String oneWayServicesLabel;
	public String autoAlarmLabel;
	public String simCardTypeLabel;
	public String chargeAmountLabel;
	public String hamrahAvalLabel;
	public String taliaLabel;
	public String irancellLabel;
	public String rightelLabel;
	public String dailyLabel;
	public String perTransferLabel;
	public String typeLabel;
	public String dayUnitLabel;
	public String monthUnitLabel;
	public String yearUnitLabel;
	public String enterDatePrompt;
	public String serialLabel;
	public String pinLabel;
	public String purchaseDateLabel;
	public String invalidDateText;
	public String traceNoLabel;
	public String customerIdPrefix;
	public String changeMobileBankPinLabel;
	public String mobileBankPinChangedText;
	public String mobileBankPinPrefix;
	public String serialNoLabel;
	public String activationNotice;
	public String confirmLabel;
	public String disableAccountWarning;
	public String appDisabledText;
	public String destinationBankPrefix;
	public String currencyCodePrefix;
	public String branchCodePrefix;
	public String accountTypePrefix;
	public String melliBankName;
	public String saderatBankName;
	public String mellatBankName;
	public String sepahBankName;
	public String tejaratBankName;
	public String agriBankName;
	public String parsianBankName;
	public String karafarinBankName;
	public String pasargadBankName;
	public String enBankName;
	public String samanBankName;
	public String maskanBankName;
	public String refahBankName;
	public String exportDevelopmentBankName;
	public String industryMineBankName;
	public String sarmayeBankName;
	public String sinaBankName;
	public String postBankName;
	public String tosseCreditInstituteName;
	public String coreAccountLabel;
	public String branchAccountLabel;
	public String coreLoanAccountLabel;
	public String branchLoanAccountLabel;
	public String ibanCodeLabel;
	public String ibanTitleLabel;
	public String destinationIbanIdLabel;
	public String destinationIbanIdAltLabel;
	public String ibanPrefixError;
	public String ibanFormatError;
	public String dateFormatHint;
	public String paymentIdOptionalLabel;
	public String currencyCodeHint;
	public String accountPasswordHint;
	public String cardSecondPinHint;
	public String cardMustBelongBankText;
	public String ibanOtherBanksNotice;
	public String destinationCardBankNotice;
	public String inboxLabel;
	public String amountPayedError;
	public String accountNoPrefixError;
	public String destAccountNoPrefixError;
	public String destAccountNoPrefixErrorExt;
	public String accountAlreadyDefinedText;
	public String sameAccountsError;
	public String accountCurrencyMismatchError;
	public String repetitionMismatchText;
	public String samePreviousText;
	public String noSmsServerError;
	public String minimumAmountError;
	public String noCurrentAccountError;
	public String notCurrentAccountError;
	public String noAccountRegisteredFullText;
	public String noAccountRegisteredShortText;
	public String noOneWayServiceText;
	public String pinRepetitionMismatchText;
	public String samePinText;
	public String serviceNotEnabledText;
	public String hamrahAvalAmountError;
	public String rightelAmountError;
	public String rightelAmountErrorExt;
	public String taliaAmountError;
	public String irancellAmountError;
	public String irancellAmountErrorDay;
	public String weakPinError;
	public String deactivatedNotice;
	public String activationRequiredNotice;
	public String invalidDataError;
	public String underConstructionText;
	public String invalidAccountNumberText;
	public String invalidAccountTypeText;
	public String badFormatText;
	public String invalidIncomingFormatText;
	public String smsSendFailedText;
	public String invalidItemError;
	public String threeLetterHint;
	public String keyboardSettingsLabel;
	public String applicationKeyboardLabel;
	public String defaultKeyboardLabel;
	public String keyboardLabel;
	public String ibanNameLabel;
	public String ibanOrNameLabel;
	public String repetitiveText;
	public String retryText;
	public String definePrefix;
	public String enterPrefix;
	public String shetabPrefix;
	/**
	 * Read by the screens through the bundle; this class itself only reads messageTemplates.
	 */
	public Hashtable serviceCodeNames;
	/**
	 * Template texts by key. getText, getEntryTypeText and getCardEntryTypeText read it, with keys
	 * such as "lon.info", "31t" plus a code, "withdrawal" and "deposit".
	 */
	public Hashtable messageTemplates;
	/**
	 * Keyed by the two-digit currency codes that getSubunitDigits tests.
	 */
	public Hashtable currencyNames;
	public Hashtable currencySubunits;

	// labels read by the screens that only EnglishBundle sets; ct1Note neither bundle sets
	public String ct1Note;
	public String nameText = ""; // DestinationAccountField puts it before the account label; neither bundle sets it
	public String nameTitle;
	public String noneEntry = "-"; // entry 0 of the "dis" list; "-" is the requests' empty value
	public String noticeTitle;
	public String requiredMessage;
	public String serviceListTitle;
	public String textFieldTitle;

	public abstract String formatAmountInWords(String currencyCode, String amount,
			boolean withCurrencyNames, String prefix, boolean omitSubunits);

	public abstract String transferDescription(String sourceAccount,
			String destinationAccount, String amount, String ownerName,
			boolean domestic, boolean hasAmount, boolean inWords);

	public abstract String cardTransferDescription(String sourceAccount, String cardNo,
			String amount, String ownerName);

	public abstract String pinPrompt(boolean token, String label);

	public abstract String pinPromptWithValue(boolean token, String label, String value);

	public abstract String removeNumberConfirm(String number);

	public abstract String invalidCardPinMessage(String pin);

	public abstract String digitsRequirement(String label, String value);

	public abstract String messageBoxTitle(boolean withCount);

	public abstract String billAmountMessage(String billType, String amount);

	/**
	 * Returns the template of messageTemplates named by key, with every {i} replaced by the i-th
	 * argument and every [i] by the template that the i-th argument names. args may be null. A key
	 * that is not in the table throws, so that callers can fall back to another key.
	 */
	public String getText(String key, Vector args, short lang) {
		String text = (String) messageTemplates.get(key);
		// The key is the exception message, so a caller that shows e.getMessage() shows the
		// missing key.
		if (text == null)
			throw new RuntimeException(key);
		// Without arguments the template comes back unchanged, placeholders included; the nested
		// lookup below relies on this.
		if (args == null)
			return text;
		// Arguments are put in from index 0 upward, on the text built so far. So an argument that
		// itself holds "{1}" is replaced again at index 1. Example: "{0}-{1}" with "a" and "b"
		// gives "a-b".
		for (int i = 0; i < args.size(); i++) {
			// Every element must be a String, or the cast throws ClassCastException.
			String arg = (String) args.elementAt(i);
			text = replace(text, "{" + i + "}", arg);
			// The argument is looked up as a key only when the template holds [i]. An argument
			// that is not a key throws only then.
			if (text.indexOf("[" + i + "]") >= 0)
				text = replace(text, "[" + i + "]", getText(arg, null, lang));
		}
		return text;
	}

	/**
	 * Replaces every match, left to right, without overlaps. Example: "{0}+{0}" with "7" gives
	 * "7+7". from must not be empty: indexOf would then keep finding the same position and the
	 * loop would never end. getText always passes at least three characters.
	 */
	private static String replace(String text, String from, String to) {
		StringBuffer sb = new StringBuffer();
		int start = 0, index;
		while ((index = text.indexOf(from, start)) >= 0) {
			sb.append(text.substring(start, index)).append(to);
			// The search resumes after the match in the original text, so inserted text is never
			// searched again in this call.
			start = index + from.length();
		}
		return sb.append(text.substring(start)).toString();
	}

	/**
	 * The type text of a "trn" statement entry: the "31t" template of its 3-character code, or
	 * withdrawal/deposit by the entry's sign when the code has none.
	 */
	public String getEntryTypeText(String code, char sign) {
		String text = (String) messageTemplates.get("31t" + code);
		if (text != null)
			return text;
		// Any sign other than '-' counts as a deposit. The result is null when that template is
		// missing too.
		return (String) messageTemplates.get(sign == '-' ? "withdrawal" : "deposit");
	}

	/**
	 * The type text of a "cts" card statement entry: the "t."/"c." template of its code, else as
	 * getEntryTypeText.
	 */
	public String getCardEntryTypeText(String code, char sign) {
		// The code is used as the key as it stands, with no prefix; only on a miss is the "31t"
		// form tried.
		String text = (String) messageTemplates.get(code);
		if (text != null)
			return text;
		return getEntryTypeText(code, sign);
	}

	/**
	 * Number of minor-unit digits of a currency (ISO 4217), by the two-digit codes of
	 * currencyNames; null for a code that is not there.
	 */
	public String getSubunitDigits(String currencyCode) {
		// The spaces around both the list and the code make only whole two-character tokens match.
		// "17" matches; "1" or "7 6" cannot.
		if (" 17 62 26 84 ".indexOf(" " + currencyCode + " ") >= 0)
			return "3";
		if (" 01 94 02 23 04 56 31 10 11 09 14 41 59 72 38 13 45 98 85 95 70 93 39 63 "
				.indexOf(" " + currencyCode + " ") >= 0)
			return "2";
		// Any code in neither list gives null, including a null code.
		return null;
	}

	/**
	 * Number of new messages in the message box.
	 */
	public int getMessageCount() {
		// Counts every record in "sbn"; MessageListScreen gives the same records its unread style.
		return RecordStore.getAll("sbn").size();
	}
}

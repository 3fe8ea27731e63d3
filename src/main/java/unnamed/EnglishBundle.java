/*
 * Supplies the English text for a mobile banking client as one lazily created shared object whose
 * constructor fills inherited label fields and two Hashtable lookup maps. The bank name, brand,
 * web site and email are picked once from AppConfig.binCode at construction. Every sentence that
 * embeds them is built right after, so the text stays fixed until clearInstance drops the object
 * and getInstance builds a new one. serviceCodeNames maps three-letter request codes to service
 * titles, and messageTemplates maps reply keys to sentences with numbered placeholders. The public
 * methods assemble longer sentences from these fields; formatAmountInWords turns a digit string
 * and a currency code into a money phrase.
 */
package unnamed;

import java.util.Hashtable;

/**
 * None of the labels is declared in this class; the constructor only assigns fields inherited from
 * LocaleBundle. A new label therefore needs a field on the parent before it can be set here, and
 * every other locale bundle sharing that parent would see the same field.
 */
public class EnglishBundle extends LocaleBundle {

	/**
	 * The one shared object. It stays null until the first getInstance call, and becomes null
	 * again after clearInstance.
	 */
	private static EnglishBundle instance = null;

	/**
	 * Dropping the object is the only way to make the texts follow a changed AppConfig.binCode.
	 * The constructor reads that value once and copies the chosen bank name into dozens of derived
	 * strings, so the next getInstance must build a fresh object to pick up the change. Calling
	 * this when nothing is held has no effect.
	 */
	public static void clearInstance() {
		if (instance != null)
			instance = null;
	}

	/**
	 * Creates the object on first use and returns that same object on every later call until
	 * clearInstance clears it. Callers that keep their own reference will keep the old texts even
	 * after a clear.
	 */
	public static EnglishBundle getInstance() {
		if (instance == null) {
			instance = new EnglishBundle();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the texts. The order of assignments inside
	 * matters. bankName, bankBrand and bankWebsite are set first because later fields such as
	 * bankAccountMessage, appTitle, destinationAccountLabel and several welcome templates copy
	 * their current values into new strings instead of reading them later.
	 */
	private EnglishBundle() {
		language = "English";
		persianLabel = "\ufef0\ufeb3\ufead\ufe8d\ufed3";
		// Picks the bank identity by an exact, case-sensitive match of AppConfig.binCode against
		// six codes. equals is called on the literal, so a null binCode just matches none of them.
		// When nothing matches, bankName, bankWebsite, bankEmail and bankBrand keep whatever
		// values they held before this constructor ran, and every sentence below is built from
		// those values.
		if ("BSI".equals(AppConfig.binCode)) {
			bankName = "Saderat";
			bankWebsite = "www.bank-one.example";
			bankEmail = "mobile@bank-one.example";
			bankBrand = "Sepehr";
		} else if ("BMI".equals(AppConfig.binCode)) {
			bankName = "Melli";
			bankWebsite = "www.bank-two.example";
			bankEmail = "mbanking@bank-two.example";
			bankBrand = "Siba";
		} else if ("BTS".equals(AppConfig.binCode)) {
			bankName = "Export Development";
			bankWebsite = "www.bank-three.example";
			bankEmail = "customerservice@bank-three.example";
			bankBrand = "Safir";
		} else if ("BIM".equals(AppConfig.binCode)) {
			bankName = "Industry and Mine";
			bankWebsite = "www.bank-four.example";
			bankEmail = "support@bank-four.example";
			bankBrand = "Hami";
		} else if ("DAY".equals(AppConfig.binCode)) {
			bankName = "Day";
			bankWebsite = "www.bank-five.example";
			bankEmail = "mobile@bank-five.example";
			// This code leaves bankBrand empty. destinationAccountLabel further down and the
			// domestic branch of transferDescription both test the same code on their own, so
			// neither of them appends the empty brand.
			bankBrand = "";
		} else if ("AYANDEH".equals(AppConfig.binCode)) {
			bankName = "Ayandeh";
			bankWebsite = "www.bank-six.example";
			bankEmail = "smshelp@bank-six.example";
			bankBrand = "Bank Iran";
		}
		// Held as a suffix with a leading space so it can follow a field name directly. For
		// example, "Amount" followed by this text reads "Amount must contain only english digits".
		amountDigitsError = " must contain only english digits";
		// Copies bankName as it stands at this point. With bankName "N" the result is " must be
		// for N bank". A later change to bankName would not reach this string, because
		// StringBuffer produces an independent value.
		bankAccountMessage = new StringBuffer().append(" must be for ").append(bankName).append(" bank")
				.toString();
		cardTypeNotAllowedError = "This card type is not allowed";
		// Leading space lets the suffix follow a field label directly, as in "Card No." plus this
		// text.
		notValidSuffix = " is not valid";
		// requiredMessage reuses the same " is not valid" text, so the two fields print
		// identically.
		requiredMessage = notValidSuffix;
		accountsMenu = "Accounts";
		accountServicesMenu = "Account Services";
		this.otherServicesMenu = "Other Services";
		cardServicesMenu = "Card Services";
		settingsMenu = "Settings";
		chequeServicesMenu = "Cheque Services";
		billPaymentFirstStep = "Bill Payment (1st Step)";
		billPaymentSecondStep = "Bill Payment (2nd Step)";
		chooseLanguage = "Choose Language";
		exitLabel = "Exit";
		backLabel = "Back";
		accountsListTitle = "Accounts List";
		// These prefixes end in a space so that a value or another word can be appended without
		// extra spacing.
		accountNoPrefix = "Account No. ";
		loanIdPrefix = "Loan ID ";
		// Built from accountNoPrefix, which must be assigned on the line before this one. With
		// bankName "N" the result is "Account No. (N Bank)".
		accountNoWithBank = new StringBuffer().append(accountNoPrefix).append(
				"(").append(bankName).append(" Bank)").toString();
		accountPinPrefix = "Account PIN ";
		tokenPinPrefix = "Token PIN ";
		accountOrTokenPinPrefix = "Account or Token PIN ";
		cardSecondPinPrefix = "Card 2nd PIN ";
		okLabel = "OK";
		definedSuffix = " is defined";
		sendLabel = "Send";
		messageSentText = "Message sent.\n Please wait for the reply message.";
		waitResponseText = "Please wait for response.";
		errorTitle = "Error!";
		receivingErrorText = "Error In Receiving Message, Please Try Again";
		sendingWaitText = "Please Wait, Sending Message ...";
		chequeNoPrefix = "Cheque No. ";
		chequeSerialPrompt = "Enter the cheque serial number completelly without slash.";
		amountConflictText = "Conflict in amount,won't prevent cheque from work and only cause increased accuracy in the control of correctness of cheque amount.Enter the cheque serial number completelly without slash.";
		cardNoPrefix = "Card No. ";
		// serviceListTitle shares the "Card No. " text instead of having its own wording, so both
		// change together only if both assignments are edited.
		serviceListTitle = cardNoPrefix;
		destinationCardNoPrefix = "Destination Card No. ";
		sourceCardNoPrefix = "Source Card No. ";
		billIdPrefix = "Bill ID ";
		paymentIdPrefix = "Payment ID ";
		paymentIdLabel = "Payment ID ";
		nameTitle = "Name ";
		changeProgramPasswordLabel = "Change Program Password";
		defineProgramPasswordLabel = "Define Program Password";
		// The trailing spaces on previousPrefix, newPrefix and repetitionPrefix let them be joined
		// directly in front of another label.
		previousPrefix = "Previous ";
		newPrefix = "New ";
		repetitionPrefix = "Repetition ";
		addNewNumberLabel = "Add New Number";
		passwordChangedText = "Password Changed";
		passwordPrefix = "Password ";
		messageLabel = "Message";
		messageSendingCancelled = "Message Sending Cancelled";
		messageSendingLabel = "Message Sending";
		incomingMessageLabel = "Incoming Message";
		incomingMessageContentLabel = "Incoming Message Content";
		deletePrefix = "Delete ";
		// This label is also stored as the service title for the "usn" request code when
		// serviceCodeNames is filled. It must therefore be assigned before that map is built, or
		// Hashtable would be handed a null value.
		smsServerNumbersLabel = "No.s of SMS Server";
		// Fixed at construction like the other bank sentences. With bankName "N" this reads
		// "Incoming Message from N Mobile Banking System".
		incomingMessageFromBank = new StringBuffer().append(
				"Incoming Message from ").append(bankName).append(
				" Mobile Banking System").toString();
		cancelBillPaymentLabel = "Cancel Bill Payment";
		billPaymentCancelled = "Bill Payment Cancelled";
		serviceTypeLabel = "Service Type";
		lastThreeTransactions = "Last Three Transactions";
		specialTransactions = "Special Transactions ";
		specifiedAmountTransactions = "Specified Amount Transactions";
		amountLabel = "Amount";
		limitLabel = "Limit";
		deleteConfirmLabel = "Delete Confirm";
		fundTransferConfirmLabel = "Fund Transfer Confirm";
		areYouSureText = "Are you sure?";
		changingLanguageWait = "Please Wait, Changing Language ...";
		languageChangedText = "Language Changed";
		continueLabel = "Continue";
		deleteAllLabel = "Delete All";
		helpAndTermsLabel = "Help And Terms Of Use";
		introductionLabel = "Introduction";
		termsOfUseLabel = "Terms Of Use";
		aboutLabel = "About...";
		// With bankName "N" the title is "N Mobile Banking Application". The value is copied here
		// once and is not rebuilt if bankName changes.
		appTitle = new StringBuffer().append(bankName).append(
				" Mobile Banking Application").toString();
		versionText = "Version: 3.0";
		releaseDateText = "Release Date: 1392/07/13";
		touchLabel = "Touch";
		nonTouchLabel = "Non Touch";
		androidLabel = "Android";
		cancelFundTransferLabel = "Cancel Fund Transfer";
		cancelledLabel = "Cancelled";
		fundTransferSecondStep = "Fund Transfer (2nd Step)";
		sourceAccountLabel = "Source Account";
		// For the DAY code the destination label carries no brand in parentheses. For every other
		// code, including one that matched no branch above, bankBrand is wrapped as "Destination
		// Account (B) ". Both forms end in a trailing space so a value can follow directly.
		if ("DAY".equals(AppConfig.binCode))
			destinationAccountLabel = new StringBuffer().append(
					"Destination Account ").toString();
		else
			destinationAccountLabel = new StringBuffer().append(
					"Destination Account (").append(bankBrand).append(") ")
					.toString();
		fillOneFieldText = "Please fill only one field ";
		inFormSuffix = " in the form.";
		mobileBankSuffix = " Mobile Bank";
		previousAccountPinLabel = "Previous Account PIN ";
		newAccountPinLabel = "New Account PIN ";
		newAccountPinRepetitionLabel = "New Account PIN Repetition ";
		returnToDefaultsLabel = "Return To Default Settings";
		versionCheckLabel = "Version Check";
		uiSettingsLabel = "User Interface Settings";
		changeThemeLabel = "Change Theme";
		themeLabel = "Theme";
		theme1Label = "Theme 1";
		theme2Label = "Theme 2";
		theme3Label = "Theme 3";
		messageBoxCleanupLabel = "Message Box Cleanup";
		fontSizeLabel = "Font Size";
		viewTypeLabel = "View Type";
		listViewLabel = "List View";
		tableViewLabel = "Table View";
		tableViewLabel = "Table View";
		sizeOneLabel = "Size One";
		sizeTwoLabel = "Size Two";
		sizeThreeLabel = "Size Three";
		sizeFourLabel = "Size Four";
		removeAllWarning = "This will remove all your registered accounts and services info and your messages, do you wish to continue?";
		testSettingsLabel = "Test Settings";
		oneWayServicesLabel = "One-Way Services";
		autoAlarmLabel = "Automatic Alarm for Last Three Transactions";
		simCardTypeLabel = "Sim Card Type";
		chargeAmountLabel = "Charge Amount";
		hamrahAvalLabel = "Hamrahe Aval";
		taliaLabel = "Talia";
		irancellLabel = "Irancell";
		rightelLabel = "Rightel";
		dailyLabel = "Daily";
		perTransferLabel = "Per Transfer";
		typeLabel = "Type";
		dayUnitLabel = "day";
		monthUnitLabel = "month";
		yearUnitLabel = "year";
		enterDatePrompt = "Enter the Date:";
		serialLabel = "Serial";
		pinLabel = "PIN";
		purchaseDateLabel = "Purchase Date";
		invalidDateText = "Entered Date is invalid.";
		traceNoLabel = "Trace no.";
		customerIdPrefix = "Customer ID ";
		// textFieldTitle shares the "Customer ID " text rather than holding its own wording.
		textFieldTitle = customerIdPrefix;
		changeMobileBankPinLabel = "Change Mobile Bank PIN";
		mobileBankPinChangedText = "Mobile Bank PIN Changed";
		mobileBankPinPrefix = "Mobile Bank PIN ";
		serialNoLabel = "Serial No.";
		activationNotice = "If you have not requested the Mobile Bank Activation at the bank's branch yet, please refer to the bank's branch for the mentioned request.";
		confirmLabel = "Confirm";
		disableAccountWarning = "By doing this you will not be able to use the account services anymore, are you sure?";
		appDisabledText = "The Mobile Banking application has been disabled beacuse the number of consecutive invalid entered passwords has exceeded its limit. For enabling the Mobile Banking application, uninstall the application and re-install it.";
		destinationBankPrefix = "Destination Bank ";
		currencyCodePrefix = "Currency Code ";
		branchCodePrefix = "Branch Code (For Branch Accounts) ";
		accountTypePrefix = "Account Type ";
		melliBankName = "Melli";
		saderatBankName = "Saderat";
		mellatBankName = "Mellat";
		sepahBankName = "Sepah";
		tejaratBankName = "Tejarat";
		agriBankName = "AgriBank";
		parsianBankName = "Parsian";
		karafarinBankName = "Karafarin";
		pasargadBankName = "Pasargad";
		enBankName = "EN Bank";
		samanBankName = "Saman";
		maskanBankName = "Maskan";
		refahBankName = "Refah";
		exportDevelopmentBankName = "Export Development";
		industryMineBankName = "Industry and Mine";
		sarmayeBankName = "Sarmaye";
		sinaBankName = "Sina";
		postBankName = "Post Bank";
		tosseCreditInstituteName = "Tosse-eh Credit Institute";
		coreAccountLabel = "Core Account";
		branchAccountLabel = "Branch Account";
		coreLoanAccountLabel = "Core Loan Account";
		branchLoanAccountLabel = "Branch Loan Account";
		ibanCodeLabel = "IBAN Code";
		ibanTitleLabel = "IBAN ID Title";
		destinationIbanIdLabel = "Destination IBAN ID";
		destinationIbanIdAltLabel = "Destination IBAN ID";
		ibanPrefixError = "The IBAN code should starts with IR";
		ibanFormatError = "Every field of IBAN Code must be 4 characters except the last field with 2 digit is expected";
		dateFormatHint = "The date format is based on Shamsi calendar and something like this: day 05 month 10 and year 1391";
		paymentIdOptionalLabel = "Payment ID (optional)";
		currencyCodeHint = "Please enter the alphabetic currency code (like USD for US Dollar and EUR for Euro).";
		accountPasswordHint = "If you do not have your Account Password, You can obtain it using the Get Account Password option from the Accounts menu";
		// bankName appears twice in this hint. Both copies take the value chosen by the binCode
		// branches at the top of the constructor. With bankName "N" the text begins "Card No. must
		// belong to N Bank."
		cardSecondPinHint = new StringBuffer().append("Card No. must belong to ").append(bankName).append(
						" Bank. If you do not have your card 2nd password, you can obtain it from a ")
				.append(bankName).append(" Bank ATM.").toString();
		cardMustBelongBankText = new StringBuffer().append(
				"Card No. must belong to ").append(bankName).append(" Bank.")
				.toString();
		// Like the neighbouring notices, this sentence embeds bankName once at construction time.
		// Only clearInstance followed by getInstance will rebuild it.
		ibanOtherBanksNotice = new StringBuffer().append(
				"This service is applicapable only to the ").append(bankName)
				.append(
						" Bank accounts. In order to obtain the IBAN code for other banks' accounts, kindly refer to one of the bank's channels.")
				.toString();
		destinationCardBankNotice = new StringBuffer().append("Destination card must belong to ")
				.append(bankName).append(" Bank.").toString();
		inboxLabel = "Inbox";
		amountPayedError = "The amount payed must be smaller than payable amount";
		// These messages only state the accepted account number prefixes. Nothing in this class
		// checks an account number against them.
		accountNoPrefixError = "Account no. must begin with 01 or 02 or 03";
		destAccountNoPrefixError = "Destination account no. must begin with 01 or 02 or 03";
		destAccountNoPrefixErrorExt = "Destination account no. must begin with 01 or 02 or 03 or 08";
		accountAlreadyDefinedText = "This account is already defined";
		sameAccountsError = "Source and destination accounts are the same";
		accountCurrencyMismatchError = "Source and destination accounts' currencies are not the same";
		repetitionMismatchText = "and its repetition are not the same";
		samePreviousText = "is the same as the previous one";
		noSmsServerError = "No SMS server no. defined";
		minimumAmountError = "Amount must be at least 10000000 rials";
		noCurrentAccountError = "No current account registered";
		notCurrentAccountError = "Entered account is not a current account";
		noAccountRegisteredFullText = "No account registered. If you have already registered your account(s) in Mobile Banking System, select the Update Accounts Info option from the Accounts menu, otherwise select the Register Account option.";
		noAccountRegisteredShortText = "No account registered. If you have already registered your account(s) in Mobile Banking System, select the Update Accounts Info option from the Accounts menu.";
		noOneWayServiceText = "No one-way service registered. If you have already registered your one-way service(s) in Mobile Banking System, select the Update Services Info option from the One-Way Services menu.";
		pinRepetitionMismatchText = "Account PIN and its repetition are not the same";
		samePinText = "Previous and new account PINs are the same";
		serviceNotEnabledText = "This service is not enabled for any account";
		// The amount lists in these charge errors are plain text. No code in this class compares a
		// requested amount with them, so changing an allowed amount elsewhere means editing the
		// matching sentence here by hand.
		hamrahAvalAmountError = "The selected amount is not valid for Hamrahe Aval charge. Please choose from 20000, 50000, 100000, 200000 amounts.";
		rightelAmountError = "The selected amount is not valid for Rightel charge. Please choose from  50000, 100000, 200000 amounts.";
		rightelAmountErrorExt = "The selected amount is not valid for Rightel charge. Please choose from  50000, 100000, 200000, 500000 amounts.";
		taliaAmountError = "The selected amount is not valid for Talia charge. Please choose from 20000, 50000, 100000, 200000, 400000 amounts.";
		irancellAmountError = "The selected amount is not valid for Irancell charge. Please choose from 20000, 50000, 100000, 200000 amounts.";
		irancellAmountErrorDay = "The selected amount is not valid for Irancell charge. Please choose from 10000, 20000, 50000, 100000, 200000 amounts.";
		weakPinError = "is too weak, please choose another PIN";
		deactivatedNotice = "Mobile Bank has been deactivated, kindly use the Mobile Bank Reactivation option";
		noticeTitle = "Notice";
		activationRequiredNotice = "To use this service, you must activate the Mobile Bank";
		invalidDataError = "Entered data is not valid";
		underConstructionText = "UNDER CONSTRUCTION";
		invalidAccountNumberText = "Invalid Account Number";
		invalidAccountTypeText = "Invalid Account Type";
		badFormatText = "Bad Format!";
		invalidIncomingFormatText = "Invalid incoming message format";
		smsSendFailedText = "SMS sending failed, please try again";
		invalidItemError = "Selected item is not valid!";
		threeLetterHint = "is a three-letter word.";
		keyboardSettingsLabel = "Keyboard Settings";
		applicationKeyboardLabel = "Application Keyboard";
		defaultKeyboardLabel = "Default Keyboard";
		keyboardLabel = "Keyboard";
		ibanNameLabel = "IBAN name";
		ibanOrNameLabel = "IBAN code or name ";
		repetitiveText = "is repetitive";
		retryText = "Please retry";
		definePrefix = "Define ";
		enterPrefix = "Enter ";
		shetabPrefix = "Shetab ";
		// service names by request code
		serviceCodeNames = new Hashtable<String, String>();
		serviceCodeNames.put("new", "Register Account");
		serviceCodeNames.put("rmv", "Remove Account");
		serviceCodeNames.put("bal", "Balance Inquiry");
		serviceCodeNames.put("blc", "Card Balance Inquiry");
		serviceCodeNames.put("trn", "Mini Statement");
		serviceCodeNames.put("chk", "Cheque Inquiry");
		serviceCodeNames.put("pg1", "Bill Payment");
		serviceCodeNames.put("pg2", "Bill Payment");
		serviceCodeNames.put("pg4", "Bill Payment");
		serviceCodeNames.put("pg5", "Bill Payment");
		serviceCodeNames.put("rep", "Transfer To Current SIM Card");
		serviceCodeNames.put("def", "Specify Default Account");
		serviceCodeNames.put("lif", "Update Accounts Info.");
		// Reuses the label assigned earlier instead of a literal, so the menu text and the service
		// title stay the same.
		serviceCodeNames.put("usn", smsServerNumbersLabel);
		serviceCodeNames.put("srv", "Enable One-Way Service");
		serviceCodeNames.put("dis", "Disable One-Way Service");
		serviceCodeNames.put("tn0", "Transfer To Self Account");
		serviceCodeNames.put("tn1", "Transfer To Others Account");
		serviceCodeNames.put("tn2", "Transfer To Others Account");
		serviceCodeNames.put("tn3", "Transfer To Others Account");
		serviceCodeNames.put("tn4", "Transfer To Others Account");
		serviceCodeNames.put("pin", "Change Account PIN");
		serviceCodeNames.put("gap", "Get Account PIN");
		serviceCodeNames.put("sif", "Update Services Info.");
		serviceCodeNames.put("srp", "Transfer To Current SIM Card");
		serviceCodeNames.put("scc", "Sim Card Charge Purchase");
		serviceCodeNames.put("sca", "Sim Card Charge Purchase");
		serviceCodeNames.put("sci", "Last 3 Charges Info.");
		serviceCodeNames.put("caa", "cheque Amount Announcement");
		serviceCodeNames.put("dpa", "Mobile Bank Activation");
		serviceCodeNames.put("dpr", "Mobile Bank Reactivation");
		serviceCodeNames.put("dpd", "Mobile Bank Deactivation");
		serviceCodeNames.put("cur", "Currency Rate");
		serviceCodeNames.put("wel", "Welcome Message");
		serviceCodeNames.put("bnk", "Bank Message");
		serviceCodeNames.put("tn5", "Transfer Fund between Banks(PAYA)");
		serviceCodeNames.put("lon", "Loan Installment Payment");
		serviceCodeNames.put("ibl", "Inter Bank Loan Payment");
		serviceCodeNames.put("il1", "Inter Bank Loan Payment(1th Step)");
		serviceCodeNames.put("il2", "Inter Bank Loan Payment(2nd Step)");
		serviceCodeNames.put("lca", "Lost Card Announce");
		serviceCodeNames.put("msg", "Message from Mobile bank");
		serviceCodeNames.put("vrs", "Last Version Notification");
		serviceCodeNames.put("cts", "Card Statement");
		serviceCodeNames.put("lng", "Set Language");
		serviceCodeNames.put("loi", "Get Loan Information");
		serviceCodeNames.put("ct1", "Account to Card Transfer(1th step)");
		serviceCodeNames.put("ct2", "Account to Card Transfer(2nd step)");
		serviceCodeNames.put("ct1", "Account to Card Transfer");
		serviceCodeNames.put("cal", "Get Accounts Linked to Card");
		serviceCodeNames.put("buz", "Get Last Response");
		serviceCodeNames.put("mtn", "Set Transfer Limit");
		serviceCodeNames.put("scd", "Charge Info in Specific Date");
		serviceCodeNames.put("acd", "Common Accounts");
		serviceCodeNames.put("crd", "Common Cards");
		serviceCodeNames.put("ibd", "Common IBAN IDs");
		serviceCodeNames.put("lod", "Common Loans");
		serviceCodeNames.put("chd", "Cheque Due Date Determination");
		serviceCodeNames.put("cht", "Registered cheques Info Transfer");
		// Reply texts keyed by short or dotted codes. Placeholders appear in two shapes, {n} and
		// [0]. Nothing in this class fills either shape, so whoever formats a template has to
		// handle both. Lines inside a template are separated by \r\n.
		messageTemplates = new Hashtable<String, String>();
		// With bankName "N" and bankWebsite "W" this gives "Welcome to N Mobile Banking
		// System.\r\nTo obtain the help of this system, kindly refer to the N bank web site at W".
		// Both values are copied in now, not looked up when the message is shown.
		messageTemplates
				.put(
						"welcome",
						new StringBuffer()
								.append(
										"Welcome to ")
								.append(
										bankName)
								.append(
										" Mobile Banking System.\r\nTo obtain the help of this system, kindly refer to the ")
								.append(bankName).append(" bank web site at ")
								.append(bankWebsite).toString());
		// Single-letter keys such as "l", "s", "a" and "b" live in the same map as the dotted
		// keys. Every key must stay unique across all groups, since a second put with the same key
		// replaces the first value.
		messageTemplates.put("l",
				"Your accounts info updated on your mobile phone.");
		// This variant and welcomeV2 below differ only in whether the reader is also told to run
		// "Update Services Info." from the One-Way Services menu. bankName and bankWebsite are
		// embedded in both the same way.
		messageTemplates
				.put(
						"welcomeV2NoOneWay",
						new StringBuffer()
								.append(
										"Welcome to ")
								.append(
										bankName)
								.append(
										" Mobile Banking System. ")
								.append(
										"If you have already registered your account in the system, apply the \"Update Accounts Info.\" option from the \"Accounts\" menu. If you are a new user of the system, please register your account using the \"Register Account\" option from the \"Accounts\" menu. ")
								.append(
										"In order to active the financial services, kindly refer to the Bank ")
								.append(bankName).append(" branch. ")
								.append(
										"To obtain the help of this system, kindly refer to the ")
								.append(bankName).append(" bank web site at ")
								.append(bankWebsite)
								.toString());
		messageTemplates
				.put(
						"welcomeV2",
						new StringBuffer()
								.append(
										"Welcome to ")
								.append(
										bankName)
								.append(
										" Mobile Banking System. ")
								.append(
										"If you have already registered your account in the system, apply the \"Update Accounts Info.\" option from the \"Accounts\" menu and \"Update Services Info.\" option from the \"One-Way Services\" menu. If you are a new user of the system, please register your account using the \"Register Account\" option from the \"Accounts\" menu. ")
								.append(
										"In order to active the financial services, kindly refer to the Bank ")
								.append(bankName).append(" branch. ")
								.append(
										"To obtain the help of this system, kindly refer to the ")
								.append(bankName).append(" bank web site at ")
								.append(bankWebsite)
								.toString());
		messageTemplates
				.put(
						"welcomeFee",
						"Using mobile banking services are subject to paying relevant fees.");
		messageTemplates.put("lng.current", "The language was set before");
		messageTemplates.put("trn.no.txn",
				"Your account has no transaction");
		messageTemplates.put("acc.incorrect",
				"Invalid card or Account number");
		messageTemplates
				.put(
						"acc.repetitious",
						"This account has been registered before by your mobile no. In order to get the account information, apply the \"Update Accounts Info.\" option from the \"Accounts\" menu.");
		// {0} takes the account number. The remaining acc.* templates follow the same
		// numbered-placeholder pattern.
		messageTemplates.put("acc.delete",
				"Your account {0} removed successfully");
		messageTemplates.put("acc.typeerror",
				"Invalid account type");
		messageTemplates.put("acc.notexists",
				"Your account information does not exist");
		messageTemplates
				.put("acc.notexists.reg",
						"Your account information does not exist please register your account");
		messageTemplates.put("acc.a",
				"Account {0} registered successfully");
		messageTemplates.put("acc.notchacking",
				"This account is not a current account");
		// Needs two arguments in order: {0} is the removed account and {1} is the account that
		// became the default.
		messageTemplates
				.put("acc.remove",
						"Your Account {0} removed successfully and account {1} set as default");
		messageTemplates
				.put("acc.regbyanother",
						"This account has been registered before by mobile no. {0}. In order to get the account information, apply the \"Transfer To Current Sim Card\" option from the \"Accounts\" menu.");
		messageTemplates.put("acc.pass",
				"Your account password is {0}");
		messageTemplates.put("acc.isdefault",
				"Your default account is {0}");
		messageTemplates.put("acc.invalid",
				"Invalid account number");
		messageTemplates.put("acc.invalid.pin",
				"Invalid account password");
		messageTemplates
				.put("acc.not.open",
						"Your account is either closed, inactive, or shows no activity");
		messageTemplates.put("acc.undefined.pin",
				"Your account password is not defined in the system");
		messageTemplates
				.put(
						"acc.not.personal",
						"This service is only available for personal and not shared accounts");
		messageTemplates
				.put(
						"acc.shared",
						"This service is only available for personal and not shared accounts");
		messageTemplates.put("acc.legal",
				"This service is only available for non-personal accounts");
		messageTemplates.put("acc.insufficient.funds",
				"Your account does not have sufficient funds");
		messageTemplates
				.put("acc.not.belong",
						"The account {0} does not belong to the customer ID for which the Mobile Bank has been activated for");
		messageTemplates
				.put("acc.no.info",
						"No account belonging to the specified customer id has been registered by mobile no. {0} in the system");
		messageTemplates.put("acc.non.withdrawable",
				"Account is non-withdrawable");
		messageTemplates.put("acc.src.invalid",
				"Invalid source account number");
		messageTemplates
				.put("acc.src.not.belong",
						"The source account does not belong to you");
		messageTemplates.put("acc.src.blocked.inactive",
				"Source account is blocked or shows no activity");
		messageTemplates.put("acc.src.notexists",
				"Source account does not exist");
		messageTemplates.put("acc.src.opt.notAllowed",
				"The operation is not allowed on the foreign account");
		messageTemplates.put("acc.src.blocked",
				"Source account is blocked");
		messageTemplates.put("acc.src.inactive",
				"Source account shows no activity");
		messageTemplates.put("acc.src.longterm",
				"Source account is long term");
		messageTemplates.put("acc.src.no.customer.id",
				"Customer ID for source account does not exist");
		messageTemplates.put("acc.src.insufficient.funds",
				"Source account does not have sufficient funds");
		messageTemplates.put("acc.src.not.rial",
				"Source account currency is not RLS");
		messageTemplates.put("acc.src.bon.card",
				"Source account is connected to bon-card");
		messageTemplates.put("acc.src.has.comment",
				"Source account has comment");

		// The acc.dest.* keys mirror the acc.src.* keys above, so the reply for a source-side or
		// destination-side problem is chosen by the key prefix alone.
		messageTemplates.put("acc.dest.notexists",
				"Destination account does not exist");
		messageTemplates.put("acc.dest.blocked",
				"Destination account is blocked");
		messageTemplates.put("acc.dest.has.comment",
				"Destination account has comment");
		messageTemplates.put("acc.src.name.invalid",
				"Recipient First Name or Recipient Last Name is null");

		messageTemplates.put("acc.dest.inactive",
				"Destination account shows no activity");
		messageTemplates.put("acc.dest.longterm",
				"Destination account is long term");
		messageTemplates.put("acc.dest.no.customer.id",
				"Customer ID for destination account does not exist");
		messageTemplates
				.put("acc.dest.opt.notAllowed",
						"The Operation is not allowed for an international account");
		messageTemplates
				.put("acc.dest.not.belong", "The destination account belongs to another person");
		messageTemplates.put("acc.dest.not.rial",
				"Destination account currency is not RLS");
		messageTemplates.put("acc.dest.bon.card",
				"Destination account is connected to bon-card");
		messageTemplates.put("acc.dest.bank.satna",
				"Destination bank is not the member of PAYA");
		messageTemplates.put("acc.dest.bank.invalid",
				"Destination bank is not valid");

		messageTemplates
				.put("pin.a",
						"Account password changed successfully");
		messageTemplates
				.put("pass.notequal",
						"New account password and its repetition are not the same");
		messageTemplates.put("bill.pay",
				"Your bill paid and its reference no. is {0}");
		messageTemplates.put("bill.info.notfound",
				"The bill information does not exist");
		// Mixes the bracket form [0] with the brace form {1} in one sentence. A formatter that
		// only handles braces would leave "[0]" in the output.
		messageTemplates
				.put("bill.i",
						"The [0] bill with amount of {1} RLS. To complete bill payment select the Bill Payment option from account or card services menu");
		messageTemplates
				.put("bill.payed",
						"The [0] bill with the amount of {1} RLS is paid.\r\nDate: {2}\r\nReference no.: {3}\r\nBill ID: {4}\r\nPayment ID: {5}");
		// Twelve literal asterisks come before {6}, so only the characters passed as {6} are shown
		// after the mask. Eight arguments are needed, {0} through {7}.
		messageTemplates
				.put("bill.payed.card",
						"The [0] bill with the amount of {1} RLS is paid.\r\nDate: {2}\r\nReference no.: {3}\r\nBill ID: {4}\r\nPayment ID: {5} \r\nCard No: ************{6}\r\nIssuer Bank: {7}");
		messageTemplates.put("bill.not.supported",
				"The bill payment service is not currently supported");
		messageTemplates
				.put("bill.nohost.response",
						"No response from the host. To check the payment status of your bill, please select the Bill Payment option again");
		messageTemplates
				.put("sim.not.supported",
						"The sim card charge purchase service is not currently supported");
		messageTemplates
				.put("sim.limit.reached",
						"The maximum daily number of sim charges that can be purchased via the mobile banking system is {0}");
		messageTemplates
				.put("sim.no.info",
						"No sim card charge has been purchased via this system by mobile no. {0}");
		messageTemplates
				.put("sim.no.info.date",
						"No sim card charge has been purchased via this system by mobile no. {0} in date {1}");
		messageTemplates.put("amount.invalid",
				"Invalid amount");
		messageTemplates.put("iban.invalid",
				"The IBAN code is invalid");
		messageTemplates.put("invalid.service",
				"This service is not available for Fund Transfer between banks service");
		messageTemplates.put("not.numeric",
				"The amount field is not numeric");
		messageTemplates.put("amount.zero",
				"Zero amount is not allowed");
		// Each cheque template puts one "label: value" pair per \r\n line. The short variants
		// further down drop the amount and date lines and need only {0} and {1}.
		messageTemplates
				.put("chq.passed",
						"Cheque has been paid\r\nCheque no.: {0}\r\nAccount no.: {1}\r\nCheque amount: {2} RLS\r\nPayment date: {3}");
		messageTemplates
				.put("chq.rejected",
						"Cheque has been rejected\r\nCheque no.: {0}\r\nAccount no.: {1}\r\nCheque amount: {2} RLS\r\nRejection date: {3}");
		messageTemplates.put("chk.notpayable",
				"Cheque is not payable\r\nCheque no.: {0}\r\nAccount no.: {1}");
		messageTemplates
				.put("chk.notpaycompletely",
						"Cheque has been partially paid\r\nCheque no.: {0}\r\nAccount no.: {1}");
		messageTemplates
				.put("chq.undelivered",
						"Cheque has not been alleged to the bank\r\nCheque no.: {0}\r\nAccount no.: {1}");
		messageTemplates
				.put("chq.invalid",
						"The cheque number {0} is invalid or does not belong to the {1} account");
		messageTemplates
				.put("chq.rejected.short",
						"Cheque has been rejected\r\nCheque no.: {0}\r\nAccount no.: {1}");
		messageTemplates.put("chq.passed.short",
				"Cheque has been paid\r\nCheque no.: {0}\r\nAccount no.: {1}");
		messageTemplates.put("chq.blocked",
				"Cheque has been blocked\r\nCheque no.: {0}\r\nAccount no.: {1}");
		messageTemplates
				.put("caa.a",
						"Cheque amount announced successfully\r\nCheque no.: {0}\r\nAccount no.: {1}\r\nCheque amount: {2} RLS");
		messageTemplates.put("s",
				"Your one-way services info updated on your mobile phone");
		messageTemplates
				.put("srv.as",
						"[0] one-way service registered successfully for account {1}. The service will expire in {2}");
		messageTemplates.put("srv.rs",
				"[0] one-way service removed successfully from account {1}");
		messageTemplates
				.put("srv.maxamount",
						"The minimum amount for one-way service registeration is {0} RLS");
		messageTemplates.put("srv.regbefore",
				"The requested one-way service has been registered by you before");
		messageTemplates
				.put("srv.regbefore.bsi",
						"The requested Automatic Alarm for Last Three transactions has been registered by account no {0} before");
		messageTemplates
				.put("srv.repbyanother",
						"The requested one-way service for this account has been registered by another mobile before");
		messageTemplates.put("srv.nr",
				"[0] one-way service has not been registered for account {1} by mobile no. {2}. If your mobile no. has been changed, select the Transfer To Current SIM Card option from the One-Way Services menu");
		messageTemplates
				.put("srv.no.info",
						"No one-way service on account(s) belonging to the specified customer id has been registered by mobile no. {0} in the system");
		messageTemplates
				.put("srv.no.info2",
						"No one-way service on account(s) belonging to the specified customer id has been registered by mobile no. {0} in the system.Please register the one-way service");
		messageTemplates
				.put("tnf.a.bal",
						"Transfer from account {0} to {1} completed successfully. Balance: {2} RLS");
		messageTemplates.put("tnf.a",
				"Transfer from account {0} to {1} completed successfully");
		messageTemplates
				.put("tnf.duplicate.accounts",
						"The fund transfer could not be accomplished due to source and destination accounts are the same");
		messageTemplates
				.put("tn1.invalid.dest.account",
						"Destination account does not exist or fund can not be transferred to it");
		messageTemplates
				.put("tn1.a",
						"The first step of the fund transfer operation with amount {0} to account Mr/Mrs {1} accomplished successfully. For final approval of the fund transfer select the Fund Transfer To Others Accounts option.");
		messageTemplates
				.put("ct1.a",
						"The first step of the fund transfer operation with amount {0} rials to account Mr/Mrs {1} accomplished successfully. For final approval of the fund transfer select the Account to Card Transfer option from the Account Services menu.");
		messageTemplates
				.put("ft.minimum.amount",
						"The amount is less than the maximum limit");
		messageTemplates
				.put("ft.maximum.amount",
						"The amount is more than the maximum limit");
		// {0} is a number of hours and {1} an amount in RLS. The same two-argument shape is used
		// by mtn.limit.amount.
		messageTemplates
				.put("ft.limit.reached",
						"The maximum transferable amount from each account in {0} hours is {1} RLS, so the requested fund transfer can be accoumplished now");
		messageTemplates
				.put("ft.duplicate",
						"This transfer has been done before with trace no. {0}. It is not possible to accomplish two fund transfers with the same amounts and source and destination accounts within {1} hours");
		messageTemplates
				.put("tn2.a.bal",
						"Transfer from account {0} to {1} completed successfully with referenceNo: {2}. Balance: {3} ");
		messageTemplates
				.put("tn2.a",
						"Transfer from account {0} to {1} completed successfully with referenceNo: {2}");
		messageTemplates.put("ft.notAllowed",
				"Operation is not allowed for this account type");
		messageTemplates
				.put("ct2.a",
						"Transfer from account {0} to card {1} accomplished.\r\nDate: {2}\r\nAmount: {3} RLS\r\nReference no.: {4}");
		// {5} and {6} sit side by side with no separator. The balance is therefore written as two
		// joined parts, the same pattern as balance.with.sign and the card balance templates.
		messageTemplates
				.put("ct2.a.bal",
						"Transfer from account {0} to card {1} accomplished.\r\nDate: {2}\r\nAmount: {3} RLS\r\nReference no.: {4}\r\n\r\nBalance: {5}{6} RLS");
		messageTemplates
				.put("tn4.a",
						"Transfer from account {0} to {1} accomplished.\r\nDate: {2}\r\nAmount: {3} \r\nReference no.: {4}");
		messageTemplates
				.put("tn4.a.bal",
						"Transfer from account {0} to {1} accomplished.\r\nDate: {2}\r\nAmount: {3} \r\nReference no.: {4}\r\n\r\nBalance: {5}{6} ");
		// The tn5, lon.a.bal and lon.a.bal.inter texts share one three-argument layout: a target,
		// an amount in Rials and a trace number.
		messageTemplates
				.put("tn5.a.bal",
						"Fund transfer to account with IBAN: {0} \r\nand amount {1} Rials \r\nwith trace no. {2} sent to the destination bank");
		messageTemplates
				.put("lon.a.bal",
						"Loan payment to IBAN: {0} \r\nand amount {1} Rials \r\nwith trace no. {2} sent to the destination bank");
		messageTemplates
				.put("lon.a.bal.inter",
						"Loan payment to account: {0} \r\nand amount {1} Rials \r\nwith trace no. {2} sent to the destination bank");
		messageTemplates
				.put("lon.info",
						"Loan ID: {0}\r\nCurrent Installment amount: {1} rials\r\nCurrent Installment Due Date : {2}\r\nNo. of Delayed Installments : {3}\r\nDelayed Debt Amount : {4} rials");
		messageTemplates.put("lon.invalid.id", "The loan ID is inavlid");
		messageTemplates.put("lon.settlement.step",
				"The loan is in settlement step");
		messageTemplates.put("lon.abnormal", "The loan state is abnormal");
		messageTemplates.put("lon.not.completed",
				"The loan is not completetd");
		messageTemplates.put("lon.amount",
				"The amount payed must be smaller than payable amount");
		messageTemplates.put("lon.invalid.cusID",
				"The loan ID does not belong to this customer ID");
		messageTemplates
				.put("tn5.mq",
						"The PAYA service is only available between {0} and {1} in working days");
		messageTemplates.put("tn5.invalid.pID",
				"The payment ID entered is invalid");
		messageTemplates
				.put("rep.duplicate.mobile.nos",
						"Transferring accounts information did not accomplished since source & destination mobile numbers are the same");
		messageTemplates
				.put("srp.duplicate.mobile.nos",
						"Transferring one-way services information did not accomplished since source & destination mobile numbers are the same");
		messageTemplates.put("gap.ic",
				"To obtain the account password, the card number must belong to [0]");
		messageTemplates.put("lca.ic",
				"This service is only available for the card number belong to [0]");
		// The scc.a, scc.a.card and scc.a.tax variants share the first five arguments. Only the
		// card variant adds {5} for the masked card digits and {6} for the issuer.
		messageTemplates.put("scc.a",
				"[0] sim card charge with amount of {1} rials has been purchased.\r\nCharge serial no.: {2}\r\nPin: {3}\r\nTrace no.: {4}");
		messageTemplates.put("scc.a.card","[0] sim card charge with amount of {1} rials has been purchased.\r\nCharge serial no.: {2}\r\nPin: {3}\r\nTrace no.: {4}\r\nCard No: ************{5} \r\nIssuer Bank: {6}");
		messageTemplates.put("scc.a.tax",
				"[0] sim card charge with amount of {1} rials has been purchased (including tax).\r\nCharge serial no.: {2}\r\nPin: {3}\r\nTrace no.: {4}");
		messageTemplates.put("default.acc",
				"Account number {0} became your default account");
		// This reply needs {0} as the serial number and {1} as the password. It ends with a
		// request to delete the message.
		messageTemplates
				.put("dpa.a",
						"Mobile Bank activated.\r\nMobile Bank Serial No: {0}\r\nMobile Bank Password: {1}\r\n\r\nPlease remember the Serial No & Password and delete this message immediately.");
		messageTemplates
				.put("dp.not.assigned",
						"Mobile Bank have not been activated for customer id {0}. If you have already requested for mobile bank activation in bank's branch, kindly resend your request via the mobile banking system tomorrow, otherwise refer to one of the bank's branches for requesting");
		messageTemplates
				.put("dp.reactivation.required",
						"To activate the mobile bank, please select the Mobile Bank Reactivation option from the Settings menu");
		messageTemplates
				.put("dp.invalid.serial.no", "Invalid Mobile Bank serial no.");
		messageTemplates
				.put("dp.locked.cus",
						"Mobile Bank has been deactivated for customer id {0}. To reactivate the Mobile Bank, please refer to the bank's branch");
		messageTemplates
				.put("dp.locked.mob",
						"Mobile Bank has been deactivated for mobile no. {0}. To reactivate the Mobile Bank, please refer to the bank's branch");
		messageTemplates.put("dp.alocked.cus",
				"Mobile Bank has been deactivated for customer id {0}");
		messageTemplates.put("dp.alocked.mob",
				"Mobile Bank has been deactivated for mobile no. {0}");
		messageTemplates.put("dp.nota",
				"Mobile Bank has not been activated for customer id {0}");
		messageTemplates
				.put("dp.nota.mob",
						"Mobile Bank has not been activated for customer id {0} and mobile no. {1}. If your mobile no. has been changed, please refer to bank's branch for mobile bank reactivation");
		messageTemplates.put("dpd.a.cus",
				"Mobile Bank deactivated for customer id {0}");
		messageTemplates.put("dpd.a.mob",
				"Mobile Bank deactivated for mobile no. {0}");
		messageTemplates
				.put("cus.id.invalid",
						"Customer id {0} has not been assigned to mobile no. {1} in the system. If your mobile no. has been changed, please refer to bank's branch for mobile bank reactivation");
		messageTemplates
				.put("dpd.cus.id.invalid",
						"Customer id {0} has not been assigned to mobile no. {1} in the system");
		messageTemplates
				.put("cus.not.defined",
						"For using this service, kindly refer to the bank's branch in order to declare your mobile no.");
		messageTemplates
				.put("other.cus.acct",
						"The account no. {0} does not belong to your customer ID so the operation is not allowed.");
		messageTemplates.put("cur.invalid", "The currency code {0} is invalid");
		// Needs ten arguments, {0} through {9}: a code, then three groups of rate, date and time.
		messageTemplates
				.put("cur.a",
						"Currency Code: {0}\r\n\r\nReference Rate: {1} RLS\r\nDate: {2}\r\nTime: {3}\r\n\r\nSale Rate: {4} RLS\r\nDate: {5}\r\nTime: {6}\r\n\r\nBuy Rate: {7} RLS\r\nDate: {8}\r\nTime: {9}");
		messageTemplates.put("cur.not.def",
				"Your currency rate has not been defined");
		messageTemplates.put("card.invalid", "Invalid card number");
		messageTemplates.put("card.announce",
				"Lost card announcement accomplished");
		// blc, bl2 and bac all show the card number as twelve asterisks plus one argument. Each
		// amount is written as two adjacent arguments, such as {2}{3}.
		messageTemplates
				.put("blc",
						"Date: {0}\r\nCard no.: ************{1}\r\nBalance: {2}{3} RLS \r\nIssuer Bank: {4} ");
		messageTemplates
				.put("bl2",
						"Date: {0}\r\nCard no.: ************{1}\r\nActual balance: {2}{3} RLS\r\nAvailable balance: {4}{5} RLS");
		messageTemplates
				.put("bac",
						"Date: {0}\r\nCard no.: ************{1}\r\nRemained credit: {2}{3} RLS\r\nRemained debt: {4}{5} RLS\r\nCredit limit: {6}{7} RLS");
		messageTemplates.put("buz.nomessage", "No message to send again");
		// iv.* keys map codes to existing sentences. iv.0012 differs from iv.0011 only by a
		// trailing space, so the two are different strings.
		messageTemplates
				.put("iv.0011",
						"This service is only available for personal and not shared accounts");
		messageTemplates
				.put("iv.0012",
						"This service is only available for personal and not shared accounts ");
		messageTemplates.put("iv.0001", "Invalid account number");
		messageTemplates.put("iv.0002", "Invalid account password");
		messageTemplates
				.put("iv.0003",
						"Your account is either closed, inactive, or shows no activity");
		messageTemplates.put("iv.0005",
				"Your account password is not defined in the system");
		messageTemplates
				.put("iv.0103", "Invalid account number");
		messageTemplates.put("iv.0600",
				"Your request accomplished successfully");
		// The value is an empty string rather than a missing key. A lookup therefore returns ""
		// instead of null, because Hashtable cannot store null.
		messageTemplates.put("iv.3100",
				"");
		messageTemplates.put("iv.3103",
				"Your account has no transaction");
		messageTemplates.put("acc.dest.different.currency",
				"Source and destination accounts are not in a same currency type");
		messageTemplates.put("lon.account.not.ghesti",
				"Loan account type is not correct");
		messageTemplates.put("lon.amount",
				"The amount payed must be smaller than payable amount");
		messageTemplates.put("lon.gobranch",
				"Please refer to the branch");
		messageTemplates.put("lon.invalid.id", "The Loan ID is inavlid");
		messageTemplates.put("lon.no.contract",
				"No contract for loan is registered");
		messageTemplates.put("lon.pay.zero",
				"Total payed amount of loan is zero");
		messageTemplates.put("lon.settlement.step",
				"Loan is in settlement step");
		messageTemplates.put("lon.unfinished.trans",
				"Account has unfinished transaction");
		// The s.* codes come in families, such as s.44 and s.a44 or s.41 and s.c41. They share the
		// number but are separate keys with separate texts, chosen by the letter after "s.".
		messageTemplates
				.put("s.03",
						"Bills issued by this organization are not supported via this system");
		messageTemplates
				.put("s.a03",
						"The sim card charge you requested is not available now via the mobile banking system");
		messageTemplates.put("s.44",
				"Incorrect bill information");
		messageTemplates.put("s.30",
				"Incorrect bill information");
		messageTemplates
				.put("s.a44",
						"No [0] sim card charge with amount {1} RLS is currently available for saling via the mobile banking system");
		messageTemplates.put("s.a45",
				"Your balance is positive");
		messageTemplates.put("s.b45",
				"Your balance is negative");
		messageTemplates
				.put("s.48",
						"The [0] bill with amount {1} RLS and reference no. {2} had been paid on {3}");
		messageTemplates
				.put("s.57",
						"Bill payment via the mobile banking system is not supported with this cart type");
		messageTemplates
				.put("s.a57",
						"Buying sim card charge via the mobile banking system is not supported with this cart type");
		messageTemplates.put("s.92",
				"No service is available for this card type");
		messageTemplates.put("s.33",
				"Your card is expired");
		messageTemplates.put("s.36",
				"Your bill is past due");
		messageTemplates.put("s.37",
				"Your bill has been paid before");
		messageTemplates.put("s.41",
				"Your card is announced as lost");
		messageTemplates.put("s.c41",
				"Your card has been already announced as lost");
		messageTemplates.put("s.43",
				"Your card is announced as stolen");
		messageTemplates.put("s.c43",
				"Your card has been already announced as stolen");
		messageTemplates.put("s.51",
				"Insufficient funds for the requested");
		messageTemplates.put("s.a51",
				"Insufficient funds for buying the sim card charge");
		messageTemplates.put("s.55",
				"Invalid card password");
		messageTemplates.put("s.56",
				"Invalid card number");
		messageTemplates
				.put("s.75",
						"The number of continuous invalid entered card passwords has exceeded its limit");
		messageTemplates.put("s.79",
				"Invalid card number");
		messageTemplates.put("s.02",
				"Invalid card password");
		messageTemplates.put("s.01",
				"Invalid card number");
		messageTemplates.put("s.14",
				"Invalid card number");
		// The t.* and c.* keys map codes to short words, and several codes share one word. c.603
		// holds an empty string, so looking it up gives "" rather than null.
		messageTemplates.put("t.141", "Removal");
		messageTemplates.put("t.202", "Decharge");
		messageTemplates.put("t.438", "Payment");
		messageTemplates.put("t.444", "Buy");
		messageTemplates.put("t.446", "Removal");
		messageTemplates.put("t.447", "Settlement");
		messageTemplates.put("t.448", "Buy");
		messageTemplates.put("t.458", "Fee");
		messageTemplates.put("c.100", "membership due");
		messageTemplates.put("c.102", "card renewal");
		messageTemplates.put("c.103", "card issuance");
		messageTemplates.put("c.104", "card issuance");
		messageTemplates.put("c.110", "purchase wage");
		messageTemplates.put("c.143", "purchase more than credit penalty");
		messageTemplates.put("c.150", "membership due return");
		messageTemplates.put("c.151", "additional card wage return");
		messageTemplates.put("c.200", "purchase");
		messageTemplates.put("c.202", "purchase");
		messageTemplates.put("c.203", "purchase return");
		messageTemplates.put("c.250", "purchase return");
		messageTemplates.put("c.252", "purchase return");
		messageTemplates.put("c.253", "purchase return reversal");
		messageTemplates.put("c.300", "cash withdrawals");
		messageTemplates.put("c.303", "bill payment");
		messageTemplates.put("c.353", "bill payment return");
		messageTemplates.put("c.400", "branch reimbursement");
		messageTemplates.put("c.401", "ATM reimbursement");
		messageTemplates.put("c.402", "branch reimbursement");
		messageTemplates.put("c.403", "branch reimbursement");
		messageTemplates.put("c.404", "ATM reimbursement");
		messageTemplates.put("c.450", "reimbursement return");
		messageTemplates.put("c.452", "reimbursement return");
		messageTemplates.put("c.500", "reimbursement from account");
		messageTemplates.put("c.602", "late penalty");
		messageTemplates.put("c.603", "");
		messageTemplates.put("c.710", "settlement");
		messageTemplates.put("c.910", "membership due reform");
		messageTemplates.put("c.911", "additional card wage reform");
		messageTemplates.put("c.912", "card renewal wage reform");
		messageTemplates.put("c.913", "card issuance wage reform");
		messageTemplates.put("c.914", "card issuance wage reform");
		messageTemplates.put("c.915", "credit insurance wage reform");
		messageTemplates
				.put("c.916", "purchase more than credit penalty reform");
		messageTemplates.put("c.917", "purchase reform");
		messageTemplates.put("c.918", "purchase return reform");
		messageTemplates.put("c.919", "branch reimbursement reform");
		messageTemplates.put("c.920", "late penalty reform");
		messageTemplates.put("c.921", "obligation payment reform");
		messageTemplates.put("c.922", "ATM reimbursement reform");
		messageTemplates.put("c.923", "reimbursement from account reform");
		messageTemplates.put("c.924", "ATM reimbursement reform");
		// billAmountMessage looks up its billType argument directly in this map. Passing "bEL"
		// therefore yields the word "electricity".
		messageTemplates.put("bWA", "water");
		messageTemplates.put("bEL", "electricity");
		messageTemplates.put("bGA", "gas");
		messageTemplates.put("bTC", "telephone");
		messageTemplates.put("bMC", "mobile");
		messageTemplates.put("bMN", "municipality");
		messageTemplates.put("bTX", "tax");
		// The empty value means billAmountMessage("bUD", "X") gives "The  bill amount is: X
		// Rls.\r\n", with two spaces where the word would be.
		messageTemplates.put("bUD", "");
		// st.0 to st.3 are indexed names; the index is the only key part, so a caller must use the
		// same numbering.
		messageTemplates.put("st.0", "Hamrahe Aval");
		messageTemplates.put("st.1", "Talia");
		messageTemplates.put("st.2", "Irancell");
		messageTemplates.put("st.3", "Rightel");
		// cat.0 to cat.6 hold amounts as digit strings, not numbers, and they are not in ascending
		// order by index. For example, cat.5 holds the smallest value.
		messageTemplates.put("cat.0", "100000");
		messageTemplates.put("cat.1", "200000");
		messageTemplates.put("cat.2", "400000");
		messageTemplates.put("cat.3", "20000");
		messageTemplates.put("cat.4", "50000");
		messageTemplates.put("cat.5", "10000");
		messageTemplates.put("cat.6", "500000");
		// These keys are a six-digit code plus ".title". The same codes also appear as bare keys
		// near the end of the map with different wording, so the two lookups return different
		// names for one code.
		messageTemplates.put("603769.title", "Bank Saderat Iran");
		messageTemplates.put("603799.title", "Bank Melli Iran");
		messageTemplates.put("627648.title", "Export Development Bank of Iran");
		messageTemplates.put("627961.title", "Bank of Industry and Mine");
		messageTemplates.put("502938.title", "Bank Day");
		messageTemplates.put("636214.title", "Bank Ayandeh");
		// Generic success reply under the one-letter key "a". It has the same wording as iv.0600.
		messageTemplates.put("a", "Your request accomplished successfully");
		messageTemplates
				.put("mtn.a",
						"Your daily transfer limit amount is set to {0} RLS and trasfer limit per transaction is set to {1} RLS");
		messageTemplates
				.put("ft.limit.trn.reached",
						"The maximum transferable amount from each account in a transaction is {0} RLS, so the requested fund transfer can not be accoumplished now");
		messageTemplates
				.put("mtn.limit.amount",
						"The maximum transferable amount from each account in {0} hours is {1} RLS, please enter a lower amount");
		// "b" ends with a space so a balance value can follow directly. "cal" is a prefix in the
		// same way.
		messageTemplates.put("b", "Balance: ");
		messageTemplates.put("cal", "Accounts list of ");
		messageTemplates
				.put(
						"noservice",
						"The service is not available. We apologize for inconvenience");
		messageTemplates
				.put(
						"noservice.version",
						"The request service is not available for your version of the mobile banking application. Kindly download the new version of the mobile banking application from the {0} website at {1}");
		messageTemplates
				.put(
						"noservice.disabled",
						"The requested service has been disabled. We apologize for inconvenience");
		messageTemplates
				.put("noservice.reactivate",
						"To use this service, you must first apply the Mobile Bank Reactivation option from the Settings menu");
		messageTemplates
				.put("noinfo",
						"Your information does not exist in the system");
		messageTemplates
				.put("noinfo.reg",
						"Your information does not exist in the system.Please register the service");
		// balance takes one argument. balance.with.sign takes two adjacent ones, {0}{1}, with
		// nothing between them.
		messageTemplates.put("balance", "Account balance: {0} RLS");
		messageTemplates.put("balance.with.sign",
				"Account balance: {0}{1} RLS");
		messageTemplates.put("bal",
				"Date: {0}\r\nAccount no.: {1}\r\nBalance: {2}{3}");
		messageTemplates
				.put("ba2",
						"Date: {0}\r\nAccount no.: {1}\r\nActual balance: {2}{3} \r\nAvailable balance: {4}{5} ");
		messageTemplates
				.put("mobilenochange",
						"Information transfer to current SIM card accomplished successfully");
		messageTemplates.put("lineinfoupdate",
				"The Connecting Line information updated on your handset");
		messageTemplates.put("rcvmsgincorrect",
				"The received message is invalid");
		messageTemplates
				.put(
						"request.corrupt",
						"Your request delivered incorrectly. Please try again (In case of reoccuring this situation, apply the Mobile Bank Reactivation option from the Settings menu)");
		messageTemplates.put("request.corrupt.s",
				"Your request delivered incorrectly. Please try again");
		messageTemplates.put("withdrawal", "withdrawal");
		messageTemplates.put("deposit", "deposit");
		messageTemplates
				.put(
						"version",
						"Currently the last version of the mobile banking application is {0}. Kindly download the last version of the mobile banking application from the bank website at {1}");
		messageTemplates.put("ver.cur",
				"Your installed version is the last one");
		messageTemplates.put("st.trn", "Last Three Transactions");
		messageTemplates.put("st.spl", "Special Transactions");
		messageTemplates.put("st.max", "Specified Amount Transactions");
		messageTemplates.put("tn.settlement.id.invalid",
				"Payment ID is invalid.");
		messageTemplates.put("token.false",
				"Token PIN is not valid.");
		// Uses the bracket placeholder [0] rather than the brace form, like gap.ic and lca.ic
		// above.
		messageTemplates.put("ws.token.709",
				"Token not verified. In order to get the Token device go to Internet Bank of [0].");
		messageTemplates.put("auth.201", "Code Replay Attempt");
		messageTemplates.put("auth.205", "Inactive Days Reached.");
		messageTemplates.put("cht.nocheck",
				"There is no cheque for previous mobile number.");
		// transaction type names
		messageTemplates.put("31t001", "cash");
		messageTemplates.put("31t002", "cheque");
		messageTemplates.put("31t004", "salary");
		messageTemplates.put("31t005", "interest");
		messageTemplates.put("31t006", "tax");
		messageTemplates.put("31t007", "cheque");
		messageTemplates.put("31t008", "transfer");
		messageTemplates.put("31t009", "fee");
		messageTemplates.put("31t010", "cheque");
		messageTemplates.put("31t012", "tax");
		messageTemplates.put("31t014", "transfer");
		messageTemplates.put("31t015", "transfer");
		messageTemplates.put("31t016", "payment");
		messageTemplates.put("31t017", "transfer");
		messageTemplates.put("31t020", "fee");
		messageTemplates.put("31t022", "salary");
		messageTemplates.put("31t025", "bill");
		messageTemplates.put("31t026", "loan");
		messageTemplates.put("31t027", "loan");
		messageTemplates.put("31t028", "interest");
		messageTemplates.put("31t029", "interest");
		messageTemplates.put("31t030", "loan");
		messageTemplates.put("31t032", "card");
		messageTemplates.put("31t033", "inactive");
		messageTemplates.put("31t034", "inactive");
		messageTemplates.put("31t049", "transfer");
		messageTemplates.put("31t051", "atm");
		messageTemplates.put("31t052", "transfer");
		messageTemplates.put("31t053", "transfer");
		messageTemplates.put("31t055", "fee");
		messageTemplates.put("31t056", "cheque");
		messageTemplates.put("31t057", "interest");
		messageTemplates.put("31t059", "bonus");
		messageTemplates.put("31t060", "bill");
		messageTemplates.put("31t061", "transfer");
		messageTemplates.put("31t062", "transfer");
		messageTemplates.put("31t063", "interest");
		messageTemplates.put("31t064", "transfer");
		messageTemplates.put("31t065", "share");
		messageTemplates.put("31t066", "pos");
		messageTemplates.put("31t067", "pos");
		messageTemplates.put("31t068", "pos");
		messageTemplates.put("31t069", "pos");
		messageTemplates.put("31t070", "fee");
		messageTemplates.put("31t072", "fee");
		messageTemplates.put("31t073", "interest");
		messageTemplates.put("31t074", "transfer");
		messageTemplates.put("31t075", "transfer");
		messageTemplates.put("31t077", "loan");
		messageTemplates.put("31t080", "interest");
		messageTemplates.put("31t085", "cheque");
		messageTemplates.put("31t086", "fcurency");
		messageTemplates.put("31t087", "fee");
		messageTemplates.put("31t088", "transfer");
		messageTemplates.put("31t089", "transfer");
		messageTemplates.put("31t090", "revisory");
		messageTemplates.put("31t099", "salary");
		messageTemplates.put("31t103", "interest");
		messageTemplates.put("31t104", "interest");
		messageTemplates.put("31t105", "interest");
		messageTemplates.put("31t106", "interest");
		messageTemplates.put("31t107", "interest");
		messageTemplates.put("31t108", "interest");
		messageTemplates.put("31t113", "keler");
		messageTemplates.put("31t114", "bonus");
		messageTemplates.put("31t116", "bonus");
		messageTemplates.put("31t117", "advancement");
		messageTemplates.put("31t120", "bill");
		messageTemplates.put("31t121", "transfer");
		messageTemplates.put("31t123", "payment");
		messageTemplates.put("31t124", "bonus");
		messageTemplates.put("31t125", "bonus");
		messageTemplates.put("31t126", "bonus");
		messageTemplates.put("31t127", "bonus");
		messageTemplates.put("31t128", "bonus");
		messageTemplates.put("31t129", "bonus");
		messageTemplates.put("31t130", "interest");
		messageTemplates.put("31t131", "bonus");
		messageTemplates.put("31t132", "bonus");
		messageTemplates.put("31t133", "bonus");
		messageTemplates.put("31t134", "bonus");
		messageTemplates.put("31t135", "bonus");
		messageTemplates.put("31t136", "bonus");
		messageTemplates.put("31t137", "bonus");
		messageTemplates.put("31t138", "bonus");
		messageTemplates.put("31t139", "atm");
		messageTemplates.put("31t140", "pinpad");
		messageTemplates.put("31t141", "atm");
		messageTemplates.put("31t142", "pinpad");
		messageTemplates.put("31t143", "purchase");
		messageTemplates.put("31t144", "insurance");
		messageTemplates.put("31t145", "transfer");
		messageTemplates.put("31t146", "cheque");
		messageTemplates.put("31t151", "interest");
		messageTemplates.put("31t152", "interest");
		messageTemplates.put("31t153", "fee");
		messageTemplates.put("31t156", "cheque");
		messageTemplates.put("31t161", "transfer");
		messageTemplates.put("31t162", "transfer");
		messageTemplates.put("31t163", "transfer");
		messageTemplates.put("31t165", "salary");
		messageTemplates.put("31t176", "purchase");
		messageTemplates.put("31t177", "transfer");
		messageTemplates.put("31t178", "transfer");
		messageTemplates.put("31t179", "fee");
		messageTemplates.put("31t180", "card");
		messageTemplates.put("31t181", "card");
		messageTemplates.put("31t182", "insurance");

		messageTemplates.put("31t185", "mini statement");
		messageTemplates.put("31t186", "reserve");
		messageTemplates.put("31t187", "bill");
		messageTemplates.put("31t188", "buy charge");
		messageTemplates.put("31t189", "payment");
		messageTemplates.put("31t190", "bill");
		messageTemplates.put("31t191", "bonus");
		messageTemplates.put("31t192", "bonus");
		messageTemplates.put("31t193", "bonus");
		messageTemplates.put("31t194", "overtime");
		messageTemplates.put("31t195", "bonus");
		messageTemplates.put("31t196", "interest");
		messageTemplates.put("31t207", "telbank fee");
		messageTemplates.put("31t208", "mobile bank fee");
		messageTemplates.put("31t230", "card");
		messageTemplates.put("31t231", "membership");
		messageTemplates.put("31t232", "card");
		messageTemplates.put("31t233", "fine");
		messageTemplates.put("31t234", "fine");
		messageTemplates.put("31t235", "interest");
		messageTemplates.put("31t237", "revisory");
		messageTemplates.put("31t238", "interest");
		messageTemplates.put("31t239", "interest");
		messageTemplates.put("31t240", "interest");
		messageTemplates.put("31t241", "salary");
		messageTemplates.put("31t242", "gasbill");
		messageTemplates.put("31t243", "mobilebill");
		messageTemplates.put("31t252", "transfer");
		messageTemplates.put("31t253", "transfer");
		messageTemplates.put("31t254", "interest");
		messageTemplates.put("31t255", "interest");
		messageTemplates.put("31t256", "interest");
		messageTemplates.put("31t291", "bill");
		messageTemplates.put("31t400", "fee");
		messageTemplates.put("31t401", "fee");
		messageTemplates.put("31t402", "fee");
		messageTemplates.put("31t404", "transfer");
		messageTemplates.put("31t405", "transfer");
		messageTemplates.put("31t406", "transfer");
		messageTemplates.put("31t407", "fee");
		messageTemplates.put("31t421", "fee");
		messageTemplates.put("31t422", "cheque");
		messageTemplates.put("31t428", "card");
		messageTemplates.put("31t429", "cheque");
		messageTemplates.put("31t431", "membership");
		messageTemplates.put("31t432", "interest");
		messageTemplates.put("31t433", "fine");
		messageTemplates.put("31t436", "card");
		messageTemplates.put("31t437", "card");
		messageTemplates.put("31t438", "bill");
		messageTemplates.put("31t439", "powerbill");
		messageTemplates.put("31t440", "tellbill");
		messageTemplates.put("31t441", "waterbill");
		messageTemplates.put("31t442", "gasbill");
		messageTemplates.put("31t443", "mobilebill");
		messageTemplates.put("31t444", "pos");
		messageTemplates.put("31t445", "pos");
		messageTemplates.put("31t446", "pinpad");
		messageTemplates.put("31t447", "pinpad");
		messageTemplates.put("31t448", "internet");
		messageTemplates.put("31t449", "revisory");
		messageTemplates.put("31t459", "parsian card");
		messageTemplates.put("31t460", "talia");
		messageTemplates.put("31t500", "interest");
		messageTemplates.put("31t509", "mobile bank transfer");
		messageTemplates.put("31t510", "telbank transfer");
		messageTemplates.put("31t700", "transfer");
		messageTemplates.put("31t701", "powerbill");
		messageTemplates.put("31t702", "powerbill return");
		messageTemplates.put("31t703", "telbill");
		messageTemplates.put("31t704", "telbill return");
		messageTemplates.put("31t705", "waterbill");
		messageTemplates.put("31t706", "waterbill return");
		messageTemplates.put("31t707", "gasbill");
		messageTemplates.put("31t708", "gasbill return");
		messageTemplates.put("31t709", "mobilebill");
		messageTemplates.put("31t710", "mobilebill return");
		messageTemplates.put("31t711", "bill");
		messageTemplates.put("31t712", "bill return");
		messageTemplates.put("31t713", "bill");
		messageTemplates.put("31t714", "bill return");
		messageTemplates.put("31t737", "PAYA transfer - mobile bank");
		messageTemplates.put("31t739", "PAYA transfer - telbank");
		messageTemplates.put("31t800", "bill");
		// Hashtable keys are case-sensitive, so upper-case and lower-case spellings of the same
		// code are stored as separate entries with the same value.
		messageTemplates.put("31tF38", "fcurency");
		messageTemplates.put("31tF39", "fcurency");
		messageTemplates.put("31tf38", "fcurency");
		messageTemplates.put("31tf39", "fcurency");
		// Not every 31t key ends in digits; this one has a letter suffix.
		messageTemplates.put("31tCHQ", "bounced cheque");
		// The "\\" in the source becomes a single backslash in the stored text.
		messageTemplates
				.put(
						"lng.list",
						"Available Language options: 0 Pinglish \\ 1 English & 2 or 3 Farsi");
		messageTemplates.put("acc.codelimiterror",
				"You can not register any more accounts of this type");
		// Bare six-digit keys with short names. Some codes appear twice, such as 627488 and
		// 502910, which share one name. Some of these codes also have a differently worded
		// ".title" entry above.
		messageTemplates.put("627412", "Bank Eqhtesad e Novin");
		messageTemplates.put("622106", "Bank Parsian");
		messageTemplates.put("627760", "Bank Post");
		messageTemplates.put("627353", "Bank Tejarat");
		messageTemplates.put("627648", "Bank Bank Toseh & Saderat");
		messageTemplates.put("589463", "Bank Refah");
		messageTemplates.put("621986", "Bank Saman");
		messageTemplates.put("589210", "Bank Sepah");
		messageTemplates.put("603769", "Bank Saderat Iran");
		messageTemplates.put("627961", "Bank SanatMadan");
		messageTemplates.put("627488", "Bank Karafarin");
		messageTemplates.put("502910", "Bank Karafarin");
		messageTemplates.put("603770", "Bank Keshavarzi");
		messageTemplates.put("639217", "Bank Keshavarzi");
		messageTemplates.put("628023", "Bank Maskan");
		messageTemplates.put("610433", "Bank Melat");
		messageTemplates.put("603799", "Bank Meli Iran");
		messageTemplates.put("639347", "Bank Pasargad");
		messageTemplates.put("502229", "Bank Pasargad");
		messageTemplates.put("639607", "Bank Sarmayeh");
		messageTemplates.put("639346", "Bank Sina");
		messageTemplates.put("628157", "Bank Etebari e Tose");
		messageTemplates.put("502806", "Bank Shahr");
		messageTemplates.put("606373", "Bank Mehr e Iran");
		messageTemplates.put("502908", "Bank Tose e Tavaon");
		messageTemplates.put("502938", "Bank Day");
		messageTemplates.put("636214", "Bank Ayandeh");
		messageTemplates.put("627381", "Bank Ansar");
		// The key "other" maps to the same word as its value.
		messageTemplates.put("other", "other");
	}

	/**
	 * Writes prefix, then a grouped amount, then a currency word. Without currency names the word
	 * is always " rials". With names on, currencyCode selects a name and a subunit name, and
	 * amount is a digit string whose last N characters are the subunit part. N comes from
	 * getSubunitDigits, unless omitSubunits treats the whole string as units. transferDescription
	 * calls it with omitSubunits set to true.
	 */
	public String formatAmountInWords(String currencyCode, String amount,
			boolean withCurrencyNames, String prefix, boolean omitSubunits) {
		// A prefix of exactly "*" means no prefix. prefix must not be null, because equals is
		// called on it before anything else.
		if (prefix.equals("*"))
			prefix = "";
		// Only this path uses the currency tables. Both tables are rebuilt into the inherited
		// fields on every call, replacing whatever those fields held before. Keys are two-digit
		// strings, and some keys share a name, as "72" and "38" do.
		if (withCurrencyNames) {
			// currency names by code
			currencyNames = new Hashtable<String, String>();
			currencyNames.put("01", "United States dollar");
			currencyNames.put("94", "Euro");
			currencyNames.put("02", "British pound");
			currencyNames.put("23", "Japanese yen");
			currencyNames.put("04", "Swiss franc");
			currencyNames.put("56", "Australian dollar");
			currencyNames.put("31", "Canadian dollar");
			currencyNames.put("10", "Norwegian krone");
			currencyNames.put("11", "Danish krone");
			currencyNames.put("09", "Swedish krona");
			currencyNames.put("14", "United Arab Emirates dirham");
			currencyNames.put("17", "Kuwaiti dinar");
			currencyNames.put("62", "Bahraini dinar");
			currencyNames.put("41", "Qatari riyal");
			currencyNames.put("26", "Omani rial");
			currencyNames.put("59", "Saudi riyal");
			currencyNames.put("72", "Turkish lira");
			currencyNames.put("38", "Turkish lira");
			currencyNames.put("13", "Indian rupee");
			currencyNames.put("45", "Syrian pound");
			currencyNames.put("98", "Kazakhstani tenge");
			currencyNames.put("85", "Chinese yuan");
			currencyNames.put("84", "Libyan dinar");
			currencyNames.put("95", "Armenian dram");
			currencyNames.put("70", "Algerian dinar");
			currencyNames.put("93", "Venezuelan bol?var fuerte");
			currencyNames.put("39", "Russian rouble");
			currencyNames.put("63", "Singapore dollar");

			// currency subunit names by code
			currencySubunits = new Hashtable<String, String>();
			currencySubunits.put("01", "Cent");
			currencySubunits.put("94", "Cent");
			currencySubunits.put("02", "Penny");
			currencySubunits.put("23", "Sen");
			currencySubunits.put("04", "Centine");
			currencySubunits.put("56", "Cent");
			currencySubunits.put("31", "Cent");
			currencySubunits.put("10", "Ore");
			currencySubunits.put("11", "Ore");
			currencySubunits.put("09", "Ore");
			currencySubunits.put("14", "Fils");
			currencySubunits.put("17", "Fils");
			currencySubunits.put("62", "Fils");
			currencySubunits.put("41", "Dirham");
			currencySubunits.put("26", "Baisa");
			currencySubunits.put("59", "Halala");
			currencySubunits.put("72", "Kuru?");
			currencySubunits.put("38", "Kuru?");
			currencySubunits.put("13", "Paisa");
			currencySubunits.put("45", "Qirsh");
			currencySubunits.put("98", "Tiyin");
			currencySubunits.put("85", "Fen");
			currencySubunits.put("84", "Dirham");
			currencySubunits.put("95", "Luma");
			currencySubunits.put("70", "Santeem");
			currencySubunits.put("93", "C\u0623\u00a9ntimo");
			currencySubunits.put("39", "Kopeks");
			currencySubunits.put("63", "Cent");

			// The result is later parsed with Integer.parseInt as the count of trailing subunit
			// digits. A null result, or a null amount, sends the call to the same " rials" wording
			// used when currency names are off.
			String digitsText = this.getSubunitDigits(currencyCode);
			if (digitsText == null || currencyNames == null || amount == null)
				return new StringBuffer().append(prefix).append(
						Strings.groupThousands(amount)).append(" rials")
						.toString();
			// subunitDigits is the number of characters split off the end of amount. zeroText is
			// the "0" used when subunits are omitted.
			int subunitDigits = 0, index = 0;
			String subunits = "0", zeroText = "0";
			// With omitSubunits, subunits is "0" and no characters are split off. units becomes
			// the whole amount, and the zero test below always picks the first branch. The output
			// is then "prefix grouped-units name", for example "1,500 name" for amount "1500" if
			// Strings.groupThousands groups that way.
			if (omitSubunits) {
				subunits = zeroText;
				subunitDigits = 0;
			} else {
				// amount must have at least subunitDigits characters, otherwise substring throws
				// StringIndexOutOfBoundsException. A digitsText that is not a number throws
				// NumberFormatException.
				subunitDigits = Integer.parseInt(digitsText);
				subunits = amount.substring(amount.length() - subunitDigits,
						amount.length());
			}
			// For amount "123456" with two subunit digits, units is "1234" and subunits is "56".
			String units = amount.substring(0, amount.length() - subunitDigits);
			String amountInWords = "";
			// Branches in order: zero subunits gives units plus the main name only; empty units
			// gives subunits plus the subunit name; all-zero units does the same; anything else
			// gives both parts joined by " and ". For example, "123400" with 2 digits prints
			// "1234" grouped plus the main name, and the "00" is dropped.
			if (Integer.valueOf(subunits).intValue() == 0) {
				amountInWords = new StringBuffer().append(prefix)
						.append(Strings.groupThousands(units)).append(" ")
						.append(currencyNames.get(currencyCode)).toString();
			} else if ("".equals(units) || units == null) {
				// Reached when amount is exactly subunitDigits long. For example, "50" with 2
				// digits prints "50" plus the subunit name.
				amountInWords = new StringBuffer().append(prefix).append(
						subunits).append(" ").append(
						currencySubunits.get(currencyCode)).toString();
			} else if (Long.parseLong(units) == 0)
				amountInWords = new StringBuffer().append(prefix).append(
						subunits).append(" ").append(
						currencySubunits.get(currencyCode)).toString();
			else {
				// Both parts are nonzero. "123456" with 2 digits prints grouped "1234", the main
				// name, " and 56 ", then the subunit name.
				amountInWords = new StringBuffer().append(prefix).append(
						Strings.groupThousands(units)).append(" ").append(
						currencyNames.get(currencyCode)).append(" and ").append(
						subunits).append(" ").append(
						currencySubunits.get(currencyCode)).toString();
			}
			return amountInWords;
		}
		// Used whenever withCurrencyNames is false. amount is passed to Strings.groupThousands as
		// it stands and always followed by " rials".
		return new StringBuffer().append(prefix).append(
				Strings.groupThousands(amount)).append(" rials").toString();
	}

	/**
	 * The count comes from getMessageCount. The title gets "(n)" only when withCount is set and
	 * the count is above zero. Example: 3 gives "Message Box (3)".
	 */
	public String messageBoxTitle(boolean withCount) {
		int count = getMessageCount();
		if (withCount && count > 0)
			return new StringBuffer().append("Message Box").append(" (")
					.append(count).append(")").toString();
		return "Message Box";
	}

	public String invalidCardPinMessage(String pin) {
		return new StringBuffer().append("Inavlid card 2nd PIN: ")
				.append(pin).toString();
	}

	/**
	 * Builds a multi-line confirmation text in one of two layouts. hasAmount decides whether a
	 * unit follows the amount. inWords switches the amount to formatAmountInWords, using the
	 * currency code taken from the destination account. ownerName adds an owner block when it is
	 * not null.
	 */
	public String transferDescription(String sourceAccount,
			String destinationAccount, String amount, String ownerName,
			boolean domestic, boolean hasAmount, boolean inWords) {
		// The single-line layout with bankBrand is used only for domestic transfers under a code
		// other than DAY. DAY, and any non-domestic transfer, fall through to the colon layout
		// below, which puts each account on its own line.
		if (domestic && !"DAY".equals(AppConfig.binCode)) {
			String transferDescription = new StringBuffer().append(
					"Transfer from account ").append(sourceAccount).append(
					" to ").append(bankBrand).append(" account ").append(
					destinationAccount).append("\r\nAmount: ").toString();
			// The first else belongs to the inWords test and the second to hasAmount. Without
			// hasAmount the amount is appended bare. With hasAmount and not inWords it gets "
			// rials". With both, characters 10 and 11 of destinationAccount are the currency code,
			// so "0100123456014" gives "01"; the account must then be at least 12 characters long.
			if (hasAmount)
				if (!inWords)
					transferDescription = new StringBuffer().append(
							transferDescription).append(amount).append(" rials")
							.toString();
				else
					transferDescription = new StringBuffer().append(
							transferDescription).append(
							formatAmountInWords(destinationAccount.substring(
									10, 12), amount, inWords, "", true))
							.toString();
			else
				transferDescription = new StringBuffer().append(
						transferDescription).append(amount).toString();
			// The owner block is added only when ownerName is not null. In this layout nothing
			// replaces it otherwise, so the text then ends right after the amount.
			if (ownerName != null)
				transferDescription = new StringBuffer().append(
						transferDescription).append(
						" \r\nDestination account owner: \r\n").append(ownerName)
						.append(" \r\n").toString();
			return transferDescription;
		}

		String transferDescription = new StringBuffer().append(
				"Transfer from account:\r\n ").append(sourceAccount).append(
				" to account:\r\n").append(destinationAccount).append(
				"\r\nAmount: ").toString();
		// Same amount rules as the branch above: bare amount without hasAmount, " rials" without
		// inWords, and otherwise formatAmountInWords with characters 10 and 11 of
		// destinationAccount as the currency code.
		if (hasAmount)
			if (!inWords)
				transferDescription = new StringBuffer().append(
						transferDescription).append(amount).append(" rials")
						.toString();
			else
				transferDescription = new StringBuffer().append(
						transferDescription).append(
						formatAmountInWords(destinationAccount.substring(10, 12),
								amount, inWords, "", true)).toString();
		else
			transferDescription = new StringBuffer().append(
					transferDescription).append(amount).toString();
		// Unlike the branchless owner check above, this layout always ends with a line break. A
		// null ownerName still adds "\r\n" so the text closes the same way.
		if (ownerName != null)
			transferDescription = new StringBuffer().append(transferDescription)
					.append("\r\nDestination account owner: \r\n").append(
							ownerName).append(" \r\n").toString();
		else
			transferDescription = new StringBuffer()
					.append(transferDescription).append("\r\n").toString();
		return transferDescription;
	}

	/**
	 * The amount is written exactly as passed and always followed by " rial" with no grouping or
	 * currency lookup. The owner lines are added only when ownerName is not null.
	 */
	public String cardTransferDescription(String sourceAccount, String cardNo,
			String amount, String ownerName) {
		String transferDescription = new StringBuffer().append(
				"Transfer from account ").append(sourceAccount).append(
				" to cart No:\r\n").append(cardNo).append("\r\nAmount: ")
				.append(amount).append(" rial\r\n").toString();
		if (ownerName != null) {
			transferDescription = new StringBuffer().append(
					transferDescription)
					.append("Destination account owner: \r\n").append(ownerName)
					.append(" \r\n").toString();
		}
		return transferDescription;
	}

	/**
	 * billType is used directly as a messageTemplates key. billAmountMessage("bEL", "25000") gives
	 * "The electricity bill amount is: 25000 Rls.\r\n".
	 */
	public String billAmountMessage(String billType, String amount) {
		return new StringBuffer().append("The ").append(
				messageTemplates.get(billType)).append(
				" bill amount is: ").append(amount).append(" Rls.\r\n")
				.toString();
	}

	/**
	 * Ends with areYouSureText from the constructor. With number "N" the text is "This will remove
	 * the N number. Are you sure?"
	 */
	public String removeNumberConfirm(String number) {
		return new StringBuffer().append("This will remove the ")
				.append(number).append(" number. ").append(areYouSureText)
				.toString();
	}

	/**
	 * label should end in a space because the result is joined straight onto it. A token prompt
	 * appends pinLabel and a space, so "Card 2nd " becomes "Card 2nd PIN ". Otherwise
	 * passwordPrefix is appended, giving "Card 2nd Password ".
	 */
	public String pinPrompt(boolean token, String label) {
		if (token)
			return new StringBuffer().append(label).append(pinLabel).append(
					" ").toString();
		return new StringBuffer().append(label).append(passwordPrefix)
				.toString();
	}

	/**
	 * Same two forms as pinPrompt, with value placed directly after the trailing space. For
	 * example, token true, label "Card 2nd " and value "X" give "Card 2nd PIN X".
	 */
	public String pinPromptWithValue(boolean token, String label, String value) {
		if (token)
			return new StringBuffer().append(label).append(pinLabel).append(
					" ").append(value).toString();
		return new StringBuffer().append(label).append(passwordPrefix).append(
				value).toString();
	}

	/**
	 * Only label enters the text, so digitsRequirement("16", v) gives "must be 16 digits" for any
	 * v. The phrase has no subject, so the field name has to be put in front of it.
	 */
	public String digitsRequirement(String label, String value) {
		return new StringBuffer().append("must be ").append(label).append(
				" digits").toString();
	}

	/**
	 * Built the same way as digitsRequirement with " characters" as the unit. A label of "4" gives
	 * "must be 4 characters".
	 */
	public String charactersRequirement(String label, String value) {
		return new StringBuffer().append("must be ").append(label).append(
				" characters").toString();
	}

}

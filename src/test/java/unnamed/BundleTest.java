package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The English bundle as the program reaches it: LocaleManager.setLanguage, then getBundle and
 * getString, and ReplyProcessor.formatResponse for reply texts.
 */
public class BundleTest {

    /**
     * AppConfig.binCode is a static that one test changes; it is saved here and restored after
     * each test so the change cannot reach other tests in the same JVM.
     */
    private String savedBinCode;

    @Before
    public void english() throws IOException {
        savedBinCode = AppConfig.binCode;
        // Language 1 selects the English bundle that every assertion below reads.
        LocaleManager.setLanguage((short) 1);
    }

    @After
    public void restore() {
        AppConfig.binCode = savedBinCode;
    }

    @Test
    public void replyTemplateFillsArgumentsAndNamedTemplates() {
        // "srv.as": "[0] one-way service registered ... for account {1}. ... expire in {2}",
        // where [0] is the template named by the first argument ("st.trn").
        ProtocolMessage reply = ReplyProcessor.formatResponse(new ProtocolMessage(
                "srv1" + "0000000000001" + "srv.as~st.trn~0101234567~3 months~|"));
        // The reply is "srv1", a 13-digit field, then the template key and its "~"-separated
        // arguments, ending at "|".
        assertEquals("Last Three Transactions one-way service registered successfully for account"
                + " 0101234567. The service will expire in 3 months", reply.getDisplayText());
    }

    @Test
    public void unknownTemplateKeyThrows() {
        // Callers catch this to fall back to another key (the "other" card issuer).
        try {
            // The third argument is the language again. An unknown key throws instead of returning
            // a default text.
            LocaleManager.getBundle().getText("no.such.key", null, (short) 1);
            // fail() throws an AssertionError, which is an Error and not a RuntimeException, so
            // the catch below cannot swallow it.
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            // An unknown key in a reply throws as well, because the key is looked up through the
            // same bundle.
            ReplyProcessor.formatResponse(new ProtocolMessage(
                    "srv1" + "0000000000001" + "no.such.key~|"));
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void amountInWords() {
        LocaleBundle bundle = LocaleManager.getBundle();
        // Currency "01" has two minor digits, so "12345" splits into 123 and 45.
        assertEquals("123 United States dollar and 45 Cent",
                bundle.formatAmountInWords("01", "12345", true, "", false));
        // Three minor digits for the Kuwaiti dinar.
        assertEquals("12 Kuwaiti dinar and 345 Fils",
                bundle.formatAmountInWords("17", "12345", true, "", false));
        // With the last flag set, the amount is not split into minor units and the whole value is
        // grouped with commas.
        assertEquals("12,345 Kuwaiti dinar",
                bundle.formatAmountInWords("17", "12345", true, "", true));
        // A code without a digit count, or no currency names asked for: rials.
        assertEquals("12,345 rials", bundle.formatAmountInWords("00", "12345", true, "", false));
        // With the third argument false, no currency names are used, so the text falls back to
        // rials, and the fourth argument is put before the number.
        assertEquals("+12,345 rials", bundle.formatAmountInWords("01", "12345", false, "+", false));
    }

    @Test
    public void cardBalanceTextCarriesBalanceLabelExceptForBsi() {
        // The "blc" text depends on the bank code that is current when it is read, so binCode is
        // set before each lookup.
        AppConfig.binCode = "BMI";
        assertEquals("Shetab Card Balance Inquiry", LocaleManager.getString("blc"));
        AppConfig.binCode = "BSI";
        assertEquals("Card Balance Inquiry", LocaleManager.getString("blc"));
        assertEquals("Balance Inquiry", LocaleManager.getString("bal"));
    }
}

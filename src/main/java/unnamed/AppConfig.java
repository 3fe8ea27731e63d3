/*
 * Chooses the bin code at startup and sets the static card prefix from it; other classes read
 * binCode, cardPrefix and the altBinMode flag that init may set.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AppConfig {
	public static String cardPrefix = "603769";
	public static String binCode;

	/**
	 * Resolves the bin code from the store, falling back to the application property, then to
	 * "BSI", and picks cardPrefix from it.
	 */
	public static void init(MIDlet midlet) throws Exception {
		if (midlet == null)
			throw new Exception("midlet is null!");
		String bin = "";
		if (AppContext.storeBinCode) {
			try {
				bin = RecordStore.read("bb");
			} catch (Exception e) {
				bin = midlet.getAppProperty("BinCode");
			}
			
			// A missing or empty stored code is replaced by the application property and written
			// back under "bb", so later starts read it from the store.
			if (bin == null || bin.length() == 0) {
				bin = midlet.getAppProperty("BinCode");
				RecordStore.write(bin, "bb");
			}
		} else {
			bin = midlet.getAppProperty("BinCode");
		}
		if (bin == null || "".equals(bin))
			bin = "BSI";
		binCode = bin;
		// cardPrefix changes only on a match, so an unknown code such as "XYZ" keeps whatever
		// prefix was already set, "603769" on a first call.
		if (bin.equals("BMI"))
			cardPrefix = "603799";
		else if (bin.equals("BTS")) {
			AppContext.altBinMode = true;
			cardPrefix = "627648";
		} else if (bin.equals("BIM"))
			cardPrefix = "627961";
		else if (bin.equals("DAY"))
			cardPrefix = "502938";
		else if (bin.equals("AYANDEH"))
			cardPrefix = "636214";
	}
}

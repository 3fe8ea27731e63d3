/*
 * Storage backed by a Hashtable that keeps only the keys "sv" and "dv". readStore fills "sv" from
 * Keys.profileHex and "dv" from the hex record in Keys.recordStoreName, and writeStore puts "dv"
 * back into that record. Any other key loads as an empty array and is ignored on save.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RecordStorage implements Storage {
	protected Hashtable store;

	public RecordStorage() {
		store = new Hashtable();
	}

	public byte[] load(String key) {
		if ("dv".equals(key) || "sv".equals(key))
			return (byte[]) store.get(key);
		return new byte[0];
	}

	public void save(String key, byte[] data) {
		if ("dv".equals(key) || "sv".equals(key))
			store.put(key, data);
	}

	/**
	 * Fills the table: "sv" from Keys.profileHex and "dv" from the dv store, seeding that store with
	 * 56 zero bytes when empty.
	 */
	public void readStore() {
		store.put("sv", CodecUtil.hexToBytes(Keys.profileHex));
		try {
			if (RecordStore.recordCount(Keys.recordStoreName) == 0) {
				byte[] ss = new byte[56];
				for (int i = 0; i < ss.length; i++)
					ss[i] = 0;
				RecordStore.addRecord(CodecUtil.toHexString(ss), Keys.recordStoreName);
			}
			// Record-store errors are swallowed, leaving "dv" unset so that load("dv") returns
			// null.
			store.put("dv", CodecUtil.hexToBytes(RecordStore.read(Keys.recordStoreName)));
		} catch (RecordStoreFullException e) {
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
	}

	public void writeStore() {
		try {
			// An empty store gets the 56 zero bytes instead of the table's "dv"; otherwise the
			// record holding the current text is replaced by the new hex.
			if (RecordStore.recordCount(Keys.recordStoreName) == 0) {
				byte[] ss = new byte[56];
				for (int i = 0; i < ss.length; i++)
					ss[i] = 0;
				RecordStore.addRecord(CodecUtil.toHexString(ss), Keys.recordStoreName);
			} else
				RecordStore.replaceRecord(RecordStore.read(Keys.recordStoreName), CodecUtil
						.toHexString((byte[]) store.get("dv")), Keys.recordStoreName);
		} catch (RecordStoreFullException e) {
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
	}
}

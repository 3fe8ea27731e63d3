package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Static helper over the MIDP record stores: one store per name, each record one String (value,
 * store name) written with writeUTF. Records are kept in the order they were added; the single-value
 * readers return the newest record, or null when the store is absent or empty.
 */
public class RecordStore {

	/**
	 * Every caller closes the returned store in a finally block; open and close calls must stay
	 * paired.
	 */
	private static javax.microedition.rms.RecordStore open(String name, boolean create)
			throws RecordStoreException {
		return javax.microedition.rms.RecordStore.openRecordStore(name, create);
	}

	/**
	 * writeUTF writes a two-byte length and then modified UTF-8. A value longer than 65535 encoded
	 * bytes fails with an IOException, which comes back as a RecordStoreException.
	 */
	private static byte[] encode(String value) throws RecordStoreException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(value);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new RecordStoreException(e.getMessage());
		}
	}

	/**
	 * A null record decodes to the empty string, not to null.
	 */
	private static String decode(byte[] data) throws RecordStoreException {
		if (data == null)
			return "";
		try {
			return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		} catch (IOException e) {
			throw new RecordStoreException(e.getMessage());
		}
	}

	/** Adds a record. */
	public static void add(String value, String name) throws RecordStoreException {
		javax.microedition.rms.RecordStore rs = open(name, true);
		try {
			byte[] data = encode(value);
			rs.addRecord(data, 0, data.length);
		} finally {
			rs.closeRecordStore();
		}
	}

	/**
	 * Same as add, but errors are only printed; the caller cannot tell that the value was not
	 * stored.
	 */
	public static void addRecord(String value, String name) {
		try {
			add(value, name);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/** Replaces the store's content by this one value. */
	public static void write(String value, String name) throws RecordStoreException {
		// Not atomic: if add fails after clear, the store is left absent, not holding the old
		// value.
		clear(name);
		add(value, name);
	}

	public static void store(String value, String name) {
		try {
			write(value, name);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/** All records, oldest first; empty when the store is absent. */
	public static Vector readAll(String name) throws RecordStoreException {
		Vector all = new Vector();
		javax.microedition.rms.RecordStore rs;
		try {
			rs = open(name, false);
		} catch (RecordStoreNotFoundException e) {
			return all;
		}
		try {
			int next = rs.getNextRecordID();
			// Record IDs start at 1 and are never reused. Walking them upward gives insertion
			// order, and IDs of deleted records throw and are skipped.
			for (int id = 1; id < next; id++) {
				try {
					all.addElement(decode(rs.getRecord(id)));
				} catch (InvalidRecordIDException e) {
				}
			}
		} finally {
			rs.closeRecordStore();
		}
		return all;
	}

	/**
	 * Any store error gives an empty Vector, the same result as an absent store.
	 */
	public static Vector getAll(String name) {
		try {
			return readAll(name);
		} catch (RecordStoreException e) {
			return new Vector();
		}
	}

	/** The newest record, or null when the store is absent or empty. */
	public static String read(String name) throws RecordStoreException {
		Vector all = readAll(name);
		return all.isEmpty() ? null : (String) all.lastElement();
	}

	public static String get(String name) {
		try {
			return read(name);
		} catch (RecordStoreException e) {
			return null;
		}
	}

	/** Deletes the store; an absent store is not an error. */
	public static void clear(String name) {
		try {
			javax.microedition.rms.RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {
		}
	}

	/** Called once the new messages have been shown: the store of unread messages is emptied. */
	public static void log(String name) throws RecordStoreException {
		// Emptying means deleting the store, so a later add recreates it from record ID 1.
		clear(name);
	}

	/** Deletes every record equal to value. */
	public static void remove(String value, String name) throws RecordStoreException {
		// Unlike readAll, an absent store is not tolerated here; RecordStoreNotFoundException
		// reaches the caller.
		javax.microedition.rms.RecordStore rs = open(name, false);
		try {
			int next = rs.getNextRecordID();
			for (int id = 1; id < next; id++) {
				try {
					if (value.equals(decode(rs.getRecord(id))))
						rs.deleteRecord(id);
				} catch (InvalidRecordIDException e) {
				}
			}
		} finally {
			rs.closeRecordStore();
		}
	}

	/** The number of records; 0 when the store is absent. */
	public static int recordCount(String name) throws RecordStoreException {
		javax.microedition.rms.RecordStore rs;
		try {
			rs = open(name, false);
		} catch (RecordStoreNotFoundException e) {
			return 0;
		}
		try {
			return rs.getNumRecords();
		} finally {
			rs.closeRecordStore();
		}
	}

	/** Sets the first record equal to oldValue to newValue. */
	public static void replaceRecord(String oldValue, String newValue, String name)
			throws RecordStoreException {
		// Only the first match is changed. If nothing matches the store is unchanged, and an
		// absent store throws.
		javax.microedition.rms.RecordStore rs = open(name, false);
		try {
			int next = rs.getNextRecordID();
			for (int id = 1; id < next; id++) {
				try {
					if (oldValue.equals(decode(rs.getRecord(id)))) {
						byte[] data = encode(newValue);
						rs.setRecord(id, data, 0, data.length);
						return;
					}
				} catch (InvalidRecordIDException e) {
				}
			}
		} finally {
			rs.closeRecordStore();
		}
	}
}

package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Manages the activation procedure used to register and
 * set-up a new card for use on a mobile device.<br><br>
 */
public class ActivationManager {
	
	/**
	 * The engine responsible for creating and interpreting
	 * the information exchanged during the activation process.
	 */
	public VdsActivation engine;
	
	/**
	 * Handles FAD data passed in with the activation requirements.
	 */
	public FadManager fad;
	
	/**
	 * Used to verify PINs and update the user's PIN.
	 */
	public PinManager pinManager;
	
	/**
	 * The storage where the device value is stored.
	 */
	public Storage storage;
	
	/** 
	 * The secure value obtained after successfully
	 * activating a card.
	 */
	public byte[] secureValue;
	
	/**
	 * The device value obtained after successfully
	 * activating a card.
	 */
	public byte[] deviceValue;
	
	/**
	 * Constructs a new activation manager with the given storage. The secure value
	 * and device value are loaded from it; if the storage cannot be used the
	 * application exits.
	 * 
	 * @param storage the storage where the device value will be stored
	 */
	public ActivationManager(Storage storage) {
		try{
			
			// initialize
			this.storage = storage;
			// The engine is created before any storage call, so it exists even when loading fails
			// and the process exits.
			engine = new VdsActivation();
			fad = new FadManager();
			
			// read the stored values
			this.storage.readStore();
			
			// load the secure value and device value
			secureValue = this.storage.load("sv");
			// Either value may be null if nothing was saved yet; the rest of the class indexes
			// into both, so callers must activate first.
			deviceValue = this.storage.load("dv");
			
		} catch (StorageException e) {
			
			// show error message and exit
			e.printStackTrace();
			System.err.println("Unable to initialize storage, exiting...");
			System.exit(1);
			
		}
	}
	
	/**
	 * Computes a code after verifying the given value. 
	 * 
	 * @param pin the PIN verified before the code is computed
	 * 
	 * @param amount the amount used in the computation
	 * 
	 * @return the computed code or an error status if
	 *         the verification failed
	 */
	public Bounds generateCode(String pin, long amount) {
		
		try {
			// verify the PIN
			byte[] pinKey = verifyPin(pin);
			
			// compute the code
			TokenOutput output = engine.computeCode(secureValue, deviceValue, null, pinKey, amount);
			
			// save new device value
			storeDeviceValue(deviceValue);
			
			// wrap the output in the result
			return new Bounds(output);
		} catch(ProtocolException e) {
			
			// return error code
			return new Bounds(e.getCode(), e.getDetail());
		}
	}
	
	/**
	 * Computes a code from the given data after verifying the given value.
	 * 
	 * @param pin the PIN verified before the code is computed
	 * @param data the data used to compute the code
	 * @param amount the amount used in the computation
	 * 
	 * @return the computed code or an error status if
	 *         the verification failed
	 */
	public Bounds generateCodeWithKey(String pin, byte[] data, long amount) {
		
		try {
			
			// verify the PIN
			byte[] pinKey = verifyPin(pin);
			
			// compute the code
			TokenOutput output = engine.computeSecondaryCode(secureValue, deviceValue, data, pinKey, amount);
			
			// save new device value
			storeDeviceValue(deviceValue);
			
			// wrap the output in the result
			return new Bounds(output);
			
		} catch(ProtocolException e) {
			
			// return error code
			return new Bounds(e.getCode(), e.getDetail());
			
		}
	}
	
	/**
	 * Registers a mobile device to be used with a specific card
	 * using the given activation data. An FAD code is processed
	 * when it is part of the given data.
	 * 
	 * @param requirements the information needed to register the card in
     *        the device.
     *        
	 * @return the result of the activation
	 */
	public Bounds activate(Hashtable requirements) {
		try {
			// copy the existing device value 
			// to a new device value container
			byte[] dvOriginal = new byte[56];
			// Assumes the current device value holds at least 56 bytes; a shorter or null array
			// throws here, and that exception is not caught by this method.
			System.arraycopy(deviceValue, 0, dvOriginal, 0, 56);
			
			// read secure value from storage
			byte[] secureValueFromStorage = storage.load("sv");
			
			// check if the requirements contain FAD data 
			// and pass them to the FAD manager
			if (requirements.containsKey("xfad")) {
				fad.process(requirements);
			}
			
			// get initial secure value
			byte[] requirementsSv = (byte[])requirements.get("sv");
			
			// get serial number from requirements
			String sn = (String)requirements.get("sns");
			// The string identifier is the serial number followed by the first activation code
			// and, when present, the second one. A null entry is appended as the text "null".
			StringBuffer sb = new StringBuffer().append(sn).append((String)requirements.get("acode1"));
			
			if (requirements.containsKey("acode2")) {
				sb.append((String)requirements.get("acode2"));
			}
			
			sn = sb.toString();
			
			// Write the prefix into the new device value
			engine.writePrefix(sn, dvOriginal);
			
			// initialize secure value and device value
			// variables
			byte[] secureValue = secureValueFromStorage;
			// This is the same array as dvOriginal, so the prefix written above is part of the
			// value handed to the PIN manager.
			byte[] newDeviceValue = dvOriginal;
			byte[] sv1 = requirementsSv;
			
			// check if there is no secure value
			// from the storage. If true, use the secure 
			// value from the requirements hashtable
			if (secureValue == null) {
				// The stored secure value wins; the one supplied in the requirements is used only
				// when nothing was stored.
				secureValue = sv1;
			}
			
			// prepare PIN manager
			String pin = (String)requirements.get("PIN");
			pinManager = new PinManager(engine, pin, secureValue, newDeviceValue);
			
			int val = 0;
			
			if (secureValue[25] == 2) {
				// When byte 25 is 2 the new PIN is compared against "000000"; any nonzero result
				// stops activation before the old PIN is checked.
				val = pinManager.checkNewPin("000000", pin);
			}  
			
			if (val != 0) {
				return new Bounds(val);
			}
			
			// set the PIN
			byte[] pinKey = new byte[16];
			
			val = pinManager.changePin((String)requirements.get("oldPIN"), pinManager.getPin(), pinKey);

			if (val < 0) {
 				// Negative statuses from the PIN check are shifted by 2000 to tell them apart from
 				// other error codes.
 				return new Bounds(val - 2000);
			}
			
			// get the device value from the PIN manager
			newDeviceValue = pinManager.getDeviceValue();
			
			// activate card 
			val = engine.activate(sv1, sn, pinKey, newDeviceValue);
			// The PIN manager gets the device value as updated by the engine, so later PIN
			// operations work from the activated state.
			pinManager.setDeviceValue(newDeviceValue);
			
			// save new device value
			System.arraycopy(newDeviceValue, 0, deviceValue, 0, newDeviceValue.length);
			
			if (this.secureValue == null) {
				// save new secure value
				this.secureValue = new byte[56];
				// Only the first secure value seen is kept; a later activation does not replace an
				// existing one.
				System.arraycopy(sv1, 0, this.secureValue, 0, sv1.length);
			}
			
			// save secure value to storage if empty
			if (storage.load("sv") == null) {
				storage.save("sv", this.secureValue);
			}
			
			// save new device value
			storage.save("dv", newDeviceValue);
			
			// write the device value back to the store
			storage.writeStore();
			
			// if activation failed,
			// return failed status
			if (val < 0) {
				// A failed activation is still persisted above; the failure status carries byte 9
				// of the saved device value as its detail.
				return new Bounds(val - 2000, deviceValue[9]);
			} 
			
			// return activation status
			return new Bounds(val);
			
		} catch(ProtocolException e) {
			
			// return error message
			System.out.println("[runActivate]->[VDS_PINManager] Creation Fails. " + "Error : " + e.getMessage());
			return new Bounds(e.getCode());
		} catch(CodeException e) {
			
			// return error message
			System.out.println("[runActivate]->[VDS_FADManager] Creation Fails. " + "Error : " + e.getMessage() + " " + e.getCode());
			return new Bounds(e.getCode());
		} catch (StorageException e) {
			
			System.out.println("[runActivate]->[VDS_Activation] DV storage Error : " + e.getMessage());
			return new Bounds(e.getCode());
			
		}
		
	}
	
	/**
	 * Changes the current PIN to the given new PIN.
	 * 
	 * @param oldPIN  the old PIN
	 * @param newPIN  the new PIN to be used instead
	 * 
	 * @return the status of the operation, 0 if success
	 */
	public Bounds changePin(String oldPIN, String newPIN) {
		
		// obtain byte array equivalent input parameters
		byte[] oldPINBytes = CodecUtil.toLengthPrefixedBytes(oldPIN);
		// Both PINs are encoded before verification, so these calls run even when the old PIN
		// turns out to be wrong.
		byte[] newPINBytes = CodecUtil.toLengthPrefixedBytes(newPIN);
		
		try {
			// verify the old PIN
			byte[] key = verifyPin(oldPIN);
            
            // verifyPin already creates the manager when it is missing, so this only acts if that
            // did not happen.
            if (pinManager == null) {
                pinManager = new PinManager(engine, oldPIN, secureValue, deviceValue);    
            }
            
			int val = 0;
			
			// Byte 25 of the secure value decides whether the old and new PINs are compared first;
			// a nonzero comparison result is returned as the status.
			if (secureValue[25] == 2) {
				val = pinManager.checkNewPin(oldPIN, newPIN);
			}
			  
			
			if (val != 0) {
				return new Bounds(val);
			}
			
			// set the new PIN
			val = pinManager.changePin(oldPINBytes, newPINBytes, key);
			
			// save device value to storage
			if (val == 0) {
				// save device value to storage
				storeDeviceValue(pinManager.getDeviceValue());
			}
			
			// return status
			return new Bounds(val);
			
		} catch(ProtocolException e) {
			
			// return status message
			return new Bounds(e.getCode(), e.getDetail());
			
		}
	}
	
	/**
	 * Gets the current status of the device and device security values stored in this class.
	 * 
	 * @return the status of the this device and security object
	 */
	public Bounds getStatus(String pin) {
		
		try {
			// verify the PIN
			verifyPin(pin);
					
			// format serial number from security parameters
			String sn = engine.buildIdentifier(secureValue, deviceValue);
			
			// instantiate
			Hashtable status = new Hashtable();
			
			// put serial number in the hash table
			status.put("serial", sn);
			status.put("version", "2.1");
			
			long tmpCW1 = CodecUtil.readLongField(secureValue, 1);
			// Bit 0x2000 of the first code word turns on the counter for application 1, and bit
			// 0x8000 turns on the device time.
			boolean tmpApp1Enable = (tmpCW1 & 0x0000000000002000) == 0x0000000000002000;
			boolean tmpTimeEnable = (tmpCW1 & 0x0000000000008000) == 0x0000000000008000;
			
			// Byte 38 marks application 1 as activated; without it nothing about that application
			// is reported, even when its code word bits are set.
			if (secureValue[38] == 1) { // Check the corresponding application is activated.
				if (tmpApp1Enable == true) {
					Hashtable cntrht = buildAppCounter(1);
					copyInto(cntrht, status);
				}
				
				if (tmpTimeEnable == true) {
					Hashtable dvtimeht = buildDeviceTime();
					copyInto(dvtimeht, status);
				}
				
				// The code word is reported as lowercase hexadecimal with no leading zeros.
				status.put("codeword1", Long.toString(tmpCW1, 16));
			}
			
			long tmpCW2 = CodecUtil.readLongField(secureValue, 2);
			boolean tmpApp2Enable = (tmpCW2 & 0x0000000000002000) == 0x0000000000002000;
			tmpTimeEnable = (tmpCW2 & 0x0000000000008000) == 0x0000000000008000;

			// Byte 47 marks application 2 as activated. If both applications enable time, the
			// second device_time entry overwrites the first.
			if (secureValue[47] == 1) {// Check the corresponding application is activated.

				if (tmpApp2Enable == true) {
					Hashtable cntrht = buildAppCounter(2);
					copyInto(cntrht, status);
				}
				
				if (tmpTimeEnable == true) {
					Hashtable dvtimeht = buildDeviceTime();
					copyInto(dvtimeht, status);
				}
							
				status.put("codeword2", Long.toString(tmpCW2, 16));
			}
			
			// wrap the status in the result
			TokenOutput output = new TokenOutput(status);
			Bounds b = new Bounds(0);
			b.setItem(output);
			
			// set the device value and save it in the storage
			storeDeviceValue(deviceValue);
			
			// return output
			return b;
			
		} catch (ProtocolException e) {
			
            // return error message
			return new Bounds(e.getCode(), e.getDetail());
			
        }
	}
	
	/** 
	 * Method to copy all the content of a Hashtable into another.
	 */
	  public static void copyInto(Hashtable ht1, Hashtable ht2) {
		  
		  Enumeration keys = ht1.keys();
		  
		  while (keys.hasMoreElements()) {
			  Object key = keys.nextElement();
			  // Existing keys in the target are overwritten. A Hashtable cannot hold null, so
			  // every copied value is non-null.
			  ht2.put(key, ht1.get(key));
		  }
	  }
		  
	/** 
	 * Builds the current device time.
	 */
	  public static Hashtable buildDeviceTime() {
		  	// instantiate a hashtable to hold the
		  	// device time
			Hashtable ht = new Hashtable();
			
			// set the time
			ht.put("device_time", CodecUtil.currentTimeInfo());
			
			// return hashtable
			return ht;
	  }
	/**
	 * Builds the counter of the device value for the corresponding application.
	 * 
	 * @param appIndex - Application Index number
	 * 
	 * @return the corresponding application counter as a pair of name and value in a hashtable
	 */	
	  public final Hashtable buildAppCounter(int appIndex) {
		  // instantiate object
		  Hashtable ht = new Hashtable();
		  
		  // name of application
		  String name = appIndex == 1 ? "app1_counter" : "app2_counter";
		  
		  // put the counter in the hashtable
		  ht.put(name, CodecUtil.readDecimalField(deviceValue, appIndex));
		  
		  // return hashtable
		  return ht;
	  }
	
	/** Method to easily store a device value to the storage. 
	 * 
	 * @param newDeviceValue the device value to keep and store
	 */
	public final void storeDeviceValue(byte[] newDeviceValue) {
		
		// save new device value
		deviceValue = newDeviceValue;
		// The field is replaced before saving, so the in-memory value changes even when writing
		// the storage fails.
		storage.save("dv", deviceValue);
		
		try {
			// write the device value back to the store
			storage.writeStore();
		} catch (StorageException e) {
			e.printStackTrace();
			// A failure to write the store is only printed and not passed to the caller.
			return;
		}
	}
	
	/**
	 * Verifies that the given PIN is valid for this object.
	 * 
	 * @param pin the PIN to verify
	 * @return the 16-byte output of the verification
	 * @throws ProtocolException if the verification fails
	 */
	public final byte[] verifyPin(String pin) throws ProtocolException {
		
		// initialize variables
		byte[] output = new byte[16];
		
		// check if PIN manager object is already initialized
		if (pinManager == null) {
			// The PIN manager is built once with the secure and device values at that moment;
			// later calls only change its card number.
			pinManager = new PinManager(engine, pin, secureValue, deviceValue);
		}
		
		// set the PIN to verify
		pinManager.setPin(pin);
		
		// verify PIN
		Bounds result = pinManager.verifyPin(output);
		// check if the PIN is valid
		if (result.getStart() != 0) {
			// update the device value on
			// the storage
			storeDeviceValue(pinManager.getDeviceValue());
			
			// throw exception
			throw new ProtocolException(result.getStart(), result.getLength());
		} 
		
		// save new device value
		deviceValue = pinManager.getDeviceValue();
		
		// return output
		return output;
	}
	
}

package unnamed;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.DESParameters;

/**
 * Works on two byte records: secureValue holds settings and the 16-byte nonce at 5..20.
 * deviceValue holds state at [1], the prefix at 2..8, the tolerance counter at [9], the wrapped
 * key at 10..25, the PIN check at 50..53 and retry counters at 54..55.
 */
public class VdsActivation {
    public VdsActivation() {
    }

    /**
     * Returns 0 on success, or a negative code. deviceValue[2..8] must already hold the prefix set
     * by writePrefix.
     */
    public int activate(byte[] secureValue, String serialAndCodes, byte[] pinKey, byte[] deviceValue) {
        int iRet = 0;
        byte[] bSym_Key_Activ = null;
        byte[] bSecondKey = null;
        byte[] random_Nonce_5 = new byte[16];
        byte[] symKey_Ac_Iv = null;
        byte[] symKey_Ac_Iv_Key = new byte[16];
        String keyIdLast10 = this.buildIdentifier(secureValue, deviceValue);
        if (keyIdLast10.length() != 10) {
            iRet = -3;
            return iRet;
        }

        byte[] bTabKey_Id = keyIdLast10.getBytes();
        // serialAndCodes needs at least 27 chars, or 47 when the alternate format is used, or
        // substring throws.
        String strCenterKey = serialAndCodes.substring(7, 27);
        System.arraycopy(secureValue, 5, random_Nonce_5, 0, 16);
        boolean fOption = false;
        bSym_Key_Activ = this.deriveKey(strCenterKey, bTabKey_Id, random_Nonce_5, false);
        if (bSym_Key_Activ[0] == 0) {
            // -1/-2 mean the device was never activated (state 0). -7/-8 mean a later activation.
            iRet = deviceValue[1] == 0 ? -1 : -7;
            if (secureValue[50] == 0 || deviceValue[1] == 0) {
                return iRet;
            }

            // deviceValue[9] counts failures that are refused before the tolerance rule applies.
            // It is reloaded from secureValue[50] on success.
            if (deviceValue[9] > 0) {
                --deviceValue[9];
                return iRet;
            }

            if (secureValue[31 - 1] == 0) {
                clearSensitiveFields(deviceValue);
                deviceValue[1] = 6;
                return -106;
            }

            // tolerated failure: mark the state and go on with the activation
            deviceValue[1] = 5;
        }

        // The key's first 8 bytes come from the first derivation. The second half stays zero
        // unless a second key is derived.
        System.arraycopy(bSym_Key_Activ, 1, symKey_Ac_Iv_Key, 0, 8);
        if (secureValue[35] == 1 || secureValue[44] == 1) {
            if (this.isAlternateFormat(secureValue)) {
                strCenterKey = serialAndCodes.substring(27, 47);
            } else {
                strCenterKey = serialAndCodes.substring(7, 27);
                fOption = true;
            }

            bSecondKey = this.deriveKey(strCenterKey, bTabKey_Id, random_Nonce_5, fOption);
            if (bSecondKey[0] == 0) {
                iRet = deviceValue[1] == 0 ? -2 : -8;
                if (secureValue[50] == 0 || deviceValue[1] == 0) {
                    return iRet;
                }

                if (deviceValue[9] > 0) {
                    --deviceValue[9];
                    return iRet;
                }

                if (secureValue[31 - 1] == 0) {
                    clearSensitiveFields(deviceValue);
                    deviceValue[1] = 2;
                    return -106;
                }

                deviceValue[1] = 5;
            }

            System.arraycopy(bSecondKey, 1, symKey_Ac_Iv_Key, 8, 8);
        }

        // The joined key is stored encrypted under pinKey with single DES.
        symKey_Ac_Iv = this.cipherBlock((byte)0, pinKey, symKey_Ac_Iv_Key, null);
        System.arraycopy(symKey_Ac_Iv, 0, deviceValue, 10, 16);
        deviceValue[0] = 56;
        deviceValue[1] = 1;
        deviceValue[9] = secureValue[50];
        // Level 4 is above the print threshold, so nothing is printed.
        dumpBytes("[vdsActivate] Ret=0 , o_DynamicVector = ", deviceValue, (short)4);
        return 0;
    }

    /**
     * A null iv selects descriptor 1. Otherwise descriptor 2 runs with the given challenge.
     */
    public TokenOutput computeCode(byte[] secureValue, byte[] deviceValue, byte[] iv, byte[] pinKey, long xTimeOrigin) {
        TokenOutput nameVal;
        if (iv == null) {
            nameVal = this.runAlgorithm((byte)1, secureValue, deviceValue, pinKey, null, xTimeOrigin);
        } else {
            nameVal = this.runAlgorithm((byte)2, secureValue, deviceValue, pinKey, iv, xTimeOrigin);
        }

        return nameVal;
    }

    public TokenOutput computeSecondaryCode(byte[] secureValue, byte[] deviceValue, byte[] iv, byte[] pinKey, long xTimeOrigin) {
        return this.runAlgorithm((byte)2, secureValue, deviceValue, pinKey, iv, xTimeOrigin);
    }

    /**
     * Only state 1 holds a wrapped key. Any other state returns -6 and leaves deviceValue
     * unchanged.
     */
    public int rewrapKeys(byte[] deviceValue, byte[] oldKey, byte[] newKey) {
        int iRet = 0;
        byte[] bTmp = null;
        byte[] symKey_Ac_Iv = null;
        if (deviceValue[1] == 1) {
            byte[] bBlock_16 = new byte[16];
            System.arraycopy(deviceValue, 10, bBlock_16, 0, 16);
            bTmp = this.cipherBlock((byte)1, oldKey, bBlock_16, null);
            symKey_Ac_Iv = this.cipherBlock((byte)0, newKey, bTmp, null);
            System.arraycopy(symKey_Ac_Iv, 0, deviceValue, 10, 16);
        } else {
            iRet = -6;
        }

        return iRet;
    }

    /**
     * PINs are length-prefixed, with pin[0] as the digit count. The length check is on the array,
     * not on pin[0].
     */
    public int changePin(byte[] secureValue, byte[] deviceValue, byte[] oldPin, byte[] newPin, byte[] keyOut) {
        int iRet = 0;
        byte[] oldKey = null;
        byte[] newKey = null;
        byte[] pinCheck = new byte[4];
        if (newPin.length < secureValue[24] + 1) {
            iRet = -32;
            return iRet;
        } else {
            newKey = this.expandKey(newPin, secureValue, deviceValue);
            // keyOut is filled before the state checks, so it holds the new key even when -5 is
            // returned.
            System.arraycopy(newKey, 0, keyOut, 0, newKey.length);
            if (deviceValue[1] == 1 && oldPin != null) {
                oldKey = this.expandKey(oldPin, secureValue, deviceValue);
                // The result of rewrapKeys is not checked.
                this.rewrapKeys(deviceValue, oldKey, keyOut);
            } else if (deviceValue[1] == 0 && oldPin != null) {
                iRet = -5;
                return iRet;
            }

            iRet = this.computePinCheck(newPin, secureValue[23], pinCheck);
            if (iRet == 0) {
                // The check bytes and retry counters are replaced only when the check succeeded.
                System.arraycopy(pinCheck, 0, deviceValue, 50, 4);
                deviceValue[54] = secureValue[26];
                deviceValue[55] = secureValue[27];
            }

            return iRet;
        }
    }

    public boolean verifyPin(byte[] secureValue, byte[] deviceValue, byte[] pin, byte[] keyOut) {
        byte[] pinKey = null;
        byte[] pinCheck = new byte[4];
        int i = 0;
        boolean isOk = true;
        computePinCheck(pin, secureValue[23], pinCheck);

        while(i < 4 && isOk) {
            if (pinCheck[i] != deviceValue[i + 50]) {
                isOk = false;
            }

            ++i;
        }

        this.updateStatus(secureValue, deviceValue, isOk);
        // State 5 accepts any PIN, and it is tested after updateStatus has run.
        isOk = isOk || deviceValue[1] == 5;
        if (isOk) {
            pinKey = this.expandKey(pin, secureValue, deviceValue);
            System.arraycopy(pinKey, 0, keyOut, 0, 16);
        }

        return isOk;
    }

    public final void updateStatus(byte[] secureValue, byte[] deviceValue, boolean isOk) {
        if (isOk) {
            deviceValue[1] = 1;
            deviceValue[54] = secureValue[26];
            deviceValue[55] = secureValue[27];
        } else if (deviceValue[1] == 1) {
            if (secureValue[27] != 15 && deviceValue[55] > 0) {
                --deviceValue[55];
                deviceValue[1] = 3;
                return;
            }

            // For example with [54] = 3, failures leave 2, 1 and 0, and the fourth one triggers
            // the action chosen by secureValue[30].
            --deviceValue[54];
            if (deviceValue[54] < 0) {
                deviceValue[54] = 0;
                switch(secureValue[30]) {
                case 0:
                    clearSensitiveFields(deviceValue);
                    deviceValue[1] = 2;
                    return;
                case 1:
                    deviceValue[1] = 5;
                    return;
                default:
                }
            }
        }

    }

    public void writePrefix(String serialAndCodes, byte[] deviceValue) {
        String keyIdFirst7 = serialAndCodes.substring(0, 7);
        // Uses the platform charset, so the first 7 chars must encode to at least 7 bytes.
        System.arraycopy(keyIdFirst7.getBytes(), 0, deviceValue, 2, 7);
    }

    public String buildIdentifier(byte[] secureValue, byte[] deviceValue) {
        String strRet = null;
        byte[] identifierA = null;
        identifierA = new byte[10];
        System.arraycopy(secureValue, 2, identifierA, 0, 3);
        System.arraycopy(deviceValue, 2, identifierA, 3, 7);
        strRet = new String(identifierA, 0, 10);
        return strRet;
    }

    private TokenOutput runAlgorithm(byte csDesc, byte[] secureValue, byte[] deviceValue, byte[] pinKey, byte[] ivFromUser, long xOriginTimestamp) {
        String codePrefix = "";
        short shiftGarbage = 1;
        byte[] codeBuffer = new byte[16];
        long dwCsDesc = CodecUtil.readLongField(secureValue, csDesc);
        // Bit 23 selects AES with a 16-byte session key and bit 26 selects the HMAC-SHA1 path.
        // With neither set, single DES uses the first 8 key bytes, and the other 8 drive the extra
        // pass below.
        long param_MT_2 = dwCsDesc & 8388608L;
        long param_MT_3_1 = dwCsDesc & 67108864L;
        fillBytes(codeBuffer, (byte)0);
        int shiftByte = 0;
        int shiftByte1_1 = 0;
        int shiftByte2 = 0;
        // Descriptor 2 reads its settings 9 bytes further into secureValue (10 for the format
        // byte) and keeps its counters 8 bytes further into deviceValue. So descriptor 1 uses
        // counters at 34..37 and descriptor 2 uses 42..45.
        if (csDesc == 2) {
            shiftByte = 9;
            shiftByte1_1 = 8;
            shiftByte2 = 10;
        }

        BlockCipher ic_Alter = new DesCipher();
        if (param_MT_2 == 8388608L) {
            ic_Alter = new AesCipher();
        }

        BufferedCipher icA = new BufferedCipher(new CbcBlockCipher(ic_Alter));
        BufferedCipher ic = new BufferedCipher(new CbcBlockCipher(ic_Alter));
        byte[] encryptedTwoLittleBlock = new byte[16];
        fillBytes(encryptedTwoLittleBlock, (byte)0);
        byte[] encryptedOneBigBlock = new byte[16];
        fillBytes(encryptedOneBigBlock, (byte)0);
        byte[] encryptedOneBigBlock_7_14 = new byte[8];
        fillBytes(encryptedOneBigBlock_7_14, (byte)0);
        byte[] encryptedOneBigBlock_6_13 = null;
        byte[] keyUsed = new byte[16];
        byte[] privatIvFromOdx = new byte[8];
        System.arraycopy(deviceValue, 10, keyUsed, 0, 16);
        // Undoes the single-DES encryption done by activate, so pinKey must be the same key that
        // was used there.
        encryptedOneBigBlock_6_13 = this.cipherBlock((byte)1, pinKey, keyUsed, null);
        byte[] sessionKey;
        if (param_MT_2 != 8388608L && param_MT_3_1 != 67108864L) {
            sessionKey = new byte[8];
            System.arraycopy(encryptedOneBigBlock_6_13, 0, sessionKey, 0, 8);
            System.arraycopy(encryptedOneBigBlock_6_13, 8, privatIvFromOdx, 0, 8);
        } else {
            sessionKey = new byte[16];
            System.arraycopy(encryptedOneBigBlock_6_13, 0, sessionKey, 0, 16);
        }

        // The code length is the sum of both nibbles, with 0 meaning 16. For example 0x24 gives 4
        // + 2 = 6 digits.
        short r = (short)((secureValue[36 + shiftByte] & 15) + ((secureValue[36 + shiftByte] & 240) >> 4));
        if (r == 0) {
            r = 16;
        }

        short SEQUENCE_NIBBLE_TIME = readShort(deviceValue, (short)(34 + shiftByte1_1));
        short SEQUENCE_NIBBLE_TIME2 = readShort(deviceValue, (short)(36 + shiftByte1_1));
        long param1Flag = dwCsDesc & 131072L;
        long param2Flag = dwCsDesc & 65536L;
        long algoIndex = (dwCsDesc & 786432L) >> 18;
        long param3Flag = (dwCsDesc & 240L) >> 4;
        long param4Flag = dwCsDesc & 2048L;
        long param5Flag = dwCsDesc & 15L;
        boolean pReplaceLastDigitByTimeFlag = (dwCsDesc & 32768L) == 32768L;
        boolean pReplaceFirstDigitByCounterFlag = (dwCsDesc & 134217728L) == 134217728L;
        boolean pSequenceFlag = (dwCsDesc & 8192L) == 8192L;
        boolean pStorageFlag = (dwCsDesc & 1073741824L) == 1073741824L;
        byte csDescFlag6 = secureValue[39 + shiftByte2];
        boolean csDescFlag4 = secureValue[35 + shiftByte] == 1;
        boolean csDescFlag9 = secureValue[37 + shiftByte] == 1;
        // The two words act as one 32-bit counter. A low word of -1 (0xFFFF) carries into the high
        // word before the increment, and both are written big-endian into codeBuffer[0..3].
        if (pSequenceFlag) {
            if (SEQUENCE_NIBBLE_TIME2 == -1) {
                SEQUENCE_NIBBLE_TIME = (short)(SEQUENCE_NIBBLE_TIME + 1);
            }

            SEQUENCE_NIBBLE_TIME2 = (short)(SEQUENCE_NIBBLE_TIME2 + 1);
            writeShort(codeBuffer, (short)0, SEQUENCE_NIBBLE_TIME);
            writeShort(codeBuffer, (short)2, SEQUENCE_NIBBLE_TIME2);
        }

        long secondFromXTimeOrigin = 0L;
        long bSecondsFromXOrigin2 = 0L;
        long mask_secondsFromXOrigin = 0L;
        long tempTime = 0L;
        if (pReplaceLastDigitByTimeFlag) {
            secondFromXTimeOrigin = System.currentTimeMillis() / 1000L;
            bSecondsFromXOrigin2 = secondFromXTimeOrigin - xOriginTimestamp;
            // elapsed seconds are cut into time slices of 2^(param5Flag + 3) seconds
            if (param_MT_3_1 == 67108864L) {
                // For example param5Flag 2 gives a shift of 5 and 32-second slices, so 100 elapsed
                // seconds give slice 3. In HMAC mode the % 8 keeps the shift within 3..10.
                tempTime = bSecondsFromXOrigin2 >> (int)(param5Flag % 8L + 3L);
            } else {
                tempTime = bSecondsFromXOrigin2 >> (int)(param5Flag + 3L);
            }
            mask_secondsFromXOrigin = 255L;
            codeBuffer[4] ^= (byte)(tempTime >> 24 & mask_secondsFromXOrigin);
            codeBuffer[5] ^= (byte)(tempTime >> 16 & mask_secondsFromXOrigin);
            codeBuffer[6] ^= (byte)(tempTime >> 8 & mask_secondsFromXOrigin);
            codeBuffer[7] ^= (byte)(tempTime & mask_secondsFromXOrigin);
        }

        if (param1Flag > 0L | param2Flag > 0L) {
            byte[] garbage = new byte[16];
            codePrefix = "";
            if (ivFromUser == null) {
                // With a null challenge the array's first byte is set to -118 and then zeroed
                // again by the loop, since index 0 is inside the loop's range. So ivFromUser[0] is
                // 0 and the no-challenge branch below runs.
                ivFromUser = new byte[138];
                ivFromUser[0] = -118;

                for(int idx = 0; idx < (ivFromUser[0] & 255); ++idx) {
                    ivFromUser[idx] = 0;
                }
            }

            // Challenge layout: [0] is the round count, and each round is a length byte followed
            // by that many ASCII digits. For example {1, 3, '1', '2', '3'} is one round with
            // challenge "123". shiftGarbage walks from one length byte to the next.
            if (ivFromUser[0] == 0) {
                if (param_MT_2 == 8388608L) {
                    for(short blockOffset = 0; blockOffset < 8; blockOffset += 8) {
                        for(short idx = 0; idx < 16; ++idx) {
                            // The 16-byte AES input is the 8 code bytes repeated twice.
                            encryptedOneBigBlock[idx] = codeBuffer[idx % 8 + blockOffset];
                        }

                        codePrefix = "";
                        BufferedCipher activeCipher;
                        if (blockOffset == 0) {
                            icA.init(true, new ParametersWithIv(new KeyParameter(sessionKey), encryptedTwoLittleBlock));
                            activeCipher = icA;
                        } else {
                            ic.init(true, new ParametersWithIv(new KeyParameter(sessionKey), encryptedTwoLittleBlock));
                            activeCipher = ic;
                        }

                        byte[] cipherOutBuffer = new byte[activeCipher.getOutputSize(8)];
                        int outLen = icA.processBytes(encryptedOneBigBlock, 0, 16, cipherOutBuffer, 0);

                        try {
                            icA.doFinal(cipherOutBuffer, outLen);
                        } catch (InvalidCipherTextException e) {
                            e.printStackTrace();
                            System.exit(1);
                        }

                        fillBytes(encryptedTwoLittleBlock, (byte)0);

                        for(short idx = 0; idx < 8; ++idx) {
                            // The 16-byte output is folded to 8 bytes by XORing its halves. The
                            // result is stored twice so it can serve as the next IV.
                            encryptedTwoLittleBlock[idx] = (byte)(cipherOutBuffer[idx] ^ cipherOutBuffer[idx + 8]);
                            encryptedTwoLittleBlock[idx + 8] = encryptedTwoLittleBlock[idx];
                        }
                    }

                    System.arraycopy(encryptedTwoLittleBlock, 0, codeBuffer, 0, 8);
                } else {
                    icA.init(true, new KeyParameter(sessionKey));
                    byte[] cipherOutBuffer = new byte[icA.getOutputSize(8)];
                    int outLen = icA.processBytes(codeBuffer, 0, 8, cipherOutBuffer, 0);

                    try {
                        icA.doFinal(cipherOutBuffer, outLen);
                    } catch (InvalidCipherTextException e) {
                        e.printStackTrace();
                        System.exit(1);
                    }

                    System.arraycopy(cipherOutBuffer, 0, codeBuffer, 0, 8);
                }
            } else {
                for(short round = 0; round < ivFromUser[0]; ++round) {
                    for(int idx = 0; idx < 16; ++idx) {
                        garbage[idx] = 0;
                    }

                    // Bits 18-19 choose how challenge digits are packed. Case 0 puts two digits
                    // per byte, high nibble first, so "12" gives 0x12, and the unused nibbles up
                    // to 16 are filled with param3Flag.
                    switch((int)algoIndex) {
                    case 0:
                        for(short digitPos = 0; digitPos < ivFromUser[shiftGarbage]; ++digitPos) {
                            if ((digitPos & 1) > 0) {
                                garbage[digitPos >> 1] = (byte)(garbage[digitPos >> 1] ^ (byte)(ivFromUser[shiftGarbage + digitPos + 1] - 48));
                            } else {
                                garbage[digitPos >> 1] = (byte)(garbage[digitPos >> 1] ^ (byte)(ivFromUser[shiftGarbage + digitPos + 1] - 48 << 4));
                            }
                        }

                        for(short digitPos = ivFromUser[shiftGarbage]; digitPos < 16; ++digitPos) {
                            if ((digitPos & 1) > 0) {
                                garbage[digitPos >> 1] = (byte)(garbage[digitPos >> 1] ^ param3Flag);
                            } else {
                                garbage[digitPos >> 1] = (byte)(garbage[digitPos >> 1] ^ (byte)(param3Flag << 4));
                            }
                        }
                        break;
                    case 1:
                        // One byte per char, keeping its low 6 bits, with at most 8 bytes. The
                        // padding puts param3Flag in both nibbles.
                        for(short digitPos = 0; digitPos < ivFromUser[shiftGarbage]; ++digitPos) {
                            garbage[digitPos] ^= (byte)(ivFromUser[shiftGarbage + digitPos + 1] & 63);
                            if (digitPos == 8 - 1) {
                                break;
                            }
                        }

                        for(short digitPos = ivFromUser[shiftGarbage]; digitPos < 8; ++digitPos) {
                            garbage[digitPos] ^= (byte)(param3Flag | (byte)(param3Flag << 4));
                        }
                        break;
                    case 2:
                        for(short digitPos = 0; digitPos < ivFromUser[shiftGarbage]; ++digitPos) {
                            garbage[digitPos] ^= (byte)(ivFromUser[shiftGarbage + digitPos + 1] & 63);
                            if (digitPos == 8 - 1) {
                                break;
                            }
                        }

                        for(short digitPos = ivFromUser[shiftGarbage]; digitPos < 8; ++digitPos) {
                            garbage[digitPos] ^= (byte)(param3Flag | 48L);
                        }
                        break;
                    case 3:
                        // Digits are read backwards, starting at ivFromUser[15 - shiftGarbage],
                        // into the first 16 - length nibbles. The remaining nibbles are padded.
                        for(short digitPos = 0; digitPos < 16 - ivFromUser[shiftGarbage]; ++digitPos) {
                            if ((digitPos & 1) > 0) {
                                garbage[digitPos >> 1] = (byte)(garbage[digitPos >> 1] ^ (byte)(ivFromUser[16 - (shiftGarbage + digitPos + 1)] - 48));
                            } else {
                                garbage[digitPos >> 1] = (byte)(garbage[digitPos >> 1] ^ (byte)(ivFromUser[16 - (shiftGarbage + digitPos + 1)] - 48 << 4));
                            }
                        }

                        for(short digitPos = (short)(16 - ivFromUser[shiftGarbage]); digitPos < 16; ++digitPos) {
                            if ((digitPos & 1) > 0) {
                                garbage[digitPos >> 1] = (byte)(garbage[digitPos >> 1] ^ param3Flag);
                            } else {
                                garbage[digitPos >> 1] = (byte)(garbage[digitPos >> 1] ^ (byte)(param3Flag << 4));
                            }
                        }
                        break;
                    default:
                        break;
                    }

                    // Bit 17 mixes the challenge into bytes 0..3 and bit 16 into bytes 4..7.
                    if (param1Flag == 131072L) {
                        codeBuffer[0] ^= garbage[0];
                        codeBuffer[1] ^= garbage[1];
                        codeBuffer[2] ^= garbage[2];
                        codeBuffer[3] ^= garbage[3];
                    }

                    if (param2Flag == 65536L) {
                        codeBuffer[4] ^= garbage[4];
                        codeBuffer[5] ^= garbage[5];
                        codeBuffer[6] ^= garbage[6];
                        codeBuffer[7] ^= garbage[7];
                    }

                    if (param_MT_2 == 8388608L) {
                        for(short blockOffset = 0; blockOffset < 8; blockOffset += 8) {
                            for(short idx = 0; idx < 16; ++idx) {
                                encryptedOneBigBlock[idx] = codeBuffer[idx % 8 + blockOffset];
                            }

                            codePrefix = "";
                            BufferedCipher activeCipher;
                            // The first round starts from the zero IV, and later rounds use the
                            // previous fold as IV, so challenge rounds are chained.
                            if (round == 0) {
                                icA.init(true, new ParametersWithIv(new KeyParameter(sessionKey), encryptedTwoLittleBlock));
                                activeCipher = icA;
                            } else {
                                ic.init(true, new ParametersWithIv(new KeyParameter(sessionKey), encryptedTwoLittleBlock));
                                activeCipher = ic;
                            }

                            byte[] cipherOutBuffer = new byte[activeCipher.getOutputSize(8)];
                            int outLen = activeCipher.processBytes(encryptedOneBigBlock, 0, 16, cipherOutBuffer, 0);

                            try {
                                activeCipher.doFinal(cipherOutBuffer, outLen);
                            } catch (InvalidCipherTextException e) {
                                e.printStackTrace();
                                System.exit(1);
                            }

                            for(short idx = 0; idx < 8; ++idx) {
                                encryptedTwoLittleBlock[idx] = (byte)(cipherOutBuffer[idx] ^ cipherOutBuffer[idx + 8]);
                                encryptedTwoLittleBlock[idx + 8] = encryptedTwoLittleBlock[idx];
                            }
                        }

                        System.arraycopy(encryptedTwoLittleBlock, 0, codeBuffer, 0, 8);
                        // Skips this round's length byte and digits.
                        shiftGarbage += (short)(ivFromUser[shiftGarbage] + 1);
                    } else {
                        icA.init(true, new KeyParameter(sessionKey));
                        byte[] cipherOutBuffer = new byte[icA.getOutputSize(8)];
                        int outLen = icA.processBytes(codeBuffer, 0, 8, cipherOutBuffer, 0);

                        try {
                            icA.doFinal(cipherOutBuffer, outLen);
                        } catch (InvalidCipherTextException e) {
                            e.printStackTrace();
                            System.exit(1);
                        }

                        System.arraycopy(cipherOutBuffer, 0, codeBuffer, 0, 8);
                        shiftGarbage += (short)(ivFromUser[shiftGarbage] + 1);
                    }
                }
            }
        } else if (param_MT_2 == 8388608L) {
            for(short blockOffset = 0; blockOffset < 8; blockOffset += 8) {
                for(short idx = 0; idx < 16; ++idx) {
                    encryptedOneBigBlock[idx] = codeBuffer[idx % 8 + blockOffset];
                }

                codePrefix = "";
                BufferedCipher activeCipher;
                if (blockOffset == 0) {
                    icA.init(true, new ParametersWithIv(new KeyParameter(sessionKey), encryptedTwoLittleBlock));
                    activeCipher = icA;
                } else {
                    ic.init(true, new ParametersWithIv(new KeyParameter(sessionKey), encryptedTwoLittleBlock));
                    activeCipher = ic;
                }

                byte[] cipherOutBuffer = new byte[activeCipher.getOutputSize(8)];
                int outLen = icA.processBytes(encryptedOneBigBlock, 0, 16, cipherOutBuffer, 0);

                try {
                    icA.doFinal(cipherOutBuffer, outLen);
                } catch (InvalidCipherTextException e) {
                    e.printStackTrace();
                    System.exit(1);
                }

                fillBytes(encryptedTwoLittleBlock, (byte)0);

                for(short idx = 0; idx < 8; ++idx) {
                    encryptedTwoLittleBlock[idx] = (byte)(cipherOutBuffer[idx] ^ cipherOutBuffer[idx + 8]);
                    encryptedTwoLittleBlock[idx + 8] = encryptedTwoLittleBlock[idx];
                }
            }

            System.arraycopy(encryptedTwoLittleBlock, 0, codeBuffer, 0, 8);
        } else if (param_MT_3_1 == 67108864L) {
            // HMAC-SHA1 path. The message is 4 zero bytes followed by codeBuffer[0..3], and the
            // 20-byte key is codeBuffer[4..7] followed by the 16-byte session key.
            System.arraycopy(codeBuffer, 0, encryptedOneBigBlock_7_14, 4, 4);
            // the HMAC key is 4 code bytes and the 16-byte session key
            encryptedTwoLittleBlock = new byte[20];
            System.arraycopy(codeBuffer, 4, encryptedTwoLittleBlock, 0, 4);
            System.arraycopy(sessionKey, 0, encryptedTwoLittleBlock, 4, 16);
            byte[] truncatedCode = new byte[10];
            byte[] twentyBytes_networkOrder = new byte[20];
            Sha1Digest sha1 = new Sha1Digest();
            MacGenerator hmac = new MacGenerator(sha1);
            hmac.init(new KeyParameter(encryptedTwoLittleBlock));
            hmac.update(encryptedOneBigBlock_7_14, 0, encryptedOneBigBlock_7_14.length);
            hmac.doFinal(twentyBytes_networkOrder, 0);
            // dynamic truncation: the low nibble of the last byte selects 4 bytes of the MAC
            int offset = twentyBytes_networkOrder[19] & 15;
            fillBytes(truncatedCode, (byte)0);
            System.arraycopy(twentyBytes_networkOrder, offset, truncatedCode, 4, 4);
            // Clearing the top bit makes the selected 4 bytes a non-negative 31-bit value. It
            // lands in codeBuffer[4..7], and bytes 0..3 become zero.
            truncatedCode[4] &= 127;
            System.arraycopy(truncatedCode, 0, codeBuffer, 0, 10);
        } else {
            codePrefix = "";
            icA.init(true, new KeyParameter(sessionKey));
            byte[] cipherOutBuffer = new byte[icA.getOutputSize(8)];
            int outLen = icA.processBytes(codeBuffer, 0, 8, cipherOutBuffer, 0);

            try {
                icA.doFinal(cipherOutBuffer, outLen);
            } catch (InvalidCipherTextException e) {
                e.printStackTrace();
                System.exit(1);
            }

            System.arraycopy(cipherOutBuffer, 0, codeBuffer, 0, 8);
        }

        // Single-DES only. Encrypting with the session key, decrypting with the second key half
        // and encrypting again with the session key gives a three-pass cipher on the one block.
        if (csDescFlag4 && param_MT_2 != 8388608L && param_MT_3_1 != 67108864L) {
            ic.init(false, new KeyParameter(privatIvFromOdx));
            byte[] decryptedBuffer = new byte[ic.getOutputSize(8)];
            int outLen = ic.processBytes(codeBuffer, 0, 8, decryptedBuffer, 0);

            try {
                ic.doFinal(decryptedBuffer, outLen);
            } catch (InvalidCipherTextException e) {
                e.printStackTrace();
                System.exit(1);
            }

            System.arraycopy(decryptedBuffer, 0, codeBuffer, 0, 8);
            icA.init(true, new KeyParameter(sessionKey));
            byte[] reEncryptedBuffer = new byte[icA.getOutputSize(8)];
            int reOutLen = icA.processBytes(codeBuffer, 0, 8, reEncryptedBuffer, 0);

            try {
                icA.doFinal(reEncryptedBuffer, reOutLen);
            } catch (InvalidCipherTextException e) {
                e.printStackTrace();
                System.exit(1);
            }

            System.arraycopy(reEncryptedBuffer, 0, codeBuffer, 0, 8);
        }

        // Folds bytes 4..7 into 0..3.
        if (param4Flag > 0L) {
            codeBuffer[0] ^= codeBuffer[4];
            codeBuffer[1] ^= codeBuffer[5];
            codeBuffer[2] ^= codeBuffer[6];
            codeBuffer[3] ^= codeBuffer[7];
        }

        byte[] hexCodeBuffer = new byte[16];
        StringBuffer bDecCipherBuffer = new StringBuffer("");
        // Decimal format. 0xA0 is taken off a byte whose high nibble is A..F, and 10 is taken off
        // a low nibble of A..F. So 0xB7 becomes "17" and 0x3C becomes "32".
        if (csDescFlag6 == 0) {
            for(short digitIndex = 0; digitIndex < 8; ++digitIndex) {
                if ((codeBuffer[digitIndex] & 255) >= 160) {
                    codeBuffer[digitIndex] = (byte)(codeBuffer[digitIndex] - 160);
                }

                if ((codeBuffer[digitIndex] & 15) >= 10) {
                    codeBuffer[digitIndex] = (byte)(codeBuffer[digitIndex] - 10);
                }

                hexCodeBuffer[digitIndex * 2] = (byte)(48 + (codeBuffer[digitIndex] >> 4 & 15));
                hexCodeBuffer[digitIndex * 2 + 1] = (byte)(48 + (codeBuffer[digitIndex] & 15));
            }
        } else {
            System.arraycopy(codeBuffer, 0, hexCodeBuffer, 0, 8);
            if (csDescFlag6 == 2) {
                bDecCipherBuffer.append(CodecUtil.encodeIdPair(hexCodeBuffer));
                bDecCipherBuffer.delete(0, 4);
            }
        }

        byte replacementDigit;
        if (pSequenceFlag) {
            // The sequence digit replaces the second code digit, or the second char in format 2.
            replacementDigit = mixWords(SEQUENCE_NIBBLE_TIME, SEQUENCE_NIBBLE_TIME2);
            if (csDescFlag6 == 1) {
                hexCodeBuffer[0] = (byte)((hexCodeBuffer[0] & 240) + replacementDigit);
            }

            if (csDescFlag6 == 0) {
                hexCodeBuffer[1] = (byte)(replacementDigit + 48);
            }

            if (csDescFlag6 == 2 && pStorageFlag) {
                bDecCipherBuffer.setCharAt(1, Integer.toString(replacementDigit).charAt(0));
            }

            // The advanced counters are written back only after the code has been built.
            writeShort(deviceValue, (short)(34 + shiftByte1_1), SEQUENCE_NIBBLE_TIME);
            writeShort(deviceValue, (short)(36 + shiftByte1_1), SEQUENCE_NIBBLE_TIME2);
        }

        if (pReplaceLastDigitByTimeFlag) {
            if (csDescFlag6 == 1) {
                // The first code digit becomes the time slice modulo 10, so slice 3 gives '3'.
                hexCodeBuffer[0] = (byte)((byte)(hexCodeBuffer[0] & 15) + ((byte)(tempTime % 10L) << 4));
            }

            if (csDescFlag6 == 0) {
                hexCodeBuffer[0] = (byte)((byte)(tempTime % 10L) + 48);
            }

            if (csDescFlag6 == 2 && pReplaceFirstDigitByCounterFlag) {
                bDecCipherBuffer.setCharAt(0, Long.toString(tempTime % 10L).charAt(0));
            }
        }

        if (csDescFlag9) {
            byte[] buffCheckChar = new byte[r * 2];
            if (csDescFlag6 == 1) {
                buffCheckChar = CodecUtil.bytesToHexAscii(hexCodeBuffer, 8);
            }

            if (csDescFlag6 == 0) {
                buffCheckChar = new byte[hexCodeBuffer.length];
                System.arraycopy(hexCodeBuffer, 0, buffCheckChar, 0, hexCodeBuffer.length);
            }

            replacementDigit = this.computeCheckChar(csDescFlag6 == 0, buffCheckChar, (short)0, r);
            if (replacementDigit != -1) {
                if (csDescFlag6 == 1) {
                    replacementDigit = CodecUtil.hexDigitValue(replacementDigit);
                    if (r % 2 == 0) {
                        hexCodeBuffer[r / 2] = (byte)(hexCodeBuffer[r / 2] & 15 | replacementDigit << 4);
                    } else {
                        hexCodeBuffer[r / 2] = (byte)(hexCodeBuffer[r / 2] & 240 | replacementDigit);
                    }
                }

                if (csDescFlag6 == 0) {
                    hexCodeBuffer[r] = replacementDigit;
                }

                // The check char is appended at position r, so the output grows by one char.
                ++r;
            }
        }

        String bPlainTextBuffer = "";
        String plain = null;
        // The low nibble is the length of the first part (CK) and the high nibble the length of
        // the second (TK). Their sum matches r before any check char is added.
        int startChallengeDigitsLength = secureValue[36 + shiftByte] & 15;
        int guardDigits = (secureValue[36 + shiftByte] & 240) >> 4;
        if (csDescFlag6 == 1) {
            dumpBytes(" IN run_algos() - Hexa Format => bOut= ", hexCodeBuffer, (short)3);

            for(int idx = 0; idx < r; ++idx) {
                int iBuff = hexCodeBuffer[idx] & 255;
                bPlainTextBuffer = bPlainTextBuffer + Integer.toHexString(iBuff / 16).toUpperCase() + Integer.toHexString(iBuff % 16).toUpperCase();
            }

            // Two hex chars per byte, cut to r chars.
            bPlainTextBuffer = bPlainTextBuffer.substring(0, r);
        }

        if (csDescFlag6 == 0) {
            bPlainTextBuffer = new String(hexCodeBuffer, 0, r);
        }

        if (csDescFlag6 == 2) {
            // Without the storage or counter flag, format 2 keeps the last (CK + TK) chars, and in
            // that slice the guard part comes first.
            if (pStorageFlag || pReplaceFirstDigitByCounterFlag) {
                bDecCipherBuffer.delete(startChallengeDigitsLength + guardDigits, bDecCipherBuffer.length());
                bPlainTextBuffer = bDecCipherBuffer.toString();
            } else {
                bDecCipherBuffer.delete(0, bDecCipherBuffer.length() - (startChallengeDigitsLength + guardDigits));
                plain = bDecCipherBuffer.toString();
                String garbagePrefix = plain;
                if (startChallengeDigitsLength > 0) {
                    garbagePrefix = plain.substring(guardDigits, guardDigits + startChallengeDigitsLength);
                }

                String guardSuffix = "";
                if (guardDigits > 0) {
                    guardSuffix = plain.substring(0, guardDigits);
                }

                TokenOutput ret = new TokenOutput(garbagePrefix, guardSuffix);
                return ret;
            }
        }

        plain = codePrefix + bPlainTextBuffer;
        String CK = plain;
        String TK = "";
        if (startChallengeDigitsLength > 0) {
            CK = plain.substring(0, startChallengeDigitsLength);
        }

        if (guardDigits > 0) {
            TK = plain.substring(startChallengeDigitsLength, startChallengeDigitsLength + guardDigits);
        }

        TokenOutput ret = new TokenOutput(CK, TK);
        return ret;
    }

    private static byte hexDigitValue(byte ch) {
        if (ch >= 48 && ch <= 57) {
            return (byte)(ch - 48);
        } else if (ch >= 97 && ch <= 102) {
            return (byte)(ch + 10 - 97);
        } else {
            return ch >= 65 && ch <= 70 ? (byte)(ch + 10 - 65) : -1;
        }
    }

    private byte computeCheckChar(boolean pIsDecimal, byte[] pInputBuffer, short startChallengeDigitsLength, short r) {
        int base = 0;
        int mod = 0;
        int iiMinus1;
        if (pIsDecimal) {
            base = 10;
            iiMinus1 = 11;
        } else {
            base = 16;
            iiMinus1 = 17;
        }

        mod = base;
        byte tmp = (byte)base;

        // For example decimal "12": 10+1 reduces to 1 and doubles to 2, then 2+2 is 4 and doubles
        // to 8. The check is 11 - 8 = 3, giving '3'. Any char that is not a hex digit gives -1.
        for(short i = 0; i < r; ++i) {
            short checkChar = (short)hexDigitValue(pInputBuffer[(short)(startChallengeDigitsLength + i)]);
            if (checkChar < 0) {
                return -1;
            }

            tmp = (byte)(tmp + checkChar);
            if (tmp > mod) {
                tmp = (byte)(tmp - mod);
            }

            tmp = (byte)(tmp << 1);
            if (tmp > iiMinus1) {
                tmp = (byte)(tmp - iiMinus1);
            }
        }

        tmp = (byte)(iiMinus1 - tmp);
        if (tmp == mod) {
            tmp = 0;
        }

        return tmp < 10 ? (byte)(tmp + 48) : (byte)(tmp + 65 - 10);
    }

    // Folds the four bytes of both counters, high byte first, into one decimal digit
    private static byte mixWords(short sequenceNibbleTime1, short sequenceNibbleTime2) {
        // For example counters 1 and 2: the byte sequence 0, 1, 0, 2 gives 0, then 1, then 256 %
        // 10 = 6, then (6 << 8) + 2 = 1538 % 10 = 8. Values stay at or below 2559, so short never
        // overflows.
        short a = (short)((short)(sequenceNibbleTime1 >> 8) & 255);
        a = (short)((a % 10 & 15) << 8);
        a = (short)(a + (short)(sequenceNibbleTime1 & 255));
        a = (short)((a % 10 & 15) << 8);
        a = (short)(a + (short)((short)(sequenceNibbleTime2 >> 8) & 255));
        a = (short)((a % 10 & 15) << 8);
        a = (short)(a + (short)(sequenceNibbleTime2 & 255));
        return (byte)(a % 10 & 15);
    }

    /**
     * Type 0 is DES encrypt, 1 DES decrypt, 8 triple-DES encrypt and 9 triple-DES decrypt. The
     * output has the input's length.
     */
    private static byte[] cipherBlock(byte typeCipherGen, byte[] pKCipher, byte[] bIn, byte[] InitVector) {
        byte[] bOut = new byte[bIn.length];
        boolean encrypt = typeCipherGen == 0 || typeCipherGen == 8;
        boolean tripleDes = typeCipherGen == 8 || typeCipherGen == 9;
        CbcBlockCipher ic = null;
        if (tripleDes) {
            ic = new CbcBlockCipher(new TripleDesCipher());
        } else {
            ic = new CbcBlockCipher(new DesCipher());
        }

        KeyParameter md = new KeyParameter(pKCipher);
        CipherParameters params = null;
        if (InitVector != null) {
            params = new ParametersWithIv(md, InitVector);
        } else {
            params = md;
        }

        ic.init(encrypt, params);

        int i = 0;
        while (i < bOut.length) {
            try {
                i += ic.process(bIn, i, bOut, i);
            } catch (DataLengthException e) {
                e.printStackTrace();
            }
        }

        return bOut;
    }

    private byte[] deriveKey(String p_bKeyTranc, byte[] p_bTabKey, byte[] p_bKey_Input, boolean p_blAlterMode) {
        byte[] bCenterKey = null;
        byte[] bKey_Input = null;
        byte[] bKeyResult = null;
        byte[] bOut = new byte[9];
        bOut[0] = 0;

        bKey_Input = new byte[8];
        bCenterKey = CodecUtil.decodeIdPair(p_bKeyTranc);

        for(int i = 0; i < 3; ++i) {
            bKey_Input[i] = p_bTabKey[i];
        }

        // The 8-byte IV takes identifier chars 0..2 as they are, then the byte sums of chars 3+4,
        // 5+6 and 7+8, then chars 8 and 9. Char 8 is used twice.
        bKey_Input[3] = (byte)(p_bTabKey[3] + p_bTabKey[4]);
        bKey_Input[4] = (byte)(p_bTabKey[5] + p_bTabKey[6]);
        bKey_Input[5] = (byte)(p_bTabKey[7] + p_bTabKey[8]);
        bKey_Input[6] = p_bTabKey[8];
        bKey_Input[7] = p_bTabKey[9];
        if (p_blAlterMode) {
            // In alternate mode parity is forced on the result before the check below, so the
            // check always passes and bOut[0] is always 8.
            bKeyResult = this.cipherBlock((byte)8, p_bKey_Input, bCenterKey, bKey_Input);
            DESParameters.setOddParity(bKeyResult);
        } else {
            bKeyResult = this.cipherBlock((byte)9, p_bKey_Input, bCenterKey, bKey_Input);
        }

        byte[] bDecKeyResult = new byte[8];
        System.arraycopy(bKeyResult, 0, bDecKeyResult, 0, 8);
        DESParameters.setOddParity(bDecKeyResult);
        String dec1 = null;
        String dec2 = null;
        dec1 = new String(bDecKeyResult, 0, 8);
        dec2 = new String(bKeyResult, 0, 8);
        // Only a result whose first 8 bytes already had odd parity passes. Otherwise bOut[0] stays
        // 0, and callers treat that as a derivation failure.
        if (dec1.compareTo(dec2) == 0) {
            bOut[0] = 8;
            System.arraycopy(bKeyResult, 0, bOut, 1, bOut[0]);
        }

        return bOut;
    }

    /**
     * Type 0 and unknown types leave four zero bytes. Type 1 doubles the 1st, 3rd and so on digit
     * counting from the left, so "1234" gives 2+2+6+4 = 14 and stores 4.
     */
    private static int computePinCheck(byte[] pin, byte checkType, byte[] pinCheck) {
        int iRet = 0;

        int chkBuff;
        int strLen;
        for(int idx = 0; idx < 4; ++idx) {
            pinCheck[idx] = 0;
        }

        if (checkType != 0) {
            if (checkType == 1) {
                // Luhn-style sum over the length-prefixed digits
                chkBuff = 0;
                strLen = 1;

                for(int pos = 1; pos <= pin[0]; ++pos) {
                    int digitBuff = pin[pos] - 48;
                    if (strLen != 0) {
                        if ((digitBuff *= 2) > 9) {
                            digitBuff -= 9;
                        }
                    }

                    chkBuff += digitBuff;
                    strLen = strLen == 0 ? 1 : 0;
                }

                // A sum of 0 is rejected with -4, but the digit is still stored.
                if (chkBuff <= 0) {
                    iRet = -4;
                }

                pinCheck[0] = (byte)(chkBuff % 10);
            } else if (checkType == 2) {
                // MD5 covers every byte after the length byte, not only pin[0] digits, and the
                // first 4 bytes of the digest are kept.
                byte[] bChkDataBuff = new byte[pin.length - 1];
                System.arraycopy(pin, 1, bChkDataBuff, 0, bChkDataBuff.length);
                Md5Digest cs = new Md5Digest();
                byte[] bCalcChecksum = new byte[cs.getDigestSize()];
                cs.update(bChkDataBuff, 0, bChkDataBuff.length);
                cs.doFinal(bCalcChecksum, 0);
                System.arraycopy(bCalcChecksum, 0, pinCheck, 0, pinCheck.length);
            }
        }

        return iRet;
    }

    private byte[] expandKey(byte[] pin, byte[] secureValue, byte[] deviceValue) {
        byte[] bBufferKey = new byte[16];
        String s = new String(pin, 1, pin[0]);

        int iExpToArray;
        // The PIN is doubled until it passes 10 chars, so "1234" becomes "1234123412".
        for(iExpToArray = 1; iExpToArray < 8 && (s = s + s).length() <= 10; ++iExpToArray) {
            ;
        }

        System.arraycopy(s.getBytes(), 0, bBufferKey, 0, 10);
        System.arraycopy(deviceValue, 3, bBufferKey, 10, 6);
        byte[] pKeyCalVector = new byte[16];
        System.arraycopy(secureValue, 5, pKeyCalVector, 0, 16);

        // Triple-DES encrypts (low nibble of secureValue[29]) + 1 times, so between 1 and 16
        // passes, using the nonce as key.
        for(iExpToArray = 0; iExpToArray <= (secureValue[29] & 15); ++iExpToArray) {
            bBufferKey = this.cipherBlock((byte)8, pKeyCalVector, bBufferKey, null);
        }

        return bBufferKey;
    }

    private static short readShort(byte[] pBuffer, short pPosition) {
        short a = (short)(pBuffer[(short)(pPosition)] & 255);
        a = (short)(a << 8);
        return (short)(a | pBuffer[(short)(pPosition + 1)] & 255);
    }

    private static void writeShort(byte[] pBuffer, short pPosition, short s) {
        byte hi = (byte)(s >>> 8);
        byte lo = (byte)s;
        pBuffer[pPosition] = hi;
        pBuffer[pPosition + 1] = lo;
    }

    private static void fillBytes(byte[] data, byte bValue) {
        for(int i = 0; i < data.length; ++i) {
            data[(byte)i] = bValue;
        }

    }

    /**
     * Keeps 2..9 (prefix and tolerance counter), 26..37 and 42..45.
     */
    private static void clearSensitiveFields(byte[] vds) {
        for(int i = 0; i < 2; ++i) {
            vds[i] = 0;
        }

        for(int i = 10; i < 10 + 16; ++i) {
            vds[i] = 0;
        }

        for(int i = 28 + 10; i < 28 + 14; ++i) {
            vds[i] = 0;
        }

        for(int i = 38 + 8; i < vds.length; ++i) {
            vds[i] = 0;
        }

    }

    private static void dumpBytes(String Msg, byte[] b, short debugLvlCurrent) {
        if (debugLvlCurrent <= 1) {
            if (b != null) {
                int leng = b.length;
                System.out.println(Msg + " (lng = " + leng + ")= ");

                for(int i = 0; i < b.length; ++i) {
                    int j = b[i] & 255;
                    System.out.print(" [" + i + "]=" + j);
                }
            } else {
                System.out.println(Msg);
            }

            System.out.println();
        }
    }

    public boolean isAlternateFormat(byte[] context) {
        boolean isAltFormat = false;
        // A nonzero [22] decides by bit 0x20. Otherwise [21] must equal 47.
        if (context[22] != 0) {
            isAltFormat = (context[22] & 32) == 32;
        } else {
            isAltFormat = context[22 - 1] == 47;
        }

        return isAltFormat;
    }
}

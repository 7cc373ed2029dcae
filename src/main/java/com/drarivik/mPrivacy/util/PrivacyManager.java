/*
 * Static front end over a PrivacyFile. It decodes incoming credentials with
 * EncryptedFileCache.decodeRepeated, encrypts slot 1 and slot 2 values with StorageUtils, and
 * stores or checks them slot by slot. The decoded main credential is cached in mainAuthValue when
 * slot 1 is saved or verified. Saving slot 2 needs that cache, so slot 1 must be saved or verified
 * first in the same process. Each call opens a fresh PrivacyFile, so only the two static strings
 * carry state between calls.
 */
package com.drarivik.mPrivacy.util;

import com.drarivik.mPrivacy.cache.EncryptedFileCache;

import java.io.File;

import org.apache.commons.codec.digest.DigestUtils;

public final class PrivacyManager {

    // Key bytes computed at class load; not read within this class
    private static final byte[] HMAC_KEY = DigestUtils.md5(
            "1234567890qwertyuiopasdfghjklzxcvbnm~!@#$%^&*()_+".getBytes());

    /**
     * Only ever assigned null in this class, so encodeValue always encrypts with
     * EncryptedFileCache.generateKey.
     */
    private static String currentPassword = null;
    /**
     * Decoded main credential, set by encodeValue or by a successful slot-1 check. saveEntry and
     * commitEntry need it before slot 2 can be written.
     */
    private static String mainAuthValue = null;

    private static boolean isAllowed(String mediaFile) {
        return false;
    }

    /** Writes the password type, then stores the credential in slot 1. */
    public static boolean storeValue(String credential, int passwordType) {
        // The result of the type write is not checked; only the slot-1 save decides the return
        // value.
        setPasswordType(AppConstants.CONFIG_FILE, passwordType);
        return saveEntry(AppConstants.CONFIG_FILE, credential, PrivacyFile.SLOT_PASSWORD);
    }

    /** Returns true if the vault file exists. */
    public static boolean hasVaultFile() {
        return new File(AppConstants.CONFIG_FILE).exists();
    }

    /** Accessor for the cached current password. */
    private static String getCurrentPassword() {
        return currentPassword;
    }

    /** Checks a credential against a slot; on a slot-1 match the decoded credential is cached. */
    private static boolean checkPassword(String configPath, String credential, int slotType) {
        if (configPath == null || credential == null) return false;
        if (0 == slotType || PrivacyFile.SLOT_COUNT < slotType) return false;

        String payload = null;
        switch (slotType) {
            case PrivacyFile.SLOT_PASSWORD:
                // Slots 1 and 2 are checked against the decoded form of the credential and slot 3
                // against the raw text; a null decoding fails the check.
                payload = EncryptedFileCache.decodeRepeated(credential);
                if (payload == null) return false;
                break;
            case PrivacyFile.SLOT_ANSWER:
                payload = EncryptedFileCache.decodeRepeated(credential);
                if (payload == null) return false;
                break;
            default:
                payload = credential;
                break;
        }

        if (payload == null) return false;

        boolean ok = new PrivacyFile(configPath).checkSlot(payload, slotType);
        // Only a slot-1 match caches the decoded credential, which later lets slot 2 be saved.
        if (ok && slotType == PrivacyFile.SLOT_PASSWORD && payload != null) {
            mainAuthValue = payload;
        }
        return ok;
    }

    /** Saves a credential into its slot.
     *  Slots 1 and 2 are decoded and encrypted first; slot 3 is stored as is. */
    public static boolean saveEntry(String configPath, String rawCredential, int slotType) {
        if (configPath == null || rawCredential == null) return false;
        if (0 == slotType || PrivacyFile.SLOT_COUNT < slotType) return false;

        String payload = null;
        switch (slotType) {
            case PrivacyFile.SLOT_PASSWORD:
                // Clears currentPassword before encodeValue reads it, so the slot-1 key comes from
                // generateKey.
                currentPassword = null;
                payload = encodeValue(rawCredential);
                break;
            case PrivacyFile.SLOT_ANSWER: {
                String decoded = EncryptedFileCache.decodeRepeated(rawCredential);
                // Without the cached main credential nothing is written, so slot 1 must be saved
                // or verified before slot 2.
                if (mainAuthValue == null) return false;
                payload = StorageUtils.encryptWithKey(mainAuthValue, decoded.getBytes());
                break;
            }
            default:
                payload = rawCredential;
                break;
        }

        if (payload == null) return false;
        // Goes through saveSlot without enabling the lock; commitEntry is the variant that sets
        // it.
        return new PrivacyFile(configPath).saveSlot(payload, slotType);
    }

    /** Decodes the credential, caches it and encrypts it with the current
     *  password, or with a generated key when there is none. */
    private static String encodeValue(String credential) {
        // Also sets mainAuthValue as a side effect, so saving slot 1 prepares for saving slot 2.
        String result = EncryptedFileCache.decodeRepeated(credential);
        String key = currentPassword;
        mainAuthValue = result;
        return StorageUtils.encryptWithKey(
                key != null ? key : EncryptedFileCache.generateKey(), result.getBytes());
    }

    /** Caches the decoded credential if not already cached.
     *  Returns true if the cache is populated. */
    private static boolean cacheCredential(String rawCredential) {
        if (rawCredential == null) return false;
        if (mainAuthValue == null) {
            mainAuthValue = EncryptedFileCache.decodeRepeated(rawCredential);
        }
        return mainAuthValue != null;
    }

    /** Locks the slot order, then writes a credential into its slot. */
    public static boolean commitEntry(String configPath, String rawCredential, int slotType) {
        // Encodes exactly as saveEntry does, except that currentPassword is not cleared first.
        if (configPath == null || rawCredential == null) return false;
        if (0 == slotType || PrivacyFile.SLOT_COUNT < slotType) return false;

        String payload = null;
        switch (slotType) {
            case PrivacyFile.SLOT_PASSWORD:
                payload = encodeValue(rawCredential);
                break;
            case PrivacyFile.SLOT_ANSWER: {
                String decoded = EncryptedFileCache.decodeRepeated(rawCredential);
                if (mainAuthValue == null) return false;
                payload = StorageUtils.encryptWithKey(mainAuthValue, decoded.getBytes());
                break;
            }
            default:
                payload = rawCredential;
                break;
        }

        if (payload == null) return false;
        PrivacyFile pf = new PrivacyFile(configPath);
        // enableLock is static and is never undone, so from here on every PrivacyFile in the
        // process refuses to write slot 2 while the slot count is 0.
        PrivacyFile.enableLock();
        return pf.writeSlot(payload, slotType);
    }

    /** Reads slot 3 as text, or null. */
    public static String readEntry(String configPath) {
        if (configPath == null) return null;
        // saveEntry and commitEntry store slot 3 as raw text, so it is read back without
        // decryption.
        byte[] data = new PrivacyFile(configPath).getSlot(PrivacyFile.SLOT_QUESTION);
        return data != null ? new String(data) : null;
    }

    /** Checks a credential against slot 2. */
    public static boolean verifyAnswer(String configPath, String rawAnswer) {
        if (rawAnswer == null) return false;
        // The vault check looks at AppConstants.CONFIG_FILE, not at configPath.
        if (!hasVaultFile()) return false;
        return checkPassword(configPath, rawAnswer, PrivacyFile.SLOT_ANSWER);
    }

    /** Checks a credential against slot 1. */
    public static boolean verifyLockPassword(String configPath, String rawPassword) {
        if (!hasVaultFile()) return false;
        // A null rawPassword reaches checkPassword, which returns false for it.
        return checkPassword(configPath, rawPassword, PrivacyFile.SLOT_PASSWORD);
    }

    /** Decrypts the slot-1 payload using the decoded key. */
    private static String decryptValue(String configPath, String plainKey) {
        if (configPath == null || plainKey == null) return null;
        String encodedKey = EncryptedFileCache.decodeRepeated(plainKey);
        byte[] blob = new PrivacyFile(configPath).getSlot(PrivacyFile.SLOT_PASSWORD);
        return blob != null ? StorageUtils.decryptWithKey(new String(blob), encodedKey.getBytes()) : null;
    }

    /** Writes the password type and updates the config file on disk. */
    public static boolean setPasswordType(String configPath, int type) {
        if (configPath == null) return false;
        PrivacyFile pf = new PrivacyFile(configPath);
        boolean ok = pf.setPasswordType(type);
        // The buffer is saved even when the type was rejected; the result is true only when both
        // the type write and the save succeed.
        return pf.save() && ok;
    }

    /** Returns the password type from the config file, or 1 without a vault file. */
    public static int getPasswordType(String configPath) {
        if (configPath == null) return 0;
        // Without a vault file this returns 1 instead of reading, the lowest type that
        // setPasswordType accepts.
        if (!hasVaultFile()) return 1;
        return new PrivacyFile(configPath).getPasswordType();
    }

    /** Returns true if the stored slot count is at least three. */
    public static boolean hasFullSlots(String configPath) {
        if (configPath == null) return false;
        if (!hasVaultFile()) return false;
        return new PrivacyFile(configPath).isFull();
    }
}

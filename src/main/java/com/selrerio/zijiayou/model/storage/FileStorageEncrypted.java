/*
 * Encrypts file contents with AES under one fixed key. saveBytes encrypts the data and then hands
 * it to the parent storage, and loadBytes decrypts whatever the parent returns. Both paths share
 * crypt, and a null input skips it and passes null through.
 */
package com.selrerio.zijiayou.model.storage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * File storage whose content is encrypted with AES before it is written.
 */
public class FileStorageEncrypted extends FileStorage {

    /**
     * Its 16 bytes make this AES-128; changing the key would leave every file written earlier
     * undecryptable, so each of them would read as null.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("zjy.file.storage".getBytes(), "AES");

    public FileStorageEncrypted(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public byte[] loadBytes(String filename) {
        byte[] data = super.loadBytes(filename);
        return data == null ? null : crypt(Cipher.DECRYPT_MODE, data);
    }

    @Override
    public void saveBytes(String filename, byte[] data) {
        super.saveBytes(filename, data == null ? null : crypt(Cipher.ENCRYPT_MODE, data));
    }

    // A file that does not decrypt reads as missing.
    private static byte[] crypt(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            Log.w("FileStorageEncrypted", e);
            return null;
        }
    }
}

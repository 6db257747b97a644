/*
 * Routes string and byte values to SharedPreferences through SafePreference, a SQLite key-value
 * table, or files, according to the type each StorageKey carries. init must run first, since it
 * builds the static store objects that the preference and file paths call. Key names are kept in
 * Base64 form as preference keys, record names and file names. Strings and bytes convert into each
 * other so every store takes both: preference and table entries hold bytes as Base64 text, and
 * files hold strings as UTF-8 bytes.
 */
package com.selrerio.zijiayou.model.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.nio.charset.Charset;

public class StorageFactory {

    public static final int TYPE_DBKV = 0;
    public static final int TYPE_SHARED_PREFERENCE = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_FILE_ENCRYPTED = 3;
    private static final Charset UTF8 = Charset.forName( "UTF-8");

    private static SafePreference safePreference;
    private static FileStorage fileStorage;
    private static FileStorage fileStorageEncrypted;
    private static DBOpenHelper dbOpenHelper;
    /**
     * Only init sets this, and nothing here clears it.
     */
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
        safePreference = new SafePreference(context);
        fileStorage = new FileStorage(context);
        // Held in a FileStorage field, so TYPE_FILE_ENCRYPTED keys go through the same loadBytes
        // and saveBytes calls as TYPE_FILE, on a separate instance.
        fileStorageEncrypted = new FileStorageEncrypted(context);
        dbOpenHelper = new DBOpenHelper(context);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    @Nullable
    public static String loadData(StorageKey storageKey) {
        if (storageKey == null) {
            return null;
        }

        String result = null;
        switch (storageKey.getType()) {
            case TYPE_SHARED_PREFERENCE:
                result = safePreference.getString(getEncodedKeyName(storageKey), null);
                break;
            case TYPE_DBKV:
                result = loadKVDBValue(storageKey);
                break;
            case TYPE_FILE:
            case TYPE_FILE_ENCRYPTED:
                // loadBytesData answers file types directly, so this call does not come back into
                // loadData.
                byte[] data = loadBytesData(storageKey);
                if (data != null) {
                    result = new String(data, UTF8);
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Nullable
    public static byte[] loadBytesData(StorageKey storageKey) {
        if (storageKey == null) {
            return null;
        }
        byte[] result = null;
        switch (storageKey.getType()) {
            case TYPE_SHARED_PREFERENCE:
            case TYPE_DBKV:
                // For these two types the stored text is the Base64 form of the bytes; text that
                // is not valid Base64 leaves result null.
                String value = loadData(storageKey);
                if (value != null) {
                    try {
                        result = Base64.decode(value, Base64.NO_WRAP);
                    } catch (IllegalArgumentException e) {}
                }
                break;
            case TYPE_FILE:
                result = fileStorage.loadBytes(getEncodedKeyName(storageKey));
                break;
            case TYPE_FILE_ENCRYPTED:
                result = fileStorageEncrypted.loadBytes(getEncodedKeyName(storageKey));
                break;
            default:
                break;
        }
        return result;
    }

    public static void saveData(StorageKey storageKey, String value) {
        if (storageKey == null) {
            return;
        }
        switch (storageKey.getType()) {
            case TYPE_SHARED_PREFERENCE:
                safePreference.putString(getEncodedKeyName(storageKey), value);
                break;
            case TYPE_DBKV:
                saveData2KVDB(storageKey, value);
                break;
            case TYPE_FILE:
            case TYPE_FILE_ENCRYPTED:
                // a null value removes the stored file
                saveBytesData(storageKey, value == null ? null : value.getBytes(UTF8));
                break;
        }
    }

    public static void saveBytesData(StorageKey storageKey, byte[] data) {
        if (storageKey == null) {
            return;
        }
        switch (storageKey.getType()) {
            case TYPE_DBKV:
            case TYPE_SHARED_PREFERENCE: {
                if (data != null) {
                    String value = Base64.encodeToString(data, Base64.NO_WRAP);
                    // Goes through saveData, so for example the bytes 0x61 0x62 end up stored as
                    // the text "YWI=".
                    saveData(storageKey, value);
                } else {
                    saveData(storageKey, null);
                }
                break;
            }
            case TYPE_FILE:
                fileStorage.saveBytes(getEncodedKeyName(storageKey), data);
                break;
            case TYPE_FILE_ENCRYPTED:
                fileStorageEncrypted.saveBytes(getEncodedKeyName(storageKey), data);
                break;
            default:
                break;
        }
    }

    public static String getEncodeName(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        // For example "ab" becomes "YWI=", with no trailing line break.
        return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    // Base64 form of the key name, used as file name or record name
    private static String getEncodedKeyName(StorageKey storageKey) {
        if (storageKey == null || storageKey.getKeyName() == null
                || storageKey.getKeyName().length() <= 0) {
            // An empty key name yields null, which the table layer treats as no record: writes are
            // skipped and reads return null.
            return null;
        }
        return Base64.encodeToString(storageKey.getKeyName().getBytes(UTF8), Base64.NO_WRAP);
    }

    private static void saveData2KVDB(StorageKey storageKey, String value) {
        // Without init the table is left untouched and loads return null instead of failing.
        if (dbOpenHelper == null || storageKey == null) {
            return;
        }
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        KeyValueDBStorage dbStorage = new KeyValueDBStorage(db);
        dbStorage.updateData(getEncodedKeyName(storageKey), value);
    }

    private static String loadKVDBValue(StorageKey storageKey) {
        if (dbOpenHelper == null || storageKey == null) {
            return null;
        }
        // Opening the database here creates it, with its table through DBOpenHelper.onCreate, on
        // first use.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        KeyValueDBStorage dbStorage = new KeyValueDBStorage(db);
        return dbStorage.readKeyData(getEncodedKeyName(storageKey));
    }
}

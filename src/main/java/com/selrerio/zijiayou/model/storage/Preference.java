/*
 * Thin wrapper over the private SharedPreferences file "ysy_pref" that reads and writes ints,
 * longs, strings and byte arrays. Byte arrays are kept as Base64 strings without line breaks.
 * Writing a null string or byte array removes the key, so a later read falls back to the default
 * or to null. Writes use apply, which updates the in-memory values at once and persists them in
 * the background.
 */
package com.selrerio.zijiayou.model.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Base64;

class Preference {

    protected SharedPreferences pref;

    public Preference(Context context) {
        pref = context.getSharedPreferences("ysy_pref", Context.MODE_PRIVATE);
    }

    public long getInt(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return pref.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        pref.edit().putLong(key, value).apply();
    }

    public byte[] getBytes(String key) {
        String value = pref.getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void putBytes(String key, byte[] value) {
        putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public String getString(String key, @Nullable String defValue) {
        return pref.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (value == null) {
            pref.edit().remove(key).apply();
        } else {
            pref.edit().putString(key, value).apply();
        }
    }
}

/*
 * Stores ints, longs, byte arrays and strings in the inherited pref SharedPreferences, XOR-masking
 * each value with one byte taken from the device serial's hash code, or 53 when there is no
 * serial. Each put masks the value and each get applies the same mask again, so a value read back
 * on the same device matches what was written. Bytes and strings are masked byte by byte and kept
 * as unwrapped Base64 text, and a null value removes the key. Writes use apply, so they are queued
 * rather than finished when the call returns.
 */
package com.selrerio.zijiayou.model.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Base64;

class SafePreference extends Preference {
    private final byte mask;

    public SafePreference(Context context) {
        super(context);
        String id = Build.SERIAL;
        if (id != null && id.length() > 0) {
            // The cast keeps only the low eight bits of the hash code.
            mask = (byte) id.hashCode();
        } else {
            mask = 53;
        }
    }

    @Override
    public long getInt(String key, int defValue) {
        // The mask byte is repeated into both low bytes; for a mask of 53 (0x35) this gives
        // 0x3535, and XOR with it twice returns the original value.
        long mask16 = (mask | mask << 8);
        return mask16 ^ pref.getInt(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        long mask16 = (mask | mask << 8);
        value = (int) (mask16 ^ value);
        SharedPreferences.Editor e = pref.edit();
        e.putInt(key, value);
        e.apply();
    }

    @Override
    public long getLong(String key, long defValue) {
        long mask16 = (mask | mask << 8);
        // For longs the 16-bit pattern is repeated again, so a mask of 0x35 becomes 0x35353535.
        return (mask16 << 16 | mask16) ^ pref.getLong(key, defValue);
    }

    @Override
    public void putLong(String key, long value) {
        long mask16 = (mask | mask << 8);
        value = (value ^ (mask16 << 16 | mask16));
        SharedPreferences.Editor e = pref.edit();
        e.putLong(key, value);
        e.apply();
    }

    @Override
    public byte[] getBytes(String key) {
        byte[] result = null;
        String value = pref.getString(key, null);
        if (value != null) {
            try {
                // Text that is not valid Base64 throws before result is assigned, so the method
                // then returns null.
                result = Base64.decode(value, Base64.NO_WRAP);
                for (int i = 0; i < result.length; i++) {
                    result[i] ^= mask;
                }
            } catch (IllegalArgumentException e) {
            }
        }
        return result;
    }

    @Override
    public void putBytes(String key, byte[] value) {
        if (value != null) {
            for (int i = 0; i < value.length; i++) {
                value[i] ^= mask;
            }

            SharedPreferences.Editor e = pref.edit();
            String result = Base64.encodeToString(value, Base64.NO_WRAP);
            e.putString(key, result);
            e.apply();
        } else {
            SharedPreferences.Editor e = pref.edit();
            e.remove(key);
            e.apply();
        }
    }

    @Override
    public String getString(String key, @Nullable String defValue) {
        String result = pref.getString(key, null);
        try {
            if (result != null) {
                // A decoding failure falls back to defValue, just as an absent key does.
                byte[] bytes = Base64.decode(result, Base64.NO_WRAP);
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= mask;
                }
                result = new String(bytes);
            } else {
                result = defValue;
            }
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }

    @Override
    public void putString(String key, String value) {
        if (value != null) {
            byte[] bytes = value.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= mask;
            }
            value = Base64.encodeToString(bytes, Base64.NO_WRAP);
            SharedPreferences.Editor e = pref.edit();
            e.putString(key, value);
            e.apply();
        } else {
            SharedPreferences.Editor e = pref.edit();
            e.remove(key);
            e.apply();
        }
    }
}

/*
 * Derives a device identifier and keeps it stable across runs by storing a JSON record in two
 * places: a private SharedPreferences entry, and a file in the public DCIM and Music directories,
 * or in the app cache directory when external storage is not mounted. The record holds the Android
 * ID, IMEI, MAC, the identifier and a timestamp. getUniqId reads both stored copies and then reads
 * the current hardware ids. It reuses a stored identifier whose record matches at least one
 * current hardware id, otherwise it generates a new one. It then rewrites whichever copy is
 * missing or out of step. The result sits in a static field, so later calls in the same process
 * skip all I/O.
 */
package com.selrerio.zijiayou.model.account;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UniqueID {
    private static final String TAG = UniqueID.class.getName();

    private static final String COCO_SHAREDPREF_NAME = "jw_pref";
    private static final String COCO_UNIQUE_ID = "jwuid";

    private static final String ID_FILE_NAME = "/jwlog";
    private static final String KEY_ANDROID_ID = "anid";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_UNIQ_ID = "uniqid";
    private static final String KEY_MAC = "mac";
    private static final String KEY_TIME = "time";

    /**
     * These four fields are static, so all instances share them; once mUniqId is non-empty,
     * getUniqId returns it at once.
     */
    private static String mUniqId = null;
    private static String mAnid = null;
    private static String mImei = null;
    private static String mMac = null;

    private SharedPreferences mPref = null;
    /**
     * Writes go to every directory in this array, and reads return the first non-empty file found,
     * in this order.
     */
    private String[] mPublicDirectories = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MUSIC};


    /**
     * 获取唯一id，根据应该以下情况处理：
     * 1.首次
     * 2.以后
     */
    public String getUniqId(Context context) {
        if (!TextUtils.isEmpty(mUniqId)) {
            return mUniqId;
        }

        // Both caches are read first, and the current ids are set next; composeJsonString and the
        // compare methods read these static fields, so they must be filled before any of those
        // calls.
        String strFileCache = getDeviceInfoFromPreference(context);
        String strSDcardCache = getDeviceInfoFromSdcard(context);

        mAnid = getAndroidID(context);
        mImei = getIMEI(context);
        mMac = getMacAddress(context);

        //首次
        if (TextUtils.isEmpty(strFileCache) && TextUtils.isEmpty(strSDcardCache)) {
            mUniqId = deviceUniqueIdentifier(mAnid, mImei);
            String deviceInfo = composeJsonString();
            // composeJsonString returns "" if building the JSON fails; then nothing is stored and
            // a fresh id will be generated in the next process.
            if (!TextUtils.isEmpty(deviceInfo)) {
                saveDeviceInfoToPreference(context, deviceInfo);
                saveDeviceInfoToSDCard(context, deviceInfo);
            }
            //以后
        } else {
            // Only the file copy exists; if it matches the current device, its id is kept and only
            // the preference copy is rebuilt, with a new timestamp.
            if (TextUtils.isEmpty(strFileCache)) {
                String oldUniqID = compareSingleCache(strSDcardCache);
                if (!TextUtils.isEmpty(oldUniqID)) {
                    mUniqId = oldUniqID;
                    String composeJson = composeJsonString();
                    saveDeviceInfoToPreference(context, composeJson);
                } else {
                    //validate sdcard cache
                    mUniqId = deviceUniqueIdentifier(mAnid, mImei);
                    // The file copy no longer matches this device, so a new id replaces both
                    // copies.
                    String composeJson = composeJsonString();
                    saveDeviceInfoToPreference(context, composeJson);
                    saveDeviceInfoToSDCard(context, composeJson);
                }
            } else if (TextUtils.isEmpty(strSDcardCache)) {
                // Mirror case: only the preference copy exists, so the file copy is the one
                // rebuilt.
                String oldUniqID = compareSingleCache(strFileCache);
                if (!TextUtils.isEmpty(oldUniqID)) {
                    mUniqId = oldUniqID;
                    String composeJson = composeJsonString();
                    saveDeviceInfoToSDCard(context, composeJson);
                } else {
                    mUniqId = deviceUniqueIdentifier(mAnid, mImei);
                    String composeJson = composeJsonString();
                    saveDeviceInfoToPreference(context, composeJson);
                    saveDeviceInfoToSDCard(context, composeJson);
                }
            } else {
                // Both copies exist; compareBothCache sets mUniqId itself and decides which copy
                // to overwrite.
                compareBothCache(context, strSDcardCache, strFileCache);
            }
        }
        return mUniqId;
    }

    /**
     * JSONObject.put with a null value drops the key, so a null IMEI or MAC is simply absent and
     * later reads of it give "" through optString.
     */
    private String composeJsonString() {
        String bare = "";
        JSONObject jsonObj;
        Long time = System.currentTimeMillis();
        try {
            jsonObj = new JSONObject();
            jsonObj.put(KEY_ANDROID_ID, mAnid);
            jsonObj.put(KEY_IMEI, mImei);
            jsonObj.put(KEY_UNIQ_ID, mUniqId);
            jsonObj.put(KEY_MAC, mMac);
            jsonObj.put(KEY_TIME, time);
            bare = jsonObj.toString();
        } catch (JSONException e) {
            Log.d(TAG, "compose json string error:" + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return bare;
    }

    /**
     * Returns the stored id only when at least one stored hardware id equals the current one. For
     * example, a record with mac "m1" still matches after the Android ID changes, as long as the
     * current MAC is "m1". Otherwise it returns "", which makes the caller generate a new id.
     */
    private String compareSingleCache(String cacheData) {
        String oldUniqID = "";
        JSONObject oldDeviceInfo = null;
        try {
            oldDeviceInfo = new JSONObject(cacheData);
            String oldAndroidID = oldDeviceInfo.optString(KEY_ANDROID_ID, "");
            String oldIMEI = oldDeviceInfo.optString(KEY_IMEI, "");
            String oldMac = oldDeviceInfo.optString(KEY_MAC, "");
            oldUniqID = oldDeviceInfo.optString(KEY_UNIQ_ID, "");
            // equals is called on the stored value, so a null current id just fails the comparison
            // instead of throwing.
            if (oldAndroidID.equals(mAnid) || oldIMEI.equals(mImei) || oldMac.equals(mMac)) {
                if (TextUtils.isEmpty(oldUniqID)) {
                    oldUniqID = "";
                }
            } else {
                oldUniqID = "";
            }

        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so oldUniqID is still "" and the
            // caller treats the copy as unusable.
            Log.d(TAG, "cache data can not be changed to invalid json, error:" + (e.getMessage() != null ? e.getMessage() : ""));
        }
        return oldUniqID;
    }


    /**
     * When both copies carry the same id it is adopted with no write. Otherwise each copy is
     * checked against the current hardware ids to choose which one wins and which one gets
     * overwritten.
     */
    private void compareBothCache(Context context, String strSDcardCache, String strFileCache) {
        JSONObject jsonSdcard = null;
        JSONObject jsonFile = null;
        try {
            jsonSdcard = new JSONObject(strSDcardCache);
            jsonFile = new JSONObject(strFileCache);
            String sdcardUniq = jsonSdcard.optString(KEY_UNIQ_ID, "");
            String fileUniq = jsonFile.optString(KEY_UNIQ_ID, "");
            if (sdcardUniq.equals(fileUniq)) {
                mUniqId = sdcardUniq;
            } else {
                String anidSdcard = jsonSdcard.optString(KEY_ANDROID_ID, "");
                String imeiSdcard = jsonSdcard.optString(KEY_IMEI, "");
                String macSdcard = jsonSdcard.optString(KEY_MAC, "");
                // optLong returns 0 for a missing key, so a record without a time counts as the
                // oldest.
                Long timeSdcard = jsonSdcard.optLong(KEY_TIME);

                String anidFile = jsonFile.optString(KEY_ANDROID_ID, "");
                String imeiFile = jsonFile.optString(KEY_IMEI, "");
                String macFile = jsonFile.optString(KEY_MAC, "");
                long timeFile = jsonFile.optLong(KEY_TIME);

                if ((anidSdcard.equals(mAnid) || imeiSdcard.equals(mImei) || macSdcard.equals(mMac))
                        && (anidFile.equals(mAnid) || imeiFile.equals(mImei) || macFile.equals(mMac))) {
                    // If both copies match, the older one wins and overwrites the other. For
                    // example, timeSdcard 1000 and timeFile 2000 keep the file-storage id and
                    // rewrite preferences with it. Equal times choose the preference copy.
                    if (timeSdcard < timeFile) {
                        mUniqId = jsonSdcard.optString(KEY_UNIQ_ID, "");
                        saveDeviceInfoToPreference(context, strSDcardCache);//覆盖较新的方案
                    } else {
                        mUniqId = jsonFile.optString(KEY_UNIQ_ID, "");
                        saveDeviceInfoToSDCard(context, strFileCache);//覆盖较新的方案
                    }
                } else {
                    // Only one copy matches this device; its id is kept, and its raw string is
                    // copied over the other location unchanged.
                    if (anidSdcard.equals(mAnid) || imeiSdcard.equals(mImei) || macSdcard.equals(mMac)) {
                        //从SDCard中取标识,SDCard中数据没有变动。所以在写入一次SharedPreferences。
                        mUniqId = jsonSdcard.optString(KEY_UNIQ_ID, "");
                        saveDeviceInfoToPreference(context, strSDcardCache);
                    } else if (anidFile.equals(mAnid) || imeiFile.equals(mImei) || macFile.equals(mMac)) {
                        //从SharedPreference中取标识,再写入一次大SDCard中。
                        mUniqId = jsonFile.optString(KEY_UNIQ_ID, "");
                        saveDeviceInfoToSDCard(context, strFileCache);
                    } else {
                        //生成新的标识
                        mUniqId = deviceUniqueIdentifier(mAnid, mImei);
                        String deviceInfo = composeJsonString();
                        saveDeviceInfoToPreference(context, deviceInfo);
                        saveDeviceInfoToSDCard(context, deviceInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // On invalid JSON in either copy, mUniqId keeps its earlier value and neither copy is
            // rewritten.
            Log.d(TAG, "compare both cache data error:" + (e.getMessage() == null ? "" : e.getMessage()));
        }
    }

    /**
     * 从SharedPreference中获取id
     */
    private String getDeviceInfoFromPreference(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(COCO_SHAREDPREF_NAME, Context.MODE_PRIVATE);
        }
        // The whole JSON record is stored under this key, not only the id; "" means nothing has
        // been stored yet.
        return mPref.getString(COCO_UNIQUE_ID, "");
    }

    /**
     * 写id到SharedPreference中
     */
    private void saveDeviceInfoToPreference(Context context, String deviceInfo) {
        // Empty records are never written, so a failed composeJsonString leaves any earlier value
        // in place.
        if (!TextUtils.isEmpty(deviceInfo)) {
            if (mPref == null) {
                mPref = context.getSharedPreferences(COCO_SHAREDPREF_NAME, Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = mPref.edit();
            editor.putString(COCO_UNIQUE_ID, deviceInfo);
            // commit writes synchronously, so the value is persisted before getUniqId returns.
            editor.commit();
        }
    }

    /**
     * 从Sdcard中获取id
     */
    private String getDeviceInfoFromSdcard(Context context) {
        String destName;
        File idFile;
        String uniqId;
        // The location is chosen by the same storage-state test as in saveDeviceInfoToSDCard; if
        // the state differs between runs, the copy in the other location is not found.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            for (String directoryType : mPublicDirectories) {
                destName = Environment.getExternalStoragePublicDirectory(directoryType).getAbsolutePath();
                idFile = new File(destName + ID_FILE_NAME);
                if (idFile.exists()) {
                    uniqId = readDeviceInfoFromFile(idFile);
                    if (!TextUtils.isEmpty(uniqId)) {
                        return uniqId;
                    }
                }
            }
        }else{
            destName = context.getCacheDir().getAbsolutePath();
            idFile = new File(destName + ID_FILE_NAME);
            if (idFile.exists()) {
                uniqId = readDeviceInfoFromFile(idFile);
                if (!TextUtils.isEmpty(uniqId)) {
                    return uniqId;
                }
            }
        }

        return "";
    }

    /**
     * Reads the file one byte at a time and decodes it with the platform default charset, the same
     * one writeDeviceInfoToSDcard uses to encode. It returns "" on any I/O error.
     */
    private String readDeviceInfoFromFile(File f) {
        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(f);
                // copy stream
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int i;
                while ((i = fis.read()) != -1) {
                    baos.write(i);
                }
                // Returning from inside the try still runs the finally block, so the stream is
                // closed.
                return new String(baos.toByteArray());
            } catch (FileNotFoundException e) {
                Log.d(TAG, "File:" + f.getName() + " not found");
            } catch (IOException e) {
                Log.d(TAG, "IOException:" + (TextUtils.isEmpty(e.getMessage()) ? "unknow exception" : e.getMessage()));
            }
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                Log.d(TAG, (TextUtils.isEmpty(e.getMessage()) ? "unknow exception" : e.getMessage()));
            }
        }
        return "";
    }

    /**
     * 写id到Sdcard中
     */
    private void saveDeviceInfoToSDCard(Context context, String deviceInfo) {
        // The same record goes to each public directory, so a read that finds either file gets
        // identical content.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            for (String directoryType : mPublicDirectories) {
                String destName = Environment.getExternalStoragePublicDirectory(directoryType).getAbsolutePath();
                writeDeviceInfoToSDcard(destName, deviceInfo);
            }
        } else {
            String baseAbsPath = context.getCacheDir().getAbsolutePath();
            writeDeviceInfoToSDcard(baseAbsPath, deviceInfo);
        }
    }

    /**
     * 写入id到SDcard
     */
    private void writeDeviceInfoToSDcard(String accessDirectory, String deviceInfo) {
        // If the file cannot be created nothing is written. An existing file is truncated by
        // FileOutputStream and replaced as a whole.
        File f = new File(accessDirectory + ID_FILE_NAME);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                Log.d(TAG, "create new file failed.");
                return;
            }
        }
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(f);
                fos.write(deviceInfo.getBytes());
            } catch (Exception e) {
                Log.d(TAG, "write file failed.");
            }
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                Log.d(TAG, "close FileOutPutStream failed.");
            }
        }
    }

    private String getAndroidID(Context ctx) {
        // The value may be null; deviceUniqueIdentifier and the compare methods both handle a null
        // here.
        return Settings.System.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    private String getIMEI(Context ctx) {
        // Without READ_PHONE_STATE the IMEI is "", and getDeviceId itself may also return null.
        if (ctx.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager phone = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (phone == null) {
                Log.d(TAG, "get TELEPHONY_SERVICE failed.");
                return "";
            }
            return phone.getDeviceId();
        }

        return "";
    }

    private String getMacAddress(Context ctx) {
        String macAddress = "";
        if (ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiConnectionInfo = wm.getConnectionInfo();
            if (wifiConnectionInfo != null) {
                macAddress = wifiConnectionInfo.getMacAddress();
            }
        }

        if (macAddress == null) {
            macAddress = "";
        }
        // Colons are stripped, so "aa:bb:cc:dd:ee:ff" is stored as "aabbccddeeff".
        return macAddress.replaceAll(":", "");
    }

    /**
     * The UUID's high 64 bits take the Android ID hash in the upper half and the IMEI hash in the
     * lower half. The low 64 bits are the current time, so two calls with the same inputs still
     * give different ids.
     */
    private String deviceUniqueIdentifier(String anid, String imei) {
        if (anid == null)
            anid = "";
        if (imei == null)
            imei = "";
        // The mask stops sign extension of a negative IMEI hash from overwriting the upper half.
        // For example, hashes 1 and -1 give the high word 0x00000001ffffffff.
        UUID uuid = new UUID((long) anid.hashCode() << 32 | (imei.hashCode() & 0xffffffffL),
                System.currentTimeMillis());
        return uuid.toString();
    }

}

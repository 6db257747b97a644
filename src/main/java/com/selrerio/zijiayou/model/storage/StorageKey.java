/*
 * Names each stored item by pairing a storage type from StorageFactory with a key name;
 * StorageFactory reads both to pick the store and to form the Base64 name the value is kept under.
 * Fixed items are public constants, while KeyMaker builds keys for families of items by appending
 * a caller-given suffix to a shared prefix. The constructor is private, so new keys come only from
 * this class and KeyMaker.
 */
package com.selrerio.zijiayou.model.storage;

public class StorageKey {

    public static StorageKey LOCATION = new StorageKey(StorageFactory.TYPE_SHARED_PREFERENCE,
            "ysy_location");
    public static StorageKey CAPTCHA_TIME = new StorageKey(StorageFactory.TYPE_SHARED_PREFERENCE,
            "ysy_captcha_time");

    public static StorageKey ADS_IDS = new StorageKey(StorageFactory.TYPE_FILE_ENCRYPTED, "ads.list");

    public static StorageKey CARD_IDS = new StorageKey(StorageFactory.TYPE_FILE_ENCRYPTED, "card.list");
    public static KeyMaker CARD_IMAGE = new KeyMaker(StorageFactory.TYPE_FILE, "card_");

    public static StorageKey CARD_INFO = new StorageKey(StorageFactory.TYPE_FILE_ENCRYPTED, "cardinfo.list");
    public static StorageKey HEAD_IMAGE_PATH = new StorageKey(StorageFactory.TYPE_FILE_ENCRYPTED, "headimage.path");
    public static StorageKey HEAD_IMAGE = new StorageKey(StorageFactory.TYPE_FILE, "headimage.list");
    public static StorageKey CARD_INFO_IMAGE = new StorageKey(StorageFactory.TYPE_FILE, "cardinfo_image");

    public static StorageKey ACCOUNT = new StorageKey(StorageFactory.TYPE_FILE_ENCRYPTED, "account.info");


    public static KeyMaker ADS_IMAGE = new KeyMaker(StorageFactory.TYPE_FILE, "ad_");

    public static StorageKey ABOUT_IMAGE = new StorageKey(StorageFactory.TYPE_FILE, "about_");
    public static StorageKey ABOUT_IMAGE_DATA = new StorageKey(StorageFactory.TYPE_FILE_ENCRYPTED, "about.info");

    private final int mType;
    private final String mKeyName;

    private StorageKey(int storageType, String keyName) {
        mType = storageType;
        mKeyName = keyName;
    }

    public String getKeyName() {
        return mKeyName;
    }

    public int getType() {
        return mType;
    }

    public static class KeyMaker {
        private final int mType;
        private final String mKeyName;

        public KeyMaker(int storageType, String keyName) {
            mType = storageType;
            mKeyName = keyName;
        }

        /**
         * Each call makes a new key; for example CARD_IMAGE.createKey("7") gives a TYPE_FILE key
         * named "card_7", stored in the file named by the Base64 of "card_7".
         */
        public StorageKey createKey(String suffix) {
            return new StorageKey(mType, mKeyName + suffix);
        }
    }
}

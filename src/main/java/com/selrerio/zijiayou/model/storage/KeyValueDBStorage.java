/*
 * Keeps string values as blobs in a two-column SQLite table keyed by record name, working on a
 * database handle the caller passes in. createTable builds that table; the public string methods
 * convert with the platform default charset and hand off to private byte-level methods that run
 * the SQL. A null name, null data or null handle makes a write do nothing and a read return null.
 */
package com.selrerio.zijiayou.model.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class KeyValueDBStorage {

    private static final String TABLENAME_KV = "kvtable";
    private final SQLiteDatabase db;

    public KeyValueDBStorage(SQLiteDatabase db) {
        this.db = db;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("create table " + TABLENAME_KV + "(record_name text not null primary key, "
                + "record_value blob);");
    }

    public void updateData(String keyName, String data) {
        try {
            // A null data throws here and is only printed, so no record is written or removed.
            updateData(keyName, data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String readKeyData(String keyName) {
        try {
            byte[] b = readData(keyName);
            if (b != null) {
                return new String(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新日记录信息
     *
     * @param strRecordName 记录名称
     * @param data          数据
     */
    private void updateData(String strRecordName, byte[] data) {
        if (null != db && null != data && null != strRecordName) {
            ContentValues rCv = new ContentValues();
            rCv.put("record_name", strRecordName);
            rCv.put("record_value", data);
            // replace inserts a row or, when the record_name primary key already exists,
            // overwrites that row, so each name keeps a single value.
            db.replace(TABLENAME_KV, null, rCv);
        }
    }

    /**
     * 读取日记录信息
     *
     * @param strRecordName 记录名称
     * @return byte[]
     */
    private byte[] readData(String strRecordName) {
        if (null == strRecordName || strRecordName.length() == 0) {
            return null;
        }
        if (null == db) {
            return null;
        }
        byte[] bytResult = null;
        String selection = "record_name=?";
        String[] selectionArgs = {strRecordName};
        Cursor rCursor = db.query(
                // 表名
                TABLENAME_KV,
                // 字段数组
                null,
                // where
                selection,
                // where args
                selectionArgs,
                // group by
                null,
                // having
                null,
                // order by
                null);
        if (null != rCursor) {
            if (rCursor.moveToFirst()) {
                // With a null column list the cursor holds every table column in creation order,
                // so index 1 is record_value; only the first row is read, and the primary key
                // allows no second one.
                bytResult = rCursor.getBlob(1);
            }
            rCursor.close();
        }
        return bytResult;
    }
}

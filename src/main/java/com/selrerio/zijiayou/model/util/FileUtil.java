/*
 * Path helpers for the app's storage. The app directory is "zijiayou/" under the external storage
 * root when that is mounted, else under the internal files directory, and init creates it. makeDir
 * builds a directory by recursing on the text before the last "/" until it meets an existing
 * directory, and makeFile uses it to create the parent before the file. The root paths returned
 * end in "/" so names can be appended directly, except that getSDRoot gives "" when nothing is
 * mounted.
 */
package com.selrerio.zijiayou.model.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileUtil {
    private static final String PathSeparator = "/";
    private static final String Zijiayou = "zijiayou";

    public static void init(Context context) {
        String root = getAppDir(context);
        if (!isFileExist(root, true)) {
            makeDir(root);
        }
    }

    /**
     * True only when the path exists and its kind matches: a directory when isDir is true,
     * anything else when false.
     */
    public static boolean isFileExist(String path, boolean isDir) {
        boolean exist = false;
        File fp = new File(path);
        if (fp.exists()) {
            if (isDir)
                exist = fp.isDirectory();
            else
                exist = !fp.isDirectory();
        }
        return exist;
    }

    /**
     * Walks depth first and appends the absolute path of each non-directory; directories
     * themselves are not listed, and one whose listing comes back null is skipped.
     */
    public static void getFileList(File path, List<String> fileList) {
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    getFileList(files[i], fileList);
                }
            }
        } else {
            fileList.add(path.getAbsolutePath());
        }
    }

    public static boolean makeFile(String file) throws IOException {
        if (isFileExist(file, false)) {
            return true;
        }
        // A name with no "/" has no parent to create and fails.
        int pos = file.lastIndexOf(PathSeparator);
        if (pos == -1) {
            return false;
        }
        String tmpFile = file.substring(0, pos);
        if (!makeDir(tmpFile))
            return false;
        else {
            File fp = new File(file);
            // If the path is an existing directory, this test is false and createNewFile then
            // returns false as well.
            if (fp.exists() && fp.isFile())
                return true;
            else
                return fp.createNewFile();
        }
    }

    public static boolean remove(String path) {
        File fp = new File(path);
        if (fp.isDirectory()) {
            // A non-empty directory is left in place and reported as not removed.
            if (fp.list().length > 0)
                return false;
        }
        return fp.delete();
    }

    public static boolean makeDir(String dir) {
        String tmpDir = dir;
        // Strips trailing separators but keeps a lone "/", so "/a/b//" becomes "/a/b".
        while (tmpDir.endsWith(PathSeparator)
                && tmpDir.length() > 1) {
            int length = tmpDir.length();
            tmpDir = tmpDir.substring(0, length - 1);
        }
        if (isFileExist(tmpDir, true))
            return true;
        // Example: for "/a/b/c" with "/a" present, this recurses to "/a/b", creates it, then
        // creates "/a/b/c"; a path with no "/" left returns false.
        int pos = tmpDir.lastIndexOf(PathSeparator);
        if (pos == -1)
            return false;
        String subDir = tmpDir.substring(0, pos);
        if (!makeDir(subDir))
            return false;
        else {
            File fp = new File(tmpDir);
            return fp.mkdir();
        }
    }

    public static boolean hasSDCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getSDRoot() {
        if (hasSDCard()) {
            File sdRoot = Environment.getExternalStorageDirectory();
            return sdRoot.getAbsolutePath() + PathSeparator;
        } else
            return "";
    }

    /***
     * 获取SDCARD剩余存储空间
     */
    public static long getSDFreeSpace() {
        String sdcard = Environment.getExternalStorageDirectory().getPath();
        File file = new File(sdcard);
        StatFs statFs = new StatFs(file.getPath());
        // Keeps four blocks in reserve; the product is a long, as cards hold more than 2 GB.
        int blocks = statFs.getAvailableBlocks() - 4;
        // For example, 1000 free blocks of 4096 bytes give 996 × 4096 = 4,079,616; fewer than four
        // free blocks give a negative result.
        return (long) blocks * statFs.getBlockSize();
    }

    public static String getFileRoot(Context context) {
        File fileRoot = context.getFilesDir();
        return fileRoot.getAbsolutePath() + PathSeparator;
    }

    public static String getAppDir(Context context) {
        return getWriteableDir(context) + Zijiayou + PathSeparator;
    }

    // 如果有插入SDCARD，则优先放在SD卡下
    public static String getWriteableDir(Context context) {
        // The mount state is checked on every call, so the chosen root can differ between calls if
        // storage is mounted or removed.
        return hasSDCard() ? getSDRoot() : getFileRoot(context);
    }
}

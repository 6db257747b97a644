/*
 * Reads, writes and deletes whole files in the app's private files directory by name, holding only
 * the Context it was built with. Each call opens and closes its own stream, so calls share no
 * stream state, and saveBytes with null data goes through removeFile instead of writing. Failures
 * never reach the caller as exceptions: reads answer null and writes log a warning.
 */
package com.selrerio.zijiayou.model.storage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStorage {

    private Context context;

    public FileStorage(Context context) {
        this.context = context;
    }

    @Nullable
    public byte[] loadBytes(String filename) {
        FileInputStream inputStream = null;
        try {
            // A missing file makes openFileInput throw FileNotFoundException, which is an
            // IOException, so loadBytes then returns null.
            inputStream = context.openFileInput(filename);
            // Reads in 1024-byte chunks into a growing buffer, so a file of any length comes back
            // whole; an empty file yields an empty array, not null.
            byte[] temp = new byte[1024];
            int size = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((size = inputStream.read(temp)) != -1) {
                bos.write(temp, 0, size);
            }
            bos.close();
            return bos.toByteArray();
        } catch (IOException e) {
            // do nothing
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        return null;
    }

    public void saveBytes(String filename, byte[] data) {
        if (data == null) {
            removeFile(filename);
        } else {
            FileOutputStream outputStream = null;
            try {
                // MODE_PRIVATE truncates any existing file, so a save replaces the old contents
                // rather than appending to them.
                outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
                outputStream.write(data);
            } catch (IOException e) {
                Log.w( "FileStorage", e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
        }
    }

    public boolean removeFile(String filename) {
        File dir = context.getFilesDir();
        File file = new File(dir, filename);
        return file.delete();
    }
}

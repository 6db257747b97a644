package com.selrerio.zijiayou.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.photo.imagloader.GlideImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    private static File png(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        file.setLastModified(time);
        return file;
    }

    @Test
    public void returnsTheTappedFiles() throws Exception {
        File older = png(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), "a.png", 1000000L);
        File newer = png(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.png", 2000000L);
        PhotoPicker.init(new GlideImageLoader(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPicker.load().multi().maxPickSize(3).start(activity, 7);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) picker.findViewById(R.id.picker_grid);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        picker.findViewById(R.id.picker_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(older.getAbsolutePath(), newer.getAbsolutePath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }
}

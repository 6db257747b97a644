package com.selrerio.zijiayou.global.widget.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrerio.zijiayou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClipImageActivityTest {

    @Test
    public void writesTheSquareCrop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File input = new File(activity.getCacheDir(), "in.png");
        FileOutputStream out = new FileOutputStream(input);
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ClipImageActivity.prepare().aspectX(1).aspectY(1).inputPath(input.getAbsolutePath())
                .outputPath("head.png").startForResult(activity, 5);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;

        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, started).setup().get();
        clip.findViewById(R.id.clip_ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        String output = ClipImageActivity.ClipOptions.createFromBundle(shadowOf(clip).getResultIntent()).getOutputPath();
        assertEquals("head.png", output);
        Bitmap result = BitmapFactory.decodeStream(clip.openFileInput(output));
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
    }
}

/*
 * Crop screen. It reads options from the starting intent and decodes the image at inputPath,
 * down-sampled while keeping its larger side at 1024px or more. The image is shown with everything
 * outside a centered aspectX:aspectY frame shaded. On confirm, the frame's pixels are written as
 * PNG to the app-private file named outputPath. Callers build a ClipOptions through prepare and
 * call startForResult; the options travel as intent extras and are read back with
 * createFromBundle. The frame is fixed at the center; cancel finishes without setting a result.
 */
package com.selrerio.zijiayou.global.widget.clipimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrerio.zijiayou.R;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片裁剪页：按aspectX:aspectY在图片中央显示裁剪框，确定后把裁剪结果以PNG写入应用私有文件outputPath
 */
public class ClipImageActivity extends Activity {
    private ClipOptions mOptions;
    private Bitmap mBitmap;

    public static ClipOptions prepare() {
        return new ClipOptions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_activity);
        // Any aspect extra that is absent defaults to 1.
        mOptions = ClipOptions.createFromBundle(getIntent());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mOptions.inputPath, opts);
        // Integer division: 4000x3000 gives 4000/1024 = 3. The decoder rounds the sample size down
        // to a power of two, so the image decodes at 2000x1500. Below 1024px the sample size is 1.
        opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1024);
        opts.inJustDecodeBounds = false;
        mBitmap = BitmapFactory.decodeFile(mOptions.inputPath, opts);
        ClipView clipView = new ClipView(this);
        clipView.setImageBitmap(mBitmap);
        ((FrameLayout) findViewById(R.id.clip_container)).addView(clipView);
        findViewById(R.id.clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.clip_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private Rect clipRect() {
        int w = mBitmap.getWidth();
        // The rectangle starts at full width with height width*aspectY/aspectX, and is refitted to
        // full height if that is too tall. At 2000x1500, 16:9 gives 2000x1125 at top 187; 1:1
        // gives 1500x1500 at left 250.
        int h = w * mOptions.aspectY / mOptions.aspectX;
        if (h > mBitmap.getHeight()) {
            h = mBitmap.getHeight();
            w = h * mOptions.aspectX / mOptions.aspectY;
        }
        int left = (mBitmap.getWidth() - w) / 2;
        int top = (mBitmap.getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void clip() {
        Rect r = clipRect();
        // Crops from the down-sampled bitmap, so the output size follows the decoded resolution,
        // not the file's.
        Bitmap clipped = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
        try {
            // outputPath is used as a file name inside the app's private files directory.
            OutputStream out = openFileOutput(mOptions.outputPath, Context.MODE_PRIVATE);
            clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // On a write failure the screen stays open and no result is set.
            return;
        }
        // The request extras are echoed back, so the caller can read outputPath again, for example
        // through createFromBundle.
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }

    /** 显示图片，裁剪框外的部分变暗 */
    private class ClipView extends ImageView {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipView(Context context) {
            super(context);
            // FIT_CENTER scales the whole bitmap into the view, and getImageMatrix in onDraw then
            // maps bitmap coordinates to that on-screen placement.
            setScaleType(ScaleType.FIT_CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mBitmap == null) return;
            // clipRect is in bitmap pixels. The image matrix maps it to where the drawable is
            // drawn, and the padding offset adds the view's content inset.
            RectF frame = new RectF(clipRect());
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            Path shade = new Path();
            shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            // The outer rectangle runs clockwise and the frame counter-clockwise. Under the
            // default winding fill rule the frame becomes a hole, so only the area outside it is
            // shaded.
            shade.addRect(frame, Path.Direction.CCW);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getResources().getColor(R.color.clip_shade));
            canvas.drawPath(shade, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            // The outline is 2dp wide, converted to pixels with the display density.
            mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mPaint.setColor(getResources().getColor(R.color.clip_frame));
            canvas.drawRect(frame, mPaint);
        }
    }

    /**
     * Builder for a crop request, and also the parsed form of the intent inside the activity. The
     * aspect ratio defaults to 1:1.
     */
    public static class ClipOptions {
        private int aspectX = 1;
        private int aspectY = 1;
        private String inputPath;
        private String outputPath;

        public ClipOptions aspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public ClipOptions aspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public ClipOptions inputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public ClipOptions outputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public String getOutputPath() {
            return outputPath;
        }

        /**
         * Extras use the same keys that createFromBundle reads. Paths are passed even when null.
         */
        public void startForResult(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ClipImageActivity.class);
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("inputPath", inputPath);
            intent.putExtra("outputPath", outputPath);
            activity.startActivityForResult(intent, requestCode);
        }

        public static ClipOptions createFromBundle(Intent data) {
            return new ClipOptions().aspectX(data.getIntExtra("aspectX", 1)).aspectY(data.getIntExtra("aspectY", 1))
                    .inputPath(data.getStringExtra("inputPath")).outputPath(data.getStringExtra("outputPath"));
        }
    }
}

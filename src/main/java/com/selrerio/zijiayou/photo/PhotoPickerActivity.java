/*
 * Shows a grid of image files found under the public DCIM and Pictures directories, newest first,
 * and returns the chosen paths under the extra "select_result". When the camera cell is enabled it
 * takes grid position 0, and the adapter shifts photo indexes by one. In single mode a tap returns
 * at once; in multi mode taps toggle the selection up to the maximum and the done button returns.
 * A camera capture is saved to Pictures, the list is rescanned, and the new file goes through the
 * same pick path.
 */
package com.selrerio.zijiayou.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.photo.picker.PhotoFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 图片选择页：列出相册(DCIM、Pictures)中的图片，可带拍照格，单选点击即返回，多选按确定返回"select_result"
 */
public class PhotoPickerActivity extends Activity implements AdapterView.OnItemClickListener {
    static final String EXTRA_FILTER = "filter";
    static final String EXTRA_COLUMNS = "columns";
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MULTI = "multi";
    static final String EXTRA_MAX = "max";
    static final String EXTRA_SELECTED = "selected";
    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> mPhotos = new ArrayList<>();
    private ArrayList<String> mSelected = new ArrayList<>();
    private PhotoFilter mFilter;
    private boolean mCamera;
    private boolean mMulti;
    private int mMax;
    /**
     * Side length in pixels of each square cell: the screen width divided by the column count,
     * e.g. 1080 / 3 = 360.
     */
    private int mSize;
    private Button mDone;
    private PhotoAdapter mAdapter = new PhotoAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity);
        Intent intent = getIntent();
        mFilter = (PhotoFilter) intent.getSerializableExtra(EXTRA_FILTER);
        // If an extra is missing these defaults apply: no camera cell, single mode and a maximum
        // of 1. PhotoPicker.start always sets all of them.
        mCamera = intent.getBooleanExtra(EXTRA_CAMERA, false);
        mMulti = intent.getBooleanExtra(EXTRA_MULTI, false);
        mMax = intent.getIntExtra(EXTRA_MAX, 1);
        // Earlier selections are restored, so their cells show as activated and count toward the
        // maximum.
        if (intent.getStringArrayListExtra(EXTRA_SELECTED) != null) {
            mSelected.addAll(intent.getStringArrayListExtra(EXTRA_SELECTED));
        }
        int columns = intent.getIntExtra(EXTRA_COLUMNS, 3);
        mSize = getResources().getDisplayMetrics().widthPixels / columns;
        GridView grid = findViewById(R.id.picker_grid);
        grid.setNumColumns(columns);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        mDone = findViewById(R.id.picker_done);
        // The done button appears only in multi mode, since single mode returns on the first tap.
        mDone.setVisibility(mMulti ? View.VISIBLE : View.GONE);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        loadPhotos();
    }

    private void loadPhotos() {
        mPhotos.clear();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // Compares b before a, so the order is newest last-modified first; each comparison reads
        // lastModified again.
        Collections.sort(mPhotos, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        updateDone();
    }

    private void scan(File dir) {
        // The filter also passes directories, which are scanned recursively. listFiles gives null
        // for a missing or unreadable directory, and that directory is skipped.
        File[] files = dir.listFiles(mFilter);
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else {
                mPhotos.add(file.getAbsolutePath());
            }
        }
    }

    private void updateDone() {
        // Shows the selected count against the maximum, e.g. 2 of 9, and redraws the cells so
        // their activation follows the selection.
        mDone.setText(getString(R.string.picker_done_count, mSelected.size(), mMax));
        mAdapter.notifyDataSetChanged();
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", mSelected));
        finish();
    }

    /**
     * In single mode the path replaces any selection and the activity finishes. In multi mode a
     * selected path is removed, an unselected one is added only while fewer than mMax are chosen,
     * and a tap at the limit only shows a toast.
     */
    private void pick(String path) {
        if (!mMulti) {
            mSelected.clear();
            mSelected.add(path);
            finishWithResult();
        } else if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMax) {
            mSelected.add(path);
        } else {
            Toast.makeText(this, getString(R.string.picker_max, mMax), Toast.LENGTH_SHORT).show();
        }
        updateDone();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the camera cell only when mCamera is set; every other position maps to a
        // photo through the adapter.
        if (mCamera && position == 0) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            pick((String) mAdapter.getItem(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null) {
            // 未指定输出文件时相机在"data"中返回缩略图，存入Pictures后按选中处理
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try {
                dir.mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                return;
            }
            // The list is rescanned before picking so the new file is in the grid; in single mode
            // pick then finishes with it as the result.
            loadPhotos();
            pick(file.getAbsolutePath());
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotos.size() + (mCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the camera cell. A photo at grid position p is mPhotos entry p - 1
            // when the camera cell is shown, and entry p otherwise.
            return mCamera && position == 0 ? null : mPhotos.get(mCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycled camera and photo cells apart, so a convertView always
            // has the layout that was inflated for its type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(getItemViewType(position) == 0
                        ? R.layout.picker_camera_item : R.layout.picker_item, parent, false);
                // Fixes each cell's height to mSize so the cells are square at the column width.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mSize));
            }
            String path = (String) getItem(position);
            if (path != null) {
                convertView.setActivated(mSelected.contains(path));
                PhotoPicker.sLoader.displayImage(convertView.findViewById(R.id.picker_image), path, mSize, mSize);
            }
            return convertView;
        }
    }
}

/*
 * Shows local image file paths as thumbnails in a RecyclerView, with one extra trailing slot that
 * shows an add-photo icon. updateData replaces the path list and resets a parallel bitmap cache of
 * the same length, filled with nulls. Each ViewHolder decodes its file on first bind, scales it to
 * 120 by 120 and stores it in that cache, so later binds reuse the bitmap. Tapping a delete view
 * removes the path and its cached bitmap at the same index, which keeps both lists aligned.
 * Tapping the trailing slot hands the current list to the PhotoSelectListener so the caller can
 * pick photos again.
 */
package com.selrerio.zijiayou.info.zone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrerio.zijiayou.global.util.BitmapUtil;
import com.selrerio.zijiayou.info.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.ViewHolder> {

  /**
   * The caller's list itself is stored, not a copy, so removePhoto also removes entries from the
   * caller's list.
   */
  private List<String> mData;

  private PhotoSelectListener mListener;

  /**
   * Holds one entry per path, null until that position is decoded; it must keep the same length
   * and order as mData.
   */
  private ArrayList<Bitmap> mBitmapBuffer = new ArrayList<>();

  public PhotoSelectAdapter(PhotoSelectListener listener) {
    mListener = listener;
  }

  public List<String> getData() {
    return mData;
  }

  /**
   * data must not be null, since its size is read at once. An empty list only clears the cache;
   * otherwise the cache is replaced by data.size() nulls, so three paths give [null, null, null]
   * and every row decodes again.
   */
  public void updateData(List<String> data) {
    mData = data;
    if(mData.size() == 0) {
      mBitmapBuffer.clear();
    } else {
      mBitmapBuffer = new ArrayList<>(data.size());
      for(int i = 0; i < data.size(); i++) {
        mBitmapBuffer.add(null);
      }
    }
    notifyDataSetChanged();
  }

  public static interface PhotoSelectListener {

    void onReSelectPhoto(List<String> data);

  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
    return new ViewHolder(layoutInflater.inflate(R.layout.photo_select_item, viewGroup, false));
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    viewHolder.update(position);
  }

  // One extra slot at the end for the "add photo" button
  @Override public int getItemCount() {
    return mData == null || mData.size() == 0 ? 0 : mData.size() + 1;
  }

  /**
   * The bounds check stops the add slot, whose position equals mData.size(), from removing
   * anything.
   */
  private void removePhoto(int position) {
    if(position < mData.size()) {
      mData.remove(position);
      mBitmapBuffer.remove(position);
      notifyDataSetChanged();
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView image;

    View delete;

    /**
     * Set on every bind and read by onClick to know which row a tap belongs to.
     */
    int position;

    public ViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.image);
      delete = itemView.findViewById(R.id.delete);
      image.setOnClickListener(this);
      delete.setOnClickListener(this);
    }

    @SuppressWarnings("ConstantConditions") public void update(int position) {
      this.position = position;
      // The index equal to mData.size() is the add slot: with 2 paths, position 2 shows the icon
      // and hides delete.
      if(position == mData.size()) {
        image.setImageResource(R.drawable.icon_add_photo);
        delete.setVisibility(View.GONE);
      } else {
        delete.setVisibility(View.VISIBLE);
        if(mBitmapBuffer.get(position) != null) {
          image.setImageBitmap(mBitmapBuffer.get(position));
        } else {
          String file = mData.get(position);
          FileInputStream fileInputStream = null;
          // Clears any bitmap left over from a recycled row before the new file is decoded.
          image.setImageBitmap(null);
          try {
            fileInputStream = new FileInputStream(file);
            // Decodes the full file and then scales to 120 by 120; any failure is only logged and
            // leaves the view empty.
            Bitmap bitmap = BitmapUtil.resizeBitmap(BitmapFactory.decodeStream(fileInputStream), 120, 120);
            mBitmapBuffer.set(position, bitmap);
            image.setImageBitmap(bitmap);
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          } finally {
            if(fileInputStream != null) {
              try {
                fileInputStream.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }

    /**
     * Image taps matter only on the add slot; tapping an existing photo does nothing.
     */
    @Override public void onClick(View v) {
      if(v.equals(delete)) {
        removePhoto(position);
      } else if(v.equals(image)) {
        if(position == mData.size()) {
          mListener.onReSelectPhoto(mData);
        }
      }
    }
  }
}

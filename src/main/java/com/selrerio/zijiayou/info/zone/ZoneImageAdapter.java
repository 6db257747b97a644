/*
 * Shows a post's images in a grid. Each cell is cleared and then loaded through ImageLoader at 200
 * × 200. A click gives the listener a copy of the URL list and the clicked position.
 */
package com.selrerio.zijiayou.info.zone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子图片九宫格，点击打开图片浏览
 */
public class ZoneImageAdapter extends RecyclerView.Adapter<ZoneImageAdapter.ViewHolder> {

    private List<String> mData;
    private ImageLoader mImageLoader;
    private ImageShowListener mListener;

    public ZoneImageAdapter(ImageLoader loader, ImageShowListener listener) {
        mImageLoader = loader;
        mListener = listener;
    }

    public void updateData(List<String> urls) {
        // Kept by reference, not copied; changes the caller makes to the list show up at the next
        // bind.
        mData = urls;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.zone_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Clears the cell first so a recycled cell does not show its old image while the new one
        // loads.
        holder.image.setImageBitmap(null);
        mImageLoader.getImage(mData.get(position), holder.image, 200, 200);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes a fresh ArrayList, so the receiver does not share the adapter's list.
            mListener.onShowImage(new ArrayList<>(mData), getAdapterPosition());
        }
    }
}

/*
 * Renders a list of Data records as post rows in a BaseAdapter list, showing the avatar, name, a
 * content preview, relative time, reply count, a pinned marker and any attached images. getView
 * reuses recycled rows and caches a ViewHolder in each row's tag. The holder keeps the position it
 * last bound, and its click handler uses that position to fetch the current record. A row tap
 * builds a ZoneItem for MainListener, and a tap on the single image sends a one-URL list to
 * ImageShowListener. One ImageLoader serves avatars, single images and every row's nested image
 * grid.
 */
package com.selrerio.zijiayou.info.zone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.global.util.TimeUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.MainListener;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ZoneListItemAdapter extends BaseAdapter {

    /**
     * Stays null until updateData is called, and getCount reports 0 while it is null; the list is
     * stored as passed, not copied.
     */
    private List<Data> mData;
    private MainListener mListener;
    /**
     * Created once per adapter and handed to each row's ZoneImageAdapter, so all rows and grids
     * load through the same instance.
     */
    private ImageLoader mImageLoader;
    private ImageShowListener mImageShowListener;

    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ZoneListItemAdapter(MainListener listener, ImageShowListener imageShowListener) {
        mListener = listener;
        mImageLoader = new ImageLoader();
        mImageShowListener = imageShowListener;
    }

    /**
     * Storing the caller's list means the caller's later changes appear on the next redraw;
     * notifyDataSetChanged makes the list call getCount and getView again.
     */
    public void updateData(List<Data> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Data getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different record after the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; its holder goes into the tag so later
        // binds skip the findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.zone_list_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Every bind rewrites each field, because a recycled view still carries the state of the
        // row it showed before.
        holder.update(position);
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {

        ImageView head;

        TextView name;
        TextView content;
        TextView time;
        TextView reply;
        TextView top;

        ImageView image;

        RecyclerView rclView;

        View itemView;

        /**
         * Written on every bind; onClick reads the record through it, so a recycled holder always
         * acts on its latest row.
         */
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            // The whole row and the single image both use this holder as listener, and onClick
            // tells them apart by which view was tapped.
            itemView.setOnClickListener(this);

            head = itemView.findViewById(R.id.head);


            image = itemView.findViewById(R.id.singleImage);
            image.setAdjustViewBounds(true);
            image.setOnClickListener(this);


            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);

            reply = itemView.findViewById(R.id.reply);
            top = itemView.findViewById(R.id.top);

            rclView = itemView.findViewById(R.id.rclView);

            // Each holder gets its own grid adapter once; update only swaps that adapter's data.
            rclView.setAdapter(new ZoneImageAdapter(mImageLoader, mImageShowListener));
        }

        public void update(int position) {
            this.position = position;
            Data data = mData.get(position);
            String url = data.getString("user_icon");
            // Resetting to the default first keeps a recycled row from showing the previous user's
            // avatar while the new one loads, and leaves the default when the URL is empty.
            head.setImageResource(R.drawable.default_head);
            if (url != null && url.length() > 0) {
                mImageLoader.getImage(url, head, 128, 128);
            }
            name.setText(data.getString("username"));
            String c = data.getString("content");
            // Text over 50 characters is cut to its first 50 plus "...", so a 60-character post
            // shows 53 characters.
            if (c.length() > 50) {
                c = c.substring(0, 50) + "...";
            }
            content.setText(c);
            time.setText(TimeUtil.getTime(data.getString("ctime")));
            reply.setText(" " + data.getString("reply_count"));

            String isTop = data.getString("if_top");
            // Only the exact string "1" shows the pinned marker; any other value hides it.
            if (isTop.equals("1")) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
            }

            // The image count picks the layout: a missing, non-array or empty value hides both
            // views, one URL uses the single ImageView, and two or more use the grid.
            Object image = data.get("image");
            if (image != null && image instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) image;
                if (jsonArray.length() == 0) {
                    this.image.setVisibility(View.GONE);
                    rclView.setVisibility(View.GONE);
                } else if (jsonArray.length() == 1) {
                    this.image.setVisibility(View.VISIBLE);
                    rclView.setVisibility(View.GONE);
                    try {
                        // Clearing the bitmap first stops a recycled row from showing the old
                        // picture until the new one arrives.
                        this.image.setImageBitmap(null);
                        mImageLoader.getImage(jsonArray.get(0).toString(), this.image, 0, 300);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    List<String> imageList = new ArrayList<>();
                    // An entry that throws is logged and skipped, so the grid can get fewer URLs
                    // than the array holds.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            imageList.add(jsonArray.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    this.image.setVisibility(View.GONE);
                    rclView.setVisibility(View.VISIBLE);
                    ZoneImageAdapter adapter = (ZoneImageAdapter) rclView.getAdapter();
                    adapter.updateData(imageList);
                }
            } else {
                this.image.setVisibility(View.GONE);
                rclView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            Data data = getItem(position);
            if (v.equals(itemView)) {
                ZoneItem item = new ZoneItem();
                item.fromData(data);
                mListener.onShowZoneDetail(item);
            } else if (v.equals(image)) {
                Object image = data.get("image");
                if (image != null && image instanceof JSONArray) {
                    JSONArray resultArray = (JSONArray) image;
                    // The viewer is opened here only for a one-image record, at index 0.
                    if (resultArray.length() == 1) {
                        ArrayList<String> imageUrl = new ArrayList<>();
                        try {
                            imageUrl.add(resultArray.get(0).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mImageShowListener.onShowImage(imageUrl, 0);
                    }
                }
            }
        }
    }

}

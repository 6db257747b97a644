/*
 * RecyclerView adapter that renders a post's replies with a floor label, an author line, content,
 * relative time, an avatar and an action label. The action label shows one text when the logged-in
 * user wrote the reply and another text otherwise. A tap on the action view goes to
 * ZoneListener.onZoneReply whatever the label says. A tap elsewhere on the row opens the author's
 * home through ZoneHomeListener. updateData and removeItem both redraw every row, so the floor
 * numbers are recomputed.
 */
package com.selrerio.zijiayou.info.zone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.global.util.TimeUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.zone.home.ZoneHomeListener;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.zone.ZoneReplyItem;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.List;

public class ZoneReplyAdapter extends RecyclerView.Adapter<ZoneReplyAdapter.ViewHolder> {

    private List<ZoneReplyItem> mData;
    private ZoneListener mListener;
    private ZoneHomeListener mHomeListener;

    private ImageLoader mImageLoader;

    public ZoneReplyAdapter(ZoneListener listener, ZoneHomeListener homeListener, ImageLoader loader) {
        mListener = listener;
        mImageLoader = loader;
        mHomeListener = homeListener;
    }

    /**
     * List.remove drops the first element equal to item from the caller's list, since updateData
     * keeps that reference; if nothing matches, the list is left unchanged but still redrawn.
     */
    public void removeItem(ZoneReplyItem item) {
        if (mData == null)
            return;
        mData.remove(item);
        notifyDataSetChanged();
    }

    public void updateData(List<ZoneReplyItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.zone_reply_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView head;
        TextView name;
        TextView content;
        TextView time;
        TextView retText;
        TextView floor;

        View reply;

        /**
         * Set on every bind so that onClick acts on this row's current item.
         */
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            floor = itemView.findViewById(R.id.floor);

            reply = itemView.findViewById(R.id.ret);
            reply.setOnClickListener(this);
            itemView.setOnClickListener(this);

            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            name = itemView.findViewById(R.id.name);
            retText = itemView.findViewById(R.id.retText);
            head = itemView.findViewById(R.id.head);

        }

        public void update(int position) {
            this.position = position;
            ZoneReplyItem item = mData.get(position);
            // Index 0 gets the fixed label, and any other index shows position + 1, so index 1
            // shows "2楼" and "1楼" never appears.
            if (position == 0) {
                floor.setText("沙发");
            } else {
                floor.setText(String.valueOf(position + 1) + "楼");
            }

            String user = item.userName;
            // The replyName is appended after the separator only when it is non-empty; otherwise
            // the line shows just the author.
            if (item.replyName != null && item.replyName.length() > 0) {
                user = user + " 回复 " + item.replyName;
            }
            name.setText(user);
            content.setText(item.content);
            time.setText(TimeUtil.getTime(item.time));
            // The default avatar is set only when there is no URL; otherwise the loader fills the
            // view.
            if (item.head != null && item.head.length() > 0) {
                mImageLoader.getImage(item.head, head, 128, 128);
            } else {
                head.setImageResource(R.drawable.default_head);
            }

            // With no login entity the reply label always shows; otherwise item.userId is compared
            // with the logged-in id.
            LoginEntity entity = LoginManager.getLoginEntity();
            if (entity != null && item.userId.equals(entity.id)) {
                retText.setText("删除");
            } else {
                retText.setText("回复");
            }

        }

        @Override
        public void onClick(View v) {
            // The same callback fires whichever label is showing.
            if (v.equals(reply)) {
                mListener.onZoneReply(mData.get(position));
            } else if (v.equals(itemView)) {
                ZoneReplyItem item = mData.get(position);
                // The reply's userId decides whose home page opens.
                mHomeListener.onShowZoneHome(item.userId);
            }
        }
    }
}

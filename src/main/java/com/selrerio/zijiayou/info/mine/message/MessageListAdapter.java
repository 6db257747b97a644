/*
 * Lists messages with a title, a formatted time, HTML content and an unread marker. The adapter
 * itself is the click listener for each row, and each row's tag holds its current item. A click
 * records the message id in mOpened and forwards the item to the listener. The marker is hidden
 * when the item is already read or its id is in mOpened, and a change shows the next time getView
 * runs.
 */
package com.selrerio.zijiayou.info.mine.message;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrerio.zijiayou.global.util.TimeUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.mine.message.MessageItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息列表；点过的消息记下id，返回列表时（onResume刷新）即显示为已读
 */
public class MessageListAdapter extends BaseAdapter implements View.OnClickListener {
    private MessageListener mListener;
    private List<MessageItem> mData;
    /**
     * Ids clicked during this adapter's life; the set survives updateData, so a reload whose items
     * still have read false shows them as read.
     */
    private Set<String> mOpened = new HashSet<>();

    public MessageListAdapter(MessageListener listener) {
        mListener = listener;
    }

    public void updateData(List<MessageItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null before the first update, which counts as an empty list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MessageItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_message_item, parent, false);
            // The listener is attached only when a row is inflated; recycled rows keep it.
            convertView.setOnClickListener(this);
        }
        MessageItem item = getItem(position);
        // The tag is rewritten on every bind, so a click on a recycled row refers to the item it
        // now shows.
        convertView.setTag(item);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.time)).setText(TimeUtil.getTime(item.time));
        ((TextView) convertView.findViewById(R.id.content)).setText(Html.fromHtml(item.content));
        convertView.findViewById(R.id.unread).setVisibility(item.read || mOpened.contains(item.id) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        MessageItem item = (MessageItem) v.getTag();
        // notifyDataSetChanged is not called here, so the marker stays until the list is drawn
        // again.
        mOpened.add(item.id);
        mListener.onClickMessage(item);
    }
}

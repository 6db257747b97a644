/*
 * Binds a list of Data records to first_help_item rows showing name, phone, address and distance,
 * and forwards taps on each row's call and navigation views to a FirstHelpListener. getView
 * inflates a row only when none is recycled and keeps a ViewHolder in its tag. The holder
 * remembers its position, so its click handler reads the same record from getItem that it
 * displayed.
 */
package com.selrerio.zijiayou.info.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.Data;

import java.util.List;

/**
 * Adapter for Help info
 */
public class FirstHelpAdapter extends BaseAdapter {
    private List<Data> mData;
    private FirstHelpListener mListener;

    public FirstHelpAdapter(FirstHelpListener listener) {
        mListener = listener;
    }

    public void updateData(List<Data> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Data getItem(int i) {
        // Returns null with no data or past the end of the list.
        return mData != null && i < mData.size() ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflate and attach a holder only for new rows; recycled rows reuse their holder and are
        // just rebound.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.first_help_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.update(i);
        return view;
    }

    public interface FirstHelpListener {
        void onPhoneCall(String phoneNum);

        void onNavi(String lat, String lng);
    }

    private class ViewHolder implements View.OnClickListener {
        View itemView;
        TextView name;
        TextView phone;
        TextView place;
        TextView distance;
        View navi;
        View call;
        int position;

        public ViewHolder(View view) {
            itemView = view;

            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            place = view.findViewById(R.id.place);
            distance = view.findViewById(R.id.distance);
            navi = view.findViewById(R.id.navi);
            call = view.findViewById(R.id.call);

            // The holder is the click listener for both views, set once when the row is created.
            navi.setOnClickListener(this);
            call.setOnClickListener(this);

        }

        public void update(int pos) {
            // The position is recorded so that later taps read the record bound last.
            position = pos;

            Data data = getItem(pos);
            name.setText(data.getString("name"));
            phone.setText(data.getString("telephone"));
            place.setText("  " + data.getString("address"));
            // A missing distance counts as 0; integer division by 1000 truncates, so 2500 shows as
            // 2公里 and 800 as 0公里.
            int dis = data.getInt("distance", 0);
            distance.setText(String.valueOf(dis / 1000) + "公里");
        }

        public void onClick(View view) {
            if (view.equals(call)) {
                // Passes the record's telephone field to the listener.
                mListener.onPhoneCall(getItem(position).getString("telephone"));
            } else if (view.equals(navi)) {
                Data data = getItem(position);
                // Latitude and longitude are passed on as strings, as stored in the record.
                String lat = data.getString("latitude");
                String lng = data.getString("longitude");
                mListener.onNavi(lat, lng);
            }

        }
    }
}

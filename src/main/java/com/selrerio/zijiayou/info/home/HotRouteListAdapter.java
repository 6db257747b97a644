/*
 * Binds RouteItem objects into hot_route_item rows for an AdapterView, reusing recycled row views
 * with the holder kept in each view's tag. Row binding matches the RecyclerView adapter except
 * that there is no organizer line. On a tap while the finish flag is set, the item is marked
 * finished before it is handed to RouteListener. updateData replaces the list and notifies
 * observers, and a null list reports zero rows.
 */
package com.selrerio.zijiayou.info.home;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.route.RouteListener;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.List;

public class HotRouteListAdapter extends BaseAdapter{

    private RouteListener mListener;
    private List<RouteItem> mData;
    private ImageLoader mImageLoader;
    /**
     * This flag is shared by every row and also decides whether a tapped item gets marked
     * finished.
     */
    private boolean mIsFinish = false;

    public HotRouteListAdapter(RouteListener listener){
        mListener = listener;
        mImageLoader = new ImageLoader();
    }

    public void setFinish(boolean finish){
        mIsFinish = finish;
    }

    public void updateData(List<RouteItem> data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0:mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated views get a holder. Recycled views reuse the holder in their tag, so
        // the view lookups run once per row view.
        if (convertView == null){
            convertView =  LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.hot_route_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.update(position);

        return convertView;
    }

    private class ViewHolder implements View.OnClickListener{

        /**
         * Kept by hand because this holder is a plain class, not a RecyclerView.ViewHolder.
         */
        View itemView;
        private View shadow;
        private View finish;
        private TextView originalPrice;
        private ImageView image;
        private TextView booked;
        private TextView price;
        private TextView card;
        private TextView name;
        private TextView reason;
        private TextView dayCity;
        private TextView distance;
        private int position;

        public ViewHolder(View itemView){
            this.itemView = itemView;
            View v = itemView;
            // The whole row is the click target, and the holder handles it.
            v.setOnClickListener(this);
            shadow = v.findViewById(R.id.shadow);
            finish = v.findViewById(R.id.finish);
            originalPrice = v.findViewById(R.id.sale);
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            image = v.findViewById(R.id.image);
            booked = v.findViewById(R.id.booked);
            price = v.findViewById(R.id.price);
            card = v.findViewById(R.id.card_money);
            name = v.findViewById(R.id.name);
            reason = v.findViewById(R.id.reason);
            dayCity = v.findViewById(R.id.xingcheng);
            distance = v.findViewById(R.id.distance);
        }

        public void update(int position){
            this.position = position;
            RouteItem data = mData.get(position);
            if (mIsFinish) {
                finish.setVisibility(View.VISIBLE);
            } else {
                finish.setVisibility(View.GONE);
            }
            name.setText(data.name);
            String bookedMan = data.booked;
            if (bookedMan==null || bookedMan.length()==0)
                bookedMan="0";
            booked.setText("已定" + bookedMan + "人");

            price.setText(data.discount);
            originalPrice.setText(data.price);
            card.setText(data.card);
            reason.setText("推荐理由："+data.recommendReason);

            dayCity.setText(data.day+"日行程 | "+data.city+"出发");
            // The placeholder is set first because convertView may still show a previous row's
            // picture.
            image.setImageResource(R.drawable.image_default);
            if (data.image != null && data.image.length()>0)
                mImageLoader.getImage(data.image, image, 0,256);

            int d = data.distance;
            // A value of -1 hides the distance; otherwise the value is divided by 1000 and
            // truncated, so 1800 shows "距离您1公里".
            if (d==-1){
                distance.setVisibility(View.GONE);
            }else{
                distance.setVisibility(View.VISIBLE);
                distance.setText("距离您"+String.valueOf(d/1000)+"公里");
            }
        }

        @Override
        public void onClick(View v) {
            RouteItem item = mData.get(position);
            // This changes the item inside the adapter's list, so it stays marked finished even if
            // setFinish(false) is called later.
            if (mIsFinish) {
                item.isFinish = true;
            }
            mListener.onShowRouteDetail(item);
        }
    }
}

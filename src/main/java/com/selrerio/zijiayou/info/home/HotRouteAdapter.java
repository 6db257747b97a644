/*
 * Binds a list of RouteItem objects into hot_route_item rows of a RecyclerView. updateData
 * replaces the whole list and redraws every row. Each holder records the position it was last
 * bound to, so a tap hands the matching item to RouteListener. setFinish switches a "finish"
 * overlay for all rows at once, but it only shows when rows are next bound. Pictures are fetched
 * through ImageLoader after a placeholder is set.
 */
package com.selrerio.zijiayou.info.home;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.route.RouteListener;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.List;

public class HotRouteAdapter extends RecyclerView.Adapter<HotRouteAdapter.ViewHolder> {

    private RouteListener mListener;
    private List<RouteItem> mData;
    private ImageLoader mImageLoader;
    /**
     * One flag for all rows; setFinish does not call notify, so rows already on screen keep their
     * overlay state until they are rebound.
     */
    private boolean mIsFinish = false;

    public HotRouteAdapter(RouteListener listener){
        mListener = listener;
        mImageLoader = new ImageLoader();
    }

    public void setFinish(boolean finish){
        mIsFinish = finish;
    }

    public void updateData(List<RouteItem> data){
        // The list is kept as the same reference the caller passed in, and every row is redrawn.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hot_route_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        // Before the first updateData call, a null list counts as zero rows.
        return mData == null ? 0:mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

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
        private TextView organizer;
        /**
         * Set on each bind and read by onClick to find the tapped item.
         */
        private int position;

        public ViewHolder(View v){
            super(v);
            v.setOnClickListener(this);
            shadow = v.findViewById(R.id.shadow);
            finish = v.findViewById(R.id.finish);
            originalPrice = v.findViewById(R.id.sale);
            // Draws the original price with a line through it, next to the discounted price.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            image = v.findViewById(R.id.image);
            booked = v.findViewById(R.id.booked);
            price = v.findViewById(R.id.price);
            card = v.findViewById(R.id.card_money);
            name = v.findViewById(R.id.name);
            reason = v.findViewById(R.id.reason);
            dayCity = v.findViewById(R.id.xingcheng);
            distance = v.findViewById(R.id.distance);
            organizer = v.findViewById(R.id.organizer);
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
            // A missing or empty count is shown as zero, for example "已定0人".
            if (bookedMan==null || bookedMan.length()==0)
                bookedMan="0";
            booked.setText("已定" + bookedMan + "人");

            price.setText(data.discount);
            originalPrice.setText(data.price);
            card.setText(data.card);
            reason.setText("推荐理由："+data.recommendReason);

            dayCity.setText(data.day+"日行程 | "+data.city+"出发");
            // Holders are recycled, so the placeholder is set first; otherwise the previous row's
            // picture would stay until the new one arrives.
            image.setImageResource(R.drawable.image_default);
            if (data.image != null && data.image.length()>0)
                mImageLoader.getImage(data.image, image, 0,256);

            // The organizer line shows only for type "5" with a non-empty organizer; every other
            // case hides it, so a recycled row never keeps an old organizer.
            if (data.type.equals("5")){
                if (data.organizer != null && data.organizer.length()>0) {
                    organizer.setVisibility(View.VISIBLE);
                    organizer.setText("举办方："+data.organizer);
                }else{
                    organizer.setVisibility(View.GONE);
                }
            }else{
                organizer.setVisibility(View.GONE);
            }

            int d = data.distance;
            // A value of -1 hides the distance. Otherwise integer division by 1000 truncates, so
            // 2500 shows "距离您2公里" and 999 shows "距离您0公里".
            if (d==-1){
                distance.setVisibility(View.GONE);
            }else{
                distance.setVisibility(View.VISIBLE);
                distance.setText("距离您"+String.valueOf(d/1000)+"公里");
            }
        }

        @Override
        public void onClick(View v) {
            // Uses the position from the last bind, not the adapter's current position.
            mListener.onShowRouteDetail(mData.get(position));
        }
    }
}

/*
 * Shows a list of order records, each row drawn either as a card order or as a route order using
 * the same row views. The owner pushes a new list through updateData, which swaps in the reference
 * and triggers a redraw. getView inflates a row only when no recycled view is given, and keeps a
 * ViewHolder in the view's tag. Each holder remembers the position it was last bound to, so a tap
 * reports the item now at that position to the listener given at construction. All rows share one
 * image loader.
 */
package com.selrerio.zijiayou.info.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.global.common.ResourceUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.mine.OrderItem;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.List;

public class OrderListAdapter extends BaseAdapter{
    /**
     * Called from each row's click handler with the item at that row's bound position.
     */
    private OrderListFragment.OrderItemClickListener mListener;
    /**
     * Created once per adapter and shared by every row, so image requests from all rows go through
     * one loader.
     */
    private ImageLoader mImageLoader;

    /**
     * Keeps the caller's list reference itself rather than copying it. Passing null empties the
     * list, because getCount then returns 0.
     */
    public void updateData(List<OrderItem> data){
        mData = data;
        notifyDataSetChanged();
    }

    private List<OrderItem> mData;

    public OrderListAdapter(OrderListFragment.OrderItemClickListener listener){
        mListener = listener;
        mImageLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OrderItem getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is at or past its
        // size.
        return (mData != null && position < mData.size()) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a different order once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a new row pays for inflation and view lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
            // The holder rides in the tag and registers itself as the row's click listener, once
            // per inflated view.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.update(position);
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener{
        int position;
        View itemView;
        TextView name, orderNum, price, date, status, dateText, orderNumText;
        ImageView image;

        public ViewHolder(View view){
            itemView = view;
            itemView.setOnClickListener(this);
            name = view.findViewById(R.id.name);
            orderNum = view.findViewById(R.id.orderNum);
            price = view.findViewById(R.id.price);
            date = view.findViewById(R.id.date);
            status = view.findViewById(R.id.status);
            dateText = view.findViewById(R.id.dateText);
            orderNumText = view.findViewById(R.id.orderNumText);
            image = view.findViewById(R.id.image);
        }

        public void update(int position){
            // Recorded so that onClick, which fires later, looks up the item for this binding and
            // not for whatever position the recycled row had before.
            this.position = position;
            OrderItem item = getItem(position);

            // Cleared first because a recycled row still holds the previous order's picture; with
            // no image string the row stays blank.
            image.setImageBitmap(null);
            if(item.image != null && item.image.length() > 0){
                // The loader is asked for a 256 by 256 image for this row's ImageView.
                mImageLoader.getImage(item.image, image, 256, 256);
            }

            // Card orders and route orders share one row layout, so the branch only decides which
            // fields and labels fill it.
            if(item.isCard()) {
                updateCard(item);
            } else {
                updateLine(item);
            }
        }

        private void updateCard(OrderItem item){
            name.setText("365自驾畅游卡");
            price.setText(item.cardMoney);
            // Status "0" shows the order date and order number under their labels. Any other
            // status turns the same two rows into the card's activation code and card number.
            if(item.status.equals("0")) {
                dateText.setText("日期：");
                orderNumText.setText("订单号：");
                date.setText(item.date);
                orderNum.setText(item.orderNum);
                if(item.status.equals("1")){
                    status.setText("支付成功");
                    status.setTextColor(ResourceUtil.getColorFromResource(status.getContext(), R.color.global_orange));
                } else {
                    status.setText(item.getStatusString());
                    status.setTextColor(ResourceUtil.getColorFromResource(status.getContext(), R.color.global_light_gray));
                }
            } else {
                // The date row is reused for the activation code and the order-number row for the
                // card number. Labels are therefore rewritten on every bind to undo whatever a
                // recycled row showed last.
                dateText.setText("激活码：");
                orderNumText.setText("畅游卡号：");
                orderNum.setText(item.card_number);
                date.setText(item.code);
                // card_status "1" gets the activated text in orange; any other value gets the
                // not-activated text in light gray.
                if(item.card_status.equals("1")){
                    status.setText("已激活");
                    status.setTextColor(ResourceUtil.getColorFromResource(status.getContext(), R.color.global_orange));
                } else {
                    status.setText("未激活");
                    status.setTextColor(ResourceUtil.getColorFromResource(status.getContext(), R.color.global_light_gray));
                }
            }
        }

        private void updateLine(OrderItem item){
            name.setText(item.lineName);
            price.setText(item.orderMoney);
            // Both labels are reset here too, since a recycled row may still carry the card
            // labels.
            dateText.setText("出发日期");
            orderNumText.setText("订单号：");
            date.setText(item.date);
            orderNum.setText(item.orderNum);
            // Status "1" shows the paid text in orange; any other status shows getStatusString in
            // light gray.
            if(item.status.equals("1")){
                status.setText("支付成功");
                status.setTextColor(ResourceUtil.getColorFromResource(status.getContext(), R.color.global_orange));
            } else {
                status.setText(item.getStatusString());
                status.setTextColor(ResourceUtil.getColorFromResource(status.getContext(), R.color.global_light_gray));
            }
        }

        @Override
        public void onClick(View v) {
            // Only the row root registers this listener, so this check passes for taps anywhere on
            // the row.
            if(v.equals(itemView)){
                mListener.onOrderItemClick(getItem(position));
            }
        }
    }
}

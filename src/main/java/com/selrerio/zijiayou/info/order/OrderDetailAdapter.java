/*
 * Lists the travellers of an order, taken from either a domestic or an abroad list. When the
 * domestic list has items, it decides both the item count and the row layout. Otherwise the abroad
 * list is used, and rows get the extra abroad fields through AbroadViewHolder. updateData swaps
 * both lists and redraws every row.
 */
package com.selrerio.zijiayou.info.order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.info.route.AbroadItem;
import com.selrerio.zijiayou.model.info.route.DomesticItem;

import java.util.ArrayList;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {
    private ArrayList<AbroadItem> mAbroadList;
    private ArrayList<DomesticItem> mDomesticList;

    /**
     * Keeps the caller's lists by reference and redraws all rows.
     */
    public void updateData(ArrayList<DomesticItem> domesticList,ArrayList<AbroadItem> abroadList){
        mDomesticList = domesticList;
        mAbroadList = abroadList;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder;
        // Layout choice follows the same rule as getItemCount: a non-empty domestic list selects
        // the plain row, otherwise the abroad row and holder.
        if(mDomesticList != null && mDomesticList.size()>0){
            View root = inflater.inflate(R.layout.order_detail_item, parent, false);
            holder = new ViewHolder(root);
        }else {
            View root = inflater.inflate(R.layout.order_detail_aboard_item, parent, false);
            holder = new AbroadViewHolder(root);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {

        // Domestic size if that list has items, else the abroad size, or 0 when the abroad list is
        // null.
        return mDomesticList == null || mDomesticList.size()== 0?(mAbroadList ==null?0:mAbroadList.size()):mDomesticList.size();
    }
    public class AbroadViewHolder extends ViewHolder{
        TextView cardDate;
        TextView pinyin;
        TextView born;
        TextView country;

        public AbroadViewHolder(View itemView) {
            super(itemView);
            cardDate = itemView.findViewById(R.id.cardDate);
            pinyin = itemView.findViewById(R.id.pinyin);
            born = itemView.findViewById(R.id.born);
            country = itemView.findViewById(R.id.country);
        }
        @Override
        public void update(int position) {
            // The base update fills the number, name, ID and gender first; only the
            // abroad-specific fields are set here.
            super.update(position);
            AbroadItem item = mAbroadList.get(position);
            cardDate.setText(item.idCardDate);
            pinyin.setText(item.pinyin);
            born.setText(item.born);
            country.setText(item.country);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView num;
        TextView name;
        TextView idCard;
        RadioButton male;
        RadioButton female;

        public ViewHolder(View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.num);
            name = itemView.findViewById(R.id.name);
            idCard = itemView.findViewById(R.id.idCard);
            male = itemView.findViewById(R.id.male);
            female = itemView.findViewById(R.id.female);
        }
        public void update(int position){
            // Rows are numbered from 1, so position 0 is labelled as the first traveller.
            num.setText("第"+String.valueOf(position+1)+"位出行人");
            // Domestic data is tried first; the abroad list is read only when the position lies
            // beyond the domestic list or it is null.
            if(mDomesticList!=null && position<mDomesticList.size()){
                DomesticItem item = mDomesticList.get(position);
                name.setText(item.name);
                idCard.setText(item.idCard);
                // Gender "1" checks male; any other value checks female.
                if (item.gender.equals("1")){
                    male.setChecked(true);
                }else {
                    female.setChecked(true);
                }
            }else if(mAbroadList!=null && position<mAbroadList.size()){
                AbroadItem item = mAbroadList.get(position);
                name.setText(item.name);
                idCard.setText(item.idCard);
                if (item.gender.equals("1")){
                    male.setChecked(true);
                }else {
                    female.setChecked(true);
                }
            }
        }
    }

}

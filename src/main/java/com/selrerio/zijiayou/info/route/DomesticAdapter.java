/*
 * Backs a RecyclerView of traveler forms, with adult entries first and child entries after them in
 * one position range. Each ViewHolder writes name and ID edits and the male/female choice straight
 * back into the DomesticItem at its bound position. The lists therefore hold the live form data
 * that getDataList returns. updateData either adopts the given lists or resizes the current ones
 * to requested counts, keeping existing entries.
 */
package com.selrerio.zijiayou.info.route;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrerio.zijiayou.global.util.BaseTextWatcher;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.route.DomesticItem;

import java.util.ArrayList;
import java.util.List;

public class DomesticAdapter extends RecyclerView.Adapter<DomesticAdapter.ViewHolder> {

    private List<DomesticItem> mAdults;
    private List<DomesticItem> mChildren;

    /**
     * A new list on each call, but it holds the same DomesticItem objects, so the adapter still
     * edits them.
     */
    public ArrayList<DomesticItem> getDataList() {
        ArrayList<DomesticItem> ret = new ArrayList<>();
        if (mAdults != null)
            ret.addAll(mAdults);
        if (mChildren != null)
            ret.addAll(mChildren);
        return ret;
    }


    /**
     * Null lists become empty ones. The given lists become the adapter's own, so later edits and
     * growth change them.
     */
    public void updateData(List<DomesticItem> adults, List<DomesticItem> children) {
        mAdults = adults;
        mChildren = children;

        if (mAdults == null) {
            mAdults = new ArrayList<>();
        }

        if (mChildren == null) {
            mChildren = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    /**
     * Growing appends blank DomesticItem entries to the current list, while shrinking copies the
     * first entries into a new list. Example: with 2 adults, adultCount 4 adds 2 blanks and
     * adultCount 1 keeps only the first.
     */
    public void updateData(int adultCount, int childrenCount) {
        if (mAdults == null) {
            mAdults = new ArrayList<>();
        }

        if (mChildren == null) {
            mChildren = new ArrayList<>();
        }

        if (adultCount > mAdults.size()) {
            int addCount = adultCount - mAdults.size();
            for (int i = 0; i < addCount; i++) {
                mAdults.add(new DomesticItem());
            }
        } else if (adultCount < mAdults.size()) {
            ArrayList<DomesticItem> list = new ArrayList<>();
            for (int i = 0; i < adultCount; i++) {
                list.add(mAdults.get(i));
            }
            mAdults = list;
        }

        if (childrenCount > mChildren.size()) {
            int addCount = childrenCount - mChildren.size();
            for (int i = 0; i < addCount; i++) {
                mChildren.add(new DomesticItem());
            }
        } else if (childrenCount < mChildren.size()) {
            ArrayList<DomesticItem> list = new ArrayList<>();
            for (int i = 0; i < childrenCount; i++) {
                list.add(mChildren.get(i));
            }
            mChildren = list;
        }

        notifyDataSetChanged();
    }

    /**
     * Read at each bind, so a change in the login entity takes effect the next time row 0 is
     * bound.
     */
    private boolean hasCard() {
        LoginEntity entity = LoginManager.getLoginEntity();
        return entity == null ? false : entity.hasCard();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.domestic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return (mAdults == null ? 0 : mAdults.size()) + (mChildren == null ? 0 : mChildren.size());
    }

    /**
     * Example: with 2 adults and 3 children, position 3 maps to children index 1, and position 5
     * or more gives null.
     */
    private DomesticItem getDomesticItem(int position) {
        DomesticItem item = null;
        int adult = mAdults == null ? 0 : mAdults.size();
        int children = mChildren == null ? 0 : mChildren.size();

        if (position < adult) {
            item = mAdults.get(position);
        } else if (position < adult + children) {
            item = mChildren.get(position - adult);
        }

        return item;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{
        TextView num;
        TextView name;
        TextView idCard;
        RadioButton male;
        RadioButton female;

        /**
         * The watchers read the holder's position field when text changes, so they follow the
         * holder as it is rebound.
         */
        BaseTextWatcher nameChange = new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DomesticItem item = getDomesticItem(position);
                if (item != null) {
                    item.name = ViewHolder.this.name.getText().toString();
                }
            }
        };

        BaseTextWatcher idChange = new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DomesticItem item = getDomesticItem(position);
                if (item != null) {
                    item.idCard = ViewHolder.this.idCard.getText().toString();
                }
            }
        };

        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.customNo);
            name = itemView.findViewById(R.id.name);
            idCard = itemView.findViewById(R.id.idCard);

            name.addTextChangedListener(nameChange);
            idCard.addTextChangedListener(idChange);

            male = itemView.findViewById(R.id.male);
            female = itemView.findViewById(R.id.female);

            // Only male has a listener: checking it writes "1" and unchecking it writes "2".
            male.setOnCheckedChangeListener(this);
        }

        public void update(int position) {
            // Set before the setText calls below, which fire the text watchers. The watchers then
            // write the item's own values back to the same item instead of into the row bound
            // before.
            this.position = position;
            DomesticItem item = getDomesticItem(position);
            num.setText(" 游客信息" + String.valueOf(position+1));
            if (item != null) {
                name.setText(item.name);
                idCard.setText(item.idCard);

                // Gender "1" checks male; any other value checks female.
                if (item.gender.equals("1")) {
                    male.setChecked(true);
                } else {
                    female.setChecked(true);
                }

                // The first row's name is locked when the logged-in entity has a card. Other rows
                // are re-enabled because holders are reused.
                if (position == 0 && DomesticAdapter.this.hasCard()){
                    name.setEnabled(false);
                }else {
                    name.setEnabled(true);
                }
            }

        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DomesticItem item = getDomesticItem(position);
            if (item != null) {
                if (isChecked) {
                    item.gender = "1";
                } else {
                    item.gender = "2";
                }
            }
        }
    }
}

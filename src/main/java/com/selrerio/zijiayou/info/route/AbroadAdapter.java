/*
 * Edits a list of traveller forms, adults first and then children, with each row writing its edits
 * straight back into the matching AbroadItem. The two lists are joined by position: indexes below
 * the adult count map to adults and the rest to children. getItemCount, getAbroadItem and
 * getDataList all follow that same order. updateData either replaces both lists or grows and
 * shrinks them to given counts, keeping existing entries at the front. Each ViewHolder stores its
 * bound position, and its text watchers, gender radio and date pickers look up the item through
 * that position when they fire.
 */
package com.selrerio.zijiayou.info.route;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrerio.zijiayou.global.util.BaseTextWatcher;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.route.AbroadItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AbroadAdapter extends RecyclerView.Adapter<AbroadAdapter.ViewHolder> {
    /**
     * The pattern for every picked date written into born and idCardDate, and shown in those
     * fields.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private List<AbroadItem> mAdults;
    private List<AbroadItem> mChildren;

    /**
     * Returns a new list each call, but its elements are the same AbroadItem objects the rows
     * edit, adults first.
     */
    public ArrayList<AbroadItem> getDataList(){
        ArrayList<AbroadItem> ret = new ArrayList<>();
        if(mAdults != null){
            ret.addAll(mAdults);
        }
        if(mChildren != null){
            ret.addAll(mChildren);
        }
        return ret;
    }

    /**
     * Null lists become new empty lists, so the count-based updateData and the row lookups can use
     * them directly.
     */
    public void updateData(List<AbroadItem> adults, List<AbroadItem> children){
        mAdults = adults;
        mChildren = children;
        if(mAdults == null){
            mAdults = new ArrayList<>();
        }
        if(mChildren == null){
            mChildren = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Resizes each list to its count. With 3 adults, adultCount 5 adds two blank items and
     * adultCount 1 removes the last two. Removing from the end keeps what was entered for the
     * first travellers.
     */
    public void updateData(int adultCount, int childrenCount){
        if(mAdults == null) {
            mAdults = new ArrayList<>();
        }
        if(mChildren == null){
            mChildren = new ArrayList<>();
        }

        if(adultCount > mAdults.size()){
            int count = adultCount - mAdults.size();
            for(int i = 0; i < count; i++){
                mAdults.add(new AbroadItem());
            }
        } else if(adultCount < mAdults.size()){
            int count = mAdults.size() - adultCount;
            for(int i = 0; i < count; i ++){
                // Removes the last element, count times, so the entries kept are the earliest
                // ones.
                mAdults.remove(mAdults.size() - 1);
            }
        }

        if(childrenCount > mChildren.size()){
            int count = childrenCount - mChildren.size();
            for(int i = 0; i < count; i++){
                mChildren.add(new AbroadItem());
            }
        } else if(childrenCount < mChildren.size()){
            int count = mChildren.size() - childrenCount;
            for(int i = 0; i < count; i++){
                mChildren.remove(mChildren.size() - 1);
            }
        }
        // A full refresh, since rows on either side of the adult and child boundary may have
        // changed position.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.abroad_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        int adult = mAdults == null ? 0 : mAdults.size();
        return adult + (mChildren == null ? 0 : mChildren.size());
    }

    /**
     * Maps a flat position onto the two lists. With 2 adults and 3 children, position 3 gives
     * children index 1 and position 5 gives null.
     */
    private AbroadItem getAbroadItem(int position){
        int adult = mAdults == null ? 0 : mAdults.size();
        AbroadItem item;
        if(position < adult){
            item = mAdults.get(position);
        } else {
            int children = mChildren == null ? 0 : mChildren.size();
            item = position < adult + children ? mChildren.get(position - adult) : null;
        }
        return item;
    }

    /**
     * No logged-in user counts as having no card.
     */
    private boolean hasCard(){
        LoginEntity entity = LoginManager.getLoginEntity();
        return  (entity == null) ? false : entity.hasCard();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, DatePickerDialog.OnDateSetListener {
        int position;
        /**
         * Records which field the next onDateSet fills: true for born, false for the card date.
         */
        boolean bornPick = false;
        TextView num, name, pinyin, idCard, cardDate, born, country;
        RadioButton male, female;
        
        /**
         * Each watcher reads the view's whole text, not the changed part, and writes it into the
         * item at the holder's current position.
         */
        BaseTextWatcher nameChange = new BaseTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AbroadItem item = getAbroadItem(position);
                if(item != null){
                    item.name = name.getText().toString();
                }
            }
        };

        BaseTextWatcher countryChange = new BaseTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AbroadItem item = getAbroadItem(position);
                if(item != null){
                    item.country = country.getText().toString();
                }
            }
        };

        BaseTextWatcher idCardChange = new BaseTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AbroadItem item = getAbroadItem(position);
                if(item != null){
                    item.idCard = idCard.getText().toString();
                }
            }
        };

        BaseTextWatcher pinyinChange = new BaseTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AbroadItem item = getAbroadItem(position);
                if(item != null){
                    item.pinyin = pinyin.getText().toString();
                }
            }
        };

        public ViewHolder(View itemView) {
            super(itemView);

            num = itemView.findViewById(R.id.customNo);
            name = itemView.findViewById(R.id.name);
            pinyin = itemView.findViewById(R.id.pinyin);
            idCard = itemView.findViewById(R.id.idCard);
            cardDate = itemView.findViewById(R.id.cardDate);
            born = itemView.findViewById(R.id.born);
            country = itemView.findViewById(R.id.country);

            cardDate.setOnClickListener(this);
            born.setOnClickListener(this);
            name.addTextChangedListener(nameChange);
            pinyin.addTextChangedListener(pinyinChange);
            country.addTextChangedListener(countryChange);
            idCard.addTextChangedListener(idCardChange);

            male = itemView.findViewById(R.id.male);
            female = itemView.findViewById(R.id.female);
            // Gender is tracked through the male button alone: checked stores "1" and unchecked
            // stores "2".
            male.setOnCheckedChangeListener(this);
        }

        public void update(int position){
            // Must be set before the setText calls below. Each setText fires the watchers, which
            // write into the item at this position; with the old position they would overwrite
            // another traveller's fields.
            this.position = position;
            AbroadItem item = getAbroadItem(position);
            if(item != null) {
                // Shown numbers start at 1, so position 0 is traveller 1.
                num.setText(" 游客信息" + String.valueOf(position + 1));
                name.setText(item.name);
                country.setText(item.country);
                born.setText(item.born);
                cardDate.setText(item.idCardDate);
                pinyin.setText(item.pinyin);
                idCard.setText(item.idCard);

                // "1" checks male; any other gender value checks female.
                if(item.gender.equals("1")) {
                    male.setChecked(true);
                } else {
                    female.setChecked(true);
                }

                // 非第一项参与人或者(是第一项参与人并且没有畅游卡)，姓名可以编辑；否则不允许编辑
                if(position != 0 || !hasCard()){
                    name.setEnabled(true);
                } else {
                    name.setEnabled(false);
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AbroadItem item = getAbroadItem(position);
            if(item != null){
                if(isChecked){
                    item.gender = "1";
                } else {
                    item.gender = "2";
                }
            }
        }

        @Override
        public void onClick(View v) {
            if(v.equals(born)){
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date. bornPick is set right after show, before the
                // user can pick, because onDateSet only runs later.
                DatePickerDialog dialog = new DatePickerDialog(v.getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                bornPick = true;
            } else if(v.equals(cardDate)){
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(v.getContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                bornPick = false;
            }
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // clear() drops the current time, so only the picked day is formatted. Month values
            // from the picker are zero-based, the same as Calendar expects.
            calendar.set(year, monthOfYear, dayOfMonth);

            String date = sDateFormat.format(calendar.getTime());
            // Uses the holder's position when the date is picked, which may differ from the one
            // when the dialog opened if the row was rebound.
            AbroadItem item = getAbroadItem(position);
            if(item != null){
                if(bornPick){
                    born.setText(date);
                    item.born = date;
                } else {
                    cardDate.setText(date);
                    item.idCardDate = date;
                }
            }
        }
    }
}

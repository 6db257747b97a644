/*
 * Shows one cell for each ShortcutType constant, in declaration order, using the constant's name
 * and icon. Each holder remembers the type it was bound to, and a click reports that type to the
 * listener.
 */
package com.selrerio.zijiayou.info.home.shortcut;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;

/**
 * 首页快捷入口，每个ShortcutType一格
 */
public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {
    /**
     * Must be set before any cell is clicked, because onClick calls it without a null check.
     */
    private ShortcutListener mListener;

    public void setListener(ShortcutListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.route_shortcut_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The adapter position is the enum ordinal; the type is stored on the holder so clicks
        // read the current binding.
        holder.type = ShortcutType.values()[position];
        holder.name.setText(holder.type.getName());
        // Puts the icon in the top slot, above the text.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, holder.type.getImage(), 0, 0);
    }

    @Override
    public int getItemCount() {
        return ShortcutType.values().length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        ShortcutType type;

        public ViewHolder(View v) {
            super(v);
            // The item layout's root is itself the TextView.
            name = (TextView) v;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            mListener.onClickShortcut(type);
        }
    }
}

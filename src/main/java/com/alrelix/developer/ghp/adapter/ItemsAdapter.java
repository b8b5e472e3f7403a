/*
 * Shows ItemData rows from a list the adapter holds by reference. Taps are reported through
 * OnItemClickListener with the item, its current adapter position and an action code. Checkbox
 * selection is kept as item ids rather than positions, so it follows items through recycling and
 * removal. setList and setAllItemsSelected reset it, removeItem drops the removed item's id, and
 * the checkbox listener adds or removes one id at a time. Callers read the selection through
 * getSelectedItemIds.
 */
package com.alrelix.developer.ghp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.listeners.OnItemClickListener;
import com.alrelix.developer.ghp.pojo.ItemData;
import com.alrelix.developer.ghp.utils.Constant;
import com.alrelix.developer.ghp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home rows. A tap on a row reports action 0 (open for edit) and its delete button action
 * Constant.DELETE; with isSelectable each row has a checkbox that adds its item id to the
 * selection.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    private ArrayList<ItemData> list;
    private final boolean isSelectable;
    private final OnItemClickListener onItemClickListener;
    /**
     * Item ids of the checked rows; getSelectedItemIds hands out this same list, not a copy.
     */
    private final List<Integer> selectedItemIds = new ArrayList<>();

    public ItemsAdapter(ArrayList<ItemData> list, boolean isSelectable, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.isSelectable = isSelectable;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ItemData itemData = list.get(position);
        // Concatenating with an empty string yields text, so setText never takes the number as a
        // string resource id.
        holder.tv_plu_no.setText("" + itemData.getPluNo());
        holder.tv_name.setText(itemData.getName());
        holder.tv_rate.setText(Utils.formatDecimal(itemData.getRate()));
        holder.cb_select.setVisibility(isSelectable ? View.VISIBLE : View.GONE);
        // The listener is removed before setChecked; otherwise a recycled holder's old listener
        // would fire and add or remove the id of the item it showed before.
        holder.cb_select.setOnCheckedChangeListener(null);
        holder.cb_select.setChecked(selectedItemIds.contains(itemData.getId()));
        holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedItemIds.add(itemData.getId());
                } else {
                    // Integer.valueOf makes remove act on the value; remove(int) would drop the
                    // entry at that index instead.
                    selectedItemIds.remove(Integer.valueOf(itemData.getId()));
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time because the row may have moved since it was
                // bound; while the row is being removed it can be RecyclerView.NO_POSITION.
                onItemClickListener.onItemClickListener(view, holder.getAdapterPosition(), itemData, 0);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(view, holder.getAdapterPosition(), itemData, Constant.DELETE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // A new list starts with nothing selected
    public void setList(ArrayList<ItemData> list) {
        this.list = list;
        selectedItemIds.clear();
        notifyDataSetChanged();
    }

    public ItemData getItem(int position) {
        return list.get(position);
    }

    public void removeItem(int position) {
        // The id is dropped together with the item, so the selection never holds a removed item;
        // the list removed from is the caller's own list.
        selectedItemIds.remove(Integer.valueOf(list.get(position).getId()));
        list.remove(position);
        notifyItemRemoved(position);
    }

    // Selects every listed item, or clears the selection
    public void setAllItemsSelected(boolean selectAll) {
        // Clearing first keeps each id in the selection once, even when select-all is repeated.
        selectedItemIds.clear();
        if (selectAll) {
            for (ItemData itemData : list) {
                selectedItemIds.add(itemData.getId());
            }
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedItemIds() {
        return selectedItemIds;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cb_select;
        private final TextView tv_plu_no;
        private final TextView tv_name;
        private final TextView tv_rate;
        private final TextView tv_delete;

        ViewHolder(View itemView) {
            super(itemView);
            cb_select = itemView.findViewById(R.id.cb_select);
            tv_plu_no = itemView.findViewById(R.id.tv_plu_no);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rate = itemView.findViewById(R.id.tv_rate);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}

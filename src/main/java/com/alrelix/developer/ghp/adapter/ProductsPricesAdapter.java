/*
 * Shows ItemData rows whose price fields write into pricesHash, keyed by getItemId, through one
 * TextWatcher per holder that reads the holder's current itemId when it fires. Binding sets the
 * field from the map. Because setText also fires the watcher, every row that has been bound gets
 * an entry, an empty string where nothing was typed. Callers collect the typed prices from
 * getPricesHash.
 */
package com.alrelix.developer.ghp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.listeners.OnItemClickListener;
import com.alrelix.developer.ghp.pojo.ItemData;
import com.alrelix.developer.ghp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Update Rates rows: name, current rate and a field for the new price. What is typed is kept by
 * item id, so it survives scrolling.
 */
public class ProductsPricesAdapter extends RecyclerView.Adapter<ProductsPricesAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<ItemData> list;
    private final OnItemClickListener onItemClickListener;
    /**
     * Entries are never removed and setList keeps them, so prices typed under a previous list stay
     * in the map.
     */
    private final HashMap<Integer, String> pricesHash = new HashMap<>();

    public ProductsPricesAdapter(Context context, ArrayList<ItemData> list, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_product_price, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ItemData itemData = list.get(position);
        holder.tv_name.setText(itemData.getName());
        holder.tv_rate.setText(Utils.formatDecimal(itemData.getRate()));
        // The item is set before the text, so the watcher files the text under this row's item
        holder.itemId = itemData.getItemId();
        // The text is restored from the map, or cleared, so a recycled field does not show another
        // item's price.
        holder.edt_price.setText(pricesHash.containsKey(itemData.getItemId()) ? pricesHash.get(itemData.getItemId()) : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This adapter only ever reports action 0, from a tap on the row.
                onItemClickListener.onItemClickListener(view, holder.getAdapterPosition(), itemData, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<ItemData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    // item_id -> the price text typed in that row
    public HashMap<Integer, String> getPricesHash() {
        // The live map is returned, so later typing keeps changing what the caller holds.
        return pricesHash;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_rate;
        private final EditText edt_price;
        private int itemId;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_rate = itemView.findViewById(R.id.tv_rate);
            edt_price = itemView.findViewById(R.id.edt_price);
            // The watcher is added once per holder, not once per bind, so a field never has more
            // than one watcher.
            edt_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Stored trimmed: typing " 45 " stores "45", and a rebind puts "45" back into
                    // the field.
                    pricesHash.put(itemId, editable.toString().trim());
                }
            });
        }
    }
}

package com.alrelix.developer.ghp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alrelix.developer.ghp.R;

import java.util.ArrayList;

/**
 * Spinner rows and drop-down rows both use row_spinner_item, with the text in textViewResourceId.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
        super(context, R.layout.row_spinner_item, textViewResourceId, items);
    }
}

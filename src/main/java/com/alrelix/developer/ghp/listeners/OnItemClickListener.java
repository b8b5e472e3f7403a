/*
 * Callback for a list view click with position, item data and action type.
 */
package com.alrelix.developer.ghp.listeners;

import android.view.View;

public interface OnItemClickListener
{
    void onItemClickListener(View view, int position, Object data, int actionType);

}

/*
 * Shows stored items in a searchable list, deletes them one at a time, by selection or all at
 * once, and sends the shown list as fixed-width text records through MainActivity.sendMessage.
 * Each resume fills empty date fields with today and clicks search. That runs GetItemsData in the
 * background to reload tempItemList (the full list) and itemList (a copy). afterTextChanged then
 * rebuilds itemList from tempItemList using the search text and hands it to the adapter. Deletions
 * ask for confirmation, then call the items manager, and on success drop the same ids from both
 * lists so the filtered and full views agree.
 */
package com.alrelix.developer.ghp.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.developer.ghp.MainActivity;
import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.adapter.ItemsAdapter;
import com.alrelix.developer.ghp.databinding.FragmentHomeBinding;
import com.alrelix.developer.ghp.listeners.OnItemClickListener;
import com.alrelix.developer.ghp.pojo.ItemData;
import com.alrelix.developer.ghp.utils.Constant;
import com.alrelix.developer.ghp.utils.PreferenceUtils;
import com.alrelix.developer.ghp.utils.StringAlignUtils;
import com.alrelix.developer.ghp.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * The fragment itself is the listener for row actions, search typing, the delete popup, button
 * clicks and the select-all checkbox; each callback below is reached through the registration made
 * in initActions.
 */
public class HomeFragment extends BaseFragment implements OnItemClickListener, TextWatcher, PopupMenu.OnMenuItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private FragmentHomeBinding binding;
    private ItemsAdapter itemsAdapter;
    /**
     * Full list as last loaded from storage; search filtering reads from it and never shrinks it,
     * only deletions do.
     */
    private ArrayList<ItemData> tempItemList = new ArrayList<>();
    /**
     * Subset of tempItemList matching the search text; this is the list the adapter shows and the
     * one sent to the scale.
     */
    private ArrayList<ItemData> itemList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Constant.WHICH_SCREEN = this.getClass().getName();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);

        setTitleOnHeader(getString(R.string.home));
        showMenuOnHeader();
        showConnectionStatusOnHeader();
        showReconnectOnHeader();
        // The header delete control shown here gets its click handler in initActions, where it
        // opens the delete popup menu.
        showDeleteOnHeader();
        setSideMenuSelection(MainActivity.tv_sidemenu_home);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are wired once per view here, while initData runs in onResume, so the list is
        // reloaded each time the fragment resumes.
        initActions();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initActions() {
        try {
            // Report type PDF shows the pdf label and runs GetItemsData(PDF). Any other value shows
            // csv and runs GetItemsData(CSV). The label and the operation read the same preference.
            if (PreferenceUtils.getInstance().getReportFileType() == Constant.PDF) {
                binding.btnCsv.setText(getString(R.string.pdf));
            } else {
                binding.btnCsv.setText(getString(R.string.csv));
            }
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
            binding.edtSearch.addTextChangedListener(this);
            binding.edtStartDate.setOnClickListener(this);
            binding.edtEndDate.setOnClickListener(this);
            binding.btnSearch.setOnClickListener(this);
            binding.btnCsv.setOnClickListener(this);
            binding.btnSendToScale.setOnClickListener(this);
            binding.cbBill.setOnCheckedChangeListener(this);

            initSwipe();
            setDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopup(view);
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            // If either field is empty both are reset to today, e.g. a filled start date with an
            // empty end date gives today for both; two filled fields keep the chosen range.
            if (TextUtils.isEmpty(binding.edtStartDate.getText().toString()) || TextUtils.isEmpty(binding.edtEndDate.getText().toString())) {
                binding.edtStartDate.setText(Utils.getFormattedDate(Calendar.getInstance().getTime(), Constant.DATE_FORMAT));
                binding.edtEndDate.setText(Utils.getFormattedDate(Calendar.getInstance().getTime(), Constant.DATE_FORMAT));
            }
            // The adapter is built once over itemList with this fragment as its click listener,
            // and is pointed at the current itemList on later resumes.
            if (itemsAdapter == null) {
                itemsAdapter = new ItemsAdapter(itemList, true, this);
            } else itemsAdapter.setList(itemList);
            binding.recyclerView.setAdapter(itemsAdapter);
            if (itemList.size() > 0) {
                binding.tvNotFound.setVisibility(View.GONE);
            } else binding.tvNotFound.setVisibility(View.VISIBLE);
            // Triggers the search case of onClick, which reloads from storage in the background;
            // until that finishes the adapter shows the itemList it already held.
            binding.btnSearch.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden for every click handled here, whichever view was tapped.
        Utils.hideSoftKeyboard(view, getMainActivity());
        switch (view.getId()) {

            case R.id.edt_start_date:
                showDatePickerDialog(binding.edtStartDate);
                break;

            case R.id.edt_end_date:
                showDatePickerDialog(binding.edtEndDate);
                break;

            case R.id.btn_search:
                String startDate = "";
                String endDate = "";
                // Unchecking the select-all box fires onCheckedChanged only if it was checked,
                // which clears the adapter's selection before the reload.
                binding.cbBill.setChecked(false);
                if (!TextUtils.isEmpty(binding.edtStartDate.getText()) && !TextUtils.isEmpty(binding.edtEndDate.getText())) {
                    // Each date is joined with the start or end time string, parsed with
                    // DATE_TIME_FORMAT and rewritten in DB_DATE_TIME_FORMAT; if either field is
                    // empty both stay empty strings.
                    startDate = Utils.getDateInFormat(binding.edtStartDate.getText() + " " + getString(R.string.start_time), Constant.DATE_TIME_FORMAT, Constant.DB_DATE_TIME_FORMAT);
                    endDate = Utils.getDateInFormat(binding.edtEndDate.getText() + " " + getString(R.string.end_time), Constant.DATE_TIME_FORMAT, Constant.DB_DATE_TIME_FORMAT);
                }
                new GetItemsData(3).execute(startDate, endDate);
                break;

            case R.id.btn_csv:
                String startDate1 = "";
                String endDate1 = "";
                if (!TextUtils.isEmpty(binding.edtStartDate.getText()) && !TextUtils.isEmpty(binding.edtEndDate.getText())) {
                    startDate1 = Utils.getDateInFormat(binding.edtStartDate.getText() + " " + getString(R.string.start_time), Constant.DATE_TIME_FORMAT, Constant.DB_DATE_TIME_FORMAT);
                    endDate1 = Utils.getDateInFormat(binding.edtEndDate.getText() + " " + getString(R.string.end_time), Constant.DATE_TIME_FORMAT, Constant.DB_DATE_TIME_FORMAT);
                }

                // The same preference decides the button label in initActions, so the operation
                // matches what the button shows.
                if (PreferenceUtils.getInstance().getReportFileType() == Constant.PDF) {
                    new GetItemsData(Constant.PDF).execute(startDate1, endDate1);
                } else {
                    new GetItemsData(Constant.CSV).execute(startDate1, endDate1);
                }
                break;

            case R.id.btn_send_to_scale:

                // The Handler is made on the main thread during the click, so every runnable
                // posted below runs on the main thread in order of its due time.
                final Handler handler = new Handler();
                MainActivity mainActivity = getMainActivity();
                mainActivity.sendMessage("@", 0);
                // With a delay of 100 ms and three items: '@' is sent at 0, this runnable runs at
                // 400, items go at 400, 500 and 600, and '#' at 700.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // itemList is read when this delayed runnable runs, not at click time, so
                        // it sends whatever list is shown at that moment, search filter included.
                        for (int i = 0; i < itemList.size(); i++) {
                            ItemData itemData = itemList.get(i);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // One record per item, fields in a fixed order with the widths
                                    // noted beside them, the unit sent as a single char, and CRLF
                                    // ending the record.
                                    String data = Utils.reversePaddedString(4, '0', "" + itemData.getPluNo()) + //4
                                            Utils.reversePaddedString(30, ' ', StringAlignUtils.Alignment.LEFT, itemData.getName()) + //30
                                            (char) itemData.getUnit() + //1
                                            Utils.reversePaddedString(7, '0', "" + Utils.formatDecimal(4, 2, itemData.getRate())) + //7
                                            Utils.reversePaddedString(7, '0', "" + Utils.formatDecimal(4, 2, itemData.getStock())) + //7
                                            itemData.getGstEnabled() +
                                            Utils.reversePaddedString(7, '0', "" + Utils.formatDecimal(4, 2, itemData.getGstPerc())) +//7
                                            itemData.getGstInc() +
                                            Utils.reversePaddedString(7, '0', "" + Utils.formatDecimal(4, 2, itemData.getDiscPerc())) +//7
                                            Utils.reversePaddedString(13, '0', itemData.getBarcode()) +//13
                                            Utils.reversePaddedString(4, '0', "" + itemData.getExpiryDays()) +//4
                                            "\r\n";
                                    mainActivity.sendMessage(data, 0);
                                }
                            }, PreferenceUtils.getInstance().getDelay() * i);
                        }

                        // '#' is due one step after the last item, which is due at delay times
                        // (size - 1); for an empty list it follows '@' by four delays.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.sendMessage("#", 0);
                            }
                        }, PreferenceUtils.getInstance().getDelay() * itemList.size());
                    }
                }, PreferenceUtils.getInstance().getDelay() * 4);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Selects or clears every row through the adapter; the null check covers a change made
        // before initData has created the adapter.
        if (itemsAdapter != null)
            itemsAdapter.setAllItemsSelected(isChecked);
    }

    @Override
    public void onItemClickListener(View v, int position, Object object, int action) {
        try {
            // Action 0 opens the edit screen with the item as JSON under EXTRA_ITEM_DATA. DELETE
            // asks to delete. Other actions are ignored.
            if (action == 0) {
                Bundle bundle = new Bundle();
                bundle.putString(
                        Constant.EXTRA_ITEM_DATA,
                        Utils.getJsonFromObject(
                                itemsAdapter.getItem(position)
                        )
                );
                MainActivity.gotoAddProductFragment(getMainActivity(), bundle);
            } else if (action == Constant.DELETE) {
                deleteItem(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSwipe() {
        try {
            final Paint paint = new Paint();
            // Drag flags 0 and swipe flag LEFT: rows cannot be dragged and can only be swiped to
            // the left.
            ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                    int position = viewHolder.getAdapterPosition();
                    if (direction == ItemTouchHelper.LEFT) {
                        // The row has already slid away at this point; deleteItem's dialog
                        // decides, and both "no" and a failed delete call notifyItemChanged to
                        // bring the row back.
                        deleteItem(position);
                    }
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                    Bitmap icon;
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        View itemView = viewHolder.itemView;
                        // The icon is a square a third of the row height, e.g. a 90 px row gives a
                        // 30 px icon placed 30 px from the right edge and 30 px from the top and
                        // bottom.
                        float height = itemView.getBottom() - itemView.getTop();
                        float width = height / 3;

                        if (dX > 0) {
                            //Right
                        } else {
                            //Left
                            paint.setColor(ContextCompat.getColor(getActivity(), R.color.Red));
                            // dX is negative on a left swipe, so the red rectangle spans the strip
                            // the row has uncovered, from right + dX to the right edge.
                            RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                            c.drawRect(background, paint);
                            icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
                            RectF icon_dest = new RectF(itemView.getRight() - 2 * width, itemView.getTop() + width, itemView.getRight() - width, itemView.getBottom() - width);
                            c.drawBitmap(icon, null, icon_dest, paint);
                        }
                    }
                    // Called after the background is drawn so the translated row is painted over
                    // the red area.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            };
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(binding.recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDatePickerDialog(final EditText edit_text) {

        // The picker opens at today whatever date the field already holds.
        final Calendar calender = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getMainActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker and Calendar both count months from 0, so month is passed through
                // without adjustment.
                calender.set(Calendar.YEAR, year);
                calender.set(Calendar.MONTH, month);
                calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                edit_text.setError(null);
                edit_text.setText(Utils.getFormattedDate(calender.getTime(), Constant.DATE_FORMAT));
            }
        }, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH));
        // The upper limit is the current time, so dates after today cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

    public void showPopup(View v) {
        try {
            PopupMenu popup = new PopupMenu(getActivity(), v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.option_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(this);
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.delete_all:
                    // Checks the full list rather than the filtered one, so delete all is offered
                    // even when the search hides every row.
                    if (tempItemList.size() > 0) deleteAll();
                    return true;
                case R.id.delete_selected:
                    // Runs only if at least one row is selected in the adapter; otherwise the
                    // click is consumed with no action.
                    if (itemsAdapter.getSelectedItemIds().size() > 0) deleteSelected();
                    return true;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for unknown menu ids or after a caught exception, leaving the click unhandled.
        return false;
    }

    private void deleteAll() {
        // Confirmation dialog: "yes" starts the background delete of every item, and "no" does
        // nothing.
        Utils.DefaultDialogPassword(getActivity(), getString(R.string.delete_all_task), getString(R.string.delete_all_task_confirmation), getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new DeleteItemsData(true).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void deleteSelected() {
        // Same confirmation flow as deleteAll, but "yes" deletes only the adapter's selected ids.
        Utils.DefaultDialogPassword(getActivity(), getString(R.string.delete_selected_task), getString(R.string.delete_selected_task_confirmation), getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new DeleteItemsData(false).execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void deleteItem(final int position) {
        Utils.DefaultDialogPassword(getActivity(), getString(R.string.delete_task), getString(R.string.delete_task_confirmation), getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Deletes by the id of the row at this position; the lists are changed only
                    // when the manager reports success.
                    if (MainActivity.getItemsManager(getActivity()).deleteItem(itemsAdapter.getItem(position).getId()))
                        showSnackbarSuccess(getString(R.string.delete_success));
                    else {
                        // Nothing was deleted, so the row is redrawn in place and the lists stay.
                        itemsAdapter.notifyItemChanged(position);
                        return;
                    }

                    // Only the first item with a matching id is removed, and the break leaves the
                    // for-each right after the removal, before the changed list is iterated again.
                    for (ItemData itemData : tempItemList) {
                        if (itemData.getId() == itemsAdapter.getItem(position).getId()) {
                            tempItemList.remove(itemData);
                            break;
                        }
                    }

                    // The row is removed from the adapter first, then the adapter is pointed back
                    // at itemList.
                    itemsAdapter.removeItem(position);
                    itemsAdapter.setList(itemList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining redraws the row so a swiped-away row returns to its place.
                itemsAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            // itemList is rebuilt in place from tempItemList, so the adapter's list reference does
            // not change.
            itemList.clear();
            if (TextUtils.isEmpty(editable.toString())) {
                itemList.addAll(tempItemList);
            } else {
                String search = editable.toString().toLowerCase();
                for (ItemData itemData : tempItemList) {
                    // PLU numbers match as decimal substrings and names match case-insensitively,
                    // e.g. "12" matches PLU 112 and the name "Box12".
                    if (("" + itemData.getPluNo()).contains(search) ||
                            itemData.getName().toLowerCase().contains(search))
                        itemList.add(itemData);
                }
            }
            itemsAdapter.setList(itemList);
            if (itemList.size() > 0) {
                binding.tvNotFound.setVisibility(View.GONE);
            } else binding.tvNotFound.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class DeleteItemsData extends AsyncTask<String, String, Boolean> {

        private ProgressDialog progressDialog;
        /**
         * true deletes every stored item; false deletes only the ids selected in the adapter.
         */
        boolean deleteAll;

        public DeleteItemsData(boolean deleteAll) {
            this.deleteAll = deleteAll;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            try {
                if (deleteAll) {
                    // A delete all that succeeds empties both lists, so the filtered and
                    // unfiltered views both end up empty.
                    result = MainActivity.getItemsManager(getMainActivity()).deleteAll();
                    if (result) {
                        tempItemList.clear();
                        itemList.clear();
                    }
                } else {
                    // If the manager reports failure, false is returned before either list is
                    // touched.
                    result = MainActivity.getItemsManager(getMainActivity()).deleteItems(itemsAdapter.getSelectedItemIds());
                    if (!result) return false;
                    // Iterator.remove drops matches while the list is being walked, which removing
                    // through the list itself inside this loop would not allow.
                    Iterator<ItemData> itr1 = tempItemList.iterator();
                    while (itr1.hasNext()) {
                        ItemData itemData = itr1.next();
                        if (itemsAdapter.getSelectedItemIds().contains(itemData.getId()))
                            itr1.remove();
                    }
                    Iterator<ItemData> itr2 = itemList.iterator();
                    while (itr2.hasNext()) {
                        ItemData itemData = itr2.next();
                        if (itemsAdapter.getSelectedItemIds().contains(itemData.getId()))
                            itr2.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An exception thrown after a successful manager call still returns true, since result
            // was already set.
            return result;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success the adapter is pointed at the trimmed itemList; on failure the lists and
            // the adapter stay as they were.
            if (success) {
                showSnackbarSuccess(getString(R.string.delete_success));
                itemsAdapter.setList(itemList);
            } else {
                showSnackbarFailed(getString(R.string.something_went_wrong));
            }
        }
    }

    /**
     * This loads every item from storage into tempItemList, copies those that match the search
     * text into itemList, and rebinds the adapter and empty-state view.
     */
    private class GetItemsData extends AsyncTask<String, String, Boolean> {

        private ProgressDialog progressDialog;
        /**
         * Set by the caller: 3 from the search button, or PDF or CSV from the export button.
         */
        private int operation;

        GetItemsData(int operation) {
            this.operation = operation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Both fields get new lists; itemList is a separate copy, so filtering it later
                // leaves tempItemList whole.
                tempItemList = MainActivity.getItemsManager(getActivity()).getItems();
                itemList = new ArrayList<>(tempItemList);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {
                // The itemList field now refers to a new list, so an existing adapter has to be
                // given it through setList.
                if (itemsAdapter == null) itemsAdapter = new ItemsAdapter(itemList, true, HomeFragment.this);
                else itemsAdapter.setList(itemList);
                binding.recyclerView.setAdapter(itemsAdapter);
                // The search text still in the field filters the reloaded list.
                afterTextChanged(binding.edtSearch.getText());
                if (itemList.size() > 0) {
                    binding.tvNotFound.setVisibility(View.GONE);
                } else binding.tvNotFound.setVisibility(View.VISIBLE);
                // The list and the empty-state view are still refreshed when loading failed, using
                // whatever the lists held before.
                if (!success) showSnackbarFailed(getString(R.string.something_went_wrong));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissed last, so the dialog closes even when the rebinding above threw and was
            // caught.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}

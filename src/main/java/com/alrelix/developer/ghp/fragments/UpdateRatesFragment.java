/*
 * Shows stored items in a list where the user can type new rates, filter by name and save the
 * changed rates back to the database. Once the view exists, an AsyncTask loads items into
 * tempProductDatas. productDatas holds the subset currently shown, and each edit of the search box
 * rebuilds it from the full list. Saving reads the typed prices from the adapter keyed by item id,
 * writes each usable one onto the matching item and updates that item through the items manager.
 */
package com.alrelix.developer.ghp.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.developer.ghp.MainActivity;
import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.adapter.ProductsPricesAdapter;
import com.alrelix.developer.ghp.databinding.FragmentProductPricesBinding;
import com.alrelix.developer.ghp.dbManager.ItemsManager;
import com.alrelix.developer.ghp.listeners.OnItemClickListener;
import com.alrelix.developer.ghp.pojo.ItemData;
import com.alrelix.developer.ghp.utils.Constant;
import com.alrelix.developer.ghp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateRatesFragment extends BaseFragment implements TextWatcher, OnItemClickListener
{
    private FragmentProductPricesBinding binding;
    /**
     * The rows currently shown; this same list object is handed to the adapter and refilled in
     * place by the search filter.
     */
    private ArrayList<ItemData> productDatas = new ArrayList<>();
    /**
     * Full list from the last database load; both filtering and saving search this list, not the
     * filtered one.
     */
    private ArrayList<ItemData> tempProductDatas = new ArrayList<>();
    private ProductsPricesAdapter productsPricesAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        try {
            // Records in a shared static field which screen is active, so other code can read it.
            Constant.WHICH_SCREEN = this.getClass().getName();

            // Inflated without attaching, because a fragment returns its root and the fragment
            // manager attaches it.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_prices, container, false);
            setTitleOnHeader(getString(R.string.update_rates));
            showMenuOnHeader();
            setSideMenuSelection(MainActivity.tv_sidemenu_update_rates);
            initActions();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts here, so the binding already exists when onPostExecute fills the list.
        new getDataFromDatabase().execute();
    }

    private void initActions()
    {
        try {
            // The fragment itself is the watcher, and only afterTextChanged does any work.
            binding.edtSearch.addTextChangedListener(this);
            binding.edtSearch.setHint(getString(R.string.search_by_product));

            binding.btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Utils.hideSoftKeyboard(v, getActivity());

                        // Until a load has filled the full list, a click does nothing: no dialog
                        // and no save.
                        if (tempProductDatas.size() > 0) {
                            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                            progressDialog.setMessage(getString(R.string.please_wait));
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // The save loop is posted to MainActivity's handler; the dialog is
                            // shown before posting and dismissed at the end of the runnable.
                            MainActivity.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Typed prices keyed by item id, as gathered by the
                                        // adapter.
                                        HashMap<Integer, String> pricesHash = productsPricesAdapter.getPricesHash();
                                        boolean isPriceUpdated = false;

                                        for (int itemId : pricesHash.keySet())
                                        {
                                            String price = pricesHash.get(itemId);

                                            // Blank text, a lone dot and any value that parses to
                                            // zero are skipped, so "0" or "0.00" never overwrite a
                                            // rate, while "12.5" becomes rate 12.5. A value that
                                            // parseDouble rejects throws into the catch below and
                                            // ends the pass.
                                            if (!price.equals("") && !price.equals(".") && Double.parseDouble(price) != 0.0)
                                            {
                                                // Matches against the full list, so a rate typed for
                                                // a row now hidden by the search is still saved, and
                                                // every item with that id is updated.
                                                for (ItemData data : tempProductDatas)
                                                {
                                                    if (data.getItemId() == itemId)
                                                    {
                                                        data.setRate(Double.parseDouble(price));
                                                        MainActivity.getItemsManager(getActivity()).updateItem(data);
                                                        isPriceUpdated = true;
                                                    }
                                                }
                                            }
                                        }
                                        // One written rate counts as success; if every entry was
                                        // skipped, the user is asked to enter a rate instead.
                                        if (isPriceUpdated)
                                        {
                                            Utils.ShowToastForShortTime(getActivity(), getString(R.string.rate_updated_success));
                                            // Rebinds the visible rows so they show the new rates.
                                            productsPricesAdapter.setList(productDatas);
                                        }
                                        else {
                                            Utils.DefaultAlertDialog(getActivity(), getString(R.string.alert), getString(R.string.plz_enter_rate));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Placed after the try so the dialog closes even when saving
                                    // throws.
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after each load: it builds the adapter on the first load and reuses it later, then
     * shows the empty-state text when there are no rows.
     */
    private void initData()
    {
        try {
            if (productsPricesAdapter == null)
                productsPricesAdapter = new ProductsPricesAdapter(getActivity(), productDatas, this);
            else
                productsPricesAdapter.setList(productDatas);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            binding.recyclerView.setLayoutManager(mLayoutManager);
            binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
            binding.recyclerView.setAdapter(productsPricesAdapter);

            if (productDatas.size() > 0) {
                binding.tvRecordNotFound.setVisibility(View.GONE);
            }
            else {
                binding.tvRecordNotFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Rebuilds the shown rows from the full list. Empty text restores all rows; otherwise it keeps
     * names that contain the text, ignoring case, so "sug" keeps "Brown Sugar". Before the first
     * load the adapter is still null, and the call throws into its catch.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        try {
            productDatas.clear();

            if (TextUtils.isEmpty(s.toString())) {
                productDatas.addAll(tempProductDatas);
            } else {
                for (ItemData data : tempProductDatas) {
                    if (data.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                        productDatas.add(data);
                    }
                }
            }
            productsPricesAdapter.setList(productDatas);

            if (productDatas.size() > 0) {
                binding.tvRecordNotFound.setVisibility(View.GONE);
            } else {
                binding.tvRecordNotFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by the adapter's listener type; row clicks are ignored here.
     */
    @Override
    public void onItemClickListener(View view, int position, Object data, int actionType) {

    }

    /**
     * Loads items through the items manager in the background while a non-cancelable dialog covers
     * the screen.
     */
    private class getDataFromDatabase extends AsyncTask<Void, String, Boolean>
    {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // Replaces the full list with the freshly loaded one, then copies it into the
                // shown list.
                tempProductDatas = MainActivity.getItemsManager(getActivity()).getItems(ItemsManager.name);
                productDatas.clear();
                productDatas.addAll(tempProductDatas);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A false result makes onPostExecute show the failure snackbar, and the list is still
            // built from whatever was loaded.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Must run before afterTextChanged, which needs the adapter created here.
            initData();
            // The search text still in the field filters the loaded list.
            afterTextChanged(binding.edtSearch.getText());
            if (!result) showSnackbarFailed(getString(R.string.something_went_wrong));
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}

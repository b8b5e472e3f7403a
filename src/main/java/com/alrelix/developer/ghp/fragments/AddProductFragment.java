/*
 * Shows a form that either creates a new product or edits an existing one, depending on whether
 * the fragment was given arguments. onCreate decodes the item from the arguments and turns on edit
 * mode, onCreateView sets up the header for that mode, and onViewCreated wires the two buttons and
 * fills the unit spinner and, when editing, every field. Save runs validateData, which parses the
 * text fields into numeric fields that saveData reads later; after a confirm dialog, saveData
 * writes the item through the items manager obtained from MainActivity. Clear asks for
 * confirmation, then resets both the views and those numeric fields.
 */
package com.alrelix.developer.ghp.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alrelix.developer.ghp.MainActivity;
import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.adapter.SpinnerAdapter;
import com.alrelix.developer.ghp.databinding.FragmentAddProductBinding;
import com.alrelix.developer.ghp.pojo.ItemData;
import com.alrelix.developer.ghp.utils.Constant;
import com.alrelix.developer.ghp.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class AddProductFragment extends BaseFragment implements View.OnClickListener {
    private FragmentAddProductBinding binding;
    /**
     * These parsed form values are filled by validateData and read later by saveData's confirm
     * handler; 0 stands for an empty field.
     */
    private int pluNo = 0;
    private double rate = 0;
    private double stock = 0;
    private double gstPerc = 0;
    private double discPerc = 0;
    private int expiryDays = 0;
    /**
     * This holds the item being edited. In add mode it stays null until the first confirmed save
     * creates it, and later adds refill that same object.
     */
    private ItemData itemData;
    private SpinnerAdapter unitAdapter;
    /**
     * Any non-null arguments bundle sets this flag, and saveData chooses between update and insert
     * by it alone.
     */
    private boolean isEditing = false;


    // region oncreateview and initialization


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item arrives as JSON under EXTRA_ITEM_DATA and is converted back into an ItemData.
        if (getArguments() != null) {
            itemData = (ItemData) Utils.getObjectFromJson(getArguments().getString(Constant.EXTRA_ITEM_DATA), ItemData.class);
            isEditing = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores this fragment's class name in a shared static field as the current screen.
        Constant.WHICH_SCREEN = this.getClass().getName();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_product, container, false);
        // Edit mode shows a back button. Add mode shows the menu button and highlights the
        // add-product entry in the side menu.
        if (isEditing) {
            setTitleOnHeader(getString(R.string.edit_product));
            showBackOnHeader();
        } else {
            setTitleOnHeader(getString(R.string.add_product));
            showMenuOnHeader();
            setSideMenuSelection(MainActivity.tv_sidemenu_add_product);
        }
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialization();
    }

    private void initialization() {
        initActions();
        initData();
    }

    private void initActions() {
        binding.btnSave.setOnClickListener(this);
        binding.btnClear.setOnClickListener(this);
    }

    private void initData() {
        try {
            // The spinner position is the stored unit value: saveData saves
            // getSelectedItemPosition and edit mode restores it with setSelection, so the order of
            // the scale_units array decides what each stored unit means.
            unitAdapter = new SpinnerAdapter(getActivity(), R.id.tv_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.scale_units))));
            binding.spUnit.setAdapter(unitAdapter);
            // Posted to run after layout, so the spinner's measured width is known when the
            // drop-down is sized to match it.
            binding.spUnit.post(new Runnable() {
                public void run() {
                    binding.spUnit.setDropDownWidth(binding.spUnit.getMeasuredWidth());
                }
            });

            // Decimal values are shown through Utils.formatDecimal, while the integer PLU and
            // expiry values become text by string concatenation.
            if (isEditing && itemData != null) {
                binding.edtPluNo.setText("" + itemData.getPluNo());
                binding.edtName.setText(itemData.getName());
                binding.edtRate.setText(Utils.formatDecimal(itemData.getRate()));
                binding.edtStock.setText(Utils.formatDecimal(itemData.getStock()));
                binding.edtGstPerc.setText(Utils.formatDecimal(itemData.getGstPerc()));
                binding.edtDiscPerc.setText(Utils.formatDecimal(itemData.getDiscPerc()));
                binding.edtBarcode.setText(itemData.getBarcode());
                binding.edtExpiryDays.setText("" + itemData.getExpiryDays());
                binding.spUnit.setSelection(itemData.getUnit());
                // The flags are stored as ints, and only the value 1 checks the box.
                binding.cbGstEnabled.setChecked(itemData.getGstEnabled() == 1);
                binding.cbGstInc.setChecked(itemData.getGstInc() == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // endregion oncreateview and initialization

    // region click listeners

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before either button's action runs.
        Utils.hideSoftKeyboard(view, getMainActivity());
        switch (view.getId()) {
            case R.id.btn_clear:
                // Fields are cleared only after the user confirms; the No handler does nothing.
                Utils.DefaultConfirmDialog(getMainActivity(), getString(R.string.clear_data),
                        getString(R.string.clear_data_confirmation),
                        getString(R.string.yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                clearOutAndRefresh();
                            }
                        }, getString(R.string.no), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                break;
            case R.id.btn_save:
                // saveData uses the numeric fields that this validation pass has just parsed.
                if (validateData()) {
                    saveData();
                }
                break;
        }
    }

    private boolean validateData() {
        boolean valid = true;
        // An empty field counts as 0, which the checks below reject for PLU, rate and expiry. A
        // lone "." is also turned into 0, so Double.parseDouble never sees it.
        pluNo = TextUtils.isEmpty(binding.edtPluNo.getText().toString().trim()) ? 0 : Integer.parseInt(binding.edtPluNo.getText().toString().trim());
        rate = TextUtils.isEmpty(binding.edtRate.getText().toString().trim()) || binding.edtRate.getText().toString().trim().equals(".") ? 0 : Double.parseDouble(binding.edtRate.getText().toString().trim());
        stock = TextUtils.isEmpty(binding.edtStock.getText().toString().trim()) || binding.edtStock.getText().toString().trim().equals(".") ? 0 : Double.parseDouble(binding.edtStock.getText().toString().trim());
        gstPerc = TextUtils.isEmpty(binding.edtGstPerc.getText().toString().trim()) || binding.edtGstPerc.getText().toString().trim().equals(".") ? 0 : Double.parseDouble(binding.edtGstPerc.getText().toString().trim());
        discPerc = TextUtils.isEmpty(binding.edtDiscPerc.getText().toString().trim()) || binding.edtDiscPerc.getText().toString().trim().equals(".") ? 0 : Double.parseDouble(binding.edtDiscPerc.getText().toString().trim());
        expiryDays = TextUtils.isEmpty(binding.edtExpiryDays.getText().toString().trim()) || binding.edtExpiryDays.getText().toString().trim().equals(".") ? 0 : Integer.parseInt(binding.edtExpiryDays.getText().toString().trim());

        // The PLU must be between 1 and 2000 inclusive. For example, 0 and 2001 fail and 2000
        // passes.
        if (pluNo <= 0 || pluNo > 2000) {
            valid = false;
            binding.edtPluNo.setError(getString(R.string.plz_enter_valid_plu_no));
        } else if (!(isEditing && itemData != null && pluNo == itemData.getPluNo())) {
            if (MainActivity.getItemsManager(getMainActivity()).isPLUNoExists(pluNo)) {
                valid = false;
                binding.edtPluNo.setError(getString(R.string.plu_no_already_exists));
            } else {
                binding.edtPluNo.setError(null);
            }
        } else {
            binding.edtPluNo.setError(null);
        }

        // Stock, GST and discount are parsed but not range-checked, so 0 is accepted for them.
        if (rate <= 0) {
            valid = false;
            binding.edtRate.setError(getString(R.string.plz_enter_rate));
        } else {
            binding.edtRate.setError(null);
        }

        if (expiryDays <= 0) {
            valid = false;
            binding.edtExpiryDays.setError(getString(R.string.plz_enter_expiry_days));
        } else {
            binding.edtExpiryDays.setError(null);
        }

        if (TextUtils.isEmpty(binding.edtBarcode.getText().toString().trim())) {
            valid = false;
            binding.edtBarcode.setError(getString(R.string.plz_enter_barcode));
        } else {
            binding.edtBarcode.setError(null);
        }
        // Every check runs even after an earlier one fails, so all invalid fields show their
        // errors together.
        return valid;
    }

    private void saveData() {
        // Nothing is written until Yes is pressed. The numeric values come from the last
        // validation, while the name, barcode, unit and checkboxes are read from the views at
        // confirm time.
        Utils.DefaultConfirmDialog(getMainActivity(), getString(R.string.save_data),
                getString(R.string.save_data_confirmation),
                getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            int result;
                            if (itemData == null) {
                                itemData = new ItemData();
                            }
                            itemData.setPluNo(pluNo);
                            itemData.setName(binding.edtName.getText().toString().trim());
                            itemData.setUnit(binding.spUnit.getSelectedItemPosition());
                            itemData.setRate(rate);
                            itemData.setStock(stock);
                            itemData.setGstEnabled(binding.cbGstEnabled.isChecked() ? 1 : 0);
                            itemData.setGstPerc(gstPerc);
                            itemData.setGstInc(binding.cbGstInc.isChecked() ? 1 : 0);
                            itemData.setDiscPerc(discPerc);
                            itemData.setBarcode(binding.edtBarcode.getText().toString().trim());
                            itemData.setExpiryDays(expiryDays);
                            // The timestamp is formatted with DB_DATE_TIME_FORMAT, the same format
                            // used for the created date below.
                            itemData.setUpdatedDate(Utils.getFormattedDate(Calendar.getInstance().getTime(), Constant.DB_DATE_TIME_FORMAT));
                            if (isEditing) {
                                result = (int) MainActivity.getItemsManager(getMainActivity()).updateItem(itemData);
                            } else {
                                // A new item's itemId is one more than getMaxId, so a maximum of
                                // 41 gives 42. The value returned by addItem is then stored as its
                                // id.
                                itemData.setItemId((int) (MainActivity.getItemsManager(getMainActivity()).getMaxId() + 1));
                                itemData.setCreatedDate(Utils.getFormattedDate(Calendar.getInstance().getTime(), Constant.DB_DATE_TIME_FORMAT));
                                result = (int) MainActivity.getItemsManager(getMainActivity()).addItem(itemData);
                                itemData.setId(result);
                            }

                            // A positive result counts as success. Only add mode clears the form
                            // for the next entry; edit mode keeps the saved values on screen.
                            if (result > 0) {
                                showSnackbarSuccess(getString(R.string.data_saved_successfully));
                                if (!isEditing) {
                                    clearOutAndRefresh();
                                }
                            } else {
                                showSnackbarFailed(getString(R.string.something_went_wrong));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }

    // endregion click listeners

    // region other methods

    private void clearOutAndRefresh() {
        // Resets the views and the parsed numeric fields to their empty defaults: blank text, the
        // first unit and unchecked GST boxes.
        binding.edtPluNo.setText("");
        binding.edtName.setText("");
        binding.edtRate.setText("");
        binding.edtStock.setText("");
        binding.edtGstPerc.setText("");
        binding.edtDiscPerc.setText("");
        binding.edtBarcode.setText("");
        binding.edtExpiryDays.setText("");
        binding.spUnit.setSelection(0);
        binding.cbGstInc.setChecked(false);
        binding.cbGstEnabled.setChecked(false);
        pluNo = 0;
        rate = 0;
        stock = 0;
        gstPerc = 0;
        discPerc = 0;
        expiryDays = 0;
    }

    public void updateWeight(String weight) {
    }
    // endregion other methods
}

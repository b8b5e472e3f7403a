/*
 * Runs the settings screen: it saves spinner choices and the print delay to PreferenceUtils, picks
 * a weighing-scale device, edits the print header and footer lines, and moves product rows and the
 * database file in and out through the storage access framework. onCreateView inflates the binding
 * and sets up the header. onViewCreated then starts BuildSpinnerAdapters, which builds the
 * adapters off the main thread and afterwards runs initControls, initData and initActions in that
 * order on the main handler. Taps launch pickers or dialogs with a request code, and
 * onActivityResult dispatches on that code to save the device, export or import CSV rows, or back
 * up or restore the database. The CSV export and import depend on the same 17-column order.
 */
package com.alrelix.developer.ghp.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alrelix.developer.ghp.DeviceListActivity;
import com.alrelix.developer.ghp.MainActivity;
import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.adapter.SpinnerAdapter;
import com.alrelix.developer.ghp.databinding.FragmentSettingsBinding;
import com.alrelix.developer.ghp.dbManager.ItemsManager;
import com.alrelix.developer.ghp.pojo.ItemData;
import com.alrelix.developer.ghp.utils.Constant;
import com.alrelix.developer.ghp.utils.Debugger;
import com.alrelix.developer.ghp.utils.PreferenceUtils;
import com.alrelix.developer.ghp.utils.Utils;
import com.opencsv.CSVWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * One object handles both plain taps, through onClick, and spinner changes, through
 * onItemSelected; initActions registers it for both.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private LinearLayout lnr_weighing_scale;
    private TextView tv_weighing_scale;
    private TextView tv_app_version;
    /**
     * These five adapters are null until BuildSpinnerAdapters fills them, and initData attaches
     * them to the spinners only after that.
     */
    private SpinnerAdapter connectionAdapter;
    private SpinnerAdapter unitAdapter;
    private SpinnerAdapter weightColorAdapter;
    private SpinnerAdapter reportFileTypeAdapter;
    private SpinnerAdapter appOrientationAdapter;
    /**
     * Request codes for the storage-access pickers. They must differ from each other and from
     * REQUEST_CONNECT_DEVICE_WEIGHING_SCALE, because onActivityResult switches on them.
     */
    private final int REQUEST_FILE_WRITE_CODE = 1001;
    private final int REQUEST_FILE_READ_CODE = 1002;
    private final int REQUEST_DATABASE_READ_CODE = 1003;
    private final int REQUEST_DATABASE_WRITE_CODE = 1004;
    private FragmentSettingsBinding binding;
    /**
     * Shared by the import and restore flows; each new pick replaces the reference before the
     * delayed runnable reads it to dismiss the dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Root view kept so the posted runnable in BuildSpinnerAdapters can pass it to initControls
     * later; onDestroyView resets it to null.
     */
    private View view = null;
    /**
     * Holds the document most recently returned by a picker, and is overwritten by each import,
     * restore or backup.
     */
    private Uri fileUri;
    private TextView tv_header_footer;
    private String filePath;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Writes this fragment's class name into the shared static field, so other code can
            // tell which screen is showing.
            Constant.WHICH_SCREEN = getClass().getName();
            // Inflated with no parent and attachToRoot false; the fragment framework attaches the
            // returned root itself.
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, null, false);
            view = binding.getRoot();
            setTitleOnHeader(getString(R.string.settings));
            showMenuOnHeader();
            showConnectionStatusOnHeader();
            showReconnectOnHeader();
            showMenuOnHeader();
            // Marks the settings entry in MainActivity's side menu as the current one.
            setSideMenuSelection(MainActivity.tv_sidemenu_settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // UI setup is deferred until the adapters exist, so no control is wired until the
        // background task finishes.
        new BuildSpinnerAdapters().execute();
    }

    // Builds the spinner adapters in the background, then initializes the UI
    private class BuildSpinnerAdapters extends AsyncTask<Void, String, Boolean> {

        /**
         * This dialog belongs to the task and hides the fragment field of the same name, so it
         * does not affect the import or restore dialog.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute, which runs on the main thread before doInBackground, so the
            // dialog is up while the adapters are built.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Each adapter wraps a new, resizable ArrayList copied from a string-array
                // resource, with R.id.tv_item as the item text view id.
                connectionAdapter = new SpinnerAdapter(getActivity(), R.id.tv_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.connection_type))));
                unitAdapter = new SpinnerAdapter(getActivity(), R.id.tv_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.scale_units))));
                weightColorAdapter = new SpinnerAdapter(getActivity(), R.id.tv_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.weight_color))));
                reportFileTypeAdapter = new SpinnerAdapter(getActivity(), R.id.tv_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.report_file_types))));
                appOrientationAdapter = new SpinnerAdapter(getActivity(), R.id.tv_item, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.app_orientation_type))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always false, and onPostExecute does not read it.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // initControls must run first because initData and initActions use the fields it looks
            // up. initData runs before initActions so the delay text set there is written before
            // the watcher is attached and is not saved back as an edit.
            MainActivity.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    initControls(view);
                    initData();
                    initActions();
                    // The dialog is closed only after listeners are attached, so the user cannot
                    // touch a control that is not yet wired.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    // In this method we are initializing UI controls
    private void initControls(View view) {
        try {
            // These two are found on the saved root view; the other controls are reached through
            // the binding.
            lnr_weighing_scale = view.findViewById(R.id.lnr_weighing_scale);
            tv_weighing_scale = view.findViewById(R.id.tv_weighing_scale);
            tv_app_version = view.findViewById(R.id.tv_app_version);
            tv_header_footer = view.findViewById(R.id.tv_header_footer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // In this method we are initializing actions or listeners
    private void initActions() {
        try {
            // Each tap target below goes to onClick, and each spinner goes to onItemSelected.
            lnr_weighing_scale.setOnClickListener(this);
            tv_header_footer.setOnClickListener(this);
            binding.tvRestore.setOnClickListener(this);
            binding.tvBackup.setOnClickListener(this);
            binding.tvSettingsChangePassword.setOnClickListener(this);
            binding.tvImportProducts.setOnClickListener(this);
            binding.tvExportProducts.setOnClickListener(this);
            binding.spConnect.setOnItemSelectedListener(this);
            binding.spUnit.setOnItemSelectedListener(this);
            binding.spWeightColor.setOnItemSelectedListener(this);
            binding.spReportFileType.setOnItemSelectedListener(this);
            binding.spOrientationType.setOnItemSelectedListener(this);
            // The watcher is given the field itself so afterTextChanged can branch on its id.
            binding.edtDelay.addTextChangedListener(new CustomTextWatcher(binding.edtDelay));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // In this method we are setting preset data
    @SuppressLint("SetTextI18n")
    private void initData() {
        try {

            tv_app_version.setText("1.0.0");
            binding.spConnect.setAdapter(connectionAdapter);
            // The stored connection type is used directly as the spinner position. onItemSelected
            // stores the position, so the two agree only while the order of
            // R.array.connection_type stays the same.
            binding.spConnect.setSelection(PreferenceUtils.getInstance().getConnectionType());
            // Posted so it runs after layout, when getMeasuredWidth returns the real width; the
            // drop-down list then matches the spinner's width. The same pattern repeats for each
            // spinner below.
            binding.spConnect.post(new Runnable() {
                @Override
                public void run() {
                    binding.spConnect.setDropDownWidth(binding.spConnect.getMeasuredWidth());
                }
            });
            binding.spUnit.setAdapter(unitAdapter);
            // Only the index restores the selection; the unit label stored beside it in
            // onItemSelected is not read here.
            binding.spUnit.setSelection(PreferenceUtils.getInstance().getScaleUnitId());
            binding.spUnit.post(new Runnable() {
                @Override
                public void run() {
                    binding.spUnit.setDropDownWidth(binding.spUnit.getMeasuredWidth());
                }
            });
            binding.spWeightColor.setAdapter(weightColorAdapter);
            binding.spWeightColor.setSelection(PreferenceUtils.getInstance().getWeightColor());
            binding.spWeightColor.post(new Runnable() {
                @Override
                public void run() {
                    binding.spWeightColor.setDropDownWidth(binding.spWeightColor.getMeasuredWidth());
                }
            });
            binding.spReportFileType.setAdapter(reportFileTypeAdapter);
            binding.spReportFileType.setSelection(PreferenceUtils.getInstance().getReportFileType());
            binding.spReportFileType.post(new Runnable() {
                @Override
                public void run() {
                    binding.spReportFileType.setDropDownWidth(binding.spReportFileType.getMeasuredWidth());
                }
            });
            binding.spOrientationType.setAdapter(appOrientationAdapter);
            // Stored sensor landscape selects position 0 and any other stored value selects
            // position 1. This must stay the inverse of the mapping in onItemSelected, which writes
            // sensor landscape for position 0 and sensor portrait otherwise.
            binding.spOrientationType.setSelection(PreferenceUtils.getInstance().getAppOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ? 0 : 1);
            binding.spOrientationType.post(new Runnable() {
                @Override
                public void run() {
                    binding.spOrientationType.setDropDownWidth(binding.spOrientationType.getMeasuredWidth());
                }
            });
            // Name and address go on two lines, the same format onActivityResult uses after a new
            // device is picked.
            tv_weighing_scale.setText(PreferenceUtils.getInstance().getWeighingScaleName() + "\n" +
                    PreferenceUtils.getInstance().getWeighingScaleAddress());
            // Concatenating with an empty string turns the stored int into text, so a delay of 200
            // shows as "200".
            binding.edtDelay.setText("" + PreferenceUtils.getInstance().getDelay());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // In this callback we are getting view item and based on their object type we are taking action
    @Override
    public void onClick(View view) {
        try {
            // The keyboard is hidden on every tap before the branch is chosen.
            Utils.hideSoftKeyboard(view, getActivity());
            switch (view.getId()) {
                case R.id.lnr_weighing_scale:
                    // When the permission is missing, only the request is made; the device list is
                    // not opened on this tap.
                    if (((MainActivity) getActivity()).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        Intent intent = new Intent(getActivity(), DeviceListActivity.class);
                        // This request code is handled in onActivityResult, where the picked name
                        // and address are saved.
                        startActivityForResult(intent, Constant.REQUEST_CONNECT_DEVICE_WEIGHING_SCALE);
                    } else {
                        ((MainActivity) getActivity()).askSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, Constant.REQUEST_LOCATION_PERMISSION);
                    }
                    break;
                case R.id.tv_header_footer:
                    DefaultDialogHeaderFooter();
                    break;
                case R.id.tv_backup:
                    // Backup asks the user where to create a timestamped .db document. Restore
                    // later accepts only a picked path that contains ".db".
                    createFile(getNewFileName("Database", ".db"), REQUEST_DATABASE_WRITE_CODE);
                    break;
                case R.id.tv_export_products:
                    // Export creates a timestamped .csv document; the rows are written once the
                    // location comes back in onActivityResult.
                    createFile(getNewFileName("Products", ".csv"), REQUEST_FILE_WRITE_CODE);
                    break;
                case R.id.tv_import_products:
                    try {
                        // The picker opens only after the user confirms; the "no" listener does
                        // nothing, so declining leaves everything unchanged.
                        Utils.DefaultConfirmDialog(getActivity(), getString(R.string.import_csv), getString(R.string.import_product_confirmation), getString(R.string.yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openFile(REQUEST_FILE_READ_CODE);
                            }
                        }, getString(R.string.no), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_restore:
                    try {
                        // Restore uses the same confirm-then-pick flow, with the database read
                        // code.
                        Utils.DefaultConfirmDialog(getActivity(), getString(R.string.restore), getString(R.string.restore_database_confirmation), getString(R.string.yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openFile(REQUEST_DATABASE_READ_CODE);
                            }
                        }, getString(R.string.no), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.tv_settings_change_password:
                    Utils.DefaultDialogChangePassword(getMainActivity(), getString(R.string.change_password), "", getString(R.string.submit), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The new password is taken from the tag of the view passed to the
                            // submit listener and stored as given.
                            String password = view.getTag().toString();
                            PreferenceUtils.getInstance().setUserPassword(password);
                            showSnackbarSuccess(getString(R.string.password_changed_success));
                        }
                    }, getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // In this callback we will get result once user will done some specific task like selecting file from directory or select device from list
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a picker the user cancelled, falls through with
        // no action.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constant.REQUEST_CONNECT_DEVICE_WEIGHING_SCALE:
                    try {
                        if (resultCode == Activity.RESULT_OK) {
                            // The keys are the extras DeviceListActivity defines for its result.
                            String deviceName = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_NAME);
                            String deviceAddress = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                            PreferenceUtils.getInstance().setWeighingScaleName(deviceName);
                            PreferenceUtils.getInstance().setWeighingScaleAddress(deviceAddress);
                            tv_weighing_scale.setText(deviceName + "\n" + deviceAddress);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_FILE_WRITE_CODE:
                    try {
                        if (data != null && data.getData() != null) {
                            // The export rows are built from the current items table and written
                            // into the document the user just created.
                            alterDocument(data.getData(), generateProductsDataToExport());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case REQUEST_FILE_READ_CODE:
                    try {
                        // The dialog is shown first and the work is posted 100 ms later, so the
                        // dialog gets a chance to draw before the import runs on the main thread.
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setTitle(getString(R.string.importing));
                        progressDialog.show();
                        MainActivity.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    fileUri = data.getData();
                                    Debugger.logE("File URI = " + fileUri);
                                    // The path is lowercased and searched for ".csv" anywhere, so
                                    // "Products.CSV" passes. A path without that text gets the
                                    // not-found message.
                                    if (fileUri.getPath().toLowerCase().contains(".csv")) {
                                        List<String[]> list = Utils.importCSV(getMainActivity(), fileUri);
                                        // An empty parse result shows no message; only the dialog
                                        // is closed.
                                        if (list.size() > 0) {
                                            String[] headers = list.get(0);
                                            // The header must match the export header in
                                            // generateProductsDataToExport, column by column, for the first 17 columns; any
                                            // extra columns are ignored. A file exported here can
                                            // therefore be imported unchanged, but if either list
                                            // is reordered the other must be reordered too.
                                            if (headers.length >= 17 &&
                                                    headers[0].equals("user_id") &&
                                                    headers[1].equals("company_id") &&
                                                    headers[2].equals("item_id") &&
                                                    headers[3].equals("plu_no") &&
                                                    headers[4].equals("name") &&
                                                    headers[5].equals("unit") &&
                                                    headers[6].equals("rate") &&
                                                    headers[7].equals("stock") &&
                                                    headers[8].equals("gst_enabled") &&
                                                    headers[9].equals("gst_perc") &&
                                                    headers[10].equals("gst_inc") &&
                                                    headers[11].equals("disc_perc") &&
                                                    headers[12].equals("barcode") &&
                                                    headers[13].equals("expiry_days") &&
                                                    headers[14].equals("is_deleted") &&
                                                    headers[15].equals("created_date") &&
                                                    headers[16].equals("updated_date")) {
                                                // Every row is parsed before the existing items
                                                // are dropped. A row that fails to parse, such as a
                                                // non-number or fewer than 17 values, throws
                                                // mid-loop and is caught below, which leaves the
                                                // table as it was and shows the failure.
                                                ArrayList<ItemData> items = new ArrayList<>();
                                                // Starts at 1 to skip the header row that was
                                                // checked above.
                                                for (int i = 1; i < list.size(); i++) {
                                                    String[] values = list.get(i);
                                                    ItemData itemData = new ItemData();
                                                    // Each column is parsed by its type; for example,
                                                    // "12.5" in the rate column becomes 12.5, while
                                                    // "12.5" in an int column such as unit throws
                                                    // NumberFormatException.
                                                    itemData.setUserId(Integer.parseInt(values[0]));
                                                    itemData.setCompanyId(Integer.parseInt(values[1]));
                                                    itemData.setItemId(Integer.parseInt(values[2]));
                                                    itemData.setPluNo(Integer.parseInt(values[3]));
                                                    itemData.setName(values[4]);
                                                    itemData.setUnit(Integer.parseInt(values[5]));
                                                    itemData.setRate(Double.parseDouble(values[6]));
                                                    itemData.setStock(Double.parseDouble(values[7]));
                                                    itemData.setGstEnabled(Integer.parseInt(values[8]));
                                                    itemData.setGstPerc(Double.parseDouble(values[9]));
                                                    itemData.setGstInc(Integer.parseInt(values[10]));
                                                    itemData.setDiscPerc(Double.parseDouble(values[11]));
                                                    itemData.setBarcode(values[12]);
                                                    itemData.setExpiryDays(Integer.parseInt(values[13]));
                                                    itemData.setIsDeleted(Integer.parseInt(values[14]));
                                                    itemData.setCreatedDate(values[15]);
                                                    itemData.setUpdatedDate(values[16]);
                                                    items.add(itemData);
                                                }
                                                // The whole table is replaced, not merged, so any
                                                // item missing from the file is gone after import.
                                                MainActivity.getItemsManager(getActivity()).dropTable();
                                                MainActivity.getItemsManager(getActivity()).addItems(items);
                                                Utils.ShowToastForShortTime(getActivity(), getString(R.string.import_success));
                                            } else {
                                                // A header that is shorter or differs in any of the
                                                // first 17 names is rejected without touching the
                                                // table.
                                                Utils.ShowToast(getActivity(), getString(R.string.import_try_again));
                                            }
                                        }
                                    } else {
                                        Utils.ShowToast(getActivity(), getString(R.string.file_not_exists_try_again));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Utils.ShowToast(getActivity(), getString(R.string.something_went_wrong));
                                }
                                // Reached after success, rejection or a caught failure, so the
                                // dialog always closes.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_DATABASE_READ_CODE:
                    try {
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setTitle(getString(R.string.restore));
                        progressDialog.show();
                        MainActivity.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fileUri = data.getData();
                                Debugger.logE("File URI = " + fileUri);
                                // Same loose extension test as the CSV import, here against ".db";
                                // Utils.importDB does the restore itself.
                                if (fileUri.getPath().toLowerCase().contains(".db")) {
                                    Utils.importDB(getMainActivity(), fileUri);
                                } else {
                                    Utils.ShowToast(getActivity(), getString(R.string.file_not_exists_try_again));
                                }
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_DATABASE_WRITE_CODE:
                    try {
                        if (data != null && data.getData() != null) {
                            fileUri = data.getData();
                            // The app's database file is copied into the document the user
                            // created.
                            Utils.exportDB(getMainActivity(), getMainActivity().getDatabasePath(Constant.DATABASE_NAME).getPath(), fileUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    // In this method we are showing dialog for header footer printing
    public void DefaultDialogHeaderFooter() {
        try {
            // Builds a dialog with nine text fields, each filled with its stored value so the user
            // edits rather than retypes.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.set_header_footer));
            builder.setMessage(null);
            View viewInflated = getActivity().getLayoutInflater().inflate(R.layout.dialog_header_footer, null);
            builder.setView(viewInflated);
            EditText edt_header = viewInflated.findViewById(R.id.edt_header);
            EditText edt_sub_header1 = viewInflated.findViewById(R.id.edt_sub_header1);
            EditText edt_sub_header2 = viewInflated.findViewById(R.id.edt_sub_header2);
            EditText edt_sub_header3 = viewInflated.findViewById(R.id.edt_sub_header3);
            EditText edt_sub_header4 = viewInflated.findViewById(R.id.edt_sub_header4);
            EditText edt_footer1 = viewInflated.findViewById(R.id.edt_footer1);
            EditText edt_footer2 = viewInflated.findViewById(R.id.edt_footer2);
            EditText edt_footer3 = viewInflated.findViewById(R.id.edt_footer3);
            EditText edt_footer4 = viewInflated.findViewById(R.id.edt_footer4);
            edt_header.setHint(getString(R.string.header));
            edt_header.setText(PreferenceUtils.getInstance().getPrintHeader());
            edt_sub_header1.setHint(getString(R.string.sub_header1));
            edt_sub_header1.setText(PreferenceUtils.getInstance().getPrintSubHeader1());
            edt_sub_header2.setHint(getString(R.string.sub_header2));
            edt_sub_header2.setText(PreferenceUtils.getInstance().getPrintSubHeader2());
            edt_sub_header3.setHint(getString(R.string.sub_header3));
            edt_sub_header3.setText(PreferenceUtils.getInstance().getPrintSubHeader3());
            edt_sub_header4.setHint(getString(R.string.sub_header4));
            edt_sub_header4.setText(PreferenceUtils.getInstance().getPrintSubHeader4());
            edt_footer1.setHint(getString(R.string.footer1));
            edt_footer1.setText(PreferenceUtils.getInstance().getPrintFooter1());
            edt_footer2.setHint(getString(R.string.footer2));
            edt_footer2.setText(PreferenceUtils.getInstance().getPrintFooter2());
            edt_footer3.setHint(getString(R.string.footer3));
            edt_footer3.setText(PreferenceUtils.getInstance().getPrintFooter3());
            edt_footer4.setHint(getString(R.string.footer4));
            edt_footer4.setText(PreferenceUtils.getInstance().getPrintFooter4());
            // The buttons get null listeners here and real ones in onShow, because getButton
            // returns the buttons only once the dialog is shown, and each of those listeners then
            // dismisses the dialog itself.
            builder.setPositiveButton(getString(R.string.save), null);
            builder.setNegativeButton(getString(R.string.cancel), null);
            AlertDialog alertDialog = builder.create();

            // This is to set action for positive and negative button
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // All nine values are saved together, empty text included, so clearing
                            // a field clears that printed line.
                            PreferenceUtils.getInstance().setPrintHeader(edt_header.getText().toString());
                            PreferenceUtils.getInstance().setPrintSubHeader1(edt_sub_header1.getText().toString());
                            PreferenceUtils.getInstance().setPrintSubHeader2(edt_sub_header2.getText().toString());
                            PreferenceUtils.getInstance().setPrintSubHeader3(edt_sub_header3.getText().toString());
                            PreferenceUtils.getInstance().setPrintSubHeader4(edt_sub_header4.getText().toString());
                            PreferenceUtils.getInstance().setPrintFooter1(edt_footer1.getText().toString());
                            PreferenceUtils.getInstance().setPrintFooter2(edt_footer2.getText().toString());
                            PreferenceUtils.getInstance().setPrintFooter3(edt_footer3.getText().toString());
                            PreferenceUtils.getInstance().setPrintFooter4(edt_footer4.getText().toString());
                            alertDialog.dismiss();
                        }
                    });
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // In this callback we will get triggers once the item selected from dropdown list
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The spinner is identified by comparing the parent to each bound spinner by
            // reference.
            if (parent == binding.spUnit) {
                PreferenceUtils.getInstance().setScaleUnitId(position);
                // Both the position and the visible label are stored, so code that needs the unit
                // text does not have to look it up in the array.
                PreferenceUtils.getInstance().setScaleUnit(binding.spUnit.getSelectedItem().toString());
            } else if (parent == binding.spConnect) {
                PreferenceUtils.getInstance().setConnectionType(position);
            } else if (parent == binding.spWeightColor) {
                PreferenceUtils.getInstance().setWeightColor(position);
            } else if (parent == binding.spReportFileType) {
                PreferenceUtils.getInstance().setReportFileType(position);
            } else if (parent == binding.spOrientationType) {
                // Position 0 maps to sensor landscape and any other position to sensor portrait;
                // see initData for the reverse mapping.
                PreferenceUtils.getInstance().setAppOrientation(position == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                // Reads back the value just saved and applies it to the activity right away.
                getMainActivity().setRequestedOrientation(PreferenceUtils.getInstance().getAppOrientation());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy; a later BuildSpinnerAdapters run
        // uses the view set by a new onCreateView.
        view = null;
    }

    // Saves the delay setting whenever the watched edit text changes
    private class CustomTextWatcher implements TextWatcher {

        /**
         * The watched field, kept so afterTextChanged can switch on its id.
         */
        private EditText editText;

        public CustomTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void afterTextChanged(Editable editable) {
            try {
                switch (editText.getId()) {
                    case R.id.edt_delay:
                        // Blank or whitespace-only input stores the default delay of 200.
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            PreferenceUtils.getInstance().setDelay(200);
                        } else {
                            // Trimmed text is parsed, so " 350 " stores 350. Text that is not an
                            // int, such as "abc" or a value beyond int range, throws, and the
                            // catch leaves the stored delay unchanged.
                            PreferenceUtils.getInstance().setDelay(Integer.parseInt(editText.getText().toString().trim()));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // In this method we are generating products data to export
    private List<String[]> generateProductsDataToExport() {
        List<String[]> productsData = new ArrayList<>();
        try {
            // Header row in the exact order the import in onActivityResult checks.
            productsData.add(new String[]{"user_id", "company_id", "item_id", "plu_no", "name", "unit", "rate", "stock", "gst_enabled", "gst_perc", "gst_inc", "disc_perc", "barcode", "expiry_days", "is_deleted", "created_date", "updated_date"});
            // Items are read in the order given by the item_id column.
            List<ItemData> products = MainActivity.getItemsManager(getActivity()).getItems(ItemsManager.item_id);
            for (ItemData itemData : products) {
                // Numbers become text by concatenation, so an int unit of 2 gives "2" and a double
                // rate of 10 gives "10.0"; both parse back on import. Strings such as name and
                // barcode are written as returned.
                productsData.add(new String[]{itemData.getUserId() + "", itemData.getCompanyId() + "", itemData.getItemId() + "", itemData.getPluNo() + "", itemData.getName(), itemData.getUnit() + "", itemData.getRate() + "", itemData.getStock() + "", itemData.getGstEnabled() + "", itemData.getGstPerc() + "", itemData.getGstInc() + "", itemData.getDiscPerc() + "", itemData.getBarcode(), itemData.getExpiryDays() + "", itemData.getIsDeleted() + "", itemData.getCreatedDate(), itemData.getUpdatedDate()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading the items fails, the list still holds the header and any rows added so far.
        return productsData;
    }

    @SuppressLint("SimpleDateFormat")
    protected String getNewFileName(String name, String extension) {
        // The pattern gives a sortable, year-first timestamp; with name "Products" and extension
        // ".csv" the result is "Products_", then the 15-character timestamp, then ".csv".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateTime = dateFormat.format(new Date());
        return name + "_" + currentDateTime + extension;
    }

    // In this method we are creating file in storage and accessing it by using storage access framework
    private void createFile(String fileName, int requestCode) {
        // ACTION_CREATE_DOCUMENT lets the user choose where the new document goes. Its URI comes
        // back to onActivityResult under the given request code.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any type is allowed; EXTRA_TITLE only suggests the file name, which the user may change.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, requestCode);
    }

    // In this method we are opening file from storage using storage access framework
    private void openFile(int requestCode) {
        // Any file type can be picked; the import and restore branches check the path text
        // afterwards.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, requestCode);
    }

    // In this method we are getting file using uri and writing contents in csv file
    private void alterDocument(Uri uri, List<String[]> userData) {
        try {
            // Opened in "w" mode on the URI the picker returned.
            ParcelFileDescriptor pfd = getActivity().getContentResolver().openFileDescriptor(uri, "w");
            CSVWriter csvWriter = new CSVWriter(new FileWriter(pfd.getFileDescriptor()));
            csvWriter.writeAll(userData);
            // The writer is closed before the descriptor, so its buffered text is flushed while
            // the descriptor is still open.
            csvWriter.close(); // Close the CSVWriter
            pfd.close();
            // Shown only after both closes succeed. An IOException shows the failure toast, while
            // other exceptions reach the catch in onActivityResult.
            Utils.ShowToast(getMainActivity(), getString(R.string.file_success));
        } catch (IOException e) {
            e.printStackTrace();
            Utils.ShowToastForShortTime(getMainActivity(), getString(R.string.something_went_wrong));
        }
    }

}

/*
 * Hosts every app screen in one fragment container, with a side drawer and a toolbar whose
 * controls the screens switch through the public header methods. It also runs the Bluetooth link.
 * onCreate looks up the default adapter, and onStart and onResume turn it on. onResume creates the
 * static BluetoothReceiverService, bound to mHandler, and starts it; one second later it
 * reconnects to a saved scale at position 0. mHandler receives the service's messages, refreshes
 * the connection icon and device names, and turns raw readings into a weight for the toolbar and
 * the registered WeightListener. Logout and a confirmed exit stop the service and disable the
 * adapter.
 */
package com.alrelix.developer.ghp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.alrelix.developer.ghp.fragments.AddProductFragment;
import com.alrelix.developer.ghp.fragments.ContactUsFragment;
import com.alrelix.developer.ghp.fragments.HomeFragment;
import com.alrelix.developer.ghp.fragments.SettingsFragment;
import com.alrelix.developer.ghp.fragments.UpdateRatesFragment;
import com.alrelix.developer.ghp.listeners.WeightListener;
import com.alrelix.developer.ghp.utils.Constant;
import com.alrelix.developer.ghp.utils.Debugger;
import com.alrelix.developer.ghp.utils.FragmentUtils;
import com.alrelix.developer.ghp.utils.PreferenceUtils;
import com.alrelix.developer.ghp.utils.Utils;
import com.google.android.material.navigation.NavigationView;

/**
 * Implements View.OnClickListener so the side-menu entries and the reconnect icon share one
 * onClick dispatcher keyed by view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Static, so a MainActivity instance that resumes while another is alive finds the running
     * service and onResume skips creating another; turnOffBluetoothConnection and onDestroy set it
     * back to null, so the next instance builds one that reports to its own handler.
     */
    public static BluetoothReceiverService mReceiverService = null;

    /**
     * Receives each cleaned weight from mHandler. It stays null until setWeightListener is called;
     * until then readings reach only the toolbar and a log line.
     */
    private WeightListener weightListener;

    /**
     * Last weight text after cleanup in the MESSAGE_READ branch. It is empty until the first
     * reading and is written only inside the runOnUiThread block.
     */
    private String weight = "";
    
    /**
     * Static, so these are reachable through the class without an instance; each run of
     * initSideMenuControls overwrites them with the views of the activity running it.
     */
    public static TextView tv_name;
    public static TextView tv_email;

    /**
     * Side-menu entries, also static; setSideMenuSelection marks one selected and clears the one
     * selected before.
     */
    public static TextView tv_sidemenu_home;
    public static TextView tv_sidemenu_add_product;
    public static TextView tv_sidemenu_update_rates;
    public static TextView tv_sidemenu_settings;
    public static TextView tv_sidemenu_contact_us;
    public static TextView tv_sidemenu_logout;
    private View toolbar;
    private TextView tv_header;
    private TextView tv_weight;
    private TextView tv_delete;
    private ImageView iv_menu;
    private ImageView iv_back;
    private ImageView iv_connected_status;
    private ImageView iv_reconnect;
    /**
     * Menu view passed to the last setSideMenuSelection call, so the next call can unselect it;
     * null before the first call.
     */
    private View lastSelection;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Shared static handler for the drawer-closing post and the delayed reconnect in onResume.
     * turnOffBluetoothConnection clears its queue and sets it to null.
     */
    private static Handler handler = new Handler();

    /**
     * Recreates the handler after turnOffBluetoothConnection has nulled it, so posts made later
     * (for example the drawer close after logout) still find one. The new Handler binds to the
     * calling thread's Looper.
     */
    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    // Name of the connected device
    private String mConnectedDeviceName = null;

    /**
     * Loads HomeFragment as the container's root, unless Constant.WHICH_SCREEN already holds its
     * class name; tapping Home while Home is shown does nothing. The activity must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    public static void gotoHomeFragment(final Activity activity, Bundle bundle) {
        if(!Constant.WHICH_SCREEN.equals(HomeFragment.class.getName())) {
            FragmentUtils.loadFragmentInRoot((FragmentActivity) activity, R.id.fl_fragment_container, HomeFragment.class, bundle, HomeFragment.class.getName());
        }
    }

    /**
     * Unlike Home, the other screens go through loadFragmentInBackstack, so back returns from
     * them. Each goto method skips the load when WHICH_SCREEN already equals its target's class
     * name, so repeated taps do not stack copies of the same screen.
     */
    public static void gotoAddProductFragment(final Activity activity, Bundle bundle) {
        if(!Constant.WHICH_SCREEN.equals(AddProductFragment.class.getName())) {
            FragmentUtils.loadFragmentInBackstack((FragmentActivity) activity, R.id.fl_fragment_container, AddProductFragment.class, bundle, AddProductFragment.class.getName());
        }
    }

    public static void gotoUpdateRatesFragment(final Activity activity, Bundle bundle) {
        if(!Constant.WHICH_SCREEN.equals(UpdateRatesFragment.class.getName())) {
            FragmentUtils.loadFragmentInBackstack((FragmentActivity) activity, R.id.fl_fragment_container, UpdateRatesFragment.class, bundle, UpdateRatesFragment.class.getName());
        }
    }

    public static void gotoSettingsFragment(final Activity activity, Bundle bundle) {
        if(!Constant.WHICH_SCREEN.equals(SettingsFragment.class.getName())) {
            FragmentUtils.loadFragmentInBackstack((FragmentActivity) activity, R.id.fl_fragment_container, SettingsFragment.class, bundle, SettingsFragment.class.getName());
        }
    }

    public static void gotoContactUsFragment(final Activity activity, Bundle bundle) {
        if(!Constant.WHICH_SCREEN.equals(ContactUsFragment.class.getName())) {
            FragmentUtils.loadFragmentInBackstack((FragmentActivity) activity, R.id.fl_fragment_container, ContactUsFragment.class, bundle, ContactUsFragment.class.getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the adapter lookup must come before onStart, which enables it, and
        // initializations needs the layout set first because every view is found by id inside it.
        super.onCreate(savedInstanceState);
        // Set up the window layout
        setContentView(R.layout.activity_main);

        // The result is ignored. With no adapter the user sees a toast and mBluetoothAdapter stays
        // null, which makes onStart and onResume skip every Bluetooth step.
        isBlueToothAvailable();

        initializations();
    }

    /**
     * Binds the toolbar, then the drawer, and only then loads the first screen, so those views
     * exist before any screen is shown.
     */
    private void initializations() {
        initHeader();
        initSideMenuControls();
        initData();
    }

    private void initHeader() {
        // Sets the default header: menu icon shown; back, connection status, reconnect, weight and
        // delete hidden; title empty. Screens change this through the show/hide methods below. A
        // failed lookup is only logged and leaves the later fields null.
        try {
            toolbar = findViewById(R.id.toolbar);
            iv_back = toolbar.findViewById(R.id.iv_back);
            iv_back.setVisibility(View.GONE);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            iv_menu = toolbar.findViewById(R.id.iv_menu);
            iv_menu.setVisibility(View.VISIBLE);
            iv_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the keyboard before toggling the drawer, so it does not stay over the
                    // menu.
                    Utils.hideSoftKeyboard(view, getContext());
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        drawer.openDrawer(GravityCompat.START);
                    }
                }
            });
            iv_connected_status = toolbar.findViewById(R.id.iv_connected_status);
            iv_connected_status.setVisibility(View.GONE);
            iv_reconnect = toolbar.findViewById(R.id.iv_reconnect);
            iv_reconnect.setVisibility(View.GONE);
            // Routed to this activity's onClick, whose iv_reconnect case reruns onResume.
            iv_reconnect.setOnClickListener(this);
            tv_header = toolbar.findViewById(R.id.tv_header);
            tv_header.setText("");
            tv_weight = toolbar.findViewById(R.id.tv_weight);
            tv_weight.setVisibility(View.GONE);
            tv_delete = toolbar.findViewById(R.id.tv_delete);
            tv_delete.setVisibility(View.GONE);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initSideMenuControls() {
        // Every menu entry routes to onClick. A failure is only logged, so a missing view leaves
        // the entries after it without listeners.
        try {
            drawer = findViewById(R.id.drawer_layout);
            navigationView = findViewById(R.id.nav_view);

            tv_name = navigationView.findViewById(R.id.tv_name);
            tv_email = navigationView.findViewById(R.id.tv_email);

            tv_sidemenu_home = navigationView.findViewById(R.id.tv_sidemenu_home);
            tv_sidemenu_home.setOnClickListener(this);
            tv_sidemenu_add_product = navigationView.findViewById(R.id.tv_sidemenu_add_product);
            tv_sidemenu_add_product.setOnClickListener(this);
            tv_sidemenu_update_rates = navigationView.findViewById(R.id.tv_sidemenu_update_rates);
            tv_sidemenu_update_rates.setOnClickListener(this);
            tv_sidemenu_settings = navigationView.findViewById(R.id.tv_sidemenu_settings);
            tv_sidemenu_settings.setOnClickListener(this);
            tv_sidemenu_contact_us = navigationView.findViewById(R.id.tv_sidemenu_contact_us);
            tv_sidemenu_contact_us.setOnClickListener(this);
            tv_sidemenu_logout = navigationView.findViewById(R.id.tv_sidemenu_logout);
            tv_sidemenu_logout.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initData() {
        try {
            // A null bundle: the first Home screen gets no arguments.
            gotoHomeFragment(getContext(), null);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the screen for the tapped id; the drawer is then closed in every case, logout and
        // reconnect included.
        try {
            switch (view.getId()) {
                case R.id.tv_sidemenu_home:
                    gotoHomeFragment(getContext(), null);
                    break;
                case R.id.tv_sidemenu_add_product:
                    gotoAddProductFragment(getContext(), null);
                    break;
                case R.id.tv_sidemenu_update_rates:
                    gotoUpdateRatesFragment(getContext(), null);
                    break;
                case R.id.tv_sidemenu_settings:
                    gotoSettingsFragment(getContext(), null);
                    break;
                case R.id.tv_sidemenu_contact_us:
                    gotoContactUsFragment(getContext(), null);
                    break;
                case R.id.tv_sidemenu_logout:
                    // Yes logs out; No does nothing and leaves the dialog's own dismissal to
                    // Utils.
                    Utils.DefaultConfirmDialog(getContext(), getString(R.string.logout), getString(R.string.logout_confirmation), getString(R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performLogout();
                        }
                    }, getString(R.string.no), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
                case R.id.iv_reconnect:
                    // Calls onResume directly, repeating service setup, the start from STATE_NONE
                    // and the delayed reconnect to the saved scale.
                    onResume();
                    break;
            }

            // The close is posted instead of run inline, so it happens on a later pass of the
            // message loop, after the screen change has been requested. getHandler is used because
            // the static handler may be null after logout.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    drawer.closeDrawer(GravityCompat.START);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void performLogout() {
        // stop bluetooth connection and turn off bluetooth
        turnOffBluetoothConnection();

        // navigate login screen
        PreferenceUtils.getInstance().setUserId(0);
        PreferenceUtils.getInstance().setLoginStatus(false);
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Selecting the same view twice keeps it selected, because the previous view is only cleared
     * when it differs from the new one.
     */
    public void setSideMenuSelection(View view) {
        try {
            view.setSelected(true);
            if (lastSelection != null && lastSelection != view) {
                lastSelection.setSelected(false);
            }
            lastSelection = view;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the title, this hides the connection status, reconnect and delete controls. A screen
     * that wants any of them must call the matching show method after this.
     */
    public void setTitleOnHeader(String s) {
        tv_header.setText(s);
        hideConnectStatusFromHeader();
        hideReconnectFromHeader();
        hideDeleteFromHeader();
    }

    /**
     * Menu mode unlocks the drawer; back mode below locks it closed, so it can't be swiped open
     * while the back arrow is shown.
     */
    public void showMenuOnHeader() {
        iv_menu.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.GONE);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
    
    public void showBackOnHeader() {
        iv_menu.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void showReconnectOnHeader() {
        iv_reconnect.setVisibility(View.VISIBLE);
    }

    public void hideReconnectFromHeader() {
        iv_reconnect.setVisibility(View.GONE);
    }

    public void showConnectStatusOnHeader() {
        iv_connected_status.setVisibility(View.VISIBLE);
    }

    public void hideConnectStatusFromHeader() {
        iv_connected_status.setVisibility(View.GONE);
    }

    /**
     * Only swaps the icon: green when connected, red otherwise. Visibility is set separately by
     * show/hideConnectStatusFromHeader.
     */
    public void setConnectStatusOnHeader(boolean isConnected) {
        if (isConnected) {
            iv_connected_status.setImageResource(R.drawable.ic_on_green);
        } else {
            iv_connected_status.setImageResource(R.drawable.ic_off_red);
        }
    }

    public void showDeleteOnHeader() {
        tv_delete.setVisibility(View.VISIBLE);
    }

    public void hideDeleteFromHeader() {
        tv_delete.setVisibility(View.GONE);
    }

    /**
     * Replaces any earlier listener; hiding the delete control does not remove it.
     */
    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        tv_delete.setOnClickListener(deleteClickListener);
    }

    public boolean checkPermission(String permission) {
        // checkCallingOrSelfPermission also counts this app's own grant, so it works from the
        // activity's own code paths.
        int check = checkCallingOrSelfPermission(permission);
        return (check == PackageManager.PERMISSION_GRANTED);
    }

    public void askSinglePermission(String permission, int requestCode) {
        // The answer arrives in onRequestPermissionsResult under the same requestCode.
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A location grant opens DeviceListActivity with request code 2; onActivityResult then
            // connects the chosen address at position 0. Denial offers the app's settings page on
            // API 23 and up, and otherwise reloads Home.
            case Constant.REQUEST_LOCATION_PERMISSION:
                try {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent serverIntent = new Intent(MainActivity.this, DeviceListActivity.class);
                        startActivityForResult(serverIntent, 2);
                    } else {
                        // Permission Denied
                        showMessageOKCancel(getString(R.string.need_allow_permission), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    //Open the specific App Info page:
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The "package" scheme plus this package name selects this
                                    // app's details page.
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    // Request code 1 does nothing in onActivityResult; coming back
                                    // from settings goes only through the normal onResume.
                                    startActivityForResult(intent, 1);
                                } else {
                                    initData();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // Request code 4 handles only denial, with the same dialog as location; a grant needs
            // no follow-up here.
            case 4:
                try {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // Permission Denied
                        showMessageOKCancel(getString(R.string.need_allow_permission), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    //Open the specific App Info page:
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 1);
                                } else {
                                    initData();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds and shows an OK/Cancel dialog; a failure to show it is only logged.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        try {
            new AlertDialog.Builder(MainActivity.this)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok), okListener)
                    .setNegativeButton(getString(R.string.cancel), cancelListener)
                    .create()
                    .show();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideWeightFromHeader() {
        tv_weight.setVisibility(View.GONE);
    }

    public void setWeightWidthHeader() {
        // Posted so the layout params are read once the view has been laid out.
        // getRequestedOrientation returns the requested mode, not the current one: UNSPECIFIED or
        // LANDSCAPE get weight_width, and only PORTRAIT or SENSOR_PORTRAIT get the 150dp
        // dimension.
        tv_weight.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_weight.getLayoutParams();
                if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.weight_width);
                } else {
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.marging_padding_150dp);
                }
                tv_weight.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Returns true also when the lookup throws, because the catch falls through to the final
     * return; false only when there is no adapter.
     */
    public boolean isBlueToothAvailable() {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Utils.ShowToast(getContext(), getString(R.string.bluetooth_unavailable));
                return false;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // If BT is not on, enable it.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            // enable() turns Bluetooth on without asking the user; it is only called while the
            // adapter is off.
            mBluetoothAdapter.enable();
        }
    }

    @Override
    public synchronized void onResume() {
        super.onResume();

        try {
            Debugger.logE(Constant.TAG, "+ ON RESUME +");

            // If BT is not on, enable it.
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }

            if (mBluetoothAdapter != null) {

                // Initialize the BluetoothReceiverService to perform bluetooth connections
                if (mReceiverService == null) {
                    // Creates the service only when none exists; a static service left by another
                    // instance is reused.
                    setupBluetoothService();
                }

                // Only if the service has not started yet
                if ((mReceiverService != null) && (mReceiverService.getState() == BluetoothReceiverService.STATE_NONE)) {
                    // Start the Bluetooth receiver service
                    mReceiverService.start();
                }

                // Runs 1000 ms later on the shared handler. If the adapter is still off by then,
                // it does nothing, and the reconnect waits for the next onResume or a tap on the
                // reconnect icon.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!mBluetoothAdapter.isEnabled()) {
                                return;
                            }

                            // Reconnects only when the saved connection type is CONNECT_SCALE and
                            // a scale address is stored, and only when position 0, the slot this
                            // code uses for the scale, is not already connected.
                            if ((PreferenceUtils.getInstance().getConnectionType() == Constant.CONNECT_SCALE) && !PreferenceUtils.getInstance().getWeighingScaleAddress().equals("")) {
                                if (!mReceiverService.isDeviceConnectedAtPosition(0)) {
                                    connectDevice(PreferenceUtils.getInstance().getWeighingScaleAddress(), 0);
                                }
                            }

                            // Rebuilds the name list and header icon after the connect attempt; a
                            // toast appears only when at least one name is present.
                            mConnectedDeviceName = setConnectedDeviceName();

                            if (!mConnectedDeviceName.equals("")) {
                                Utils.ShowToast(getContext(), getString(R.string.connected_to) + " " + mConnectedDeviceName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the Bluetooth receiver service.
     */
    private void setupBluetoothService() {
        try {
            // Initialize the BluetoothReceiverService to perform bluetooth connections
            mReceiverService = new BluetoothReceiverService(this, mHandler);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the field and returns it. Example: names [null, "Scale", "Printer"] give
     * "Scale,Printer," and then "Scale,Printer" once the trailing comma is cut. Empty means a red
     * icon and a cleared weight. Otherwise the icon is green and the weight shows "0" only when
     * position 0 is connected, so a printer alone shows no weight.
     */
    private String setConnectedDeviceName() {
        mConnectedDeviceName = "";

        try {
            if (mReceiverService != null) {
                for(String deviceName : mReceiverService.getmDeviceNames()) {
                    if(deviceName != null) {
                        mConnectedDeviceName += deviceName + ",";
                    }
                }

                if (mConnectedDeviceName != null && mConnectedDeviceName.length() > 0 && mConnectedDeviceName.charAt(mConnectedDeviceName.length() - 1) == ',') {
                    mConnectedDeviceName = mConnectedDeviceName.substring(0, mConnectedDeviceName.length() - 1);
                }
            }

            if (mConnectedDeviceName.equals("")) {
                setConnectStatusOnHeader(false);
                tv_weight.setText("");
            } else {
                setConnectStatusOnHeader(true);
                if (mReceiverService != null && mReceiverService.isDeviceConnectedAtPosition(0)) {
                    tv_weight.setText("0");
                } else {
                    tv_weight.setText("");
                }
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return mConnectedDeviceName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debugger.logD(Constant.TAG, "onActivityResult " + resultCode);

        try {
            switch (requestCode) {
                case 1:
                    break;
                case 2:
                    // When DeviceListActivity returns with a device to connect
                    if (resultCode == Activity.RESULT_OK) {
                        // Get the device MAC address
                        String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                        connectDevice(address, 0);
                    }
                    break;
                case Constant.REQUEST_ENABLE_BT:
                    // When the request to enable Bluetooth returns
                    if (resultCode == Activity.RESULT_OK) {
                        // Bluetooth is now enabled, so set up the service
                        setupBluetoothService();
                    } else {
                        // User did not enable Bluetooth or an error occurred
                        Debugger.logD(Constant.TAG, "BT not enabled");
                        Utils.ShowToast(getContext(), getString(R.string.bluetooth_disabled));
                        finish();
                    }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Establish connection with another device
     *
     * @param address address of the blue tooth device
     */
    private void connectDevice(String address, int where) {
        try {
            // No new connection is attempted while the service reports STATE_CONNECTING.
            if (mReceiverService.getState() != BluetoothReceiverService.STATE_CONNECTING) {
                // Get the BluetoothDevice object
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                mReceiverService.connect(device, where);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a message.
     *
     * @param message A string of text to send.
     */
    public void sendMessage(String message, int where) {
        try {
            Debugger.logE(message);
            // Check that we're actually connected before trying anything
            if (mReceiverService.isDeviceConnectedAtPosition(where)) {

                // Check that there's actually something to send
                if (message.length() > 0) {
                    // Get the message bytes and tell the BluetoothReceiverService to write
                    byte[] send = message.getBytes();
                    mReceiverService.write(send, where);
                }
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes raw bytes to the slot at where; a null command or a disconnected slot sends nothing.
     */
    public void sendCommand(byte[] command, int where) {
        try {
            if (mReceiverService.isDeviceConnectedAtPosition(where)) {
                if(command != null) {
                    mReceiverService.write(command, where);
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    // region Printer
    /**
     * Prints a message.
     *
     * @param newLinePrint String
     */
    public void printnl(String newLinePrint, int where) {
        try {
            // Check that we're actually connected before trying anything
            if (mReceiverService.isDeviceConnectedAtPosition(where)) {
                // Check that there's actually something to send
                newLinePrint += "\n";
                if (newLinePrint.length() > 0) {
                    // Get the message bytes and tell the BluetoothReceiverService to write
                    byte[] send = newLinePrint.getBytes();
                    mReceiverService.write(send, where);
                }
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as sendCommand: raw bytes, dropped when null or when the slot is not connected.
     */
    public void print(byte[] command, int where) {
        try {
            // Check that we're actually connected before trying anything
            if (mReceiverService.isDeviceConnectedAtPosition(where)) {
                // Check that there's actually something to send
                if (command != null) {
                    mReceiverService.write(command, where);
                }
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    // endregion

    // The Handler that gets information back from the BluetoothReceiverService
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case Constant.MESSAGE_STATE_CHANGE:
                        Debugger.logI(Constant.TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                        switch (msg.arg1) {
                            // Both idle states rebuild the device names, which updates the header
                            // icon and weight text.
                            case BluetoothReceiverService.STATE_NONE:
                            case BluetoothReceiverService.STATE_LISTEN:
                                setConnectedDeviceName();
                                break;
                            case BluetoothReceiverService.STATE_CONNECTING:
                                Utils.ShowToastForShortTime(getContext(), getString(R.string.connecting));
                                break;
                        }
                        break;
                    case Constant.MESSAGE_READ:
                        try {
                            // msg.arg1 is the count of valid bytes, so only that prefix of the
                            // buffer is decoded.
                            byte[] readBuf = (byte[]) msg.obj;
                            // construct a string from the valid bytes in the buffer
                            final String readMessage = new String(readBuf, 0, msg.arg1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    weight = readMessage.replaceAll("\\p{C}", "");
                                    weight = weight.replaceAll("\\s+","");
                                    weight = weight.replaceAll("[^\\d.+-]", "");
                                    try {
                                        double value = Double.parseDouble(weight);
                                        weight = Utils.formatDecimal(value);
                                    } catch(Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    tv_weight.setText(weight);
                                    if(weightListener != null) {
                                        weightListener.onWeightReceived(weight);
                                    } else {
                                        Debugger.logE("MainActivity : weightListener == null");
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case Constant.MESSAGE_DEVICE_NAME:
                        // The names are rebuilt from the service, not read from the message, so
                        // the toast lists every connected device.
                        mConnectedDeviceName = setConnectedDeviceName();
                        Utils.ShowToastForShortTime(getContext(), getString(R.string.connected_to) + " " + mConnectedDeviceName);
                        break;
                    // Only the connection status is refreshed; the message's text is not shown.
                    case Constant.MESSAGE_TOAST:
                        setConnectedDeviceName();
                        break;
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

    };

    /**
     * Replaces any earlier listener; passing null stops delivery to a listener.
     */
    public void setWeightListener(WeightListener weightListener) {
        this.weightListener = weightListener;
    }

    @Override
    public void onBackPressed() {
        // Order: keyboard hidden, then an open drawer is only closed. Then the back stack decides:
        // exactly 1 entry pops it, more than 1 jumps to Home through gotoHomeFragment, and 0 asks
        // before leaving.
        try {
            Utils.hideSoftKeyboard(tv_header, getContext());

            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
                return;
            }

            int entryCount = FragmentUtils.getNumberOfFragmentsInBackStack(MainActivity.this);
            Debugger.logE("entryCount : " + entryCount);
            if (entryCount > 0) {
                if (entryCount == 1) {
                    super.onBackPressed();
                } else {
                    gotoHomeFragment(this, null);
                }
            } else {
                Utils.DefaultConfirmDialog(getContext(), getString(R.string.exit), getString(R.string.exit_confirmation), getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // After the home screen is launched, Bluetooth is shut down; finish()
                            // sits outside this try, so it runs even if shutdown fails.
                            turnOffBluetoothConnection();
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }

                        finish();
                    }
                }, getString(R.string.no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and nulls the static service, so the next onResume builds a new one. Disables the
     * adapter. Clears the handler queue, which drops a pending reconnect or drawer close;
     * getHandler recreates the handler when it is next needed.
     */
    public void turnOffBluetoothConnection() {
        try {
            if (mReceiverService != null) {
                mReceiverService.stop();
                mReceiverService = null;
            }

            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.disable();
            }

            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset so that a new instance's gotoHomeFragment is not skipped by a stale screen name.
        Constant.WHICH_SCREEN = "";
        // Stop the Bluetooth receiver service
        try {
            // Same service and adapter shutdown as turnOffBluetoothConnection, but the static
            // handler and its queued posts are left in place.
            if (mReceiverService != null) {
                mReceiverService.stop();
                mReceiverService = null;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }


        // Turn off blue tooth
        try {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.disable();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        Debugger.logE(Constant.TAG, "--- ON DESTROY ---");
    }

}

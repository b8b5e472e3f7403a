/*
 * Shows one row per bonded device and keeps the BluetoothDevice objects in pairedDevices in the
 * same order as the rows, so a tapped row's position picks its device. The result is set to
 * RESULT_CANCELED before anything else, and only a tap replaces it: the tap returns the name and
 * address as extras and finishes the activity.
 */
package com.alrelix.developer.ghp;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices. Picking one returns its name and MAC address with
 * RESULT_OK; leaving without a pick returns RESULT_CANCELED.
 */
public class DeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    // Return Intent extras
    public static final String EXTRA_DEVICE_NAME = "device_name";
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    private final ArrayList<BluetoothDevice> pairedDevices = new ArrayList<>();

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Set first so that leaving by Back returns canceled.
        setResult(RESULT_CANCELED);

        ArrayAdapter<String> devicesAdapter = new ArrayAdapter<>(this, R.layout.row_spinner_item, R.id.tv_item);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a Bluetooth adapter the list stays empty and the no-devices text is shown.
        if (bluetoothAdapter != null) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                pairedDevices.add(device);
                // Each row's text is the name above the address.
                devicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView lv_paired_devices = findViewById(R.id.lv_paired_devices);
        lv_paired_devices.setAdapter(devicesAdapter);
        lv_paired_devices.setOnItemClickListener(this);
        if (pairedDevices.isEmpty()) {
            findViewById(R.id.tv_no_devices).setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes pairedDevices directly; this holds because both lists are filled in the
        // same loop and never change afterwards.
        BluetoothDevice device = pairedDevices.get(position);
        Intent intent = new Intent();
        // getName can be null for a device whose name is not known yet, and then this extra is
        // null.
        intent.putExtra(EXTRA_DEVICE_NAME, device.getName());
        intent.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress());
        setResult(RESULT_OK, intent);
        finish();
    }
}

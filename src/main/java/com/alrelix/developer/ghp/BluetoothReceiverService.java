package com.alrelix.developer.ghp;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alrelix.developer.ghp.utils.Constant;
import com.alrelix.developer.ghp.utils.Debugger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Keeps one Bluetooth SPP connection per position (the weighing scale is position 0). A thread per
 * position connects, another reads, and write sends from the caller's thread. Everything that
 * happens is reported to the handler: Constant.MESSAGE_STATE_CHANGE (arg1 the new state),
 * MESSAGE_READ (arg1 the length, obj the bytes), MESSAGE_DEVICE_NAME when a device is connected
 * and MESSAGE_TOAST when a connection fails or is lost.
 */
@SuppressLint("MissingPermission")
public class BluetoothReceiverService {

    // Serial Port Profile
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Number of devices that can be connected at once
    private static final int POSITIONS = 3;

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // ready for connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device

    private final Context context;
    private final Handler mHandler;
    private final ConnectThread[] mConnectThreads = new ConnectThread[POSITIONS];
    private final ConnectedThread[] mConnectedThreads = new ConnectedThread[POSITIONS];
    private final String[] mDeviceNames = new String[POSITIONS];
    private int mState = STATE_NONE;

    public BluetoothReceiverService(Context context, Handler handler) {
        this.context = context;
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        Debugger.logD(Constant.TAG, "setState() " + mState + " -> " + state);
        mState = state;
        mHandler.obtainMessage(Constant.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Makes the service ready for connections.
     */
    public synchronized void start() {
        setState(STATE_LISTEN);
    }

    /**
     * Connects device at position, dropping whatever that position held before.
     */
    public synchronized void connect(BluetoothDevice device, int position) {
        cancel(position);
        mConnectThreads[position] = new ConnectThread(device, position);
        mConnectThreads[position].start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device, int position) {
        mConnectThreads[position] = null;
        try {
            mConnectedThreads[position] = new ConnectedThread(socket, position);
        } catch (IOException e) {
            connectionFailed(position);
            return;
        }
        // A device whose name is not known yet goes by its address; a null slot means free
        mDeviceNames[position] = device.getName() != null ? device.getName() : device.getAddress();
        mConnectedThreads[position].start();

        Message msg = mHandler.obtainMessage(Constant.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(Constant.DEVICE_NAME, mDeviceNames[position]);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    /**
     * Closes every connection.
     */
    public synchronized void stop() {
        for (int position = 0; position < POSITIONS; position++) {
            cancel(position);
        }
        setState(STATE_NONE);
    }

    private synchronized void cancel(int position) {
        if (mConnectThreads[position] != null) {
            mConnectThreads[position].cancel();
            mConnectThreads[position] = null;
        }
        if (mConnectedThreads[position] != null) {
            mConnectedThreads[position].cancel();
            mConnectedThreads[position] = null;
        }
        mDeviceNames[position] = null;
    }

    /**
     * Writes to the device at position; does nothing when it is not connected.
     */
    public void write(byte[] out, int position) {
        ConnectedThread connectedThread;
        synchronized (this) {
            connectedThread = mConnectedThreads[position];
        }
        if (connectedThread != null) {
            connectedThread.write(out);
        }
    }

    public synchronized boolean isDeviceConnectedAtPosition(int position) {
        return mConnectedThreads[position] != null;
    }

    // One name per position, null where nothing is connected
    public synchronized String[] getmDeviceNames() {
        return mDeviceNames.clone();
    }

    private void connectionFailed(int position) {
        sendFailure(position, context.getString(R.string.unable_to_connect));
    }

    private void connectionLost(int position, ConnectedThread thread) {
        synchronized (this) {
            // A connection that was replaced or stopped on purpose is not reported
            if (mConnectedThreads[position] != thread) {
                return;
            }
            mConnectedThreads[position] = null;
            mDeviceNames[position] = null;
        }
        sendFailure(position, context.getString(R.string.connection_lost));
    }

    private synchronized void sendFailure(int position, String text) {
        Message msg = mHandler.obtainMessage(Constant.MESSAGE_TOAST, position, -1);
        Bundle bundle = new Bundle();
        bundle.putString(Constant.TOAST, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_LISTEN);
    }

    /**
     * Makes the outgoing connection to one device.
     */
    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;
        private final int position;

        ConnectThread(BluetoothDevice device, int position) {
            mmDevice = device;
            this.position = position;
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmSocket = socket;
        }

        public void run() {
            try {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    // Discovery slows a connection down
                    bluetoothAdapter.cancelDiscovery();
                }
                mmSocket.connect();
            } catch (Exception e) {
                e.printStackTrace();
                cancel();
                synchronized (BluetoothReceiverService.this) {
                    if (mConnectThreads[position] != this) {
                        return;
                    }
                    mConnectThreads[position] = null;
                }
                connectionFailed(position);
                return;
            }

            synchronized (BluetoothReceiverService.this) {
                if (mConnectThreads[position] != this) {
                    cancel();
                    return;
                }
                connected(mmSocket, mmDevice, position);
            }
        }

        void cancel() {
            try {
                if (mmSocket != null) {
                    mmSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads from one connected device until its connection ends.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private final int position;

        ConnectedThread(BluetoothSocket socket, int position) throws IOException {
            mmSocket = socket;
            this.position = position;
            mmInStream = socket.getInputStream();
            mmOutStream = socket.getOutputStream();
        }

        public void run() {
            byte[] buffer = new byte[1024];
            int bytes;
            while (true) {
                try {
                    bytes = mmInStream.read(buffer);
                    if (bytes < 0) {
                        throw new IOException("end of stream");
                    }
                    // A copy, as the buffer is read into again before the handler runs
                    mHandler.obtainMessage(Constant.MESSAGE_READ, bytes, position, Arrays.copyOf(buffer, bytes)).sendToTarget();
                } catch (IOException e) {
                    connectionLost(position, this);
                    break;
                }
            }
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

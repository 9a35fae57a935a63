/*
 * Keeps one printer link at a time and moves it through the states NONE, LISTEN, CONNECTING and
 * CONNECTED. connect starts a ConnectThread. When that thread's blocking connect succeeds, it
 * hands the socket to connected, which starts a ConnectedThread that reads until the link drops
 * and carries writes. State changes and thread swaps happen under the instance lock, and each
 * callback first checks that it comes from the current thread, so a cancelled attempt or an old
 * link cannot overwrite a newer one.
 */
package net.melnovex.accountsspro.command.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import net.melnovex.accountsspro.R;

/**
 * A link to a Bluetooth printer over RFCOMM (the serial port profile). Connecting runs on its own
 * thread, and a second thread reads the link to notice when it drops. The caller's Handler gets:
 * 1 the new state in arg1, 4 connected (the device's name under "device_name"), 5 a message to
 * show (under "toast"), 6 the connection was lost, 7 the device could not be connected.
 */
public class BluetoothService {
    public static final int STATE_NONE = 0;       // idle
    public static final int STATE_LISTEN = 1;     // started, no link
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * The standard Serial Port Profile UUID, which RFCOMM serial devices advertise.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context mContext;
    private final Handler mHandler;
    /**
     * Read and changed only under the instance lock; after construction, setState is its only
     * writer.
     */
    private int mState = STATE_NONE;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    public BluetoothService(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    private synchronized void setState(int state) {
        mState = state;
        // Posts message 1 with the new state in arg1; arg2 is unused.
        mHandler.obtainMessage(1, state, -1).sendToTarget();
    }

    /** Drops any link or attempt and waits for connect. */
    public synchronized void start() {
        cancelThreads();
        setState(STATE_LISTEN);
    }

    /**
     * Cancelling first closes any older attempt's socket, so its blocking connect fails, and its
     * connectionFailed sees a different mConnectThread and stays silent. The thread starts before
     * the state becomes CONNECTING, but its callbacks are synchronized and wait until this method
     * returns.
     */
    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /** Sends the bytes while connected; otherwise they are dropped. */
    public void write(byte[] out) {
        // The link is copied under the lock and written outside it, so a slow write doesn't hold
        // the lock. If the link is replaced meanwhile, connectionLost ignores the stale link.
        ConnectedThread link;
        synchronized (this) {
            if (mState != STATE_CONNECTED)
                return;
            link = mConnectedThread;
        }
        link.write(out);
    }

    /**
     * Called only from synchronized methods. Closing a socket makes its thread's blocking call
     * throw; the threads are not joined.
     */
    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * A stale attempt is rejected by throwing, so ConnectThread's catch closes its socket, and
     * connectionFailed then returns without reporting.
     */
    private synchronized void connected(ConnectThread attempt, BluetoothSocket socket, BluetoothDevice device) throws IOException {
        if (mConnectThread != attempt)
            throw new IOException("cancelled");
        mConnectThread = null;
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        // Message 4 with the device name is posted before the CONNECTED state message, so the
        // Handler gets them in that order.
        Message msg = mHandler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    /**
     * Only the current attempt reports: message 7, then LISTEN, so connect can be called again.
     */
    private synchronized void connectionFailed(ConnectThread attempt) {
        if (mConnectThread != attempt)
            return;
        mConnectThread = null;
        mHandler.obtainMessage(7).sendToTarget();
        setState(STATE_LISTEN);
    }

    /**
     * The read loop ending and a failed write can both report the same link; the identity check
     * lets only the first post message 6. A link closed by start or stop is not reported.
     */
    private synchronized void connectionLost(ConnectedThread link) {
        if (mConnectedThread != link)
            return;
        mConnectedThread = null;
        // Closing the socket also ends the read loop when the loss was noticed by a write.
        link.cancel();
        mHandler.obtainMessage(6).sendToTarget();
        setState(STATE_LISTEN);
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException ignored) {
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mDevice;
        /**
         * volatile because cancel runs on another thread and must see the socket once run has
         * created it. A cancel before that finds null, and the attempt is then rejected in
         * connected.
         */
        private volatile BluetoothSocket mSocket;

        ConnectThread(BluetoothDevice device) {
            mDevice = device;
        }

        @Override
        public void run() {
            try {
                mSocket = mDevice.createRfcommSocketToServiceRecord(SERIAL_PORT);
                mSocket.connect();
                // connected throws when this attempt was cancelled meanwhile, which lands in the
                // same catch as a failed connect.
                connected(this, mSocket, mDevice);
            } catch (IOException | RuntimeException e) {
                closeQuietly(mSocket);
                connectionFailed(this);
            }
        }

        void cancel() {
            closeQuietly(mSocket);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mSocket;

        ConnectedThread(BluetoothSocket socket) {
            mSocket = socket;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[256];
            try {
                InputStream in = mSocket.getInputStream();
                // read blocks until bytes arrive. End of stream (-1) or an IOException from a
                // closed socket ends the loop, and either way the link is reported lost.
                while (in.read(buffer) >= 0) {
                    // the printer's status bytes are not used
                }
            } catch (IOException ignored) {
            }
            connectionLost(this);
        }

        /**
         * Runs on the caller's thread. A failure posts message 5 with the failed-write text, then
         * tears the link down.
         */
        void write(byte[] data) {
            try {
                OutputStream out = mSocket.getOutputStream();
                out.write(data);
                out.flush();
            } catch (IOException e) {
                Message msg = mHandler.obtainMessage(5);
                Bundle bundle = new Bundle();
                bundle.putString("toast", mContext.getString(R.string.printing_write_failed));
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                connectionLost(this);
            }
        }

        void cancel() {
            closeQuietly(mSocket);
        }
    }
}

/*
 * Connects to a Bluetooth receipt printer and sends rendered invoice pages to it. The constructor
 * fetches the default adapter and calls Connectprinter, which creates or restarts a
 * BluetoothService and connects it to the address saved in preferences. The service reports back
 * through mHandler, which turns connection events into toasts. Print asks for Bluetooth to be
 * enabled when it is off and builds the invoice PDF through PdfClass_A7. After 1000 ms, Print_BMP
 * turns the pages of /sdcard/invoiceFile.pdf into bitmaps and writes each one to the service, and
 * after 1500 ms the PDF is opened for viewing.
 */
package net.melnovex.accountsspro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import net.melnovex.accountsspro.cn.bluetooth.sdk.Command;
import net.melnovex.accountsspro.cn.bluetooth.sdk.PrintPicture;
import net.melnovex.accountsspro.cn.bluetooth.sdk.PrinterCommand;
import net.melnovex.accountsspro.command.sdk.BluetoothService;

/**
 * Not an Activity: keeps a BluetoothService link to the printer address saved in preferences and
 * prints invoice PDF pages as bitmaps. Obtain it through getInstance so there is one connection.
 */
public class BlutoothPrinterActivity {
    /**
     * Bundle keys that mHandler reads from service messages: the connected device's name and the
     * text of a toast.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;    //Bluetooth Connection Lost
    public static final int MESSAGE_UNABLE_CONNECT = 7;     //Unable to connect device
    /**
     * Request code for startActivityForResult. The enable-Bluetooth result goes to the calling
     * Activity's onActivityResult, not to this class.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final boolean DEBUG = true;
    private static final String TAG = "NewInvoiceActivity";
    /**
     * Built once by getInstance from the first Activity passed in. Every later caller gets this
     * object, tied to the Activity it passed in.
     */
    private static BlutoothPrinterActivity mBlutoothPrinterActivity;
    Button btn_prtbmp;
    Button button_scan;
    Activity context;
    SharePreferenceClass mShare;
    SingleTone singleTone;
    PdfClass_A7 pdfClass_a7;
    private static boolean is58mm = true;
    // Layout Views
    private TextView mTitle;
    // Name of the connected device
    private String mConnectedDeviceName = null;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the services
    private BluetoothService mService = null;
    private RadioButton Simplified;
    private RadioButton width_80;
    // The Handler that gets information back from the BluetoothService
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An exception from any case, such as a toast call, is caught and dropped, so
            // handleMessage never throws.
            try {
                switch (msg.what) {
                    case MESSAGE_STATE_CHANGE:
                        if (DEBUG)
                            Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                        switch (msg.arg1) {
                            default:
                                break;
                        }
                        break;
                    case MESSAGE_WRITE:
                        break;

                    case MESSAGE_READ:
                        break;
                    case MESSAGE_DEVICE_NAME:
                        // Kept only for the toast below; nothing else in this class reads the
                        // device name.
                        mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                        Toast.makeText(context.getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                        break;
                    case MESSAGE_TOAST:
                        Toast.makeText(context.getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                        break;
                    case MESSAGE_CONNECTION_LOST:
                        Toast.makeText(context.getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
                        break;
                    case MESSAGE_UNABLE_CONNECT:     //无法连接设备
                        Toast.makeText(context.getApplicationContext(), "Unable to connect device", Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Order matters: mShare and mBluetoothAdapter must be set before Connectprinter reads the
     * address and calls getRemoteDevice. With no adapter, the toast is shown and Connectprinter
     * still runs; getRemoteDevice then throws inside its own try and only a stack trace is
     * printed.
     */
    public BlutoothPrinterActivity(Activity con) {
        this.context = con;
        mShare = SharePreferenceClass.getSharedPref(context);
        singleTone = SingleTone.getSingleTone(context);
        pdfClass_a7 = new PdfClass_A7(con);
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(con, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            }
            Connectprinter();

        } catch (Exception ex) {
        }
    }

    public void Print() {

        // The enable request does not wait for an answer, so the PDF and both timers are scheduled
        // whether or not the user turns Bluetooth on.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }

        // Builds the invoice PDF from fixed literal field values. Print_BMP later reads
        // /sdcard/invoiceFile.pdf, so this call and that path must refer to the same file.
        pdfClass_a7.FullPageTable1("63", "CustmerName", "12000", "12000", "Inv/12500", "Customer Name", "استلمت مبلغ", "مبلغ وقدرة", "Casher ID", "Note 2", "Note 3", "Header");
        // Both delays are measured from now on the calling thread's Looper, so printing at 1000 ms
        // is queued before viewing at 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Print_BMP();
            }
        }, 1000);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pdfClass_a7.viewPdf();
            }
        }, 1500);

    }

    /**
     * Each page gets its own sequence of init, line feed, raster image, cut and re-init, so a
     * two-page PDF produces two cuts. An empty page list sends nothing and shows no message.
     */
    private void Print_BMP() {
        File root = new File("/sdcard/invoiceFile.pdf");
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        bitmaps = singleTone.pdfToBitmap(root);
        if (bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                try {
                    // The bitmap is converted before any byte is sent, so a page that fails to
                    // convert sends nothing, and the loop moves on to the next page.
                    byte[] send = PrintPicture.POS_PrintBMP(bitmaps.get(i), 576, 0);

                    SendDataByte(Command.ESC_Init);
                    SendDataByte(Command.LF);
                    SendDataByte(send);
                    SendDataByte(PrinterCommand.POS_Set_Cut(1));
                    SendDataByte(PrinterCommand.POS_Set_PrtInit());
                } catch (Exception ex) {
                    // Shows the exception's toString text to the user for whichever page failed.
                    Toast.makeText(context, "" + ex.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Lazy and unsynchronised. Later calls keep the connection and take the new activity for the
     * enable request, toasts and the PDF.
     */
    public static BlutoothPrinterActivity getInstance(Activity activity) {
        if (mBlutoothPrinterActivity == null) {
            mBlutoothPrinterActivity = new BlutoothPrinterActivity(activity);

        } else {
            // The existing mService keeps the Context it was built with; only toasts, the enable
            // request and the PDF move to the new Activity.
            mBlutoothPrinterActivity.context = activity;
            mBlutoothPrinterActivity.pdfClass_a7 = new PdfClass_A7(activity);
        }
        return mBlutoothPrinterActivity;
    }

    /**
     * The first call only creates the service and does not start it. Later calls restart it only
     * when the service is idle (STATE_NONE).
     */
    public void Connectprinter() {
        if (mService != null) {
            if (mService.getState() == BluetoothService.STATE_NONE) {
                mService.start();
            }
        } else {
            mService = new BluetoothService(context, mHandler);
        }

        // checkBluetoothAddress is a static check, so it works without an adapter. A saved value
        // that fails the format check skips the connect with no message.
        if (BluetoothAdapter.checkBluetoothAddress(mShare.GetPrinterURL())) {
            BluetoothDevice device = null;
            try {
                device = mBluetoothAdapter.getRemoteDevice(mShare.GetPrinterURL());
                mService.connect(device);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }

    /**
     * Passes bytes straight to mService.write; the connection state is not checked here.
     */
    private void SendDataByte(byte[] data) {
        mService.write(data);
    }
}

/*
 * Sends PDF invoice pages to a Bluetooth printer whose address is stored in SharePreferenceClass.
 * getSingleTone creates one shared instance. Its constructor checks the adapter, then either asks
 * to turn Bluetooth on or creates the BluetoothService, and then calls ConnectPrinter. Print_BMP
 * turns the PDF into bitmaps through SingleTone and pushes each page as printer commands through
 * SendDataByte, which writes only while the service reports STATE_CONNECTED. Connection events
 * come back through mHandler and appear as toasts.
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
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import net.melnovex.accountsspro.cn.bluetooth.sdk.Command;
import net.melnovex.accountsspro.cn.bluetooth.sdk.PrintPicture;
import net.melnovex.accountsspro.cn.bluetooth.sdk.PrinterCommand;
import net.melnovex.accountsspro.command.sdk.BluetoothService;

public class BlueToothPrinterClass {

    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * These are the message codes mHandler handles, and mHandler is the handler given to
     * BluetoothService. DEVICE_NAME and TOAST are the Bundle keys read for codes 4 and 5.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6; 
    public static final int MESSAGE_UNABLE_CONNECT = 7;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    public static final boolean DEBUG = true;
    private static final String TAG = "Main_Activity";
    private static boolean is58mm = true;
    private static BlueToothPrinterClass mBlueToothPrinter;
    SharePreferenceClass sharePreferenceClass;
    Activity context;
    DataBaseHelper dataBaseHelper;
    SingleTone mSingleTone;
    private String mConnectedDeviceName = null;

    private BluetoothAdapter mBluetoothAdapter = null;
    public BluetoothService mService = null;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (DEBUG)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    break;
                case MESSAGE_CONNECTION_LOST:
                    Toast.makeText(context.getApplicationContext(),"Device connection was lost", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_UNABLE_CONNECT:
                    Toast.makeText(context.getApplicationContext(),"Unable to connect device", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_DEVICE_NAME:
                    // Kept only for the toast; nothing else in this class reads it.
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(context.getApplicationContext(),"Connected to "+mConnectedDeviceName,Toast.LENGTH_SHORT).show();

                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(context.getApplicationContext(),msg.getData().getString(TOAST),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public BlueToothPrinterClass(Activity context) {
        this.context = context;
        sharePreferenceClass = SharePreferenceClass.getSharedPref(context);
        dataBaseHelper = DataBaseHelper.getmInstance(context);
        mSingleTone = SingleTone.getSingleTone(context);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the constructor stops here, and mService stays null.
        if(mBluetoothAdapter == null){
            Toast.makeText(context,"Bluetooth is not available" ,Toast.LENGTH_LONG).show();
            return;
        }
        // When Bluetooth is off, only the enable request is sent, with code 2. The reply goes to
        // the calling Activity's onActivityResult and is not handled in this class; ConnectPrinter
        // creates the service once Bluetooth is on.
        if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE);
                context.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {

                if (mService == null)
                    CreateService();
           }


        // This also runs after an enable request. While Bluetooth is off no service exists, so the
        // connect call throws and ConnectPrinter prints the exception.
        ConnectPrinter();
    }

    public void ConnectPrinter(){
        // Does nothing unless the stored value passes checkBluetoothAddress, which accepts only
        // uppercase hex pairs separated by colons.
        if(BluetoothAdapter.checkBluetoothAddress(sharePreferenceClass.GetPrinterURL())){
            BluetoothDevice device=null;
            try {
                device = mBluetoothAdapter.getRemoteDevice(sharePreferenceClass.GetPrinterURL());
                if (mService == null && mBluetoothAdapter.isEnabled())
                    CreateService();
                mService.connect(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the fixed path /sdcard/invoiceFile.pdf. For each page it sends ESC_Init and LF, then
     * the bytes from POS_PrintBMP with 576 and 0, then POS_Set_Cut(1) and POS_Set_PrtInit. An
     * exception on one page shows a toast, and the loop moves on to the next page.
     */
    public void Print_BMP() {
        File file = new File("/sdcard/invoiceFile.pdf");
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        bitmaps = mSingleTone.pdfToBitmap(file);
        if (bitmaps.size() > 0){

            for (int i = 0; i < bitmaps.size(); i++) {
                try {
                byte[] data = PrintPicture.POS_PrintBMP(bitmaps.get(i), 576, 0);
                SendDataByte(Command.ESC_Init);
                SendDataByte(Command.LF);
                SendDataByte(data);


                SendDataByte(PrinterCommand.POS_Set_Cut(1));
                SendDataByte(PrinterCommand.POS_Set_PrtInit());
            } catch ( Exception ex){
                Toast.makeText(context,""+ex.toString() , Toast.LENGTH_SHORT).show();
            }
            }
        }
    }

    private void CreateService() {
        mService = new BluetoothService(context,mHandler);
    }

    /**
     * The state is checked on every call, so a disconnected printer gives one not_connected toast
     * per command. If mService is null, getState throws to the caller.
     */
    private void SendDataByte(byte[] data) {

        if (mService.getState() != BluetoothService.STATE_CONNECTED) {
            Toast.makeText(context, R.string.not_connected, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        mService.write(data);
    }


    /**
     * Creates the shared instance on first use; later calls return it and ignore their context, so
     * the first Activity passed is used for toasts and startActivityForResult.
     */
    public static BlueToothPrinterClass getSingleTone(Activity context) {
        if (mBlueToothPrinter == null) {
            mBlueToothPrinter = new BlueToothPrinterClass(context);
        }
        return mBlueToothPrinter;
    }
}

package net.melnovex.accountsspro.command.sdk;

import android.content.Context;
import android.os.Handler;

/**
 * BluetoothService under the name that its callers use.
 */
public class BluetoothService1 extends BluetoothService {
    public BluetoothService1(Context context, Handler handler) {
        super(context, handler);
    }
}

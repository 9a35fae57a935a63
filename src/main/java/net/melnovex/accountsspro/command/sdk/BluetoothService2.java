package net.melnovex.accountsspro.command.sdk;

import android.content.Context;
import android.os.Handler;

/**
 * BluetoothService under the name that its callers use.
 */
public class BluetoothService2 extends BluetoothService {
    public BluetoothService2(Context context, Handler handler) {
        super(context, handler);
    }
}

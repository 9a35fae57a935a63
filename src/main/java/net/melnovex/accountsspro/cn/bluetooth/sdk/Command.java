package net.melnovex.accountsspro.cn.bluetooth.sdk;

/**
 * Single ESC/POS commands sent as they are.
 */
public class Command {
    /** ESC @: initialise the printer (clears the buffer, settings back to their defaults). */
    public static byte[] ESC_Init = new byte[]{0x1B, 0x40};
    /** LF: print the buffer and feed one line. */
    public static byte[] LF = new byte[]{0x0A};
}

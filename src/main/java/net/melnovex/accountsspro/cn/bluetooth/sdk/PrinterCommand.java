package net.melnovex.accountsspro.cn.bluetooth.sdk;

/**
 * ESC/POS commands that take a value.
 */
public class PrinterCommand {

    /** GS V 66 n: feed the paper n motion units past the cutter, then cut (partial cut). */
    public static byte[] POS_Set_Cut(int cut) {
        return new byte[]{0x1D, 0x56, 0x42, (byte) cut};
    }

    /** ESC @ again: the printer back to its defaults after a job. */
    public static byte[] POS_Set_PrtInit() {
        return Command.ESC_Init.clone();
    }
}

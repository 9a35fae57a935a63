/*
 * Tests receipt PDFs and Bluetooth printing under Robolectric. The receipt tests build a receipt
 * through PdfClass_A7, read it back with iText and check its text and the viewer intent. The
 * printing tests save a printer address, let the BlueToothPrinterClass singleton connect through
 * the shadow adapter, and capture the raw bytes its Print_BMP sends on a reader thread. They then
 * walk those bytes page by page against the receipt's page sizes. Each test starts from reset
 * printer singletons and no receipt file on disk.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import net.melnovex.accountsspro.cn.bluetooth.sdk.PrintPicture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrintingTest extends AppTestBase {
    /**
     * Hardware address saved as the printer preference and passed to getRemoteDevice, so the app's
     * connection and the test's byte reader reach the same shadow device.
     */
    private static final String PRINTER = "00:11:22:AA:BB:CC";
    private MainActivity main;
    private SharePreferenceClass prefs;

    @Before
    public void homeScreenAndNoOldReceipt() throws Exception {
        // the two printer helpers keep their first instance, as the other singletons do
        ReflectionHelpers.setStaticField(BlueToothPrinterClass.class, "mBlueToothPrinter", null);
        // Both singletons are nulled before MainActivity is built, so each test's getSingleTone or
        // getInstance call makes a new helper bound to this test's activity and adapter state.
        ReflectionHelpers.setStaticField(BlutoothPrinterActivity.class, "mBlutoothPrinterActivity", null);
        // Deleting the file lets receiptText fail if a test's receipt was never written, instead
        // of reading a file left by an earlier test.
        new File(PdfClass_A7.RECEIPT_FILE).delete();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = SharePreferenceClass.getSharedPref(main);
    }

    /** The call form of the voucher screens after a save. */
    private void receipt(String type, String customer, String amount, String number, String currency, String header) {
        // Only type, customer, amount, number, currency and header vary; the "For", "two chairs"
        // and signature labels are fixed, so tests can search for "two chairs" and the responsible
        // hint.
        new PdfClass_A7(main).FullPageTable1(type, customer, "Amount", amount, number, currency, "For", "two chairs",
                "Cashier", "Receiver", main.getString(R.string.hintrespoinssing), header);
    }

    private static String receiptText() throws IOException {
        PdfReader reader = new PdfReader(PdfClass_A7.RECEIPT_FILE);
        // A receipt must fit on one page; only page 1 is read.
        assertEquals(1, reader.getNumberOfPages());
        // Whitespace runs, including line breaks, become single spaces, so a phrase such as "1500
        // USD" still matches when the PDF splits it across text chunks.
        return PdfTextExtractor.getTextFromPage(reader, 1).replaceAll("\\s+", " ");
    }

    @Test
    public void invoiceAndJournalReceiptsHoldNumberCustomerAndAmountAndOpenInTheViewer() throws Exception {
        receipt("61", "Ali Hassan", "1500", "INV/7", "USD", "INV");
        String text = receiptText();
        for (String shown : new String[]{"Invoice", "INV/7", "Ali Hassan", "1500 USD", "two chairs", "Responsible"})
            assertTrue(shown + " in " + text, text.contains(shown));

        receipt("64", "Mona Saleh", "250.5", "JOR/3", "YER", "JOR");
        text = receiptText();
        for (String shown : new String[]{"Journal entry", "JOR/3", "Account", "Mona Saleh", "250.5 YER"})
            assertTrue(shown + " in " + text, text.contains(shown));
        // The second receipt writes to the same RECEIPT_FILE path, so the first receipt's number
        // must be gone.
        assertFalse(text, text.contains("INV/7"));

        new PdfClass_A7(main).viewPdf();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer gets a file URI built from the absolute receipt path, with no content
        // provider in between.
        assertEquals("file://" + PdfClass_A7.RECEIPT_FILE, viewer.getDataString());
    }

    @Test
    public void unknownTypeAndNullValuesStillPrintWithTheCompanyHeaderFromSettings() throws Exception {
        // With the details header flag set to "True", the saved company name and address must
        // appear at the top of the receipt.
        prefs.SaveDisplayDetailsHeader("True");
        prefs.SaveMainAccountName("Noor Trading");
        prefs.SaveComapanyAddress("Taiz street");
        // Type "66" is not one of the voucher types used above, and every value is null. The
        // receipt must still render, fall back to a "Customer" label, and never print the word
        // "null".
        new PdfClass_A7(main).FullPageTable1("66", null, null, null, null, null, null, null, null, null, null, "Header");
        String text = receiptText();
        for (String shown : new String[]{"Noor Trading", "Taiz street", "Header", "Customer"})
            assertTrue(shown + " in " + text, text.contains(shown));
        assertFalse(text, text.contains("null"));
    }

    /**
     * Polls for up to 1000 × 10 ms, about ten seconds, while the connection threads run. It then
     * drains the main looper, so toasts and state changes the service posted there take effect. It
     * returns even if the condition never held, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
            Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BluetoothAdapter adapterOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter gives the same shadow each time, so enabling it here holds for the
        // singleton built later in the test.
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** What the printer receives: read on its own thread, as the pipe holds only 1 KB. */
    private static class Printer extends Thread {
        /**
         * Stream that yields whatever the app writes to the printer socket's output.
         */
        final InputStream sink;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Printer(BluetoothAdapter adapter) throws IOException {
            BluetoothDevice device = adapter.getRemoteDevice(PRINTER);
            // Taking the sink from a socket made for the printer's address gives the test the
            // bytes the app's own socket writes.
            sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
            start();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[4096];
            try {
                // The loop ends when read returns -1, or through the IOException handler below.
                for (int n; (n = sink.read(buffer)) >= 0; )
                    synchronized (bytes) {
                        bytes.write(buffer, 0, n);
                    }
            } catch (IOException interrupted) {
            }
        }

        byte[] received() throws Exception {
            // Waits until the reader has drained every byte already written before stopping the
            // thread, so the tail of the last page is not lost.
            while (sink.available() > 0)
                Thread.sleep(10);
            interrupt();
            // The five-second bound keeps a reader stuck in read from hanging the test.
            join(5000);
            synchronized (bytes) {
                return bytes.toByteArray();
            }
        }
    }

    private static int word(byte[] data, int at) {
        // Little-endian 16-bit value: the bytes 0x48, 0x00 give 72, and 0x40, 0x01 give 320.
        return (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedPrinterReceivesEachReceiptPageAsARasterImageBetweenInitAndCut() throws Exception {
        prefs.SavePrinterURL(PRINTER);
        Printer printer = new Printer(adapterOn());
        receipt("63", "Ali Hassan", "1500", "REC/2", "USD", "REC");

        BlueToothPrinterClass bluetooth = BlueToothPrinterClass.getSingleTone(main);
        // State 3 is the value this class later pairs with the "Connected to" toast. Printing
        // before it is reached would meet the not-connected path.
        waitFor(() -> bluetooth.mService.getState() == 3);
        assertEquals(3, bluetooth.mService.getState());
        bluetooth.Print_BMP();
        byte[] out = printer.received();

        // The receipt PDF is reread here so each page's expected raster height can be derived from
        // its own size.
        PdfReader pdf = new PdfReader(PdfClass_A7.RECEIPT_FILE);
        assertTrue(pdf.getNumberOfPages() > 0);
        int at = 0;
        for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
            // Each page starts with a fixed seven-byte prefix, followed by the raster width in
            // bytes at offset 7 and the height at offset 9.
            assertArrayEquals(new byte[]{0x1B, 0x40, 0x0A, 0x1D, 0x76, 0x30, 0}, Arrays.copyOfRange(out, at, at + 7));
            Rectangle size = pdf.getPageSizeWithRotation(page);
            int rowBytes = word(out, at + 7), height = word(out, at + 9);
            assertEquals(576 / 8, rowBytes);
            // Height scales with the page's aspect ratio at 576 dots wide, to within one row of
            // rounding. For example, a page 200 wide and 400 high gives 1152 rows.
            assertEquals(Math.round(size.getHeight() * 576 / size.getWidth()), height, 1);
            int dots = 0;
            for (int i = at + 11; i < at + 11 + rowBytes * height; i++)
                dots += Integer.bitCount(out[i] & 0xFF);
            // The ink must be more than 2000 dots and less than half of all dots. This rules out
            // both a blank page and an inverted or filled one.
            assertTrue("the page's text and lines are printed: " + dots, dots > 2000 && dots < 576 * height / 2);
            at += 11 + rowBytes * height;
            // Each page ends with a fixed six-byte trailer, which the test name calls the cut
            // followed by init. The next page's header must follow directly.
            assertArrayEquals(new byte[]{0x1D, 0x56, 0x42, 1, 0x1B, 0x40}, Arrays.copyOfRange(out, at, at + 6));
            at += 6;
        }
        // The stream must end exactly after the last page's trailer, with no extra bytes.
        assertEquals(out.length, at);
    }

    @Test
    public void noSavedPrinterConnectsToNothingAndSendsNothing() throws Exception {
        Printer printer = new Printer(adapterOn());
        receipt("61", "Ali Hassan", "1500", "INV/7", "USD", "INV");
        BlueToothPrinterClass bluetooth = BlueToothPrinterClass.getSingleTone(main);
        shadowOf(Looper.getMainLooper()).idle();
        // With no saved printer address the service never leaves state 0.
        assertEquals(0, bluetooth.mService.getState());
        bluetooth.Print_BMP();
        // Printing while not connected only shows the not-connected toast, and no bytes reach the
        // socket.
        assertEquals(main.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(0, printer.received().length);
    }

    @Test
    public void printerThatCannotBeReachedOrDropsTheLinkIsReported() throws Exception {
        prefs.SavePrinterURL(PRINTER);
        BluetoothAdapter adapter = adapterOn();
        BluetoothDevice device = adapter.getRemoteDevice(PRINTER);
        // Before the singleton exists, the printer's RFCOMM socket is set to throw on connect. The
        // first connection attempt therefore fails, with the "Unable to connect device" toast and
        // state 1.
        BluetoothSocket off = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        off.close();
        shadowOf(off).setConnectException(new IOException("printer off"));
        BlueToothPrinterClass bluetooth = BlueToothPrinterClass.getSingleTone(main);
        waitFor(() -> bluetooth.mService.getState() == 1);
        assertEquals("Unable to connect device", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bluetooth.mService.getState());

        // Clearing the shadow device state removes the connect failure, so the explicit
        // ConnectPrinter retry succeeds and reports the device name set next.
        ShadowBluetoothDevice.reset();
        shadowOf(device).setName("Receipt printer");
        bluetooth.ConnectPrinter();
        waitFor(() -> bluetooth.mService.getState() == 3);
        assertEquals("Connected to Receipt printer", ShadowToast.getTextOfLatestToast());
        // Closing the feeder ends the socket's input stream. The service treats this as a dropped
        // link, falling back to state 1 with the "connection was lost" toast.
        shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder().close();
        waitFor(() -> bluetooth.mService.getState() == 1);
        assertEquals("Device connection was lost", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formsOpenedWithBluetoothOffConnectTheSavedPrinterOnceItIsSwitchedOnAndOpenWithoutBluetooth() throws Exception {
        prefs.SavePrinterURL(PRINTER);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getRemoteDevice(PRINTER)).setName("Receipt printer");
        Intent type = new Intent().putExtra("TRANSACTIONTYPE", "61");
        for (Class<? extends Activity> form : Arrays.asList(NewInvoiceActivity.class, JournalEntryActivity.class)) {
            // Resetting the toasts makes the connected toast of the first form unable to satisfy
            // the wait for the second.
            ShadowToast.reset();
            shadowOf(adapter).setEnabled(false);
            Activity screen = Robolectric.buildActivity(form, type).setup().get();
            // With the adapter off, each form asks for Bluetooth through startActivityForResult.
            // Answering RESULT_OK after switching the adapter on is what triggers the connection
            // to the saved printer.
            Intent prompt = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());
            shadowOf(adapter).setEnabled(true);
            shadowOf(screen).receiveResult(prompt, Activity.RESULT_OK, null);
            waitFor(() -> {
                // The connected toast is posted to the main looper, so it is idled on every poll
                // as well as after the wait.
                shadowOf(Looper.getMainLooper()).idle();
                return "Connected to Receipt printer".equals(ShadowToast.getTextOfLatestToast());
            });
            assertEquals(form.getName(), "Connected to Receipt printer", ShadowToast.getTextOfLatestToast());
        }
        // On a device reporting no Bluetooth support, the invoice form must still open and show
        // only the "not available" toast.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Robolectric.buildActivity(NewInvoiceActivity.class, type).setup();
        assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printHelperWritesTheSampleReceiptThenOpensItAfterTheDelays() throws Exception {
        adapterOn();
        BlutoothPrinterActivity.getInstance(main).Print();
        // Print writes the sample receipt at once; the sample uses the literal label
        // "CustmerName".
        assertTrue(receiptText().contains("CustmerName"));
        // No viewer is started in the first 1400 ms. By 1500 ms the viewer opens on the receipt
        // file, which pins the delay between those bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("file://" + PdfClass_A7.RECEIPT_FILE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void printerMadeWhileBluetoothIsOffConnectsOnceItIsSwitchedOn() throws Exception {
        prefs.SavePrinterURL(PRINTER);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        BlueToothPrinterClass bluetooth = BlueToothPrinterClass.getSingleTone(main);
        // Built while Bluetooth is off, the singleton asks to enable it through a plain
        // startActivity, not for a result. A later manual ConnectPrinter must therefore reach
        // state 3 once the adapter is on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(adapter).setEnabled(true);
        bluetooth.ConnectPrinter();
        waitFor(() -> bluetooth.mService.getState() == 3);
        assertEquals(3, bluetooth.mService.getState());
    }

    @Test
    public void printHelperOnADeviceWithoutBluetoothStillOpensTheReceipt() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BlutoothPrinterActivity.getInstance(main).Print();
        // Without Bluetooth the helper reports it but still opens the receipt after the same
        // delay.
        assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("file://" + PdfClass_A7.RECEIPT_FILE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rasterImageGivesWidthInBytesHeightAndTheBarsDots() {
        // A 288×20 white bitmap with a black bar on rows 6–13 and columns 0–143.
        Bitmap bar = Bitmap.createBitmap(288, 20, Bitmap.Config.ARGB_8888);
        bar.eraseColor(Color.WHITE);
        for (int y = 6; y < 14; y++)
            for (int x = 0; x < 144; x++)
                bar.setPixel(x, y, Color.BLACK);
        // At 576 dots wide the bitmap is doubled: 72 bytes per row and 40 rows. The header then
        // carries 72, 0 and 40, 0 as little-endian words, and the data is 8 + 72 × 40 = 2888
        // bytes.
        byte[] data = PrintPicture.POS_PrintBMP(bar, 576, 0);
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 72, 0, 40, 0}, Arrays.copyOf(data, 8));
        assertEquals(8 + 72 * 40, data.length);
        for (int y = 0; y < 40; y++)
            for (int b = 0; b < 72; b++) {
                // Doubled, the bar covers rows 12–27 and bytes 0–35. Rows 14–25 and bytes below 34
                // must be fully black. Rows below 10 or from 30 on, and bytes past 38, must be
                // white. The -1 border band is left unchecked, so scaling can blur the edges.
                int expected = y >= 14 && y < 26 && b < 34 ? 0xFF : y < 10 || y >= 30 || b > 38 ? 0 : -1;
                if (expected >= 0)
                    assertEquals("row " + y + " byte " + b, expected, data[8 + y * 72 + b] & 0xFF);
            }
    }
}

/*
 * Robolectric tests for invoices, payment and receipt vouchers and journal entries, driven through
 * their list and form screens. Before each test, the setup seeds preferences with main account 500
 * and the four number headers. It also seeds two customers and two currencies in DataBaseHelper.
 * Static helpers open a list from the main menu and take the form it starts for a result. They
 * pick a customer and currency, type fields and press save, flushing the main looper after every
 * step. Results are checked against stored Transactions rows, list-row text, toasts, sent SMS,
 * written PDFs and bytes sent to a Bluetooth socket.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoices, payment and receipt vouchers and journal entries, through their screens. */
public class TransactionsTest extends AppTestBase {

    /**
     * Set afresh in customersAndCurrencies before every test and shared by the insert and stored
     * helpers.
     */
    DataBaseHelper db;
    SharePreferenceClass prefs;

    @Before
    public void customersAndCurrencies() {
        prefs = SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication());
        prefs.SaveMainAccount("500");
        prefs.SaveFatherID("500");
        prefs.SaveInvoiceHeader("INV");
        prefs.SavePaymentHeader("PAY");
        prefs.SaveReceiveHeader("REC");
        prefs.SaveJournalHeader("JOR");
        db = DataBaseHelper.getmInstance(RuntimeEnvironment.getApplication());
        db.CreateTables();
        // Seeded row order fixes the customer indexes used by pick: 0 is Ali Hassan (7001,
        // MaxBalance 1000), 1 is Mona Saleh (7002). Both mobile numbers are the SMS destinations
        // checked later.
        db.InsertMethod("Insert into SubAccounts (SubSeq,MainAccount,Sub_Account,Sub_AccountName,MaxBalance,MobileNumber,FatherACCNO) Values"
                + " (1,'500','7001','Ali Hassan','1000','777111222','500'),(2,'500','7002','Mona Saleh','0','777333444','500')");
        // Spinner position 0 selects USD and position 1 selects YER in the forms.
        db.InsertMethod("Insert into Currencies (AccountNo,CurrencyID,CurrenName,FatherACCNO) Values ('500',1,'USD','500'),('500',2,'YER','500')");
    }

    static void idle() {
        // Runs everything posted to the main looper so that dialogs, toasts and list refreshes
        // exist before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a list screen from the main screen's menu. */
    static <T extends Activity> T fromMenu(int item, Class<T> screen) {
        // Each call builds a new main screen. Building the target with the started intent carries
        // over any extras the menu put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Opens the screen that the list started for a result (Robolectric lists it twice: both are taken). */
    static <T extends Activity> T opened(Activity list, Class<T> form) {
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).getNextStartedActivity();
        assertEquals(form.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(form, started.intent).setup().get();
    }

    /** Picks the customer row (none for -1) and the currency of the form. */
    static void pick(Activity form, int customer, int currency) {
        // A negative customer skips the customer dialog entirely, while the currency is always
        // set.
        if (customer >= 0) {
            form.findViewById(R.id.btn_cusmters).performClick();
            idle();
            ListView customers = ShadowDialog.getLatestDialog().findViewById(R.id.customerlistview);
            // Clicks the row through its adapter view so the dialog's item listener gets the same
            // position a tap would give.
            customers.performItemClick(customers.getAdapter().getView(customer, null, customers), customer, customer);
        }
        ((Spinner) form.findViewById(R.id.spinner2)).setSelection(currency);
        idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * An empty amount string clears the field, which the forms use to test the missing-amount
     * message or the quantity total.
     */
    static void save(Activity form, String amount, String note) {
        type(form, R.id.edit_amount, amount);
        type(form, R.id.edit_note, note);
        form.findViewById(R.id.btn_save).performClick();
        idle();
    }

    static String rows(Activity list, int listId) {
        ListView view = list.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++)
            out.append(screenText(view.getAdapter().getView(i, null, view)).replace('\n', ' ')).append('\n');
        return out.toString();
    }

    /** One stored transaction: type, account, debit, credit, balance, qty, details, currency. */
    String stored(String tranNo) {
        // Joins the columns with commas, for example "[61,7001,0,1500,-1500,,ten chairs,USD]"
        // where the empty Qty leaves two commas. "[]" means no row has that number.
        return "" + db.GetOneColun("Select Tran_Type||','||Sub_Account||','||Debit||','||Credit||','||Balance||','||Qty||','||Details||','||CurrenName"
                + " from Transactions Where Tran_no=?", tranNo).get(0);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newInvoicesAreNumberedStoredAndListedWithTheirCustomerAmountAndCurrency() {
        InvoiceActivity list = fromMenu(R.id.menu_invoices, InvoiceActivity.class);
        list.findViewById(R.id.fab_add).performClick();
        NewInvoiceActivity form = opened(list, NewInvoiceActivity.class);
        save(form, "1500", "ten chairs");
        // Saving before choosing a customer is refused first. An empty amount is refused next, and
        // neither attempt stores INV/1.
        assertEquals("Choose the customer first", toast());
        pick(form, 0, 0);
        save(form, "", "ten chairs");
        assertEquals("Enter the amount", toast());
        assertEquals("[]", stored("INV/1"));

        save(form, "1500", "ten chairs");
        // An invoice is type 61 on the credit side, so 1500 lands in Credit and the balance is
        // -1500.
        assertEquals("[61,7001,0,1500,-1500,,ten chairs,USD]", stored("INV/1"));
        // A successful save clears the customer name, so each later save needs a new pick.
        assertEquals("", ((TextView) form.findViewById(R.id.customername)).getText().toString());
        pick(form, 1, 1);
        save(form, "10.05", "one desk");
        assertEquals("[61,7002,0,10.05,-10.05,,one desk,YER]", stored("INV/2"));
        pick(form, 1, 1);
        ((CheckBox) form.findViewById(R.id.qty_checkbox)).setChecked(true);
        type(form, R.id.edit_qty, "3");
        type(form, R.id.edit_unitprice, "250");
        // With the quantity box checked, the total is quantity times unit price: 3 × 250 = 750.
        // The save then stores 750 with Qty 3 even though the amount field is empty.
        assertEquals("Total  750.0", ((TextView) form.findViewById(R.id.txt_totalvalue)).getText().toString());
        save(form, "", "three lamps");
        assertEquals("[61,7002,0,750,-750,3,three lamps,YER]", stored("INV/3"));

        // Result code 100 makes the list reload. Its rows then come newest first, each with its
        // customer, amount, currency and today's date.
        shadowOf(list).receiveResult(new Intent(list, NewInvoiceActivity.class), 100, null);
        assertEquals("INV/3 Customer:Mona Saleh Invoice amount:750 YER Invoice date:" + today() + " \n"
                + "INV/2 Customer:Mona Saleh Invoice amount:10.05 YER Invoice date:" + today() + " \n"
                + "INV/1 Customer:Ali Hassan Invoice amount:1500 USD Invoice date:" + today() + " \n", rows(list, R.id.invoicelistview));
    }

    @Test
    public void paymentAndReceiptVouchersAreStoredOnTheirSideAndListedWithTheirOwnCurrency() {
        PaymentVoucherActivity payments = fromMenu(R.id.menu_paymentvouchers, PaymentVoucherActivity.class);
        ReceiveVoucherActivity receipts = fromMenu(R.id.menu_receivevouchers, ReceiveVoucherActivity.class);
        for (Activity list : new Activity[]{payments, receipts}) {
            list.findViewById(R.id.fab_add).performClick();
            NewInvoiceActivity form = opened(list, NewInvoiceActivity.class);
            pick(form, 0, 0);
            save(form, "200", "rent");
            pick(form, 1, 1);
            save(form, "300", "fees");
            shadowOf(list).receiveResult(new Intent(list, NewInvoiceActivity.class), 100, null);
        }
        // Payments are type 62 on the credit side, with a negative balance. Receipts are type 63
        // on the debit side, with a positive balance.
        assertEquals("[62,7001,0,200,-200,,rent,USD]", stored("PAY/1"));
        assertEquals("[62,7002,0,300,-300,,fees,YER]", stored("PAY/2"));
        assertEquals("[63,7001,200,0,200,,rent,USD]", stored("REC/1"));
        assertEquals("[63,7002,300,0,300,,fees,YER]", stored("REC/2"));
        String day = " Voucher date:" + today() + " \n";
        assertEquals("PAY/2 Customer:Mona Saleh Voucher amount:300 YER" + day + "PAY/1 Customer:Ali Hassan Voucher amount:200 USD" + day,
                rows(payments, R.id.paymentvoucherslistview));
        // The receipt list shows each amount negated, for example -300 for a stored debit of 300.
        assertEquals("REC/2 Customer:Mona Saleh Voucher amount:-300 YER" + day + "REC/1 Customer:Ali Hassan Voucher amount:-200 USD" + day,
                rows(receipts, R.id.paymentvoucherslistview));
    }

    @Test
    public void journalEntriesTakeTheRecordTypeSideAndAreListed() throws Exception {
        JournalEntries list = fromMenu(R.id.menu_journalentries, JournalEntries.class);
        list.findViewById(R.id.fab_add).performClick();
        JournalEntryActivity form = opened(list, JournalEntryActivity.class);
        pick(form, 0, 0);
        ((CheckBox) form.findViewById(R.id.qty_checkbox)).setChecked(true);
        // "." is not accepted as a quantity, so the save is refused with a message and JOR/1 is
        // not stored.
        type(form, R.id.edit_qty, ".");
        type(form, R.id.edit_unitprice, "250");
        save(form, "", "lamps");
        assertEquals("Enter the quantity", toast());
        assertEquals("[]", stored("JOR/1"));
        ((CheckBox) form.findViewById(R.id.qty_checkbox)).setChecked(false);
        save(form, "400", "opening balance");
        ((Spinner) form.findViewById(R.id.spinner4)).setSelection(1);
        pick(form, 1, 1);
        save(form, "20.05", "correction");
        assertEquals("[64,7001,0,400,-400,,opening balance,USD]", stored("JOR/1"));
        assertEquals("[64,7002,20.05,0,-20.05,,correction,YER]", stored("JOR/2"));
        shadowOf(list).receiveResult(new Intent(list, JournalEntryActivity.class), 100, null);
        assertEquals("JOR/2 Account:Mona Saleh Entry amount:20.05 YER Entry date:" + today() + " \n"
                + "JOR/1 Account:Ali Hassan Entry amount:400 USD Entry date:" + today() + " \n", rows(list, R.id.invoicelistview));
        // Journal entries export to the same PDF path as invoices, so this reads the file written
        // for the first journal row.
        option(list, LISTS[3], 3);
        String written = PdfTextExtractor.getTextFromPage(new PdfReader("/sdcard/pdffileinvoice.pdf"), 1);
        assertTrue(written, written.contains("Credit entry for"));
    }

    /** Each list: screen, menu item, list view, type, number prefix, its exported PDF. */
    static final Object[][] LISTS = {
            {InvoiceActivity.class, R.id.menu_invoices, R.id.invoicelistview, "61", "INV/", "/sdcard/pdffileinvoice.pdf"},
            {PaymentVoucherActivity.class, R.id.menu_paymentvouchers, R.id.paymentvoucherslistview, "62", "PAY/", "/sdcard/pdffilepaymentvoucher.pdf"},
            {ReceiveVoucherActivity.class, R.id.menu_receivevouchers, R.id.paymentvoucherslistview, "63", "REC/", "/sdcard/pdffilereceivevoucher.pdf"},
            {JournalEntries.class, R.id.menu_journalentries, R.id.invoicelistview, "64", "JOR/", "/sdcard/pdffileinvoice.pdf"},
    };

    /**
     * Writes one row straight into Transactions on the credit side. For example, seq 2 in LISTS[1]
     * becomes PAY/2 of type 62 with Credit 900 and Balance -900. Its date is today and its FavFlag
     * is 'N'.
     */
    void insert(Object[] list, int seq, String account, String amount, String details, String currency) {
        db.InsertMethod("Insert into Transactions (Seq,Tran_no,Tran_Type,MainAccount,Sub_Account,Debit,Credit,Balance,Details,Qty,AddDate,FavFlag,CurrenName)"
                + " Values (?,?,?,'500',?,'0',?,?,?,'',?,'N',?)", seq, list[4] + "" + seq, list[3], account, amount, "-" + amount, details, today(), currency);
    }

    @SuppressWarnings("unchecked")
    static Activity open(Object[] list) {
        // The unchecked cast relies on the first column of each LISTS row holding an Activity
        // class.
        return fromMenu((Integer) list[1], (Class<Activity>) list[0]);
    }

    /** Taps the list's first row, then the option at that position of the dialog it shows. */
    static void option(Activity list, Object[] which, int option) {
        ListView rows = list.findViewById((Integer) which[2]);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        idle();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.optionslistview);
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        idle();
    }

    @Test
    public void rowOptionsShowDetailsEditOnlyWhenAllowedPinAndExportThePdf() throws Exception {
        for (Object[] which : LISTS) {
            String tranNo = which[4] + "1", pdf = (String) which[5];
            insert(which, 1, "7001", "1500", "ten chairs", "USD");
            Activity list = open(which);
            option(list, which, 0);
            assertEquals("ten chairs", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtinvoicedetails)).getText().toString());

            // With editing turned off, the edit option shows a refusal toast and starts no screen.
            prefs.SaveEditInoiceANdReceipts("False");
            option(list, which, 1);
            assertEquals("You are not allowed to edit", toast());
            assertNull("" + which[0], shadowOf(list).getNextStartedActivity());
            prefs.SaveEditInoiceANdReceipts("True");
            option(list, which, 1);
            UpdateInvoiceActivity edit = opened(list, UpdateInvoiceActivity.class);
            assertEquals(tranNo, ((TextView) edit.findViewById(R.id.btn_invoicno)).getText().toString());
            save(edit, "1750", "twelve chairs");
            assertTrue(edit.isFinishing());
            // Saving an edit finishes the edit screen with result code 111. Debit+Credit is
            // checked so the test holds whichever side the type uses.
            assertEquals(111, shadowOf(edit).getResultCode());
            assertEquals("[7001,1750,twelve chairs]", "" + db.GetOneColun("Select Sub_Account||','||(Debit+Credit)||','||Details from Transactions Where Tran_no=?", tranNo).get(0));

            option(list, which, 2);
            assertEquals("Added to the main menu", toast());

            // The old PDF is deleted first, so the text read back must come from this export.
            new File(pdf).delete();
            option(list, which, 3);
            Intent viewer = shadowOf(list).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("file://" + pdf, viewer.getDataString());
            String written = PdfTextExtractor.getTextFromPage(new PdfReader(pdf), 1);
            for (String part : new String[]{tranNo, "Ali Hassan", "1750 USD", "twelve chairs"})
                assertTrue(written, written.contains(part));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh main screen lists every row pinned in the loop, so all four numbers must appear
        // in its favourites.
        String pinned = rows(main, R.id.favoritlistview);
        for (String tranNo : new String[]{"INV/1", "PAY/1", "REC/1", "JOR/1"})
            assertTrue(pinned, pinned.contains(tranNo + " "));
    }

    @Test
    public void eachListSearchFiltersByNameAndByNumber() {
        for (Object[] which : LISTS) {
            insert(which, 1, "7001", "1500", "ten chairs", "USD");
            insert(which, 2, "7002", "900", "one desk", "YER");
            Activity list = open(which);
            SearchView search = list.findViewById(R.id.searchtxt);
            String first = which[4] + "1 ", second = which[4] + "2 ";
            // The queries match a customer name, an account number and the details text. "nobody"
            // matches nothing, and an empty query shows both rows, newest first.
            for (String[] query : new String[][]{{"Mona", second}, {"7001", first}, {"desk", second}, {"nobody", ""}, {"", second + first}}) {
                search.setQuery(query[0], false);
                // Keeps only the number of each row: everything from its first space is replaced
                // by one space and the newlines are removed. Two rows thus read "PAY/2 PAY/1 ".
                String shown = rows(list, (Integer) which[2]).replaceAll("(?m) .*$", " ").replace("\n", "");
                assertEquals(which[0] + " " + query[0], query[1], shown);
            }
        }
    }

    @Test
    public void voucherListsOpenWithTheMainAccountsVouchersOnly() {
        for (Object[] which : new Object[][]{LISTS[1], LISTS[2]}) {
            insert(which, 1, "7001", "1500", "ten chairs", "USD");
            insert(which, 2, "7002", "900", "one desk", "YER");
            // Moving the second voucher to main account 600 must hide it from lists opened under
            // main account 500.
            db.InsertMethod("Update Transactions Set MainAccount='600' Where Tran_no=?", which[4] + "2");
            Activity list = open(which);
            assertEquals(which[4] + "1 ", rows(list, (Integer) which[2]).replaceAll("(?m) .*$", " ").replace("\n", ""));
        }
    }

    @Test
    public void aFailedExportShowsAMessageAndOpensNoViewer() {
        for (Object[] which : new Object[][]{LISTS[0], LISTS[1], LISTS[2]}) {
            insert(which, 1, "7001", "1500", "ten chairs", "USD");
            Activity list = open(which);
            File pdf = new File((String) which[5]);
            pdf.delete();
            // A directory at the PDF path makes the export fail. The directory is then removed so
            // the path is free again.
            pdf.mkdir();
            option(list, which, 3);
            pdf.delete();
            assertNull("" + which[0], shadowOf(list).getNextStartedActivity());
            // The failure shows a toast naming an exception and starts no viewer.
            assertTrue(toast(), toast().contains("Exception"));
        }
    }

    @Test
    public void anEditedReceiptKeepsItsSideSendsItsSmsAndItsPdfShowsItsNumber() throws Exception {
        ReceiveVoucherActivity list = fromMenu(R.id.menu_receivevouchers, ReceiveVoucherActivity.class);
        list.findViewById(R.id.fab_add).performClick();
        NewInvoiceActivity form = opened(list, NewInvoiceActivity.class);
        pick(form, 0, 0);
        save(form, "250", "rent");
        shadowOf(list).receiveResult(new Intent(list, NewInvoiceActivity.class), 100, null);
        prefs.SaveEditInoiceANdReceipts("True");
        prefs.SaveSendSmsForEachFinancilaTrans("True");
        prefs.SaveGenreatePDF("True");
        new File("/sdcard/pdffile.pdf").delete();
        option(list, LISTS[2], 1);
        // The edited receipt stays on the debit side with 300. It sends its SMS to the customer's
        // number and writes its PDF with the receipt number.
        save(opened(list, UpdateInvoiceActivity.class), "300", "rent");
        assertEquals("777111222: Receipt voucher 300\nrent", sms());
        assertEquals("[63,7001,300,0,300,,rent,USD]", stored("REC/1"));
        assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader("/sdcard/pdffile.pdf"), 1).contains("REC/1"));
    }

    static String sms() {
        // Reports the last sent SMS as "number: text", so each check sees only the most recent
        // message.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        return sent.getDestinationAddress() + ": " + sent.getText();
    }

    @Test
    public void afterASaveTheSwitchesSendTheSmsTheOverLimitNoticeAndTheReceiptPdfPrintedAndOpened() throws Exception {
        prefs.SaveSendSmsForEachFinancilaTrans("True");
        prefs.SaveNotificationSMS("True");
        prefs.SaveNotificatioMessage("Your credit limit is passed");
        prefs.SaveGenreatePDF("True");
        prefs.SavePrinterURL("00:11:22:AA:BB:CC");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enables the shadow adapter and takes the sink of the socket for the saved printer
        // address. Whatever the app writes to that device can then be read here.
        shadowOf(adapter).setEnabled(true);
        InputStream sink = shadowOf(adapter.getRemoteDevice("00:11:22:AA:BB:CC").createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Reads the sink on its own thread until end of stream or an IOException. Access to
        // printed is synchronized because the test reads it from the main thread.
        Thread printer = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                for (int n; (n = sink.read(buffer)) >= 0; )
                    synchronized (printed) { printed.write(buffer, 0, n); }
            } catch (IOException closed) {
            }
        });
        printer.start();
        new File("/sdcard/invoiceFile.pdf").delete();

        ReceiveVoucherActivity receipts = fromMenu(R.id.menu_receivevouchers, ReceiveVoucherActivity.class);
        receipts.findViewById(R.id.fab_add).performClick();
        NewInvoiceActivity receipt = opened(receipts, NewInvoiceActivity.class);
        // Waits at most 500 × 10 ms = 5 s for the "Connected to" toast. String.valueOf keeps a
        // missing toast from throwing.
        for (int i = 0; i < 500 && !String.valueOf(toast()).startsWith("Connected to"); i++) {
            Thread.sleep(10);
            idle();
        }
        pick(receipt, 0, 0);
        save(receipt, "250", "rent");
        assertEquals("777111222: Receipt voucher 250\nrent", sms());
        assertEquals("", ((TextView) receipt.findViewById(R.id.customername)).getText().toString());
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader("/sdcard/invoiceFile.pdf"), 1);
        for (String part : new String[]{"REC/1", "Ali Hassan", "250 USD", "rent"})
            assertTrue(pdf, pdf.contains(part));
        // Advancing the clock by 1.5 s lets the delayed viewer start happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("file:///sdcard/invoiceFile.pdf", shadowOf(receipt).getNextStartedActivity().getDataString());
        // Waits until the printer thread has drained the sink before it is stopped and joined for
        // up to 5 s.
        while (sink.available() > 0)
            Thread.sleep(10);
        printer.interrupt();
        printer.join(5000);
        synchronized (printed) {
            assertTrue(printed.size() > 1000);
            // The print data must exceed 1000 bytes and begin with exactly these six bytes.
            assertArrayEquals(new byte[]{0x1B, 0x40, 0x0A, 0x1D, 0x76, 0x30}, Arrays.copyOf(printed.toByteArray(), 6));
        }

        InvoiceActivity invoices = fromMenu(R.id.menu_invoices, InvoiceActivity.class);
        invoices.findViewById(R.id.fab_add).performClick();
        NewInvoiceActivity invoice = opened(invoices, NewInvoiceActivity.class);
        // PDF output is off for the invoices, so only SMS messages follow.
        prefs.SaveGenreatePDF("False");
        pick(invoice, 0, 0);
        save(invoice, "1000", "chairs");
        assertEquals("777111222: Invoice 1000\nchairs", sms());
        pick(invoice, 0, 0);
        save(invoice, "500", "desk");
        // The first invoice of 1000 sends the normal text. After the second, of 500, the last SMS
        // is the notification message saved above, which matches a total of 1500 against the
        // MaxBalance of 1000.
        assertEquals("777111222: Your credit limit is passed", sms());
    }

    @Test
    public void testPrinterWritesTheSampleReceiptAndOpensIt() throws Exception {
        new File("/sdcard/invoiceFile.pdf").delete();
        Testprinter screen = Robolectric.buildActivity(Testprinter.class).setup().get();
        // Printing writes a sample receipt PDF whose text holds "Inv/12500", then opens it after a
        // delay.
        screen.print();
        assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader("/sdcard/invoiceFile.pdf"), 1).contains("Inv/12500"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("file:///sdcard/invoiceFile.pdf", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    static String today() {
        // Uses the same dd/MM/yyyy English format as the list rows and the AddDate values written
        // by insert.
        return new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).format(new java.util.Date());
    }
}

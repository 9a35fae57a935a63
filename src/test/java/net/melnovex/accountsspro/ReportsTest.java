/*
 * Tests the account statement, detailed statement, incomes and outcomes screens against a seeded
 * database. The setup inserts two customers in different businesses, two currencies and
 * transactions spread over March 2025. Each test drives a screen as a user would: the two date
 * pickers, the customer dialog, a spinner and the all-currencies checkbox. It then reads the rows
 * by binding the RecyclerView adapter directly, reads the per-currency totals list, and exports
 * through the options menu. The exported PDF's extracted text is compared with the rows. The
 * shared PDF path is deleted before each test so every export is read fresh.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account statements and the incomes and outcomes reports, on two customers, two currencies and several days. */
public class ReportsTest extends AppTestBase {

    /**
     * Every report exports to this one path. The failed-export test replaces it with a directory
     * to force a write error.
     */
    private static final String PDF = "/sdcard/pdffile.pdf";

    @Before
    public void twoCustomersTwoCurrencies() {
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication());
        // The main account and father id "500" match the account column in every seeded row, so
        // the screens' queries find this data.
        prefs.SaveMainAccount("500");
        prefs.SaveFatherID("500");
        DataBaseHelper helper = DataBaseHelper.getmInstance(RuntimeEnvironment.getApplication());
        helper.CreateTables();
        // Currency 1 is USD and 2 is YER. Customer 7001, Ali Hassan, is in Grocery and 7002, Mona
        // Saleh, in Pharmacy, which is why the business-filtered reports list only Ali's rows.
        helper.InsertMethod("Insert into Currencies Values('500',1,'USD','20250101000000','N','500'),('500',2,'YER','20250101000000','N','500')");
        helper.InsertMethod("Insert into BusinessActiviy Values('500','Grocery','20250101000000','N','500'),('500','Pharmacy','20250101000000','N','500')");
        helper.InsertMethod("Insert into SubAccounts Values(1,'500','7001','Ali Hassan','0','Grocery','Sanaa','777001','','a@x.com','01/01/2025 09:00:00','20250101090000','N','N','','',1,'USD','1','500',1,'Main'),"
                + "(2,'500','7002','Mona Saleh','0','Pharmacy','Aden','777002','','m@x.com','01/01/2025 09:00:00','20250101090000','N','N','','',1,'USD','1','500',1,'Main')");
        // Invoices (61) and payments (62): Debit 0, Credit amount, Balance -amount; receipts (63): Debit amount.
        tx(1, "INV/1", "61", "7001", "150000", "01/03/2025", 1, "USD");
        tx(1, "PAY/1", "62", "7001", "200", "02/03/2025", 1, "USD");
        tx(1, "REC/1", "63", "7001", "700", "03/03/2025", 1, "USD");
        tx(2, "INV/2", "61", "7001", "900", "03/03/2025", 2, "YER");
        tx(2, "REC/2", "63", "7002", "250", "02/03/2025", 1, "USD");
        tx(3, "REC/3", "63", "7001", "300", "05/03/2025", 2, "YER");
        tx(2, "PAY/2", "62", "7002", "120", "03/03/2025", 1, "USD");
        // INV/3 falls on 10 March, outside the 1–5 range most tests pick, so it shows whether the
        // range end is respected.
        tx(3, "INV/3", "61", "7001", "4000", "10/03/2025", 1, "USD");
        new File(PDF).delete();
    }

    private static void tx(int seq, String no, String type, String customer, String amount, String day, int currencyId, String currency) {
        boolean receipt = type.equals("63");
        // Turns "dd/MM/yyyy" into a sortable stamp with a fixed 10:15:00 time: "03/03/2025" gives
        // "20250303101500".
        String udate = day.substring(6) + day.substring(3, 5) + day.substring(0, 2) + "101500";
        DataBaseHelper.getmInstance(RuntimeEnvironment.getApplication()).InsertMethod(
                "Insert into Transactions Values(?,?,?,'500',?,?,?,?,'note','0','note',?,1,'1',?,'F','N',?,?,'500','Main')",
                seq, no, type, customer, receipt ? amount : "0", receipt ? "0" : amount, receipt ? amount : "-" + amount, day, udate, currencyId, currency);
    }

    @Test
    public void accountStatementShowsTheCustomersRowsInTheRangeWithBalanceAndExportsThem() throws Exception {
        AccountStatmentActivity screen = open(AccountStatmentActivity.class);
        pickDates(screen, 1, 5);
        pickCustomer(screen, "Ali Hassan");

        assertEquals("Ali Hassan", text(screen, R.id.customername));
        List<String> rows = rows(screen);
        // Ali's five rows in 1–5 March cover both currencies, so the plain statement does not
        // filter by currency.
        assertEquals(rows.toString(), 5, rows.size());
        assertTrue(rows.contains("INV/1|Invoice|0|150000|150000|01/03/2025"));
        assertTrue(rows.contains("PAY/1|Payment voucher|0|200|200|02/03/2025"));
        assertTrue(rows.contains("REC/1|Receipt voucher|700|0|700|03/03/2025"));
        assertTrue(rows.contains("INV/2|Invoice|0|900|900|03/03/2025"));
        assertTrue(rows.contains("REC/3|Receipt voucher|300|0|300|05/03/2025"));
        // The signed balance is -150000 - 200 + 700 - 900 + 300 = -150100.
        assertEquals("-150100", text(screen, R.id.txt_totalbalance));

        String pdf = exportPdf(screen);
        // The PDF shows the balance unsigned and grouped. The ",150,100" check rules out a stray
        // leading separator.
        assertTrue(pdf, pdf.contains("Balance 150,100") && !pdf.contains(",150,100") && pdf.contains("Account number/ 7001 Name/ Ali Hassan"));
        for (String row : new String[]{"INV/1 Invoice 0 150000 150000 01/03/2025", "PAY/1 Payment 0 200 200 02/03/2025",
                "REC/1 Receipt 700 0 700 03/03/2025", "INV/2 Invoice 0 900 900 03/03/2025", "REC/3 Receipt 300 0 300 05/03/2025"})
            assertTrue(pdf, pdf.contains(row));
        assertFalse(pdf, pdf.contains("INV/3") || pdf.contains("REC/2") || pdf.contains("PAY/2"));

        // Changing only the dates refreshes the list for the already chosen customer.
        pickDates(screen, 10, 10);
        assertEquals("[INV/3|Invoice|0|4000|4000|10/03/2025]", rows(screen).toString());
        assertEquals("-4000", text(screen, R.id.txt_totalbalance));
    }

    @Test
    public void statementGroupsLargeBalancesAndAnEmptyRangeLeavesNoStaleTotal() throws Exception {
        tx(4, "INV/4", "61", "7002", "12345678.5", "04/03/2025", 1, "USD");
        AccountStatmentActivity screen = open(AccountStatmentActivity.class);
        pickDates(screen, 1, 5);
        pickCustomer(screen, "Mona Saleh");
        assertEquals(3, rows(screen).size());
        String pdf = exportPdf(screen);
        // Mona's balance is 250 - 120 - 12345678.5 = -12345548.5, exported with grouping and its
        // decimal kept.
        assertTrue(pdf, pdf.contains("12,345,548.5") && !pdf.contains(",12,345,548"));

        pickDates(screen, 20, 25);
        // The customer is picked again after the empty range so the query reruns. The total must
        // drop to "0" rather than keep the previous value.
        pickCustomer(screen, "Mona Saleh");
        assertEquals(0, rows(screen).size());
        assertEquals("0", text(screen, R.id.txt_totalbalance));
    }

    @Test
    public void detailedStatementPerCurrencyAndForAllCurrencies() throws Exception {
        DetailsAccountStatmentActivity screen = open(DetailsAccountStatmentActivity.class);
        // the single-currency panel shows, the per-currency totals are folded away
        assertEquals(0, screen.findViewById(R.id.allcruenciesparents).getLayoutParams().height);
        assertEquals(-2, screen.findViewById(R.id.panelagragation).getLayoutParams().height);
        pickDates(screen, 1, 5);
        pickCustomer(screen, "Ali Hassan");

        List<String> rows = rows(screen);
        assertEquals(rows.toString(), 3, rows.size());
        // Only USD rows are listed, newest first: REC/1 on the 3rd, PAY/1 on the 2nd and INV/1 on
        // the 1st.
        assertEquals("REC/1|Receipt voucher|700|0|700|03/03/2025", rows.get(0));
        assertEquals("PAY/1|Payment voucher|0|200|200|02/03/2025", rows.get(1));
        assertEquals("INV/1|Invoice|0|150000|150000|01/03/2025", rows.get(2));
        // -150000 - 200 + 700 = -149500, shown unsigned as 149,500. The PDF totals give debits 700
        // and credits 150,200.
        assertEquals("149,500", text(screen, R.id.txt_totalbalance));
        String pdf = exportPdf(screen);
        assertTrue(pdf, pdf.contains("USD") && pdf.contains("Balance 149,500") && pdf.contains("Total 700 150,200"));
        assertTrue(pdf, pdf.contains("REC/1 Receipt voucher 700 0 700 03/03/2025") && !pdf.contains("INV/2") && !pdf.contains("INV/3"));

        // In all-currencies mode the currency name takes the place of the type column, and totals
        // are listed per currency. YER is 300 - 900 = -600, shown as 600.
        click(screen, R.id.checkallcurencies);
        assertEquals(0, screen.findViewById(R.id.panelagragation).getLayoutParams().height);
        assertEquals(-2, screen.findViewById(R.id.allcruenciesparents).getLayoutParams().height);
        rows = rows(screen);
        assertEquals(rows.toString(), 5, rows.size());
        assertTrue(rows.contains("INV/2|YER|0|900|900|03/03/2025"));
        assertEquals("[Total USD|149,500, Total YER|600]", listRows(screen, R.id.crunciesdetailslistview).toString());
        pdf = exportPdf(screen);
        assertTrue(pdf, pdf.contains("Statement in all currencies") && pdf.contains("#149,500# Total USD") && pdf.contains("#600# Total YER"));
        assertTrue(pdf, pdf.contains("INV/2 YER 0 900 900 03/03/2025") && !pdf.contains("INV/3"));
    }

    @Test
    public void incomesListReceiptsOfTheBusinessPerCurrencyAndForAll() throws Exception {
        IncomesActivity screen = open(IncomesActivity.class);
        pickDates(screen, 1, 5);
        // With the second entry of spinner3 selected, only REC/3, the YER receipt, is listed, and
        // the USD receipt REC/1 is not.
        select(screen, R.id.spinner3, 1);

        assertEquals("[REC/3|Receipt voucher|300|0|300|05/03/2025]", rows(screen).toString());
        assertEquals("300", text(screen, R.id.txt_totaldebit));
        String pdf = exportPdf(screen);
        assertTrue(pdf, pdf.contains("Grocery") && pdf.contains("Total incomes 300") && !pdf.contains("REC/1"));
        assertTrue(pdf, pdf.contains("REC/3 Receipt voucher 300 0 300 05/03/2025"));

        // All currencies brings back REC/1. REC/2 stays out because Mona is not in Grocery.
        click(screen, R.id.checkallcurencies);
        List<String> rows = rows(screen);
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.contains("REC/1|USD|700|0|700|03/03/2025"));
        assertEquals("[Total USD|700, Total YER|300]", listRows(screen, R.id.crunciesdetailslistview).toString());
        pdf = exportPdf(screen);
        assertTrue(pdf, pdf.contains("Statement in all currencies") && pdf.contains("#700# Total USD") && pdf.contains("#300# Total YER"));
        assertTrue(pdf, pdf.contains("REC/1 USD 700 0 700 03/03/2025") && !pdf.contains("REC/2"));

        tx(4, "REC/4", "63", "7001", "1000.25", "10/03/2025", 1, "USD");
        pickDates(screen, 6, 10);
        // Only re-picking the dates, with all currencies still on, must refresh the totals to the
        // new receipt, grouped with its two decimals.
        assertEquals("[Total USD|1,000.25]", listRows(screen, R.id.crunciesdetailslistview).toString());
        pdf = exportPdf(screen);
        assertTrue(pdf, pdf.contains("#1,000.25# Total USD") && pdf.contains("REC/4") && !pdf.contains("REC/1"));
    }

    @Test
    public void outcomesListInvoicesAndPaymentsAndKeepTheChosenLanguage() throws Exception {
        SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication()).SaveDisplayLanguage("ar");
        OutcomesActivity screen = open(OutcomesActivity.class);
        // Opening the screen must not overwrite the saved display language.
        assertEquals("ar", SharePreferenceClass.getSharedPref(screen).GetDisplayLanguage());
        pickDates(screen, 1, 5);
        click(screen, R.id.checkallcurencies);
        // Two clicks return to the single-currency view, which lists only the USD invoice and
        // payment.
        click(screen, R.id.checkallcurencies);

        List<String> rows = rows(screen);
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.contains("INV/1|Invoice|0|150000|150000|01/03/2025"));
        assertTrue(rows.contains("PAY/1|Payment voucher|0|200|200|02/03/2025"));
        // 150000 + 200 = 150,200. INV/2 is YER and PAY/2 is Mona's, so neither counts.
        assertEquals("150,200", text(screen, R.id.txt_totaldebit));
        String pdf = exportPdf(screen);
        assertTrue(pdf, pdf.contains("Grocery") && pdf.contains("Total outcomes 150,200"));
        assertTrue(pdf, pdf.contains("PAY/1 Payment voucher 0 200 200 02/03/2025") && !pdf.contains("INV/3") && !pdf.contains("PAY/2"));

        click(screen, R.id.checkallcurencies);
        // All currencies adds INV/2, the YER invoice, giving three rows.
        assertEquals(3, rows(screen).size());
        assertEquals("[Total USD|150,200, Total YER|900]", listRows(screen, R.id.crunciesdetailslistview).toString());
    }

    @Test
    public void anEmptyRangeShowsAnEmptyListAndNoStaleTotal() throws Exception {
        OutcomesActivity outcomes = open(OutcomesActivity.class);
        pickDates(outcomes, 1, 5);
        click(outcomes, R.id.checkallcurencies);
        assertEquals(3, rows(outcomes).size());
        pickDates(outcomes, 20, 25);
        // The click reruns the report for the empty 20–25 range. The list must empty and the total
        // return to "0".
        click(outcomes, R.id.checkallcurencies);
        assertEquals(0, rows(outcomes).size());
        assertEquals("0", text(outcomes, R.id.txt_totaldebit));

        DetailsAccountStatmentActivity details = open(DetailsAccountStatmentActivity.class);
        click(details, R.id.checkallcurencies);
        pickDates(details, 1, 5);
        pickCustomer(details, "Ali Hassan");
        // Ali has rows in both currencies in 1–5 March, hence two totals rows. An empty range must
        // clear that list too.
        assertEquals(2, listRows(details, R.id.crunciesdetailslistview).size());
        pickDates(details, 20, 25);
        pickCustomer(details, "Ali Hassan");
        assertEquals(0, rows(details).size());
        assertEquals(0, listRows(details, R.id.crunciesdetailslistview).size());
    }

    @Test
    public void aFailedExportShowsItsErrorAndOpensNoViewer() {
        // the statements with no customer picked, then the reports with the PDF's path unwritable
        for (Class type : new Class[]{AccountStatmentActivity.class, DetailsAccountStatmentActivity.class, IncomesActivity.class, OutcomesActivity.class}) {
            // From IncomesActivity on, a directory sits at the PDF path, so writing the file
            // fails. The two statements fail earlier, because no customer was picked.
            if (type == IncomesActivity.class) {
                new File(PDF).delete();
                new File(PDF).mkdir();
            }
            Activity screen = open(type);
            shadowOf(screen).clickMenuItem(R.id.action_pdfexport);
            assertNull(type.getName(), shadowOf(screen).getNextStartedActivity());
            // The failure shows a toast carrying the exception text, and no viewer is started.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Exception"));
        }
        // The directory is removed so it cannot block exports in later tests.
        new File(PDF).delete();
    }

    @Test
    public void homeScreenMenuOpensTheFourReports() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.menu_accountstatment, R.id.menu_detailsaccountstatment, R.id.menu_incomes, R.id.menu_outcomes})
            shadowOf(main).clickMenuItem(id);
        String started = startedScreens(main);
        for (Class screen : new Class[]{AccountStatmentActivity.class, DetailsAccountStatmentActivity.class, IncomesActivity.class, OutcomesActivity.class})
            assertTrue(started, started.contains(screen.getName() + "\n"));
    }

    private static <T extends Activity> T open(Class<T> type) {
        T screen = Robolectric.buildActivity(type).setup().get();
        // Draining the main looper lets work the screen posted during setup finish before the test
        // reads it.
        idle();
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void select(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position, false);
        idle();
    }

    /** Picks the days of March 2025 in the two date pickers, as a user does. */
    private static void pickDates(Activity screen, int fromDay, int toDay) {
        int[] buttons = {R.id.btn_from, R.id.btn_to};
        int[] days = {fromDay, toDay};
        for (int i = 0; i < 2; i++) {
            click(screen, buttons[i]);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Months are zero-based here, so 2 is March, matching the seeded data.
            picker.updateDate(2025, 2, days[i]);
            // Confirming through the positive button runs the screen's own date listener, as a
            // user's tap would.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    private static void pickCustomer(Activity screen, String name) {
        click(screen, R.id.btn_cusmters);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.customerlistview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter to read its text. Every row containing the name
            // is clicked, so a name must match exactly one customer.
            View row = list.getAdapter().getView(i, null, list);
            if (screenText(row).contains(name))
                list.performItemClick(row, i, i);
        }
        idle();
    }

    /** The statement's rows as the user reads them, cells joined by '|'. */
    private static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position reads every row, whether or not the
            // RecyclerView has laid it out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(screenText(holder.itemView).trim().replace('\n', '|'));
        }
        return rows;
    }

    private static List<String> listRows(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        List<String> rows = new ArrayList<>();
        // A list with no adapter yet, as before any report has run, gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            rows.add(screenText(list.getAdapter().getView(i, null, list)).trim().replace('\n', '|'));
        return rows;
    }

    /** Exports from the options menu: the viewer opens on the PDF, whose text is returned. */
    private static String exportPdf(Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_pdfexport);
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer's URI must point at the shared PDF path, so the text read below is from the
        // file just exported.
        assertEquals(new File(PDF).getAbsolutePath(), viewer.getData().getPath());
        PdfReader reader = new PdfReader(PDF);
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++)
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        reader.close();
        idle();
        // Runs of spaces and tabs collapse, but line breaks are kept, so each exported row stays
        // on its own line for the contains checks.
        return text.toString().replaceAll("[ \\t]+", " ");
    }
}

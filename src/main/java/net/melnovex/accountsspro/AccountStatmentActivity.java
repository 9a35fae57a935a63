/*
 * Shows one customer's account statement for a date range and exports it as a PDF. The user picks
 * a customer in a searchable dialog and sets the two date labels. Each pick, or a date change once
 * a customer is chosen, runs SetDatatToListView. That method fills the parallel col lists with the
 * customer's type 61, 62 and 63 transactions, binds them to the RecyclerView and then refreshes
 * the balance label through GetTheFinalBalance. The export menu item builds the PDF from those
 * same lists and that label, then opens it in a viewer, and its builders share font fields.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AccountStatmentActivity extends AppCompatActivity {
    Button btn_from, btn_to, btn_save,btn_cusmters;
    TextView text_from, text_to,customername;
    RecyclerView recyclerView;
    CheckBox qty_checkbox;
    TextView txt_totalbalance;
    boolean qtyselect = false;
    EditText edit_amount, edit_qty, edit_note;
    /**
     * Parallel columns of the last loaded statement, one index per transaction: col0 Tran_no, col1
     * Tran_Type code, col2 Debit, col3 Credit, col4 Balance, col5 AddDate. SetDatatToListView
     * replaces them on every load, and FullPageTable1 reads them to build its rows.
     */
    ArrayList<String> col0;
    ArrayList<String> col1;
    /**
     * Display label for each row, derived from col1's type code. It is the only list built locally
     * rather than taken from the query result.
     */
    ArrayList<String> col22;
    ArrayList<String> col2;
    ArrayList<String> col3;
    ArrayList<String> col4;
    ArrayList<String> col5;
    String Credit, Debite;
    Spinner spinner2;
    SingleTone singleTone = SingleTone.getSingleTone(this);
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);
    String InvoiceType = "", mNextInvoice = "";
    SearchView searchtxt;
    AlertDialog alertDialog;
    AlertDialog alertDialog1;
    SingleTone mSingleTone = SingleTone.getSingleTone(this);
    String mSelectedCurrencyID;
    String mSelectedCurrencyName;
    DataBaseHelper helper = DataBaseHelper.getmInstance(this);
    /**
     * Shared by all the PDF builders. addlogo and AddTransaCtionTyptTodoucmtnet each assign
     * titlefontrow a new 15-point bold font, so the object it holds depends on which builder ran
     * last.
     */
    Font balancefontrow, titlefontrow;
    Font fontrow;
    /**
     * The selected customer. mMobileNumber is the Sub_Account key that filters both statement
     * queries, and it stays null until a row in the picker is clicked.
     */
    String mMobileNumber, mCustomerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statment);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The currency id and name are read from the selected row's invid and txt views,
                // not from the adapter's list.
                TextView txtinv = (TextView) view.findViewById(R.id.invid);
                mSelectedCurrencyID = txtinv.getText().toString();
                TextView selectedcureency = (TextView) view.findViewById(R.id.txt);
                mSelectedCurrencyName = selectedcureency.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                TextView txtinv = (TextView) adapterView.findViewById(R.id.invid);
                mSelectedCurrencyID = txtinv.getText().toString();
                TextView selectedcureency = (TextView) adapterView.findViewById(R.id.txt);
                mSelectedCurrencyName = selectedcureency.getText().toString();
            }
        });
        // Fills the spinner from the Currencies table once, at creation.
        SetDataToSpinner();
        txt_totalbalance = (TextView) findViewById(R.id.txt_totalbalance);
        customername = (TextView) findViewById(R.id.customername);

        btn_cusmters = (Button) findViewById(R.id.btn_cusmters);
        btn_cusmters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCustomers();
            }
        });
        btn_from = (Button) findViewById(R.id.btn_from);
        // The listener reads text_from only when the button is clicked, by which point onCreate
        // has assigned it.
        btn_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCalnderDialg(text_from);
            }
        });
        text_from = (TextView) findViewById(R.id.text_from);
        text_to = (TextView) findViewById(R.id.text_to);
        // Both range ends start at today in dd/MM/yyyy. This is the same text form that
        // ShowCalnderDialg writes and that the queries convert with ChangeDateFormate.
        text_from.setText(mSingleTone.DataFormate("dd/MM/yyyy"));
        text_to.setText(mSingleTone.DataFormate("dd/MM/yyyy"));
        btn_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCalnderDialg(text_from);
            }
        });
        btn_to = (Button) findViewById(R.id.btn_to);
        btn_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCalnderDialg(text_to);
            }
        });

        // Vertical list for the statement rows; each load sets a new adapter on it.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar11);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow closes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getResources().getString(R.string.accountstatment));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdfexort, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true; only the export item does any work.
        int id = item.getItemId();



        if (id == R.id.action_pdfexport) {
            Toast.makeText(this, "Yes", Toast.LENGTH_SHORT).show();
            // The PDF must be fully written and closed before the viewer opens it. Both methods
            // use the same fixed file path. A failed export has shown its error and opens no viewer.
            if (FullPageTable1())
                viewPdf();
        }
        return true;


    }

    /**
     * Shows Sum(Debit) - Sum(Credit) for the selected customer in the chosen range. Any exception,
     * including one from an empty result, is swallowed, and the label then shows the "0" set
     * first, not an earlier range's balance.
     */
    public void GetTheFinalBalance() {
        txt_totalbalance.setText("0");
        try {
            // The day range is compared as text. Each dd/MM/yyyy label becomes yyyyMMdd followed
            // by a six-digit time. "000000" starts the from-day, and "240000" sorts after every
            // real hhmmss on the to-day (the latest is 235959), so both ends are inclusive. This
            // depends on UDate using the same fixed-width yyyyMMddHHmmss form. The balance comes
            // back as text, so a decimal one keeps all its digits.
            String Sql = "Select CAST(Sum(Debit)-Sum(Credit) AS TEXT) as Cr " +
                    " From Transactions where MainAccount=? And Sub_Account='" + escapeLiteral(mMobileNumber) + "' And Tran_Type in('61','62','63') And UDate " +
                    "between '" + mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000" + "' and '" +
                    mSingleTone.ChangeDateFormate(text_to.getText().toString(),
                            "dd/MM/yyyy", "yyyyMMdd") + "240000" + "' And Sub_Account ='" + escapeLiteral(mMobileNumber) + "' Group By Sub_Account";
            // The helper returns a list of column lists. MainAccount is bound as the only ?
            // parameter, while the customer key and the date bounds are written into the SQL text.
            ArrayList<ArrayList> AllSubAccounts = new ArrayList<>();
            AllSubAccounts = helper.GetOneColun(Sql, sharePreferenceClass.GetMainAccount());
            ArrayList<String> balance = new ArrayList<>();
            ArrayList<String> subaccountname = new ArrayList<>();
            // Index 0 is the Cr column, and its first entry is the single grouped row. For
            // example, debits totalling 500 and credits totalling 200 in the range give a
            // difference of 300.
            balance = AllSubAccounts.get(0);
            txt_totalbalance.setText(balance.get(0));
        } catch (Exception ex) {

        }
    }

    /**
     * Loads the selected customer's transactions in the chosen range into the col lists, derives
     * the type labels, refreshes the balance and binds a new adapter. Any exception is swallowed
     * without a message.
     */
    public void SetDatatToListView() {
        try {
            ArrayList<ArrayList> AllInvoices = new ArrayList<>();
    // Here MainAccount is written in as an escaped literal rather than bound. The date bounds use
    // the same yyyyMMdd plus 000000/240000 scheme as GetTheFinalBalance.
    String Sql = "Select Tran_no,Tran_Type,Debit,Credit,Balance,AddDate from Transactions  where MainAccount='" + escapeLiteral(String.valueOf(sharePreferenceClass.GetMainAccount())) + "' And Tran_Type in('61','62','63') And UDate between '" +
                    mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000" + "' and '" + mSingleTone.ChangeDateFormate(text_to.getText().toString(),
                    "dd/MM/yyyy", "yyyyMMdd") + "240000" + "' And Sub_Account ='" + escapeLiteral(mMobileNumber) + "'";
            // Six column lists come back in SELECT order, so index 0 is Tran_no and index 5 is
            // AddDate.
            AllInvoices = helper.GetSixTableColumns(Sql);
            col0 = new ArrayList<>();
            col1 = new ArrayList<>();
            col2 = new ArrayList<>();
            col3 = new ArrayList<>();
            col4 = new ArrayList<>();
            col5 = new ArrayList<>();
            col22 = new ArrayList<>();
            col0 = AllInvoices.get(0);
            col1 = AllInvoices.get(1);
            col2 = AllInvoices.get(2);
            col3 = AllInvoices.get(3);
            col4 = AllInvoices.get(4);
            col5 = AllInvoices.get(5);
            Double finalbalancedebit = Double.valueOf(0);
            // Map each transaction type code to its display label
            for (int i = 0; i < col5.size(); i++) {
                // This checks with contains, not equals. Because the query keeps only codes 61, 62
                // and 63, each row matches exactly one branch, so col22 ends the same length as
                // the other columns.
                if (col1.get(i).contains("61")) {
                    col22.add(getResources().getString(R.string.hinttial));
                }
                if (col1.get(i).contains("62")) {
                    col22.add(getResources().getString(R.string.hinttial1));
                }
                if (col1.get(i).contains("63")) {
                    col22.add(getResources().getString(R.string.hinttial2));
                }
            }

            // Refreshes the balance label for the same customer and range. The PDF export later
            // reads this label for its total.
            GetTheFinalBalance();
            // The adapter receives col22's labels in place of the raw type codes in col1.
            CustomAdapterforRecyclerView customAdapterforRecyclerView = new CustomAdapterforRecyclerView(this, col0, col22, col2, col3, col4, col5);
            recyclerView.setAdapter(customAdapterforRecyclerView);

        } catch (Exception ex) {

        }
    }

    /**
     * Builds and shows the customer picker. The first load lists every sub account, and each
     * change to the search text reloads the list with a name filter. The dialog is kept in
     * alertDialog so the close icon and the row click set up in GetAccountsData can dismiss it.
     */
    public void getCustomers() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.customer_serach_layout, (ViewGroup) findViewById(R.id.layout_root));
        final ListView listView_customes_phones = (ListView) layout.findViewById(R.id.customerlistview);
        ImageView img_cancel_fav = (ImageView) layout.findViewById(R.id.imageView_custom_dialog_close);
        img_cancel_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Mode 0 lists all sub accounts with no filter.
        GetAccountsData(listView_customes_phones, 0, null);
        searchtxt = (SearchView) layout.findViewById(R.id.searchtxt);
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke runs a new LIKE query. Returning false leaves the SearchView's
                // own handling of the event in place.
                GetAccountsData(listView_customes_phones, 1, newText);

                return false;
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(layout);
        alertDialog = alert.create();
        alertDialog.show();
    }

    private void viewPdf() {
        File file = new File("/sdcard/pdffile.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * Writes the statement to /sdcard/pdffile.pdf in this order: the header from addlogo, then a
     * six-column table with a customer title cell, six header cells and one row per loaded
     * transaction, then the signature table. Returns true once the document has been closed after
     * writing. Any exception shows a toast with its text and returns false.
     */
    public boolean FullPageTable1() {
        BaseFont bf = null;
        // A5 page with 10-point margins on every side.
        Document document = new Document(PageSize.A5, 10, 10, 10, 10);
        try {
            // The Arial font from the assets path is created with Identity-H encoding and
            // embedding set to true, so its glyphs go into the PDF.
            bf = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);

            Font font = new Font(bf, 10, Font.NORMAL);
            // The four fonts start as separate 10-point objects, so restyling one later leaves the
            // others unchanged.
            fontrow = new Font(bf, 10, Font.NORMAL);
            titlefontrow = new Font(bf, 10, Font.NORMAL);
            balancefontrow = new Font(bf, 10, Font.NORMAL);
            // The date-range text is the two labels joined by a spaced dash.
            // AddTransaCtionTyptTodoucmtnet prints it after the date label.
            String date = text_from.getText().toString() + "  -  " + text_to.getText();
            File file = new File("/sdcard/pdffile.pdf");
            if (!file.exists()) {
                file.createNewFile();
            }
            // The FileOutputStream replaces any earlier content of the file.
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();
            // Header content can only be added once the document is open. addlogo also adds the
            // date-range and balance table by calling AddTransaCtionTyptTodoucmtnet.
            addlogo(document, sharePreferenceClass.GetMainAccountName(), sharePreferenceClass.GetBusinessHeader(),
                    sharePreferenceClass.GetCounrtyName(), sharePreferenceClass.GetComapanyAddress(), sharePreferenceClass.GetContactDetails(), date);
            // Six columns, matching the six values added for each row below.
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100f);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);

            // These changes act on the font object AddTransaCtionTyptTodoucmtnet left in
            // titlefontrow, not on the 10-point font created above.
            titlefontrow.setSize(14);
            titlefontrow.setStyle(Font.BOLD);
            balancefontrow.setSize(16);
            balancefontrow.setColor(BaseColor.WHITE);
            balancefontrow.setStyle(Font.ITALIC);
            // The title text is the user-name label, "/ " and the customer key, then nine spaces
            // and the name label with the customer name.
            String myname = getResources().getString(R.string.stringhintUserName) + "/" + " " + mMobileNumber + " ";
            String cname = getResources().getString(R.string.stringname) + "/" + " " + mCustomerName;
            PdfPCell cells15 = new PdfPCell(new Phrase(myname + "         " + cname, titlefontrow));
            cells15.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cells15.setColspan(10);
            cells15.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cells15.setPadding(5f);
            cells15.setBorderWidth(0f);
            cells15.setBorder(Rectangle.NO_BORDER);
            cells15.setBackgroundColor(GrayColor.GREEN);
            table.addCell(cells15);

            // font is the first 10-point font, restyled here to 14-point bold white for the grey
            // header cells.
            font.setColor(BaseColor.WHITE);
            font.setSize(14);
            font.setStyle(Font.BOLD);
            // The string resources col2 to col7 head the six columns, in the same order as the row
            // cells below.
            PdfPCell cell2 = new PdfPCell(new Phrase(getResources().getString(R.string.col2), font));
            cell2.setBackgroundColor(GrayColor.GRAY);
            cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell2);

            PdfPCell cell42 = new PdfPCell(new Phrase(getResources().getString(R.string.col3), font));
            cell42.setBackgroundColor(GrayColor.GRAY);
            cell42.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell42.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell42);

            PdfPCell cell32 = new PdfPCell(new Phrase(getResources().getString(R.string.col4), font));
            cell32.setBackgroundColor(GrayColor.GRAY);
            cell32.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell32.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell32);

            PdfPCell cell12 = new PdfPCell(new Phrase(getResources().getString(R.string.col5), font));
            cell12.setBackgroundColor(GrayColor.GRAY);
            cell12.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell12);

            PdfPCell cell33 = new PdfPCell(new Phrase(getResources().getString(R.string.col6), font));
            cell33.setBackgroundColor(GrayColor.GRAY);
            cell33.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell33.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell33);

            PdfPCell cell13 = new PdfPCell(new Phrase(getResources().getString(R.string.col7), font));
            cell13.setBackgroundColor(GrayColor.GRAY);
            cell13.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell13.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell13);

            PdfPCell cell;
            // Each row adds six cells in col0 to col5 order, with col22's label standing in for
            // the col1 code. An exception inside a row is swallowed, and the loop goes on with the
            // next index.
            for (int f = 0; f < col0.size(); f++) {
                try {

                    cell = new PdfPCell(new Phrase(col0.get(f), fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(col22.get(f).replace("-", ""), fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);


                    cell = new PdfPCell(new Phrase(col2.get(f), fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(col3.get(f), fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);

                    // Minus signs are removed from the balance column, so a balance of -250 prints
                    // as 250.
                    cell = new PdfPCell(new Phrase(col4.get(f).replace("-", ""), fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(col5.get(f), fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);

                } catch (Exception ex) {

                }
            }
            document.add(table);
            AddSignatureTitals(document, getResources().getString(R.string.financialmanager), getResources().getString(R.string.hintrespoinssing));
            document.close();
            return true;
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.toString(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            // Closes the file after a failure too; a second close does nothing.
            try { document.close(); } catch (Exception ex) { }
        }
    }

    /**
     * Holds the decoded logo between addlogo's two try blocks. Being static, it keeps the last
     * logo across activity instances.
     */
    private static Image image;

    /**
     * Adds the page header. First comes a timestamp paragraph, then a three-column table. Its
     * first cell holds the country, address and contact lines, and its two-column second cell
     * nests a table with the account name and business header beside the logo. It then adds the
     * date-range and balance table. Only DocumentException is caught here; other exceptions reach
     * the caller's catch.
     */
    private void addlogo(Document document, String mainac, String business,
                         String countryname, String address, String contact, String datetime) {

        // The launcher icon is decoded and re-encoded as PNG bytes so iText can build an Image
        // from them. PNG is lossless, so the quality value of 100 has no effect.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        try {
            image = Image.getInstance(byteArray);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The timestamp comes from mSingleTone using a 12-hour pattern with an AM/PM marker.
            Paragraph p1 = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            p1.setAlignment(Element.ALIGN_RIGHT);
            // The second setAlignment replaces the first, so the timestamp is left-aligned.
            p1.setAlignment(Element.ALIGN_LEFT);
            document.add(p1);
            image.setAlignment(Element.ALIGN_RIGHT);
            // The logo is scaled to 80 by 80 points, whatever the icon's pixel size.
            image.scaleAbsolute(80, 80);
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(0);
            BaseFont bf = null;
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Font font = new Font(bf, 18, Font.BOLD);
            titlefontrow = new Font(bf, 15, Font.BOLD);
            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100f);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);
            Phrase phrase22 = new Phrase(countryname + "\n" + address + "\n" + contact, titlefontrow);
            PdfPCell cells = new PdfPCell(phrase22);
            cells.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cells.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cells.setBorder(Rectangle.NO_BORDER);
            cells.setBorderWidth(0);
            cells.setPadding(5f);
            // Later padding calls override earlier ones: 4 on every side, then 12 at the top and
            // 12 on the left.
            cells.setPadding(4f);
            cells.setPaddingTop(12);
            cells.setRightIndent(15);
            cells.setPaddingLeft(12);
            Phrase phrase = new Phrase(mainac + "\n" + business, font);
            PdfPTable table1 = new PdfPTable(3);
            table1.setWidthPercentage(100f);
            PdfPCell cells2 = new PdfPCell(phrase);
            cells2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cells2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cells2.setBorder(Rectangle.NO_BORDER);
            cells2.setBorderWidth(0);
            // The name and business cell spans two of table1's three columns, leaving the third
            // for the logo.
            cells2.setColspan(2);
            cells2.isNoWrap();
            cells2.setPadding(4f);
            cells2.setPaddingTop(12);
            table1.addCell(cells2);
            PdfPCell c1 = new PdfPCell();
            c1.addElement(image);
            c1.setBorder(Rectangle.NO_BORDER);
            c1.setBorderWidth(0);
            table1.addCell(c1);
            table1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            table1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            PdfPCell cells3 = new PdfPCell();
            cells3.addElement(table1);
            cells3.setBackgroundColor(GrayColor.WHITE);
            cells3.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cells3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cells3.setPadding(1f);
            cells3.setBorder(Rectangle.NO_BORDER);
            cells3.setBorderWidth(0);
            // cells3 spans two of the outer table's three equal columns. The address cell gets one
            // third of the width and the name and logo block two thirds.
            cells3.setColspan(2);
            table.addCell(cells);
            table.addCell(cells3);
            document.add(table);
            AddTransaCtionTyptTodoucmtnet(document, datetime);
        } catch (DocumentException ex) {
            ex.printStackTrace();

        }
    }

    Font whiteFont;

    /**
     * Adds a five-column row. The date label with the range spans two columns, the statement title
     * in white bold on blue takes the middle column, and the total spans the last two. The total
     * comes from txt_totalbalance, so it reflects the last GetTheFinalBalance run. Any exception
     * is swallowed and the row is left out.
     */
    public void AddTransaCtionTyptTodoucmtnet(Document document, String date) {

        BaseFont bf = null;
        try {
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Font font1 = new Font(bf, 18, Font.BOLD);
            titlefontrow = new Font(bf, 15, Font.BOLD);
            whiteFont = new Font(bf, 10, Font.NORMAL);
            whiteFont.setSize(17);
            whiteFont.setColor(BaseColor.WHITE);
            whiteFont.setStyle(Font.BOLD);
            PdfPTable table3 = new PdfPTable(5);
            table3.setWidthPercentage(100f);
            table3.setSpacingBefore(0f);
            table3.setSpacingAfter(0f);

            String datehint = getResources().getString(R.string.datehint);

            Phrase phrase20 = new Phrase(datehint + "/ " + date, titlefontrow);
            PdfPCell cells5 = new PdfPCell(phrase20);
            cells5.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cells5.setHorizontalAlignment(Element.ALIGN_CENTER);
            cells5.setBorder(Rectangle.NO_BORDER);
            cells5.setColspan(2);
            cells5.setBorderWidth(0);
            table3.addCell(cells5);

            String accountstatment = getResources().getString(R.string.accountstatment);

            Phrase phrase2 = new Phrase("" + accountstatment, whiteFont);
            PdfPCell cell2 = new PdfPCell(phrase2);
            cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setBackgroundColor(GrayColor.BLUE);
            table3.addCell(cell2);

            // The minus sign is removed, then thousands commas are added. For example, "-25000.5"
            // becomes "25000.5" and then "25,000.5": the decimal part is two characters, so (7 - 2
            // - 1) / 3 = 1 pass cuts at index 2.
            String totalbalance = getResources().getString(R.string.col6) + "   " + addCommas(txt_totalbalance.getText().toString().replace("-", ""));
            Phrase phrase6 = new Phrase(" " + totalbalance, titlefontrow);
            PdfPCell cells55 = new PdfPCell(phrase6);
            cells55.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cells55.setHorizontalAlignment(Element.ALIGN_CENTER);
            cells55.setBorder(Rectangle.NO_BORDER);
            cells55.setColspan(2);
            cells55.setBorderWidth(0);
            table3.addCell(cells55);

            document.add(table3);
        } catch (Exception ex) {

        }
    }

    /**
     * Adds a borderless two-column table: an empty first row spanning both columns as spacing,
     * then the two given titles side by side and centred. Any exception is swallowed and the table
     * is left out.
     */
    public void AddSignatureTitals(Document document, String finaicialengrame, String hintrespoinssing) {

        BaseFont bf = null;
        try {
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            titlefontrow = new Font(bf, 15, Font.BOLD);
            PdfPTable table3 = new PdfPTable(2);
            table3.setWidthPercentage(100f);
            table3.setSpacingBefore(0f);
            table3.setSpacingAfter(0f);
            Phrase phrase20 = new Phrase("", titlefontrow);
            PdfPCell cells5 = new PdfPCell(phrase20);
            cells5.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cells5.setHorizontalAlignment(Element.ALIGN_CENTER);
            cells5.setBorder(Rectangle.NO_BORDER);
            cells5.setBorderWidth(0);
            cells5.setColspan(2);
            table3.addCell(cells5);
            Phrase phrase2 = new Phrase(finaicialengrame, titlefontrow);
            PdfPCell cell2 = new PdfPCell(phrase2);
            cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell2.setBorder(Rectangle.NO_BORDER);
            cell2.setBorderWidth(0);
            table3.addCell(cell2);

            Phrase phrase = new Phrase(hintrespoinssing, titlefontrow);
            PdfPCell cells = new PdfPCell(phrase);
            cells.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cells.setHorizontalAlignment(Element.ALIGN_CENTER);
            cells.setBorder(Rectangle.NO_BORDER);
            cells.setBorderWidth(0);
            table3.addCell(cells);
            document.add(table3);
        } catch (Exception ex) {

        }
    }


    /**
     * Fills the picker list from SubAccounts. Mode 0 lists every row, and any other mode keeps
     * only rows whose name contains searchstring, which must then be non-null. Each call replaces
     * both the adapter and the row click handler that selects the customer.
     */
    public void GetAccountsData(ListView lv, int mode, String searchstring) {
        try {
            String querystring;
            if (mode == 0) {
                querystring = "Select Sub_Account,Sub_AccountName from SubAccounts";
            } else {
                // Escape quotes so the search text cannot break out of the literal
                querystring = "Select Sub_Account,Sub_AccountName from SubAccounts where Sub_AccountName like'%" + searchstring.replace("'", "''") + "%' ";
            }

            ArrayList<ArrayList> AllSubAccounts = new ArrayList<>();
            // Index 0 holds the Sub_Account keys and index 1 the names, in matching order.
            AllSubAccounts = helper.GetTowTableColumns(querystring);
            ArrayList<String> subaccountnumbers = new ArrayList<>();
            ArrayList<String> subaccountname = new ArrayList<>();
            subaccountnumbers = AllSubAccounts.get(0);
            subaccountname = AllSubAccounts.get(1);
            lv.setAdapter(new CustomAddapterForAccounts(AccountStatmentActivity.this, subaccountnumbers, subaccountname));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                    // The key is read from the row's accountname view and the shown name from
                    // accountmoile. These ids must be the views that CustomAddapterForAccounts
                    // fills with the number and the name.
                    TextView txtAccountNumber = (TextView) view.findViewById(R.id.accountname);
                    TextView txtAccountName = (TextView) view.findViewById(R.id.accountmoile);
                    mMobileNumber = txtAccountNumber.getText().toString();
                    mCustomerName = txtAccountName.getText().toString();
                    customername.setText(mCustomerName);
                    // Loads the statement for the chosen customer and current range before the
                    // picker closes.
                    SetDatatToListView();
                    alertDialog.dismiss();
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Opens a date picker that starts at today and writes the picked day into the given label as
     * dd/MM/yyyy.
     */
    public void ShowCalnderDialg(final TextView dateLabel) {
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m1 = cal.get(Calendar.MONTH);
        int d1 = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(AccountStatmentActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // Starting from epoch milliseconds fixes the time fields instead of using the
                // current time; only the date is formatted afterwards.
                cal.setTimeInMillis(0);
                // The picker's month is zero-based like Calendar's, so it passes straight through.
                cal.set(year, month, dayOfMonth);
                Date d = cal.getTime();
                // Locale.ENGLISH gives Western digits whatever the device locale, so the text
                // matches the dd/MM/yyyy form the queries convert.
                SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                dateLabel.setText(s.format(d));
                CompareTwoDates(text_from.getText().toString(), text_to.getText().toString());
                // A shown statement is reloaded for the new range, as picking a customer does.
                if (mMobileNumber != null)
                    SetDatatToListView();
            }
        }, y, m1, d1);
        dialog.show();
    }

    /**
     * Parses both texts with Date's string constructor and returns a negative value, zero or a
     * positive value as date2 is before, equal to or after date1.
     */
    public int CompareTwoDates(String date1, String date2) {
        Date firstDate = new Date(date1);
        Date secondDate = new Date(date2);
        int diff = secondDate.compareTo(firstDate);

        return diff;
    }

    /**
     * Fills spinner2 from Currencies, with names at index 0 and ids at index 1. Each currency
     * becomes one ItemData with the same cur icon.
     */
    public void SetDataToSpinner() {
        ArrayList<ArrayList> AllSubAccounts = new ArrayList<>();
        AllSubAccounts = helper.GetTowTableColumns("Select CurrenName,CurrencyID  from Currencies");
        ArrayList<String> currencynames = new ArrayList<>();
        ArrayList<String> currencyids = new ArrayList<>();
        currencynames = AllSubAccounts.get(0);
        currencyids = AllSubAccounts.get(1);
        ArrayList<ItemData> numbers = new ArrayList<ItemData>();
        if (currencynames.size() > 0) {
            for (int i = 0; i < currencynames.size(); i++) {
                numbers.add(new ItemData(R.drawable.cur, currencynames.get(i), currencyids.get(i)));
            }
        }
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_layout, R.id.txt, numbers);
        spinner2.setAdapter(adapter);
    }

    /**
     * Doubles every single quote so the value stays inside a SQL '...' literal; for example ab'c
     * becomes ab''c. A null value comes back as null, which string concatenation then writes as
     * the text null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Expects plain digits with an optional decimal part. Its one caller strips minus signs before
     * calling.
     */
    private String addCommas(String s1) {
        String s = s1;
        if (s.length() <= 3)
            return s;
        // Each pass puts a comma before the next group of three digits, and each comma moves the
        // following cut four places further from the end. The pass count comes from the original
        // length (s grows with each comma). For "1234567", (7 - 1) / 3 = 2 passes
        // give "1234,567" and then "1,234,567". Strings of three characters or fewer come back
        // unchanged. A decimal part (f characters from the '.') is left as it is after the digits.
        int f = s1.contains(".") ? s1.length() - s1.indexOf('.') : 0;
        for (int i = 0; i < (s1.length() - f - 1) / 3; i++)
            s = s.substring(0, s.length() - f - (4 * i + 3)) + ',' + s.substring(s.length() - f - (4 * i + 3));
        return s;
    }
}

/*
 * Shows an account statement for one sub-account over a date range, either in the currency picked
 * in the spinner or across all currencies, and can export it as a PDF. Picking an account in the
 * search dialog sets mMobileNumber and mCustomerName and calls SetDatatToListView. That method
 * queries the Transactions table into the shared col0 to col5 fields, maps type codes into col22,
 * refreshes the totals through GetTheFinalBalance and fills the RecyclerView. The currency
 * checkbox, the spinner and the date pickers run the same reload whenever a customer name is
 * shown. The export menu item calls FullPageTable1, which builds the PDF only from the lists and
 * the total text that the last reload left behind, and then opens the file with viewPdf.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DetailsAccountStatmentActivity extends AppCompatActivity {
    TextView customername;
    TextView text_from;
    TextView text_to;
    Spinner spinner2, spinner3;
    EditText edit_note, edit_amount, edit_qty;
    Button btn_save, btn_cusmters, btn_from, btn_to;
    CheckBox qty_checkbox;
    AlertDialog alertDialog, alertDialog1;
    /**
     * Holds the account picked in the dialog: the first field is sent to every query as
     * Sub_Account and printed in the PDF header, and the second is the name shown on screen and in
     * that header.
     */
    String mMobileNumber, mCustomerName;
    CheckBox checkallcurencies;
    RecyclerView recyclerView;
    LinearLayout panelagragation, allcruenciesparents;
    LinearLayout balancelayout;
    ViewGroup.LayoutParams params, params1;
    /**
     * Static, so it outlives this activity and is shared by all its instances; addlogo overwrites
     * it on each export.
     */
    private static Image image;
    ListView crunciesdetailslistview;
    /**
     * Filled by GetTheFinalBalance as two parallel columns, the signed balance text and the
     * currency name (or Sub_Account), and read again by AddTheCurriencisTotalDetails during
     * export.
     */
    ArrayList<String> colforbalance = null;
    /**
     * These three are filled only during a single-currency export, from
     * GetTheAccountBlanceTiller's De, Cr and Balance columns.
     */
    ArrayList<String> DebiteColomn = null;
    ArrayList<String> CreditColumn = null;
    ArrayList<String> BalanceColumn = null;
    ArrayList<String> colfordis = null;
    TextView txt_totalbalance;
    /**
     * Set from the selected spinner row; the ID is put unquoted into the CurrencyID filter of the
     * single-currency queries, and the name goes into the PDF title.
     */
    String mSelectedCurrencyID, mSelectedCurrencyName;
    String Debite;
    String Credit;
    /**
     * Parallel columns from the last SetDatatToListView query, in select order: Tran_no,
     * CurrenName or Tran_Type, Debit, Credit, Balance and AddDate; col22 holds a display name for
     * each row's type code.
     */
    ArrayList<String> col0;
    ArrayList<String> col1;
    ArrayList<String> col2;
    ArrayList<String> col22;
    ArrayList<String> col3;
    ArrayList<String> col4;
    ArrayList<String> col5;
    /**
     * Fonts kept as fields because the PDF helper methods replace titlefontrow and whiteFont while
     * a single export is still running.
     */
    Font fontrow;
    Font balancefontrow;
    Font titlefontrow;
    Font whiteFont;
    boolean qtyselect = false;
    SearchView searchtxt;
    SingleTone singleTone = SingleTone.getSingleTone(this);
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);
    String InvoiceType = "";
    String mNextInvoice = "";
    SingleTone mSingleTone = SingleTone.getSingleTone(this);
    /**
     * These singletons are fetched in field initializers, so they are given the activity before
     * onCreate runs.
     */
    DataBaseHelper helper = DataBaseHelper.getmInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailsaccount_statment);
        crunciesdetailslistview = (ListView) findViewById(R.id.crunciesdetailslistview);
        checkallcurencies = (CheckBox) findViewById(R.id.checkallcurencies);
        panelagragation = (LinearLayout) findViewById(R.id.panelagragation);
        allcruenciesparents = (LinearLayout) findViewById(R.id.allcruenciesparents);
        balancelayout = (LinearLayout) findViewById(R.id.balancelayout);
        // The two LayoutParams objects are kept in fields and reused by the checkbox listener,
        // which changes their height and sets them again to switch panels.
        params = panelagragation.getLayoutParams();
        params1 = allcruenciesparents.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;

        // The all-currencies panel starts collapsed to zero height, so single-currency mode is
        // what the user sees first.
        params1.height = 0;
        params1.width = LinearLayout.LayoutParams.MATCH_PARENT;
        panelagragation.setLayoutParams(params);
        allcruenciesparents.setLayoutParams(params1);

        // Each branch swaps which panel has height and resets the total to "0"; the data reloads
        // only when customername holds more than one character, meaning an account has been
        // picked.
        checkallcurencies.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkallcurencies.isChecked()) {
                    txt_totalbalance.setText("0");
                    balancelayout.setVisibility(View.INVISIBLE);
                    // Collapsing the single-currency panel to zero height frees its space; the
                    // balance row is only made invisible, so it still takes up its room.
                    params.height = 0;
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    panelagragation.setLayoutParams(params);
                    allcruenciesparents.setVisibility(View.VISIBLE);
                    params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    allcruenciesparents.setLayoutParams(params1);
                    if (customername.getText().length() > 1) {
                        SetDatatToListView();
                    }
                } else {
                    txt_totalbalance.setText("0");
                    balancelayout.setVisibility(View.VISIBLE);
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    panelagragation.setLayoutParams(params);

                    allcruenciesparents.setVisibility(View.INVISIBLE);
                    params1.height = 0;
                    params1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    allcruenciesparents.setLayoutParams(params1);
                    if (customername.getText().length() > 1) {
                        SetDatatToListView();
                    }
                }
            }
        });
        spinner3 = (Spinner) findViewById(R.id.spinner3);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        // The ID and name come from the selected row's invid and txt views, so the spinner layout
        // must contain both of them.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView invid = (TextView) view.findViewById(R.id.invid);
                mSelectedCurrencyID = invid.getText().toString();
                TextView currencyname = (TextView) view.findViewById(R.id.txt);
                mSelectedCurrencyName = currencyname.getText().toString();
                txt_totalbalance.setText("0");
                if (customername.getText().length() > 1) {
                    SetDatatToListView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView invid = (TextView) parent.findViewById(R.id.invid);
                mSelectedCurrencyID = invid.getText().toString();
                TextView currencyname = (TextView) parent.findViewById(R.id.txt);
                mSelectedCurrencyName = currencyname.getText().toString();
                txt_totalbalance.setText("0");
                if (customername.getText().length() > 1) {
                    SetDatatToListView();
                }
            }
        });
        // The listener above reads txt_totalbalance and customername, so those must be assigned
        // before any selection callback runs.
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
        btn_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCalnderDialg(text_from);
            }
        });
        text_from = (TextView) findViewById(R.id.text_from);
        text_to = (TextView) findViewById(R.id.text_to);
        // Both ends of the range start at the current date, in dd/MM/yyyy, the format every query
        // converts from.
        text_from.setText(mSingleTone.DataFormate("dd/MM/yyyy"));
        text_to.setText(mSingleTone.DataFormate("dd/MM/yyyy"));
        // This replaces the listener set on btn_from a few lines above; both open the picker for
        // text_from.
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

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar11);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's back arrow closes the activity rather than going up to a parent.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle(getResources().getString(R.string.detailsaccountstatment));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdfexort, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // FullPageTable1 shows its own errors and returns false then, so no viewer opens on a
        // failed file.
        if (id == R.id.action_pdfexport) {
            System.out.println("AccountExample----------------------------------");
            if (FullPageTable1())
                viewPdf();

        }
        // Returning true for every item marks it handled, so no other menu handling runs.
        return true;
    }

    /**
     * Computes debit minus credit for the selected customer and date range, and shows the first
     * row's value without its sign. In all-currencies mode it also fills the per-currency list.
     * Both are cleared first, so a failure or an empty range shows no earlier figures.
     */
    public void GetTheFinalBalance() {
        txt_totalbalance.setText("0");
        crunciesdetailslistview.setAdapter(null);
        try {
            String query = "";
            if (checkallcurencies.isChecked()) {
                // In all-currencies mode the sums are grouped per currency, so there is one row
                // per CurrenName and the second column holds the currency name. In the else branch
                // there is a single row whose second column is Sub_Account. Debit and Credit are
                // summed with any fractional part of each row, and come back as text with all
                // their digits.
                query = "Select CAST(Sum(Debit)-Sum(Credit) AS TEXT) as Cr,CurrenName,Sub_Account  From Transactions where MainAccount='" + sqlText(sharePreferenceClass.GetMainAccount()) + "' And Sub_Account='" + sqlText(mMobileNumber) + "' And Tran_Type in('61','62','63','64') And UDate between '" + mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" + mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account ='" + sqlText(mMobileNumber) + "' Group By Sub_Account,CurrenName";

            } else {
                // The range is compared as text against 14-character stamps: the from date becomes
                // yyyyMMdd followed by 000000 and the to date yyyyMMdd followed by 240000, which
                // sorts above any time of that day, so both end days are included.
                query = "Select CAST(Sum(Debit)-Sum(Credit) AS TEXT) as Cr,Sub_Account  From Transactions where MainAccount='" + sqlText(sharePreferenceClass.GetMainAccount()) + "' And Sub_Account='" + sqlText(mMobileNumber) + "' And Tran_Type in('61','62','63','64') And UDate between '" + mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" + mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account ='" + sqlText(mMobileNumber) + "' And CurrencyID=" + mSelectedCurrencyID + " Group By Sub_Account";

            }
            ArrayList<ArrayList> columns = new ArrayList<>();
            columns = helper.GetTowTableColumns(query);
            colforbalance = new ArrayList<>();
            colfordis = new ArrayList<>();
            // Column 0 is the signed debit minus credit as text; column 1 is CurrenName in
            // all-currencies mode and Sub_Account otherwise.
            colforbalance = columns.get(0);
            colfordis = columns.get(1);
            if (col0.size() > 0) {
                // In all-currencies mode this is only the first currency group's total; the
                // per-currency list below shows every group.
                txt_totalbalance.setText(addCommas(colforbalance.get(0).replace("-", "")));
                if (checkallcurencies.isChecked()) {
                    CustomAddapterForTotalCurencies adapter = new CustomAddapterForTotalCurencies(DetailsAccountStatmentActivity.this, colforbalance, colfordis);
                    crunciesdetailslistview.setAdapter(adapter);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Returns three parallel text columns, summed debit, credit and their difference, or null if
     * the query throws, because the exception is swallowed. FullPageTable1 calls it only in
     * single-currency mode and reads get(0) from the result, so a null ends the export in that
     * method's catch with a toast.
     */
    public ArrayList<ArrayList> GetTheAccountBlanceTiller() {
        ArrayList<ArrayList> columns = null;

        try {
            String query = "";
            if (checkallcurencies.isChecked()) {
                // Grouped per currency, so this branch would give one row per currency.
                query = "Select CAST(Sum(Debit) AS TEXT) As De,CAST(Sum(Credit) AS TEXT) as Cr,CAST(Sum(Debit)-Sum(Credit) AS TEXT) as Balance  From Transactions where MainAccount='" + sqlText(sharePreferenceClass.GetMainAccount()) + "' And Sub_Account='" + sqlText(mMobileNumber) + "' And Tran_Type in('61','62','63','64') And UDate between '" + mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" + mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account ='" + sqlText(mMobileNumber) + "' Group By Sub_Account,CurrenName";

            } else {
                query = "Select CAST(Sum(Debit) AS TEXT) As De,CAST(Sum(Credit) AS TEXT) as Cr,CAST(Sum(Debit)-Sum(Credit) AS TEXT) as Balance   From Transactions where MainAccount='" + sqlText(sharePreferenceClass.GetMainAccount()) + "' And Sub_Account='" + sqlText(mMobileNumber) + "' And Tran_Type in('61','62','63','64') And UDate between '" + mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" + mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account ='" + sqlText(mMobileNumber) + "' And CurrencyID=" + mSelectedCurrencyID + " Group By Sub_Account";

            }

            columns = helper.GetThreeTableColumns(query);
        } catch (Exception ex) {

        }
        return columns;
    }

    /**
     * Loads the statement rows for the picked account and dates, newest Tran_no first, and is the
     * single place that refills col0 to col5 and col22. Column 1 is CurrenName in all-currencies
     * mode and Tran_Type otherwise, and each branch picks the matching column for display. Any
     * exception leaves the earlier lists and adapter in place.
     */
    public void SetDatatToListView() {
        try {
            ArrayList<ArrayList> rows = new ArrayList<>();
            String query = "";
            if (checkallcurencies.isChecked()) {
                query = "Select Tran_no,CurrenName,Debit,Credit,Balance,AddDate from Transactions  where Tran_Type in('61','62','63','64') And UDate between '" + mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" + mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account ='" + sqlText(mMobileNumber) + "' Order By Tran_no Desc";

            } else {
                query = "Select Tran_no,Tran_Type,Debit,Credit,Balance,AddDate from Transactions  where Tran_Type in('61','62','63','64') And UDate between '" + mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" + mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account ='" + sqlText(mMobileNumber) + "' And CurrencyID=" + mSelectedCurrencyID + " Order By Tran_no Desc";

            }

            // The helper returns one list per selected column, in select order, and the get calls
            // below depend on that order.
            rows = helper.GetSixTableColumns(query);

            col0 = new ArrayList<String>();
            col1 = new ArrayList<String>();
            col2 = new ArrayList<String>();
            col3 = new ArrayList<String>();
            col4 = new ArrayList<String>();
            col5 = new ArrayList<String>();
            col22 = new ArrayList<String>();


            col0 = rows.get(0);
            col1 = rows.get(1);
            col2 = rows.get(2);
            col3 = rows.get(3);
            col4 = rows.get(4);
            col5 = rows.get(5);
            Double Debitedouble = 0.0;

            // map transaction type codes to their display names
            for (int i = 0; i < col5.size(); i++) {
                try {

                    if (col1.get(i).contains("61")) {

                        col22.add(getResources().getString(R.string.hinttial));
                    }
                    if (col1.get(i).contains("62")) {

                        col22.add(getResources().getString(R.string.hinttial1));
                    }
                    if (col1.get(i).contains("63")) {

                        col22.add(getResources().getString(R.string.hinttial2));
                    }
                    if (col1.get(i).contains("64")) {

                        col22.add(getResources().getString(R.string.journalentry));
                    }
                } catch (Exception ex) {
                }


            }
            // This must run after col0 is assigned above, because GetTheFinalBalance only updates
            // the total when col0 is non-empty. When there are no transactions, the total keeps
            // the "0" it sets first.
            GetTheFinalBalance();

            CustomAdapterforRecyclerView adapter;
            // The same choice is made for the PDF's second column: currency names when all
            // currencies are shown, translated type names otherwise.
            if (checkallcurencies.isChecked()) {
                adapter = new CustomAdapterforRecyclerView(DetailsAccountStatmentActivity.this, col0, col1, col2, col3, col4, col5);
            } else {
                adapter = new CustomAdapterforRecyclerView(DetailsAccountStatmentActivity.this, col0, col22, col2, col3, col4, col5);
            }

            recyclerView.setAdapter(adapter);
        } catch (Exception ex) {

        }
    }

    /**
     * Builds the account search dialog each time it is called and keeps it in alertDialog, so the
     * close icon and an item click can both dismiss it. The list is first filled unfiltered (mode
     * 0), then refilled on each change of the search text (mode 1).
     */
    public void getCustomers() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.customer_serach_layout, (ViewGroup) findViewById(R.id.layout_root));
        final ListView customerlistview = (ListView) layout.findViewById(R.id.customerlistview);
        ImageView imageView_custom_dialog_close = (ImageView) layout.findViewById(R.id.imageView_custom_dialog_close);
        imageView_custom_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        GetAccountsData(customerlistview, 0, null);
        searchtxt = (SearchView) layout.findViewById(R.id.searchtxt);
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false lets the SearchView apply its default submit handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                GetAccountsData(customerlistview, 1, query);

                return false;
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens the same fixed path that FullPageTable1 writes to; NO_HISTORY keeps the viewer out of
     * the back stack once the user leaves it.
     */
    private void viewPdf() {
        File file = new File("/sdcard/pdffile.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * Writes the statement PDF in a fixed order: the logo and address header, the date and title
     * row, the six-column table of rows, a totals row in single-currency mode, the per-currency
     * totals in all-currencies mode, and then the signatures. It returns true only if every step
     * up to closing succeeded. The data comes from fields that the last reload filled, so
     * exporting before picking an account fails in the catch.
     */
    public boolean FullPageTable1() {
        // An A4 page with 10-point margins on each side.
        Document document = new Document(PageSize.A4, 10, 10, 10, 10);
        try {
            // IDENTITY_H with embedding turned on writes Unicode text using glyphs from the
            // bundled font, so non-Latin labels still render.
            BaseFont bfArab = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);

            Font orderfont = new Font(bfArab, 10f, Font.NORMAL);
            fontrow = new Font(bfArab, 10f, Font.NORMAL);
            titlefontrow = new Font(bfArab, 10f, Font.NORMAL);
            balancefontrow = new Font(bfArab, 10f, Font.NORMAL);
            // Same fixed path as viewPdf; the FileOutputStream below replaces any earlier
            // contents.
            File file = new File("/sdcard/pdffile.pdf");
            if (!file.exists()) {
                file.createNewFile();
            }
            String datadd = text_from.getText().toString() + "  -  " + text_to.getText();

            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile())); // for generating external storage pdf file
            document.open();
            String companyName, bussniessName, flatName, commercialAdress, officialAdress;
            companyName = sharePreferenceClass.GetMainAccountName();
            bussniessName = sharePreferenceClass.GetBusinessHeader();
            flatName = sharePreferenceClass.GetCounrtyName();
            commercialAdress = sharePreferenceClass.GetComapanyAddress();
            officialAdress = sharePreferenceClass.GetContactDetails();

            // addlogo and the method it calls replace titlefontrow with a new 15-point bold font,
            // so the size and style set on it below apply to that replacement.
            addlogo(document, companyName, bussniessName, flatName, commercialAdress, officialAdress, datadd);

            //Adding the table
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100f);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0);


            // Runs after addlogo, so it restyles the font object that addlogo left in the field,
            // making it 14-point bold for the account header and the totals row.
            titlefontrow.setSize(14);
            titlefontrow.setStyle(Font.BOLD);
            balancefontrow.setSize(16);
            balancefontrow.setColor(BaseColor.WHITE);
            balancefontrow.setStyle(Font.ITALIC);

            // account number and name header
            PdfPCell cell = new PdfPCell(new Phrase(getResources().getString(R.string.stringhintUserName) + "/" + " " + mMobileNumber + " " + "         " + getResources().getString(R.string.stringname) + "/" + " " + mCustomerName, titlefontrow));
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell.setColspan(10);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5.0f);
            cell.setBorderWidth(0);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBackgroundColor(GrayColor.GREEN);
            table.addCell(cell);
            //Adding the column headers

            orderfont.setColor(BaseColor.WHITE);
            orderfont.setSize(14);
            orderfont.setStyle(Font.BOLD);

            // The six column titles, from col2 to col7, are added in the same order as the six
            // data cells in each row below.
            PdfPCell cell2 = new PdfPCell(new Phrase(getResources().getString(R.string.col2), orderfont));
            cell2.setBackgroundColor(GrayColor.GRAY);
            cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell2);


            PdfPCell cellcntity = new PdfPCell(new Phrase(getResources().getString(R.string.col3), orderfont));
            cellcntity.setBackgroundColor(GrayColor.GRAY);
            cellcntity.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellcntity.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cellcntity);

            PdfPCell price = new PdfPCell(new Phrase(getResources().getString(R.string.col4), orderfont));
            price.setBackgroundColor(GrayColor.GRAY);
            price.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            price.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(price);

            PdfPCell cellacountname = new PdfPCell(new Phrase(getResources().getString(R.string.col5), orderfont));
            cellacountname.setBackgroundColor(GrayColor.GRAY);
            cellacountname.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellacountname.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cellacountname);


            PdfPCell creditcell = new PdfPCell(new Phrase(getResources().getString(R.string.col6), orderfont));
            creditcell.setBackgroundColor(GrayColor.GRAY);
            creditcell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            creditcell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(creditcell);

            PdfPCell balancecell = new PdfPCell(new Phrase(getResources().getString(R.string.col7), orderfont));
            balancecell.setBackgroundColor(GrayColor.GRAY);
            balancecell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            balancecell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(balancecell);

            PdfPCell preducte;

            // Each row adds exactly six cells, in select order: Tran_no, type or currency name,
            // Debit, Credit, Balance and AddDate.
            for (int i = 0; i < col0.size(); i++) {
                try {
                    preducte = new PdfPCell(new Phrase(col0.get(i), fontrow));
                    preducte.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    preducte.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(preducte);
                    if (checkallcurencies.isChecked()) {
                        preducte = new PdfPCell(new Phrase(col1.get(i).replace("-", ""), fontrow));
                    } else {
                        preducte = new PdfPCell(new Phrase(col22.get(i).replace("-", ""), fontrow));
                    }

                    preducte.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    preducte.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(preducte);
                    preducte = new PdfPCell(new Phrase(col2.get(i), fontrow));
                    preducte.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    preducte.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(preducte);
                    preducte = new PdfPCell(new Phrase(col3.get(i), fontrow));
                    preducte.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    preducte.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(preducte);

                    // The sign is dropped from the running balance, so the PDF shows its size
                    // only, as the screen total does.
                    preducte = new PdfPCell(new Phrase(col4.get(i).replace("-", ""), fontrow));
                    preducte.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    preducte.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(preducte);

                    preducte = new PdfPCell(new Phrase(col5.get(i), fontrow));
                    preducte.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    preducte.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(preducte);
                } catch (Exception ex) {
                }

            }

            // A four-cell totals row fills the six columns: label spanning 2, debit 1, credit 1
            // and balance spanning 2.
            if (!checkallcurencies.isChecked()) {
                DebiteColomn = new ArrayList<String>();
                CreditColumn = new ArrayList<String>();
                BalanceColumn = new ArrayList<String>();
                ArrayList<ArrayList> columns = new ArrayList<>();
                columns = GetTheAccountBlanceTiller();
                DebiteColomn = columns.get(0);
                CreditColumn = columns.get(1);
                BalanceColumn = columns.get(2);
                if (DebiteColomn.size() > 0) {
                    PdfPCell barcode = new PdfPCell(new Phrase(getResources().getString(R.string.totalhint), titlefontrow));
                    barcode.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    barcode.setHorizontalAlignment(Element.ALIGN_CENTER);
                    barcode.setColspan(2);
                    table.addCell(barcode);
                    // For example, a debit sum of "1234567.5" prints as "1,234,567.5".
                    barcode = new PdfPCell(new Phrase(addCommas(DebiteColomn.get(0).toString()), titlefontrow));
                    barcode.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    barcode.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(barcode);
                    barcode = new PdfPCell(new Phrase(addCommas(CreditColumn.get(0).toString()), titlefontrow));
                    barcode.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    barcode.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(barcode);
                    barcode = new PdfPCell(new Phrase(addCommas(BalanceColumn.get(0).toString().replace("-", "")), titlefontrow));
                    barcode.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    barcode.setHorizontalAlignment(Element.ALIGN_CENTER);
                    barcode.setColspan(2);
                    table.addCell(barcode);
                }
            }

            document.add(table);
            // Per-currency totals use colforbalance and colfordis from the last
            // GetTheFinalBalance, which the last reload ran.
            if (checkallcurencies.isChecked()) {
                AddTheCurriencisTotalDetails(document);
            }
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
     * Adds the issue time and a three-column header table: the address cell takes one column, and
     * a nested three-column table with the company name (span 2) and the logo (span 1) takes the
     * other two. It finishes by adding the date and title row.
     */
    private void addlogo(Document document, String companyname, String businessname, String flatename, String commercialfaddres, String ofcialaddress, String datadd) {
        Bitmap originalorderlogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Bitmap originalorderlogo1;
        // The round version is used only when the stored preference string contains "True".
        if (sharePreferenceClass.GetRoundLogoState().contains("True")) {
            originalorderlogo1 = singleTone.GetRoundShapt(singleTone.GetPhoto());
        } else {
            originalorderlogo1 = singleTone.GetPhoto();
        }


        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; the bytes are just what
        // iText needs to build an Image.
        originalorderlogo1.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        try {
            // If this fails, the exception is only printed and the static image keeps whatever it
            // held before.
            image = Image.getInstance(byteArray);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Paragraph termsPara = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            termsPara.setAlignment(Element.ALIGN_RIGHT);
            // The second alignment call overrides the first, so the timestamp is left-aligned.
            termsPara.setAlignment(Element.ALIGN_LEFT);
            document.add(termsPara);
            image.setAlignment(Element.ALIGN_RIGHT);
            image.scaleAbsolute(118f, 100f);
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(0f);
            BaseFont bfArab = null;
            try {
                bfArab = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font font1 = new Font(bfArab, 18f, Font.BOLD);
            // Overwrites the shared field; FullPageTable1 restyles it after this method returns.
            titlefontrow = new Font(bfArab, 15f, Font.BOLD);
            PdfPTable table1 = new PdfPTable(3);
            table1.setWidthPercentage(100f);
            table1.setSpacingBefore(0f);
            table1.setSpacingAfter(0);
            Phrase adresspherse = new Phrase(flatename + "\n" + commercialfaddres + "\n" + ofcialaddress + "", titlefontrow);
            PdfPCell addrescell = new PdfPCell(adresspherse);
            addrescell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            addrescell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            addrescell.setBorder(Rectangle.NO_BORDER);
            addrescell.setBorderWidth(0f);
            addrescell.setPadding(5);
            addrescell.setPadding(4);
            addrescell.setPaddingTop(12);
            addrescell.setRightIndent(15);
            addrescell.setPaddingLeft(12);


            Phrase companinfrman = new Phrase(companyname + "\n" + businessname + "", font1);
            PdfPTable table2 = new PdfPTable(3);
            table2.setWidthPercentage(100f);
            PdfPCell Companainnamecell = new PdfPCell(companinfrman);
            Companainnamecell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            Companainnamecell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            Companainnamecell.setBorder(Rectangle.NO_BORDER);
            Companainnamecell.setBorderWidth(0f);
            Companainnamecell.setColspan(2);
            Companainnamecell.isNoWrap();
            Companainnamecell.setPadding(4);

            Companainnamecell.setPaddingTop(12);
            table2.addCell(Companainnamecell);
            PdfPCell imagecell = new PdfPCell();
            imagecell.addElement(image);
            imagecell.setBorder(Rectangle.NO_BORDER);
            imagecell.setBorderWidth(0f);
            table2.addCell(imagecell);
            table2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            table2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            PdfPCell table2cell = new PdfPCell();
            table2cell.addElement(table2);
            table2cell.setBackgroundColor(GrayColor.WHITE);
            table2cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            table2cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table2cell.setPadding(1);
            table2cell.setBorder(Rectangle.NO_BORDER);
            table2cell.setBorderWidth(0f);
            table2cell.setColspan(2);
            table1.addCell(addrescell);
            table1.addCell(table2cell);
            document.add(table1);
            // The date and title row must come right after the header table so that it appears
            // above the statement rows.
            AddTransaCtionTyptTodoucmtnet(document, datadd);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one five-column row: the date range (span 2), the statement title on blue (span 1) and
     * a balance or all-currencies note (span 2). Any exception is swallowed, so the export
     * continues without this row.
     */
    public void AddTransaCtionTyptTodoucmtnet(Document document, String datadd) {
        BaseFont bfArab = null;
        try {
            try {
                bfArab = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font font1 = new Font(bfArab, 18f, Font.BOLD);
            titlefontrow = new Font(bfArab, 15f, Font.BOLD);
            whiteFont = new Font(bfArab, 10f, Font.NORMAL);
            whiteFont.setSize(17);
            whiteFont.setColor(BaseColor.WHITE);
            whiteFont.setStyle(Font.BOLD);
            PdfPTable table1 = new PdfPTable(5);
            table1.setWidthPercentage(100f);
            table1.setSpacingBefore(0f);
            table1.setSpacingAfter(0);

            String date = getResources().getString(R.string.datehint);
            String datecelll = "";
            datecelll = date + "/ " + datadd;
            Phrase datetract = new Phrase(datecelll, titlefontrow);
            PdfPCell datecell = new PdfPCell(datetract);
            datecell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            datecell.setHorizontalAlignment(Element.ALIGN_CENTER);
            datecell.setBorder(Rectangle.NO_BORDER);
            datecell.setColspan(2);
            datecell.setBorderWidth(0f);

            table1.addCell(datecell);
            StringBuilder docuemntyptetract = new StringBuilder();
            if (checkallcurencies.isChecked()) {
                docuemntyptetract.append(getResources().getString(R.string.accountstatment));
            } else {
                // In single-currency mode the title names the currency picked in the spinner.
                docuemntyptetract.append(getResources().getString(R.string.accountstatment) + " - " + mSelectedCurrencyName);
            }
            Phrase dotractypecelltract = new Phrase(docuemntyptetract.toString(), whiteFont);
            PdfPCell documenttypecell = new PdfPCell(dotractypecelltract);
            documenttypecell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            documenttypecell.setHorizontalAlignment(Element.ALIGN_CENTER);
            documenttypecell.setBackgroundColor(GrayColor.BLUE);
            table1.addCell(documenttypecell);

            StringBuilder trasctiontraact = new StringBuilder();
            trasctiontraact.append(" ");

            if (checkallcurencies.isChecked()) {
                trasctiontraact.append(getResources().getString(R.string.accountstamewithallcurencies));
            } else {
                // Uses the total text on screen, so the PDF shows whatever GetTheFinalBalance last
                // displayed, without its sign.
                trasctiontraact.append(getResources().getString(R.string.col6) + "   " + txt_totalbalance.getText().toString().replace("-", ""));
            }
            Phrase trasctiontraactpeerse = new Phrase(trasctiontraact.toString(), titlefontrow);


            PdfPCell companyname = new PdfPCell(trasctiontraactpeerse);
            companyname.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            companyname.setHorizontalAlignment(Element.ALIGN_CENTER);
            companyname.setBorder(Rectangle.NO_BORDER);
            companyname.setColspan(2);
            companyname.setBorderWidth(0f);
            table1.addCell(companyname);
            document.add(table1);
        } catch (Exception ex) {

        }
    }

    /**
     * Adds a two-column signature block: an empty cell spanning both columns as a spacer, then the
     * manager title and the responsible-party title side by side. Errors are swallowed, so a
     * failure here still lets the document close.
     */
    public void AddSignatureTitals(Document document, String managername, String acctnatmentsigbna) {
        BaseFont bfArab = null;
        try {
            try {
                bfArab = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            titlefontrow = new Font(bfArab, 15f, Font.BOLD);
            PdfPTable table1 = new PdfPTable(2);
            table1.setWidthPercentage(100f);
            table1.setSpacingBefore(0f);
            table1.setSpacingAfter(0);
            Phrase hintmanager = new Phrase("", titlefontrow);
            PdfPCell managerNamecell = new PdfPCell(hintmanager);
            managerNamecell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            managerNamecell.setHorizontalAlignment(Element.ALIGN_CENTER);
            managerNamecell.setBorder(Rectangle.NO_BORDER);
            managerNamecell.setBorderWidth(0f);
            managerNamecell.setColspan(2);
            table1.addCell(managerNamecell);
            Phrase manager = new Phrase(managername, titlefontrow);
            PdfPCell managerNamecell1 = new PdfPCell(manager);
            managerNamecell1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            managerNamecell1.setHorizontalAlignment(Element.ALIGN_CENTER);
            managerNamecell1.setBorder(Rectangle.NO_BORDER);
            managerNamecell1.setBorderWidth(0f);
            table1.addCell(managerNamecell1);


            Phrase rsspiosngclletext = new Phrase(acctnatmentsigbna, titlefontrow);
            PdfPCell respoiossingcell = new PdfPCell(rsspiosngclletext);
            respoiossingcell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            respoiossingcell.setHorizontalAlignment(Element.ALIGN_CENTER);
            respoiossingcell.setBorder(Rectangle.NO_BORDER);
            respoiossingcell.setBorderWidth(0f);
            table1.addCell(respoiossingcell);

            document.add(table1);
        } catch (Exception ex) {

        }
    }

    /**
     * Adds two cells per currency group: the amount between # marks without its sign, then the
     * total label with the currency name. Nothing is added when colforbalance is empty, and errors
     * are swallowed.
     */
    public void AddTheCurriencisTotalDetails(Document document) {
        BaseFont bfArab = null;
        try {
            try {
                bfArab = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            titlefontrow = new Font(bfArab, 15f, Font.BOLD);
            PdfPTable table1 = new PdfPTable(2);
            table1.setWidthPercentage(100f);
            table1.setSpacingBefore(0f);
            table1.setSpacingAfter(0);


            StringBuilder totalbalnce = new StringBuilder();

            if (colforbalance.size() > 0) {
                for (int i = 0; i < colforbalance.size(); i++) {
                    Phrase currenciestotaltwo = new Phrase("  #" + addCommas(colforbalance.get(i).replace("-", "")) + "#  ", titlefontrow);
                    PdfPCell currentciesCell = new PdfPCell(currenciestotaltwo);
                    currentciesCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    currentciesCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    currentciesCell.setBorder(Rectangle.NO_BORDER);
                    currentciesCell.setBorderWidth(0f);
                    table1.addCell(currentciesCell);

                    // colfordis is index-aligned with colforbalance because both come from the
                    // same grouped query.
                    String currenis = getResources().getString(R.string.totaldis) + " " + colfordis.get(i).replace("-", "");
                    Phrase currenciestotalone = new Phrase(currenis + "", titlefontrow);
                    PdfPCell currentciesCello = new PdfPCell(currenciestotalone);
                    currentciesCello.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    currentciesCello.setHorizontalAlignment(Element.ALIGN_LEFT);
                    currentciesCello.setBorder(Rectangle.NO_BORDER);
                    currentciesCello.setBorderWidth(0f);
                    table1.addCell(currentciesCello);
                }

                document.add(table1);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Mode 0 lists every sub-account under the stored father ID; any other mode filters names with
     * a LIKE on the given text. The click listener is set again on each call, so after any search
     * a tap reads the values from the tapped row's own views.
     */
    public void GetAccountsData(ListView listView, int imcode, String custmoticey) {
        try {
            ArrayList<ArrayList> raw = new ArrayList<>();
            if (imcode == 0) {
                raw = helper.GetTowTableColumns("Select Sub_Account,Sub_AccountName from SubAccounts where FatherACCNO='" + sqlText(sharePreferenceClass.GetFatherID()) + "'");
            } else {
                // escape quotes in the typed search text
                String searchText = String.valueOf(custmoticey).replace("'", "''");
                raw = helper.GetTowTableColumns("Select Sub_Account,Sub_AccountName from SubAccounts where Sub_AccountName like'%" + searchText + "%' And FatherACCNO='" + sqlText(sharePreferenceClass.GetFatherID()) + "'");
            }
            ArrayList<String> col1 = null;
            ArrayList<String> col2 = null;

            col1 = raw.get(0);
            col2 = raw.get(1);
            CustomAddapterForAccounts adapter = new CustomAddapterForAccounts(DetailsAccountStatmentActivity.this, col1, col2);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    TextView accountname = (TextView) view.findViewById(R.id.accountname);
                    TextView mobileum = (TextView) view.findViewById(R.id.accountmoile);
                    mMobileNumber = accountname.getText().toString();
                    mCustomerName = mobileum.getText().toString();
                    customername.setText(mCustomerName);
                    SetDatatToListView();
                    alertDialog.dismiss();

                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Always opens at the current date, not at the date already in the field, and writes the
     * picked day back into the given TextView.
     */
    public void ShowCalnderDialg(final TextView receiveview) {
        final Calendar c = Calendar.getInstance();
        int mYEAR = c.get(Calendar.YEAR);
        int mMONTH = c.get(Calendar.MONTH);
        int mDAY = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datepicker = new DatePickerDialog(DetailsAccountStatmentActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar mcalendar = Calendar.getInstance();
                // Starting from a fixed instant instead of now keeps the current time of day out
                // of the picked date; only the day is formatted anyway.
                mcalendar.setTimeInMillis(0);
                mcalendar.set(year, monthOfYear, dayOfMonth);
                Date chosendate = mcalendar.getTime();

                // Locale.ENGLISH gives ASCII digits, which the dd/MM/yyyy to yyyyMMdd conversion
                // in the queries expects.
                SimpleDateFormat df_medium = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                String formattedDate = df_medium.format(chosendate).toString();
                receiveview.setText(formattedDate);
                CompareTwoDates(text_from.getText().toString(), text_to.getText().toString());
                // A shown statement reloads for the new range, as picking a currency does.
                if (customername.getText().length() > 1) {
                    SetDatatToListView();
                }

            }
        }, mYEAR, mMONTH, mDAY);
        datepicker.show();
    }

    /**
     * Parses both strings with the deprecated Date(String) constructor and returns the second date
     * compared to the first: negative, zero or positive. Text it cannot parse throws
     * IllegalArgumentException.
     */
    public int CompareTwoDates(String firstdate, String seconddate) {
        final Date fistdate = new Date(firstdate);
        final Date secondddate = new Date(seconddate);
        int res = secondddate.compareTo(fistdate);
        return res;
    }

    /**
     * Fills the currency spinner from the Currencies table, one item per row with the same icon,
     * the name and the ID. The selection listener set in onCreate then takes the ID and name from
     * the chosen row.
     */
    public void SetDataToSpinner() {
        ArrayList<ArrayList> cols = new ArrayList<>();
        cols = helper.GetTowTableColumns("Select CurrenName,CurrencyID  from Currencies");
        ArrayList<String> col1 = null;
        ArrayList<String> col2 = null;

        col1 = cols.get(0);
        col2 = cols.get(1);

        ArrayList<ItemData> listVOs = new ArrayList<>();
        if (col1.size() > 0) {
            for (int i = 0; i < col1.size(); i++) {
                ItemData stateVO = new ItemData(R.drawable.cur, col1.get(i), col2.get(i));
                listVOs.add(stateVO);
            }
        }
        SpinnerAdapter adapter = new SpinnerAdapter(DetailsAccountStatmentActivity.this,
                R.layout.spinner_layout, R.id.txt, listVOs);
        // Set adapter to spinner
        spinner2.setAdapter(adapter);

    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, for example a'b
     * becomes a''b; String.valueOf turns null into the text "null".
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Inserts a comma every three characters counting from the right of the part before any
     * decimal point, and treats each of those characters as a digit, so it expects a plain number.
     * A leading minus sign counts as a digit, which is why several callers strip "-" before
     * calling. Strings of three characters or fewer come back unchanged.
     */
    private String addCommas(String num) {
        int size = 3;
        if (num.length() <= size) {
            return num;
        } else {
            String str = num;
            int len = num.contains(".") ? num.indexOf('.') : num.length();
            // n is the number of commas to insert. For "1234567.5", len is 7, so n is 2 and index
            // starts at 4, giving "1234,567.5" and then, at index 1, "1,234,567.5".
            int n = (len - 1) / size;
            int index = len - size;
            int i = 0;
            while (i < n) {
                str = str.substring(0, index) + "," + str.substring(index);
                index = index - size;
                i++;
            }
            return str;
        }
    }
}

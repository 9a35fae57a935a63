/*
 * Shows an income report for one business: transactions of type 63 for the stored main account,
 * within a chosen date range, either for one currency or grouped by currency, and exports it as a
 * PDF. Every change of business, currency, date or the all-currencies box resets the on-screen
 * total and per-currency list, then calls SetDatatToListView. That method loads the detail rows
 * into the shared col0 to col5 lists and calls GetTotal for the sums. The PDF export reads those
 * same shared lists and the on-screen total, so it reflects the last query and runs none of its
 * own. FullPageTable1 writes the header through addlogo, which also adds the date-range and title
 * row, then the detail table, optional per-currency totals and a signature row; viewPdf then opens
 * the file.
 */
package net.melnovex.accountsspro;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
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

/**
 * Keeps the current filter (business name, currency ID and name, checkbox state, from and to text)
 * and the last query's columns in fields. Every query and the PDF build read them, so a new filter
 * reaches an export only after SetDatatToListView has run.
 */
public class IncomesActivity extends AppCompatActivity {

    /**
     * Static, so the decoded logo outlives this activity; if decoding fails on a later export, the
     * previous logo is reused.
     */
    private static Image image;
    RecyclerView recyclerView;
    TextView txt_totaldebit;
    Button btn_from,btn_to;
    TextView  text_from,text_to;
    Font fontrow;
    /**
     * Summed Debit per currency and the matching currency names from GetTotal, index-aligned;
     * AddTheCurriencisTotalDetails pairs them by index.
     */
    ArrayList<String>colforbalance=null;
    ArrayList<String>colfordis=null;
    Font balancefontrow,whiteFont;
    /**
     * Live layout params of panelagragation and allcruenciesparents, edited in place and reapplied
     * to collapse or restore those panels.
     */
    ViewGroup.LayoutParams params;
    ViewGroup.LayoutParams params1;
    CheckBox checkallcurencies;
    LinearLayout panelagragation;
    LinearLayout allcruenciesparents;
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(IncomesActivity.this);
    SingleTone mSingleTone = SingleTone.getSingleTone(IncomesActivity.this);
    ListView crunciesdetailslistview;
    /**
     * Business name read from the selected spinner2 row and used as the Occupation filter of every
     * query.
     */
    String mSelectedBusiness = "";
    DataBaseHelper helper = DataBaseHelper.getmInstance(IncomesActivity.this);
    /**
     * Parallel columns of the last detail query: transaction number, currency name or transaction
     * type, Debit, Credit, Balance and AddDate; col22 holds a display label per type-63 row for
     * single-currency mode.
     */
    ArrayList<String> col0,col1,col2,col22,col3,col4,col5;
    LinearLayout balancelayout;
    Spinner spinner2,spinner3;
    /**
     * Set from the selected spinner3 row. The ID is spliced unquoted into single-currency queries
     * and is null until a selection is reported.
     */
    String mSelectedCurrencyID,mSelectedCurrencyName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incomesreport_layout);
        crunciesdetailslistview = (ListView)findViewById(R.id.crunciesdetailslistview);
        checkallcurencies = (CheckBox)findViewById(R.id.checkallcurencies);
        panelagragation = (LinearLayout)findViewById(R.id.panelagragation);
        allcruenciesparents = (LinearLayout)findViewById(R.id.allcruenciesparents);
        balancelayout = (LinearLayout)findViewById(R.id.balancelayout);
        params = panelagragation.getLayoutParams();
        params1 = allcruenciesparents.getLayoutParams();
        // Checked hides balancelayout, collapses panelagragation and shows the per-currency list;
        // unchecked does the reverse. Both branches clear the on-screen results before requerying,
        // because GetTotal leaves them untouched when no rows match.
        checkallcurencies.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkallcurencies.isChecked()){
                    crunciesdetailslistview.setAdapter(null);
                    txt_totaldebit.setText("0");
                    balancelayout.setVisibility(View.INVISIBLE);
                    // Height 0 collapses the panel. The same params object goes to panelagragation
                    // and balancelayout, so both always get identical sizes.
                    params.height = 0;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    panelagragation.setLayoutParams(params);
                    balancelayout.setLayoutParams(params);
                    allcruenciesparents.setVisibility(View.VISIBLE);
                    // WRAP_CONTENT lets the per-currency container take the height its rows need.
                    params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    allcruenciesparents.setLayoutParams(params1);
                    colforbalance = new ArrayList<>();
                    colfordis = new ArrayList<>();
                    SetDatatToListView();
                }else {
                    txt_totaldebit.setText("0");
                    balancelayout.setVisibility(View.VISIBLE);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    panelagragation.setLayoutParams(params);
                    balancelayout.setLayoutParams(params);
                    allcruenciesparents.setVisibility(View.INVISIBLE);
                    // INVISIBLE alone keeps the space, so height 0 also collapses the per-currency
                    // container.
                    params1.height = 0;
                    params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    allcruenciesparents.setLayoutParams(params1);
                    crunciesdetailslistview.setAdapter(null);
                    txt_totaldebit.setText("0");
                    colforbalance = new ArrayList<>();
                    colfordis = new ArrayList<>();
                    SetDatatToListView();
                }
            }
        });
        spinner2 = (Spinner)findViewById(R.id.spinner2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An exception before the assignment, such as a row view without R.id.txt, is
                // swallowed; the old business then stays selected and no requery runs.
                try {
                    TextView txtBusiness = (TextView) view.findViewById(R.id.txt);
                    mSelectedBusiness = txtBusiness.getText().toString();
                    // Resetting to "0" first matters: GetTotal only writes the total when detail
                    // rows exist, so an empty result would otherwise keep the previous figure.
                    txt_totaldebit.setText("0");
                    crunciesdetailslistview.setAdapter(null);
                    colforbalance = new ArrayList<>();
                    colfordis = new ArrayList<>();
                    SetDatatToListView();
                }catch (Exception ex){}

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                try {
                    TextView txtBusiness = (TextView) parent.findViewById(R.id.txt);
                    mSelectedBusiness = txtBusiness.getText().toString();
                    txt_totaldebit.setText("0");
                    crunciesdetailslistview.setAdapter(null);
                    colforbalance = new ArrayList<>();
                    colfordis = new ArrayList<>();
                    SetDatatToListView();
                }catch (Exception ex){}

            }
        });
        // The listener is attached before the adapter is set, so the spinner's initial selection
        // is reported to it and triggers a business query.
        SetDataToSpinner();
        spinner3 = (Spinner)findViewById(R.id.spinner3);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The currency ID comes from the row's R.id.invid view and the name from its
                // R.id.txt view.
                TextView txtCurrencyId = (TextView) view.findViewById(R.id.invid);
                mSelectedCurrencyID = txtCurrencyId.getText().toString();
                TextView txtCurrencyName = (TextView) view.findViewById(R.id.txt);
                mSelectedCurrencyName = txtCurrencyName.getText().toString();
                txt_totaldebit.setText("0");
                crunciesdetailslistview.setAdapter(null);
                colforbalance = new ArrayList<>();
                colfordis = new ArrayList<>();
                SetDatatToListView();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                TextView txtCurrencyId = (TextView) parent.findViewById(R.id.invid);
                mSelectedCurrencyID = txtCurrencyId.getText().toString();
                TextView txtCurrencyName = (TextView) parent.findViewById(R.id.txt);
                mSelectedCurrencyName = txtCurrencyName.getText().toString();
                colforbalance = new ArrayList<>();
                colfordis = new ArrayList<>();
                crunciesdetailslistview.setAdapter(null);
                txt_totaldebit.setText("0");
                SetDatatToListView();
            }
        });
        SetCurrenicesToSpinner();
        txt_totaldebit = (TextView)findViewById(R.id.txt_totaldebit);
        btn_from = (Button)findViewById(R.id.btn_from);
        btn_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCalnderDialg(text_from);
            }
        });
        btn_to = (Button)findViewById(R.id.btn_to);
        btn_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCalnderDialg(text_to);
            }
        });
        text_from = (TextView)findViewById(R.id.text_from);
        text_to = (TextView)findViewById(R.id.text_to);
        // Both dates start at today, so the first report covers a single day.
        text_from.setText(mSingleTone.DataFormate("dd/MM/yyyy"));
        text_to.setText(mSingleTone.DataFormate("dd/MM/yyyy"));
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IncomesActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar4);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        setTitle(getResources().getString(R.string.accountnumber2));
        // Initial load. It runs after text_from, text_to and recyclerView are bound, because the
        // query and the adapter need them.
        SetDatatToListView();
    }
    /**
     * Runs the sum query for the current filter and shows the result. It is called from
     * SetDatatToListView after col0 is refreshed, because the display is gated on col0. In
     * all-currencies mode it also fills crunciesdetailslistview with one line per currency. Any
     * failure is swallowed, leaving the values the caller reset.
     */
    public void GetTotal(){
        try {
            ArrayList<ArrayList>cols;


            String query = "";
            if (checkallcurencies.isChecked()){
                // Gives one row per CurrenName. The per-currency branch filters on CurrencyID
                // instead and yields a single row. Each Debit is summed whole, so 12.75 and 3.5
                // add up to 16.25, and the sum comes back as text with all its digits. UDate is
                // compared as text: the from date
                // becomes yyyyMMdd plus 000000 and the to date yyyyMMdd plus 240000. That upper
                // bound sorts above every time up to 235959, so both end days are included. Single
                // quotes in the business name are doubled so it stays inside its SQL literal.
                query = "Select CAST(Sum(Debit) AS TEXT) as Cr,CurrenName  From Transactions where MainAccount='"+sharePreferenceClass.GetMainAccount()+"' And  Tran_Type in('63') And UDate between '" +
                        mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" +
                        mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account in(Select Sub_Account From SubAccounts Where Occupation ='"+mSelectedBusiness.replace("'", "''")+"') Group By CurrenName";
            }else {
                // Without GROUP BY this aggregate returns exactly one row even when nothing
                // matches, and Sum is then NULL.
                query = "Select CAST(Sum(Debit) AS TEXT) as Cr,CurrenName From Transactions where MainAccount='"+sharePreferenceClass.GetMainAccount()+"' And  Tran_Type in('63') And UDate between '" +
                        mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" +
                        mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account in(Select Sub_Account From SubAccounts Where Occupation ='"+mSelectedBusiness.replace("'", "''")+"') And CurrencyID="+mSelectedCurrencyID;
            }

            cols = new ArrayList<>();
            // The two result columns come back by index in select order: index 0 holds the sums,
            // index 1 the currency names.
            cols = helper.GetTowTableColumns(query);

            colforbalance = new ArrayList<>();
            colfordis = new ArrayList<>();

            colforbalance = cols.get(0);
            colfordis = cols.get(1);

            // Gated on the detail rows, not the sum rows, so an empty range keeps the "0" set by
            // the caller instead of showing the NULL sum row. The first sum is shown without its
            // minus sign and grouped, so "1500.0" becomes "1,500.0". In all-currencies mode that
            // is the first currency's sum.
            if (col0.size()>0){
            txt_totaldebit.setText(addCommas(colforbalance.get(0).replace("-","")));
                if (checkallcurencies.isChecked()){
                    // Each list line pairs a sum with its currency name by index.
                    CustomAddapterForTotalCurencies curencies = new CustomAddapterForTotalCurencies(IncomesActivity.this,colforbalance,colfordis);
                    crunciesdetailslistview.setAdapter(curencies);
                }}
        }catch (Exception ex){

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pdfexort, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The PDF is written and closed before viewPdf opens it; a failed export opens no viewer.
        // Returning true consumes every item; back navigation is handled by the toolbar listener.
        if (id == R.id.action_pdfexport) {
            if (FullPageTable1())
                viewPdf();
        }
        return true;
    }
    private void viewPdf() {
        // Fixed path shared with FullPageTable1; both must name the same file.
        File file = new File("/sdcard/pdffile.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * Builds the report PDF from the last query's shared lists and returns true on success. Page
     * order: timestamp and header from addlogo (which also adds the date-range row), a six-column
     * detail table, per-currency totals in all-currencies mode, then the signature block.
     */
    public boolean FullPageTable1(){
        // Any failure ends the export with its error shown, and the caller opens no viewer.
        // A4 with 10-point margins on every side.
        Document document = new Document(PageSize.A4,10,10,10,10);
        try{
            // Identity-H encoding with the font embedded, so localized strings print with the
            // bundled Arial.
            BaseFont bf5 = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);

            Font headerFont = null;
            headerFont = new Font(bf5, 10.0f, Font.NORMAL);
            fontrow = new Font(bf5, 10.0f, Font.NORMAL);
            titlefontrow = new Font(bf5, 10.0f, Font.NORMAL);
            balancefontrow = new Font(bf5, 10.0f, Font.NORMAL);
            // The file is created only when missing; the FileOutputStream below truncates it, so
            // each export replaces the previous file.
            File pdfFile = new File("/sdcard/" + "pdffile" + ".pdf");
            if (!pdfFile.exists()) {
                pdfFile.createNewFile();
            }
            // Passed down as the date-range text, in the form "dd/MM/yyyy  -  dd/MM/yyyy".
            String dateforfile =text_from.getText().toString() +"  -  "+text_to.getText();


            // The writer must be attached before open(), and open() must run before anything is
            // added.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile.getAbsoluteFile()));
            document.open();


            String mainaccountname = "";
            mainaccountname = sharePreferenceClass.GetMainAccountName();
            String businessheader = "";
            businessheader = sharePreferenceClass.GetBusinessHeader();
            String countryname = sharePreferenceClass.GetCounrtyName();
            String compaddress = sharePreferenceClass.GetComapanyAddress();
            String contactDetails = sharePreferenceClass.GetContactDetails();
            //===Add logo to document
            addlogo(document,mainaccountname,businessheader,countryname,compaddress,contactDetails,dateforfile);
            // Six columns, matching the six header cells and the six cells each detail row adds.
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);
            // Empty borderless spacer above the header row.
            PdfPCell cell = new PdfPCell(new Phrase("",titlefontrow));
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell.setColspan(10);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(5.0f);
            cell.setBorderWidth(0);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            // titlefontrow is replaced by each header and footer helper. These settings change the
            // font object left by AddTransaCtionTyptTodoucmtnet, and AddTheCurriencisTotalDetails
            // and AddSignatureTitals create their own afterwards.
            titlefontrow.setSize(18);
            titlefontrow.setStyle(Font.BOLD);


            balancefontrow.setSize(16);
            balancefontrow.setColor(BaseColor.WHITE);
            balancefontrow.setStyle(Font.ITALIC );
            // Header text is white, 14-point bold on gray cells.
            headerFont.setColor(BaseColor.WHITE);
            headerFont.setSize(14);
            headerFont.setStyle(Font.BOLD);
            PdfPCell stag0 = new PdfPCell(new Phrase(getResources().getString(R.string.col2), headerFont));
            stag0.setBackgroundColor(GrayColor.GRAY);
            stag0.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            stag0.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(stag0);

            PdfPCell stag2 = new PdfPCell(new Phrase(getResources().getString(R.string.col3), headerFont));
            stag2.setBackgroundColor(GrayColor.GRAY);
            stag2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            stag2.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(stag2);

            PdfPCell stag3 = new PdfPCell(new Phrase(getResources().getString(R.string.col4), headerFont));
            stag3.setBackgroundColor(GrayColor.GRAY);
            stag3.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            stag3.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(stag3);

            PdfPCell stag4 = new PdfPCell(new Phrase(getResources().getString(R.string.col5), headerFont));
            stag4.setBackgroundColor(GrayColor.GRAY);
            stag4.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            stag4.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(stag4);

            PdfPCell stag5 = new PdfPCell(new Phrase(getResources().getString(R.string.col6), headerFont));
            stag5.setBackgroundColor(GrayColor.GRAY);
            stag5.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            stag5.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(stag5);

            PdfPCell stag6 = new PdfPCell(new Phrase(getResources().getString(R.string.col7), headerFont));
            stag6.setBackgroundColor(GrayColor.GRAY);
            stag6.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            stag6.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(stag6);


            PdfPCell cell2 = new PdfPCell();

            // Each row adds six cells in header order: number, currency or type label, then col2
            // to col5. An exception in one row is swallowed, so the remaining rows still print.
            for (int i = 0;i<col0.size();i++){
                try{
                    PdfPCell cell1 = new PdfPCell(new Phrase(col0.get(i), fontrow));
                    cell1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell1);
                    PdfPCell cell2d;
                    // All-currencies mode prints the currency name; single mode prints the type
                    // label from col22. Any minus sign is removed in both cases.
                    if (checkallcurencies.isChecked()){
                        cell2d = new PdfPCell(new Phrase(col1.get(i).replace("-",""), fontrow));
                    }else {
                        cell2d = new PdfPCell(new Phrase(col22.get(i).replace("-",""), fontrow));
                    }

                    cell2d.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell2d.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell2d);
                    PdfPCell cell22 = new PdfPCell(new Phrase(col2.get(i), fontrow));
                    cell22.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell22.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell22);
                    PdfPCell cell3 = new PdfPCell(new Phrase(col3.get(i), fontrow));
                    cell3.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell3);
                    PdfPCell cell4 = new PdfPCell(new Phrase(col4.get(i), fontrow));
                    cell4.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell4);
                    PdfPCell cell5 = new PdfPCell(new Phrase(col5.get(i), fontrow));
                    cell5.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell5);
                }catch (Exception ex){}
            }

            document.add(table);
            // Per-currency sums exist only when GetTotal grouped by currency.
            if (checkallcurencies.isChecked()){
                AddTheCurriencisTotalDetails(document);
            }
            AddSignatureTitals(document,getResources().getString(R.string.financialmanager),getResources().getString(R.string.hintrespoinssing));
            // Closing here writes the PDF to disk before true is returned and viewPdf opens it.
            document.close();
            return true;
        }catch (Exception ex){
            // The exception text is shown as is.
            Toast.makeText(this, "" + ex.toString(), Toast.LENGTH_LONG).show();
            return false;
        }finally {
            // Closes the file after a failure too; a second close does nothing.
            try { document.close(); } catch (Exception ex) { }
        }

    }
    // == Add logo
    private void addlogo(Document document,String mainaccountname,String busines,String country,String comapnyaddress,String contactdetails,String datechooseby){
        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap logo;
        // A round logo is used when the stored state string contains "True"; otherwise the photo
        // is used unchanged.
        if (sharePreferenceClass.GetRoundLogoState().contains("True")){
            logo = mSingleTone.GetRoundShapt(mSingleTone.GetPhoto());
        }else {
            logo = mSingleTone.GetPhoto();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality of 100; the bytes are handed to iText's
        // Image.
        logo.compress(Bitmap.CompressFormat.PNG, 100 , stream);
        byte[] byteArray = stream.toByteArray();

        // If Image.getInstance fails, the static image still holds an earlier logo, or null on a
        // first export. In the null case, the NullPointerException below escapes this method's
        // DocumentException catch, and FullPageTable1 reports it.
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
            // Export timestamp in 12-hour time with an AM/PM marker.
            String getdate = mSingleTone.DataFormate("dd/MM/yyyy hh:mm a");
            Paragraph paragraph_date = new Paragraph(getdate);
            paragraph_date.setAlignment(Element.ALIGN_RIGHT);
            // The later call wins, so the timestamp is left-aligned.
            paragraph_date.setAlignment(Paragraph.ALIGN_LEFT);
            document.add(paragraph_date);

            image.setAlignment(Element.ALIGN_RIGHT);
            // Fixed 118 x 100 points, whatever the photo's aspect ratio.
            image.scaleAbsolute(118f, 100f);
            // BOX is every side, but the width of 0 below means nothing is drawn.
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(0);

            BaseFont bf5 = null;
            try {
                bf5 = BaseFont.createFont("assets/fonts/arial.ttf",BaseFont.IDENTITY_H,true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font nameFont = new Font(bf5, 18.0f, Font.BOLD);
            // Replaces the shared titlefontrow; the company block uses this 15-point bold font.
            titlefontrow = new Font(bf5, 15.0f, Font.BOLD);
            // Three columns: company details in the first, and the name-and-logo block spanning
            // the other two.
            PdfPTable rowtaple1 = new PdfPTable(3);
            rowtaple1.setWidthPercentage(100);
            rowtaple1.setSpacingBefore(0f);
            rowtaple1.setSpacingAfter(0f);


            Phrase comapnayinformation = new Phrase(country+"\n"+comapnyaddress+"\n"+contactdetails,titlefontrow);
            PdfPCell cell1row1 = new PdfPCell(comapnayinformation);
            cell1row1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell1row1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1row1.setBorder(Rectangle.NO_BORDER);
            cell1row1.setBorderWidth(0);
            cell1row1.setPadding(5.0f);
            // Overrides the 5.0 above; the top and left paddings of 12 then replace two of its
            // sides.
            cell1row1.setPadding(4.0f);
            cell1row1.setPaddingTop(12);
            cell1row1.setRightIndent(15);
            cell1row1.setPaddingLeft(12f);

            Phrase nameinfo = new Phrase(mainaccountname+"\n"+busines,nameFont);


            // Nested three-column table: name and business span two columns, and the logo takes
            // the third.
            PdfPTable rowtapleforimage = new PdfPTable(3);
            rowtapleforimage.setWidthPercentage(100);
            PdfPCell cell1 = new PdfPCell(nameinfo);
            cell1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1.setBorder(Rectangle.NO_BORDER);
            cell1.setBorderWidth(0);
            cell1.setColspan(2);
            cell1.isNoWrap();
            cell1.setPadding(4.0f);
            cell1.setPaddingTop(12);
            rowtapleforimage.addCell(cell1);

            PdfPCell cellrowimage = new PdfPCell();

            cellrowimage.addElement(image);
            cellrowimage.setBorder(Rectangle.NO_BORDER);
            cellrowimage.setBorderWidth(0);

            rowtapleforimage.addCell(cellrowimage);
            rowtapleforimage.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            rowtapleforimage.setHorizontalAlignment(Element.ALIGN_RIGHT);


            // Wraps the nested table so it can span two columns of rowtaple1.
            PdfPCell cellrowtapleforimage = new PdfPCell();
            cellrowtapleforimage.addElement(rowtapleforimage);
            cellrowtapleforimage.setBackgroundColor(GrayColor.WHITE);
            cellrowtapleforimage.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellrowtapleforimage.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellrowtapleforimage.setPadding(1.0f);
            cellrowtapleforimage.setBorder(Rectangle.NO_BORDER);
            cellrowtapleforimage.setBorderWidth(0);
            cellrowtapleforimage.setColspan(2);


            rowtaple1.addCell(cell1row1);
            rowtaple1.addCell(cellrowtapleforimage);



            document.add(rowtaple1);

            // The date-range and title row is added here, so it directly follows the header.
            AddTransaCtionTyptTodoucmtnet(document,datechooseby);





        } catch (DocumentException e) {
            // Only document errors stop here, printed and otherwise ignored; any other exception
            // propagates to FullPageTable1 and aborts the export.
            e.printStackTrace();
        }
    }
    /**
     * Shared title font. addlogo, AddTransaCtionTyptTodoucmtnet, AddSignatureTitals and
     * AddTheCurriencisTotalDetails each assign a fresh one, and FullPageTable1 restyles whichever
     * is current.
     */
    Font titlefontrow;
    /**
     * Adds a five-column row: the date range over two columns, a blue title cell with the business
     * (plus the currency name in single mode), and a two-column cell with the total or the
     * all-currencies label. Two plus one plus two cells fill the row exactly. Exceptions are
     * swallowed, so a failure leaves this row out of the page.
     */
    public void AddTransaCtionTyptTodoucmtnet(Document document,String daterange){
        BaseFont bf5 = null;
        try {
            try {
                bf5 = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font bigFont = new Font(bf5, 18.0f, Font.BOLD);
            titlefontrow = new Font(bf5, 15.0f, Font.BOLD);
            whiteFont = new Font(bf5, 10.0f, Font.NORMAL);
            // Overrides the 10 from the constructor, giving white 17-point bold text for the blue
            // cell.
            whiteFont.setSize(17);
            whiteFont.setColor(BaseColor.WHITE);
            whiteFont.setStyle(Font.BOLD );

            PdfPTable rowtaple = new PdfPTable(5);
            rowtaple.setWidthPercentage(100);
            rowtaple.setSpacingBefore(0f);
            rowtaple.setSpacingAfter(0f);

            String datelabel = getResources().getString(R.string.datehint);
            Phrase dateinfo = new Phrase(datelabel+"/ "+daterange,titlefontrow);

            PdfPCell cellrow1 = new PdfPCell(dateinfo);
            cellrow1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellrow1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellrow1.setBorder(Rectangle.NO_BORDER);
            cellrow1.setColspan(2);
            cellrow1.setBorderWidth(0);

            rowtaple.addCell(cellrow1);

            StringBuilder stringBuilder = new StringBuilder();
                if (checkallcurencies.isChecked()) {
                    stringBuilder.append(getResources().getString(R.string.accountnumber3));
                    stringBuilder.append(" - "+mSelectedBusiness);
                }else {
                    stringBuilder.append(getResources().getString(R.string.accountnumber3));
                    stringBuilder.append(" - "+mSelectedBusiness+"\n"+mSelectedCurrencyName);
                }

            Phrase typetrainsation = new Phrase(stringBuilder.toString(),whiteFont);

            PdfPCell celltyppapertransaction = new PdfPCell(typetrainsation);
            celltyppapertransaction.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            celltyppapertransaction.setHorizontalAlignment(Element.ALIGN_CENTER);
            celltyppapertransaction.setBackgroundColor(GrayColor.BLUE);
            rowtaple.addCell(celltyppapertransaction);

            StringBuilder forallcurencies = new StringBuilder();
                if (checkallcurencies.isChecked()) {
                    forallcurencies.append(getResources().getString(R.string.accountstamewithallcurencies));
                }else {
                    // Uses the on-screen total, already comma-grouped by GetTotal. An export
                    // therefore matches the current filter only after a refresh.
                    forallcurencies.append(" " + getResources().getString(R.string.totaloucome1)+"   "+txt_totaldebit.getText().toString().replace("-",""));
                }


            Phrase descptiontrans = new Phrase(forallcurencies.toString(),titlefontrow);

            PdfPCell celldescribtion = new PdfPCell(descptiontrans);
            celldescribtion.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            celldescribtion.setHorizontalAlignment(Element.ALIGN_CENTER);
            celldescribtion.setBorder(Rectangle.NO_BORDER);
            celldescribtion.setColspan(2);
            celldescribtion.setBorderWidth(0);
            rowtaple.addCell(celldescribtion);

            document.add(rowtaple);

        }catch (Exception ex){}
    }

    /**
     * Two-column signature block: an empty full-width spacer, then the financial manager title and
     * the hint side by side. Errors are swallowed.
     */
    public void AddSignatureTitals(Document document,String financialmanager,String hint){
        BaseFont bf5 = null;
        try {
            try {
                bf5 = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            titlefontrow = new Font(bf5, 15.0f, Font.BOLD);
            PdfPTable rowtaple = new PdfPTable(2);
            rowtaple.setWidthPercentage(100);
            rowtaple.setSpacingBefore(0f);
            rowtaple.setSpacingAfter(0f);


            Phrase dateinfo = new Phrase("",titlefontrow);

            PdfPCell cellrow1 = new PdfPCell(dateinfo);
            cellrow1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellrow1.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellrow1.setBorder(Rectangle.NO_BORDER);
            cellrow1.setBorderWidth(0);
            cellrow1.setColspan(2);
            rowtaple.addCell(cellrow1);




            Phrase descptiontrans = new Phrase(financialmanager,titlefontrow);

            PdfPCell celldescribtion = new PdfPCell(descptiontrans);
            celldescribtion.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            celldescribtion.setHorizontalAlignment(Element.ALIGN_CENTER);
            celldescribtion.setBorder(Rectangle.NO_BORDER);
            celldescribtion.setBorderWidth(0);
            rowtaple.addCell(celldescribtion);
            Phrase Hint = new Phrase(hint,titlefontrow);

            PdfPCell cellHint = new PdfPCell(Hint);
            cellHint.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellHint.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellHint.setBorder(Rectangle.NO_BORDER);
            cellHint.setBorderWidth(0);

            rowtaple.addCell(cellHint);
            document.add(rowtaple);

        }catch (Exception ex){

        }
    }
    /**
     * Loads the detail rows for the current filter into col0 to col5, builds col22, refreshes the
     * totals through GetTotal, then binds the recycler view. In all-currencies mode the second
     * column is CurrenName, so rows show their currency; in single mode it is Tran_Type, later
     * turned into a label.
     */
    public void SetDatatToListView(){
        ArrayList<ArrayList>cols;
        String query1 = "";
        if (checkallcurencies.isChecked()){
            query1 = "Select Tran_no,CurrenName,Debit,Credit,Balance,AddDate from Transactions  where MainAccount='"+sharePreferenceClass.GetMainAccount()+"' And Tran_Type in('63') And UDate between '" +
                    mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" +
                    mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account in(Select Sub_Account From SubAccounts Where Occupation ='"+mSelectedBusiness.replace("'", "''")+"')";
        }else {
            // Until spinner3 reports a selection, mSelectedCurrencyID is null and concatenates as
            // the SQL keyword null. CurrencyID=null matches no rows, so this query returns nothing
            // until then.
            query1 = "Select Tran_no,Tran_Type,Debit,Credit,Balance,AddDate from Transactions  where MainAccount='"+sharePreferenceClass.GetMainAccount()+"' And Tran_Type in('63') And UDate between '" +
                    mSingleTone.ChangeDateFormate(text_from.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "000000' and '" +
                    mSingleTone.ChangeDateFormate(text_to.getText().toString(), "dd/MM/yyyy", "yyyyMMdd") + "240000' And Sub_Account in(Select Sub_Account From SubAccounts Where Occupation ='"+mSelectedBusiness.replace("'", "''")+"') And CurrencyID="+mSelectedCurrencyID;
        }


        cols = new ArrayList<>();
        // Result columns are taken by index in select order: Tran_no, CurrenName or Tran_Type,
        // Debit, Credit, Balance, AddDate.
        cols = helper.GetSixTableColumns(query1);
         col0 = new ArrayList<>();
        col1 = new ArrayList<>();
        col2 = new ArrayList<>();
        col22 = new ArrayList<>();
        col3 = new ArrayList<>();
        col4 = new ArrayList<>();
        col5 = new ArrayList<>();
        Double totalcount = 0.0;

            col0 = cols.get(0);
            col1 = cols.get(1);
            col2 = cols.get(2);
            col3 = cols.get(3);
            col4 = cols.get(4);
            col5 = cols.get(5);

            // In single mode every row has Tran_Type 63, so col22 gets one label per row and stays
            // aligned with the other columns. In all-currencies mode col1 holds currency names,
            // col22 may be shorter, and it is not used for display.
            for (int i = 0;i<col5.size();i++){
                if (col1.get(i).contains("63")){
                    col22.add(getResources().getString(R.string.hinttial2));
                }

            }
            // Must follow the column assignment, because GetTotal tests col0.
            GetTotal();
CustomAdapterforRecyclerView adapterforRecyclerView;
            // Second column: currency name in all-currencies mode, the type label otherwise.
            if (checkallcurencies.isChecked()){
                adapterforRecyclerView = new CustomAdapterforRecyclerView(IncomesActivity.this,col0,col1,col2,col3,col4,col5);
            }else {
                adapterforRecyclerView = new CustomAdapterforRecyclerView(IncomesActivity.this,col0,col22,col2,col3,col4,col5);
            }

            recyclerView.setAdapter(adapterforRecyclerView);

    }

    /**
     * Returns a negative value when D2 is before D1, zero when they are equal and a positive value
     * when D2 is after.
     */
    public int CompareTwoDates(String D1, String D2) {
        Date D1_Format = new Date(D1);
        Date D2_Format = new Date(D2);
        int result = D2_Format.compareTo(D1_Format);
        return result;
    }

    /**
     * Opens a date picker starting at today and writes the chosen date into receiveview as
     * dd/MM/yyyy, then requeries.
     */
    public void ShowCalnderDialg(final TextView receiveview) {
        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(IncomesActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set day of month , month and year value in the text view
                Calendar cal = Calendar.getInstance();
                // Zeroing first leaves no milliseconds from the current time; only the date part
                // is formatted anyway. monthOfYear is zero-based, as Calendar.set expects.
                cal.setTimeInMillis(0);
                cal.set(year, monthOfYear, dayOfMonth);
                Date chosenDate = cal.getTime();
                // Locale.ENGLISH keeps the digits ASCII, matching the dd/MM/yyyy text the queries
                // turn into yyyyMMdd.
                SimpleDateFormat df_medium_us = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                String formatedValue = df_medium_us.format(chosenDate);
                receiveview.setText(formatedValue.toString());
                String datefrom = text_from.getText().toString();
                String dateto = text_to.getText().toString();
                // A from date after the to date is not rejected; BETWEEN then matches nothing and
                // the report comes out empty.
                CompareTwoDates(datefrom, dateto);
                // The report is requeried for the new range, as a spinner change does.
                txt_totaldebit.setText("0");
                crunciesdetailslistview.setAdapter(null);
                colforbalance = new ArrayList<>();
                colfordis = new ArrayList<>();
                SetDatatToListView();

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();


    }

    /**
     * Fills spinner2 with every business in BusinessActiviy: the name and account number, with a
     * fixed icon. An empty table gives an empty spinner and no selection events.
     */
    public void SetDataToSpinner(){
        String query = "Select BName,AccountNo  from BusinessActiviy";
        ArrayList<ArrayList> cols = new ArrayList<>();
        cols = helper.GetTowTableColumns(query);
        //   Get Columns
        ArrayList<String> col0 = new ArrayList<>();
        ArrayList<String> col1 = new ArrayList<>();
        col0 = cols.get(0);
        col1 = cols.get(1);
        ArrayList<ItemData> list = new ArrayList<>();
        if (col0.size()>0){
            for (int i = 0;i<col0.size();i++){
                list.add( new ItemData( R.drawable.backup,col0.get(i),col1.get(i)));
            }
        }
        SpinnerAdapter valueAdapter = new SpinnerAdapter(IncomesActivity.this, R.layout.spinner_layout, R.id.txt, list);
        spinner2.setAdapter(valueAdapter);
    }
    /**
     * Inserts a comma every three digits from the right. Positions come from the original length,
     * and insertions run right to left, so earlier commas never shift later ones. For example,
     * "1234567" gets (7-1)/3 = 2 insertions, at 4 and then 1, giving "1,234,567". Strings of three
     * characters or fewer, empty included, come back unchanged. Expects digits, with or without a
     * decimal part; callers strip "-" first.
     */
    private String addCommas(String number){
        if(number.length() <= 3)
            return number;
        String s = number;
        // only the digits before a decimal point are grouped
        int whole = number.contains(".") ? number.indexOf('.') : number.length();

        // insert separators from the right, every three digits of the original string
        for(int i=0; i < ( whole - 1 ) / 3; i++) {
            // A decimal part is carried along but not grouped. For "1234.5", whole is 4 and one
            // pass inserts at 1, giving "1,234.5". For "12.50", the length of 5 passes the guard,
            // but whole is 2, so the loop runs zero times and the string is unchanged.
            int start = whole - 3 - i * 3;
            s = s.substring(0,start) + "," + s.substring(start);
        }
        return s;
    }

    /**
     * Fills spinner3 with every currency's name and ID, the same way SetDataToSpinner fills
     * spinner2. Its selection listener reads the ID back from R.id.invid.
     */
    public void SetCurrenicesToSpinner(){
        String query = "Select CurrenName,CurrencyID  from Currencies";
        ArrayList<ArrayList> cols = new ArrayList<>();
        cols = helper.GetTowTableColumns(query);
        //   Get Columns
        ArrayList<String> col0 = new ArrayList<>();
        ArrayList<String> col1 = new ArrayList<>();
        col0 = cols.get(0);
        col1 = cols.get(1);
        ArrayList<ItemData> list = new ArrayList<>();
        if (col0.size()>0){
            for (int i = 0;i<col0.size();i++){
                list.add( new ItemData( R.drawable.cur,col0.get(i),col1.get(i)));
            }
        }
        SpinnerAdapter valueAdapter = new SpinnerAdapter(IncomesActivity.this, R.layout.spinner_layout, R.id.txt, list);
        spinner3.setAdapter(valueAdapter);

    }

    /**
     * Adds one two-cell line per currency summed by GetTotal: the grouped sum between # marks,
     * right-aligned, then the label and currency name. For example, "2500" prints as "  #2,500#
     * ". Nothing is added when there are no sums, and errors are swallowed.
     */
    public void AddTheCurriencisTotalDetails(Document document){
        BaseFont bf5 = null;
        try {
            try {
                bf5 = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            titlefontrow = new Font(bf5, 15.0f, Font.BOLD);
            PdfPTable rowtaple = new PdfPTable(2);
            rowtaple.setWidthPercentage(100);
            rowtaple.setSpacingBefore(0f);
            rowtaple.setSpacingAfter(0f);


            StringBuilder stringBuilder = new StringBuilder();
            if (colforbalance.size()>0){

                for (int i = 0;i<colforbalance.size();i++){

                    Phrase dateinfo = new Phrase("  #"+addCommas(colforbalance.get(i).replace("-",""))+"#  ",titlefontrow);

                    PdfPCell cellrow1 = new PdfPCell(dateinfo);
                    cellrow1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cellrow1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    cellrow1.setBorder(Rectangle.NO_BORDER);
                    cellrow1.setBorderWidth(0);
                    rowtaple.addCell(cellrow1);


                    String coldis = getResources().getString(R.string.totaldis)+" "+colfordis.get(i).replace("-","");
                    Phrase dis = new Phrase(""+coldis,titlefontrow);

                    PdfPCell cellhispreodeos = new PdfPCell(dis);
                    cellhispreodeos.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cellhispreodeos.setHorizontalAlignment(Element.ALIGN_LEFT);
                    cellhispreodeos.setBorder(Rectangle.NO_BORDER);
                    cellhispreodeos.setBorderWidth(0);
                    rowtaple.addCell(cellhispreodeos);
                }
                document.add(rowtaple);

            }
        }catch (Exception ex){}
    }

}

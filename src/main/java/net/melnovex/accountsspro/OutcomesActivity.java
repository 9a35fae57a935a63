/*
 * Lists outgoing transactions (types 61 and 62) for a chosen business and date range, either for
 * one currency picked in a second spinner or for all currencies, shows them in a RecyclerView with
 * a total, and exports the same rows to a PDF that is then opened in a viewer. Any change to the
 * business, currency, dates or the all-currencies box resets the total and per-currency lists and
 * calls SetDatatToListView. That method fills the parallel col lists, calls GetTotal for the sums,
 * and binds the adapter. The PDF builder re-queries nothing: it reads the col lists, colforbalance
 * and colfordis left by the last reload, so the export matches what the screen last loaded.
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

public class OutcomesActivity extends AppCompatActivity {

    /**
     * Fonts for the PDF export. titlefontrow is reassigned by addlogo,
     * AddTransaCtionTyptTodoucmtnet, AddSignatureTitals and AddTheCurriencisTotalDetails, so its
     * size and style depend on which of them ran last.
     */
    Font fontrow;
    Font titlefontrow;
    Font balancefontrow;
    Font whiteFont;
    /**
     * Switches between the single-currency view, filtered by spinner3, and the all-currencies
     * view, which groups sums per currency; the queries, the PDF columns and the layout all branch
     * on it.
     */
    CheckBox checkallcurencies;
    ListView crunciesdetailslistview;
    LinearLayout allcruenciesparents;
    /**
     * Per-currency sums from GetTotal, parallel to colfordis, which holds the matching currency
     * names; index i of both describes one currency.
     */
    ArrayList<String> colforbalance=null;
    ArrayList<String> colfordis=null;

    ViewGroup.LayoutParams params;//hold main layout.
    ViewGroup.LayoutParams params1;//hold layout for hold layout for list view's.
    LinearLayout panelagragation;//main layout of all view.
    LinearLayout balancelayout;//layout for hold list of cruencies.

    /**
     * Supplies the main account used in every query and the company name, header, country,
     * address, contact text and round-logo flag used in the PDF header.
     */
    SharePreferenceClass sharePreferenceClass=SharePreferenceClass.getSharedPref(this);
    Spinner spinner2;
    Spinner spinner3;
    String mSelectedBusiness;
    TextView text_from,text_to;
    Button btn_from,btn_to;
    /**
     * mSingleTone formats the current date, converts dd/MM/yyyy text to yyyyMMdd for the queries,
     * and supplies the logo bitmap; helper runs the SQL and returns each result column as a list.
     */
    SingleTone mSingleTone=SingleTone.getSingleTone(this);
    DataBaseHelper helper= DataBaseHelper.getmInstance(this);
    RecyclerView recyclerView;
    /**
     * Holds the logo image of the latest export; addlogo replaces it on every export.
     */
    private static Image image;
    /**
     * col0 to col5 are parallel result columns from SetDatatToListView: transaction number,
     * currency name or transaction type (by mode), debit, credit, balance and date. Index i across
     * them is one transaction.
     */
    ArrayList<String> col0;
    ArrayList<String>col1;
    ArrayList<String>col2;
    /**
     * Display labels derived from the type values in col1; an entry is added only when a value
     * contains 61 or 62.
     */
    ArrayList<String>col22;
    ArrayList<String>col3;
    ArrayList<String>col4;
    ArrayList<String>col5;
    TextView txt_totaldebit;
    /**
     * Id and name of the currency row selected in spinner3; the id is spliced into the
     * single-currency queries without quotes.
     */
    String mSelectedCurrencyID;
    String mSelectedCurrencyName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.outcomeesreport_layout);

        // The layout params are captured once so the checkbox listener can resize the same objects
        // back and forth.
        crunciesdetailslistview =(ListView)findViewById(R.id.crunciesdetailslistview) ;
        checkallcurencies=(CheckBox)findViewById(R.id.checkallcurencies) ;
        panelagragation=(LinearLayout) findViewById(R.id.panelagragation);
        allcruenciesparents=(LinearLayout) findViewById(R.id.allcruenciesparents);
        balancelayout=(LinearLayout)findViewById(R.id.balancelayout);
        params = panelagragation.getLayoutParams();
        params1 = allcruenciesparents.getLayoutParams();

        // Checked shows the per-currency totals panel and collapses the single-balance panel;
        // unchecked does the reverse. Both branches then clear the totals and reload for the new
        // mode.
        checkallcurencies.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(checkallcurencies.isChecked() )
                {
                    crunciesdetailslistview.setAdapter(null);
                    txt_totaldebit.setText("0");
                    balancelayout.setVisibility(View.INVISIBLE);
                    // A height of 0 collapses the panel; INVISIBLE alone would still keep its
                    // space in the layout.
                    params.height = 0;
                    params.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    // The same params object goes to both panelagragation and balancelayout, so
                    // the two grow and shrink together.
                    panelagragation.setLayoutParams(params);
                    balancelayout.setLayoutParams(params);
                    allcruenciesparents.setVisibility(View.VISIBLE);
                    params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params1.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    allcruenciesparents.setLayoutParams(params1);
                    // Fresh lists, so sums from the previous mode are not shown while the reload
                    // runs.
                    colforbalance=new ArrayList<String>();
                    colfordis=new ArrayList<String>();
                    SetDatatToListView();
                }
                else
                {
                    //check all currencies box is uncheck then show available currencies on their balancess.
                    txt_totaldebit.setText("0");
                    balancelayout.setVisibility(View.VISIBLE);
                    params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    panelagragation.setLayoutParams(params);
                    balancelayout.setLayoutParams(params);
                    allcruenciesparents.setVisibility(View.INVISIBLE);
                    params1.height = 0;
                    params1.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    allcruenciesparents.setLayoutParams(params1);
                    crunciesdetailslistview.setAdapter(null);
                    txt_totaldebit.setText("0");
                    colforbalance=new ArrayList<String>();
                    colfordis=new ArrayList<String>();
                    SetDatatToListView();
                }


            }
        });



        // Business selector; the selected row's txt view gives the occupation name the queries
        // match against SubAccounts.
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from reading the row or reloading is swallowed here.
                try {

                    TextView txtBusiness = ((TextView) view.findViewById(R.id.txt));
                    mSelectedBusiness = txtBusiness.getText().toString();
                    txt_totaldebit.setText("0");
                    crunciesdetailslistview.setAdapter(null);
                    colforbalance=new ArrayList<String>();
                    colfordis=new ArrayList<String>();
                    SetDatatToListView();
                }catch (Exception ex){}

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                try {
                    // With no row view, the first txt view found under the spinner is read
                    // instead.
                    TextView txtBusiness = ((TextView) parent.findViewById(R.id.txt));
                    mSelectedBusiness = txtBusiness.getText().toString();
                    txt_totaldebit.setText("0");
                    crunciesdetailslistview.setAdapter(null);
                    colforbalance=new ArrayList<String>();
                    colfordis=new ArrayList<String>();
                    SetDatatToListView();

                }catch (Exception ex){}


            }


        });

        // Setting the adapter makes the spinner report its first item through the listener above,
        // which sets mSelectedBusiness.
        SetDataToSpinner();
        spinner3 = (Spinner) findViewById(R.id.spinner3);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each currency row carries the id in its invid view and the name in its txt view.
                TextView  txtCurrencyId = ((TextView) view.findViewById(R.id.invid));
                mSelectedCurrencyID = txtCurrencyId.getText().toString();
                TextView  txtCurrencyName = ((TextView) view.findViewById(R.id.txt));
                mSelectedCurrencyName = txtCurrencyName.getText().toString();


                txt_totaldebit.setText("0");
                crunciesdetailslistview.setAdapter(null);
                colforbalance=new ArrayList<String>();
                colfordis=new ArrayList<String>();
                SetDatatToListView();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Same reset and reload as a selection, reading the views found under the spinner
                // itself.
                TextView  txtCurrencyId = ((TextView) parent.findViewById(R.id.invid));
                mSelectedCurrencyID = txtCurrencyId.getText().toString();
                TextView  txtCurrencyName = ((TextView) parent.findViewById(R.id.txt));
                mSelectedCurrencyName = txtCurrencyName.getText().toString();
                colforbalance=new ArrayList<String>();
                colfordis=new ArrayList<String>();
                crunciesdetailslistview.setAdapter(null);

                txt_totaldebit.setText("0");
                SetDatatToListView();

            }


        });

        SetCurrenicesToSpinner();


        txt_totaldebit =(TextView)findViewById(R.id.txt_totaldebit);

        btn_from=(Button)findViewById(R.id.btn_from);
        btn_from.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ShowCalnderDialg(text_from);
            }
        });
        text_from=(TextView) findViewById(R.id.text_from);
        text_to=(TextView) findViewById(R.id.text_to);
        // Both dates start at today, so the first load covers a single day, 000000 to 240000.
        text_from.setText(mSingleTone.DataFormate("dd/MM/yyyy"));
        text_to.setText(mSingleTone.DataFormate("dd/MM/yyyy"));

        // Replaces the listener set just above with one doing the same thing.
        btn_from.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ShowCalnderDialg(text_from);
            }
        });


        btn_to=(Button)findViewById(R.id.btn_to);
        btn_to.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ShowCalnderDialg(text_to);
            }
        });



        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar4);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The navigation arrow closes the report.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitle(getResources().getString(R.string.accountnumber1));

        // First load with the default dates and whatever spinner values are set by now.
        SetDatatToListView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the single PDF export action.
        getMenuInflater().inflate(R.menu.pdfexort, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item reports itself handled; only the export item does anything.
        if(item.getItemId() ==R.id.action_pdfexport){

            // The file must be written and closed before the viewer is launched on it; a failed
            // export has shown its error and launches none.
            if (FullPageTable1())
                viewPdf();
        }

        return true;
    }

    /**
     * Opens the same fixed path FullPageTable1 writes. NO_HISTORY keeps the viewer off the back
     * stack once the user leaves it.
     */
    private void viewPdf() {

        File file = new File("/sdcard/pdffile.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * Builds the whole report: header from addlogo, a six-column transaction table, per-currency
     * totals in all-currencies mode, and a signature row. Returns true only once the document is
     * closed; any exception is shown as a toast and gives false.
     */
    public boolean FullPageTable1()
    {
        // A4 page with 10-point margins on every side.
        Document document = new Document(PageSize.A4, 10f, 10f, 10f, 10f);
        try {

            String FONT = "assets/fonts/arial.ttf";
            Font font1  = null;
            // IDENTITY_H with embedding turned on lets the font render any Unicode text in the
            // data, not only Latin.
            BaseFont arabicBase = BaseFont.createFont(FONT, BaseFont.IDENTITY_H, true);
            font1 = new Font(arabicBase, 10, Font.NORMAL);
            fontrow = new Font(arabicBase, 10, Font.NORMAL);
            titlefontrow=new Font(arabicBase, 10, Font.NORMAL);
            balancefontrow=new Font(arabicBase, 10,Font.NORMAL);


            int i=0;//count of row.
            // The file is created if missing; FileOutputStream below truncates it if it already
            // exists.
            File file = new File("/sdcard/pdffile.pdf");
            if (!file.exists()) {
                file.createNewFile();
            }


            String TITLE="";
            // Date range text for the header, for example "01/03/2024  -  31/03/2024".
            String dataserach=text_from.getText().toString()+"  -  "+ text_to.getText();


            // The writer must be bound before open(), or nothing reaches the file.
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();
            addlogo(document,sharePreferenceClass.GetMainAccountName(),sharePreferenceClass.GetBusinessHeader(),sharePreferenceClass.GetCounrtyName(),sharePreferenceClass.GetComapanyAddress(),sharePreferenceClass.GetContactDetails(),dataserach);//add logo and company details.


            // Six columns, matching the six header cells and the six cells added for each
            // transaction.
            PdfPTable table = new PdfPTable(6);
            table.setWidthPercentage(100);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);



            PdfPCell cell;

            // Spacer cell at the top of the table; TITLE is empty, so it carries no text.
            // titlefontrow here is the font AddTransaCtionTyptTodoucmtnet created last.
            Phrase emptyphrase=new Phrase(TITLE,titlefontrow);
            cell = new PdfPCell(emptyphrase);
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell.setColspan(10);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(5.0f);
            cell.setBorderWidth(0f);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);

            // set title font property
            titlefontrow.setSize(18);
            titlefontrow.setStyle(Font.BOLD);

            balancefontrow.setSize(16);
            balancefontrow.setColor(BaseColor.WHITE);
            balancefontrow.setStyle(Font.ITALIC);
            //set row font property
            font1.setColor(BaseColor.WHITE);
            font1.setSize(14);
            font1.setStyle(Font.BOLD);

            //table colums name
            PdfPCell c1;
            // Header labels come from the col2 to col7 string resources in that order, in white
            // bold on gray.
            c1 = new PdfPCell(new Phrase(getResources().getString(R.string.col2),font1));
            c1.setBackgroundColor(GrayColor.GRAY);
            c1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);

            PdfPCell c2;
            c2 = new PdfPCell(new Phrase(getResources().getString(R.string.col3),font1));
            c2.setBackgroundColor(GrayColor.GRAY);
            c2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            c2.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c2);

            PdfPCell c3;
            c3 = new PdfPCell(new Phrase(getResources().getString(R.string.col4),font1));
            c3.setBackgroundColor(GrayColor.GRAY);
            c3.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            c3.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c3);

            PdfPCell c4;
            c4 = new PdfPCell(new Phrase(getResources().getString(R.string.col5),font1));
            c4.setBackgroundColor(GrayColor.GRAY);
            c4.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            c4.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c4);

            PdfPCell c5;
            c5 = new PdfPCell(new Phrase(getResources().getString(R.string.col6),font1));
            c5.setBackgroundColor(GrayColor.GRAY);
            c5.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            c5.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c5);


            PdfPCell c6;
            c6 = new PdfPCell(new Phrase(getResources().getString(R.string.col7),font1));
            c6.setBackgroundColor(GrayColor.GRAY);
            c6.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            c6.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c6);



            PdfPCell cell2=new PdfPCell();
            // One table row per transaction index; each pass adds six cells so the columns stay
            // aligned.
            for(i=0; i<col0.size(); i++)
            {
                // Exceptions inside a row are swallowed and the loop goes on with the next index.
                try {

                    cell2 = new PdfPCell(new Phrase(col0.get(i), fontrow));
                    cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell2);


                    // Second column is the currency name in all-currencies mode, otherwise the
                    // type label from col22.
                    if(checkallcurencies.isChecked()) cell2 = new PdfPCell(new Phrase(col1.get(i).replace("-",""), fontrow));
                    else cell2 = new PdfPCell(new Phrase(col22.get(i).replace("-",""), fontrow));
                    cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell2);

                    cell2 = new PdfPCell(new Phrase(col2.get(i), fontrow));
                    cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell2);


                    cell2 = new PdfPCell(new Phrase(col3.get(i), fontrow));
                    cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell2);


                    // Balance with its minus signs removed, so "-1500" prints as "1500".
                    cell2 = new PdfPCell(new Phrase(col4.get(i).replace("-",""), fontrow));
                    cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell2);


                    cell2 = new PdfPCell(new Phrase(col5.get(i), fontrow));
                    cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell2);


                }catch (Exception ex){}

            }

            document.add(table);

            // Only the all-currencies mode adds the per-currency sums, read from colforbalance and
            // colfordis as the last GetTotal left them.
            if(checkallcurencies.isChecked()) AddTheCurriencisTotalDetails(document);//Hold Details of check all currencies box is check.
            AddSignatureTitals(document,getResources().getString(R.string.financialmanager),getResources().getString(R.string.hintrespoinssing));//last two rwos of pdf ceate for signature.
            // Closing writes the remaining content and releases the file before viewPdf opens it.
            document.close();
            return true;
        }catch (Exception ex){
            Toast.makeText(this, "" + ex.toString(), Toast.LENGTH_LONG).show();
            return false;
        }finally {
            // Closes the file after a failure too; a second close does nothing.
            try { document.close(); } catch (Exception ex) { }
        }

    }

    /**
     * Writes the header: a timestamp line, then a three-column table whose first cell holds
     * country, address and contact, and whose next two columns hold a nested table with the name
     * block and the logo. It ends by adding the date-range row.
     */
    private void addlogo(Document document,String mainaccountname,String businessheader,String country,String address,String contactdetatis,String dataserach)
    {

        Bitmap bitmapLogo;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);


        // The round-logo preference is stored as text and tested by substring.
        if(sharePreferenceClass.GetRoundLogoState().contains("True"))
        {
            bitmapLogo= mSingleTone.GetRoundShapt(mSingleTone.GetPhoto());
        }else {
            bitmapLogo= mSingleTone.GetPhoto();
        }


        // The bitmap is encoded to PNG bytes because Image.getInstance takes the encoded file
        // bytes, not a Bitmap.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        bitmapLogo.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, byteArrayOutputStream);

        byte[] bitmapdata = byteArrayOutputStream.toByteArray();


        // On failure the exception is printed and image keeps its previous value; if that is still
        // null, the calls below throw and the export ends in FullPageTable1's catch.
        try {
            image = Image.getInstance(bitmapdata);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {

            // Current date and time, for example 05/03/2024 02:30 PM.
            Paragraph paragraph=new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            paragraph.setAlignment(Element.ALIGN_RIGHT);
            paragraph.setAlignment(Element.ALIGN_LEFT);
            document.add(paragraph);
            image.setAlignment(Image.ALIGN_RIGHT);
            // Fixed 118 by 100 point logo, whatever the size of the source bitmap.
            image.scaleAbsolute(118f, 100f);//set size
            image.setBorder(Image.BOX);
            image.setBorderWidth(0f);
            Font fontrow1 = null;
            BaseFont arabicBase = null;
            String FONT1 = "assets/fonts/arial.ttf";
            try {
                arabicBase = BaseFont.createFont(FONT1, BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 18-point bold for the name block, 15-point bold for the address block.
            fontrow1 = new Font(arabicBase, 18, Font.BOLD);
            titlefontrow = new Font(arabicBase, 15, Font.BOLD);

            PdfPTable table1 = new PdfPTable(3);
            table1.setWidthPercentage(100);
            table1.setSpacingBefore(0f);
            table1.setSpacingAfter(0f);

            Phrase multicityphrase=new Phrase(country+"\n"+address+"\n"+contactdetatis,titlefontrow);;
            PdfPCell  multicellphrase1 = new PdfPCell(multicityphrase);
            multicellphrase1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            multicellphrase1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            multicellphrase1.setBorder(Rectangle.NO_BORDER);
            multicellphrase1.setBorderWidth(0f);
            multicellphrase1.setPadding(5.0f);
            // This setPadding(4f) replaces the 5f before it on all sides; top and left are then
            // raised to 12.
            multicellphrase1.setPadding(4f);
            multicellphrase1.setPaddingTop(12f);
            multicellphrase1.setRightIndent(15);
            multicellphrase1.setPaddingLeft(12f);

            Phrase multinamecity=new Phrase(mainaccountname+"\n"+businessheader,fontrow1);;
            // Inner table: the name cell spans two of its three columns and the logo takes the
            // third.
            PdfPTable  innercell = new PdfPTable(3);
            innercell.setWidthPercentage(100);

            PdfPCell multicellphrase;
            multicellphrase = new PdfPCell(multinamecity);
            multicellphrase.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            multicellphrase.setHorizontalAlignment(Element.ALIGN_RIGHT);
            multicellphrase.setBorder(Rectangle.NO_BORDER);
            multicellphrase.setBorderWidth(0f);
            multicellphrase.setColspan(2);
            multicellphrase.isNoWrap();
            multicellphrase.setPadding(4f);
            multicellphrase.setPaddingTop(12f);
            innercell.addCell(multicellphrase);

            PdfPCell logoCell=new PdfPCell();
            logoCell.addElement(image);
            logoCell.setBorder(Rectangle.NO_BORDER);
            logoCell.setBorderWidth(0f);
            innercell.addCell(logoCell);

            innercell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            innercell.setHorizontalAlignment(Element.ALIGN_RIGHT);

            PdfPCell  innercells;
            innercells = new PdfPCell();
            innercells.addElement(innercell);
            innercells.setBackgroundColor(GrayColor.WHITE);
            innercells.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            innercells.setHorizontalAlignment(Element.ALIGN_RIGHT);
            innercells.setPadding(1f);
            innercells.setBorder(Rectangle.NO_BORDER);
            innercells.setBorderWidth(0f);
            // Colspan 2 plus the one-column address cell fill the outer table's three columns.
            innercells.setColspan(2);

            table1.addCell(multicellphrase1);
            table1.addCell(innercells);
            document.add(table1);

            AddTransaCtionTyptTodoucmtnet(document,dataserach);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * daterange receives the "from - to" range text. The five-column table splits 2 + 1 + 2:
     * range heading, blue name box, total heading.
     */
    public void AddTransaCtionTyptTodoucmtnet(Document document,String daterange)
    {

        // A font failure is printed and arabicBase stays null for the Font constructors below.
        Font fontrow1 = null;
        BaseFont arabicBase = null;
        String FONT1 = "assets/fonts/arial.ttf";
        try {
            try {
                arabicBase = BaseFont.createFont(FONT1, BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            fontrow1 = new Font(arabicBase, 18, Font.BOLD);
            titlefontrow = new Font(arabicBase, 15, Font.BOLD);
            whiteFont=new Font(arabicBase, 10, Font.NORMAL);
            // 17-point white bold, used only on the blue name cell.
            whiteFont.setSize(17);
            whiteFont.setColor(BaseColor.WHITE);
            whiteFont.setStyle(Font.BOLD);

            PdfPTable table1 = new PdfPTable(5);
            table1.setWidthPercentage(100);
            table1.setSpacingBefore(0f);
            table1.setSpacingAfter(0f);


            PdfPCell c1;


            String datelabel = getResources().getString(R.string.datehint);
            Phrase  phrasename = new Phrase(datelabel+"/ "+daterange,titlefontrow);
            c1 = new PdfPCell(phrasename);
            c1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            c1.setBorder(Rectangle.NO_BORDER);
            c1.setColspan(2);
            c1.setBorderWidth(0f);
            table1.addCell(c1);



            Phrase amount;
            // All-currencies mode shows the label and business; single-currency mode adds the
            // currency name on a second line.
            if(checkallcurencies.isChecked()) amount = new Phrase(getResources().getString(R.string.accountnumber4)+" - "+mSelectedBusiness,whiteFont);
            else amount = new Phrase(getResources().getString(R.string.accountnumber4)+" - "+mSelectedBusiness+"\n"+mSelectedCurrencyName,whiteFont);
            PdfPCell  proposeamount = new PdfPCell(amount);
            proposeamount.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            proposeamount.setHorizontalAlignment(Element.ALIGN_CENTER);
            proposeamount.setBackgroundColor(GrayColor.BLUE);
            table1.addCell(proposeamount);



            // The leading space separates the title from the cell edge. Single-currency mode
            // appends the on-screen total without its '-', for example "Total   2,500".
            String fontTitle=" ";
            if(checkallcurencies.isChecked()) {

                fontTitle=fontTitle+getResources().getString(R.string.accountstamewithallcurencies);
            }
            else  fontTitle=fontTitle+getResources().getString(R.string.totaloucome)+"   "+ txt_totaldebit.getText().toString().replace("-","");

            Phrase  phrase = new Phrase(fontTitle,titlefontrow);
            c1 = new PdfPCell(phrase);
            c1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            c1.setBorder(Rectangle.NO_BORDER);
            c1.setColspan(2);
            c1.setBorderWidth(0f);
            table1.addCell(c1);


            document.add(table1);
        }catch (Exception ex){}

    }

    /**
     * Two-column table: a blank full-width spacer row, then the two labels side by side.
     */
    public void AddSignatureTitals(Document document,String signatureTips,String responcbility)
    {

        BaseFont arabicBase = null;
        String FONT1 = "assets/fonts/arial.ttf";
        try {
            try {
                arabicBase = BaseFont.createFont(FONT1, BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            titlefontrow = new Font(arabicBase, 15, Font.BOLD);

            PdfPTable table1 = new PdfPTable(2);
            table1.setWidthPercentage(100);
            table1.setSpacingBefore(0f);
            table1.setSpacingAfter(0f);

            PdfPCell c1;

            // The empty phrase spans both columns only to leave a gap above the labels.
            Phrase  phrase = new Phrase("",titlefontrow);
            c1 = new PdfPCell(phrase);
            c1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            c1.setBorder(Rectangle.NO_BORDER);
            c1.setBorderWidth(0f);
            c1.setColspan(2);
            table1.addCell(c1);


            Phrase amount;
            amount = new Phrase(signatureTips,titlefontrow);
            PdfPCell  proposeamount = new PdfPCell(amount);
            proposeamount.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            proposeamount.setHorizontalAlignment(Element.ALIGN_CENTER);
            proposeamount.setBorder(Rectangle.NO_BORDER);
            proposeamount.setBorderWidth(0f);
            table1.addCell(proposeamount);

            amount = new Phrase(responcbility,titlefontrow);
            proposeamount = new PdfPCell(amount);
            proposeamount.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            proposeamount.setHorizontalAlignment(Element.ALIGN_CENTER);
            proposeamount.setBorder(Rectangle.NO_BORDER);
            proposeamount.setBorderWidth(0f);
            table1.addCell(proposeamount);


            document.add(table1);
        }catch (Exception ex){}

    }
    /**
     * Fills colforbalance and colfordis with the summed credits and sets the on-screen total; in
     * all-currencies mode it also binds the per-currency list.
     */
    public void GetTotal()
    {

        try {

            ArrayList<ArrayList> newcrdcol=new ArrayList<ArrayList>();
            String Query="";
            if(checkallcurencies.isChecked())
            {
                // Credit is summed with any decimal part and negated, as text with all its digits,
                // and callers strip the '-' for display, so the shown total is the magnitude. The
                // range runs from yyyyMMdd000000 of the from-date to yyyyMMdd240000 of the to-date.
                // As fixed-width text, every
                // time of the last day (up to 235959) sorts below 240000, so that whole day is
                // included. Doubled single quotes keep a quote in the business name inside the SQL
                // literal. Grouping by CurrenName gives one row per currency.
                Query="Select CAST(Sum(Credit) * -1 AS TEXT) as Cr,CurrenName  From Transactions " +
                        "where MainAccount='"+sharePreferenceClass.GetMainAccount()+"' And Tran_Type in('61','62') And UDate between '"
                        + mSingleTone.ChangeDateFormate(text_from.getText().toString(),"dd/MM/yyyy","yyyyMMdd") + "000000' and '"+
                        mSingleTone.ChangeDateFormate(text_to.getText().toString(),"dd/MM/yyyy","yyyyMMdd")+"240000' And Sub_Account in(Select Sub_Account From SubAccounts Where Occupation ='"+String.valueOf(mSelectedBusiness).replace("'","''")+"') Group By CurrenName";

            }else
            {

                 // Without GROUP BY this returns a single sum for the selected currency id.
                 Query="Select CAST(Sum(Credit) * -1 AS TEXT) as Cr,CurrenName From Transactions " +
                        "where MainAccount='"+sharePreferenceClass.GetMainAccount()+"' And  Tran_Type in('61','62') And UDate between '"
                        + mSingleTone.ChangeDateFormate(text_from.getText().toString(),"dd/MM/yyyy","yyyyMMdd") + "000000' and '"+
                        mSingleTone.ChangeDateFormate(text_to.getText().toString(),"dd/MM/yyyy","yyyyMMdd")+"240000' And Sub_Account in(Select Sub_Account From SubAccounts Where Occupation ='"+String.valueOf(mSelectedBusiness).replace("'","''")+"') And CurrencyID="+mSelectedCurrencyID;

            }
            newcrdcol=new ArrayList<ArrayList>();
            // Column 0 is the sum text Cr, column 1 the currency name.
            newcrdcol=helper.GetTowTableColumns(Query);

             colforbalance=new ArrayList<String>();
             colfordis=new ArrayList<String>();

            colforbalance=newcrdcol.get(0);
            colfordis=newcrdcol.get(1);


            // The total is set only when SetDatatToListView found rows, so it must run after col0
            // is filled. The first sum is shown, for example "-2500000" becomes "2,500,000"; in
            // all-currencies mode that is the first currency's sum.
            if(col0.size()>0){
                    txt_totaldebit.setText(addCommas(colforbalance.get(0).replace("-","")));

                if(checkallcurencies.isChecked() ){

                    CustomAddapterForTotalCurencies ctad=new CustomAddapterForTotalCurencies(OutcomesActivity.this,colforbalance,colfordis);
                    crunciesdetailslistview.setAdapter(ctad);
                }
            }
        }catch (Exception ex){}
    }

    /**
     * Loads the transactions for the current business, dates and mode into col0 to col5 and col22,
     * computes the totals, and binds the RecyclerView.
     */
    public void SetDatatToListView() {

        ArrayList<ArrayList> newarraylist=new ArrayList<ArrayList>();
        String Query="";
        // All-currencies mode reads CurrenName as the second column; single-currency mode reads
        // Tran_Type there and filters by CurrencyID.
        if(checkallcurencies.isChecked()) Query="Select Tran_no,CurrenName,Debit,Credit,Balance,AddDate from Transactions " +
                " where MainAccount='"+ sharePreferenceClass.GetMainAccount()+"' And Tran_Type in('61','62') And UDate between '" +
                mSingleTone.ChangeDateFormate(text_from.getText().toString(),"dd/MM/yyyy","yyyyMMdd") + "000000' and '"+
                mSingleTone.ChangeDateFormate(text_to.getText().toString(),"dd/MM/yyyy","yyyyMMdd")+"240000' And Sub_Account in(Select Sub_Account From SubAccounts Where Occupation ='"+String.valueOf(mSelectedBusiness).replace("'","''")+"')";
        else  Query="Select Tran_no,Tran_Type,Debit,Credit,Balance,AddDate from Transactions " +
                " where MainAccount='"+ sharePreferenceClass.GetMainAccount()+"' And Tran_Type in('61','62') And UDate between '" +
                mSingleTone.ChangeDateFormate(text_from.getText().toString(),"dd/MM/yyyy","yyyyMMdd") + "000000' and '"+
                mSingleTone.ChangeDateFormate(text_to.getText().toString(),"dd/MM/yyyy","yyyyMMdd")+"240000' And Sub_Account in(Select Sub_Account From SubAccounts Where Occupation ='"+String.valueOf(mSelectedBusiness).replace("'","''")+"') And CurrencyID="+mSelectedCurrencyID;
        // Six result columns, in the order of the SELECT list.
        newarraylist=helper.GetSixTableColumns(Query);

        col0=new ArrayList<String>();
        col1=new ArrayList<String>();
        col2=new ArrayList<String>();
        col22=new ArrayList<String>();
        col3=new ArrayList<String>();
        col4=new ArrayList<String>();
        col5=new ArrayList<String>();

        col0=newarraylist.get(0);
        col1=newarraylist.get(1);
        col2=newarraylist.get(2);
        col3=newarraylist.get(3);
        col4=newarraylist.get(4);
        col5=newarraylist.get(5);

        // Maps each type to a label: 61 gives hinttial, 62 gives hinttial1. The queries allow only
        // these two types, so in single-currency mode each row gets exactly one label and col22
        // stays parallel to col0.
        for (int i=0;i<col5.size();i++){

            if(col1.get(i).contains("61"))
                col22.add(getResources().getString(R.string.hinttial));

            if(col1.get(i).contains("62"))
                col22.add(getResources().getString(R.string.hinttial1));

        }

        // Has to follow the col assignments above, since GetTotal checks col0.
        GetTotal();//Get Total Count When Add Items To List View.

        CustomAdapterforRecyclerView customAdaper;
       // All-currencies mode shows currency names in the second column, the other mode the type
       // labels.
       if(checkallcurencies.isChecked())  customAdaper = new CustomAdapterforRecyclerView(this,col0,col1,col2,col3,col4,col5);
       else  customAdaper = new CustomAdapterforRecyclerView(this,col0,col22,col2,col3,col4,col5);

        recyclerView.setAdapter(customAdaper);
    }
    /**
     * Positive when ToDate is later than FromDate, 0 when equal, negative when earlier.
     */
    public int CompareTwoDates(String FromDate,String ToDate)
    {
        Date d1 = new Date(FromDate);
        Date d2 = new Date(ToDate);
        return d2.compareTo(d1);
    }
    public void ShowCalnderDialg(final TextView receiveView)
    {
        // The picker opens on today's date.
        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker=new DatePickerDialog(OutcomesActivity.this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker datepicker, int selectedyear,int selectedmonth, int selectedday) {
                Calendar c = Calendar.getInstance();
                // Clearing the calendar first leaves only the picked year, month and day
                // meaningful; just those are formatted.
                c.setTimeInMillis(0);
                c.set(selectedyear,selectedmonth,selectedday);

                Date chosendate=c.getTime();
                // Locale.ENGLISH keeps Latin digits in the dd/MM/yyyy text that the queries
                // convert back.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                String incomingdate=format.format(chosendate).toString();

                receiveView.setText(incomingdate);
                CompareTwoDates(text_from.getText().toString(),text_to.getText().toString());
                // The list reloads for the new range, as a spinner change does.
                txt_totaldebit.setText("0");
                crunciesdetailslistview.setAdapter(null);
                colforbalance=new ArrayList<String>();
                colfordis=new ArrayList<String>();
                SetDatatToListView();
            }
        },mYear,mMonth,mDay);
        mDatePicker.show();

    }
    /**
     * Fills the business spinner from BusinessActiviy with name and account number; an empty table
     * gives an adapter with no rows.
     */
    public void SetDataToSpinner() {

        ArrayList<ArrayList> newcrdcol=new ArrayList<ArrayList>();
        newcrdcol=helper.GetTowTableColumns("Select BName,AccountNo  from BusinessActiviy");

        ArrayList<String> col1=new ArrayList<String>();
        ArrayList<String> col2=new ArrayList<String>();

        col1=newcrdcol.get(0);
        col2=newcrdcol.get(1);
        SpinnerAdapter adapter = null;
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        if(col1.size()>0)
        {
            for(int i=0;i<col1.size();i++)
            {
                list.add(new ItemData(R.drawable.backup, col1.get(i), col2.get(i)));
            }
        }
        adapter = new SpinnerAdapter(OutcomesActivity.this,R.layout.spinner_layout,R.id.txt,list);
        spinner2.setAdapter(adapter);

    }

    /**
     * Groups digits in threes from the right; a decimal part is left as it is. Expects digits
     * only; callers strip '-' before calling. Strings of three or fewer characters come back
     * unchanged.
     */
    private String addCommas(String text) {


        String str = text;

        if(text.length() <= 3){
            return str;
        }

        // The grouping covers only the part before the decimal point.
        int whole = text.contains(".") ? text.indexOf('.') : text.length();
        // (whole-1)/3 avoids a leading comma: "1234567" has whole 7, giving 2 passes; x is 4 and
        // then 1, giving "1234,567" and then "1,234,567". "123456" gives 1 pass at x 3, "123,456";
        // "12345.67" gives "12,345.67".
        for(int i =0 ; i < (whole-1)/3; i++){

            // Commas go in from right to left, so each insertion point to the left of the last one
            // has not moved.
            int x = whole - 3 - (i*3);
            str = str.substring(0,x)+","+str.substring(x);
        }

        return str;
    }
    /**
     * Fills the currency spinner with name and id; the id ends up in each row's invid view for the
     * queries.
     */
    public void SetCurrenicesToSpinner() {

        ArrayList<ArrayList> newcrdcol=new ArrayList<ArrayList>();
        newcrdcol=helper.GetTowTableColumns("Select CurrenName,CurrencyID  from Currencies");

        ArrayList<String> col1=new ArrayList<String>();
        ArrayList<String> col2=new ArrayList<String>();

        col1=newcrdcol.get(0);
        col2=newcrdcol.get(1);
        SpinnerAdapter adapter = null;
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        if(col1.size()>0)
        {
            for(int i=0;i<col1.size();i++)
            {
                list.add(new ItemData(R.drawable.cur, col1.get(i), col2.get(i)));
            }
        }
        adapter = new SpinnerAdapter(OutcomesActivity.this,R.layout.spinner_layout,R.id.txt,list);
        spinner3.setAdapter(adapter);

    }

    /**
     * Adds one table row per currency: the sum between # marks, right-aligned, then the total
     * label with the currency name, left-aligned, for example "  #2,500#  " beside "Total X".
     */
    public void AddTheCurriencisTotalDetails(Document document) {

        BaseFont arabicBase = null;
        String FONT1 = "assets/fonts/arial.ttf";
        try {
            try {
                arabicBase = BaseFont.createFont(FONT1, BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            titlefontrow = new Font(arabicBase, 15, Font.BOLD);

            PdfPTable table1 = new PdfPTable(2);
            table1.setWidthPercentage(100);
            table1.setSpacingBefore(0f);
            table1.setSpacingAfter(0f);

            PdfPCell c1;


            String textcurriencis="";

            Phrase  phrase ;
            StringBuilder stringBuilder=new StringBuilder();
            // With no sums, no table is added at all.
            if(colforbalance.size()>0)
            {

                for(int i=0;i<colforbalance.size();i++)
                {
                    // A new builder per row keeps each label from carrying the previous currency's
                    // text.
                    stringBuilder=new StringBuilder();
                    phrase=new Phrase("  #"+addCommas(colforbalance.get(i).replace("-",""))+"#  ",titlefontrow);
                    c1 = new PdfPCell(phrase);
                    c1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    c1.setBorder(Rectangle.NO_BORDER);
                    c1.setBorderWidth(0f);
                    table1.addCell(c1);


                    stringBuilder.append(getResources().getString(R.string.totaldis));
                    stringBuilder.append(" ");
                    stringBuilder.append(colfordis.get(i).replace("-",""));//append currency name
                    textcurriencis=stringBuilder.toString();
                    phrase=new Phrase(""+textcurriencis,titlefontrow);
                    c1 = new PdfPCell(phrase);
                    c1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    c1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    c1.setBorder(Rectangle.NO_BORDER);
                    c1.setBorderWidth(0f);
                    table1.addCell(c1);

                }
                document.add(table1);
            }
        }catch (Exception ex){}

    }

}

/*
 * Lists the current main account's transactions of type '64' in a searchable list, and offers four
 * actions for a tapped entry: show its details, open it for editing, flag it for the main menu, or
 * export it as a one-page PDF and open that PDF in a viewer. GetAllInocie builds the SQL, reads
 * six parallel column lists through the helper and hands them to CustomAddapterForJournals. It
 * runs on creation, on every search text change, and when the add or edit screen returns.
 * ShowExtraOptions stores the tapped entry number in InvoiceNo, which the dialog actions then
 * read. Export runs FullPageTable1, which writes a header (addlogo or addlogo1, each followed by
 * AddTransaCtionTyptTodoucmtnet), a body table and the signature table to one fixed file that
 * viewPdf then opens.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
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
import java.util.ArrayList;

public class JournalEntries extends AppCompatActivity {

    /**
     * Rows come from GetAllInocie; a tap on a row passes the row view to ShowExtraOptions.
     */
    ListView invoicelistview;
    /**
     * The PDF fonts are shared fields that FullPageTable1 and its helper methods assign and
     * reassign during a single export.
     */
    Font  fontrow;
    Font  whiteFont;
    /**
     * Reassigned by addlogo, AddTransaCtionTyptTodoucmtnet and AddSignatureTitals, so the object
     * it points to depends on how far the export has got.
     */
    Font titlefontrow;
    Font balancefontrow;

    SearchView searchtxt;
    SingleTone mSingleTone;
    SharePreferenceClass sharePreferenceClass;
    DataBaseHelper helper;
    /**
     * Entry number of the last tapped row, set in ShowExtraOptions and read by the details,
     * favourite and export actions.
     */
    String InvoiceNo;

    /**
     * alertDialog holds the details dialog and alertDialog1 the options dialog; each close button
     * cancels the dialog currently stored in its field.
     */
    AlertDialog alertDialog,alertDialog1 ;
    /**
     * Header picture for the PDF, built from PNG bytes in addlogo or addlogo1 and then placed in a
     * table cell.
     */
    private static Image image;

    /**
     * Gets the shared singletons with this activity as the context and keeps them in fields that
     * every method below uses.
     */
    public JournalEntries() {
        mSingleTone = SingleTone.getSingleTone(this);
        sharePreferenceClass = SharePreferenceClass.getSharedPref(this);
        helper = DataBaseHelper.getmInstance(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_journalentries);
        searchtxt = (SearchView) findViewById(R.id.searchtxt);
        // Each keystroke re-runs the query in search mode. Returning false leaves submit and
        // change handling to the SearchView's default behaviour.
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                GetAllInocie(1, newText);
                return false;
            }
        });


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar3);
        setSupportActionBar(toolbar);
        invoicelistview = (ListView) findViewById(R.id.invoicelistview);
        // The whole row view is passed on because ShowExtraOptions reads the entry number from the
        // row's invid TextView.
        invoicelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {


                ShowExtraOptions(view);

            }
        });


        FloatingActionButton addfab = (FloatingActionButton) findViewById(R.id.fab_add);
        addfab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100 tells onActivityResult to reload the list when the add screen
                // returns.
                Intent inte = new Intent(JournalEntries.this, JournalEntryActivity.class);
                inte.putExtra("TRANSACTIONTYPE", "64");
                startActivityForResult(inte, 100);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        setTitle(getResources().getString(R.string.journalentry3));

        // The first load is unfiltered (which = 0).
        GetAllInocie(0, null);
    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the add (100) and edit (111) returns reload the full list whatever the resultCode
        // is, so any search text that was typed is not reapplied.
        if (requestCode == 100) {
            GetAllInocie(0, null);

        }
        if (requestCode == 111) {
            GetAllInocie(0, null);
        }





    }

    /**
     * which = 0 lists every entry, and which = 1 filters by searchtext. Either way, six columns
     * are read and bound to a new adapter that replaces the old one.
     */
    public void GetAllInocie(int which, String searchtext) {
        try {
            String sql = "";
            boolean theaccount=false;

            if (which == 0) {
                // Joins Transactions to SubAccounts on Sub_Account, keeps only this main account
                // and type '64', and sorts newest first by Seq. The fourth column is Balance with
                // its sign flipped.
                sql = "Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),Qty,T.CurrenName from SubAccounts S,Transactions T Where T.MainAccount='" + sharePreferenceClass.GetMainAccount() + "' And Tran_Type='64' And T.Sub_Account=S.Sub_Account Order by T.Seq DESC";

            }

            if (which == 1) {

                // Text that parses as a positive int switches to the account/balance search. For
                // example, "12" gives true. "0", "-5", "12.5" and "abc" give false. A null
                // searchtext makes parseInt throw, which also gives false.
                try{
                    if (Integer.parseInt(searchtext)>0){
                        theaccount=true;
                    }

                }catch (Exception e){
                    theaccount=false;
                }

                // escape quotes so the search text stays inside the SQL literal
                String safetext = searchtext == null ? null : searchtext.replace("'", "''");

                if (theaccount) {
                    // Matches the digits anywhere inside the sub-account code or the balance, both
                    // compared with LIKE. For example, "12" matches Sub_Account 3120 or a Balance
                    // of 120.
                    sql = "Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),Qty,T.CurrenName from SubAccounts S,Transactions T Where T.MainAccount='" + sharePreferenceClass.GetMainAccount() + "' And Tran_Type='64' And T.Sub_Account=S.Sub_Account And (S.Sub_Account like '%" + safetext + "%' OR Balance like'%" + safetext + "%') Order by T.Seq DESC";



                } else {

                    // Any other text is a substring match on the entry's Details or on the
                    // sub-account name.
                    sql = "Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),Qty,T.CurrenName from SubAccounts S,Transactions T Where T.MainAccount='" + sharePreferenceClass.GetMainAccount() + "' And Tran_Type='64'  And T.Sub_Account=S.Sub_Account  And (Details like '%" + safetext + "%' Or S.Sub_AccountName like '%" + safetext + "%' ) Order by T.Seq DESC";


                }
            }
            ArrayList<ArrayList> Transationss = new ArrayList<>();
            // The code reads indexes 0 to 5 as the six selected columns in SELECT order; the lists
            // are parallel, one element per row.
            Transationss = helper.GetSixTableColumns(sql);
            ArrayList<String> transationnumbers = new ArrayList<>();
            ArrayList<String> transationAddDate = new ArrayList<>();
            ArrayList<String> transationaccount = new ArrayList<>();
            ArrayList<String> transationamount = new ArrayList<>();
            ArrayList<String> transationamount2 = new ArrayList<>();
            ArrayList<String> trancurrans = new ArrayList<>();


            transationnumbers = Transationss.get(0);
            transationaccount = Transationss.get(1);
            transationAddDate = Transationss.get(2);
            transationamount = Transationss.get(3);
            transationamount2 = Transationss.get(4);
            trancurrans = Transationss.get(5);
            System.out.println("KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");

            System.out.println("KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");


            // Argument order matters: number, account name, date, negated Balance, Qty, currency.
            CustomAddapterForJournals customAddapterForJournals = new CustomAddapterForJournals(this, transationnumbers, transationaccount, transationAddDate, transationamount, transationamount2,trancurrans);

            invoicelistview.setAdapter(customAddapterForJournals);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the entry number from the tapped row, then shows a dialog whose four options are
     * handled by position. The pos checks in the listener must stay in step with the order the
     * options are added further down.
     */
    public void ShowExtraOptions(View v) {
        TextView TransID = (TextView) v.findViewById(R.id.invid);
        InvoiceNo = TransID.getText().toString();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        //Inflate the custom dialog view from XML
        View dialogView = inflater.inflate(R.layout.custom_invoicedialog, (ViewGroup) findViewById(R.id.layout_root));
        ListView options = (ListView) dialogView.findViewById(R.id.optionslistview);
        ImageView close = (ImageView) dialogView.findViewById(R.id.imageView_custom_dialog_close_forepaymentoptions);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.cancel();
            }
        });
        options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                // Position 1 is the edit option. It opens UpdateInvoiceActivity with request code
                // 111, but only when the edit preference string contains "True"; otherwise it
                // shows a no-permission toast.
                if (pos == 1) {

                    if (sharePreferenceClass.GetEditInoiceANdReceipts().contains("True")) {

                        Intent intent = new Intent(JournalEntries.this, UpdateInvoiceActivity.class);
                        intent.putExtra("TRANSACTIONTYPE", "64");
                        // This passes the row's CharSequence from getText, not the String copy
                        // kept in InvoiceNo.
                        intent.putExtra("SELECTEDTRANSACTIONNO", TransID.getText());
                        startActivityForResult(intent, 111);
                    }
                    else {
                        Toast.makeText(JournalEntries.this,getResources().getString(R.string.noprivalate), Toast.LENGTH_SHORT).show();


                    }
                }
                if (pos == 0) {

                    DisplayInvoiceDetails(InvoiceNo);

                }
                if (pos == 2) {

                    // Sets FavFlag to 'Y' on every Transactions row with this Tran_no. The toast
                    // appears only when the helper reports success.
                    boolean done = helper.InsertMethod("Update Transactions Set FavFlag='Y' where Tran_no='" + InvoiceNo + "'");
                    if (done)
                        Toast.makeText(JournalEntries.this, getResources().getString(R.string.showinmainmenu1), Toast.LENGTH_SHORT).show();
                }
                if (pos == 3) {
                    // The viewer opens only if FullPageTable1 returned true, that is, only when
                    // the whole document was written and closed.
                    if (FullPageTable1(InvoiceNo))
                        viewPdf();
                }
                // The options dialog closes after any choice, including a refused edit.
                alertDialog1.dismiss();
            }
        });
        // The order here defines the positions: 0 details, 1 edit, 2 favourite, 3 export.
        ArrayList<String> Options = new ArrayList<>();
        Options.add(getResources().getString(R.string.showentrydetails));
        Options.add(getResources().getString(R.string.hintreceiptinvoice5));
        Options.add(getResources().getString(R.string.showinmainmenu));
        Options.add(getResources().getString(R.string.exportandprint));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Options);
        options.setAdapter(arrayAdapter);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        alertDialog1 = alertDialogBuilder.create();
        alertDialog1.show();
    }


    /**
     * Shows the Details text of one type '64' entry of the current main account in its own dialog.
     */
    public void DisplayInvoiceDetails(String InvoiceNumber) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        //Inflate the custom dialog view from XML
        View dialogView = inflater.inflate(R.layout.custom_invoicedetails, (ViewGroup) findViewById(R.id.layout_root));
        ImageView close = (ImageView) dialogView.findViewById(R.id.imageView2_custom_dialog_close_forepaymentoptions);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        TextView details = (TextView) dialogView.findViewById(R.id.txtinvoicedetails);
        ArrayList con = new ArrayList<>();
        con = helper.GetOneColun("Select Details   from Transactions  Where  Tran_Type='64' And  Tran_no='" + InvoiceNumber + "' And MainAccount='" + sharePreferenceClass.GetMainAccount() + "'");
        ArrayList<String> ConcateR = new ArrayList<>();
        // The first inner list is the Details column, and element 0 is the first matching row.
        ConcateR = (ArrayList<String>) con.get(0);
        details.setText(ConcateR.get(0));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Builds and writes the PDF for one entry, then returns true. On any exception it shows the
     * exception text in a toast and returns false. Only the first row of each of the seven columns
     * is used.
     */
    public boolean FullPageTable1(String transations) {
        Document document = null;
        try {
            ArrayList<ArrayList> newTile = new ArrayList<>();
            // Column order read below: 0 number, 1 Qty, 2 Balance, 3 Details, 4 account name, 5
            // Debit, 6 currency.
            newTile = helper.GetSevenTableColumns("Select T.Tran_no,T.Qty,T.Balance,T.Details,S.Sub_AccountName,T.Debit,T.CurrenName  From Transactions T,SubAccounts S Where T.Tran_Type='64' And S.Sub_Account=T.Sub_Account And T.Tran_no='" + transations + "'");
            ArrayList<String> transationnumbers = new ArrayList<>();
            ArrayList<String> transationbalance = new ArrayList<>();
            ArrayList<String> transationqty = new ArrayList<>();
            ArrayList<String> transationdetails = new ArrayList<>();
            ArrayList<String> transationaccountname = new ArrayList<>();
            ArrayList<String> transationdebit = new ArrayList<>();
            ArrayList<String> transationcurrency = new ArrayList<>();
            transationnumbers = newTile.get(0);
            transationqty = newTile.get(1);
            transationbalance = newTile.get(2);
            transationdetails = newTile.get(3);
            transationaccountname = newTile.get(4);
            transationdebit = newTile.get(5);
            transationcurrency = newTile.get(6);

            // The Arial font is embedded with IDENTITY_H so that non-Latin strings from resources
            // and the database can be rendered.
            BaseFont bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            Font catFont = new Font(bf, 10, Font.NORMAL);
            fontrow = new Font(bf, 10, Font.NORMAL);
            titlefontrow = new Font(bf, 10, Font.NORMAL);
            balancefontrow = new Font(bf, 10, Font.NORMAL);
            // The export always targets this one path. FileOutputStream truncates it, so each
            // export overwrites the previous PDF.
            File pdfFile  = new File("/sdcard/pdffileinvoice.pdf");

            if (!pdfFile.exists()) {
                pdfFile.createNewFile();
            }
            // A4 page with 10-point margins on every side, which leaves 575 points of usable
            // width.
            document = new Document(PageSize.A4, 10, 10, 10, 10);
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile.getAbsoluteFile()));
            document.open();
            // The full header (business details plus logo) is used when the preference string
            // contains "True"; otherwise only the wide picture header from addlogo1 is used.
            if (sharePreferenceClass.GetDisplayDetailsHeader().contains("True")) {
                addlogo(document, sharePreferenceClass.GetMainAccountName(), sharePreferenceClass.GetBusinessHeader(), sharePreferenceClass.GetCounrtyName(), sharePreferenceClass.GetComapanyAddress(),
                        sharePreferenceClass.GetContactDetails(), transations);
            } else {
                addlogo1(document, transations);

            }
            PdfPTable firsttable = new PdfPTable(4);

            firsttable.setWidthPercentage(100);
            firsttable.setSpacingBefore(0f);
            firsttable.setSpacingAfter(0f);

            // By this point titlefontrow is the Font object that AddTransaCtionTyptTodoucmtnet
            // created. Resizing it to 18 bold affects only cells added after this.
            // AddSignatureTitals later assigns a new 15-point font, so the signature labels are
            // not affected.
            titlefontrow.setSize(18);
            titlefontrow.setStyle(Font.BOLD);
            balancefontrow.setSize(16);
            balancefontrow.setColor(BaseColor.WHITE);
            balancefontrow.setStyle(Font.ITALIC);
            PdfPCell firstrow;
            firstrow = new PdfPCell(new Phrase(getResources().getString(R.string.secondcopy), titlefontrow));
            firstrow.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            firstrow.setColspan(10);
            firstrow.setHorizontalAlignment(Element.ALIGN_RIGHT);
            firstrow.setPadding(5.0f);
            firstrow.setBorder(Rectangle.NO_BORDER);
            firstrow.setBorderWidth(0f);
            firsttable.addCell(firstrow);
            StringBuilder builder = new StringBuilder();

            catFont.setColor(BaseColor.BLACK);
            catFont.setSize(18);

            catFont.setStyle(Font.BOLD);
            try {
                builder.append("\n");


                builder.append("\n");

                // Chooses the first line label from the sign of Debit. For example, "250" gives
                // journalentry1, while "0" or "-40" give journalentry2. Text that fails to parse
                // goes to the empty catch, so neither label is added and the body starts with only
                // the two blank lines.
                if (Double.parseDouble(transationdebit.get(0).toString()) > 0)
                {
                    builder.append(getResources().getString(R.string.journalentry1));


                }else{
                    builder.append(getResources().getString(R.string.journalentry2));

                }
            } catch (Exception ex) {
            }



            // Every '-' is removed from Balance, so -150 and 150 both print as 150, followed by
            // the currency name.
            builder.append("/").append("  ").append(transationaccountname.get(0).toString()).append("\n").
                    append("\n").append(getResources().getString(R.string.amountofmoney)).append("/").append("  ").append(transationbalance.get(0).toString().replace("-",""))
                    .append(" ").append(transationcurrency.get(0)).append("\n").append("\n").append(getResources().getString(R.string.amountofmoneyfor)).append("/").append("  ").append(transationdetails.get(0).toString()).append("\n").append("\n");

            PdfPCell secndtitle = new PdfPCell(new Phrase(builder.toString(), catFont));
            secndtitle.setBackgroundColor(GrayColor.WHITE);
            secndtitle.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            secndtitle.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // Spans all four columns, so the body fills one full-width row.
            secndtitle.setColspan(4);
            secndtitle.setBorderWidth(3f);
            secndtitle.setRightIndent(12);
            secndtitle.setPaddingLeft(12);
            firsttable.addCell(secndtitle);

            document.add(firsttable);
            // Signature labels go last, and closing the document flushes the file before true is
            // returned.
            AddSignatureTitals(document,getResources().getString(R.string.hintrespoinssing),getResources().getString(R.string.hintreceiptsing));
            document.close();
            return true;

        } catch (Exception e) {
            Toast.makeText(JournalEntries.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
            return false;
        } finally {
            // a failed export still closes the document and its file
            if (document != null && document.isOpen()) {
                try { document.close(); } catch (Exception e) { }
            }
        }
    }
    /**
     * Opens the file that FullPageTable1 writes, using a file Uri and the PDF MIME type.
     * NO_HISTORY keeps the viewer out of this app's back stack.
     */
    private void viewPdf() {
        File file = new File("/sdcard/pdffileinvoice.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }
    /**
     * Adds the full header: a timestamp line, then a three-column table with the country, address
     * and contact text in one column and the name, business text and logo across the other two. It
     * then appends the date/type/number row.
     */
    private void addlogo(Document document, String MainAccountNames, String Business, String Country, String address,String Call,String TRansactoionNo) {
        Bitmap bMap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
        // The logo comes from the singleton's photo and is passed through GetRoundShapt first when
        // the round-logo preference contains "True".
        if(sharePreferenceClass.GetRoundLogoState().contains("True")){
            bMap = mSingleTone.GetRoundShapt(mSingleTone.GetPhoto());
        }else{
            bMap = mSingleTone.GetPhoto();
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // iText takes the bitmap as encoded PNG bytes; quality 100 is the Bitmap.compress quality
        // argument.
        bMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] b = stream.toByteArray();
        try {
            image = Image.getInstance(b);
        } catch (BadElementException e1) {
            e1.printStackTrace();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {

            Paragraph pr = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            pr.setAlignment(Paragraph.ALIGN_RIGHT);
            // The later call wins, so the timestamp ends up left-aligned.
            pr.setAlignment(Paragraph.ALIGN_LEFT);
            document.add(pr);
            image.setAlignment(Element.ALIGN_RIGHT);
            // The logo is fixed at 118 by 100 points, whatever the source bitmap's size.
            image.scaleAbsolute(118f, 100f);
            image.setBorder(Image.BOX);
            image.setBorderWidth(0f);
            BaseFont bf = null;
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Font customfont = new Font(bf, 18, Font.BOLD);
            titlefontrow = new Font(bf, 15, Font.BOLD);

            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);
            Phrase addressPhrase = new Phrase(Country + "\n" + address + "\n" + Call, titlefontrow);
            PdfPCell signatureCell = new PdfPCell(addressPhrase);
            signatureCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            signatureCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            signatureCell.setBorder(Rectangle.NO_BORDER);
            signatureCell.setBorderWidth(0f);
            signatureCell.setPadding(5.0f);
            signatureCell.setPadding(4.0f);
            signatureCell.setPaddingTop(12f);
            signatureCell.setRightIndent(15);
            signatureCell.setPaddingLeft(12);



            Phrase customtitle = new Phrase(MainAccountNames + "\n" + Business, customfont);
            // A nested table with the title spanning two columns and the logo in the third, placed
            // in cell5, which itself spans two of the outer table's three columns.
            PdfPTable headertable = new PdfPTable(3);

            headertable.setWidthPercentage(100);
            PdfPCell title = new PdfPCell(customtitle);
            title.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            title.setHorizontalAlignment(Element.ALIGN_RIGHT);
            title.setBorder(Rectangle.NO_BORDER);
            title.setBorderWidth(0f);
            title.setColspan(2);
            title.isNoWrap();
            title.setPadding(4.0f);
            title.setPaddingTop(12f);
            headertable.addCell(title);
            PdfPCell cell4 = new PdfPCell();
            cell4.addElement(image);
            cell4.setBorder(Rectangle.NO_BORDER);
            cell4.setBorderWidth(0f);
            headertable.addCell(cell4);
            headertable.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            headertable.setHorizontalAlignment(Element.ALIGN_RIGHT);

            PdfPCell cell5 = new PdfPCell();
            cell5.addElement(headertable);
            cell5.setBackgroundColor(GrayColor.WHITE);
            cell5.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell5.setPadding(1.0f);
            cell5.setBorder(Rectangle.NO_BORDER);
            cell5.setBorderWidth(0f);
            cell5.setColspan(2);
            table.addCell(signatureCell);
            table.addCell(cell5);


            document.add(table);
            // The date/type/number row always follows this header inside the same try.
            AddTransaCtionTyptTodoucmtnet(document,TRansactoionNo,getResources().getString(R.string.journalentry));

        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds a five-column row: the date (span 2), the transaction type label on a pink background
     * (span 1) and the entry number (span 2), which fills the five columns exactly. Any exception
     * is swallowed, so the row may be missing while the export still goes on.
     */
    public void AddTransaCtionTyptTodoucmtnet(Document doucmtnet,String Number,String transcationTyp){
        BaseFont bf = null;
        try {
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Font customfont = new Font(bf, 18, Font.BOLD);
            titlefontrow = new Font(bf, 15, Font.BOLD);
            whiteFont = new Font(bf, 10, Font.NORMAL);
            whiteFont.setSize(22);
            whiteFont.setColor(BaseColor.WHITE);
            whiteFont.setStyle(Font.BOLD);
            PdfPTable tranntable = new PdfPTable(5);

            tranntable.setWidthPercentage(100);
            tranntable.setSpacingBefore(0f);
            tranntable.setSpacingAfter(0f);
            // The date is the current date from the singleton's formatter, not the entry's own
            // AddDate.
            Phrase datePhrase = new Phrase(getResources().getString(R.string.datehint) + "/ " + mSingleTone.DataFormate("dd/MM/yyyy"), titlefontrow);
            PdfPCell signatureCell = new PdfPCell(datePhrase);
            signatureCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            signatureCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            signatureCell.setBorder(Rectangle.NO_BORDER);
            signatureCell.setColspan(2);
            signatureCell.setBorderWidth(0f);
            tranntable.addCell(signatureCell);
            Phrase TragtionType = new Phrase(transcationTyp, titlefontrow);

            PdfPCell typeCell = new PdfPCell(TragtionType);
            typeCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            typeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            typeCell.setBackgroundColor(GrayColor.PINK);
            tranntable.addCell(typeCell);
            Phrase TranionNumber = new Phrase(getResources().getString(R.string.numberhint) + "/ " + Number, titlefontrow);
            PdfPCell TranionNumberCell = new PdfPCell(TranionNumber);
            TranionNumberCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            TranionNumberCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            TranionNumberCell.setBorder(Rectangle.NO_BORDER);
            TranionNumberCell.setColspan(2);
            TranionNumberCell.setBorderWidth(0f);
            tranntable.addCell(TranionNumberCell);
            doucmtnet.add(tranntable);

        }catch (Exception ex){

        }

    }
    /**
     * Adds a two-column table: an empty spacer row spanning both columns, then the left and right
     * signature labels side by side. Failures are swallowed.
     */
    public void AddSignatureTitals(Document doucmtnet,String Leftsinature,String RightSignture){

        BaseFont bf = null;
        try {
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

            } catch (IOException e) {
                e.printStackTrace();
            }

            titlefontrow = new Font(bf, 15, Font.BOLD);

            PdfPTable SignTable = new PdfPTable(2);

            SignTable.setWidthPercentage(100);
            SignTable.setSpacingBefore(0f);
            SignTable.setSpacingAfter(0f);
            Phrase emptyPhrase = new Phrase("", titlefontrow);

            PdfPCell signatureCell = new PdfPCell(emptyPhrase);
            signatureCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            signatureCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            signatureCell.setBorder(Rectangle.NO_BORDER);
            signatureCell.setBorderWidth(0f);
            signatureCell.setColspan(2);
            SignTable.addCell(signatureCell);

            Phrase RespionsingSignText = new Phrase(Leftsinature, titlefontrow);

            PdfPCell RespionsingSignCell = new PdfPCell(RespionsingSignText);
            RespionsingSignCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            RespionsingSignCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            RespionsingSignCell.setBorder(Rectangle.NO_BORDER);
            RespionsingSignCell.setBorderWidth(0f);
            SignTable.addCell(RespionsingSignCell);
            Phrase ManagerSignture = new Phrase(RightSignture, titlefontrow);
            PdfPCell ManagerSignTureCell = new PdfPCell(ManagerSignture);
            ManagerSignTureCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            ManagerSignTureCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            ManagerSignTureCell.setBorder(Rectangle.NO_BORDER);
            ManagerSignTureCell.setBorderWidth(0f);
            SignTable.addCell(ManagerSignTureCell);
            doucmtnet.add(SignTable);


        }catch (Exception ex){

        }

    }
    /**
     * Adds the simpler header used when the details header is turned off: a timestamp line, then
     * the GetPhoto1 picture in a one-column, full-width table, followed by the date/type/number
     * row.
     */
    private void addlogo1(Document document,String transaivon) {


        Bitmap bMap = mSingleTone.GetPhoto1();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bMap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] b = stream.toByteArray();
        try {
            image = Image.getInstance(b);
        } catch (BadElementException e1) {
            e1.printStackTrace();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {

            Paragraph pr = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            pr.setAlignment(Paragraph.ALIGN_RIGHT);
            pr.setAlignment(Paragraph.ALIGN_LEFT);
            document.add(pr);
            image.setAlignment(Element.ALIGN_RIGHT);
            // 575 points wide matches A4's 595-point width minus the two 10-point margins, so the
            // picture fills the usable width; the height is fixed at 250.
            image.scaleAbsolute(575f, 250f);
            image.setBorder(Image.BOX);
            image.setBorderWidth(0f);
            BaseFont bf = null;
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

            } catch (IOException e) {
                e.printStackTrace();
            }

            PdfPTable table = new PdfPTable(1);
            table.setWidthPercentage(100);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);


            PdfPCell signatureCell = new PdfPCell();

            signatureCell.addElement(image);

            signatureCell.setBorder(Rectangle.NO_BORDER);
            signatureCell.setBorderWidth(0f);




            table.addCell(signatureCell);

            document.add(table);
            // Same transaction row as in addlogo, so both headers end the same way.
            AddTransaCtionTyptTodoucmtnet(document,transaivon,getResources().getString(R.string.journalentry));

        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

}

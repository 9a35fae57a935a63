/*
 * Lists the current main account's type-61 transactions in a searchable list. Tapping a row opens
 * a dialog that can show that row's details, open an edit screen, flag the row with FavFlag='Y',
 * or export it to a PDF and hand that file to a viewer. Every list refresh goes through
 * GetAllInocie, which builds SQL from the search text, reads six column lists from the helper and
 * replaces the adapter. It runs on start, on each search change and whenever either child screen
 * returns. FullPageTable1 builds the PDF in order: a header from addlogo or addlogo1 (each ending
 * with the date/type/number strip), then the amount table, then the signature row. addlogo,
 * AddTransaCtionTyptTodoucmtnet and AddSignatureTitals each replace the shared titlefontrow field
 * with a new Font, so the font a cell gets depends on call order.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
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

public class InvoiceActivity extends AppCompatActivity {
      

    ListView invoicelistview;
    SearchView searchtxt;
    /**
     * These three objects are obtained with this activity while the fields initialize, which
     * happens before onCreate runs, and they serve every query and PDF step below.
     */
    SingleTone mSingleTone=SingleTone.getSingleTone(this);
    SharePreferenceClass sharePreferenceClass=SharePreferenceClass.getSharedPref(this);
    DataBaseHelper helper= DataBaseHelper.getmInstance(InvoiceActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);


        searchtxt=(SearchView)findViewById(R.id.searchtxt);
        // Each keystroke reruns the search (SearchOn 1) with the whole current text; submitting
        // does nothing beyond that.
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }            

            @Override
            public boolean onQueryTextChange(String newText) {
                GetAllInocie(1,newText);
                return false;
            }
        });

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar3);


        setSupportActionBar(myToolbar);
        invoicelistview=(ListView)findViewById(R.id.invoicelistview);

        // The tapped row view itself is passed on, because ShowExtraOptions reads the invoice
        // number from that row's invid TextView rather than from the position.
        invoicelistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id)
            {
                //position of list view item
                ShowExtraOptions(view);

            }
        });





        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(InvoiceActivity.this, NewInvoiceActivity.class);
                // Type "61" matches the Tran_Type filter used in every query here, and request
                // code 100 makes onActivityResult reload the list when the new-invoice screen
                // returns.
                i.putExtra("TRANSACTIONTYPE","61");
                startActivityForResult(i,100);
            }
        });



        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        setTitle(getResources().getString(R.string.stringinvoice));
        // Initial full load; SearchOn 0 never reads the text argument, so null is fine here.
        GetAllInocie(0,null);

    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both request codes (100 from the add button, 111 from Edit) trigger a full reload
        // whatever the resultCode, so even a cancelled screen refreshes the list and drops any
        // search filter.
        if (requestCode == 100) {
            GetAllInocie(0,null);
        }
        if (requestCode == 111) {
            GetAllInocie(0,null);
        }

    }




    /**
     * Rebuilds the list adapter from a query chosen by SearchOn: 0 loads every type-61 row of the
     * current main account, newest Seq first, and 1 filters the same rows by Txt. Any other
     * SearchOn leaves Sql empty. Any exception is caught and ignored, which leaves the previous
     * adapter on screen.
     */
    public  void GetAllInocie( int SearchOn, String Txt)
    {
        try {

            String Sql = "";
            if (SearchOn == 0)
            {
              // (Balance*-1) flips the stored sign, so a balance of -150 is listed as 150.
              Sql="Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),Qty,T.CurrenName from SubAccounts S,Transactions T Where T.MainAccount='" + sharePreferenceClass.GetMainAccount() + "'" +
                      " And Tran_Type='61' And T.Sub_Account=S.Sub_Account Order by T.Seq DESC";
            }
            if (SearchOn==1)
            {
                // The text counts as a number only when it parses to an int above zero: "25" does,
                // while "0", "-3", "12a" and null do not, because parseInt throws for the last two
                // and the catch sets false.
                boolean ISNumber;
                try
                {
                    int id = Integer.parseInt(Txt);
                    ISNumber = id > 0 ? true : false;
                }
                catch (Exception ex)
                {
                    ISNumber=false;
                }
                // Escape quotes so the search text stays inside the SQL literal
                if (Txt != null)
                {
                    Txt = Txt.replace("'", "''");
                }
                if (ISNumber)
                {
                    // Numeric text is matched as a substring of the sub-account code or the
                    // balance, so "25" also matches 1250.
                    Sql="Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),Qty,T.CurrenName from SubAccounts S,Transactions T Where T.MainAccount='" + sharePreferenceClass.GetMainAccount() + "'" +
                            " And Tran_Type='61' And T.Sub_Account=S.Sub_Account And " + "(S.Sub_Account like '%" + Txt + "%' OR Balance like'%" + Txt + "%') Order by T.Seq DESC";
                }
                else
                {
                    // Any other text is matched as a substring of the details or the sub-account
                    // name.
                    Sql = "Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),Qty,T.CurrenName from SubAccounts S,Transactions T Where T.MainAccount='" + sharePreferenceClass.GetMainAccount() + "'" +
                            " And Tran_Type='61'  And T.Sub_Account=S.Sub_Account  And (Details like '%" + Txt + "%' Or S.Sub_AccountName like '%" + Txt + "%' ) Order by T.Seq DESC";
                }
            }


            // The helper's result is read as six lists, one per column, indexed 0 to 5; if fewer
            // come back, rec.get throws and the catch below takes over.
            ArrayList<ArrayList> rec = new ArrayList<ArrayList>();
            rec = helper.GetSixTableColumns( Sql );
            ArrayList<String> InvoiceNumber = new ArrayList<>();
            ArrayList<String> SubAccountName = new ArrayList<>();
            ArrayList<String> InvoiceAmount = new ArrayList<>();
            ArrayList<String> InvoiceDate = new ArrayList<>();
            ArrayList<String> InvoiceQuanitty = new ArrayList<>();
            ArrayList<String> Currncey = new ArrayList<>();
            InvoiceNumber=rec.get(0);
            SubAccountName=rec.get(1);
            InvoiceAmount=rec.get(2);
            InvoiceDate=rec.get(3);
            InvoiceQuanitty=rec.get(4);
            Currncey=rec.get(5);
            CustomAddapterForInvoices Adp=new CustomAddapterForInvoices(InvoiceActivity.this,InvoiceNumber,SubAccountName,InvoiceAmount,InvoiceDate,InvoiceQuanitty,Currncey);
            invoicelistview.setAdapter(Adp);

        } catch (Exception ex)
        {


        }
    }
    /**
     * The click listeners read these dialog fields only when clicked, after the fields have been
     * assigned; each new dialog replaces the stored reference.
     */
    AlertDialog alertDialog1,alertDialog;
    /**
     * titlefontrow is replaced by several PDF helpers, so its size and style at any moment depend
     * on which one ran last.
     */
    Font fontrow,titlefontrow,whiteFont,balancefontrow;
    /**
     * Holds the invoice number of the last tapped row; the option listener reads it at click time,
     * so it refers to the row that opened the dialog.
     */
    String InvoiceNo="";
    /**
     * Reads the invoice number shown in the tapped row and opens a dialog of four options. The
     * position of each name in OptionsNames is the which value that the listener tests, so the two
     * must be changed together.
     */
    public void ShowExtraOptions(View InvoiceView)
    {
        TextView InvoiceDetailes= (TextView)InvoiceView.findViewById(R.id.invid);
        InvoiceNo =InvoiceDetailes.getText().toString();
        ListView OptionsListView;
        LayoutInflater li = (LayoutInflater)getSystemService(InvoiceActivity.LAYOUT_INFLATER_SERVICE);
        View showlg = li.inflate(R.layout.custom_invoicedialog, (ViewGroup) findViewById(R.id.layout_root));
        OptionsListView=(ListView)showlg.findViewById(R.id.optionslistview);
        ImageView close=(ImageView)showlg.findViewById(R.id.imageView_custom_dialog_close_forepaymentoptions);

        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // alertDialog1 is assigned at the end of this method, before the user can tap
                // close.
                alertDialog1.cancel();
            }
        });


        OptionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int which, long id)
            {
                //position of list view item

                if (which==1)
                {
                    // Edit is allowed only when the stored privilege string contains "True";
                    // otherwise a toast is shown and no screen opens.
                    if (sharePreferenceClass.GetEditInoiceANdReceipts().contains("True"))
                    {
                        Intent i = new Intent(InvoiceActivity.this,UpdateInvoiceActivity.class);
                        i.putExtra("TRANSACTIONTYPE","61");
                        // Passes the row TextView's CharSequence rather than the InvoiceNo string;
                        // request code 111 reloads the list on return.
                        i.putExtra("SELECTEDTRANSACTIONNO",InvoiceDetailes.getText());
                        startActivityForResult(i,111);
                    }
                    else
                    {
                        Toast.makeText(InvoiceActivity.this,getResources().getString(R.string.noprivalate),Toast.LENGTH_SHORT).show();
                    }



                }
                if (which==0)
                {

                    DisplayInvoiceDetails(InvoiceNo);

                }
                if (which==2)
                {
                    // Sets FavFlag='Y' matching on Tran_no alone; the toast appears only when
                    // InsertMethod returns true.
                    if (helper.InsertMethod("Update Transactions Set FavFlag='Y' where Tran_no='"+InvoiceNo+"'"))
                    {
                        Toast.makeText(InvoiceActivity.this,getResources().getString(R.string.showinmainmenu1),Toast.LENGTH_SHORT).show();
                    }
                }






                if (which==3)
                {
                    // FullPageTable1 closes the document before returning, so the file is finished
                    // before the viewer is asked to open it; a failed export opens no viewer.
                    if (FullPageTable1( InvoiceNo))
                        viewPdf();
                }
                // Runs after every option, including Edit and Export, so the options dialog closes
                // even when a toast or a new screen follows; the details dialog is held in a
                // separate field.
                alertDialog1.dismiss();

            }
        });

        ArrayList<String> OptionsNames = new ArrayList<>();
        // Adapter positions follow the add order: 0 details, 1 edit, 2 show in main menu, 3 export
        // and print.
        OptionsNames.add(getResources().getString(R.string.hintsearchinacc3)); // Options Order Always Must Be Like This {( Show Details, Edit , ShowInMain}
        OptionsNames.add(getResources().getString(R.string.hintsearchinacc4)); // Options Order Always Must Be Like This {( Show Details, Edit , ShowInMain}
        OptionsNames.add(getResources().getString(R.string.showinmainmenu));  // Options Order Always Must Be Like This {( Show Details, Edit , ShowInMain}
        OptionsNames.add(getResources().getString(R.string.exportandprint));  // Options Order Always Must Be Like This {( Show Details, Edit , ShowInMain}
        ArrayAdapter<String> ADP=new ArrayAdapter<>(InvoiceActivity.this,android.R.layout.simple_list_item_1,OptionsNames);
        OptionsListView.setAdapter(ADP);

        AlertDialog.Builder alert = new AlertDialog.Builder(InvoiceActivity.this);
        alert.setView(showlg);

        alertDialog1 = alert.create();
        alertDialog1.show();
    }

    /**
     * Shows the Details text of one type-61 transaction of the current main account in a second
     * dialog. It expects the query to return at least one row, because it reads the first value of
     * the first column.
     */
    public void  DisplayInvoiceDetails(String InvoiceNumber)
    {
        LayoutInflater li = (LayoutInflater)getSystemService(InvoiceActivity.LAYOUT_INFLATER_SERVICE);
        View showlg = li.inflate(R.layout.custom_invoicedetails, (ViewGroup) findViewById(R.id.layout_root));
        ImageView close=(ImageView)showlg.findViewById(R.id.imageView2_custom_dialog_close_forepaymentoptions);
        close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // This dialog is held in alertDialog, separate from the options dialog's
                // alertDialog1, so both references can be live at once.
                alertDialog.cancel();
            }
        });
        TextView txt=(TextView)showlg.findViewById(R.id.txtinvoicedetails);
        ArrayList<ArrayList> rec = new ArrayList<ArrayList>();

        rec = helper.GetOneColun( "Select Details   from Transactions  Where  Tran_Type='61' And  Tran_no='"+InvoiceNumber+"' And MainAccount='"+sharePreferenceClass.GetMainAccount()+"'");

        ArrayList<String> Title = new ArrayList<String>();
        Title = rec.get(0);
        txt.setText(Title.get(0));

        AlertDialog.Builder alert = new AlertDialog.Builder(InvoiceActivity.this);
        alert.setView(showlg);

        alertDialog = alert.create();
        alertDialog.show();
    }





    /**
     * Writes a one-page A4 PDF for the given invoice, using only the first row the query returns.
     * Any exception, including a missing row or font, ends the export and returns false.
     */
    public boolean FullPageTable1(String tran_no)
    {

        // Declared outside the try so that finally can close it when a step fails after open().
        Document document = null;
        try  {

            ArrayList<String> TranNo = new ArrayList<>();
            ArrayList<String> Qty = new ArrayList<>();
            ArrayList<String> Amount = new ArrayList<>();
            ArrayList<String> Details = new ArrayList<>();
            ArrayList<String> SuAccount = new ArrayList<>();
            ArrayList<String> CurrnecyType = new ArrayList<>();
            ArrayList<ArrayList> Record = new ArrayList<>();
            // Six column lists in select order: number, quantity, balance, details, sub-account
            // name, currency. Only index 0 of the lists read below is used.
            Record = helper.GetSixTableColumns("Select T.Tran_no,T.Qty,T.Balance,T.Details,S.Sub_AccountName,T.CurrenName" +
                    "  From Transactions T,SubAccounts S Where T.Tran_Type='61' And S.Sub_Account=T.Sub_Account And T.Tran_no='"+tran_no+"'");
            TranNo=Record.get(0);
            Qty=Record.get(1);
            Amount=Record.get(2);
            Details=Record.get(3);
            SuAccount=Record.get(4);
            CurrnecyType=Record.get(5);

            // Identity-H with embedding writes glyphs straight from the TTF file, so any script
            // the font covers renders. Each header and footer helper loads the same font file
            // again.
            BaseFont bfArabic = BaseFont.createFont("assets/fonts/arial.ttf","Identity-H",true);

            Font font = new Font(bfArabic, 10, Font.NORMAL);
            fontrow = new Font(bfArabic, 10, Font.NORMAL);
            titlefontrow = new Font(bfArabic, 10, Font.NORMAL);
            balancefontrow = new Font(bfArabic, 10, Font.NORMAL);
            // Fixed path shared with viewPdf; the FileOutputStream below truncates the file, so
            // each export overwrites the previous one.
            File docsfolder = new File("/sdcard/pdffileinvoice.pdf");
            if (!docsfolder.exists()) {
                docsfolder.createNewFile();
            }

            // A4 with 10-point margins on every side, which leaves 575 of the page's 595 points
            // for the content width.
            document = new Document(PageSize.A4, 10, 10, 10, 10);
            PdfWriter.getInstance(document, new FileOutputStream(docsfolder.getAbsoluteFile()));

            document.open();

            // Uses the full header with business details when the preference contains "True", and
            // the picture-only header otherwise.
            if (sharePreferenceClass.GetDisplayDetailsHeader().contains("True"))
            {
                addlogo(document,sharePreferenceClass.GetMainAccountName(),sharePreferenceClass.GetBusinessHeader(),sharePreferenceClass.GetCounrtyName(),sharePreferenceClass.GetComapanyAddress(),sharePreferenceClass.GetContactDetails(),tran_no);
            }
            else
            {
                addlogo1(document,tran_no);
            }

            PdfPTable table = new PdfPTable(4); // 4 columns.
            table.setWidthPercentage(100); //Width 100%
            table.setSpacingBefore(0f); //Space before table
            table.setSpacingAfter(0f); //Space after table
            PdfPCell cell;




            // These lines run after the header, which has just replaced titlefontrow with a
            // 15-point bold font through AddTransaCtionTyptTodoucmtnet, so the copy label ends up
            // 18-point bold on either header path.
            titlefontrow.setSize(18);
            titlefontrow.setStyle(Font.BOLD);
            balancefontrow.setSize(16);
            balancefontrow.setColor(BaseColor.WHITE);
            balancefontrow.setStyle(Font.ITALIC);


            Phrase phfonthName11 = new Phrase(getResources().getString(R.string.secondcopy), titlefontrow);
            cell = new PdfPCell(phfonthName11);
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell.setColspan(10);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5f);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBorderWidth(0);
            table.addCell(cell);

            font.setColor(BaseColor.BLACK);
            font.setSize(18);
            font.setStyle(Font.BOLD);

            String strInvoiceTittle=getResources().getString(R.string.invoicehintforaccoutn);
            String strAccountName= SuAccount.get(0).toString();

            String strStationNo=getResources().getString(R.string.amountofmoney);
            // Removes every minus sign, so a stored -250.5 prints as 250.5.
            String strStationNoVal= Amount.get(0).toString().replace("-","");

            String strCurrency= CurrnecyType.get(0);


            String strStationQty=getResources().getString(R.string.amountofmoneyfor);
            String strStationQtyVal= Details.get(0).toString();

            // One block joins label/value pairs with blank lines between them: account name, then
            // amount with currency, then details.
            Phrase phfonthName1 = new Phrase("\n\n"+ strInvoiceTittle +"/  "+  strAccountName +"\n\n"+ strStationNo +"/  "+strStationNoVal+ " "+strCurrency  +"\n\n"+ strStationQty +"/  "
                    + strStationQtyVal +"\n\n", font);

            cell = new PdfPCell(phfonthName1);
            cell.setBackgroundColor(GrayColor.WHITE);
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // Spans all four columns, so the block forms one full-width row.
            cell.setColspan(4);
            cell.setBorderWidth(3);
            cell.setRightIndent(12f);
            cell.setPaddingLeft(12f);
            table.addCell(cell);
            document.add(table);

            // The signature row goes after the table and before close; close writes everything out
            // to the file.
            AddSignatureTitals(document,getResources().getString(R.string.hintrespoinssing),getResources().getString(R.string.hintreceiptsing));
            document.close();

        }
        catch (Exception ex)
        {
            // The exception text is shown to the user; returning false keeps the caller from
            // opening the viewer.
            Toast.makeText(InvoiceActivity.this, "" + ex.toString(), Toast.LENGTH_LONG).show();
            return false;
        }
        finally
        {
            // A failed export still closes the document, and with it the file.
            if (document != null && document.isOpen())
            {
                try { document.close(); } catch (Exception ex) { }
            }
        }
        return true;
    }


    /**
     * Opens the file at the fixed path in any app that handles PDFs; NO_HISTORY drops the viewer
     * from the back stack once the user leaves it.
     */
    private void viewPdf()
    {
        File file = new File("/sdcard/pdffileinvoice.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),"application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        startActivity(intent);

    }

    /**
     * Static and shared by addlogo and addlogo1. Each call replaces it, but when decoding throws,
     * the catch only prints, so the previous value stays in place.
     */
    private static Image image;
    /**
     * Builds the full header: a timestamp, then a three-column table with the contact lines in the
     * first column and, across the other two, a nested table holding the two bold lines and the
     * logo. It ends with the date/type/number strip.
     */
    private void addlogo(Document document, String strCompanyName, String strAccountName, String strCountryName, String strAddress, String strPhone, String strTransactionNo)
    {


        Bitmap bitmap;
        // A round logo is used when that preference contains "True"; either way the bitmap is
        // PNG-encoded so iText can read it as an image.
        if (sharePreferenceClass.GetRoundLogoState().contains("True"))
        {
           bitmap =mSingleTone.GetRoundShapt(mSingleTone.GetPhoto());
        }
        else
        {
            bitmap=mSingleTone.GetPhoto();
        }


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
            Paragraph para2 = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            para2.setAlignment(Element.ALIGN_RIGHT);
            // The second call wins, so the timestamp is left-aligned.
            para2.setAlignment(Element.ALIGN_LEFT);
            document.add(para2);
            image.setAlignment(Element.ALIGN_RIGHT);

            // Fixed at 118 by 100 points, whatever the bitmap's shape.
            image.scaleAbsolute(118, 100);
            image.setBorder(Image.BOX);
            image.setBorderWidth(0f);


            BaseFont bfArabic = null;
            try {
                bfArabic = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font font = new Font(bfArabic, 18, Font.BOLD);
            titlefontrow = new Font(bfArabic, 15, Font.BOLD);

            PdfPTable table = new PdfPTable(3); // 3 columns.
            table.setWidthPercentage(100); //Width 100%
            table.setSpacingBefore(0f); //Space before table
            table.setSpacingAfter(0f); //Space after table
            PdfPCell cell;

            // Country, address and contact details are stacked in one cell at 15-point bold.
            Phrase phfonth1 = new Phrase(strCountryName+"\n"+strAddress+"\n"+strPhone, titlefontrow);
            cell = new PdfPCell(phfonth1);
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setBorderWidth(0f);
            cell.setPadding(5f);
            // This later setPadding(4) replaces the 5 set just above, and the next line raises the
            // top padding to 12.
            cell.setPadding(4f);
            cell.setPaddingTop(12f);
            cell.setRightIndent(15f);
            cell.setPaddingLeft(12f);


            Phrase phfonthName1 = new Phrase(strCompanyName + "\n" + strAccountName, font);
            PdfPTable tblbody = new PdfPTable(3);
            tblbody.setWidthPercentage(100);
            PdfPCell cellbody = new PdfPCell(phfonthName1);
            cellbody.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellbody.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellbody.setBorder(Rectangle.NO_BORDER);
            cellbody.setBorderWidth(0f);
            // The text spans two of the nested table's three columns, and the image takes the
            // third.
            cellbody.setColspan(2);
            cellbody.isNoWrap();
            cellbody.setPadding(4f);
            cellbody.setPaddingTop(12f);
            tblbody.addCell(cellbody);


            PdfPCell cellimage = new PdfPCell();
            cellimage.addElement(image);
            cellimage.setBorder(Rectangle.NO_BORDER);
            cellimage.setBorderWidth(0f);
            tblbody.addCell(cellimage);
            tblbody.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            tblbody.setHorizontalAlignment(Element.ALIGN_RIGHT);



            PdfPCell cellText = new PdfPCell();
            cellText.addElement(tblbody);
            cellText.setBackgroundColor(GrayColor.WHITE);
            cellText.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellText.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellText.setPadding(1f);
            cellText.setBorder(Rectangle.NO_BORDER);
            cellText.setBorderWidth(0f);
            cellText.setColspan(2);


            // Cells are placed in add order, so the contact cell takes the first column and
            // cellText's two-column span fills the rest of the three-column row.
            table.addCell(cell);
            table.addCell(cellText);

            document.add(table);
            AddTransaCtionTyptTodoucmtnet(document,strTransactionNo,getResources().getString(R.string.stringinvoices));

        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds one five-column row: the date (span 2), the transaction type label in a pink bordered
     * cell (span 1), and the number (span 2), so 2+1+2 = 5. Any exception is swallowed, so a
     * failed strip is left out without stopping the export.
     */
    public void  AddTransaCtionTyptTodoucmtnet(Document document,String TranNo,String Trantype)
    {
        try {


            BaseFont bfArabic = null;
            try {
                bfArabic = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font font = new Font(bfArabic, 18, Font.BOLD);
            titlefontrow = new Font(bfArabic, 15, Font.BOLD);
            whiteFont= new Font(bfArabic, 10, Font.NORMAL);
            whiteFont.setSize(22);
            whiteFont.setColor(BaseColor.WHITE);
            whiteFont.setStyle(Font.BOLD);


            PdfPTable tblfooter = new PdfPTable(5);
            tblfooter.setWidthPercentage(100);
            tblfooter.setSpacingBefore(0f); //Space before table
            tblfooter.setSpacingAfter(0f); //Space after table
            PdfPCell cellfooter;



            String strDate=getResources().getString(R.string.datehint);
            // DataFormate receives only a pattern; no value from the transaction record is passed
            // in.
            String date = mSingleTone.DataFormate("dd/MM/yyyy");
            Phrase phfootertext = new Phrase(strDate + "/ " + date, titlefontrow);
            cellfooter = new PdfPCell(phfootertext);
            cellfooter.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellfooter.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellfooter.setBorder(Rectangle.NO_BORDER);
            cellfooter.setColspan(2);
            cellfooter.setBorderWidth(0f);
            tblfooter.addCell(cellfooter);



            Phrase phfooterAccounts = new Phrase( Trantype, titlefontrow);
            cellfooter = new PdfPCell(phfooterAccounts);
            cellfooter.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellfooter.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellfooter .setBackgroundColor(GrayColor.PINK);
            tblfooter.addCell(cellfooter);




            String strTransNoMessage=getResources().getString(R.string.numberhint);
            Phrase ptransText = new Phrase(strTransNoMessage + "/ " + TranNo, titlefontrow);
            cellfooter = new PdfPCell(ptransText);
            cellfooter.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cellfooter.setHorizontalAlignment(Element.ALIGN_CENTER);
            cellfooter.setBorder(Rectangle.NO_BORDER);
            cellfooter.setColspan(2);
            cellfooter.setBorderWidth(0f);

            tblfooter.addCell(cellfooter);


            document.add(tblfooter);
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Adds a two-column table: an empty cell spanning both columns as a gap row, then the two
     * signature labels side by side. Any exception is swallowed and the rows are left out.
     */
    public void  AddSignatureTitals(Document document,String SellerSignature,String BuyerSignature)
    {
        try {
            BaseFont bfArabic = null;
            try {
                bfArabic = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            titlefontrow = new Font(bfArabic, 15, Font.BOLD);
            PdfPTable tblGapRows = new PdfPTable(2);
            tblGapRows.setWidthPercentage(100);
            tblGapRows.setSpacingBefore(0f); //Space before table
            tblGapRows.setSpacingAfter(0f); //Space after table
            PdfPCell EmptyRow;


            Phrase ptransText = new Phrase( "", titlefontrow);
            EmptyRow = new PdfPCell(ptransText);
            EmptyRow.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            EmptyRow.setHorizontalAlignment(Element.ALIGN_CENTER);
            EmptyRow.setBorder(Rectangle.NO_BORDER);
            EmptyRow.setBorderWidth(0f);
            EmptyRow.setColspan(2);

            tblGapRows.addCell(EmptyRow);


            Phrase ptransTe1 = new Phrase( SellerSignature, titlefontrow);
            EmptyRow = new PdfPCell(ptransTe1);
            EmptyRow.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            EmptyRow.setHorizontalAlignment(Element.ALIGN_CENTER);
            EmptyRow.setBorder(Rectangle.NO_BORDER);
            EmptyRow.setBorderWidth(0f);
            tblGapRows.addCell(EmptyRow);

            ptransTe1 = new Phrase( BuyerSignature, titlefontrow);
            EmptyRow = new PdfPCell(ptransTe1);
            EmptyRow.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            EmptyRow.setHorizontalAlignment(Element.ALIGN_CENTER);
            EmptyRow.setBorder(Rectangle.NO_BORDER);
            EmptyRow.setBorderWidth(0f);
            tblGapRows.addCell(EmptyRow);

            document.add(tblGapRows);
        }
        catch (Exception ex)
        {

        }
    }





    /**
     * Picture-only header: a left-aligned timestamp, then the second photo in a one-column table,
     * then the same date/type/number strip that addlogo adds.
     */
    private void addlogo1(Document document, String strTransactionNo)
    {
        Bitmap bitmap=mSingleTone.GetPhoto1();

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
            Paragraph para2 = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            para2.setAlignment(Element.ALIGN_RIGHT);
            para2.setAlignment(Element.ALIGN_LEFT);
            document.add(para2);
            image.setAlignment(Element.ALIGN_RIGHT);

            // 575 is the A4 width of 595 points less the two 10-point margins, so the picture
            // fills the content width.
            image.scaleAbsolute(575, 250);
            image.setBorder(Image.BOX);
            image.setBorderWidth(0f);


            BaseFont bfArabic = null;
            try {
                bfArabic = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            PdfPTable table = new PdfPTable(1); // 1 column.
            table.setWidthPercentage(100); //Width 100%
            table.setSpacingBefore(0f); //Space before table
            table.setSpacingAfter(0f); //Space after table

            PdfPCell cellimage = new PdfPCell();
            cellimage.addElement(image);
            cellimage.setBorder(Rectangle.NO_BORDER);
            cellimage.setBorderWidth(0f);
            table.addCell(cellimage);


            document.add(table);


            AddTransaCtionTyptTodoucmtnet(document,strTransactionNo,getResources().getString(R.string.stringinvoices));

        } catch (DocumentException e) {
            e.printStackTrace();
        }


    }


}

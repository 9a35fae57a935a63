/*
 * Lists transactions of type '62' for the current main account in a searchable ListView and lets
 * the user add, view, edit, flag or export them as a one-page PDF voucher. Typing in the
 * SearchView re-runs GetAllInocie with the text as a filter, and coming back from the add (100) or
 * edit (111) screen reloads the unfiltered list. Tapping a row stores its number in InvoiceNo,
 * which the option handlers in ShowExtraOptions then read. Export runs FullPageTable1, which
 * writes a header through addlogo or addlogo1 (each ending with AddTransaCtionTyptTodoucmtnet),
 * then the voucher body and AddSignatureTitals, to a fixed file that viewPdf opens in a PDF
 * viewer. The font fields are reassigned by several of these helpers, so the font a step gets
 * depends on which helper ran last.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.content.Context;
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

public class PaymentVoucherActivity extends AppCompatActivity  {
    /**
     * Static, so it is shared by every instance of this activity. It is set by addlogo or addlogo1
     * just before it is placed in the header. If building the image fails there, it keeps the
     * value from the previous export, or stays null on the first one.
     */
    private static Image image;
    SearchView searchtxt;
    ListView paymentvoucherslistview;
    /**
     * This field and the two helper fields below are filled when the activity object is
     * constructed, before onCreate runs, and each one gets the activity passed in as its context.
     */
    SingleTone mSingleTone=SingleTone.getSingleTone(this);
    /**
     * Holds the transaction number of the row tapped last. ShowExtraOptions sets it and its option
     * handlers read it. The parameters of DisplayInvoiceDetails and FullPageTable1 have the same
     * name and hide this field inside those methods.
     */
    String InvoiceNo="";
    /**
     * alertDialog1 is the row-options dialog and alertDialog is the details dialog. The
     * close-button listeners read these fields when clicked, so each one acts on the dialog that
     * was created last.
     */
    AlertDialog alertDialog1,alertDialog;
    /**
     * These fonts are shared by the PDF helpers. titlefontrow is replaced by addlogo,
     * AddTransaCtionTyptTodoucmtnet and AddSignatureTitals, so a later setter call changes
     * whichever object was assigned last.
     */
    Font fontrow,titlefontrow,balancefontrow,whiteFont;
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);
    DataBaseHelper helper = DataBaseHelper.getmInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_voucher);

        searchtxt=(SearchView)findViewById(R.id.searchtxt);
        // Every change to the text, deletions included, reloads the list in filtered mode. Both
        // callbacks return false, so the SearchView still does its own default handling.
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box passes "" and not null. parseInt("") throws, so the text branch
                // runs with LIKE '%%'. That matches every row whose Details or account name is
                // non-null, which is not quite the same as mode 0.
                GetAllInocie(1,newText);
                return false;
            }
        });
        paymentvoucherslistview=(ListView)findViewById(R.id.paymentvoucherslistview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar6);
        // The tapped row's view is passed on so that ShowExtraOptions can read the transaction
        // number from its invid TextView.
        paymentvoucherslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowExtraOptions(view);
            }
        });

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getResources().getString(R.string.paymentvoucherhint));


        // The first load uses mode 0, with no filter and the main account bound as a query
        // argument.
        GetAllInocie(0,null);

        FloatingActionButton fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentVoucherActivity.this, NewInvoiceActivity.class);
                // The transaction type is sent as the String "62", not as an int, so the receiving
                // screen has to read it as a string extra.
                intent.putExtra("TRANSACTIONTYPE","62");
                // Request code 100 is what onActivityResult checks to reload the list after an
                // add.
                startActivityForResult(intent, 100);
            }
        });

    }
    /**
     * Builds the SQL for the given mode, reads five columns through the helper, and puts a new
     * adapter on the list. Mode 0 is unfiltered, mode 1 filters by text, and any other value
     * leaves qerry empty. Every exception is swallowed, so on failure the list keeps its previous
     * adapter and rows.
     */
    public  void  GetAllInocie(int selectinvoiceType,String filter){
        try {

            String qerry="";


            if(selectinvoiceType==0){
                // The unfiltered list matches every Tran_Type '62' row of the current main
                // account, like the filtered queries. Balance is sign-flipped for display, so
                // a stored -250 shows as 250.
                qerry="Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),T.CurrenName from SubAccounts S,Transactions T Where T.MainAccount=? And Tran_Type='62' And T.Sub_Account=S.Sub_Account Order by T.Seq DESC";
            }
            // Mode 1 is only called from onQueryTextChange, which always passes the current text
            // and never null.
            if(selectinvoiceType==1){
                // a positive number searches by account number or amount, anything else by details or account name
                boolean isNumeric=false;
                try{
                    // Worked cases: "25" is numeric. "0" and "-5" parse but are not positive, so
                    // they search as text. "2.5" and "99999999999" (too big for an int) throw
                    // NumberFormatException and also search as text.
                    if(Integer.parseInt(filter.toString())>0){
                        isNumeric=true;
                    }
                }catch (Exception ex){
                    isNumeric=false;
                }
                // A single quote is doubled so that it stays inside the SQL string literal. For
                // example, O'Neil becomes O''Neil inside '%...%'.
                String escapedFilter = filter == null ? null : filter.replace("'", "''");
                if(isNumeric){
                    // Balance is matched against its stored value, not the sign-flipped one shown
                    // in the list. A stored -250 still matches the filter 25, because '-250' LIKE
                    // '%25%' is true.
                    qerry="Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),T.CurrenName from SubAccounts S,Transactions T Where T.MainAccount='"+sharePreferenceClass.GetMainAccount() +"' And Tran_Type='62' And T.Sub_Account=S.Sub_Account And (S.Sub_Account like '%"+escapedFilter+"%' OR Balance like'%"+escapedFilter+"%') Order by T.Seq DESC";
                }else{
                    qerry="Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),T.CurrenName from SubAccounts S,Transactions T Where T.MainAccount='"+sharePreferenceClass.GetMainAccount() +"' And Tran_Type='62'  And T.Sub_Account=S.Sub_Account  And (Details like '%"+escapedFilter+"%' Or S.Sub_AccountName like '%"+escapedFilter+"%' ) Order by T.Seq DESC";
                }
            }
            ArrayList<ArrayList> ActivEdastabilColumnsArrayList = new ArrayList<>();
            // Only mode 0 has a ? placeholder, so only it passes the main account as an argument.
            // Mode 1 already has every value built into the string.
            ActivEdastabilColumnsArrayList=selectinvoiceType==0 ? helper.GetFiveTableColumns(qerry,sharePreferenceClass.GetMainAccount()) : helper.GetFiveTableColumns(qerry);

            ArrayList<String> InoviceNOArrayList = new ArrayList<>();
            ArrayList<String> ClientNamArrayList= new ArrayList<>();
            ArrayList<String> MountArrayList= new ArrayList<>();
            ArrayList<String> CunarraArrayList= new ArrayList<>();
            ArrayList<String> DataArrayList= new ArrayList<>();

            // The indices follow the SELECT order: 0 Tran_no, 1 Sub_AccountName, 2 AddDate, 3 the
            // negated Balance, 4 CurrenName.
            InoviceNOArrayList=ActivEdastabilColumnsArrayList.get(0);
            ClientNamArrayList=ActivEdastabilColumnsArrayList.get(1);
            DataArrayList=ActivEdastabilColumnsArrayList.get(2);
            MountArrayList=ActivEdastabilColumnsArrayList.get(3);
            CunarraArrayList=ActivEdastabilColumnsArrayList.get(4);

            // The adapter gets the dates before the amounts, which is the column order and not the
            // order the lists were declared in. Swapping these arguments would show dates in the
            // amount slot.
            CustomAddapterForPaymentvoucher customAddapterForPaymentvoucher=new CustomAddapterForPaymentvoucher(this,  InoviceNOArrayList, ClientNamArrayList, DataArrayList,  MountArrayList,CunarraArrayList);
            paymentvoucherslistview.setAdapter(customAddapterForPaymentvoucher);


        }catch (Exception ex){

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The list is reloaded whatever the resultCode, so even a cancelled add refreshes it. Any
        // filter is dropped, although the search text stays in the box.
        if (requestCode == 100) {

            GetAllInocie(0,null);

        }
        // 111 is the request code that the edit option passes when it opens the update screen.
        if (requestCode == 111) {

            GetAllInocie(0,null);

        }
    }
    /**
     * Option positions 0 to 3 in the listener match the order of the strings added to
     * Options further down. Reordering those adds requires changing the position checks too.
     */
    public void ShowExtraOptions(View v) {
        // Each tap inflates a new dialog view and replaces alertDialog1, so only the newest
        // options dialog is kept in the field.
        int layoutID = R.layout.custom_invoicedialog;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View viewinflate = inflater.inflate(layoutID, (ViewGroup) findViewById(R.id.layout_root));

        final ListView optionslistlist = (ListView) viewinflate.findViewById(R.id.optionslistview);
        ImageView imageView = (ImageView) viewinflate.findViewById(R.id.imageView_custom_dialog_close_forepaymentoptions);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // alertDialog1 is assigned further down, before show(), so it is set by the time
                // this close button can be clicked.
                alertDialog1.cancel();

            }
        });
        // InvoiceNo copies the text now. The edit option instead reads TransID.getText() again
        // when it runs, and it passes that CharSequence as the extra, not the copied String.
        final TextView TransID=(TextView)v.findViewById(R.id.invid);
        InvoiceNo=TransID.getText().toString();
        optionslistlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position==1) {
                    // Editing is allowed only when the stored setting contains "True". Otherwise a
                    // no-permission toast is shown and nothing else happens.
                    if (sharePreferenceClass.GetEditInoiceANdReceipts().contains("True")) {
                        Intent intent_open_activity = new Intent(PaymentVoucherActivity.this, UpdateInvoiceActivity.class);
                        intent_open_activity.putExtra("TRANSACTIONTYPE", "62");
                        intent_open_activity.putExtra("SELECTEDTRANSACTIONNO", TransID.getText());
                        startActivityForResult(intent_open_activity,111);

                    } else {
                        Toast.makeText(PaymentVoucherActivity.this, getResources().getString(R.string.noprivalate), Toast.LENGTH_SHORT).show();
                    }
                }
                if(position==0){
                    // Shows the second dialog on top of this one. The dismiss call at the end of
                    // this listener closes the options dialog right after.
                    DisplayInvoiceDetails(InvoiceNo);

                }
                if (position==2){

                    // Sets FavFlag on every Transactions row with this Tran_no, whatever its type
                    // or main account. A toast confirms only a true result, and a false one gives
                    // no message.
                    boolean  result=helper.InsertMethod("Update Transactions Set FavFlag='Y' where Tran_no='"+InvoiceNo+"'");
                    if (result){
                        Toast.makeText(PaymentVoucherActivity.this, getResources().getString(R.string.showinmainmenu1), Toast.LENGTH_SHORT).show();
                    }
                }
                if(position==3){

                    // viewPdf runs after the write returns, and only when FullPageTable1 reports
                    // that the file at the fixed path was written.
                    if(FullPageTable1(InvoiceNo)){
                        viewPdf();
                    }
                }
                // Runs after every option, including after starting an activity or opening the
                // details dialog, so the options dialog never stays open after a choice.
                alertDialog1.dismiss();
            }
        });
        // The order of these four adds sets positions 0 to 3 as the listener above sees them.
        ArrayList<String> Options = new ArrayList<>();
        Options.add(getResources().getString(R.string.hintsearchinacc5));
        Options.add(getResources().getString(R.string.hintsearchinacc6));
        Options.add(getResources().getString(R.string.showinmainmenu));

        Options.add(getResources().getString(R.string.exportandprint));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Options);
        optionslistlist.setAdapter(arrayAdapter);

        AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
        alert1.setView(viewinflate);
        alertDialog1 = alert1.create();
        // The options dialog is built and shown only after the click listeners and adapter are
        // set, so it opens fully wired.
        alertDialog1.show();


    }

    /**
     * Reads the Details column of one type-62 transaction for the current main account and shows
     * the first matching value in its own dialog. With no matching row, the get(0) calls throw and
     * nothing in this method catches it.
     */
    public  void  DisplayInvoiceDetails(String InvoiceNo){

        int layoutID = R.layout.custom_invoicedetails;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View viewinflate = inflater.inflate(layoutID, (ViewGroup) findViewById(R.id.layout_root));
        ImageView imageView = (ImageView) viewinflate.findViewById(R.id.imageView2_custom_dialog_close_forepaymentoptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the alertDialog field, which is assigned below before this close button can
                // be clicked.
                alertDialog.cancel();
            }
        });
        TextView notetxt=(TextView)viewinflate.findViewById(R.id.txtinvoicedetails);
        ArrayList<ArrayList> invoicdetalList = new ArrayList<>();
        // Unlike the export query, this one also limits the match to the current main account, so
        // the same Tran_no under another main account is not picked up.
        invoicdetalList = helper.GetOneColun("Select Details   from Transactions  Where Tran_Type='62' And Tran_no='" + InvoiceNo + "' And MainAccount='" + sharePreferenceClass.GetMainAccount() + "'");
        ArrayList<String> invoicdetal1 = new ArrayList<>();
        invoicdetal1 = invoicdetalList.get(0);
        notetxt.setText(invoicdetal1.get(0));
        AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
        alert1.setView(viewinflate);
        alertDialog = alert1.create();
        alertDialog.show();
    }
    /**
     * Loads six columns for one type-62 transaction and writes an A4 PDF in four steps: header, a
     * four-column table with a copy title and the voucher body, the signature row, then close. It
     * returns true when it reaches the end. On any exception it shows the message as a toast and
     * returns false, so the caller skips viewPdf. The query does not filter by main account.
     */
    public boolean FullPageTable1(String InvoiceNo) {

        Document document = null;
        try {

            String sql = "Select T.Tran_no,T.Qty,T.Balance,T.Details,S.Sub_AccountName,T.CurrenName   From Transactions T,SubAccounts S Where T.Tran_Type='62' And S.Sub_Account=T.Sub_Account And T.Tran_no='" + InvoiceNo + "'";


            ArrayList<ArrayList> ActivEdastabilColumnsArrayList = new ArrayList<>();
            ActivEdastabilColumnsArrayList = helper.GetSixTableColumns(sql);
            ArrayList<String> InoviceNOArrayList = new ArrayList<>();
            ArrayList<String> COUNTArrayList = new ArrayList<>();
            ArrayList<String> MountArrayList = new ArrayList<>();
            ArrayList<String> DetailsArrayList = new ArrayList<>();
            ArrayList<String> AccountNameArrayList = new ArrayList<>();
            ArrayList<String> CunarraArrayList = new ArrayList<>();

            InoviceNOArrayList = ActivEdastabilColumnsArrayList.get(0);
            COUNTArrayList = ActivEdastabilColumnsArrayList.get(1);
            MountArrayList = ActivEdastabilColumnsArrayList.get(2);
            DetailsArrayList = ActivEdastabilColumnsArrayList.get(3);
            // Index 4 of this result is S.Sub_AccountName, the account name that is printed after
            // paymenthintforaccoutn, and COUNTArrayList holds T.Qty. Indices follow the SELECT order.
            AccountNameArrayList = ActivEdastabilColumnsArrayList.get(4);
            CunarraArrayList = ActivEdastabilColumnsArrayList.get(5);


            // Loads arial.ttf from the assets path with Identity-H encoding and embedding turned
            // on. The helpers load the same font again on their own.
            BaseFont arbficBase = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            Font voucherfont = new Font(arbficBase, 10, Font.NORMAL);
            fontrow = new Font(arbficBase, 10, Font.NORMAL);

            titlefontrow = new Font(arbficBase, 10, Font.NORMAL);

            balancefontrow = new Font(arbficBase, 10, Font.NORMAL);

            //******************************Create pdf********************************************//

            File file = new File("/sdcard/pdffilepaymentvoucher" + ".pdf");
            // The path is fixed and the same one viewPdf opens, so each export overwrites the last
            // one. The FileOutputStream below empties an existing file anyway, so createNewFile
            // matters only when the file is missing.
            if (!file.exists()) {

                file.createNewFile();
            }

            // A4 with 10-point margins on every side leaves 575 points of width, which is the
            // width addlogo1 scales its image to.
            document = new Document(PageSize.A4, 10, 10, 10, 10);

            // The writer has to be attached before document.open(). Content added to a document
            // with no writer would not reach the file.
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));

            document.open();

            // The full header is used when the setting contains "True". Anything else, including a
            // missing value that yields no "True", falls back to the image-only header.
            if (sharePreferenceClass.GetDisplayDetailsHeader().contains("True")) {

                addlogo(document, sharePreferenceClass.GetMainAccountName(), sharePreferenceClass.GetBusinessHeader(), sharePreferenceClass.GetCounrtyName(),
                        sharePreferenceClass.GetComapanyAddress(), sharePreferenceClass.GetContactDetails(), InvoiceNo);
            } else {
                addlogo1(document, InvoiceNo);

            }


            PdfPTable table = new PdfPTable(4);
            table.setWidthPercentage(100);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);

            // By now titlefontrow is the 15pt bold object that AddTransaCtionTyptTodoucmtnet
            // assigned, not the 10pt one created above. These setters turn that object into 18pt
            // bold for the copy title.
            titlefontrow.setSize(18);
            titlefontrow.setStyle(Font.BOLD);

            balancefontrow.setSize(16);
            balancefontrow.setColor(BaseColor.WHITE);
            balancefontrow.setStyle(Font.ITALIC);


            PdfPCell cell = new PdfPCell(new Phrase(getResources().getString(R.string.secondcopy), titlefontrow));
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell.setColspan(10);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setPadding(5.0f);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setBorderWidth(0f);

            table.addCell(cell);
            // The body text uses its own font at 18pt bold black. That keeps it separate from the
            // shared fields that the helpers reassign.
            voucherfont.setColor(BaseColor.BLACK);
            voucherfont.setSize(18f);
            voucherfont.setStyle(Font.BOLD);

            // replace("-","") strips every minus sign, so "-250.5" prints as 250.5. Only row 0 of
            // each column is used, and an empty result throws into the catch below, so no table is
            // added and false is returned.
            String texttoshowonscreen = getResources().getString(R.string.paymenthintforaccoutn) + "/  " + AccountNameArrayList.get(0).toString()
                    + "\n\n" + getResources().getString(R.string.amountofmoney) + "/  " + MountArrayList.get(0).toString().replace("-","") + " " + CunarraArrayList.get(0) + "\n\n" + getResources().getString(R.string.amountofmoneyfor)
                    + "/  " + DetailsArrayList.get(0).toString() + "\n\n";


            // The leading blank lines push the three labelled lines (account, amount with
            // currency, details) down from the top border of the cell.
            cell = new PdfPCell(new Phrase("\n\n" + texttoshowonscreen, voucherfont));
            cell.setBackgroundColor(GrayColor.WHITE);
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setColspan(4);
            // This 3-point border is the only visible frame. The title cell above has its border
            // turned off.
            cell.setBorderWidth(3f);
            cell.setRightIndent(12f);
            cell.setPaddingLeft(12f);

            table.addCell(cell);

            // The body table is added after the header and before the signatures, and this order
            // is the top-to-bottom layout of the page.
            document.add(table);

            String chashiersigntXT=getResources().getString(R.string.hintcacheirsing);
            String Recipentsigning=getResources().getString(R.string.hintreceiptsing);
            AddSignatureTitals(document,chashiersigntXT,Recipentsigning);
            // Closing flushes the PDF to the file. After this, isOpen is false, so the finally
            // block does not close it a second time.
            document.close();


        } catch (Exception exception) {
            // The toast shows the exception's own text, and returning false keeps viewPdf from
            // opening an old or partly written file.
            Toast.makeText(PaymentVoucherActivity.this, "" + exception.toString(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            // A failed export still closes the document, and with it the file.
            if (document != null && document.isOpen()) {
                try { document.close(); } catch (Exception exception) { }
            }
        }
        return true;
    }
    /**
     * Opens the fixed export path as a file Uri with the application/pdf type.
     * FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
     */
    private void viewPdf() {
        File file = new File("/sdcard/pdffilepaymentvoucher" + ".pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }
    /**
     * Writes the full header: a date line, then a three-column table. The left cell holds country,
     * address and contact details at 15pt bold. A two-column cell on the right holds a nested
     * table with the account name and business header beside the logo. It ends with the title row
     * from AddTransaCtionTyptTodoucmtnet.
     */
    private void addlogo(Document document,String AccountName,String BusinessHeader,
                         String CountriyNam,String MainAccopuntAddress,String MainAccountDetails,String InvoiceNo) {
        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Bitmap photo = null;
        // The round version is used only when the stored setting contains "True". Otherwise the
        // photo is used as it is.
        if(sharePreferenceClass.GetRoundLogoState().contains("True")){

            photo=mSingleTone.GetRoundShapt(mSingleTone.GetPhoto());


        }else{
            photo=mSingleTone.GetPhoto();


        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The PNG bytes are what
        // iText's Image.getInstance decodes.
        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();



        try {
            // If this fails, the error is only printed, and the static image field keeps its
            // earlier value for the steps below.
            image = Image.getInstance(byteArray);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Paragraph date = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            date.setAlignment(Element.ALIGN_RIGHT);
            // The later call wins, so the date line ends up left-aligned.
            date.setAlignment(Element.ALIGN_LEFT);
            document.add(date);
            image.setAlignment(Element.ALIGN_RIGHT);
            // Scaled to exactly 118 by 100 points whatever its shape, so a non-matching logo is
            // stretched.
            image.scaleAbsolute(118f, 100f);
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(0);

            BaseFont arbficBase = null;
            try {
                arbficBase = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Font fontrow1 = new Font(arbficBase, 18, Font.BOLD);
            titlefontrow = new Font(arbficBase, 15, Font.BOLD);


            // In this three-column table, cell2 takes one column and cell5 spans two, so 1 + 2
            // fills exactly one row.
            PdfPTable table2 = new PdfPTable(3);
            table2.setWidthPercentage(100);
            table2.setSpacingBefore(0f);
            table2.setSpacingAfter(0f);

            Phrase phrase = new Phrase(
                    CountriyNam + "\n"+ MainAccopuntAddress+ "\n" +
                            MainAccountDetails, titlefontrow);

            PdfPCell cell2 = new PdfPCell(phrase);
            cell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell2.setBorder(PdfPCell.NO_BORDER);
            cell2.setBorderWidth(0f);
            cell2.setPadding(5.0f);
            // This replaces the 5-point padding set just above. Top and left are then raised to
            // 12, leaving right and bottom at 4.
            cell2.setPadding(4f);
            cell2.setPaddingTop(12f);
            cell2.setRightIndent(15f);
            cell2.setPaddingLeft(12f);


            Phrase phrase1 = new Phrase(
                    AccountName + "\n" +
                            BusinessHeader, fontrow1);


            // The nested table also has three columns: cell3 spans two and cell4 takes one, so the
            // name text gets twice the logo's width.
            PdfPTable table3 = new PdfPTable(3);
            table3.setWidthPercentage(100);

            PdfPCell cell3 = new PdfPCell(phrase1);
            cell3.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell3.setBorder(PdfPCell.NO_BORDER);
            cell3.setBorderWidth(0f);
            cell3.setColspan(2);
            cell3.isNoWrap();
            cell3.setPadding(4f);
            cell3.setPaddingTop(12f);

            table3.addCell(cell3);
            PdfPCell cell4 = new PdfPCell();
            cell4.addElement(image);
            cell4.setBorder(PdfPCell.NO_BORDER);
            cell4.setBorderWidth(0f);
            table3.addCell(cell4);
            table3.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            table3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            PdfPCell cell5 = new PdfPCell();
            cell5.addElement(table3);
            cell5.setBackgroundColor(GrayColor.WHITE);
            cell5.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell5.setPadding(1f);
            cell5.setBorder(PdfPCell.NO_BORDER);
            cell5.setBorderWidth(0f);
            cell5.setColspan(2);

            table2.addCell(cell2);
            table2.addCell(cell5);
            document.add(table2);

            // The title row is added after the header table, so it sits between the header and the
            // voucher body.
            AddTransaCtionTyptTodoucmtnet(document,InvoiceNo,getResources().getString(R.string.paymentvoucherhint2));

        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds a five-column title row: a date cell spanning 2, the title on a pink background
     * spanning 1, and the number cell spanning 2, so 2 + 1 + 2 = 5. The date comes from
     * mSingleTone.DataFormate with dd/MM/yyyy and not from the transaction row. Every exception is
     * swallowed, so if it fails the row is left out with no message.
     */
    public void AddTransaCtionTyptTodoucmtnet(Document document,String InvoiceNo,String InovceTitle){
        BaseFont arbficBase = null;
        try {

            try {
                arbficBase = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Font fontrow1 = new Font(arbficBase, 18, Font.BOLD);
            // This replaces the shared titlefontrow. FullPageTable1 later changes this same object
            // to 18pt for its copy title.
            titlefontrow = new Font(arbficBase, 15, Font.BOLD);

            // whiteFont ends up 22pt bold white. Only the field keeps it once this method returns.
            whiteFont=new Font(arbficBase, 10, Font.NORMAL);
            whiteFont.setSize(22f);
            whiteFont.setColor(BaseColor.WHITE);
            whiteFont.setStyle(Font.BOLD);

            PdfPTable pdftable_TransctionInvoie = new PdfPTable(5);
            pdftable_TransctionInvoie.setWidthPercentage(100);
            pdftable_TransctionInvoie.setSpacingBefore(0f);
            pdftable_TransctionInvoie.setSpacingAfter(0f);
            String invoicedate=getResources().getString(R.string.datehint);
            String invoicdateCell=mSingleTone.DataFormate("dd/MM/yyyy");
            Phrase pdf1_Trasasctione_cell = new Phrase( invoicedate+"/ " + invoicdateCell, titlefontrow);
            PdfPCell cell1_Trasasctione_cell = new PdfPCell(pdf1_Trasasctione_cell);
            cell1_Trasasctione_cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell1_Trasasctione_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell1_Trasasctione_cell.setBorder(Rectangle.NO_BORDER);
            cell1_Trasasctione_cell.setColspan(2);
            cell1_Trasasctione_cell.setBorderWidth(0f);

            Phrase pdf2_Trasasctione_cell = new Phrase(InovceTitle, titlefontrow);
            PdfPCell cell2_Trasasctione_cell = new PdfPCell(pdf2_Trasasctione_cell);
            cell2_Trasasctione_cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell2_Trasasctione_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            // Unlike the two cells beside it, this cell keeps its default border, so the title
            // shows as a framed pink box.
            cell2_Trasasctione_cell.setBackgroundColor(GrayColor.PINK);

            String numberofionvoice=getResources().getString(R.string.numberhint);
            Phrase pdf3_Trasasctione_cell = new Phrase( numberofionvoice +"/ " + InvoiceNo, titlefontrow);
            PdfPCell cell3_Trasasctione_cell = new PdfPCell(pdf3_Trasasctione_cell);
            cell3_Trasasctione_cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell3_Trasasctione_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell3_Trasasctione_cell.setBorder(Rectangle.NO_BORDER);
            cell3_Trasasctione_cell.setColspan(2);

            cell3_Trasasctione_cell.setBorderWidth(0f);
            pdftable_TransctionInvoie.addCell(cell1_Trasasctione_cell);
            pdftable_TransctionInvoie.addCell(cell2_Trasasctione_cell);
            pdftable_TransctionInvoie.addCell(cell3_Trasasctione_cell);
            document.add(pdftable_TransctionInvoie);

        } catch (Exception ex) {

        }
    }
    /**
     * Adds a two-column signature block. An empty cell spanning both columns comes first as a
     * spacer row, then the cashier label on the left and the recipient label on the right. Every
     * exception is swallowed, so a failure just leaves the block out.
     */
    public void AddSignatureTitals(Document document,String chashiersigntXT,String Recipentsigning) {

        BaseFont arbficBase = null;
        try {

            try {
                arbficBase = BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            titlefontrow = new Font(arbficBase, 15, Font.BOLD);

            PdfPTable pdftable_TransctionInvoie = new PdfPTable(2);
            pdftable_TransctionInvoie.setWidthPercentage(100);
            pdftable_TransctionInvoie.setSpacingBefore(0f);
            pdftable_TransctionInvoie.setSpacingAfter(0f);
            // The empty phrase still makes a cell with padding, which puts a gap between the
            // voucher body and the signature labels.
            Phrase pdf1_Trasasctione_cell = new Phrase( "", titlefontrow);
            PdfPCell cell1_Trasasctione_cell = new PdfPCell(pdf1_Trasasctione_cell);
            cell1_Trasasctione_cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell1_Trasasctione_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell1_Trasasctione_cell.setBorder(Rectangle.NO_BORDER);
            cell1_Trasasctione_cell.setColspan(2);
            cell1_Trasasctione_cell.setBorderWidth(0f);



            Phrase pdf3_Trasasctione_cell = new Phrase( chashiersigntXT +"", titlefontrow);
            PdfPCell cell3_Trasasctione_cell = new PdfPCell(pdf3_Trasasctione_cell);
            cell3_Trasasctione_cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell3_Trasasctione_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell3_Trasasctione_cell.setBorder(Rectangle.NO_BORDER);



            cell3_Trasasctione_cell.setBorderWidth(0f);

            Phrase pdf4_Trasasctione_cell = new Phrase( Recipentsigning +"", titlefontrow);
            PdfPCell cell4_Trasasctione_cell = new PdfPCell(pdf4_Trasasctione_cell);
            cell4_Trasasctione_cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell4_Trasasctione_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell4_Trasasctione_cell.setBorder(Rectangle.NO_BORDER);
             cell4_Trasasctione_cell.setBorderWidth(0f);


            pdftable_TransctionInvoie.addCell(cell1_Trasasctione_cell);
            pdftable_TransctionInvoie.addCell(cell3_Trasasctione_cell);
            pdftable_TransctionInvoie.addCell(cell4_Trasasctione_cell);
            document.add(pdftable_TransctionInvoie);

        } catch (Exception ex) {

        }
    }

    /**
     * Writes the image-only header used when the details-header setting is off. A date line comes
     * first, then the image from GetPhoto1 in a single-column, full-width table, then the same
     * title row as addlogo.
     */
    private void addlogo1(Document document,String InvoiceNo) {


        Bitmap  photo= mSingleTone.GetPhoto1();



        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Same PNG conversion as in addlogo. The bytes are turned into the shared static image
        // below.
        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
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
            Paragraph date = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            date.setAlignment(Element.ALIGN_RIGHT);
            date.setAlignment(Element.ALIGN_LEFT);
            document.add(date);
            image.setAlignment(Element.ALIGN_RIGHT);
            // 575 points matches the A4 width of 595 minus the two 10-point margins, so the image
            // fills the writable width. It is forced to 250 points high whatever its shape.
            image.scaleAbsolute(575f, 250f);
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(0);

            try {
                BaseFont.createFont("assets/fonts/arial.ttf", "Identity-H", true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            PdfPTable table4 = new PdfPTable(1);
            table4.setWidthPercentage(100);
            table4.setSpacingBefore(0f);
            table4.setSpacingAfter(0f);

            PdfPCell cell4 = new PdfPCell();
            cell4.addElement(image);
            cell4.setBorder(PdfPCell.NO_BORDER);
            cell4.setBorderWidth(0f);
            table4.addCell(cell4);

            document.add(table4);


            // The title row is added after the image table and uses the same title string as the
            // full header.
            AddTransaCtionTyptTodoucmtnet(document,InvoiceNo,getResources().getString(R.string.paymentvoucherhint2));

        } catch (DocumentException e) {
            e.printStackTrace();
        }


    }


}

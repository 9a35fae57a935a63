/*
 * Lists the transactions of type '63' for the current main account in a ListView, filters them as
 * search text changes, and offers a per-row options dialog to show details, edit, mark as
 * favourite or export a one-page PDF. Each load runs a DataBaseHelper query that returns one list
 * per column, and the five parallel lists go to CustomAddapterForRecieptvoucher. Returning from
 * the new or edit screen with request code 100 or 111 reloads the list. An export runs
 * FullPageTable1, which writes a header through addlogo or addlogo1 (both then call
 * AddTransaCtionTyptTodoucmtnet), the body table and AddSignatureTitals; viewPdf then opens the
 * same file. The PDF helpers share the Font fields and the static image field, and each one
 * reassigns what it uses.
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

/**
 * Every transaction query here is limited to Tran_Type '63'. The dialogs and PDF helpers read and
 * write the instance fields declared below, so their call order matters.
 */
public class ReceiveVoucherActivity extends AppCompatActivity {
    /**
     * The adapter is replaced with a new one on every load or search, not updated in place.
     */
    ListView paymentvoucherslistview;
    /**
     * alertDialog1 holds the row options dialog and alertDialog holds the details dialog. Each is
     * reassigned on every show, and each close icon cancels whichever dialog the field holds at
     * that moment.
     */
    AlertDialog alertDialog1, alertDialog;
    /**
     * Supplies the logo bitmaps, the round-shape conversion and the date strings used in the PDF
     * header.
     */
    SingleTone mSingleTone = SingleTone.getSingleTone(ReceiveVoucherActivity.this);
    /**
     * Tran_no of the row tapped last, read from the row's invid TextView. The option handlers and
     * the export read it after ShowExtraOptions sets it.
     */
    String InvoiceNo = "";
    /**
     * Logo built by addlogo or addlogo1 for the current export. Being static, one value is shared
     * by every instance of this activity and is overwritten on each export.
     */
    private static Image image;
    SearchView searchtxt;
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(ReceiveVoucherActivity.this);
    DataBaseHelper helper = DataBaseHelper.getmInstance(ReceiveVoucherActivity.this);
    /**
     * FullPageTable1 creates these, and the helpers replace titlefontrow and whiteFont while the
     * page is built, so the values a step sees depend on which helpers ran before it.
     */
    Font fontrow, whiteFont, titlefontrow, balancefontrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls find no views.
        setContentView(R.layout.activity_receive_layout);
        searchtxt=(SearchView)findViewById(R.id.searchtxt);
        // Every change of the search text reruns the filtered query with Flag 1. Returning false
        // from submit leaves the SearchView's default handling in place.
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query fails the number parse and uses LIKE '%%', which matches every
                // row whose Details or sub-account name is not null.
                GetAllInocie(1,newText);
                return false;
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar6);
        paymentvoucherslistview = (ListView) findViewById(R.id.paymentvoucherslistview);
        // The tapped row view is passed on, and the transaction number is read from that view
        // rather than looked up by position.
        paymentvoucherslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowExtraOptions(view);
            }
        });
        // setSupportActionBar must run before getSupportActionBar, which would otherwise return
        // null on the next two lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        ReceiveVoucherActivity.this.setTitle(getResources().getString(R.string.stringreceiptvoucher));
        // The first load shows every type '63' transaction of the current main account.
        GetAllReceiveVoucher();
        FloatingActionButton fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new-voucher screen is told to create a type '63' transaction. Request code
                // 100 makes onActivityResult reload the list when it returns.
                Intent intent = new Intent(ReceiveVoucherActivity.this, NewInvoiceActivity.class);
                intent.putExtra("TRANSACTIONTYPE", "63");
                startActivityForResult(intent, 100);
            }
        });
    }
    /**
     * Loads every receipt voucher of the current main account. Balance is negated for display, so
     * a stored -250 shows as 250.
     */
    public void GetAllReceiveVoucher() {
        // Any exception, including a helper result with fewer than five column lists, leaves the
        // list showing its previous adapter.
        try {
            ArrayList<ArrayList> AllArrayList = new ArrayList<>();
            // MainAccount is bound through the '?' placeholder with the value passed on the next
            // line. Ordering by Seq descending puts the highest sequence first.
            String Query = "Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),T.CurrenName from SubAccounts S,Transactions T " +
                    "Where T.MainAccount=? And Tran_Type='63' And T.Sub_Account=S.Sub_Account Order by T.Seq DESC";
            // This overload takes the main account as the placeholder's argument and returns one
            // ArrayList per selected column, in SELECT order.
            AllArrayList = helper.GetFiveTableColumns(Query, sharePreferenceClass.GetMainAccount());
            ArrayList<String> InvoiceID = new ArrayList<>();
            ArrayList<String> CustomerName = new ArrayList<>();
            ArrayList<String> AddDate = new ArrayList<>();
            ArrayList<String> Amount = new ArrayList<>();
            ArrayList<String> CurrencyName = new ArrayList<>();
            // Indexes follow the SELECT column order, and the adapter takes them in this order.
            InvoiceID = AllArrayList.get(0);
            CustomerName = AllArrayList.get(1);
            AddDate = AllArrayList.get(2);
            Amount = AllArrayList.get(3);
            CurrencyName = AllArrayList.get(4);
            // The five lists are parallel, so index i of each one describes the same row.
            CustomAddapterForRecieptvoucher customadapter = new CustomAddapterForRecieptvoucher(ReceiveVoucherActivity.this, InvoiceID, CustomerName, AddDate, Amount, CurrencyName);
            paymentvoucherslistview.setAdapter(customadapter);
        } catch (Exception ex) {

        }
    }
    /**
     * Flag 0 builds the unfiltered list with the main account inlined, and Flag 1 adds a search
     * filter. Any other Flag leaves Query empty. The onQueryTextChange listener calls this with
     * Flag 1 on every change of the search text.
     */
    public void GetAllInocie(int Flag, String SearchText) {
        try {
            String Query = "";
            if (Flag == 0) {
                Query = "Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),T.CurrenName from SubAccounts S,Transactions T" +
                        " Where T.MainAccount='" + sharePreferenceClass.GetMainAccount() + "' And Tran_Type='63' And T.Sub_Account=S.Sub_Account Order by T.Seq DESC";
            }
            if (Flag == 1) {
                // Only a strictly positive integer counts as a number: "12" gives true, while "0",
                // "-5", "12a" and "" give false and fall through to the text search.
                boolean ItNUmber = false;
                try {
                    int Num = Integer.parseInt(SearchText);
                    if (Num > 0) {
                        ItNUmber = true;
                    }
                } catch (Exception ex) {
                    ItNUmber = false;
                }
                // Quotes are doubled so the search text stays inside the SQL literal
                String SafeText = SearchText == null ? null : SearchText.replace("'", "''");
                // A numeric search matches the Sub_Account code or the stored Balance as text. For
                // example "25" matches a stored Balance of -250, since LIKE compares the text
                // "-250", which contains "25".
                if (ItNUmber) {
                    Query = "Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),T.CurrenName from SubAccounts S,Transactions T" +
                            " Where T.MainAccount='" + sharePreferenceClass.GetMainAccount() + "' And Tran_Type='63' And T.Sub_Account=S.Sub_Account " +
                            " And (S.Sub_Account like '%" + SafeText + "%' OR Balance like'%" + SafeText + "%' ) Order by T.Seq DESC";
                } else {
                    // A text search matches a substring of the transaction's Details or of the
                    // sub-account name.
                    Query = "Select T.Tran_no,S.Sub_AccountName,T.AddDate,(Balance*-1),T.CurrenName from SubAccounts S,Transactions T" +
                            " Where T.MainAccount='" + sharePreferenceClass.GetMainAccount() + "' And Tran_Type='63'  And T.Sub_Account=S.Sub_Account " +
                            " And (Details like '%" + SafeText + "%' Or S.Sub_AccountName like '%" + SafeText + "%' ) Order by T.Seq DESC";
                }
            }
            ArrayList<ArrayList> AllArrayList = new ArrayList<>();
            // The query is already complete, so the single-argument overload is used with no bound
            // values.
            AllArrayList = helper.GetFiveTableColumns(Query);
            ArrayList<String> InvoiceID = new ArrayList<>();
            ArrayList<String> CustomerName = new ArrayList<>();
            ArrayList<String> AddDate = new ArrayList<>();
            ArrayList<String> Amount = new ArrayList<>();
            ArrayList<String> CurrencyName = new ArrayList<>();
            InvoiceID = AllArrayList.get(0);
            CustomerName = AllArrayList.get(1);
            AddDate = AllArrayList.get(2);
            Amount = AllArrayList.get(3);
            CurrencyName = AllArrayList.get(4);
            CustomAddapterForRecieptvoucher customadapter = new CustomAddapterForRecieptvoucher(ReceiveVoucherActivity.this, InvoiceID, CustomerName, AddDate, Amount, CurrencyName);
            paymentvoucherslistview.setAdapter(customadapter);
        } catch (Exception ex) {

        }
    }

    /**
     * Both request codes reload without checking resultCode, so the list is also refreshed after
     * the user backs out of the new or edit screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 comes from the floating add button.
        if (requestCode == 100) {
            GetAllReceiveVoucher();
        }
        // 111 comes from the Edit option in ShowExtraOptions.
        if (requestCode == 111) {
            GetAllReceiveVoucher();
        }

    }


    public void ShowExtraOptions(View view) {

        // The row layout must contain a TextView with id invid holding the transaction number, or
        // getText below fails.
        final TextView TransID = (TextView) view.findViewById(R.id.invid);
        InvoiceNo = TransID.getText().toString();
        final LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.custom_invoicedialog, (ViewGroup) findViewById(R.id.layout_root));
        ListView optionslistview = (ListView) textEntryView.findViewById(R.id.optionslistview);
        ImageView imageView_custom_dialog_close_forepaymentoptions = (ImageView) textEntryView.findViewById(R.id.imageView_custom_dialog_close_forepaymentoptions);
        imageView_custom_dialog_close_forepaymentoptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.cancel();
            }
        });
        // Positions follow the order in which Options is filled below: 0 details, 1 edit, 2
        // favourite, 3 export.
        optionslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    // The edit right is stored as a string preference, and any value containing
                    // "True" grants it.
                    if (sharePreferenceClass.GetEditInoiceANdReceipts().contains("True")) {
                        Intent intent = new Intent(ReceiveVoucherActivity.this, UpdateInvoiceActivity.class);
                        intent.putExtra("TRANSACTIONTYPE", "63");
                        // The extra is the TextView's CharSequence, not the InvoiceNo String, and
                        // request code 111 makes this screen reload when the editor returns.
                        intent.putExtra("SELECTEDTRANSACTIONNO", TransID.getText());
                        ReceiveVoucherActivity.this.startActivityForResult(intent, 111);

                    } else {
                        Toast.makeText(ReceiveVoucherActivity.this, ReceiveVoucherActivity.this.getResources().getString(R.string.noprivalate), Toast.LENGTH_SHORT).show();
                    }
                }
                if (position == 0) {

                    // Read again from the row so the details match the tapped row even if
                    // InvoiceNo was changed after the dialog opened.
                    InvoiceNo = TransID.getText().toString();
                    DisplayInvoiceDetails(InvoiceNo);
                }
                if (position == 2) {
                    // Sets FavFlag to 'Y' on every row with this Tran_no, whatever its type. The
                    // toast shows only when InsertMethod reports success.
                    if (helper.InsertMethod("Update Transactions Set FavFlag='Y' where Tran_no='" + InvoiceNo + "'")) {
                        Toast.makeText(ReceiveVoucherActivity.this, ReceiveVoucherActivity.this.getResources().getString(R.string.showinmainmenu1), Toast.LENGTH_SHORT).show();
                    }
                }
                if (position == 3) {
                    // The PDF must be fully written before viewPdf opens it. Both use the same
                    // fixed path, so each export overwrites the last one. A failed export opens
                    // no viewer.
                    if (FullPageTable1(InvoiceNo))
                        viewPdf();

                }
                // Runs after every choice, including a refused edit and an editor or viewer that
                // has already been started.
                alertDialog1.dismiss();
            }
        });

        // Changing the order of these four entries changes which action each position in the click
        // handler runs.
        ArrayList<String> Options = new ArrayList<>();

        Options.add(ReceiveVoucherActivity.this.getResources().getString(R.string.hintsearchinacc5));
        Options.add(ReceiveVoucherActivity.this.getResources().getString(R.string.hintsearchinacc6));
        Options.add(ReceiveVoucherActivity.this.getResources().getString(R.string.showinmainmenu));
        Options.add(ReceiveVoucherActivity.this.getResources().getString(R.string.exportandprint));

        ArrayAdapter<String> OptionsArrayAdapter = new ArrayAdapter<>(ReceiveVoucherActivity.this,
                android.R.layout.simple_list_item_1, Options);
        optionslistview.setAdapter(OptionsArrayAdapter);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReceiveVoucherActivity.this);
        alertDialogBuilder
                .setView(textEntryView);
        // A new dialog is built on every tap, and the field keeps only the latest one for the
        // close icon.
        alertDialog1 = alertDialogBuilder.create();
        alertDialog1.show();

    }

    /**
     * The InvoiceNo parameter hides the field of the same name inside this method.
     */
    public void DisplayInvoiceDetails(String InvoiceNo) {

        final LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.custom_invoicedetails, (ViewGroup) findViewById(R.id.layout_root));
        ImageView imageView2_custom_dialog_close_forepaymentoptions = (ImageView) textEntryView.findViewById(R.id.imageView2_custom_dialog_close_forepaymentoptions);
        imageView2_custom_dialog_close_forepaymentoptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.cancel();
            }
        });

        TextView txtinvoicedetails = (TextView) textEntryView.findViewById(R.id.txtinvoicedetails);

        ArrayList<ArrayList> AllArrayList = new ArrayList<>();
        // The lookup is limited to type '63', the given Tran_no and the current main account.
        String Query = "Select Details   from Transactions  Where " +
                "Tran_Type='63'" + " And Tran_no='" + InvoiceNo + "'" + " And MainAccount='" + sharePreferenceClass.GetMainAccount() + "'";

        // The result holds one list per column, so get(0) is the Details column, and
        // DetailsTXT.get(0) below is its first row. With no matching row that get throws, and the
        // dialog is not shown.
        AllArrayList = helper.GetOneColun(Query);

        ArrayList<String> DetailsTXT = new ArrayList<>();

        DetailsTXT = AllArrayList.get(0);
        txtinvoicedetails.setText(DetailsTXT.get(0));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReceiveVoucherActivity.this);
        alertDialogBuilder
                .setView(textEntryView);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds a one-page A4 receipt from the first row returned for InvoiceNo. The margins are 10
     * points on each side. Returns false when the export fails.
     */
    public boolean FullPageTable1(String InvoiceNo) {

        // Declared outside the try so the finally block can close it.
        Document document = null;
        try {
            ArrayList<ArrayList> AllChalananAraylist = new ArrayList<>();
            // Only the first returned row is printed. Any further rows with the same Tran_no are
            // ignored.
            String Query = "Select T.Tran_no,T.Qty,T.Balance,T.Details,S.Sub_AccountName,T.CurrenName  From Transactions T,SubAccounts S " +
                    "Where T.Tran_Type='63' And S.Sub_Account=T.Sub_Account And T.Tran_no='" + InvoiceNo + "'";
            AllChalananAraylist = helper.GetSixTableColumns(Query);
            BaseFont bf = null;
            ArrayList<String> InvoiceID = new ArrayList<>();
            ArrayList<String> AllQuantites = new ArrayList<>();
            ArrayList<String> Amount = new ArrayList<>();
            ArrayList<String> Details = new ArrayList<>();
            ArrayList<String> SubAccName = new ArrayList<>();
            ArrayList<String> CurrencysName = new ArrayList<>();
            InvoiceID = AllChalananAraylist.get(0);
            AllQuantites = AllChalananAraylist.get(1);
            Amount = AllChalananAraylist.get(2);
            // Column 3 is T.Details, the voucher's description, printed after ForHint.
            Details = AllChalananAraylist.get(3);
            SubAccName = AllChalananAraylist.get(4);
            CurrencysName = AllChalananAraylist.get(5);

            // IDENTITY_H with embedding turned on lets any glyph in the bundled font be written to
            // the PDF. The helpers load the same font file again for their own fonts.
            bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            Font font = new Font(bf, 10);
            fontrow = new Font(bf, 10);
            titlefontrow = new Font(bf, 10);
            balancefontrow = new Font(bf, 10);
            String filename = "/sdcard/pdffilereceivevoucher.pdf";
            File filepdf = new File(filename);
            // An existing file is not deleted; the FileOutputStream below truncates it before
            // writing.
            if (!filepdf.exists())
                filepdf.createNewFile();

            document = new Document(PageSize.A4, 10, 10, 10, 10);
            // The writer must be attached before open, or the document has nowhere to write.
            PdfWriter.getInstance(document, new FileOutputStream(filepdf.getAbsoluteFile()));
            document.open();
            // The DisplayDetailsHeader preference chooses between the full business header and a
            // header made of a single image.
            if (sharePreferenceClass.GetDisplayDetailsHeader().contains("True")) {
                addlogo(document, sharePreferenceClass.GetMainAccountName(), sharePreferenceClass.GetBusinessHeader(), sharePreferenceClass.GetCounrtyName(), sharePreferenceClass.GetComapanyAddress(), sharePreferenceClass.GetContactDetails(), InvoiceNo);
            } else {
                addlogo1(document, InvoiceNo);

            }
            PdfPTable mainTableMiddlle = new PdfPTable(4);
            mainTableMiddlle.setWidthPercentage(100);
            mainTableMiddlle.setSpacingBefore(0.0f);
            mainTableMiddlle.setSpacingAfter(0.0f);
            // After the header helpers run, titlefontrow normally refers to the font made in
            // AddTransaCtionTyptTodoucmtnet, so this resizes that 15-point bold font to 18 for the
            // copy label.
            titlefontrow.setSize(18);
            titlefontrow.setStyle(Font.BOLD);
            balancefontrow.setSize(16);
            balancefontrow.setColor(BaseColor.WHITE);
            balancefontrow.setStyle(Font.ITALIC);
            PdfPCell mainCell4 = new PdfPCell(new Phrase(getResources().getString(R.string.secondcopy), titlefontrow));
            mainCell4.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            mainCell4.setColspan(10);
            mainCell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            mainCell4.setPadding(5.0f);
            mainCell4.setBorder(Rectangle.NO_BORDER);
            mainCell4.setBorderWidth(0.0f);
            mainTableMiddlle.addCell(mainCell4);
            // The body text uses the font created above, now black, bold and 18 points.
            font.setColor(BaseColor.BLACK);
            font.setSize(18);
            font.setStyle(Font.BOLD);
            String ReceiveVoucherHint = getResources().getString(R.string.recevicehintforaccoutn);
            String SubAccountName = SubAccName.get(0).toString();
            String MoneyHint = getResources().getString(R.string.amountofmoney);
            // Every minus sign is stripped for printing: a stored "-250.5" prints as "250.5".
            String AmountMoney = Amount.get(0).toString().replace("-", "");
            String Currname = CurrencysName.get(0);
            String ForHint = getResources().getString(R.string.amountofmoneyfor);
            String ForeDetails = Details.get(0).toString();
            // Three label and value lines separated by blank lines, each joined with "/  ", for
            // example the payer label, a slash, and the sub-account name.
            Phrase PhraseCell = new Phrase("\n\n" + ReceiveVoucherHint + "/  " + SubAccountName + "\n\n" + MoneyHint + "/  " + AmountMoney + " " + Currname + "\n\n" + ForHint + "/  " + ForeDetails + "\n\n", font);
            PdfPCell mainCell = new PdfPCell(PhraseCell);
            mainCell.setBackgroundColor(GrayColor.WHITE);
            mainCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            mainCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // Spanning all 4 columns makes the body one full-width cell with a 3-point border.
            mainCell.setColspan(4);
            mainCell.setBorderWidth(3.0f);
            mainCell.setRightIndent(12f);
            mainCell.setPaddingLeft(12f);
            mainTableMiddlle.addCell(mainCell);
            document.add(mainTableMiddlle);
            // The cashier and receiver signature labels follow the body as the last table on the
            // page.
            AddSignatureTitals(document, getResources().getString(R.string.hintcacheirsing), getResources().getString(R.string.hintreceiptsing));
            document.close();
        } catch (Exception ex) {
            // The exception text is shown to the user, and false makes the caller skip viewPdf.
            Toast.makeText(ReceiveVoucherActivity.this, "" + ex.toString(), Toast.LENGTH_LONG).show();
            return false;
        } finally {
            // A failed export still closes the document, and with it the file.
            if (document != null && document.isOpen()) {
                try { document.close(); } catch (Exception ex) { }
            }
        }
        // Exceptions that the helper methods catch themselves never reach this method, so they do
        // not change this result.
        return true;
    }

    private void viewPdf() {
        // Same fixed path that FullPageTable1 writes to.
        File pdfFile = new File("/sdcard/pdffilereceivevoucher.pdf");
        Uri path = Uri.fromFile(pdfFile);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        // NO_HISTORY keeps the viewer off the back stack, so leaving it returns here. If no
        // installed app handles application/pdf, startActivity throws ActivityNotFoundException.
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(pdfIntent);
    }

    private void addlogo(Document document, String MianAccount, String BusnissHeader, String Country, String Address, String Phones, String InvoiceNo) {
        Bitmap LogoImage = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The round-logo preference picks a round-cropped copy of the stored photo instead of the
        // plain one.
        if (sharePreferenceClass.GetRoundLogoState().contains("True")) {
            LogoImage = mSingleTone.GetRoundShapt(mSingleTone.GetPhoto());
        } else {
            LogoImage = mSingleTone.GetPhoto();
        }
        // The bitmap is encoded as PNG bytes because iText builds its Image from encoded image
        // data. PNG is lossless, so the quality value of 100 has no effect.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        LogoImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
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
            // The later ALIGN_LEFT call is the one in effect, so the timestamp sits at the left.
            Paragraph pr = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            pr.setAlignment(Paragraph.ALIGN_RIGHT);
            pr.setAlignment(Paragraph.ALIGN_LEFT);
            document.add(pr);
            image.setAlignment(Image.ALIGN_RIGHT);
            // The logo is scaled to exactly 118 by 100 points, whatever the source aspect ratio.
            image.scaleAbsolute(118f, 100f);
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(0);

            BaseFont bf = null;
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font font = new Font(bf, 18, Font.BOLD);

            titlefontrow = new Font(bf, 15, Font.BOLD);
            // Three columns: the business header, country and address take one, and the nested
            // name, phone and logo table spans the other two.
            PdfPTable mainTable = new PdfPTable(3);
            mainTable.setWidthPercentage(100);
            mainTable.setSpacingBefore(0.0f);
            mainTable.setSpacingAfter(0.0f);
            Phrase PhraseCell = new Phrase(BusnissHeader + "\n" + Country + "\n" + Address, titlefontrow);

            PdfPCell mainCell3 = new PdfPCell(PhraseCell);
            mainCell3.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            mainCell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            mainCell3.setBorder(Rectangle.NO_BORDER);
            mainCell3.setBorderWidth(0.0f);
            mainCell3.setPadding(5.0f);
            mainCell3.setPadding(4.0f);
            mainCell3.setPaddingTop(12.0f);
            mainCell3.setRightIndent(15f);
            mainCell3.setPaddingLeft(12f);

            Phrase PhraseCell2 = new Phrase(MianAccount + "\n" + Phones, font);
            // Nested three-column table: the account name and phones span two columns and the logo
            // fills the third.
            PdfPTable CustomDetailsTable2 = new PdfPTable(3);
            CustomDetailsTable2.setWidthPercentage(100);
            PdfPCell TableCell2 = new PdfPCell(PhraseCell2);
            TableCell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            TableCell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            TableCell2.setBorder(Rectangle.NO_BORDER);
            TableCell2.setBorderWidth(0.0f);
            TableCell2.setColspan(2);
            TableCell2.isNoWrap();
            TableCell2.setPadding(4.0f);
            TableCell2.setPaddingTop(12.0f);
            CustomDetailsTable2.addCell(TableCell2);
            PdfPCell TableCell = new PdfPCell();
            TableCell.addElement(image);
            TableCell.setBorder(Rectangle.NO_BORDER);
            TableCell.setBorderWidth(0.0f);
            CustomDetailsTable2.addCell(TableCell);
            CustomDetailsTable2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            CustomDetailsTable2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            PdfPCell FullTableCell = new PdfPCell();
            FullTableCell.addElement(CustomDetailsTable2);
            FullTableCell.setBackgroundColor(GrayColor.WHITE);
            FullTableCell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            FullTableCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            FullTableCell.setPadding(1.0f);
            FullTableCell.setBorder(Rectangle.NO_BORDER);
            FullTableCell.setBorderWidth(0.0f);
            FullTableCell.setColspan(2);
            // Cells fill the row left to right: the 1-column text cell, then the 2-column nested
            // cell, which completes the 3-column row.
            mainTable.addCell(mainCell3);
            mainTable.addCell(FullTableCell);
            document.add(mainTable);
            // The date, type and number row goes right under the header, labelled with the
            // paymentvoucherhint4 string.
            AddTransaCtionTyptTodoucmtnet(document, InvoiceNo, getResources().getString(R.string.paymentvoucherhint4));
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one 5-column row: the date cell spans 2 columns, the type cell takes 1 column with a
     * pink background and the default border, and the number cell spans 2, so 2 + 1 + 2 = 5 fills
     * the row. Any exception is caught here, and the row is then left out.
     */
    public void AddTransaCtionTyptTodoucmtnet(Document document, String InvoiceNo, String TransactionType) {

        try {
            BaseFont bf = null;
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font font = new Font(bf, 18, Font.BOLD);
            // Replaces the shared titlefontrow, which FullPageTable1 later resizes for its copy
            // label.
            titlefontrow = new Font(bf, 15, Font.BOLD);
            whiteFont = new Font(bf, 10);
            whiteFont.setSize(22);
            whiteFont.setColor(BaseColor.WHITE);
            whiteFont.setStyle(Font.BOLD);


            PdfPTable mainTableTran = new PdfPTable(5);
            mainTableTran.setWidthPercentage(100);
            mainTableTran.setSpacingBefore(0.0f);
            mainTableTran.setSpacingAfter(0.0f);
            String DateHint = getResources().getString(R.string.datehint);
            // The date comes from mSingleTone.DataFormate with this pattern, not from the
            // transaction's AddDate column.
            String DateAddMethod = mSingleTone.DataFormate("dd/MM/yyyy");
            Phrase PhraseCellTranno = new Phrase(DateHint + "/ " + DateAddMethod, titlefontrow);
            PdfPCell mainCellTranno = new PdfPCell(PhraseCellTranno);
            mainCellTranno.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            mainCellTranno.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainCellTranno.setBorder(Rectangle.NO_BORDER);
            mainCellTranno.setColspan(2);
            mainCellTranno.setBorderWidth(0.0f);
            mainTableTran.addCell(mainCellTranno);


            Phrase PhraseCellTranType = new Phrase(TransactionType, titlefontrow);
            PdfPCell mainCellTranType = new PdfPCell(PhraseCellTranType);
            mainCellTranType.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            mainCellTranType.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainCellTranType.setBackgroundColor(GrayColor.PINK);
            mainTableTran.addCell(mainCellTranType);

            String Titleinvo = getResources().getString(R.string.numberhint);
            Phrase PhraseCellInvoid = new Phrase(Titleinvo + "/ " + InvoiceNo, titlefontrow);
            PdfPCell mainCellInvoid = new PdfPCell(PhraseCellInvoid);
            mainCellInvoid.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            mainCellInvoid.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainCellInvoid.setBorder(Rectangle.NO_BORDER);
            mainCellInvoid.setColspan(2);
            mainCellInvoid.setBorderWidth(0.0f);
            mainTableTran.addCell(mainCellInvoid);
            document.add(mainTableTran);
        } catch (Exception ex) {

        }
    }

    /**
     * Writes a 2-column table: an empty cell spanning both columns as a spacer row, then Title1
     * and Title2 centred side by side. Any exception is caught here, and the table is then left
     * out.
     */
    public void AddSignatureTitals(Document document, String Title1, String Title2) {
        BaseFont myFont = null;
        try {
            try {
                myFont = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Replaces the shared titlefontrow with a new 15-point bold font, leaving the one
            // FullPageTable1 resized untouched.
            titlefontrow = new Font(myFont, 15, Font.BOLD);
            /**Start draw the body**/
            PdfPTable mainTable = new PdfPTable(2);
            mainTable.setWidthPercentage(100);
            mainTable.setSpacingBefore(0.0f);
            mainTable.setSpacingAfter(0.0f);
            /**Draw the Heder TABLE*/
            Phrase PhraseCell = new Phrase("", titlefontrow);
            PdfPCell mainCell3 = new PdfPCell(PhraseCell);
            mainCell3.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            mainCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainCell3.setBorder(Rectangle.NO_BORDER);
            mainCell3.setBorderWidth(0.0f);
            mainCell3.setColspan(2);
            mainTable.addCell(mainCell3);
            Phrase Phrase2 = new Phrase(Title1, titlefontrow);
            PdfPCell mainCell2 = new PdfPCell(Phrase2);
            mainCell2.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            mainCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainCell2.setBorder(Rectangle.NO_BORDER);
            mainCell2.setBorderWidth(0.0f);
            mainTable.addCell(mainCell2);
            Phrase Phrase3 = new Phrase(Title2, titlefontrow);
            PdfPCell mainCellT = new PdfPCell(Phrase3);
            mainCellT.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            mainCellT.setHorizontalAlignment(Element.ALIGN_CENTER);
            mainCellT.setBorder(Rectangle.NO_BORDER);
            mainCellT.setBorderWidth(0.0f);
            mainTable.addCell(mainCellT);
            document.add(mainTable);
        } catch (Exception ex) {

        }
    }

    /**
     * Header used when the details header is off: a stored banner image across the page, then the
     * same transaction row as addlogo.
     */
    private void addlogo1(Document document, String InvoiceNo) {
        Bitmap LogoImage = mSingleTone.GetPhoto1();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        LogoImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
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
            Paragraph pr = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            pr.setAlignment(Paragraph.ALIGN_RIGHT);
            pr.setAlignment(Paragraph.ALIGN_LEFT);
            document.add(pr);
            image.setAlignment(Image.ALIGN_RIGHT);
            // A4 is 595 points wide, so with 10-point margins on each side the 575-point image
            // spans the full text width.
            image.scaleAbsolute(575f, 250f);
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(0);

            try {
                BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A single-column, full-width table holds the banner so it follows the document's
            // table layout.
            PdfPTable mainTable = new PdfPTable(1);
            mainTable.setWidthPercentage(100);
            mainTable.setSpacingBefore(0.0f);
            mainTable.setSpacingAfter(0.0f);

            PdfPCell TableCell = new PdfPCell();
            TableCell.addElement(image);
            TableCell.setBorder(Rectangle.NO_BORDER);
            TableCell.setBorderWidth(0.0f);
            mainTable.addCell(TableCell);
            document.add(mainTable);
            // The same date, type and number row as in addlogo, with the same label.
            AddTransaCtionTyptTodoucmtnet(document, InvoiceNo, getResources().getString(R.string.paymentvoucherhint4));
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}

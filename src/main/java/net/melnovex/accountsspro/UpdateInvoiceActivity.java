/*
 * Lets the user edit one existing transaction row. onCreate reads the transaction kind and number
 * from the launching intent, SetDataToLables loads that row into the form, and the save button
 * writes the edited amount, quantity, note and account back with a single UPDATE. A dialog built
 * by getCustomers and filled by GetAccountsData lets the user switch the account, and picking one
 * also loads its SMS number and balance limit into fields the save path reads. After a successful
 * save it may send SMS messages and export a one-row PDF through FullPageTable1, addlogo and
 * viewPdf, depending on preference switches, then finishes with result 111; the toolbar back arrow
 * finishes with result 100. State passes between these steps through instance fields rather than
 * parameters, so the load must run before any save.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

public class UpdateInvoiceActivity extends AppCompatActivity {

    SingleTone mSingleTone=SingleTone.getSingleTone(this);
    String mTransactionType="";
    Button btn_invoicno,btn_cusmters,btn_save;
    EditText edit_amount,edit_note,edit_qty;
    TextView customername;
    CheckBox qty_checkbox;
    SearchView searchtxt;
    boolean qtyselect=false;
    SingleTone singleTone=SingleTone.getSingleTone(this);
    SharePreferenceClass sharePreferenceClass=SharePreferenceClass.getSharedPref(this);
    DataBaseHelper helper=DataBaseHelper.getmInstance(this);
    AlertDialog alertDialog,alertDialog1;
    String InvoiceType="";
    String mNextInvoice="";
    String mInvoiceNo="";
    /**
     * Balance limit of the chosen account. It stays null until an account is picked in the dialog,
     * because loading the existing row does not set it, and the save path skips the limit check
     * while it is null.
     */
    Double mMaxCustomerBalance;
    /**
     * mMobileNumber holds the Sub_Account key used in the WHERE clauses and written back by the
     * update, while mSmsMobile holds that account's MobileNumber, the target of every SMS sent
     * here.
     */
    String mCustomerName,mMobileNumber,mTransHeader,mSmsMobile;
    /**
     * Static, so it outlives the activity and keeps the last logo built by addlogo.
     */
    private static Image image;
    /**
     * Values of the exported data row. FullPageTable1 refills all four from the form, so whatever
     * the save handler stores in them first is overwritten.
     */
    String mTransNo,mPhysicalqty,mAmmout,mDis;

    /**
     * Created in FullPageTable1 from the embedded font; null before the first export.
     */
    Font fontrow,titlefontrow,balancefontrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_invoice);
        btn_invoicno=(Button)findViewById(R.id.btn_invoicno);
        customername=(TextView) findViewById(R.id.customername);
        edit_amount=(EditText)findViewById(R.id.edit_amount);
        edit_note=(EditText)findViewById(R.id.edit_note);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar5);
        try {
            Intent intent = this.getIntent();
            // The intent extra decides the kind of transaction: each of the three codes found in
            // it sets the window title, the label used in SMS and PDF text, and a header from
            // preferences. The checks use contains and are not exclusive, so a value holding more
            // than one code keeps the settings of the last match.
            InvoiceType = intent.getStringExtra("TRANSACTIONTYPE");
            if (InvoiceType.contains("61")) {
                setTitle(getResources().getString(R.string.stringinvoices1));
                mTransactionType=getResources().getString(R.string.stringinvoices);
                mTransHeader=sharePreferenceClass.GetInvoiceHeader();
            }
            if (InvoiceType.contains("62")) {
                setTitle(getResources().getString(R.string.paymentvoucherhint34));
                mTransactionType=getResources().getString(R.string.paymentvoucherhint2);
                mTransHeader=sharePreferenceClass.GetPaymentHeader();
            }
            if (InvoiceType.contains("63")) {
                setTitle(getResources().getString(R.string.paymentvoucherhint5));
                mTransactionType=getResources().getString(R.string.paymentvoucherhint4);
                mTransHeader=sharePreferenceClass.GetReceiveHeader();
            }
            // Read after the kind checks, so if the extra above is missing, contains throws, this
            // line is skipped, and the lookup in SetDataToLables runs with an empty number.
            mInvoiceNo=intent.getStringExtra("SELECTEDTRANSACTIONNO");

        } catch (Exception e) {

        }

        edit_qty=(EditText)findViewById(R.id.edit_qty);
        // Quantity stays read-only until the checkbox is ticked. Unticking clears whatever it
        // held, so the next save writes an empty Qty.
        edit_qty.setEnabled(false);
        qty_checkbox=(CheckBox)findViewById(R.id.qty_checkbox);
        qty_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    edit_qty.setEnabled(true);
                    qtyselect=true;

                }
                else{
                    qtyselect=false;
                    edit_qty.setText("");
                    edit_qty.setEnabled(false);

                }
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Result 100 marks leaving without saving; a successful save returns 111 instead.
                setResult(100, intent);
                finish();

            }
        });
        btn_cusmters=(Button)findViewById(R.id.btn_cusmters);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Checks run in order: first a customer name, then an amount or a ticked
                    // quantity box, then, if the box is ticked, a non-empty quantity. Each failure
                    // shows its own toast and writes nothing.
                    if(customername.getText().toString().length()>0){
                        if (edit_amount.getText().toString().length() > 0 || qtyselect) {
                            if (qtyselect && edit_qty.getText().toString().length() <= 0) {
                                Toast.makeText(UpdateInvoiceActivity.this, getResources().getString(R.string.hintsearchinacc10), Toast.LENGTH_LONG).show();
                            } else {
                                // Quotes are doubled so typed text can't break out of the SQL literals.
                                // The new amount stays on the row's own side (a receipt or a debit entry
                                // on Debit, the rest on Credit) and keeps its Balance sign.
                                String amount = edit_amount.getText().toString().replace("'", "''");
                                String note = edit_note.getText().toString().replace("'", "''");
                                String qty = edit_qty.getText().toString().replace("'", "''");
                                // Example: if the edited row has Debit 50, Credit 0 and Balance 50
                                // and the user enters 75, Debit becomes 75, Credit 0 and Balance
                                // 75. A row with Debit 0 and Balance -50 becomes Credit 75, Debit
                                // 0 and Balance -75. Adding 0 makes those tests numeric even when
                                // the columns hold text. The row is found by the number shown on
                                // the invoice button, which SetDataToLables filled.
                                String SaveReceipt = "Update Transactions Set Sub_Account ='" + String.valueOf(mMobileNumber).replace("'", "''") + "',Debit=(Case When Debit+0<>0 Then '" + amount + "' Else '0' End),Credit=(Case When Debit+0<>0 Then '0' Else '" + amount + "' End),Balance=(Case When Balance+0>0 Then '" + amount + "' Else '-" + amount + "' End),Details ='" + note + "',Qty ='" + qty + "',ExplainDetails ='"+note+"',UDate='" + singleTone.DataFormate("yyyyMMddHHmmss") + "',Flag ='F' Where Tran_no='" + btn_invoicno.getText().toString().replace("'", "''") + "'";
                                // Every follow-up step runs only when the update reports success;
                                // otherwise the form stays as it is and the activity remains open.
                                if (helper.InsertMethod(SaveReceipt)) {
                                    Toast.makeText(UpdateInvoiceActivity.this, getResources().getString(R.string.stringsavemessage2), Toast.LENGTH_SHORT).show();
                                    // Preference switches are strings tested with
                                    // contains("True"), not booleans.
                                    if (sharePreferenceClass.GetSendSmsForEachFinancilaTrans().contains("True")){
                                        String smsTitle=mTransactionType+" "+edit_amount.getText();
                                        String details=edit_note.getText().toString();
                                        singleTone.SendSMS(mSmsMobile, smsTitle + "\n" + details);
                                    }
                                    if (sharePreferenceClass.GetNotificationSMS().contains("True")){
                                    if (mMaxCustomerBalance != null && mMaxCustomerBalance > 0) {
                                        //{ For Limit Balance }
                                        ArrayList<ArrayList> tarray = helper.GetTowTableColumns("Select Sum(Debit) as Deb,Sum(Credit) as Cr,Sub_Account From Transactions where Sub_Account='" + mMobileNumber + "' Group By Sub_Account");

                                        // The sums are taken after the update, so they already
                                        // include the edited amount. Column lists come back by
                                        // position: index 0 is Sum(Debit), index 1 is Sum(Credit),
                                        // and only the first group row is read. Example: a limit
                                        // of 1000 with debits of 200 and credits of 1500 gives
                                        // 1200 < 1500, so the warning SMS is sent.
                                        if ((mMaxCustomerBalance +Double.parseDouble((String) tarray.get(0).get(0))) < Double.parseDouble((String) tarray.get(1).get(0))) {
                                            String message = getResources().getString(R.string.getmiessage);
                                            singleTone.SendSMS(mSmsMobile, message + "");
                                        }
                                    }
                                    //{ For Limit Balance End }
                                    }
                                    // mTransNo copies mNextInvoice here, but FullPageTable1 sets
                                    // it again from the invoice button before using it.
                                    mTransNo= mNextInvoice;
                                    mPhysicalqty=edit_qty.getText().toString();
                                    mAmmout=edit_amount.getText().toString();
                                    mDis=edit_note.getText().toString();
                                    // The PDF is built before the form is cleared below, because
                                    // FullPageTable1 reads the values straight from the views.
                                    // viewPdf only runs when the export returned true.
                                    if (sharePreferenceClass.GetGenreatePDF().contains("True")){
                                        if (FullPageTable1())
                                            viewPdf();
                                    }
                                    mNextInvoice="";
                                   customername.setText("");
                                    edit_amount.setText("");
                                    edit_note.setText("");
                                    edit_qty.setText("");
                                    Intent intent = new Intent();
                                    // Result 111 tells the caller the row was changed.
                                    setResult(111, intent);
                                    finish();

                                }
                            }
                        } else {
                            Toast.makeText(UpdateInvoiceActivity.this, getResources().getString(R.string.hintsearchinacc9), Toast.LENGTH_LONG).show();

                        }

                    }
                    else{
                        Toast.makeText(UpdateInvoiceActivity.this, getResources().getString(R.string.hintsearchinacc8), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){

                }

            }
        });
        btn_cusmters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCustomers();
            }
        });
        // Runs last in onCreate, after every view it fills has been looked up and mInvoiceNo has
        // been read.
        SetDataToLables();
    }
    /**
     * Loads the transaction chosen by mInvoiceNo, joined with its account so the account name can
     * be shown. GetSevenTableColumns returns one list per selected column in select order, so
     * index 4 is Balance and element 0 of each list is the first matching row. Only that row is
     * used, and with no match every field stays empty.
     */
    public void SetDataToLables(){
        ArrayList<ArrayList> arrayArrayList = new ArrayList<>();
        String emp_sql = "Select T.Tran_no,S.Sub_AccountName,T.Sub_Account,T.Tran_Type,T.Balance,T.Qty,T.ExplainDetails";
        emp_sql = emp_sql + " From Transactions T,SubAccounts S Where T.Sub_Account=S.Sub_Account And Tran_no='" + String.valueOf(mInvoiceNo).replace("'", "''") + "'";

        ArrayList<String> tranNos = new ArrayList<String>();
        ArrayList<String> accountNames = new ArrayList<String>();
        ArrayList<String> subAccounts = new ArrayList<String>();
        ArrayList<String> tranTypes = new ArrayList<String>();
        ArrayList<String> balances = new ArrayList<String>();
        ArrayList<String> qtys = new ArrayList<String>();
        ArrayList<String> explainDetails = new ArrayList<String>();
        arrayArrayList = helper.GetSevenTableColumns(emp_sql);
        tranNos = arrayArrayList.get(0);
        accountNames = arrayArrayList.get(1);
        subAccounts = arrayArrayList.get(2);
        tranTypes = arrayArrayList.get(3);
        balances = arrayArrayList.get(4);
        qtys = arrayArrayList.get(5);
        explainDetails = arrayArrayList.get(6);
        if (tranNos.size() > 0) {
            btn_invoicno.setText(tranNos.get(0));
            customername.setText(accountNames.get(0));
            mMobileNumber=subAccounts.get(0);
            // Bound-parameter query; get(0).get(0) is the MobileNumber of the first row.
            // mMaxCustomerBalance is not loaded here.
            mSmsMobile=(String) helper.GetOneColun("Select MobileNumber from SubAccounts where Sub_Account=?", mMobileNumber).get(0).get(0);
            // The form shows the size only: a stored Balance of -250 appears as 250, and the save
            // query restores the sign from the row's current Balance.
            edit_amount.setText(balances.get(0).toString().replace("-",""));
            edit_qty.setText(qtys.get(0));
            edit_note.setText(explainDetails.get(0));
        }

    }
    /**
     * Fills the account list of the picker dialog. SearchValue 0 lists every account and ignores
     * SearchColumn, so null is accepted then; any other value filters by names containing
     * SearchColumn. Each call builds a new adapter and click listener, which happens on every
     * keystroke in the search box.
     */
    public void GetAccountsData(final ListView listView, final int SearchValue, final String SearchColumn){
        try {
            ArrayList<ArrayList> arrayArrayList = new ArrayList<>();
            if (SearchValue == 0)
                arrayArrayList = helper.GetTowTableColumns("Select Sub_Account,Sub_AccountName from SubAccounts");
            else
                arrayArrayList = helper.GetTowTableColumns("Select Sub_Account,Sub_AccountName from SubAccounts where Sub_AccountName like'%" + SearchColumn.replace("'", "''") + "%' ");

            ArrayList<String> subAccounts = new ArrayList<String>();
            ArrayList<String> accountNames = new ArrayList<String>();
            // Column lists by position: 0 is Sub_Account, 1 is Sub_AccountName.
            subAccounts = arrayArrayList.get(0);
            accountNames = arrayArrayList.get(1);

            CustomAddapterForAccounts customadaper = new CustomAddapterForAccounts(this, subAccounts, accountNames);
            listView.setAdapter(customadaper);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TextView acc = (TextView) view.findViewById(R.id.accountname);
                        TextView mobile = (TextView) view.findViewById(R.id.accountmoile);
                        // The accountname view's text becomes the key for the next query and for
                        // the save, and the accountmoile view's text becomes the shown name. Both
                        // are read from the clicked row view, not from the lists above.
                        mMobileNumber = acc.getText().toString();
                        mCustomerName = mobile.getText().toString();
                        ArrayList<ArrayList> tarray = helper.GetTowTableColumns("Select MobileNumber,MaxBalance  from SubAccounts where Sub_Account='" + mMobileNumber + "'");
                        mSmsMobile=tarray.get(0).get(0).toString();
                        // A MaxBalance that is null or not numeric throws here and is caught
                        // below, so the name is not shown and the dialog stays open, although the
                        // key and SMS number above have already been replaced.
                        mMaxCustomerBalance = Double.parseDouble(tarray.get(1).get(0).toString());
                        customername.setText(mCustomerName);
                        // alertDialog is the dialog most recently created by getCustomers.
                        alertDialog.dismiss();
                    } catch (Exception e) {

                    }

                }
            });
        }
        catch (Exception e){

        }

    }

    /**
     * Builds and shows the account picker. The close button and list clicks dismiss through the
     * alertDialog field, which is assigned only at the end of this method; that works because
     * those listeners read the field only when tapped, after show. Each call replaces the field
     * with a new dialog.
     */
    public void getCustomers() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.customer_serach_layout,
                (ViewGroup) findViewById(R.id.layout_root));

        final ListView customerlistview = (ListView) layout.findViewById(R.id.customerlistview);
        ImageView cancelbtn = (ImageView) layout.findViewById(R.id.imageView_custom_dialog_close);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        GetAccountsData(customerlistview, 0, null);
        searchtxt = (SearchView) layout.findViewById(R.id.searchtxt);
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // Every text change, including clearing the box, reloads with a filter; an empty
                // filter becomes a pattern of two wildcards and matches every non-null name.
                GetAccountsData(customerlistview, 1, newText);
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(UpdateInvoiceActivity.this);
        alertDialogBuilder.setView(layout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Writes a one-page A4 PDF of the saved row to a fixed file and returns true, or shows the
     * exception text in a toast and returns false. Content order: addlogo's timestamp and logo, a
     * date line, then one four-column table with a full-width title cell, a grey header row, one
     * data row and blank closing cells.
     */
    public boolean FullPageTable1() {
        Document document = null;
        try {
            // IDENTITY_H with an embedded font lets non-Latin account names and labels render.
            BaseFont bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            Font font2 = new Font(bf, 10, Font.NORMAL);
             fontrow = new Font(bf, 10, Font.NORMAL);
            titlefontrow = new Font(bf, 10, Font.NORMAL);
            balancefontrow = new Font(bf, 10, Font.NORMAL);
            // FileOutputStream truncates an existing file, so each export replaces the previous
            // one at the same path.
            File file = new File("/sdcard/pdffile.pdf");
            if (!file.exists()) {
                file.createNewFile();
            }
            document = new Document(PageSize.A4,10,10,10,10);
            PdfWriter.getInstance(document, new FileOutputStream(file.getAbsoluteFile()));
            document.open();
            addlogo(document);
            Paragraph paragraph0 = new Paragraph(new Phrase(mSingleTone.DataFormate("dd/MM/yyyy"), fontrow));
            paragraph0.setAlignment(Element.ALIGN_RIGHT);
            // The second alignment call replaces the first, so the date is centred.
            paragraph0.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraph0);
            PdfPTable table = new PdfPTable(4);
            table.setWidthPercentage(100);
            table.setSpacingBefore(0f);
            table.setSpacingAfter(0f);
            // The shared fonts are resized and restyled here, before any cell that uses them is
            // created.
            titlefontrow.setSize(18);
            titlefontrow.setStyle(Font.BOLD);
            balancefontrow.setSize(16);
            balancefontrow.setColor(BaseColor.WHITE);
            balancefontrow.setStyle(Font.ITALIC);
            String Account = sharePreferenceClass.GetMainAccountName();
            String Accountdata = mTransactionType + "  " + customername.getText().toString();
            PdfPCell hcell;
            hcell = new PdfPCell(new Phrase(Account + "\n" + Accountdata, titlefontrow));
            hcell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            hcell.setColspan(10);
            hcell.setHorizontalAlignment(Element.ALIGN_CENTER);
            hcell.setPadding(5.0f);
            table.addCell(hcell);
            font2.setColor(BaseColor.WHITE);
            font2.setSize(14);
            font2.setStyle(Font.BOLD);

//table header
            hcell = new PdfPCell(new Phrase(getResources().getString(R.string.col2), font2));
            hcell.setBackgroundColor(GrayColor.GRAY);
            hcell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            hcell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(hcell);
            hcell = new PdfPCell(new Phrase(getResources().getString(R.string.strinamoutqty), font2));
            hcell.setBackgroundColor(GrayColor.GRAY);
            hcell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            hcell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(hcell);
            hcell = new PdfPCell(new Phrase(getResources().getString(R.string.strinamout), font2));
            hcell.setBackgroundColor(GrayColor.GRAY);
            hcell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            hcell.setHorizontalAlignment(Element.ALIGN_CENTER);

            table.addCell(hcell);
            hcell = new PdfPCell(new Phrase(getResources().getString(R.string.strinamoutdis), font2));
            hcell.setBackgroundColor(GrayColor.GRAY);
            hcell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            hcell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(hcell);
            PdfPCell cell;
            try {
                // Runs exactly once, producing a single data row whose four values are read from
                // the form views.
                for (int i = 0; i < 1; i++) {
                    mTransNo = btn_invoicno.getText().toString();
                    mPhysicalqty = edit_qty.getText().toString();
                    mAmmout = edit_amount.getText().toString();
                    mDis = edit_note.getText().toString();
                    cell = new PdfPCell(new Phrase(mTransNo,fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);
//Column 2
                    cell = new PdfPCell(new Phrase(mPhysicalqty, fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);
//Column 3
                    cell = new PdfPCell(new Phrase(mAmmout, fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);
//Column 4
                    cell = new PdfPCell(new Phrase(mDis, fontrow));
                    cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);

                }
            } catch (Exception e) {

            }

//Last Cell Page
            cell = new PdfPCell(new Phrase("", balancefontrow));
            cell.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            cell.setColspan(10);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(5.0f);
            cell.setBackgroundColor(BaseColor.WHITE);
            table.addCell(cell);
            table.addCell(cell);
            document.add(table);
            // Closing here finishes the PDF before true is returned.
            document.close();
        }
        catch (Exception e){
            Toast.makeText(UpdateInvoiceActivity.this, "" + e.toString(), Toast.LENGTH_LONG).show();
            return false;
        }
        finally {
            // A failed export still closes the document, and with it the file.
            if (document != null && document.isOpen()) {
                try { document.close(); } catch (Exception e) { }
            }
        }
        return true;
    }

    /**
     * Opens the exported file in whatever app handles application/pdf; FLAG_ACTIVITY_NO_HISTORY
     * keeps that viewer out of the back stack once the user leaves it.
     */
    private void viewPdf() {
        File file = new File("/sdcard/pdffile.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);

    }

    private void addlogo(Document document) {

        // The launcher icon is re-encoded as PNG bytes because Image.getInstance takes encoded
        // image data; the quality of 100 has no effect on lossless PNG.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream bytearrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytearrayOutputStream);
        byte[] byteArray = bytearrayOutputStream.toByteArray();
        try {

            // If this fails, the static image keeps the logo from an earlier call, or null on the
            // first call.
            image = Image.getInstance(byteArray);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            Paragraph paragraph0 = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            paragraph0.setAlignment(Element.ALIGN_RIGHT);
            // The later alignment call wins, so this timestamp line is left-aligned.
            paragraph0.setAlignment(Element.ALIGN_LEFT);
            document.add(paragraph0);
            image.setAlignment(Image.ALIGN_CENTER);
            // Scaled to a fixed 80 by 80 points with a one-point box border, whatever the icon's
            // size.
            image.scaleAbsolute(80f, 80f);


            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(1f);
            document.add(image);

        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }


}

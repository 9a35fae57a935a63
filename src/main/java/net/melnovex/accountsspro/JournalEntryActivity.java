/*
 * Records one journal entry against a sub-account and then, depending on preference flags, sends
 * SMS messages, builds a PDF voucher, prints it over Bluetooth and opens it in a viewer. Two
 * spinners set the entry type ("1" or "2") and the currency, the customer dialog sets the
 * sub-account key, SMS number and maximum balance, and the Save button reads all of these fields
 * to build one INSERT into Transactions. A customer must be picked before saving, because Save
 * checks the customer name, and the dialog sets the name only after the other customer fields are
 * loaded. The Bluetooth side creates a BluetoothService tied to mHandler, connects to the printer
 * address saved in preferences, and Print_BMP sends PDF pages to it as raster images. The PDF
 * helper methods pass a shared iText Document between them and replace the shared font fields and
 * the static logo image as they run.
 */
package net.melnovex.accountsspro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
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
import java.util.ArrayList;
import java.util.Locale;

import net.melnovex.accountsspro.cn.bluetooth.sdk.Command;
import net.melnovex.accountsspro.cn.bluetooth.sdk.PrintPicture;
import net.melnovex.accountsspro.cn.bluetooth.sdk.PrinterCommand;
import net.melnovex.accountsspro.command.sdk.BluetoothService;

/**
 * Form state lives in fields: listeners and the customer dialog write them and the Save handler
 * reads them, so the order in which the user touches the controls matters.
 */
public class JournalEntryActivity extends AppCompatActivity {

    /**
     * Both helpers are fetched while the activity is being constructed, before onCreate, with the
     * activity passed as the context.
     */
    SingleTone singleTone = SingleTone.getSingleTone(this);
    SharePreferenceClass mShare = SharePreferenceClass.getSharedPref(this);

    private static final boolean DEBUG = true;
    private static final String TAG = "JournalEntryActivity";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static boolean is58mm = true;
    /**
     * Logo image shared by addlogo and addlogo1; if Image.getInstance throws, the image built by
     * an earlier call stays in place, or null on the first call.
     */
    private static Image image = null;

    /**
     * Codes matched in the handleMessage switch; MESSAGE_READ and MESSAGE_WRITE have no case
     * there, so they reach the default branch and do nothing.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;

    // Key names received from the BluetoothService Handler
    public static final String DEVICE_NAME = "device_name";
    /**
     * Bundle key under which the service puts the text that MESSAGE_TOAST shows.
     */
    public static final String TOAST = "toast";


    private TextView mTitle;
    /**
     * Filled from the MESSAGE_DEVICE_NAME bundle and shown in the "Connected to" toast.
     */
    private String mConnectedDeviceName = null;
    /**
     * Null on a device without Bluetooth; onStart then returns early, and the call to Fristconnect
     * in onCreate throws inside its try block.
     */
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Stays null until CreateService runs, which happens only while the adapter is enabled;
     * SendDataByte and Fristconnect use it directly.
     */
    private BluetoothService mService = null;


    /**
     * The checkbox keeps exactly one of these two rows visible: the unit-price row in quantity
     * mode, the plain amount row otherwise.
     */
    LinearLayout partentwithnounit;
    LinearLayout partentwithunitprice;

    final PdfClass_A7 pdfClass = new PdfClass_A7(this);
    /**
     * "1" or "2", read from the invid view of the selected account-type row;
     * SetAccountTypeToSpinner pairs "1" with the debit label and "2" with the credit label, and
     * the value decides which amount column gets the sum.
     */
    String mAccountType = "1";
    EditText edit_qty;
    EditText edit_unitprice;
    /**
     * Product of quantity and unit price, computed only in quantity mode when Save is pressed.
     */
    Double mSum = 0.0;
    TextView txt_totalvalue;
    TextView customername;
    SearchView searchtxt;
    SingleTone mSingleTone = SingleTone.getSingleTone(this);
    /**
     * MobileNumber column of the picked sub-account, used as the SMS target.
     */
    String mSmsMobile;
    EditText edit_amount;
    EditText edit_note;
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);
    Font fontrow;
    Font titlefontrow;
    String mCustomerName;
    /**
     * Holds the Sub_Account value read from the picked list row; it is written into the INSERT and
     * used to total the account's balance.
     */
    String mMobileNumber;
    private RadioButton width_80, Simplified;
    Font balancefontrow;
    Font whiteFont;
    /**
     * These four keep a copy of the saved entry, taken just before the form fields are cleared.
     */
    String mTransNo;
    String mPhysicalqty;
    String mAmmout;
    String mDis;
    /**
     * Set to the journal entry string in onCreate; used as the SMS prefix and as the type cell in
     * the PDF header.
     */
    String mTransactionType = "";
    /**
     * Boxed and null until a customer is picked; GetAccountsData sets it before it sets the
     * customer name, so a non-empty name means this has a value.
     */
    Double mMaxCustomerBalance;
    /**
     * Prefix of the entry reference, written as header + "/" + sequence number.
     */
    String mTransHeader;

    /**
     * Sequence number of the entry being saved; Save sets it and clears it to "" after a
     * successful insert, and the PDF header methods in this class read it.
     */
    String mNextInvoice = "";
    /**
     * Tran_Type value stored on every entry from this screen and used to scope the Max(Seq)
     * lookup.
     */
    String InvoiceType = "64";
    String Credit;
    String Debite;
    CheckBox qty_checkbox;
    /**
     * Mirrors the quantity checkbox and switches Save between amount mode and quantity × unit
     * price mode.
     */
    boolean qtyselect = false;
    DataBaseHelper helper = DataBaseHelper.getmInstance(this);

    String mSelectedCurrencyID;
    String mSelectedCurrencyName;
    Spinner spinner2, spinner4;
    AlertDialog alertDialog1;
    Button btn_prtbmp, button_scan;
    Button btn_cusmters;
    Button btn_save;
    /**
     * Customer picker dialog; getCustomers replaces it on each opening, and both the close icon
     * and a list item click dismiss it.
     */
    AlertDialog alertDialog;

    // Handles the messages sent back by the Bluetooth service
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        // Runs on the thread that created the activity, so the toasts can be shown from it; any
        // exception while reading a message is caught and dropped.
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MESSAGE_STATE_CHANGE:
                        // State changes are only logged; the UI reacts only to the device-name,
                        // toast, connection-lost and unable-to-connect codes.
                        if (DEBUG)
                            Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                        break;
                    case MESSAGE_DEVICE_NAME:
                        mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                        Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                        break;
                    case MESSAGE_TOAST:
                        Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                        break;
                    case MESSAGE_CONNECTION_LOST:
                        Toast.makeText(getApplicationContext(), "Device connection was lost", Toast.LENGTH_SHORT).show();
                        break;
                    case MESSAGE_UNABLE_CONNECT:
                        Toast.makeText(getApplicationContext(), "Unable to connect device", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            } catch (Exception err) {
            }
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order: inflate layout, apply the saved language, wire and fill both spinners, wire
        // the unit-price watcher and the checkbox, set up the toolbar, wire Save and the customer
        // button, then start Bluetooth.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_journalentry);

        //Set Display Language
        SetDisplayLanguage();

        partentwithunitprice = (LinearLayout) findViewById(R.id.partentwithunitprice);
        partentwithnounit = (LinearLayout) findViewById(R.id.partentwithnounit);
        // The unit-price row starts hidden, matching qtyselect being false until the checkbox is
        // ticked.
        partentwithunitprice.setVisibility(View.INVISIBLE);

        spinner4 = (Spinner) findViewById(R.id.spinner4);
        // Each row of the account-type spinner carries its code in a hidden invid view; reading it
        // is how mAccountType becomes "1" or "2".
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    TextView invid = (TextView) view.findViewById(R.id.invid);
                    mAccountType = invid.getText().toString();
                } catch (Exception err) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Here the lookup is made on the spinner itself; if no invid view is found, the
                // exception is dropped and mAccountType keeps its previous value.
                try {
                    TextView invid = (TextView) adapterView.findViewById(R.id.invid);
                    mAccountType = invid.getText().toString();
                } catch (Exception ex) {
                }
            }
        });
        // The adapter is set after the listener, so the spinner's first selection callback already
        // writes mAccountType.
        SetAccountTypeToSpinner();

        spinner2 = (Spinner) findViewById(R.id.spinner2);
        // The currency ID goes into the INSERT without quotes, while the currency name is quoted
        // and also printed on the PDF.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    TextView invid = (TextView) view.findViewById(R.id.invid);
                    mSelectedCurrencyID = invid.getText().toString();

                    TextView txt = (TextView) view.findViewById(R.id.txt);
                    mSelectedCurrencyName = txt.getText().toString();
                } catch (Exception err) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                try {
                    TextView invid = (TextView) adapterView.findViewById(R.id.invid);
                    mSelectedCurrencyID = invid.getText().toString();

                    TextView txt = (TextView) adapterView.findViewById(R.id.txt);
                    mSelectedCurrencyName = txt.getText().toString();
                } catch (Exception ex) {
                }
            }
        });
        // Loads the Currencies table; the first row's selection callback sets the currency fields
        // before any save.
        SetDataToSpinner();

        customername = (TextView) findViewById(R.id.customername);
        edit_amount = (EditText) findViewById(R.id.edit_amount);
        edit_note = (EditText) findViewById(R.id.edit_note);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar5);
        try {
            setTitle(getResources().getString(R.string.journalentry));
            mTransactionType = getResources().getString(R.string.journalentry);
            // Any failure reading these strings is dropped, which leaves mTransHeader null and
            // mTransactionType "".
            mTransHeader = sharePreferenceClass.GetJournalHeader();
        } catch (Exception err) {
        }
        txt_totalvalue = (TextView) findViewById(R.id.txt_totalvalue);
        edit_qty = (EditText) findViewById(R.id.edit_qty);
        edit_unitprice = (EditText) findViewById(R.id.edit_unitprice);
        // Each edit of the unit price recomputes the total shown; quantity 3 and price 2.5 give
        // "7.5", and text that does not parse shows 0.
        edit_unitprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // With an empty quantity, no total is computed and a reminder toast appears on
                // every keystroke in the price field.
                if (edit_qty.getText().toString().length() > 0) {
                    try {

                        txt_totalvalue.setText(getResources().getString(R.string.totalprice) + "  " + Double.parseDouble(edit_qty.getText().toString()) * Double.parseDouble(edit_unitprice.getText().toString()));
                    } catch (Exception err) {
                        txt_totalvalue.setText(getResources().getString(R.string.totalprice) + "   0");
                    }
                } else {
                    Toast.makeText(JournalEntryActivity.this, getResources().getString(R.string.hintsearchinacc10), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        qty_checkbox = (CheckBox) findViewById(R.id.qty_checkbox);
        qty_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking the box switches to quantity mode; unticking clears and disables the
                // quantity field, so the quantity stored in amount mode is "".
                if (b) {
                    partentwithunitprice.setVisibility(View.VISIBLE);
                    partentwithnounit.setVisibility(View.INVISIBLE);
                    edit_qty.setEnabled(true);
                    qtyselect = true;
                } else {
                    partentwithnounit.setVisibility(View.VISIBLE);
                    partentwithunitprice.setVisibility(View.INVISIBLE);

                    qtyselect = false;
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
                // Returns result code 100 to the caller when the toolbar's up arrow is used.
                Intent returnIntent = new Intent();
                setResult(100, returnIntent);
                finish();
            }
        });

        btn_cusmters = (Button) findViewById(R.id.btn_cusmters);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception anywhere in the save path is caught and dropped, so a failure
                // shows no message beyond any toast already shown.
                try {

                    // A customer name is present only after a pick from the dialog, which also set
                    // mMobileNumber, mSmsMobile and mMaxCustomerBalance.
                    if (customername.getText().toString().length() > 0) {
                        if (qtyselect) {

                            // Quantity mode needs both fields. Empty quantity with a price shows
                            // the quantity toast and stops at the final return; a quantity without
                            // a price shows the price toast; if both are empty, both toasts
                            // appear.
                            if (edit_qty.getText().toString().length() > 0 && edit_unitprice.getText().toString().length() > 0) {
                            } else {
                                if (edit_qty.getText().toString().length() > 0) {
                                } else {
                                    Toast.makeText(JournalEntryActivity.this, getResources().getString(R.string.hintsearchinacc10), Toast.LENGTH_LONG).show();
                                }
                                if (edit_unitprice.getText().toString().length() > 0) {
                                } else {
                                    Toast.makeText(JournalEntryActivity.this, getResources().getString(R.string.entertheunitprice), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                return;
                            }

                        }

                    } else {
                        Toast.makeText(JournalEntryActivity.this, getResources().getString(R.string.hintsearchinacc8), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // In amount mode, the typed amount is the only required value.
                    if (qtyselect) {
                    } else {
                        if (edit_amount.getText().toString().length() > 0) {
                        } else {
                            Toast.makeText(JournalEntryActivity.this, getResources().getString(R.string.hintsearchinacc9), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    if (qtyselect) {

                        try {
                            // The product overwrites the amount field so that the same field feeds
                            // the SQL, the SMS and the PDF; 4 × 12.5 gives "50.0".
                            mSum = Double.parseDouble(edit_qty.getText().toString()) * Double.parseDouble(edit_unitprice.getText().toString());
                            edit_amount.setText(mSum.toString());
                        } catch (Exception err) {
                            Toast.makeText(JournalEntryActivity.this, getResources().getString(R.string.hintsearchinacc10), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // The sequence number comes from helper.GetMaxNumber over Seq for this
                    // Tran_Type, and it is used both as the first value and inside the reference
                    // header/number.
                    mNextInvoice = String.valueOf(helper.GetMaxNumber("select Max(Seq) from Transactions where Tran_Type='" + InvoiceType + "'"));
                    // Quotes in the note, amount and quantity are doubled so they stay inside the SQL string literals
                    String mNote = edit_note.getText().toString().replace("'", "''");
                    // A trailing ".0" is removed, so "50.0" is stored as "50" while "50.25" stays
                    // as typed.
                    String mAmountValue = edit_amount.getText().toString().replaceAll("\\.0$", "").replace("'", "''");
                    String mQtyValue = edit_qty.getText().toString().replace("'", "''");
                    String mSQLStatement;
                    // Type "1" writes '0' as the sixth value and the amount as the seventh, and
                    // type "2" writes them the other way round; the eighth value is always the
                    // negated amount. The note goes in twice (ninth and eleventh), followed by a
                    // dd/MM/yyyy date and a yyyyMMddHHmmss stamp.
                    if (mAccountType.equals("1")) {
                        mSQLStatement = "Insert into Transactions Values(" + mNextInvoice + "," + "'" + mTransHeader + "/" + mNextInvoice + "','" + InvoiceType + "','" + sharePreferenceClass.GetMainAccount() + "','" + mMobileNumber + "','0','" + mAmountValue + "','-" + mAmountValue + "'," + "'" + mNote + "','" + mQtyValue + "','" + mNote + "','" + singleTone.DataFormate("dd/MM/yyyy") + "','" + sharePreferenceClass.GetBranchNo() + "','" + sharePreferenceClass.GetDeviceNo() + "','" + singleTone.DataFormate("yyyyMMddHHmmss") + "','F','N'," + mSelectedCurrencyID + ",'" + mSelectedCurrencyName + "','" + sharePreferenceClass.GetFatherID() + "','" + sharePreferenceClass.GetBranchName() + "')";
                    } else {
                        mSQLStatement = "Insert into Transactions Values(" + mNextInvoice + "," + "'" + mTransHeader + "/" + mNextInvoice + "','" + InvoiceType + "','" + sharePreferenceClass.GetMainAccount() + "','" + mMobileNumber + "','" + mAmountValue + "','0','-" + mAmountValue + "'," + "'" + mNote + "','" + mQtyValue + "','" + mNote + "','" + singleTone.DataFormate("dd/MM/yyyy") + "','" + sharePreferenceClass.GetBranchNo() + "','" + sharePreferenceClass.GetDeviceNo() + "','" + singleTone.DataFormate("yyyyMMddHHmmss") + "','F','N'," + mSelectedCurrencyID + ",'" + mSelectedCurrencyName + "','" + sharePreferenceClass.GetFatherID() + "','" + sharePreferenceClass.GetBranchName() + "')";
                    }
                    // SMS, balance checks, PDF and form reset run only when InsertMethod reports
                    // success.
                    if (helper.InsertMethod(mSQLStatement)) {
                        Toast.makeText(JournalEntryActivity.this, getResources().getString(R.string.stringsavemessage2), Toast.LENGTH_SHORT).show();

                        // The per-transaction SMS reads as type, a space, the amount, then the
                        // note on a new line.
                        if (sharePreferenceClass.GetSendSmsForEachFinancilaTrans().contains("True")) {
                            //----------------------------------------Send Message--------
                            String msg = mTransactionType + " " + edit_amount.getText();
                            String note = edit_note.getText().toString();

                            singleTone.SendSMS(mSmsMobile, msg + "\n" + note);
                        }

                        if (sharePreferenceClass.GetNotificationSMS().contains("True")) {
                            // A maximum balance of zero or less turns off the over-limit check for
                            // that customer.
                            if (mMaxCustomerBalance > 0) {

                                //check balance then send sms
                                ArrayList<ArrayList> mSMSdata = null;
                                mSMSdata = new ArrayList<>();
                                // Totals the two amount columns of every Transactions row for this
                                // sub-account, each cast to INT before summing; the first list
                                // holds Deb and the second holds Cr.
                                mSMSdata = helper.GetTowTableColumns("Select Sum(CAST(Debit AS INT)) as Deb,Sum(CAST(Credit AS INT)) as Cr,Sub_Account From Transactions where Sub_Account='" + mMobileNumber + "' Group By Sub_Account");

                                ArrayList<String> mDebit = new ArrayList<>();
                                ArrayList<String> mCredit = new ArrayList<>();
                                mDebit = mSMSdata.get(0);
                                mCredit = mSMSdata.get(1);
                                // The warning goes out when the limit plus the debits is below the
                                // credits; limit 1000, debits 200 and credits 1500 give 1200 <
                                // 1500, so the message is sent.
                                if (mMaxCustomerBalance + Double.parseDouble(mDebit.get(0)) < Double.parseDouble(mCredit.get(0))) {

                                    String note = sharePreferenceClass.GetNotificatioMessage();
                                    singleTone.SendSMS(mSmsMobile, "" + note);
                                }
                            }
                        }
                        mTransNo = mNextInvoice;
                        mPhysicalqty = edit_qty.getText().toString();
                        mAmmout = edit_amount.getText().toString();

                        mDis = edit_note.getText().toString();

                        // The voucher is built by pdfClass; printing runs after 1000 ms and the
                        // viewer opens after 1500 ms, so the print job starts before the viewer
                        // takes the screen.
                        if (sharePreferenceClass.GetGenreatePDF().contains("True")) {
                            pdfClass.FullPageTable1(InvoiceType, customername.getText().toString(), getResources().getString(R.string.amountofmoney), edit_amount.getText().toString(), "" + mTransHeader + "/" + mNextInvoice, mSelectedCurrencyName, getResources().getString(R.string.amountofmoneyfor), edit_note.getText().toString(), getResources().getString(R.string.hintcacheirsing), getResources().getString(R.string.hintreceiptsing), getResources().getString(R.string.hintrespoinssing), mTransHeader);

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Print_BMP();
                                }
                            }, 1000);

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    pdfClass.viewPdf();
                                }
                            }, 1500);
                        }

                        // Clearing the customer name makes the next save ask for a new pick;
                        // mMobileNumber and the other customer fields keep their old values until
                        // then.
                        mNextInvoice = "";
                        customername.setText("");
                        edit_amount.setText("");
                        edit_note.setText("");
                        edit_qty.setText("");
                    }
                } catch (Exception err) {
                }
            }
        });
        btn_cusmters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCustomers();
            }
        });
        try {
            // getDefaultAdapter returns null without Bluetooth hardware; Fristconnect then throws
            // on isEnabled and the catch below drops it.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            }
            Fristconnect();
        } catch (Exception ex) {

        }
    }

    //First connect bluetooth
    public void Fristconnect() {
        // When Bluetooth is off, this asks the user to enable it and leaves mService unset, so the
        // connect call below throws and is caught; onActivityResult calls this method again once
        // the user agrees.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else if (mService == null) {
            CreateService();
        }
        // Connects only when the saved printer address passes
        // BluetoothAdapter.checkBluetoothAddress, which accepts only "XX:XX:XX:XX:XX:XX" with
        // uppercase hex digits.
        if (BluetoothAdapter.checkBluetoothAddress(mShare.GetPrinterURL())) {
            try {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mShare.GetPrinterURL());
                mService.connect(device);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    // Bluetooth was off and the user switched it on from the prompt: create the service and connect the saved printer
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and a refused enable request, change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK)
            Fristconnect();
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        if (mService != null) {
            // Only if the state is none, do we know that we haven't started already
            if (mService.getState() == BluetoothService.STATE_NONE) {
                // Start the Bluetooth services
                mService.start();
            }
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        if (DEBUG)
            Log.e(TAG, "- ON PAUSE -");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (DEBUG)
            Log.e(TAG, "-- ON STOP --");
    }

    @Override
    public void onDestroy() {
        // Stopping the service on destroy closes the printer connection together with the screen.
        super.onDestroy();
        if (mService != null)
            mService.stop();
        if (DEBUG)
            Log.e(TAG, "--- ON DESTROY ---");
    }

    private void CreateService() {
        // mHandler receives all of the service's state, device-name and toast callbacks.
        mService = new BluetoothService(this, mHandler);
    }

    // Sends the bytes only while the printer is connected
    private void SendDataByte(byte[] data) {
        // Each call checks the state on its own, so one page sent while disconnected gives five
        // "not connected" toasts from Print_BMP.
        if (mService.getState() != BluetoothService.STATE_CONNECTED) {
            Toast.makeText(this, R.string.not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        mService.write(data);
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStart();
        // Without an adapter there is nothing to enable or start, so the method returns early.
        if (mBluetoothAdapter == null)
            return;
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else // Otherwise, setup the session
            if (mService == null)
                CreateService();
    }

    //Print BMP
    private void Print_BMP() {
        // Renders the PDF file into one Bitmap per page and sends each page as init, line feed,
        // raster data, cut and re-init, so every page is cut separately.
        File file = new File("/sdcard/invoiceFile.pdf");
        ArrayList<Bitmap> mBitmaps = new ArrayList<>();
        mBitmaps = singleTone.pdfToBitmap(file);
        // An empty page list sends nothing to the printer.
        if (mBitmaps.size() > 0) {
            for (int i = 0; i < mBitmaps.size(); i++) {
                try {
                    int nMode = 0;
                    // Mode 0 and a paper width of 576 are passed to POS_PrintBMP, which builds the
                    // printer bytes for the page at that width.
                    int nPaperWidth = 576;

                    byte[] Data = PrintPicture.POS_PrintBMP(mBitmaps.get(i), nPaperWidth, nMode);
                    SendDataByte(Command.ESC_Init);
                    SendDataByte(Command.LF);
                    SendDataByte(Data);
                    SendDataByte(PrinterCommand.POS_Set_Cut(1));
                    SendDataByte(PrinterCommand.POS_Set_PrtInit());
                } catch (Exception ex) {
                    Toast.makeText(this, "" + ex.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //Get Accounet Data
    public void GetAccountsData(ListView listView, int mExcUnd, String SearchKey) {
        // Mode 0 lists every sub-account under the saved father account; any other mode filters by
        // name containing SearchKey, with quotes doubled, so SearchKey may be null only in mode 0.
        try {
            ArrayList<ArrayList> mData = null;
            mData = new ArrayList<>();
            if (mExcUnd == 0) {
                mData = helper.GetTowTableColumns("Select Sub_Account,Sub_AccountName from SubAccounts where FatherACCNO='" + sharePreferenceClass.GetFatherID() + "'");
            } else {
                mData = helper.GetTowTableColumns("Select Sub_Account,Sub_AccountName from SubAccounts where Sub_AccountName like'%" + SearchKey.replace("'", "''") + "%' And FatherACCNO='" + sharePreferenceClass.GetFatherID() + "'");
            }
            ArrayList<String> mSubData = new ArrayList<>();
            ArrayList<String> mSubDataOne = new ArrayList<>();
            mSubData = mData.get(0);
            mSubDataOne = mData.get(1);
            // Each call replaces the adapter and the click listener, so the list always shows the
            // latest query.
            CustomAddapterForAccounts addapterForItem = new CustomAddapterForAccounts(JournalEntryActivity.this, mSubData, mSubDataOne);
            listView.setAdapter(addapterForItem);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        TextView mobilenumber = (TextView) view.findViewById(R.id.accountname);
                        TextView name = (TextView) view.findViewById(R.id.accountmoile);

                        // The key comes from the row's accountname view and the shown name from
                        // its accountmoile view.
                        mMobileNumber = mobilenumber.getText().toString();
                        mCustomerName = name.getText().toString();
                        ArrayList<ArrayList> mData = null;
                        mData = new ArrayList<>();
                        // Only the first row is read: the SMS number from MobileNumber, and the
                        // limit from MaxBalance, parsed as a double.
                        mData = helper.GetTowTableColumns("Select MobileNumber,MaxBalance  from SubAccounts where Sub_Account='" + mMobileNumber + "'");
                        ArrayList<String> mSubData = new ArrayList<>();
                        ArrayList<String> mSubDataOne = new ArrayList<>();
                        mSubData = mData.get(0);
                        mSubDataOne = mData.get(1);
                        mSmsMobile = mSubData.get(0).toString();
                        mMaxCustomerBalance = Double.parseDouble(mSubDataOne.get(0).toString());
                        // The name is set after both lookups and the parse succeed; if any of them
                        // fails, the field stays empty and Save still refuses the entry.
                        customername.setText(mCustomerName);
                        alertDialog.dismiss();
                    } catch (Exception err) {
                    }
                }
            });
        } catch (Exception err) {

        }
    }

    //get journal customers
    public void getCustomers() {
        // Builds a new dialog each time: it fills the list with all accounts first, then
        // re-queries on every change of the search text.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.customer_serach_layout, (ViewGroup) findViewById(R.id.layout_root));
        final ListView customerlistview = (ListView) layout.findViewById(R.id.customerlistview);


        ImageView close = (ImageView) layout.findViewById(R.id.imageView_custom_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        GetAccountsData(customerlistview, 0, null);

        searchtxt = (SearchView) layout.findViewById(R.id.searchtxt);
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false from both callbacks leaves the SearchView's default handling in
                // place; filtering happens only through onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                GetAccountsData(customerlistview, 1, s);

                return false;
            }
        });
        AlertDialog.Builder alert = new AlertDialog.Builder(JournalEntryActivity.this);
        alert.setView(layout);
        // Stored in the field so the close icon and the list item click can dismiss it.
        alertDialog = alert.create();
        alertDialog.show();
    }

    //Full paper
    public void FullPageTable1() {
        // Writes an A4 voucher with 10-point margins to /sdcard/pdffile.pdf: a header with or
        // without company details, then the entry text, then two signature titles.
        try {
            // The font is loaded from the assets with Identity-H encoding and embedded, so any
            // glyph present in the font file can be written.
            BaseFont bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            Font font = new Font(bf, 10, Font.NORMAL);

            // Three separate Font objects, so size, colour and style changes on one do not change
            // the others.
            fontrow = new Font(bf, 10, Font.NORMAL);
            titlefontrow = new Font(bf, 10, Font.NORMAL);
            balancefontrow = new Font(bf, 10, Font.NORMAL);

            File root11 = new File("/sdcard/pdffile.pdf");
            if (!root11.exists()) {
                root11.createNewFile();
            }
            Document pdfDoc = new Document(PageSize.A4, 10, 10, 10, 10);
            try {

                // Any exception after the writer is opened is dropped, and close is then skipped,
                // so the file may be left incomplete.
                PdfWriter.getInstance(pdfDoc, new FileOutputStream(root11.getAbsoluteFile()));
                pdfDoc.open();
                //check print details
                if (sharePreferenceClass.GetDisplayDetailsHeader().contains("True")) {
                    addlogo(pdfDoc, sharePreferenceClass.GetMainAccountName(), sharePreferenceClass.GetBusinessHeader(), sharePreferenceClass.GetCounrtyName(), sharePreferenceClass.GetComapanyAddress(), sharePreferenceClass.GetContactDetails());
                } else {
                    addlogo1(pdfDoc);
                }

                PdfPTable table2 = new PdfPTable(4);
                table2.setWidthPercentage(100f);
                table2.setSpacingBefore(0f);
                table2.setSpacingAfter(0f);

                //Contumers details
                titlefontrow.setSize(18);
                titlefontrow.setStyle(Font.BOLD);

                balancefontrow.setSize(16);
                balancefontrow.setColor(BaseColor.WHITE);
                balancefontrow.setStyle(Font.ITALIC);


                PdfPCell col1row1 = null;
                col1row1 = new PdfPCell(new Phrase("", titlefontrow));
                col1row1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                col1row1.setColspan(10);
                col1row1.setHorizontalAlignment(Element.ALIGN_CENTER);
                col1row1.setPadding(5);
                col1row1.setBorder(Rectangle.NO_BORDER);
                col1row1.setBorderWidth(0);
                table2.addCell(col1row1);

                StringBuilder entryText = new StringBuilder();
                font.setColor(BaseColor.BLACK);
                font.setSize(18);
                font.setStyle(Font.BOLD);
                entryText.append("\n");
                entryText.append("\n");
                // Type "1" uses the journalentry2 label and any other value uses journalentry1.
                if (mAccountType.equals("1")) {
                    entryText.append(getResources().getString(R.string.journalentry2));
                } else {
                    entryText.append(getResources().getString(R.string.journalentry1));
                }
                // The entry text lists the label and customer, the amount with the currency name,
                // and the note, each followed by a blank line.
                entryText.append("/").append("  ").append(customername.getText().toString()).append("\n").append("\n").append(getResources().getString(R.string.amountofmoney)).append("/").append("  ").append(edit_amount.getText().toString()).append(" ").append(mSelectedCurrencyName).append("\n").append("\n").append(getResources().getString(R.string.amountofmoneyfor)).append("/").append("  ").append(edit_note.getText().toString()).append("\n").append("\n");
                col1row1 = null;
                col1row1 = new PdfPCell(new Phrase(entryText.toString(), font));
                col1row1.setBackgroundColor(GrayColor.WHITE);
                col1row1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
                col1row1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                col1row1.setColspan(4);
                col1row1.setBorderWidth(3);
                col1row1.setRightIndent(12);
                col1row1.setPaddingLeft(12);
                table2.addCell(col1row1);

                pdfDoc.add(table2);

                AddSignatureTitals(pdfDoc, getResources().getString(R.string.hintrespoinssing), getResources().getString(R.string.hintreceiptsing));
                // Closing the document flushes the table and signature rows to the file that
                // viewPdf opens.
                pdfDoc.close();
            } catch (Exception ex) {

            }
        } catch (Exception ERR) {
        }
    }

    private void viewPdf() {
        // Opens the same file that FullPageTable1 writes, through a file Uri with the PDF MIME
        // type; NO_HISTORY keeps the viewer off the back stack.
        File file = new File("/sdcard/pdffile.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    /**
     * Header with company details: a date line, then a three-column row with country, address and
     * contact in one column and, across the other two, a nested table with name and business text
     * next to the logo.
     */
    private void addlogo(Document pdfDoc, String MName, String Bus, String Country, String Companyadress, String ContactDetailes) {
        Bitmap largeIcon = BitmapFactory.decodeResource(JournalEntryActivity.this.getResources(), R.mipmap.ic_launcher);
        Bitmap bitmap = null;
        // The flag chooses between a round-cropped copy of the saved photo and the photo as it is.
        if (sharePreferenceClass.GetRoundLogoState().contains("True")) {
            bitmap = singleTone.GetRoundShapt(singleTone.GetPhoto());
        } else {
            bitmap = singleTone.GetPhoto();
        }
        //------------------------------------------------Cus Logo ---------
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes passed to
        // Image.getInstance.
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
            Paragraph paragraph = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));

            paragraph.setAlignment(Element.ALIGN_RIGHT);

            // The later setAlignment call wins, so the date line is left-aligned.
            paragraph.setAlignment(Element.ALIGN_LEFT);
            pdfDoc.add(paragraph);

//-----------------------------------Add image-------
            image.setAlignment(Image.ALIGN_RIGHT);
            // The logo is forced to 118 × 100 points, whatever its aspect ratio.
            image.scaleAbsolute(100 + 18, 100);// image width and height
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(0);
//----------------------------------- ---------------

            BaseFont bf = null;
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Font font = new Font(bf, 18, Font.BOLD);
            titlefontrow = new Font(bf, 15, Font.BOLD);

            //Font of cus details
            PdfPCell col1;
            PdfPTable table33 = new PdfPTable(3);
            table33.setWidthPercentage(100f);
            table33.setSpacingBefore(0f);
            table33.setSpacingAfter(0f);
            Phrase phrase = new Phrase(Country + "\n" + Companyadress + "\n" + ContactDetailes,
                    titlefontrow);
            col1 = new PdfPCell(phrase);
            col1.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            col1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            col1.setBorder(Rectangle.NO_BORDER);
            col1.setBorderWidth(0);
            col1.setPadding(5);
            // The later padding call replaces the 5 set above, and then the top and left padding
            // are set separately.
            col1.setPadding(4.0f);
            col1.setPaddingTop(12.0f);
            col1.setRightIndent(15.0f);
            col1.setPaddingLeft(12.0f);
            Phrase phrase1 = new Phrase(MName + "\n" + Bus,
                    font);
            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100f);
            PdfPCell col;
            col = new PdfPCell(phrase1);
            col.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            col.setHorizontalAlignment(Element.ALIGN_RIGHT);
            col.setBorder(Rectangle.NO_BORDER);
            col.setBorderWidth(0);
            col.setColspan(2);
            col.isNoWrap();
            col.setPadding(4.0f);
            col.setPaddingTop(12.0f);
            table.addCell(col);
            //----------Add photo -----
            col = new PdfPCell();
            col.addElement(image);
            col.setBorder(Rectangle.NO_BORDER);
            col.setBorderWidth(0);
            table.addCell(col);
            table.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            table.setHorizontalAlignment(Element.ALIGN_RIGHT);
            col = new PdfPCell();
            col.addElement(table);
            col.setBackgroundColor(GrayColor.WHITE);
            col.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            col.setHorizontalAlignment(Element.ALIGN_RIGHT);
            col.setPadding(1f);
            col.setBorder(Rectangle.NO_BORDER);
            col.setBorderWidth(0);
            col.setColspan(2);


            table33.addCell(col1);
            table33.addCell(col);

            pdfDoc.add(table33);
            // The row with date, entry type and reference number follows the company header.
            AddTransaCtionTyptTodoucmtnet(pdfDoc, mTransactionType, "" + mTransHeader + "/" + mNextInvoice);
        } catch (DocumentException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Adds a five-column row: the date across two columns, the type in one pink cell, and the
     * number label with Sarial across the last two.
     */
    public void AddTransaCtionTyptTodoucmtnet(Document document, String Jitype, String Sarial) {
        BaseFont bf = null;
        try {
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Replaces the shared titlefontrow, which callers that style it afterwards then
            // receive.
            titlefontrow = new Font(bf, 15, Font.BOLD);
            whiteFont = new Font(bf, 10, Font.NORMAL);
            whiteFont.setSize(22);
            whiteFont.setColor(BaseColor.WHITE);
            whiteFont.setStyle(Font.BOLD);
            PdfPCell col;
            PdfPTable table33 = new PdfPTable(5);
            table33.setWidthPercentage(100f);
            table33.setSpacingBefore(0f);
            table33.setSpacingAfter(0f);
            String mLabelTitle = getResources().getString(R.string.datehint);
            String mDate = singleTone.DataFormate("dd/MM/yyyy");
            Phrase phrase = new Phrase(mLabelTitle + "/" + " " + mDate,
                    titlefontrow);
            col = new PdfPCell(phrase);
            col.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            col.setHorizontalAlignment(Element.ALIGN_CENTER);
            col.setBorder(Rectangle.NO_BORDER);
            col.setColspan(2);
            col.setBorderWidth(0);
            table33.addCell(col);


            Phrase phrase1 = new Phrase(Jitype,
                    titlefontrow);
            col = new PdfPCell(phrase1);
            col.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            col.setHorizontalAlignment(Element.ALIGN_CENTER);
            col.setBackgroundColor(GrayColor.PINK);
            table33.addCell(col);


            String mNo = getResources().getString(R.string.numberhint);

            Phrase phrase2 = new Phrase(mNo + "/" + " " + Sarial,
                    titlefontrow);
            col = new PdfPCell(phrase2);
            col.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            col.setHorizontalAlignment(Element.ALIGN_CENTER);
            col.setBorder(Rectangle.NO_BORDER);
            col.setColspan(2);
            col.setBorderWidth(0);
            table33.addCell(col);
            // Any exception, including a failed font load, is dropped, and the row is simply
            // missing from the document.
            document.add(table33);
        } catch (Exception ex) {
        }

    }

    /**
     * Adds an empty full-width spacer row, then one row with the two given titles side by side,
     * the first on the left.
     */
    public void AddSignatureTitals(Document document, String Signature, String City) {
        BaseFont bf = null;
        try {
            try {
                bf = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            titlefontrow = new Font(bf, 15, Font.BOLD);
            PdfPCell col;
            PdfPTable table33 = new PdfPTable(2);
            table33.setWidthPercentage(100f);
            table33.setSpacingBefore(0f);
            table33.setSpacingAfter(0f);
            Phrase phrase = new Phrase("",
                    titlefontrow);
            col = new PdfPCell(phrase);
            col.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            col.setHorizontalAlignment(Element.ALIGN_CENTER);
            col.setBorder(Rectangle.NO_BORDER);
            col.setBorderWidth(0);
            col.setColspan(2);
            table33.addCell(col);
            Phrase phrase1 = new Phrase(Signature,
                    titlefontrow);
            col = new PdfPCell(phrase1);
            col.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            col.setHorizontalAlignment(Element.ALIGN_CENTER);
            col.setBorder(Rectangle.NO_BORDER);
            col.setBorderWidth(0);
            table33.addCell(col);

            Phrase phrase2 = new Phrase(City,
                    titlefontrow);
            col = new PdfPCell(phrase2);
            col.setRunDirection(PdfWriter.RUN_DIRECTION_LTR);
            col.setHorizontalAlignment(Element.ALIGN_CENTER);
            col.setBorder(Rectangle.NO_BORDER);
            col.setBorderWidth(0);
            table33.addCell(col);
            document.add(table33);
        } catch (Exception ex) {
        }
    }


    //------------- Load all currencies from the database to the spinner ---------
    public void SetDataToSpinner() {
        // Each currency becomes an item with its name and ID, paired by index, so both lists are
        // expected to have the same length.
        ArrayList<ArrayList> mArrayList = new ArrayList<>();
        mArrayList = helper.GetTowTableColumns("Select CurrenName,CurrencyID  from Currencies");
        ArrayList<String> mSubData = new ArrayList<>();
        ArrayList<String> mSubDataOne = new ArrayList<>();

        mSubData = mArrayList.get(0);
        mSubDataOne = mArrayList.get(1);

        ArrayList<ItemData> list = new ArrayList<>();
        // An empty Currencies table leaves the spinner empty, and no selection callback sets the
        // currency fields.
        if (mSubData.size() > 0) {
            for (int i = 0; i < mSubData.size(); i++) {
                list.add(new ItemData(R.drawable.cur, mSubData.get(i), mSubDataOne.get(i)));
            }
        }
        SpinnerAdapter adapter = new SpinnerAdapter(JournalEntryActivity.this,
                R.layout.spinner_layout, R.id.txt, list);
        // The spinner listener reads the ID from the invid view and the name from the txt view of
        // the chosen row.
        spinner2.setAdapter(adapter);
    }

    //Switch display language to the one saved in preferences
    public void SetDisplayLanguage() {
        try {
            // A saved language of one character or less leaves the current locale as it is.
            if (sharePreferenceClass.GetDisplayLanguage().length() > 1) {
                Locale locale = new Locale(sharePreferenceClass.GetDisplayLanguage());
                // Locale.setDefault changes the default for the whole process, not only this
                // screen.
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                getBaseContext().getResources().
                        updateConfiguration(configuration, getBaseContext().
                                getResources().getDisplayMetrics());
            }
        } catch (Exception x) {

        }
    }

    /**
     * Two fixed entries, paired by index: the debit label with code "1" and the credit label with
     * code "2".
     */
    public void SetAccountTypeToSpinner() {
        ArrayList<String> headTextlistItems = new ArrayList<>();
        ArrayList<String> footerTextlistItems = new ArrayList<>();
        footerTextlistItems.add("1");
        footerTextlistItems.add("2");
        headTextlistItems.add(getResources().getString(R.string.debitrecord));
        headTextlistItems.add(getResources().getString(R.string.creditrecord));

        ArrayList<ItemData> list = new ArrayList<>();
        if (headTextlistItems.size() > 0) {
            for (int i = 0; i < headTextlistItems.size(); i++) {
                list.add(new ItemData(R.drawable.accontype, headTextlistItems.get(i), footerTextlistItems.get(i)));
            }
        }
        SpinnerAdapter adapter = new SpinnerAdapter(JournalEntryActivity.this,
                R.layout.spinner_layout, R.id.txt, list);
        // Setting the adapter selects the first entry, which keeps mAccountType at "1" until the
        // user picks another entry.
        spinner4.setAdapter(adapter);

    }

    /**
     * Header without company text: the date line, then the second saved photo stretched to 575 ×
     * 250 points in a single full-width cell, then the date, type and number row.
     */
    private void addlogo1(Document pdfDoc) {
        Bitmap bitmap1 = mSingleTone.GetPhoto1();
        //------------------------------Cus Logo ---------
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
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
            Paragraph paragraph = new Paragraph(mSingleTone.DataFormate("dd/MM/yyyy hh:mm a"));
            paragraph.setAlignment(Element.ALIGN_RIGHT);
            // As in addlogo, the second alignment call wins and the date line is left-aligned.
            paragraph.setAlignment(Element.ALIGN_LEFT);
            pdfDoc.add(paragraph);

            //------------------------Add image-------
            image.setAlignment(Image.ALIGN_RIGHT);
            image.scaleAbsolute(100 + 475, 250);// image width and height
            image.setBorder(Rectangle.BOX);
            image.setBorderWidth(0);


            BaseFont myfont = null;
            try {
                myfont = BaseFont.createFont("assets/fonts/arial.ttf", BaseFont.IDENTITY_H, true);
            } catch (IOException e) {
                e.printStackTrace();
            }


            PdfPCell col;
            PdfPTable table33 = new PdfPTable(1);
            table33.setWidthPercentage(100f);
            table33.setSpacingBefore(0f);
            table33.setSpacingAfter(0f);
            col = new PdfPCell();
            col.addElement(image);
            col.setBorder(Rectangle.NO_BORDER);
            col.setBorderWidth(0);
            table33.addCell(col);
            pdfDoc.add(table33);
            AddTransaCtionTyptTodoucmtnet(pdfDoc, mTransactionType, "" + mTransHeader + "/" + mNextInvoice);
        } catch (DocumentException ex) {
            ex.printStackTrace();
        }
    }

}

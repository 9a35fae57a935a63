/*
 * Records one financial transaction against a chosen sub-account and can print it as a receipt on
 * a Bluetooth printer. onCreate reads the transaction type from the launching intent, fills the
 * currency spinner and wires the widgets. The customer dialog (getCustomers, then GetAccountsData)
 * sets the account number, SMS number and balance limit that the save handler reads later. Saving
 * validates the input, inserts a row numbered from the table's highest sequence, then may send SMS
 * messages, build a PDF, print its pages as bitmaps and open it. The Bluetooth service is created
 * in onStart or Fristconnect once the adapter is on, reports back through mHandler, and is stopped
 * in onDestroy.
 */
package net.melnovex.accountsspro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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

import com.itextpdf.text.Font;
import com.itextpdf.text.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import net.melnovex.accountsspro.cn.bluetooth.sdk.Command;
import net.melnovex.accountsspro.cn.bluetooth.sdk.PrintPicture;
import net.melnovex.accountsspro.cn.bluetooth.sdk.PrinterCommand;
import net.melnovex.accountsspro.command.sdk.BluetoothService;

/**
 * Most fields are either widgets or selection state that listeners write and the save handler
 * reads, plus the printer connection.
 */
public class NewInvoiceActivity extends AppCompatActivity {
    TextView txt_totalvalue, customername;
    EditText edit_amount, edit_note, edit_qty, edit_unitprice;
    Button btn_cusmters, btn_save;
    SingleTone singleTone = SingleTone.getSingleTone(NewInvoiceActivity.this);
    SharePreferenceClass mShare = SharePreferenceClass.getSharedPref(NewInvoiceActivity.this);
    private TextView mTitle;
    /**
     * Title text for the current type; it is also the first word of the per-transaction SMS.
     */
    String mTransactionType = "";
    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Stays null until CreateService runs, which happens only while the adapter is enabled; later
     * calls such as getState and connect go through it.
     */
    private BluetoothService mService = null;
    private static final boolean DEBUG = true;
    private static final String TAG = "NewInvoiceActivity";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * onActivityResult matches this code to continue setup after the user answers the
     * enable-Bluetooth prompt.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * mHandler switches on these `what` codes; it handles 1, 4, 5, 6 and 7, and codes 2 and 3
     * match no case.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    /**
     * Bundle key that handleMessage reads the connected device name from; TOAST below is the key
     * for a toast text.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final int MESSAGE_TOAST = 5;
    Font titlefontrow, balancefontrow;
    Font fontrow, whiteFont;
    public static final String TOAST = "toast";
    private RadioButton Simplified;
    private RadioButton width_80;
    LinearLayout partentwithunitprice, partentwithnounit;
    /**
     * Mirrors qty_checkbox: true means the amount is computed as quantity times unit price instead
     * of typed in.
     */
    boolean qtyselect = false;
    SearchView searchtxt;
    private static Image image;
    CheckBox qty_checkbox;
    AlertDialog alertDialog, alertDialog1;
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(NewInvoiceActivity.this);
    private static boolean is58mm = true;
    DataBaseHelper helper = DataBaseHelper.getmInstance(NewInvoiceActivity.this);
    Spinner spinner2;
    /**
     * InvoiceType holds the intent's TRANSACTIONTYPE extra; mMobileNumber holds the picked row's
     * account value and is used as Sub_Account in every query and insert.
     */
    String InvoiceType = "", mMobileNumber;
    String Debite, Credit;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;
    /**
     * mMaxCustomerBalance is the picked account's MaxBalance and is only assigned when a row click
     * succeeds.
     */
    Double mSum = 0.0, mMaxCustomerBalance;
    /**
     * mNextInvoice is the sequence number used for the row being saved; it is reset to an empty
     * string after a successful insert.
     */
    String mCustomerName, mNextInvoice = "", mSmsMobile, mTransHeader, mSelectedCurrencyName, mSelectedCurrencyID;
    SingleTone mSingleTone = SingleTone.getSingleTone(NewInvoiceActivity.this);
    /**
     * Copies of the last saved number, quantity, amount and note, taken before the form is
     * cleared.
     */
    String mTransNo, mPhysicalqty, mAmmout, mDis;
    /**
     * Builds the receipt PDF in the save handler and later opens it.
     */
    public PdfClass_A7 pdfClass = new PdfClass_A7(NewInvoiceActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invoice);
        // Runs after setContentView, so the inflated layout keeps its text while strings fetched
        // later through getResources, such as the titles, follow the chosen locale.
        SetDisplayLanguage();
        partentwithunitprice = (LinearLayout) findViewById(R.id.partentwithunitprice);
        partentwithnounit = (LinearLayout) findViewById(R.id.partentwithnounit);
        // The unit-price row starts hidden; the checkbox listener swaps it with the plain-amount
        // row.
        partentwithunitprice.setVisibility(View.INVISIBLE);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        // Each spinner row carries the currency ID in its invid view and the name in its txt view;
        // if a lookup throws, the previous selection is kept.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                try {
                    TextView invid = (TextView) selectedItemView.findViewById(R.id.invid);
                    mSelectedCurrencyID = invid.getText().toString();
                    TextView txt = (TextView) selectedItemView.findViewById(R.id.txt);
                    mSelectedCurrencyName = txt.getText().toString();
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                try {
                    // With nothing selected there is no row view, so the lookup is done on the
                    // spinner itself.
                    TextView invid = (TextView) parentView.findViewById(R.id.invid);
                    mSelectedCurrencyID = invid.getText().toString();
                    TextView txt = (TextView) parentView.findViewById(R.id.txt);
                    mSelectedCurrencyName = txt.getText().toString();
                } catch (Exception e) {
                }

            }

        });
        // Called after the listener is attached so the first currency becomes the selection when
        // the spinner lays out, before the user touches it.
        SetDataToSpinner();
        customername = (TextView) findViewById(R.id.customername);
        edit_amount = (EditText) findViewById(R.id.edit_amount);
        edit_note = (EditText) findViewById(R.id.edit_note);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar5);
        try {
            // A missing extra makes getStringExtra return null, so contains throws and the catch
            // leaves the title and mTransHeader unset.
            InvoiceType = getIntent().getStringExtra("TRANSACTIONTYPE");
            // The three checks are independent; a value containing more than one code keeps the
            // title and header of the last matching check.
            if (InvoiceType.contains("61")) {
                setTitle(getResources().getString(R.string.stringinvoices));
                mTransactionType = getResources().getString(R.string.stringinvoices);
                mTransHeader = sharePreferenceClass.GetInvoiceHeader();
            }
            if (InvoiceType.contains("62")) {
                setTitle(getResources().getString(R.string.paymentvoucherhint2));
                mTransactionType = getResources().getString(R.string.paymentvoucherhint2);
                mTransHeader = sharePreferenceClass.GetPaymentHeader();
            }
            if (InvoiceType.contains("63")) {
                setTitle(getResources().getString(R.string.paymentvoucherhint4));
                mTransactionType = getResources().getString(R.string.paymentvoucherhint4);
                mTransHeader = sharePreferenceClass.GetReceiveHeader();
            }
        } catch (Exception e) {
        }
        txt_totalvalue = (TextView) findViewById(R.id.txt_totalvalue);
        edit_qty = (EditText) findViewById(R.id.edit_qty);
        edit_unitprice = (EditText) findViewById(R.id.edit_unitprice);
        // Shows a live total as the unit price changes, e.g. quantity "3" and price "2.5" show
        // 7.5; a price that does not parse, such as an empty field, shows 0.
        edit_unitprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_qty.getText().toString().length() > 0) {
                    try {
                        txt_totalvalue.setText(getResources().getString(R.string.totalprice) + "  " + Double.parseDouble(edit_qty.getText().toString()) * Double.parseDouble(edit_unitprice.getText().toString()));
                    } catch (Exception e) {
                        txt_totalvalue.setText(getResources().getString(R.string.totalprice) + "   0");
                    }
                } else {
                    // Without a quantity the total is left as it was and a toast asks for it.
                    Toast.makeText(NewInvoiceActivity.this, getResources().getString(R.string.hintsearchinacc10), Toast.LENGTH_LONG).show();
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        qty_checkbox = (CheckBox) findViewById(R.id.qty_checkbox);
        // Unchecking also empties and disables the quantity field, so an amount-only entry is
        // saved with an empty quantity.
        qty_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
        // Up navigation returns result code 100 to the caller with an empty intent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main = new Intent();
                setResult(100, main);
                finish();
            }
        });
        btn_cusmters = (Button) findViewById(R.id.btn_cusmters);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The name field is filled only by a successful account pick, so this check
                    // also guarantees mMobileNumber and the balance fields were set.
                    if (customername.getText().toString().length() > 0) {
                        // The empty branch accepts quantity mode with both fields filled; the else
                        // rejects quantity mode with either field empty, showing one toast for
                        // each missing field.
                        if (qtyselect && edit_qty.getText().toString().length() > 0 && edit_unitprice.getText().toString().length() > 0) {

                        } else {
                            if (qtyselect && (edit_qty.getText().toString().length() <= 0 || edit_unitprice.getText().toString().length() <= 0)) {
                                if (edit_qty.getText().toString().length() <= 0) {
                                    Toast.makeText(NewInvoiceActivity.this, getResources().getString(R.string.hintsearchinacc10), Toast.LENGTH_LONG).show();
                                }
                                if (edit_unitprice.getText().toString().length() <= 0) {
                                    Toast.makeText(NewInvoiceActivity.this, getResources().getString(R.string.entertheunitprice), Toast.LENGTH_LONG).show();
                                }
                                return;
                            }
                        }
                        // Amount mode needs a typed amount.
                        if (!qtyselect && edit_amount.getText().toString().length() <= 0) {
                            Toast.makeText(NewInvoiceActivity.this, getResources().getString(R.string.hintsearchinacc9), Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (qtyselect) {
                            try {
                                // E.g. quantity 2 and price 1.5 give mSum 3.0, so the amount field
                                // shows "3.0"; the regex below then stores "3".
                                mSum = (Double.parseDouble(edit_qty.getText().toString())) * (Double.parseDouble(edit_unitprice.getText().toString()));
                                edit_amount.setText(mSum.toString());
                            } catch (Exception e) {
                                Toast.makeText(NewInvoiceActivity.this, getResources().getString(R.string.hintsearchinacc10), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // Quotes in the transaction type, amount, quantity and free-text note are doubled so they stay inside the SQL literal
                        String tranType = InvoiceType.replace("'", "''");
                        // Strips only a trailing ".0", so "12.0" becomes "12" while "12.50" is
                        // kept as is.
                        String amount = edit_amount.getText().toString().replaceAll("\\.0$", "").replace("'", "''");
                        String qty = edit_qty.getText().toString().replace("'", "''");
                        // The result of GetMaxNumber on the highest Seq for this type is used both
                        // as the row's Seq and as the suffix of the reference "header/number".
                        mNextInvoice = String.valueOf(helper.GetMaxNumber("select Max(Seq) from Transactions where Tran_Type='" + tranType + "'"));
                        String note = edit_note.getText().toString().replace("'", "''");
                        String Sql = "";
                        // The insert is positional, so the value order must follow the
                        // Transactions column order; for this type the values after the account
                        // are '0', the amount, then the negated amount.
                        if (InvoiceType.contains("61")) {
                            Sql = "Insert into Transactions Values(" + mNextInvoice + ",'" + mTransHeader + "/" + mNextInvoice + "','" + tranType + "','" + sharePreferenceClass.GetMainAccount() + "','" + mMobileNumber + "','0','" + amount + "','-" + amount + "','" + note + "','" + qty + "','" + note + "','" + singleTone.DataFormate("dd/MM/yyyy") + "','" + sharePreferenceClass.GetBranchNo() + "','" + sharePreferenceClass.GetDeviceNo() + "','" + singleTone.DataFormate("yyyyMMddHHmmss") + "','F','N'," + mSelectedCurrencyID + ",'" + mSelectedCurrencyName + "','" + sharePreferenceClass.GetFatherID() + "','" + sharePreferenceClass.GetBranchName() + "')";
                        }
                        // Same statement as the previous type; only mTransHeader, chosen in
                        // onCreate, differs.
                        if (InvoiceType.contains("62")) {
                            Sql = "Insert into Transactions Values(" + mNextInvoice + ",'" + mTransHeader + "/" + mNextInvoice + "','" + tranType + "','" + sharePreferenceClass.GetMainAccount() + "','" + mMobileNumber + "','0','" + amount + "','-" + amount + "','" + note + "','" + qty + "','" + note + "','" + singleTone.DataFormate("dd/MM/yyyy") + "','" + sharePreferenceClass.GetBranchNo() + "','" + sharePreferenceClass.GetDeviceNo() + "','" + singleTone.DataFormate("yyyyMMddHHmmss") + "','F','N'," + mSelectedCurrencyID + ",'" + mSelectedCurrencyName + "','" + sharePreferenceClass.GetFatherID() + "','" + sharePreferenceClass.GetBranchName() + "')";
                        }
                        if (InvoiceType.contains("63")) {
                            // This type puts the amount first and '0' second, and its third value
                            // is the positive amount.
                            Sql = "Insert into Transactions Values(" + mNextInvoice + ",'" + mTransHeader + "/" + mNextInvoice + "','" + tranType + "','" + sharePreferenceClass.GetMainAccount() + "','" + mMobileNumber + "','" + amount + "','0','" + amount + "','" + note + "','" + qty + "','" + note + "','" + singleTone.DataFormate("dd/MM/yyyy") + "','" + sharePreferenceClass.GetBranchNo() + "','" + sharePreferenceClass.GetDeviceNo() + "','" + singleTone.DataFormate("yyyyMMddHHmmss") + "','F','N'," + mSelectedCurrencyID + ",'" + mSelectedCurrencyName + "','" + sharePreferenceClass.GetFatherID() + "','" + sharePreferenceClass.GetBranchName() + "')";
                        }
                        // Every follow-up step (SMS, PDF, printing, clearing the form) runs only
                        // when the insert reports success.
                        if (helper.InsertMethod(Sql)) {
                            Toast.makeText(NewInvoiceActivity.this, getResources().getString(R.string.stringsavemessage2), Toast.LENGTH_SHORT).show();
                            // Preference flags are checked with contains("True"), so any stored
                            // text containing that word turns the feature on.
                            if (sharePreferenceClass.GetSendSmsForEachFinancilaTrans().contains("True")) {
                                String mMessage = mTransactionType + " " + edit_amount.getText();
                                String mnote = edit_note.getText().toString();
                                // The message is the title and the amount, with the note on a
                                // second line.
                                singleTone.SendSMS(mSmsMobile, mMessage + "\n" + mnote);
                            }
                            if (sharePreferenceClass.GetNotificationSMS().contains("True")) {
                                // Only accounts with a positive limit are checked.
                                if (mMaxCustomerBalance > 0) {
                                    ArrayList<ArrayList> Data = new ArrayList<ArrayList>();
                                    // Sums Debit and Credit for this account, the new row
                                    // included; the first group row is used below.
                                    Data = helper.GetTowTableColumns("Select Sum(Debit) as Deb,Sum(Credit) as Cr,Sub_Account From Transactions where Sub_Account='" + mMobileNumber + "' Group By Sub_Account");
                                    ArrayList<String> mDebit = new ArrayList<String>();
                                    ArrayList<String> mCredit = new ArrayList<String>();
                                    mDebit = Data.get(0);
                                    mCredit = Data.get(1);
                                    // Sends the notification when limit plus total debit is below
                                    // total credit, e.g. limit 500, debit 200, credit 800: 700 <
                                    // 800, so it is sent.
                                    if (mMaxCustomerBalance + Double.parseDouble(mDebit.get(0)) < Double.parseDouble(mCredit.get(0))) {
                                        String notsms = sharePreferenceClass.GetNotificatioMessage();
                                        singleTone.SendSMS(mSmsMobile, notsms + "");
                                    }
                                }
                            }
                            mTransNo = mNextInvoice;
                            mPhysicalqty = edit_qty.getText().toString();
                            mAmmout = edit_amount.getText().toString();
                            mDis = edit_note.getText().toString();
                            // PDF, print and viewer steps run only when PDF generation is enabled
                            // in preferences.
                            if (sharePreferenceClass.GetGenreatePDF().contains("True")) {

                                pdfClass.FullPageTable1(InvoiceType
                                        , customername.getText().toString()
                                        , getResources().getString(R.string.amountofmoney), edit_amount.getText().toString()
                                        , mTransHeader + "/" + mNextInvoice
                                        , mSelectedCurrencyName
                                        , getResources().getString(R.string.amountofmoneyfor)
                                        , edit_note.getText().toString()
                                        , getResources().getString(R.string.hintcacheirsing)
                                        , getResources().getString(R.string.hintreceiptsing)
                                        , getResources().getString(R.string.hintrespoinssing)
                                        , mTransHeader);
                                // Both steps are posted on the main looper: printing after 1 s and
                                // opening the viewer after 1.5 s, so the print starts before the
                                // viewer opens.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Print_BMP();
                                    }
                                }, 1000);

                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        pdfClass.viewPdf();
                                    }
                                }, 1500);
                            }
                            // Only the customer, amount, note and quantity fields are cleared; the
                            // currency, checkbox state and unit price carry over to the next
                            // entry.
                            mNextInvoice = "";
                            customername.setText("");
                            edit_amount.setText("");
                            edit_note.setText("");
                            edit_qty.setText("");
                        }
                    } else {
                        Toast.makeText(NewInvoiceActivity.this, getResources().getString(R.string.hintsearchinacc8), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                }
            }
        });
        btn_cusmters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCustomers();
            }
        });
        // Fristconnect calls methods on the adapter, so on a device with no adapter it throws and
        // the catch ends setup there.
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            }
            Fristconnect();
        } catch (Exception e) {
        }
    }

    /**
     * When Bluetooth is off it asks the user to enable it and onActivityResult calls this method
     * again on success; when it is on it creates the service once. It then connects to the saved
     * printer if the stored address is valid, and a failed connect, including one made before the
     * service exists, only prints a stack trace.
     */
    public void Fristconnect() {
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            if (mService == null)
                CreateService();
        }
        // Android accepts only a well-formed address with upper-case hex digits here, so any other
        // stored value skips the connect.
        if (BluetoothAdapter.checkBluetoothAddress(mShare.GetPrinterURL())) {
            try {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mShare.GetPrinterURL());
                mService.connect(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Bluetooth was off and the user switched it on from the prompt: create the service and connect the saved printer
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK)
            Fristconnect();
    }

    /**
     * Restarts the service when it has dropped to STATE_NONE, so returning to the screen can
     * accept a connection again.
     */
    @Override
    public synchronized void onResume() {
        super.onResume();
        if (mService != null) {
            if (mService.getState() == BluetoothService.STATE_NONE) {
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
        // Stopping the service here ends its connection together with the activity that owns
        // mHandler.
        super.onDestroy();
        if (mService != null)
            mService.stop();
        if (DEBUG)
            Log.e(TAG, "--- ON DESTROY ---");
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MESSAGE_STATE_CHANGE:
                        if (DEBUG)
                            Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                        break;

                    case MESSAGE_DEVICE_NAME:
                        // Stores the name the service sent in the bundle under DEVICE_NAME and
                        // shows it to the user.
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
                }
            } catch (Exception e) {
            }
        }
    };

    private void CreateService() {
        // The service reports through mHandler; callers create it only while mService is null, so
        // there is one instance per activity.
        mService = new BluetoothService(this, mHandler);
    }

    /**
     * Data is dropped with a toast unless the service is connected, so printing while disconnected
     * shows one toast for each chunk sent.
     */
    private void SendDataByte(byte[] data) {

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
        // With no adapter on the device the Bluetooth setup is skipped; otherwise this repeats
        // Fristconnect's enable-or-create step but does not connect.
        if (mBluetoothAdapter == null)
            return;
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            if (mService == null)
                CreateService();
        }
    }

    /**
     * Renders each page of the PDF file to a bitmap with singleTone.pdfToBitmap, converts it to
     * printer data at width 576 in mode 0, and sends init, a line feed, the image, a cut and a
     * reset for every page.
     */
    public void Print_BMP() {
        File pdf = new File("/sdcard/invoiceFile.pdf");
        ArrayList<Bitmap> Imgs = new ArrayList<Bitmap>();
        Imgs = singleTone.pdfToBitmap(pdf);
        int nMode = 0;
        int nPaperWidth = 576;
        // An empty page list prints nothing; every page gets its own cut command.
        if (Imgs.size() > 0) {
            for (int i = 0; i < Imgs.size(); i++) {
                try {
                    byte[] bitmapdata = PrintPicture.POS_PrintBMP(Imgs.get(i), nPaperWidth, nMode);
                    SendDataByte(Command.ESC_Init);
                    SendDataByte(Command.LF);
                    SendDataByte(bitmapdata);
                    SendDataByte(PrinterCommand.POS_Set_Cut(1));
                    SendDataByte(PrinterCommand.POS_Set_PrtInit());
                } catch (Exception ex) {
                    // A failure on one page shows its exception text and the loop goes on with the
                    // next page.
                    Toast.makeText(NewInvoiceActivity.this, "" + ex.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * call 0 lists every sub-account under the current father ID; any other value keeps only names
     * containing searchstring through a LIKE '%…%' match, with quotes doubled.
     */
    public void GetAccountsData(ListView accountslistview, int call, String searchstring) {
        try {
            ArrayList<ArrayList> Data = new ArrayList<ArrayList>();
            if (call == 0) {
                Data = helper.GetTowTableColumns("Select Sub_Account,Sub_AccountName from SubAccounts where FatherACCNO='" + sharePreferenceClass.GetFatherID() + "'");
            } else {
                Data = helper.GetTowTableColumns("Select Sub_Account,Sub_AccountName from SubAccounts where Sub_AccountName like'%" + searchstring.replace("'", "''") + "%' And FatherACCNO='" + sharePreferenceClass.GetFatherID() + "'");
            }
            ArrayList<String> AccountNo = new ArrayList<String>();
            ArrayList<String> AccountsNames = new ArrayList<String>();
            // The two result lists are index-paired: column 0 holds account numbers and column 1
            // holds names, and the adapter reads both.
            AccountNo = Data.get(0);
            AccountsNames = Data.get(1);
            CustomAddapterForAccounts customAddapterForAccounts = new CustomAddapterForAccounts(NewInvoiceActivity.this, AccountNo, AccountsNames);
            accountslistview.setAdapter(customAddapterForAccounts);
            // The name is shown only after the balance parses and the dialog is dismissed last, so
            // an exception at any step leaves the dialog open and the name empty, which blocks
            // saving.
            accountslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long lid) {
                    try {
                        TextView accountname = (TextView) view.findViewById(R.id.accountname);
                        TextView accountmoile = (TextView) view.findViewById(R.id.accountmoile);
                        mMobileNumber = accountname.getText().toString();
                        mCustomerName = accountmoile.getText().toString();
                        ArrayList<ArrayList> Data = new ArrayList<ArrayList>();
                        // The account value read from the row is the key for its SMS number and
                        // balance limit.
                        Data = helper.GetTowTableColumns("Select MobileNumber,MaxBalance  from SubAccounts where Sub_Account='" + mMobileNumber + "'");
                        ArrayList<String> MobileNo = new ArrayList<String>();
                        ArrayList<String> MaxBalance = new ArrayList<String>();
                        MobileNo = Data.get(0);
                        MaxBalance = Data.get(1);
                        mSmsMobile = MobileNo.get(0).toString();
                        mMaxCustomerBalance = Double.parseDouble(MaxBalance.get(0).toString());
                        customername.setText(mCustomerName);
                        alertDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new dialog on each call and stores it in alertDialog, which the close icon and the
     * row click dismiss; the full list loads first and every query change reloads it filtered.
     */
    public void getCustomers() {
        ListView customerlistview;
        LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.customer_serach_layout, (ViewGroup) findViewById(R.id.layout_root));
        customerlistview = (ListView) view.findViewById(R.id.customerlistview);
        ImageView close = (ImageView) view.findViewById(R.id.imageView_custom_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        GetAccountsData(customerlistview, 0, null);
        searchtxt = (SearchView) view.findViewById(R.id.searchtxt);
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Queries the database on every keystroke; returning false leaves the SearchView's
                // default handling in place.
                GetAccountsData(customerlistview, 1, newText);
                return false;
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(NewInvoiceActivity.this);
        alert.setView(view);
        alertDialog = alert.create();
        alertDialog.show();
    }

    public void SetDataToSpinner() {
        ArrayList<ArrayList> Data = new ArrayList<ArrayList>();
        // The column order of the query fixes the lists below: index 0 holds names and index 1
        // holds IDs.
        Data = helper.GetTowTableColumns("Select CurrenName,CurrencyID  from Currencies");
        ArrayList<String> CurrenName = new ArrayList<String>();
        ArrayList<String> CurrencyID = new ArrayList<String>();
        CurrenName = Data.get(0);
        CurrencyID = Data.get(1);
        ArrayList<ItemData> list = new ArrayList<>();
        if (CurrenName.size() > 0) {
            for (int i = 0; i < CurrenName.size(); i++) {
                // Names and IDs are paired by index, each with the same currency icon; an empty
                // table gives the spinner no rows.
                list.add(new ItemData(R.drawable.cur, CurrenName.get(i), CurrencyID.get(i)));
            }
        }
        SpinnerAdapter adapter = new SpinnerAdapter(NewInvoiceActivity.this, R.layout.spinner_layout, R.id.txt, list);
        spinner2.setAdapter(adapter);
    }

    public void SetDisplayLanguage() {
        try {
            // A stored language code of one character or less leaves the system locale; any
            // failure is ignored, with the same result.
            if (sharePreferenceClass.GetDisplayLanguage().length() > 1) {
                String languageToLoad = sharePreferenceClass.GetDisplayLanguage();
                Locale locale = new Locale(languageToLoad);
                // Sets the process default locale and updates the base context's resources so
                // later string lookups use the language.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                NewInvoiceActivity.this.getBaseContext().getResources().updateConfiguration(config, NewInvoiceActivity.this.getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception ex) {
        }
    }
}

/*
 * Loads one sub-account's row from the SubAccounts table into an edit form, then saves it back or
 * deletes it, and returns result code 100 to the caller after either succeeds. onCreate finds the
 * row by the intent's ACCOUNTMUMBER extra and fills the text fields. The business and currency
 * spinners list only the stored values until their "show all" check boxes widen them to the whole
 * table. Spinner listeners copy the chosen business, currency and account type into fields, and
 * the save button writes these with the loaded SubSeq in one Insert or Replace. Delete is offered
 * only when Transactions has no rows for the account.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class EditSubAcount_Activity extends AppCompatActivity {
    /**
     * Form fields. account_id holds the Sub_Account key and stays disabled, so an edit can never
     * move the row to another key.
     */
    EditText account_id,account_name,account_mobile,account_address,account_ocupation,account_maxbalnce,account_email;
    EditText edit_Cumulativedays,edit_Cumulativeamount;
    AlertDialog alertDialog,alertDialog1;
    /**
     * SubSeq of the loaded row, kept as text and pasted unquoted into the insert; stays null when
     * no row was found.
     */
    String mNextNumber;
    /**
     * Account type code from spinner4, "1" or "2"; starts at "1" so a save before any selection
     * event still has a value.
     */
    String mAccountType="1";
    /**
     * CumulativeFlag and mCumulativeSelect move together: true with "Y", false with "N". The flag
     * drives validation and the letter is stored.
     */
    boolean CumulativeFlag=false;
    String mCumulativeSelect="N";
    Button btn_save;
    String  mAccountCurrencyID,mSelectedCurrencyName;
    String mAccountOcuption;
    CheckBox checkbox_agregation,checkbox_showallcurencies,checkbox_showallbussiness;
    LinearLayout panelagragation;
    Spinner spinner2,spinner3,spinner4;
    /**
     * Set only by the spinner listeners, from the text views of the selected row; null until the
     * first selection event arrives.
     */
    String mSelectedBusiness,mSelectedCurrencyID;
    SingleTone singleTone=SingleTone.getSingleTone(this);
    SharePreferenceClass perf=SharePreferenceClass.getSharedPref(this);
    DataBaseHelper helper= DataBaseHelper.getmInstance(this);

    // Doubles single quotes so the text can sit inside an SQL string literal
    private static String escapeSql(Object value){
        // Example: the name O'Neil becomes O''Neil, which SQLite reads back as one quote inside
        // '...'. A null value becomes the four letters null.
        return String.valueOf(value).replace("'","''");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editsub_acount_);
        spinner3=(Spinner)findViewById(R.id.spinner3);
        spinner2=(Spinner)findViewById(R.id.spinner2);
        checkbox_showallcurencies=(CheckBox)findViewById(R.id.checkbox_showallcurencies);
        checkbox_showallbussiness=(CheckBox)findViewById(R.id.checkbox_showallbussiness);
        checkbox_showallcurencies.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked lists every currency; unchecked narrows the list back to the
                    // account's stored currency id.
                    SetCurrenciesToSpinner(0,"");
                }
                else {
                    SetCurrenciesToSpinner(1,mAccountCurrencyID);
                }
            }
        });
        checkbox_showallbussiness.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same pattern for businesses: all rows when checked, only the stored
                    // occupation name when unchecked.
                    SetDataToSpinner(0,"");
                }
                else {
                    SetDataToSpinner(1,mAccountOcuption);
                }

            }
        });
        panelagragation=(LinearLayout)findViewById(R.id.panelagragation);
        checkbox_agregation=(CheckBox)findViewById(R.id.checkbox_agregation);
        edit_Cumulativedays=(EditText) findViewById(R.id.edit_Cumulativedays);
        edit_Cumulativeamount=(EditText) findViewById(R.id.edit_Cumulativeamount);
        // The cumulative panel starts collapsed to zero height, so it takes no space until its
        // check box is ticked or a loaded row has the flag.
        ViewGroup.LayoutParams params = panelagragation.getLayoutParams();
        params.height = 0;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        panelagragation.setLayoutParams(params);
        checkbox_agregation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Made visible first, then hidden again in the unchecked branch; the zero height
                // is what actually removes it from the layout.
                panelagragation.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = panelagragation.getLayoutParams();
                if (isChecked) {
                    CumulativeFlag = true;
                    mCumulativeSelect = "Y";
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    panelagragation.setLayoutParams(params);
                }
                else {
                    mCumulativeSelect="N";
                    CumulativeFlag=false;
                    panelagragation.setVisibility(View.INVISIBLE);


                    params.height = 0;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    panelagragation.setLayoutParams(params);
                }
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getResources().getString(R.string.stringsubaccount1));
        account_id=(EditText)findViewById(R.id.account_id);
        // The key field is never editable; the text comes only from the loaded row.
        account_id.setEnabled(false);
        account_name=(EditText)findViewById(R.id.account_name);
        account_mobile=(EditText)findViewById(R.id.account_mobile);
        account_address=(EditText)findViewById(R.id.account_address);
        account_ocupation=(EditText)findViewById(R.id.account_ocupation);
        account_maxbalnce=(EditText)findViewById(R.id.account_maxbalnce);
        account_email=(EditText)findViewById(R.id.account_email);

        try {
            // A missing extra turns into the text null through escapeSql, so the query matches no
            // row and the form stays empty.
            String mSelectQuery="Select * from SubAccounts where Sub_Account='"+escapeSql(getIntent().getStringExtra("ACCOUNTMUMBER"))+"'";
            System.out.println(mSelectQuery);
            ArrayList<ArrayList> mFinalRecords=new ArrayList<>();
            // Returns one list per table column, indexed by column position; each list holds that
            // column's values for every matched row. Index 1 is not read here; the save writes
            // perf.GetMainAccount() into that position.
            mFinalRecords=helper.GeteighteenForSubAcounts(mSelectQuery);
            ArrayList<String> mMainColumn=new ArrayList<>();
            ArrayList<String> mSubColumn=new ArrayList<>();
            ArrayList<String> mNameColumn=new ArrayList<>();
            ArrayList<String>mMaxBalnceColumn=new ArrayList<>();
            ArrayList<String>mocupationColumn=new ArrayList<>();
            ArrayList<String>maddressColumn=new ArrayList<>();
            ArrayList<String>mTelColumn=new ArrayList<>();
            ArrayList<String>mMobileColumn=new ArrayList<>();
            ArrayList<String>memailColumn=new ArrayList<>();
            ArrayList<String>mDateColumn=new ArrayList<>();
            ArrayList<String>mSeqColumn=new ArrayList<>();
            ArrayList<String>mActiveColumn=new ArrayList<>();
            ArrayList<String>mFlagColumn=new ArrayList<>();
            ArrayList<String>mafterColumn=new ArrayList<>();
            ArrayList<String>mdayerColumn=new ArrayList<>();
            ArrayList<String>mCurContColumn=new ArrayList<>();
            ArrayList<String>mCurNmeColumn=new ArrayList<>();
            mMainColumn=mFinalRecords.get(0);//SubSeq
            mSubColumn=mFinalRecords.get(2);//SubAsAccount
            mNameColumn=mFinalRecords.get(3);//SubAsName
            mMaxBalnceColumn=mFinalRecords.get(4);//SubAsMaxBalnce
            mocupationColumn=mFinalRecords.get(5);//SubAsOccupation
            maddressColumn=mFinalRecords.get(6);//SubAsAddress
            mTelColumn=mFinalRecords.get(8);//SubAsTelephone
            mMobileColumn=mFinalRecords.get(7);//SubAsMoble
            memailColumn=mFinalRecords.get(9);//SubAsEmil
            mDateColumn=mFinalRecords.get(10);//SubAsDate
            mSeqColumn=mFinalRecords.get(11);//SubAsSeq
            mActiveColumn=mFinalRecords.get(12);//SubISActive
            mFlagColumn=mFinalRecords.get(13);//SubAsAgrged
            mafterColumn=mFinalRecords.get(14);//AgrgeNumberOfRecord
            mdayerColumn=mFinalRecords.get(15);//AgrgedNumberOfday
            mCurContColumn=mFinalRecords.get(16);//CurrencyID
            mCurNmeColumn=mFinalRecords.get(17);//CurrencyName
            // Only the first matched row is used; with no match every field stays blank and
            // mNextNumber stays null.
            if (mMainColumn.size()>0){
                System.out.println("The Flag Is"+mFlagColumn.get(0));
                account_id.setEnabled(false);
                mNextNumber=mMainColumn.get(0);
                account_id.setText(mSubColumn.get(0));
                account_name.setText(mNameColumn.get(0));
                account_mobile.setText(mMobileColumn.get(0));
                account_address.setText(maddressColumn.get(0));
                account_maxbalnce.setText(mMaxBalnceColumn.get(0));
                account_email.setText(memailColumn.get(0));
                // Any stored flag text containing Y counts as on, e.g. "Y".
                if(mFlagColumn.get(0).contains("Y")){
                    // setChecked fires the listener attached above, which already sets the flag
                    // and height; the lines below set them again directly on the params object
                    // taken before the listener was attached.
                    checkbox_agregation.setChecked(true);
                    CumulativeFlag = true;
                    mCumulativeSelect = "Y";
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    panelagragation.setLayoutParams(params);
                    // Days come from column 15 and the amount from column 14, the same positions
                    // the save writes them to.
                    edit_Cumulativedays.setText(mdayerColumn.get(0));
                    edit_Cumulativeamount.setText(mafterColumn.get(0));
                }
                mAccountOcuption=mocupationColumn.get(0);
               mAccountCurrencyID=mCurContColumn.get(0);
                // Loads the spinners in filtered mode, so initially each shows just the account's
                // own currency and business.
                SetCurrenciesToSpinner(1,mAccountCurrencyID);
                SetDataToSpinner(1,mAccountOcuption);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The business name is read from the row's view, not from the adapter by
                    // position; a failed lookup leaves the previous value.
                    TextView ItemName= (TextView) view.findViewById(R.id.txt);
                    mSelectedBusiness=ItemName.getText().toString();
                }catch (Exception ex){

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                try {
                    TextView ItemName= (TextView) parent.findViewById(R.id.txt);
                    mSelectedBusiness=ItemName.getText().toString();
                }catch (Exception ex){

                }
            }
        });
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The currency id comes from the invid view and the name from the txt view of
                    // the same row; both go into the insert.
                    TextView ItemID= (TextView) view.findViewById(R.id.invid);
                    mSelectedCurrencyID=ItemID.getText().toString();
                    TextView ItemName= (TextView) view.findViewById(R.id.txt);
                    mSelectedCurrencyName=ItemName.getText().toString();
                }catch (Exception ex){

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                try {
                    TextView ItemID= (TextView) parent.findViewById(R.id.invid);
                    mSelectedCurrencyID=ItemID.getText().toString();
                    TextView ItemName= (TextView) parent.findViewById(R.id.txt);
                    mSelectedCurrencyName=ItemName.getText().toString();
                }catch (Exception ex){

                }
            }
        });
        spinner4=(Spinner)findViewById(R.id.spinner4);
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The type code, "1" or "2", sits in the invid view of the row built by
                    // SetAccountTypeToSpinner.
                    TextView ItemName= (TextView) view.findViewById(R.id.invid);
                    mAccountType=ItemName.getText().toString();
                }catch (Exception ex){

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                try{
                    TextView ItemName= (TextView) parent.findViewById(R.id.invid);
                    mAccountType=ItemName.getText().toString();
                }catch (Exception ex){

                }
            }
        });
        SetAccountTypeToSpinner();
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With cumulative on, both amount and days must be filled; with it off, their text
                // is still saved as typed.
                if (CumulativeFlag){
                    if (edit_Cumulativeamount.getText().toString().isEmpty() || edit_Cumulativedays.getText().toString().isEmpty()){
                        Toast.makeText(EditSubAcount_Activity.this,"لايمكن ترك فراغ",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Save silently returns unless id, name, address, email and max balance are filled
                // and the business name is longer than two characters, e.g. "AB" is rejected;
                // mobile may be empty.
                if (account_id.getText().toString().isEmpty()||account_name.getText().toString().isEmpty()||account_address.getText().toString().isEmpty()
                        ||mSelectedBusiness==null||mSelectedBusiness.length()<=2||account_email.getText().toString().isEmpty()||account_maxbalnce.getText().toString().isEmpty()){
                    return;
                }

                // Insert or Replace replaces the row with the same Sub_Account (the key) instead of
                // failing. The row keeps the SubSeq that onCreate loaded; the next number is only
                // taken when no row was loaded.
                if (mNextNumber == null)
                    mNextNumber = String.valueOf(helper.GetMaxNumber("select Max(SubSeq) from SubAccounts"));
                String mTableName = "SubAccounts";
                // Values follow the column order read in onCreate: SubSeq, main account, sub
                // account, name, max balance, business, address, mobile, an empty telephone,
                // email, display date, sortable timestamp, active flag 'N', cumulative letter,
                // amount, days, unquoted currency id, currency name, type, father id, branch
                // number and branch name.
                String mInsertQuery = "Insert or Replace into " + mTableName + " Values(" +
                        mNextNumber + ","+"'"+ perf.GetMainAccount()+"','" + escapeSql(account_id.getText()) + "','" + escapeSql(account_name.getText()) + "','" + escapeSql(account_maxbalnce.getText()) + "',"+
                        "'" +  escapeSql(mSelectedBusiness) + "'," + "'" + escapeSql(account_address.getText()) + "','" +
                        escapeSql(account_mobile.getText()) + "','" + "" + "','" + escapeSql(account_email.getText()) + "','"
                        + singleTone.DataFormate("dd/MM/yyyy HH:mm:ss") + "', '" +
                        singleTone.DataFormate("yyyyMMddHHmmss") + "','N', '" +
                        mCumulativeSelect + "', '" + escapeSql(edit_Cumulativeamount.getText()) + "','" + escapeSql(edit_Cumulativedays.getText()) + "',"+mSelectedCurrencyID+",'"+
                        escapeSql(mSelectedCurrencyName)+"','"+ mAccountType+"','"+ perf.GetFatherID()+"','"+ perf.GetBranchNo()+"','"+perf.GetBranchName()+"')";
                // On failure the form is kept as typed and only a message is shown, so the user
                // can retry.
                boolean mFlag = helper.InsertMethod(mInsertQuery);
                if (mFlag) {

                    account_id.setText("");
                    account_name.setText("");
                    account_address.setText("");
                    account_maxbalnce.setText("");
                    account_email.setText("");
                    account_mobile.setText("");
                    Toast.makeText(EditSubAcount_Activity.this, getResources().getString(R.string.stringsavemessage), Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    // Result code 100 is also used by DeleteAccount.
                    setResult(100, returnIntent);
                    finish();
                } else {
                    Toast.makeText(EditSubAcount_Activity.this, getResources().getString(R.string.stringsavemessage1), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills spinner2 from BusinessActiviy. TYPE 0 lists every business; any other value lists only
     * rows whose BName equals Bu. Each row becomes an item with the business name as text and
     * AccountNo as its id. An empty result gives the spinner an empty adapter, so
     * mSelectedBusiness stays unset and save is blocked.
     */
    public void SetDataToSpinner(int TYPE,String Bu){
        ArrayList<ArrayList>FinalRecords=new ArrayList<>();
        ArrayList<String> mCurriName=new ArrayList<>();
        ArrayList<String> mCurNo=new ArrayList<>();
        String mSelectStateMent="";
        if (TYPE==0){
            mSelectStateMent="Select BName,AccountNo  from BusinessActiviy";
        }else{
            mSelectStateMent="Select BName,AccountNo  from BusinessActiviy where BName='"+escapeSql(Bu)+"'";

        }

        FinalRecords=helper.GetTowTableColumns(mSelectStateMent);
        mCurriName=FinalRecords.get(0);
        mCurNo=FinalRecords.get(1);
        ArrayList<ItemData> listVitems = new ArrayList<>();
        if (mCurriName.size()>0){
            for (int i=0;i<mCurriName.size();i++){
                listVitems.add(new ItemData(R.drawable.backup,mCurriName.get(i),mCurNo.get(i)));
            }
        }
        SpinnerAdapter adapter1 = new SpinnerAdapter(EditSubAcount_Activity.this,R.layout.spinner_layout,R.id.txt,listVitems);
        spinner2.setAdapter(adapter1);
    }
    /**
     * Fills spinner3 from Currencies in the same way: TYPE 0 lists all, otherwise only CurrencyID
     * equal to CuId, which is pasted into the query as a bare number. Each item carries the
     * currency name and its id.
     */
    public void SetCurrenciesToSpinner(int TYPE,String CuId){
        ArrayList<ArrayList>FinalRecords=new ArrayList<>();
        ArrayList<String> mCurriName=new ArrayList<>();
        ArrayList<String> mCurNo=new ArrayList<>();
        String mSelectStateMent="";
        if (TYPE==0){
            mSelectStateMent="Select CurrenName,CurrencyID  from Currencies";
        }else{
            mSelectStateMent="Select CurrenName,CurrencyID  from Currencies Where CurrencyID="+CuId;

        }

        FinalRecords=helper.GetTowTableColumns(mSelectStateMent);
        mCurriName=FinalRecords.get(0);
        mCurNo=FinalRecords.get(1);
        ArrayList<ItemData> listVitems = new ArrayList<>();
        if (mCurriName.size()>0){
            for (int i=0;i<mCurriName.size();i++){
                listVitems.add(new ItemData(R.drawable.cur,mCurriName.get(i),mCurNo.get(i)));
            }
        }
        SpinnerAdapter adapter1 = new SpinnerAdapter(EditSubAcount_Activity.this,R.layout.spinner_layout,R.id.txt,listVitems);
        spinner3.setAdapter(adapter1);
    }
    /**
     * Builds the two fixed account types locally: code "1" with the debit label and code "2" with
     * the credit label; no database read.
     */
    public void SetAccountTypeToSpinner(){
        ArrayList<String> mCurriName=new ArrayList<>();
        ArrayList<String> mCurNo=new ArrayList<>();
        mCurNo.add("1");
        mCurNo.add("2");
        mCurriName.add(getResources().getString(R.string.debitrecord));
        mCurriName.add(getResources().getString(R.string.creditrecord));
        ArrayList<ItemData> listVitems = new ArrayList<>();
        if (mCurriName.size()>0){
            for (int i=0;i<mCurriName.size();i++){
                listVitems.add(new ItemData(R.drawable.accontype,mCurriName.get(i),mCurNo.get(i)));
            }
        }
        SpinnerAdapter adapter1 = new SpinnerAdapter(EditSubAcount_Activity.this,R.layout.spinner_layout,R.id.txt,listVitems);
        spinner4.setAdapter(adapter1);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.deletemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_deleteaccount) {
            // DeleteAccount itself checks for transactions and asks for confirmation before
            // anything is removed.
            DeleteAccount();
        }

        // Returns false for every item, including the delete action.
        return false;
    }

    public void DeleteAccount(){
            // Only emptiness matters here: any row in Transactions for this Sub_Account blocks the
            // delete. The key is taken from the form field, which holds the loaded row's account.
            String mSelectStateMent="Select * from Transactions Where Sub_Account='"+escapeSql(account_id.getText())+"'";
            ArrayList<ArrayList>FinalRecords=new ArrayList<>();
            ArrayList<String> mCurriName=new ArrayList<>();
            ArrayList<String> mCurNo=new ArrayList<>();
            FinalRecords=helper.GetTowTableColumns(mSelectStateMent);
            mCurriName=FinalRecords.get(0);
            mCurNo=FinalRecords.get(1);
            // No transactions found: build a confirm dialog from a custom layout; the close icon
            // and cancel button just close it.
            if (mCurriName.size()<=0){
                LayoutInflater inflater = (LayoutInflater) this.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.custom_cancledialg,
                        (ViewGroup) findViewById(R.id.layout_root));
                ImageView btn_close_reports = (ImageView)layout.findViewById(R.id.imageView2_custom_dialog_close_forepaymentoptions);
                btn_close_reports.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alertDialog1 is assigned further down before show(), so it is set by the
                        // time any of these buttons can be clicked.
                        alertDialog1.cancel();
                    }
                });
                TextView txt_tital=(TextView)layout.findViewById(R.id.txt_tital);
                TextView txt_message=(TextView)layout.findViewById(R.id.txt_message);
                Button btn_cancel=  (Button)layout.findViewById(R.id.btn_cancel);
                Button btn_ok=(Button)layout.findViewById(R.id.btn_ok);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog1.dismiss();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removes the SubAccounts row only; a failed delete leaves the dialog open
                        // with no message.
                        boolean Check=helper.InsertMethod("Delete from SubAccounts Where Sub_Account='"+escapeSql(account_id.getText())+"'");
                        if (Check){
                            Toast.makeText(EditSubAcount_Activity.this,getResources().getString(R.string.deleteacoutn1),Toast.LENGTH_SHORT).show();
                            Intent returnIntent = new Intent();
                            setResult(100,returnIntent);
                            finish();
                        }
                    }
                });
                txt_tital.setText(getResources().getString(R.string.deleteacoutn));

                txt_message.setText(getResources().getString(R.string.deleteacoutn3));


                AlertDialog.Builder alertDialogbu = new AlertDialog.Builder(this);
                alertDialogbu.setView(layout);
                alertDialog1=alertDialogbu.create();
                alertDialog1.show();
            }
            else{
                // The account has transactions, so only a long message is shown and nothing is
                // deleted.
                Toast.makeText(this,getResources().getString(R.string.deleteacoutn2),Toast.LENGTH_LONG).show();
            }
    }
}

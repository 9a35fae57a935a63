/*
 * Collects the details of a new sub-account under the main account kept in preferences and saves
 * it as one row of the local SubAccounts table. onCreate wires the views: three spinners are
 * filled from the BusinessActiviy and Currencies tables and from a fixed debit/credit list, and
 * their selection listeners copy the chosen row's texts into fields that the save button reads
 * later. A checkbox expands or collapses a panel and sets the flags that mark cumulative limits as
 * used. The save handler checks the form, builds a literal INSERT whose value order must match the
 * table's columns, and on success clears the main fields and sets result code 100.
 */
package net.melnovex.accountsspro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SubAcount_Activity extends AppCompatActivity {
        EditText account_id, account_name, account_mobile, account_address, account_ocupation, account_maxbalnce,edit_Cumulativedays,edit_Cumulativeamount;

        EditText account_email;
        Spinner spinner2, spinner3, spinner4;
        Button btn_save;

        LinearLayout panelagragation;
        CheckBox checkbox_agregation;
        /**
         * CumulativeFlag and mCumulativeSelect always change together in the checkbox listener,
         * true with "Y" and false with "N"; the flag gates the extra validation and the letter
         * goes into the saved row.
         */
        boolean CumulativeFlag = false;

        /**
         * Filled only by the spinner listeners; mSelectedBusiness must be non-empty to save, and
         * mSelectedCurrencyID stays null until a currency row is reported, which sqlNumber then
         * writes as SQL null.
         */
        String mSelectedBusiness, mSelectedCurrencyID, mSelectedCurrencyName, mNextNumber;
        String mCumulativeSelect = "N";
        /**
         * Defaults to "1", the ID of the first entry SetAccountTypeToSpinner adds, so the saved
         * type matches the initially shown row even before the spinner reports a selection.
         */
        String mAccountType="1";
        /**
         * These three are obtained from their factory methods when the activity object is
         * constructed, before onCreate runs, with this activity as context.
         */
        SingleTone singleTone = SingleTone.getSingleTone(SubAcount_Activity.this);
        SharePreferenceClass perf = SharePreferenceClass.getSharedPref(SubAcount_Activity.this);
        DataBaseHelper helper = DataBaseHelper.getmInstance(SubAcount_Activity.this);

        // Doubles single quotes so the text can sit inside a quoted SQL literal
        static String sqlText(Object value) {
            // For example it's becomes it''s; a null argument becomes the text null through
            // String.valueOf.
            return String.valueOf(value).replace("'", "''");
        }

        // Writes a whole number as an unquoted SQL literal, or null when none is set
        static String sqlNumber(String value) {
            // Example: " 42 " is trimmed, parsed and written as 42; text that is not a whole
            // number makes Long.parseLong throw NumberFormatException, which nothing on the save
            // path catches.
            return value == null ? "null" : String.valueOf(Long.parseLong(value.trim()));
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sub_acount_);

            panelagragation = (LinearLayout) this.findViewById(R.id.panelagragation);
            checkbox_agregation = (CheckBox) this.findViewById(R.id.checkbox_agregation);
            edit_Cumulativedays = (EditText) this.findViewById(R.id.edit_Cumulativedays);
            edit_Cumulativeamount = (EditText) this.findViewById(R.id.edit_Cumulativeamount);
            // The cumulative panel starts with height 0, so it takes no space until the checkbox
            // is checked; the width stays MATCH_PARENT in both states.
            ViewGroup.LayoutParams params1 = panelagragation.getLayoutParams();
            params1.height = 0;
            params1.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            panelagragation.setLayoutParams(params1);
            checkbox_agregation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Visibility is set to VISIBLE on every change and overridden to INVISIBLE in
                    // the unchecked branch; the height change is what expands or collapses the
                    // panel.
                    panelagragation.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params1 = panelagragation.getLayoutParams();
                    if (isChecked) {
                        CumulativeFlag = true;
                        mCumulativeSelect = "Y";
                        params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        params1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        panelagragation.setLayoutParams(params1);
                    } else {
                        mCumulativeSelect = "N";
                        CumulativeFlag = false;
                        panelagragation.setVisibility(View.INVISIBLE);

                        // INVISIBLE alone would still reserve the panel's space, so the height
                        // goes back to 0 as well.
                        params1.height = 0;
                        params1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        panelagragation.setLayoutParams(params1);
                    }


                }
            });

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle(getResources().getString(R.string.stringsubaccount1));

            account_id = (EditText) this.findViewById(R.id.account_id);
            account_name = (EditText) this.findViewById(R.id.account_name);
            account_mobile = (EditText) this.findViewById(R.id.account_mobile);
            account_address = (EditText) this.findViewById(R.id.account_address);
            account_ocupation = (EditText) this.findViewById(R.id.account_ocupation);
            account_maxbalnce = (EditText) this.findViewById(R.id.account_maxbalnce);
            account_email = (EditText) this.findViewById(R.id.account_email);

            spinner2 = (Spinner) this.findViewById(R.id.spinner2);
            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The row view is expected to hold a TextView with id txt; if it is missing or
                    // view is null the exception is swallowed and the previous mSelectedBusiness
                    // value remains.
                    try {
                        TextView txt_name = (TextView) view.findViewById(R.id.txt);
                        mSelectedBusiness = txt_name.getText().toString();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    try {
                        TextView txt_name = (TextView) parent.findViewById(R.id.txt);
                        mSelectedBusiness = txt_name.getText().toString();
                    } catch (Exception e) {

                    }
                }
            });

            // The listener is attached before the adapter is set, so the selection the spinner
            // reports for its first row after layout is already caught.
            SetDataToSpinner();
            spinner3 = (Spinner) this.findViewById(R.id.spinner3);


            spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The currency ID comes from the row's invid view and the display name from
                    // txt, both read from the same row so they stay in step.
                    try {
                        TextView txt_id = (TextView) view.findViewById(R.id.invid);
                        mSelectedCurrencyID = txt_id.getText().toString();
                        TextView txt_name = (TextView) view.findViewById(R.id.txt);
                        mSelectedCurrencyName = txt_name.getText().toString();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    try {
                        TextView txt_id = (TextView) arg0.findViewById(R.id.invid);
                        mSelectedCurrencyID = txt_id.getText().toString();
                        TextView txt_name = (TextView) arg0.findViewById(R.id.txt);
                        mSelectedCurrencyName = txt_name.getText().toString();
                    } catch (Exception e) {

                    }
                }
            });

            SetCurrenciesToSpinner();

            spinner4=(Spinner)this.findViewById(R.id.spinner4);
            spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The account type is the invid text of the row, "1" or "2" as built in
                        // SetAccountTypeToSpinner.
                        TextView txt_id = (TextView)view.findViewById(R.id.invid);
                        mAccountType = txt_id.getText().toString();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    try {
                        TextView txt_id = (TextView)arg0.findViewById(R.id.invid);
                        mAccountType = txt_id.getText().toString();
                    } catch (Exception e) {

                    }
                }
            });

            SetAccountTypeToSpinner();

            btn_save = (Button) this.findViewById(R.id.btn_save);
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the cumulative option on, both cumulative fields must hold text;
                    // otherwise a short toast is shown and nothing is saved.
                    if (CumulativeFlag) {
                        if (edit_Cumulativeamount.getText().toString().isEmpty() || edit_Cumulativedays.getText().toString().isEmpty()) {
                            Toast.makeText(SubAcount_Activity.this, "لايمكن ترك فراغ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Required: account ID, name, address, email, max balance and a business
                    // selection; mobile is optional. If any is missing the click does nothing and
                    // shows no message.
                    if (!account_id.getText().toString().isEmpty() && !account_name.getText().toString().isEmpty() && !account_address.getText().toString().isEmpty() && mSelectedBusiness != null && mSelectedBusiness.length() > 0 && !account_email.getText().toString().isEmpty() && !account_maxbalnce.getText().toString().isEmpty()) {
                        System.out.println("Reached Here......................." + perf.GetMainAccount());
                        // The sequence number for the new row comes from helper.GetMaxNumber run
                        // over the highest current SubSeq and is placed unquoted as the first
                        // value.
                        mNextNumber = String.valueOf(helper.GetMaxNumber("select Max(SubSeq) from SubAccounts"));
                        // Values are positional, so they must follow the SubAccounts column order:
                        // sequence, main account, ID, name, max balance, business, address,
                        // mobile, an empty text, email, two timestamps in display and digits-only
                        // forms, flag N, cumulative letter, amount, days, currency ID unquoted,
                        // currency name, account type, father ID, branch number and branch name.
                        // Amount and days are written whatever the checkbox state.
                        String query = "Insert into SubAccounts Values(" + mNextNumber + ",'" + perf.GetMainAccount() + "','" + sqlText(account_id.getText()) + "','" + sqlText(account_name.getText()) +
                                "','" + sqlText(account_maxbalnce.getText()) + "','" + sqlText(mSelectedBusiness) + "','" + sqlText(account_address.getText()) + "','" + sqlText(account_mobile.getText()) + "','" +
                                "','" + sqlText(account_email.getText()) + "','" + singleTone.DataFormate("dd/MM/yyyy HH:mm:ss") + "','" + singleTone.DataFormate("yyyyMMddHHmmss") + "','N','" +
                                mCumulativeSelect + "','" + sqlText(edit_Cumulativeamount.getText()) + "','" + sqlText(edit_Cumulativedays.getText()) + "'," + sqlNumber(mSelectedCurrencyID) + ",'" + sqlText(mSelectedCurrencyName) + "','" + mAccountType + "','" + perf.GetFatherID() + "','" + perf.GetBranchNo() + "','" + perf.GetBranchName() + "')";

                        System.out.println(query);

                        // InsertMethod's boolean picks the success or failure toast; on failure
                        // the form keeps what was typed so the user can try again.
                        if (helper.InsertMethod(query)) {
                            // Only these six fields are cleared; spinner selections and the
                            // cumulative fields keep their values for the next entry.
                            account_id.setText("");
                            account_name.setText("");
                            account_address.setText("");
                            account_maxbalnce.setText("");
                            account_email.setText("");
                            account_mobile.setText("");
                            // Result code 100 tells the launching screen that a row was added; the
                            // activity stays open so more sub-accounts can be entered.
                            setResult(100);
                            Toast.makeText(SubAcount_Activity.this, getResources().getString(R.string.stringsavemessage), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SubAcount_Activity.this, getResources().getString(R.string.stringsavemessage1), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });

        }


        public void SetDataToSpinner()
        {
            ArrayList<String> arr=new ArrayList<>();
            // GetTowTableColumns returns one list per selected column: index 0 holds the BName
            // values and index 1 the AccountNo values, aligned by row.
            ArrayList<ArrayList> list = helper.GetTowTableColumns("Select BName,AccountNo  from BusinessActiviy");
            ArrayList<String> Names=new ArrayList<>();
            ArrayList<String> IDs=new ArrayList<>();
            Names=list.get(0);IDs=list.get(1);
            ArrayList<ItemData> data=new ArrayList<ItemData>();

            if (Names.size() > 0) {
                // Names and IDs are paired by index into ItemData with an icon; an empty table
                // gives an adapter with no rows, so mSelectedBusiness stays null and save is
                // blocked.
                for(int i=0; i<Names.size();i++){
                    data.add(new ItemData(R.drawable.backup,Names.get(i),IDs.get(i)));
                }
            }
            SpinnerAdapter adapter=new SpinnerAdapter(SubAcount_Activity.this,R.layout.spinner_layout,R.id.txt,data);
            //Setting the adapter data on the Spinner
            spinner2.setAdapter(adapter);
        }

        public void SetCurrenciesToSpinner()
        {
            ArrayList<String> arr=new ArrayList<>();
            // Same pairing as SetDataToSpinner, with currency names at index 0 and currency IDs at
            // index 1; the spinner3 listener reads the ID back from the row's invid view.
            ArrayList<ArrayList> list = helper.GetTowTableColumns("Select CurrenName,CurrencyID  from Currencies");
            ArrayList<String> Names=new ArrayList<>();
            ArrayList<String> IDs=new ArrayList<>();
            Names=list.get(0);IDs=list.get(1);
            ArrayList<ItemData> data=new ArrayList<ItemData>();

            if (Names.size() > 0) {
                for(int i=0; i<Names.size();i++){
                    data.add(new ItemData(R.drawable.cur,Names.get(i),IDs.get(i)));
                }
            }
            SpinnerAdapter adapter=new SpinnerAdapter(SubAcount_Activity.this,R.layout.spinner_layout,R.id.txt,data);
            //Setting the adapter data on the Spinner
            spinner3.setAdapter(adapter);
        }

    public void SetAccountTypeToSpinner()
    {
        ArrayList<String> Names=new ArrayList<>();
        ArrayList<String> IDs=new ArrayList<>();
        // The two entries are fixed: ID "1" with the debit label and ID "2" with the credit label,
        // in that order, so the first shown row matches the default mAccountType.
        IDs.add("1");IDs.add("2");
        Names.add(getResources().getString(R.string.debitrecord)); Names.add(getResources().getString(R.string.creditrecord));
        ArrayList<ItemData> data=new ArrayList<ItemData>();
        if (Names.size() > 0) {
            for(int i=0; i<Names.size();i++){
                data.add(new ItemData(R.drawable.accontype,Names.get(i),IDs.get(i)));
            }
        }
        SpinnerAdapter adapter=new SpinnerAdapter(SubAcount_Activity.this,R.layout.spinner_layout,R.id.txt,data);
        //Setting the adapter data on the Spinner
        spinner4.setAdapter(adapter);
    }

    }

/*
 * Lists the business activities stored under the main account from preferences, and adds new ones.
 * onCreate fills the list, re-queries on every search keystroke, and inserts a row and reloads the
 * list when save is pressed with a non-empty name. SetDataToListView selects AccountNo and BName,
 * filtering on the account and, when searching, on a LIKE over the name. The two columns go to a
 * CustomAddapterForBusiness.
 */
package net.melnovex.accountsspro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import java.util.ArrayList;

public class BusinessActivity extends AppCompatActivity  {
    ListView businesslistview;
    SearchView searchtxt;
    /**
     * These initialisers run during construction, before onCreate, and receive the Activity itself
     * as context.
     */
    SingleTone singleTone = SingleTone.getSingleTone(this);
    Button btn_save;
    EditText business_name;
    DataBaseHelper helper = DataBaseHelper.getmInstance(this);
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);
    String mMaxActivityNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        businesslistview = (ListView) findViewById(R.id.businesslistview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar12);

        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.maxbalance1));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        business_name = (EditText) findViewById(R.id.business_name);
        // Loads every row for the account, with no ORDER BY, so the order is whatever the database
        // returns.
        SetDataToListView(0, "");
        businesslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        searchtxt = (SearchView) findViewById(R.id.searchtxt);
        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Called on every text change; an empty query becomes LIKE '%%' and lists every
                // row with a non-null name.
                SetDataToListView(1, s);
                return false;
            }
        });
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank name is ignored without any message.
                if (!business_name.getText().toString().isEmpty()) {
                    // Quotes are doubled so the name stays inside its SQL literal
                    String stringSQL = "Insert into BusinessActiviy Values('" + sharePreferenceClass.GetMainAccount() + "','" + business_name.getText().toString().replace("'", "''") + "','" + singleTone.DataFormate("yyyyMMddHHmmss") + "','N','" + sharePreferenceClass.GetFatherID() + "')";
                    // Values are written in this order: main account, name, yyyyMMddHHmmss
                    // timestamp, 'N', and the father ID from preferences. No number column is
                    // generated here, unlike Branches and Currencies.
                    if (helper.InsertMethod(stringSQL)) {
                        Toast.makeText(BusinessActivity.this, getResources().getString(R.string.stringsavemessage2), Toast.LENGTH_SHORT).show();
                        business_name.setText("");
                        SetDataToListView(0, "");

                    }
                }
            }
        });

    }

    /**
     * searchType 0 lists all rows; any other value adds the name filter, so a search for sho
     * builds BName like '%sho%'.
     */
    public void SetDataToListView(int searchType, String searchName) {
        String mSQL = "";
        if (searchType == 0) {
            mSQL = "select AccountNo,BName from BusinessActiviy Where AccountNo ='" + sharePreferenceClass.GetMainAccount() + "'";
        } else {
            mSQL = "select AccountNo,BName from BusinessActiviy Where AccountNo ='" + sharePreferenceClass.GetMainAccount() + "' And BName like '%" + String.valueOf(searchName).replace("'", "''") + "%'";

        }
        ArrayList<ArrayList> mList = new ArrayList<ArrayList>();
        mList = helper.GetTowTableColumns(mSQL);
        ArrayList<String> mSerialList = new ArrayList<String>();
        ArrayList<String> mName0 = new ArrayList<String>();
        // The first column is AccountNo, which the WHERE clause fixes to the main account, so
        // every row's id cell shows the same account number.
        mSerialList = mList.get(0);
        mName0 = mList.get(1);
        CustomAddapterForBusiness customAddapterForAccounts = new CustomAddapterForBusiness(this, mSerialList, mName0);
        businesslistview.setAdapter(customAddapterForAccounts);
    }

}

/*
 * Lists the branches that belong to the main account stored in preferences, and adds new ones.
 * onCreate wires three things: a list filled at start, a search box that re-queries on every text
 * change, and a save button that inserts a row and reloads the list. SetDataToListView builds a
 * SELECT that filters by main account, and also by a LIKE on the name when searching. It then
 * hands the two returned columns, numbers and names, to a CustomAddapterForCurrencies.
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

public class BranchesActivity extends AppCompatActivity  {
    ListView businesslistview;
    SearchView searchtxt;
    /**
     * These initialisers run while the Activity object is constructed, before onCreate, and each
     * receives the Activity itself as context.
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
        setContentView(R.layout.activity_branches);
        businesslistview = (ListView) findViewById(R.id.businesslistview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar12);

        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.brancheshint));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        business_name = (EditText) findViewById(R.id.business_name);
        // Type 0 loads every branch of the account, newest number first.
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
                // Runs on every keystroke. Clearing the box passes "", which builds LIKE '%%' and
                // so matches every branch with a non-null name.
                SetDataToListView(1, s);
                return false;
            }
        });
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name does nothing and shows no message.
                if (!business_name.getText().toString().isEmpty()) {
                    String stringSQL;
                    // The value from GetMaxNumber is used as is for the new BranchNo column.
                    String mMaxNo = String.valueOf(helper.GetMaxNumber("select Max(BranchNo ) from Branches"));
                    // Quotes are doubled so the name stays inside its SQL literal
                    stringSQL = "Insert into Branches Values('" + sharePreferenceClass.GetMainAccount() + "','" + sharePreferenceClass.GetMainAccount() + "','" + mMaxNo + "','" + business_name.getText().toString().replace("'", "''") + "','" + singleTone.DataFormate("yyyyMMddHHmmss") + "','N')";
                    // The columns are written in this order: main account twice, branch number,
                    // name, a yyyyMMddHHmmss timestamp, and 'N'. If InsertMethod returns false,
                    // nothing is shown and the typed name stays.
                    if (helper.InsertMethod(stringSQL)) {
                        Toast.makeText(BranchesActivity.this, getResources().getString(R.string.stringsavemessage2), Toast.LENGTH_SHORT).show();
                        business_name.setText("");
                        SetDataToListView(0, "");

                    }
                }
            }
        });

    }

    /**
     * Any searchType other than 0 takes the filtered branch. For a search of ab the filter becomes
     * BranchName like '%ab%'.
     */
    public void SetDataToListView(int searchType, String searchName) {
        String mSQL = "";
        if (searchType == 0) {
            mSQL = "select BranchNo,BranchName  from Branches Where MainAccount ='" + sharePreferenceClass.GetMainAccount() + "' Order by BranchNo DESC";
        } else {
            mSQL = "select BranchNo,BranchName from Branches Where MainAccount ='" + sharePreferenceClass.GetMainAccount() + "' And BranchName like '%" + String.valueOf(searchName).replace("'", "''") + "%' Order by BranchNo DESC";
        }

        ArrayList<ArrayList> mList = new ArrayList<ArrayList>();
        mList = helper.GetTowTableColumns(mSQL);
        ArrayList<String> mSerialList = new ArrayList<String>();
        ArrayList<String> mName0 = new ArrayList<String>();
        // Index 0 is expected to hold the BranchNo values and index 1 the BranchName values, in
        // the order of the SELECT columns, as parallel lists.
        mSerialList = mList.get(0);
        mName0 = mList.get(1);
        CustomAddapterForCurrencies customAddapterForAccounts = new CustomAddapterForCurrencies(this, mSerialList, mName0);
        businesslistview.setAdapter(customAddapterForAccounts);
    }

}

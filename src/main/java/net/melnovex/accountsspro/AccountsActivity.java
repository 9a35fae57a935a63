/*
 * Lists the sub-accounts that belong to the main account stored in SharePreferenceClass, and lets
 * the user filter, open or add them. GetAccountsData builds one SQL query and passes it to
 * DataBaseHelper.GetTowTableColumns. It then binds the two returned column lists to the ListView
 * through CustomAddapterForAccounts. It runs in onCreate, on every search text change, and when a
 * child screen returns result code 100; the edit and add screens are both started with request
 * code 120.
 */
package net.melnovex.accountsspro;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

public class AccountsActivity extends AppCompatActivity {
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);
    DataBaseHelper helper = DataBaseHelper.getmInstance(this);
    ListView accountlistview;
    SearchView searchtxt ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar4);

        accountlistview = (ListView)findViewById(R.id.accountlistview);

        // Tapping a row passes the text of that row's R.id.accountname view to the edit screen
        // under the key "ACCOUNTMUMBER".
        accountlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView nametxt = (TextView) view.findViewById(R.id.accountname);
                Intent intent = new Intent(AccountsActivity.this, EditSubAcount_Activity.class);
                intent.putExtra("ACCOUNTMUMBER", nametxt.getText().toString());
                startActivityForResult(intent, 120);
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getResources().getString(R.string.stringnewaccount2));

       searchtxt =(SearchView)findViewById(R.id.searchtxt);

        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The list is filtered on each keystroke, so submit needs no handling, and both
                // callbacks return false to keep SearchView's default behavior.
                GetAccountsData(1 , newText);
                return false;
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountsActivity.this, SubAcount_Activity.class);
                startActivityForResult(intent, 120);
            }
        });

        GetAccountsData(0 , null);

    }

    /**
     * Search 0 loads every sub-account of the main account and Search 1 filters by SearchValue;
     * any other value leaves QueryString empty. Both queries order by UDate, newest first.
     */
    public void GetAccountsData( int Search ,String SearchValue) {
        String QueryString = "";
        if (Search == 0){
            QueryString = "Select Sub_Account,Sub_AccountName from SubAccounts Where  MainAccount='"+ sharePreferenceClass.GetMainAccount()+"'  Order by UDate Desc";
        }

        if (Search == 1){
            // escape quotes so the search text stays inside the SQL literal
            if (SearchValue != null)
                SearchValue = SearchValue.replace("'", "''");
            // A positive whole number is matched against the account number and the mobile number;
            // anything else is matched against the name. For example "45" searches Sub_Account and
            // MobileNumber, "0" or "-3" take the name branch, and "ab" throws
            // NumberFormatException and is caught into the same name query.
            int Tmp = 0;
            try {
                Tmp = Integer.parseInt(SearchValue);
                if (Tmp > 0)
                    QueryString = "Select Sub_Account,Sub_AccountName from SubAccounts where MainAccount='"+ sharePreferenceClass.GetMainAccount()+"' And (Sub_Account like '%" + SearchValue + "%' OR MobileNumber like '%"+SearchValue+"%') Order by UDate Desc";
                else
                    QueryString = "Select Sub_Account,Sub_AccountName from SubAccounts where  MainAccount='"+ sharePreferenceClass.GetMainAccount()+"' And Sub_AccountName like '%" + SearchValue + "%' Order by UDate Desc";
            } catch (Exception ex){
                QueryString = "Select Sub_Account,Sub_AccountName from SubAccounts where  MainAccount='"+ sharePreferenceClass.GetMainAccount()+"' And Sub_AccountName like '%" + SearchValue + "%' Order by UDate Desc";
            }


        }

        ArrayList<ArrayList> Tables= new ArrayList<ArrayList>();
        Tables = helper.GetTowTableColumns( QueryString);

        ArrayList<String> accounts = new ArrayList<String>();
        ArrayList<String> accountsname = new ArrayList<String>();

        // The lists are read in the select's column order: account numbers at index 0, account
        // names at index 1.
        accounts = Tables.get(0);
        accountsname = Tables.get(1);

        CustomAddapterForAccounts categories = new CustomAddapterForAccounts(this, accounts, accountsname);
        accountlistview.setAdapter(categories);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any child that returns 100 reloads the full
        // unfiltered list, even while search text is still shown.
        if(resultCode == 100){
            GetAccountsData(0 , null);
        }
    }
}

/*
 * Lists the user accounts whose FatherACCNO equals the father ID stored in SharePreferenceClass. A
 * search box refilters the list on every keystroke, and a button opens UsersActivity. GetAllUsers
 * builds the SQL, fetches five column lists through DataBaseHelper.GetFiveTableColumns and binds
 * them to the ListView via CustomAddapterForUsers. The list is loaded only in onCreate and on
 * search changes, so returning from UsersActivity does not reload it.
 */
package net.melnovex.accountsspro;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;

public class ActivityAllUsers extends AppCompatActivity {
    ListView userslistview;
    SearchView searchtxt;
    SharePreferenceClass sharePreferenceClass= SharePreferenceClass.getSharedPref(this);
    DataBaseHelper helper=DataBaseHelper.getmInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allusers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar5);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.usershints));

        userslistview=(ListView)findViewById(R.id.userslistview);

        searchtxt = (SearchView) findViewById(R.id.searchtxt);

        searchtxt.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each text change reruns the query in mode 1; returning false leaves SearchView's
                // default handling in place.
                GetAllUsers(1 , newText);

                return false;
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityAllUsers.this, UsersActivity.class);
                startActivity(intent);
            }
        });

        // First load; mode 0 does not use the empty search string.
        GetAllUsers(0 ,"");
    }

    /**
     * Mode 0 ignores searchtxt and lists every account under the father ID. Mode 1 keeps only
     * those where the text appears in AccountName, BranchNo, Occupation or AccountNo. Both sort by
     * AccountNo descending. Any exception is swallowed, and the list keeps its previous adapter.
     */
    public void GetAllUsers(int mode,String searchtxt){
        try{
            String QueryString = "";

            // escape quotes so the search text stays inside the SQL literal
            if (searchtxt != null)
                searchtxt = searchtxt.replace("'", "''");

            if (mode == 0)
                QueryString = "Select AccountNo,AccountName,Occupation,BranchName,FatherACCNO  from Accounts Where FatherACCNO='"+sharePreferenceClass.GetFatherID()+"'  Order by AccountNo DESC";

            if (mode == 1)
                QueryString = "Select AccountNo,AccountName,Occupation,BranchName,FatherACCNO  from Accounts Where FatherACCNO='"+sharePreferenceClass.GetFatherID()+"' And (AccountName like'%" + searchtxt + "%' OR BranchNo  like'%" + searchtxt + "%' Or Occupation like'%" + searchtxt + "%' Or AccountNo Like '%"+ searchtxt + "%') Order by AccountNo DESC";


            ArrayList<ArrayList> tables = new ArrayList<ArrayList>();
            tables = helper.GetFiveTableColumns(QueryString);

            ArrayList<String> accounts = new ArrayList<String>();
            ArrayList<String> accountsname = new ArrayList<String>();
            ArrayList<String> oscs = new ArrayList<String>();
            ArrayList<String> brcs = new ArrayList<String>();
            ArrayList<String> fathers = new ArrayList<String>();

            // The lists are read in the select's column order: AccountNo, AccountName, Occupation,
            // BranchName, FatherACCNO.
            accounts = tables.get(0);
            accountsname = tables.get(1);
            oscs = tables.get(2);
            brcs = tables.get(3);
            fathers = tables.get(4);

            CustomAddapterForUsers  categories = new CustomAddapterForUsers(this, accounts,accountsname,oscs,brcs,fathers);
            userslistview.setAdapter(categories);
        } catch (Exception e){

        }
    }
}

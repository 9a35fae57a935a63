/*
 * Each time the screen comes to the front, it reloads the signed-in main account's pinned
 * transactions from the local database and passes the seven result columns to a list adapter. The
 * options menu maps each item id to a screen class and starts that screen. The settings and
 * database objects are the process-wide instances, so a value saved on another screen is seen here
 * on the next resume.
 */
package net.melnovex.accountsspro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The home screen that login opens: the transactions pinned with "show in main menu", and an
 * options menu that opens every other screen.
 */
public class MainActivity extends AppCompatActivity {

    ListView favoritlistview;
    /**
     * When an instance already exists, this Activity is not stored in it; the context given by the
     * first caller stays in use.
     */
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);
    DataBaseHelper helper = DataBaseHelper.getmInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        favoritlistview = (ListView) findViewById(R.id.favoritlistview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the list reflect FavFlag changes made while
        // another screen was on top.
        GetFaviortItems();
    }

    public void GetFaviortItems() {
        // The join keeps only transactions whose Sub_Account exists in SubAccounts.
        // (T.Debit+T.Credit) adds two TEXT columns numerically in SQLite, so Debit "0" and Credit
        // "150" show 150. Rows come newest first by Seq.
        ArrayList<ArrayList> rec = helper.GetSevenTableColumns("Select T.Tran_no,S.Sub_AccountName,T.AddDate,(T.Debit+T.Credit),T.Tran_Type,T.Qty,T.CurrenName"
                + " from SubAccounts S,Transactions T Where T.MainAccount=? And T.FavFlag='Y' And T.Sub_Account=S.Sub_Account Order by T.Seq DESC",
                sharePreferenceClass.GetMainAccount());
        // Adapter arguments follow the SELECT's column order. GetSevenTableColumns always returns
        // seven lists, so rec.get(6) exists even when nothing is pinned.
        favoritlistview.setAdapter(new CustomAddapterForFaviortItems(this, rec.get(0), rec.get(1), rec.get(2), rec.get(3), rec.get(4), rec.get(5), rec.get(6)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class screen = null;
        switch (item.getItemId()) {
            case R.id.menu_accounts: screen = AccountsActivity.class; break;
            case R.id.menu_branches: screen = BranchesActivity.class; break;
            case R.id.menu_business: screen = BusinessActivity.class; break;
            case R.id.menu_currencies: screen = CurrenciesActivity.class; break;
            case R.id.menu_settings: screen = SettingsActivity.class; break;
            case R.id.menu_admin: screen = AdminActivity.class; break;
            case R.id.menu_users: screen = ActivityAllUsers.class; break;
            case R.id.menu_help: screen = HelpActivity.class; break;
            case R.id.menu_backup: screen = BackupActivity.class; break;
            case R.id.menu_accountstatment: screen = AccountStatmentActivity.class; break;
            case R.id.menu_detailsaccountstatment: screen = DetailsAccountStatmentActivity.class; break;
            case R.id.menu_incomes: screen = IncomesActivity.class; break;
            case R.id.menu_outcomes: screen = OutcomesActivity.class; break;
            case R.id.menu_invoices: screen = InvoiceActivity.class; break;
            case R.id.menu_paymentvouchers: screen = PaymentVoucherActivity.class; break;
            case R.id.menu_receivevouchers: screen = ReceiveVoucherActivity.class; break;
            case R.id.menu_journalentries: screen = JournalEntries.class; break;
        }
        // An id not handled by the switch goes to the default handling.
        if (screen == null)
            return super.onOptionsItemSelected(item);
        startActivity(new Intent(this, screen));
        return true;
    }
}

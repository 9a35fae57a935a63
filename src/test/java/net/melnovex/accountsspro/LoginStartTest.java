/*
 * Checks what the app does on start: the first login screen saves the default headers and numbers
 * and creates the local tables. A saved login state skips straight to MainActivity, and a later
 * login screen requests its permissions itself. It also checks that MainActivity lists only pinned
 * transactions, each showing its amount with that row's currency. Each test relies on the base
 * class's reset, so every run starts with no saved preferences and no database instance.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginStartTest extends AppTestBase {

    @Test
    public void firstStartShowsLoginSavesDefaultsAndCreatesTables() {
        // setup runs the full start, so the defaults and tables checked below must already exist
        // once it returns.
        LoginsingnupActivity login = Robolectric.buildActivity(LoginsingnupActivity.class).setup().get();
        assertNotNull(login.findViewById(R.id.text_username));
        assertNotNull(login.findViewById(R.id.text_password));
        assertFalse(login.isFinishing());
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(login);
        assertEquals("INV", prefs.GetInvoiceHeader());
        assertEquals("JOR", prefs.GetJournalHeader());
        assertEquals("PAY", prefs.GetPaymentHeader());
        assertEquals("REC", prefs.GetReceiveHeader());
        assertEquals("1", prefs.GetBranchNo());
        assertEquals("1", prefs.GetDeviceNo());
        // Reads the table names from sqlite_master. Column 0 holds the names, and each required
        // table is named in its failure message.
        ArrayList<ArrayList> tables = DataBaseHelper.getmInstance(login).GetOneColun("Select name from sqlite_master Where type='table' Order by name");
        for (String table : new String[]{"Accounts", "Branches", "BusinessActiviy", "Currencies", "SubAccounts", "Synchparms", "Transactions"})
            assertTrue(table, tables.get(0).contains(table));
    }

    @Test
    public void loggedInBeforeGoesStraightToMainActivity() {
        // With the login state saved as true, the login screen starts MainActivity and finishes
        // without waiting for input.
        SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication()).SaveLoginState(true);
        LoginsingnupActivity login = Robolectric.buildActivity(LoginsingnupActivity.class).setup().get();
        assertEquals(MainActivity.class.getName() + "\n", startedScreens(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aLaterLoginScreenAsksForThePermissionsItself() {
        // The first login screen runs through to destroyed, so the second one is not the first of
        // the run.
        Robolectric.buildActivity(LoginsingnupActivity.class).setup().pause().stop().destroy();
        LoginsingnupActivity again = Robolectric.buildActivity(LoginsingnupActivity.class).setup().get();
        // The later screen still asks for a permission on its own. This checks only that some
        // request was made.
        assertNotNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void mainActivityListsPinnedTransactionsEachWithItsOwnCurrency() {
        SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication()).SaveMainAccount("500");
        DataBaseHelper helper = DataBaseHelper.getmInstance(RuntimeEnvironment.getApplication());
        helper.CreateTables();
        helper.InsertMethod("Insert into SubAccounts (SubSeq,MainAccount,Sub_Account,Sub_AccountName) Values (1,'500','7001','Ali Hassan'),(2,'500','7002','Mona Saleh')");
        // INV/1 and REC/1 are pinned with FavFlag Y, while INV/2 is not. Each row names its own
        // currency.
        helper.InsertMethod("Insert into Transactions (Seq,Tran_no,Tran_Type,MainAccount,Sub_Account,Debit,Credit,Balance,Qty,AddDate,FavFlag,CurrenName) Values"
                + "(1,'INV/1','61','500','7001','0','1500','-1500','0','01/12/2026','Y','USD'),"
                + "(1,'REC/1','63','500','7002','250.5','0','250.5','0','02/12/2026','Y','YER'),"
                + "(2,'INV/2','61','500','7002','0','900','-900','0','03/12/2026','N','USD')");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.favoritlistview);
        // Only the two pinned rows are listed.
        assertEquals(2, list.getAdapter().getCount());
        String shown = rowText(main, list, 0) + rowText(main, list, 1);
        // INV/1 is shown as 1500 USD, taken from its credit, and REC/1 as 250.5 YER, taken from
        // its debit. Each amount carries its own row's currency.
        assertTrue(shown, shown.contains("INV/1") && shown.contains("Ali Hassan") && shown.contains("1500 USD"));
        assertTrue(shown, shown.contains("REC/1") && shown.contains("Mona Saleh") && shown.contains("250.5 YER"));
        assertFalse(shown, shown.contains("INV/2"));
    }

    /**
     * Renders a new view for the row and returns its visible texts, one per line.
     */
    private static String rowText(Activity activity, ListView list, int position) {
        return screenText(list.getAdapter().getView(position, null, list));
    }
}

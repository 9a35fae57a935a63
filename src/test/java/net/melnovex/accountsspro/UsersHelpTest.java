/*
 * Robolectric tests drive the user-list, user-form, help, about, backup and limitation-notice
 * screens and check what they show, which screens they start and which database rows they write.
 * thisFathersDevice puts a father account and branch in shared preferences and seeds three
 * Accounts rows, two under that father and one under another, so each test can check that the
 * screens filter by father. fill and rows feed the form's six fields and read back the list's
 * rows. The helpers screenText and startedScreens come from AppTestBase.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsersHelpTest extends AppTestBase {

    /**
     * Returns the shared helper with father 100 in branch 2 "North"; rows 101 and 102 belong to
     * father 100 and row 201 to father 200, so a screen that ignores the father shows "Other
     * Owner".
     */
    private DataBaseHelper thisFathersDevice() {
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication());
        prefs.SaveFatherID("100");
        prefs.SaveBranchNo("2");
        prefs.SaveBranchName("North");
        DataBaseHelper helper = DataBaseHelper.getmInstance(RuntimeEnvironment.getApplication());
        helper.CreateTables();
        helper.InsertMethod("Insert into Accounts Values"
                + "('101','Salem Ali','Aden','101','p1','N','Grocer','','01/12/2026','20261201000000','N','100','1','Main'),"
                + "('102','Huda Omar','Taiz','102','p2','N','Tailor','','01/12/2026','20261201000000','N','100','2','North'),"
                + "('201','Other Owner','Sanaa','201','p3','N','Bakery','','01/12/2026','20261201000000','N','200','1','Main')");
        return helper;
    }

    @Test
    public void usersListShowsThisFathersUsersFiltersAndShowsAUserAddedThroughTheForm() {
        DataBaseHelper helper = thisFathersDevice();
        ActivityAllUsers users = Robolectric.buildActivity(ActivityAllUsers.class).setup().get();
        // Each row reads as account number, name, occupation and branch name, as the filtered
        // assertion below spells out.
        String shown = rows(users);
        assertTrue(shown, shown.contains("Salem Ali") && shown.contains("Tailor") && shown.contains("North"));
        assertFalse(shown, shown.contains("Other Owner"));
        ((SearchView) users.findViewById(R.id.searchtxt)).setQuery("Huda", false);
        assertEquals("102\nHuda Omar\nTailor\nNorth\n", rows(users));

        users.findViewById(R.id.fab_add).performClick();
        // The add button only starts the form, so the form is built separately below.
        assertEquals(UsersActivity.class.getName() + "\n", startedScreens(users));

        UsersActivity form = Robolectric.buildActivity(UsersActivity.class).setup().get();
        // The apostrophe in "Sa'id" makes the save and the later "Sa'i" search carry a quote
        // character.
        fill(form, "103", "secret", "Sa'id Nasser", "Mukalla", "Fisher", "said@example.org");
        form.findViewById(R.id.btn_save).performClick();
        assertTrue(form.isFinishing());
        // UserName takes the account id, State is "N", and FatherACCNO, BranchNo and BranchName
        // come from the preferences set in thisFathersDevice, not from the form.
        ArrayList<ArrayList> row = helper.GetSevenTableColumns("Select UserName,Password,State,Email,FatherACCNO,BranchNo,BranchName from Accounts Where AccountNo='103'");
        for (int c = 0; c < 7; c++)
            assertEquals(new String[]{"103", "secret", "N", "said@example.org", "100", "2", "North"}[c], row.get(c).get(0));

        ActivityAllUsers again = Robolectric.buildActivity(ActivityAllUsers.class).setup().get();
        // Three rows means 101, 102 and the new 103; row 201 stays hidden because its father is
        // 200.
        assertEquals(3, ((ListView) again.findViewById(R.id.userslistview)).getAdapter().getCount());
        ((SearchView) again.findViewById(R.id.searchtxt)).setQuery("Sa'i", false);
        assertEquals("103\nSa'id Nasser\nFisher\nNorth\n", rows(again));
    }

    @Test
    public void userFormWithAnEmptyRequiredFieldSavesNothing() {
        DataBaseHelper helper = thisFathersDevice();
        UsersActivity form = Robolectric.buildActivity(UsersActivity.class).setup().get();
        // Address and email are left blank; the form must stay open and the count must stay at the
        // three seeded rows.
        fill(form, "104", "secret", "Nada Saleh", "", "Teacher", "");
        form.findViewById(R.id.btn_save).performClick();
        assertFalse(form.isFinishing());
        assertEquals("3", helper.GetOneColun("Select Count(*) from Accounts").get(0).get(0));
    }

    @Test
    public void helpListsFourEntriesAndTheLastOpensAbout() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.helplistview);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(help.getString(R.string.stringhintfaq), list.getAdapter().getItem(0));
        assertEquals(help.getString(R.string.stringhinttermsandappinfor), list.getAdapter().getItem(3));
        // Only AboutActivity is expected among the started screens after both clicks, so the FAQ
        // entry at position 0 must start no screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals(AboutActivity.class.getName() + "\n", startedScreens(help));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(screenText(about.getWindow().getDecorView()).contains(about.getString(R.string.aboutappdetails)));
    }

    @Test
    public void backupSetsSyncDaysToZeroAndReturnsToLogin() {
        DataBaseHelper helper = DataBaseHelper.getmInstance(RuntimeEnvironment.getApplication());
        helper.CreateTables();
        // Days is set to 9 first so that the 0 read back can only come from the backup click.
        helper.InsertMethod("update Synchparms set Days=9");
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        backup.findViewById(R.id.btn_backup).performClick();
        assertEquals("0", helper.GetOneColun("Select Days from Synchparms").get(0).get(0));
        assertEquals(LoginsingnupActivity.class.getName() + "\n", startedScreens(backup));
        assertTrue(backup.isFinishing());
    }

    @Test
    public void limitationNoticeShowsItsDialogAndOkClosesIt() {
        Blanck_Activiyt notice = Robolectric.buildActivity(Blanck_Activiyt.class).setup().get();
        // The notice shows its dialog during setup, so it is the latest dialog without any click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains(notice.getString(R.string.limitationmessage)));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(notice.isFinishing());
    }

    /**
     * Values are positional in the order of ids: account id, password, name, address, occupation,
     * email; at least six must be passed.
     */
    private static void fill(UsersActivity form, String... values) {
        int[] ids = {R.id.account_id, R.id.account_pass, R.id.account_name, R.id.account_address, R.id.account_ocupation, R.id.account_email};
        for (int i = 0; i < ids.length; i++)
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
    }

    private static String rows(ActivityAllUsers users) {
        // Idling the main looper lets work queued after setQuery finish before the adapter is
        // read, so the rows reflect the current filter.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = users.findViewById(R.id.userslistview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(screenText(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }
}

/*
 * Checks the login screen's register and login buttons against a local AccountServerStub, and
 * looks at what reaches the server's tables, the shared preferences, the toasts and the started
 * screens. Each test starts the server and routes AsyncTask work into a PausedExecutorService.
 * Nothing runs in the background until settle drains that executor together with the main looper,
 * and the @After method shuts both down. The sub-user tests seed server rows with server.run, log
 * in, then read the local tables through localRows.
 */
package net.melnovex.accountsspro;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import net.melnovex.accountsspro.stubs.AccountServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in and the sub-user's sync, against the account server stand-in. */
public class AccountServerJobsTest extends AppTestBase {
    /**
     * Selects every column the register flow writes. server.query returns the rows as JSON array
     * text, and the first test expects the text "no data" when the table is empty.
     */
    private static final String ACCOUNT = "Select AccountNo, AccountName, Address, UserName, Password, Occupation, Email, FatherACCNO, BranchNo, BranchName From Accounts";
    private AccountServerStub server;
    /**
     * Queued tasks wait here until runAll is called. JUnit builds a new test instance for each
     * test, so every test gets an empty executor.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        server = startAccountServer();
        // From here on, every AsyncTask the program starts lands in background, so the test
        // decides exactly when the server calls happen.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Shut down after the server stops, so tasks still queued are dropped rather than left
        // running.
        background.shutdown();
    }

    @Test
    public void registerPostsTheAccountOnlyWithEveryRequiredField() throws Exception {
        LoginsingnupActivity login = Robolectric.buildActivity(LoginsingnupActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        View fields = form.getWindow().getDecorView();
        // Occupation and email are left empty on purpose, so the first submit must not post
        // anything.
        type(fields, R.id.account_id, "700", R.id.account_pass, "s3cret", R.id.account_name, "Salem Traders", R.id.account_address, "Sanaa");
        fields.findViewById(R.id.btn_true).performClick();
        // Without settling, the assertion would run before the queued server call, so "no data"
        // would pass even if the form had posted.
        settle();
        assertEquals("no data", server.query(ACCOUNT));

        // The dialog keeps the four earlier values, so only the two missing fields are typed
        // before the second submit.
        type(fields, R.id.account_ocupation, "Grocer", R.id.account_email, "salem@example.com");
        fields.findViewById(R.id.btn_true).performClick();
        settle();
        // The expected row shows the typed account number copied into UserName and FatherACCNO,
        // with BranchNo "0" and BranchName "Main branch" filled in without being typed.
        assertEquals("[{\"AccountNo\":\"700\",\"AccountName\":\"Salem Traders\",\"Address\":\"Sanaa\",\"UserName\":\"700\",\"Password\":\"s3cret\","
                + "\"Occupation\":\"Grocer\",\"Email\":\"salem@example.com\",\"FatherACCNO\":\"700\",\"BranchNo\":\"0\",\"BranchName\":\"Main branch\"}]", server.query(ACCOUNT));
        // Only the leading yyyyMMdd part of UDate is compared with today's date, so whatever
        // follows it in the column is not checked.
        assertTrue(server.query("Select UDate From Accounts").startsWith("[{\"UDate\":\"" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date())));
        // After a successful register, the register button is hidden, the success toast shows and
        // the dialog is dismissed.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.btn_register).getVisibility());
        assertEquals(login.getString(R.string.addtheaccountsuccessfly), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
    }

    @Test
    public void registerKeepsAnApostropheInTheTypedValues() throws Exception {
        LoginsingnupActivity login = Robolectric.buildActivity(LoginsingnupActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        View fields = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(fields, R.id.account_id, "701", R.id.account_pass, "s3cret", R.id.account_name, "O'Brien Traders", R.id.account_address, "Ma'rib", R.id.account_ocupation, "Grocer");
        fields.findViewById(R.id.btn_true).performClick();
        settle();
        // Reading back just the two columns shows that O'Brien and Ma'rib reach the server with
        // their apostrophes intact.
        assertEquals("[{\"AccountName\":\"O'Brien Traders\",\"Address\":\"Ma'rib\"}]", server.query("Select AccountName, Address From Accounts"));
        assertEquals(login.getString(R.string.addtheaccountsuccessfly), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeringATakenAccountNumberShowsTheErrorAndKeepsTheForm() throws Exception {
        // Account 700 already exists with password s3cret. The form below reuses 700 with a
        // different password to trigger the refusal.
        server.run("Insert into Accounts (AccountNo, AccountName, UserName, Password) Values ('700', 'Salem Traders', '700', 's3cret')");
        LoginsingnupActivity login = Robolectric.buildActivity(LoginsingnupActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        View fields = form.getWindow().getDecorView();
        type(fields, R.id.account_id, "700", R.id.account_pass, "other", R.id.account_name, "Another", R.id.account_address, "Aden", R.id.account_ocupation, "Tailor");
        fields.findViewById(R.id.btn_true).performClick();
        settle();
        // A refused insert shows the connectionerro2 toast. The register button stays visible and
        // the dialog stays open, so the user can correct the number.
        assertEquals(login.getString(R.string.connectionerro2), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_register).getVisibility());
        assertTrue(form.isShowing());
        // The stored password is still s3cret, so the refused attempt did not overwrite the
        // existing row.
        assertTrue(server.query(ACCOUNT).contains("\"Password\":\"s3cret\""));
    }

    @Test
    public void logInStoresTheAccountAndOpensTheMainScreen() throws Exception {
        // A positional insert of all 14 Accounts columns, so every field the login reads is
        // present.
        server.run("Insert into Accounts Values('700','Salem Traders','Sanaa','700','s3cret','N','Grocer','','01/01/2026','20260100101010','N','700','0','Main branch')");
        LoginsingnupActivity login = logIn("700", "s3cret");
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(login);
        // Five preference values are joined with '|' so that one assertion shows every mismatch at
        // once.
        assertEquals("700|Salem Traders|700|0|Main branch", prefs.GetMainAccount() + "|" + prefs.GetMainAccountName() + "|"
                + prefs.GetFatherID() + "|" + prefs.GetBranchNo() + "|" + prefs.GetBranchName());
        assertTrue(prefs.GetLoginState());
        // startedScreens drains the started intents, so this checks that exactly one screen,
        // MainActivity, was opened.
        assertEquals(MainActivity.class.getName() + "\n", startedScreens(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheHintAndStaysOnTheLoginScreen() throws Exception {
        server.run("Insert into Accounts Values('700','Salem Traders','Sanaa','700','s3cret','N','Grocer','','01/01/2026','20260100101010','N','700','0','Main branch')");
        LoginsingnupActivity login = logIn("700", "wrong");
        assertEquals(login.getString(R.string.hintfaild), ShadowToast.getTextOfLatestToast());
        assertFalse(SharePreferenceClass.getSharedPref(login).GetLoginState());
        // An empty string means no activity was started after the wrong password.
        assertEquals("", startedScreens(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void subUserPullsTheFathersNewRowsAndNoDataLeavesTablesAsTheyWere() throws Exception {
        // Account 101 is a sub-user whose father is 100. Account 301 belongs to father 300, which
        // owns no rows in the other tables.
        server.run("Insert into Accounts (AccountNo, AccountName, UserName, Password, FatherACCNO, BranchNo, BranchName) Values"
                + " ('100','Father','100','f','100','1','Main'), ('101','Cashier','101','c','100','2','Aden'), ('301','Clerk','301','k','300','1','Main')");
        // Father 100 owns branches 1, 2 and 10, and 200's row must not be pulled. The doubled
        // quote stores the name Aden's shop.
        server.run("Insert into Branches Values ('100','100',1,'Main','u','N'), ('100','100',2,'Aden''s shop','u','N'), ('100','100',10,'Taiz','u','N'), ('200','200',3,'Not ours','u','N')");
        server.run("Insert into Currencies Values ('100',1,'YER','u','N','100'), ('100',2,'USD','u','N','100'), ('200',3,'EUR','u','N','200')");
        server.run("Insert into BusinessActiviy Values ('100','Retail','u','N','100'), ('200','Wholesale','u','N','200')");
        DataBaseHelper local = DataBaseHelper.getmInstance(RuntimeEnvironment.getApplication());
        local.CreateTables();
        // Local branch 1 already exists under a different name than the server's 'Main'. This
        // shows whether pulled rows replace existing ones.
        local.InsertMethod("Insert into Branches Values ('100','100',1,'Main branch','u','N')");

        logIn("101", "c");
        String pulled = localRows(local);
        // Trace: only father 100's rows arrive, and they come back in numeric order 1, 2, 10.
        // Branch 1 keeps its local name 'Main branch', and 200's branch, currency and activity
        // never appear.
        assertEquals("[[1, 2, 10], [Main branch, Aden's shop, Taiz]] [[1, 2], [YER, USD]] [[100], [Retail]]", pulled);

        // Clears the saved login state, so the next login screen asks for credentials again
        // instead of going straight to the main screen.
        SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication()).SaveLoginState(false);
        logIn("301", "k");
        // Father 300 has nothing on the server, so the tables must stay exactly as the first sync
        // left them.
        assertEquals(pulled, localRows(local));
    }

    /**
     * The timeout fails the test instead of hanging it if the sync tasks never end.
     */
    @Test(timeout = 120000)
    public void aStalledSyncServerEndsTheSubUsersSyncTasks() throws Exception {
        server.run("Insert into Accounts (AccountNo, AccountName, UserName, Password, FatherACCNO, BranchNo, BranchName) Values ('101','Cashier','101','c','100','2','Aden')");
        // Port 0 binds a free loopback port with a backlog of 50. The socket never accepts, so
        // connections queue and no reply ever comes.
        try (ServerSocket stalled = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Only the sync server is redirected. The accounts server still points at the stub, so
            // the login itself succeeds.
            SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication()).SaveSyncServer("http://127.0.0.1:" + stalled.getLocalPort());
            LoginsingnupActivity login = logIn("101", "c");
            // The main screen still opens and all three local tables stay empty, so a sync server
            // that never answers does not block the login.
            assertEquals(MainActivity.class.getName() + "\n", startedScreens(login));
            assertEquals("[[], []] [[], []] [[], []]", localRows(DataBaseHelper.getmInstance(login)));
        }
    }

    /**
     * Builds a new login screen each time, types the credentials, clicks login and settles, so the
     * caller sees the finished result.
     */
    private LoginsingnupActivity logIn(String user, String password) {
        LoginsingnupActivity login = Robolectric.buildActivity(LoginsingnupActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.text_username, user, R.id.text_password, password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return login;
    }

    /** Lets the program's server calls run and their results reach the screen, until none is left. */
    private void settle() {
        // Runs until a round finds no tasks, because a result handled on the main looper can queue
        // further background calls, such as the sync that follows a login.
        int ran;
        do {
            ran = background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (ran > 0);
    }

    /**
     * Takes alternating view id and text pairs. An odd count or a wrong type fails with an index
     * or cast exception.
     */
    private static void type(View screen, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    /**
     * Three two-column reads joined by spaces. Each prints as a list of two column lists, and an
     * empty table prints as "[[], []]".
     */
    private static String localRows(DataBaseHelper local) {
        return local.GetTowTableColumns("Select BranchNo, BranchName from Branches Order by BranchNo") + " "
                + local.GetTowTableColumns("Select CurrencyID, CurrenName from Currencies Order by CurrencyID") + " "
                + local.GetTowTableColumns("Select AccountNo, BName from BusinessActiviy");
    }
}

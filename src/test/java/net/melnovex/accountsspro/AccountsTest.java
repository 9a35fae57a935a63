/*
 * Drives the branches, business activities, currencies and customer account screens as logged-in
 * main account 500. Each screen is opened through MainActivity's menu, and the checks cover
 * titles, toasts, list rows and the rows DataBaseHelper reads back. The @Before method saves 500
 * as both main account and father and creates the tables before any seeding. The type, click and
 * choose helpers idle the main looper after acting, so posted work finishes before an assertion
 * runs. rows flattens each adapter view into one line of text, so a whole list compares as a
 * single string.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer accounts, branches, business activities and currencies, through their own screens. */
public class AccountsTest extends AppTestBase {
    /**
     * Set in loggedIn for every test, because the base class clears DataBaseHelper's singleton
     * before each test.
     */
    DataBaseHelper helper;

    @Before
    public void loggedIn() {
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication());
        prefs.SaveMainAccount("500");
        prefs.SaveFatherID("500");
        helper = DataBaseHelper.getmInstance(RuntimeEnvironment.getApplication());
        // Creates the tables before any test inserts rows, since the tests seed data before
        // opening any screen.
        helper.CreateTables();
    }

    @Test
    public void branchesActivitiesCurrenciesAddNextNumberAndSearch() {
        // a number 9 is there already: the next ones are 10 and 11 (not 10 twice, as text order would give)
        helper.InsertMethod("Insert into Branches Values('500','500',9,'Taiz','1','N')");
        // Currency 9 and activity Farming are seeded so the lists hold an older row next to the
        // two new ones.
        helper.InsertMethod("Insert into Currencies Values('500',9,'SAR','1','N','500')");
        helper.InsertMethod("Insert into BusinessActiviy Values('500','Farming','1','N','500')");
        // Each row holds: menu item, screen class, two names to save, the list after both saves, a
        // search text, the filtered list and the title. Branches list 11, 10, 9 in descending
        // order, while currencies list 9, 10, 11 in ascending order.
        Object[][] screens = {
                {R.id.menu_branches, BranchesActivity.class, "Aden", "Sanaa", "11 Sanaa|10 Aden|9 Taiz|", "ana", "11 Sanaa|", "Branches"},
                {R.id.menu_business, BusinessActivity.class, "Retail", "Wholesale", "500 Farming|500 Retail|500 Wholesale|", "hol", "500 Wholesale|", "Business activities"},
                {R.id.menu_currencies, CurrenciesActivity.class, "USD", "YER", "9 SAR|10 USD|11 YER|", "E", "11 YER|", "Currencies"}};
        for (Object[] s : screens) {
            // The array holds Objects, so the class is cast back to an Activity type. The cast is
            // unchecked but matches each row's second entry.
            Activity screen = openFromMenu((Integer) s[0], (Class<? extends Activity>) s[1]);
            assertEquals(s[7], screen.getTitle().toString());
            // Positions 2 and 3 are the two names saved in turn.
            for (int i = 2; i <= 3; i++) {
                type(screen, R.id.business_name, (String) s[i]);
                click(screen, R.id.btn_save);
                assertEquals("Saved", ShadowToast.getTextOfLatestToast());
                // The name field is cleared after each save, ready for the next entry.
                assertEquals("", text(screen, R.id.business_name));
            }
            ListView list = screen.findViewById(R.id.businesslistview);
            assertEquals(s[4], rows(list));
            ((SearchView) screen.findViewById(R.id.searchtxt)).setQuery((String) s[5], false);
            assertEquals(s[6], rows(list));
        }
    }

    @Test
    public void addTwoCustomersThenListAndSearchThem() {
        seedActivitiesAndCurrencies();
        AccountsActivity accounts = openFromMenu(R.id.menu_accounts, AccountsActivity.class);
        assertEquals("Customer accounts", accounts.getTitle().toString());
        // The started intent is captured and used to build the form, so the form gets the same
        // extras the list screen sent.
        accounts.findViewById(R.id.fab_add).performClick();
        Intent add = shadowOf(accounts).getNextStartedActivity();
        SubAcount_Activity form = Robolectric.buildActivity(SubAcount_Activity.class, add).setup().get();

        // An apostrophe in the name checks that the save and the later search handle quotes.
        fill(form, "7001", "Ali O'Hara", "777111222", "Aden", "5000", "ali@example.com");
        // Tracing the saved rows below: position 1 on spinner2 gives Wholesale and on spinner3
        // gives currency 2 USD, while position 0 gives Retail and 1 YER.
        choose(form, R.id.spinner2, 1);
        choose(form, R.id.spinner3, 1);
        click(form, R.id.btn_save);
        assertEquals("The account was saved", ShadowToast.getTextOfLatestToast());
        // The form clears itself after a save, so the second customer can be typed into the same
        // screen.
        assertEquals("", text(form, R.id.account_id));

        // The mobile is left empty, which the form accepts.
        fill(form, "7002", "Mona Saleh", "", "Taiz", "800", "mona@example.com");
        choose(form, R.id.spinner2, 0);
        choose(form, R.id.spinner3, 0);
        choose(form, R.id.spinner4, 1);
        // Checking the cumulative box is what stores CumulativeFlag Y with amount 1000 and days
        // 30. The first customer keeps N with both fields empty.
        click(form, R.id.checkbox_agregation);
        type(form, R.id.edit_Cumulativeamount, "1000");
        type(form, R.id.edit_Cumulativedays, "30");
        click(form, R.id.btn_save);
        assertEquals("The account was saved", ShadowToast.getTextOfLatestToast());

        assertEquals("[[7001, 7002], [Wholesale, Retail], [2, 1], [USD, YER], [N, Y], [, 1000], [, 30]]",
                helper.GetSevenTableColumns("Select Sub_Account,Occupation,CurrencyID,CurrencyName,CumulativeFlag,CumulativeAmount,CumulativeDays"
                        + " from SubAccounts Order by Sub_Account").toString());
        // SubSeq counts 1 and 2 in save order, and MainAccount comes from the saved preference
        // 500.
        assertEquals("[[1, 2], [1, 2], [500, 500]]", helper.GetThreeTableColumns("Select SubSeq,AccountType,MainAccount from SubAccounts Order by SubSeq").toString());

        // back to the list: it shows both without reopening
        form.finish();
        // The result is delivered by hand because the two screens are built separately and
        // Robolectric does not route it between them. Receiving it makes the list reload.
        shadowOf(accounts).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ListView list = accounts.findViewById(R.id.accountlistview);
        // Both rows may carry the same UDate, so the order is normalised before comparing.
        assertEquals("Ali O'Hara 7001|Mona Saleh 7002|", sorted(rows(list)));
        SearchView search = accounts.findViewById(R.id.searchtxt);
        // The filter matches part of a name (including an apostrophe), an account number, or
        // mobile digits: "222" finds only Ali, because Mona's mobile is empty.
        search.setQuery("O'H", false);
        assertEquals("Ali O'Hara 7001|", rows(list));
        search.setQuery("7002", false);
        assertEquals("Mona Saleh 7002|", rows(list));
        search.setQuery("222", false);
        assertEquals("Ali O'Hara 7001|", rows(list));
    }

    @Test
    public void customerFormRefusesEmptyFieldsAndTakenNumbers() {
        seedActivitiesAndCurrencies();
        SubAcount_Activity form = Robolectric.buildActivity(SubAcount_Activity.class).setup().get();
        // Idles once so the spinners are filled before the first save.
        shadowOf(Looper.getMainLooper()).idle();
        // Empties each field once. values is ordered id, name, address, max, email, mobile, and
        // the call maps it into fill's order. Only the last round, with just the mobile empty, may
        // save.
        for (int empty = 0; empty < 6; empty++) {
            String[] values = {"7001", "Ali", "Aden", "5000", "ali@example.com", "777"};
            values[empty] = "";
            fill(form, values[0], values[1], values[5], values[2], values[3], values[4]);
            click(form, R.id.btn_save);
        }
        // only the mobile may be left empty
        assertEquals("[[7001]]", helper.GetOneColun("Select Sub_Account from SubAccounts").toString());
        // The last save in the loop succeeded, so the latest toast is the success text.
        assertEquals("The account was saved", ShadowToast.getTextOfLatestToast());

        // Clears the toasts so the next assertion can only see the refusal.
        ShadowToast.reset();
        fill(form, "7001", "Ali again", "", "Aden", "5000", "ali@example.com");
        click(form, R.id.btn_save);
        // Reusing 7001 is refused, and the typed number stays in the form.
        assertEquals("The account was not saved", ShadowToast.getTextOfLatestToast());
        assertEquals("7001", text(form, R.id.account_id));

        fill(form, "7003", "Sara", "", "Ibb", "100", "s@example.com");
        // Cumulative is checked with an amount but no days, so the form shows its empty-field
        // toast and nothing is saved.
        click(form, R.id.checkbox_agregation);
        type(form, R.id.edit_Cumulativeamount, "1000");
        click(form, R.id.btn_save);
        assertEquals("لايمكن ترك فراغ", ShadowToast.getTextOfLatestToast());
        // Row count is still one, proving that neither refused attempt inserted a row.
        assertEquals(1, helper.GetOneColun("Select Sub_Account from SubAccounts").get(0).size());
    }

    @Test
    public void editFillsFormSavesOnceAndDeletesOnlyWithoutTransactions() {
        seedActivitiesAndCurrencies();
        // Positional SubAccounts rows. 7002 has cumulative Y with 1000 and 30 and currency 2 USD,
        // and its UDate is later than 7001's.
        helper.InsertMethod("Insert into SubAccounts Values(1,'500','7001','Ali Hassan','5000','Retail','Aden','777111222','','ali@example.com',"
                + "'01/12/2020 10:00:00','20201201100000','N','N','','',1,'YER','1','500','1','Main')");
        helper.InsertMethod("Insert into SubAccounts Values(2,'500','7002','Mona Saleh','800','Wholesale','Taiz','733','','mona@example.com',"
                + "'02/12/2020 10:00:00','20201202100000','N','Y','1000','30',2,'USD','2','500','1','Main')");
        AccountsActivity accounts = openFromMenu(R.id.menu_accounts, AccountsActivity.class);
        ListView list = accounts.findViewById(R.id.accountlistview);
        // The list is ordered by UDate, so 7002 with the later value comes first.
        assertEquals("Mona Saleh 7002|Ali Hassan 7001|", rows(list));

        // Row 0 is Mona Saleh, and the returned intent carries her row to the edit screen.
        Intent editing = tapRow(accounts, list, 0);
        EditSubAcount_Activity edit = Robolectric.buildActivity(EditSubAcount_Activity.class, editing).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7002|Mona Saleh|733|Taiz|800|mona@example.com|1000|30", String.join("|", text(edit, R.id.account_id), text(edit, R.id.account_name),
                text(edit, R.id.account_mobile), text(edit, R.id.account_address), text(edit, R.id.account_maxbalnce), text(edit, R.id.account_email),
                text(edit, R.id.edit_Cumulativeamount), text(edit, R.id.edit_Cumulativedays)));
        // The account number cannot be edited, since it identifies the row being updated.
        assertFalse(edit.findViewById(R.id.account_id).isEnabled());
        assertTrue(((CheckBox) edit.findViewById(R.id.checkbox_agregation)).isChecked());
        Spinner currencies = edit.findViewById(R.id.spinner3);
        // At first the currency spinner holds only the customer's own currency, USD with ID 2.
        // Checking show-all then loads both currencies.
        assertEquals("USD\n2\n", screenText(currencies));
        assertEquals(1, currencies.getCount());
        click(edit, R.id.checkbox_showallcurencies);
        assertEquals(2, currencies.getCount());
        // Position 0 among all currencies is YER, as the later read-back confirms.
        choose(edit, R.id.spinner3, 0);
        type(edit, R.id.account_name, "Mona Ali");
        click(edit, R.id.btn_save);
        assertEquals("The account was saved", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        shadowOf(accounts).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Mona Ali 7002|Ali Hassan 7001|", rows(list));
        assertEquals("[[Mona Ali], [YER], [Y]]", helper.GetThreeTableColumns("Select Sub_AccountName,CurrencyName,CumulativeFlag from SubAccounts Where Sub_Account='7002'").toString());
        // SubSeq is still 1 and 2, so the edit updated 7002 in place rather than inserting a new
        // row.
        assertEquals("[[1, 2]]", helper.GetOneColun("Select SubSeq from SubAccounts Order by SubSeq").toString());

        // a customer with transactions is refused; one without is deleted after the dialog's OK
        helper.InsertMethod("Insert into Transactions (Seq,Tran_no,Tran_Type,MainAccount,Sub_Account,Debit,Credit) Values(1,'INV/1','61','500','7002','0','50')");
        // Row 0 is still 7002, now named Mona Ali.
        edit = Robolectric.buildActivity(EditSubAcount_Activity.class, tapRow(accounts, list, 0)).setup().get();
        shadowOf(edit).clickMenuItem(R.id.action_deleteaccount);
        assertEquals("An account with transactions cannot be deleted", ShadowToast.getTextOfLatestToast());
        // No dialog was opened in this test before this point, so a null latest dialog means the
        // refusal came before any confirmation.
        assertNull(ShadowDialog.getLatestDialog());

        // Row 1 is 7001, which has no transactions, so its delete goes through the confirmation
        // dialog.
        editing = tapRow(accounts, list, 1);
        edit = Robolectric.buildActivity(EditSubAcount_Activity.class, editing).setup().get();
        shadowOf(edit).clickMenuItem(R.id.action_deleteaccount);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // screenText reads the dialog's title, message and both buttons in layout order.
        assertEquals("Delete account\nDelete this account?\nOK\nCancel\n", screenText(confirm.findViewById(R.id.layout_root)));
        confirm.findViewById(R.id.btn_ok).performClick();
        assertEquals("The account was deleted", ShadowToast.getTextOfLatestToast());
        shadowOf(accounts).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Mona Ali 7002|", rows(list));
    }

    @Test
    public void editOfACustomerWhoseBusinessActivityIsGoneWaitsForOneToBeChosen() {
        seedActivitiesAndCurrencies();
        helper.InsertMethod("Insert into SubAccounts Values(1,'500','7001','Ali Hassan','5000','Farming','Aden','777111222','','ali@example.com',"
                + "'01/12/2020 10:00:00','20201201100000','N','N','','',1,'YER','1','500','1','Main')");
        AccountsActivity accounts = openFromMenu(R.id.menu_accounts, AccountsActivity.class);
        EditSubAcount_Activity edit = Robolectric.buildActivity(EditSubAcount_Activity.class,
                tapRow(accounts, accounts.findViewById(R.id.accountlistview), 0)).setup().get();
        // The save is refused while no activity is chosen, so the screen stays open.
        click(edit, R.id.btn_save);
        assertFalse(edit.isFinishing());
        // Show-all loads every activity, and position 1 is Wholesale, which the saved row then
        // holds.
        click(edit, R.id.checkbox_showallbussiness);
        choose(edit, R.id.spinner2, 1);
        click(edit, R.id.btn_save);
        assertEquals("[[Wholesale]]", helper.GetOneColun("Select Occupation from SubAccounts").toString());
    }

    private void seedActivitiesAndCurrencies() {
        // Two activities and two currencies, YER (ID 1) and USD (ID 2), for the form's spinners.
        helper.InsertMethod("Insert into BusinessActiviy Values('500','Wholesale','1','N','500'),('500','Retail','1','N','500')");
        helper.InsertMethod("Insert into Currencies Values('500',1,'YER','1','N','500'),('500',2,'USD','1','N','500')");
    }

    /**
     * Builds a new MainActivity on every call, clicks the menu item and asserts which screen it
     * starts. It then builds that screen from the same intent.
     */
    private static <T extends Activity> T openFromMenu(int item, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static Intent tapRow(Activity activity, ListView list, int position) {
        // Builds a new row view to pass as the clicked view, and uses the position as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Types the six customer fields in this fixed order. An empty string clears a field.
     */
    private static void fill(Activity form, String id, String name, String mobile, String address, String max, String email) {
        type(form, R.id.account_id, id);
        type(form, R.id.account_name, name);
        type(form, R.id.account_mobile, mobile);
        type(form, R.id.account_address, address);
        type(form, R.id.account_maxbalnce, max);
        type(form, R.id.account_email, email);
    }

    private static void choose(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Idles so the selection listener, which the spinner posts, runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so any work the click posted, such as a list reload, finishes first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row's texts on one line, rows ended by '|'. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Each row's lines are trimmed and joined with spaces, then the row is ended by '|'. For
        // example, a row showing "Ali O'Hara" over "7001" becomes "Ali O'Hara 7001|".
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.append(screenText(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' ')).append('|');
        return out.toString();
    }

    /** Rows in name order: rows saved in the same second tie on UDate, the list's order. */
    private static String sorted(String rows) {
        // split drops the trailing empty piece after the last '|', so the closing '|' is added
        // back after sorting.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(rows.split("\\|")));
        Collections.sort(list);
        return String.join("|", list) + "|";
    }
}

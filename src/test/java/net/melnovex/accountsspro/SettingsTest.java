/*
 * Robolectric tests for the settings and admin screens and for the main-menu entries that reach
 * them. Each test builds a screen, clicks its views and fills its edit dialogs through the answer
 * helper. It then reads the result back from SharePreferenceClass. Building the same screen a
 * second time checks that the stored value is shown again. Preferences written earlier in a test
 * are still there when a later build in that test reads them. The nested Gallery provider answers
 * the logo picker's content Uri, so the picked image resolves to a real file.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    @Test
    public void homeMenuOpensSettingsAdminUsersHelpAndBackup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu items and expected screens are paired by index, so both arrays must keep the same
        // order and length.
        int[] items = {R.id.menu_settings, R.id.menu_admin, R.id.menu_users, R.id.menu_help, R.id.menu_backup};
        Class[] screens = {SettingsActivity.class, AdminActivity.class, ActivityAllUsers.class, HelpActivity.class, BackupActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            // After each click the comparison expects only that one screen's class name with its
            // trailing newline, so every menu item must start exactly its own activity.
            assertEquals(screens[i].getName() + "\n", startedScreens(main));
        }
    }

    @Test
    public void switchesStoreTrueOrFalseAndShowItOnReopen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] ids = {R.id.switch1, R.id.switch2, R.id.switch3, R.id.switch4, R.id.switch5};
        for (int id : ids)
            settings.findViewById(id).performClick();
        // A second click turns switch3 back off. Its preference therefore reads "False" while the
        // other four read "True", and the reopened screen must show every switch checked except
        // switch3.
        settings.findViewById(R.id.switch3).performClick();
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(settings);
        // Switch states are stored as the strings "True" and "False", not as booleans.
        assertEquals("True", prefs.GetSendSmsForEachFinancilaTrans());
        assertEquals("True", prefs.GetNotificationSMS());
        assertEquals("False", prefs.GetGenreatePDF());
        assertEquals("True", prefs.GetRoundLogoState());
        assertEquals("True", prefs.GetDisplayDetailsHeader());

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int id : ids)
            assertEquals(id != R.id.switch3, ((Switch) again.findViewById(id)).isChecked());
    }

    @Test
    public void headerTextEditedThroughItsDialogIsSavedAndAnEmptyEntryIsRefused() {
        // Seeds the business header before the settings screen exists, so its dialog opens with
        // "Old Trading" already filled in. The bare Activity only supplies a context for the
        // preferences.
        SharePreferenceClass.getSharedPref(Robolectric.buildActivity(Activity.class).get()).SaveBusinessHeader("Old Trading");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(settings);

        settings.findViewById(R.id.btn_invoice).performClick();
        // The invoice header dialog starts empty; entering "FAC" stores it and shows the
        // savedsuccess toast.
        answer("", "FAC");
        assertEquals("FAC", prefs.GetInvoiceHeader());
        assertEquals(settings.getString(R.string.savedsuccess), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btn_businesstital).performClick();
        // An empty entry is refused with the pubcorrectdata toast, and both the stored value and
        // the label keep "Old Trading".
        answer("Old Trading", "");
        assertEquals(settings.getString(R.string.pubcorrectdata), ShadowToast.getTextOfLatestToast());
        assertEquals("Old Trading", prefs.GetBusinessHeader());
        assertEquals("Old Trading", text(settings, R.id.txt_businesstital));

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("FAC", text(again, R.id.txt_invoiceheader));
    }

    @Test
    public void printerAddressIsSavedForThePrintingScreensAndShown() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_printerurl).performClick();
        answer("", "00:11:22:AA:BB:CC");
        // The address is read back both from the preferences and from the label of a freshly built
        // screen.
        assertEquals("00:11:22:AA:BB:CC", SharePreferenceClass.getSharedPref(settings).GetPrinterURL());
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("00:11:22:AA:BB:CC", text(again, R.id.txt_printerurl));
    }

    @Test
    public void choosingALanguageAndSavingReopensTheProgramInIt() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_displaylang).performClick();
        // The language picker is a platform AlertDialog, unlike the support-library edit dialogs
        // handled by answer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.rad_ar).performClick();
        // Choosing the Arabic radio button updates the label at once, before anything is saved.
        assertEquals(settings.getString(R.string.stringhintarabiclang), text(settings, R.id.txt_display));
        // Saving stores "ar", restarts the program at its login screen, finishes the settings
        // screen and closes the dialog.
        dialog.findViewById(R.id.btn_savedisplaylanguage).performClick();
        assertEquals("ar", SharePreferenceClass.getSharedPref(settings).GetDisplayLanguage());
        assertEquals(LoginsingnupActivity.class.getName() + "\n", startedScreens(settings));
        assertTrue(settings.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickedLogoIsStoredWhereTheDocumentsReadItAndACancelledPickStoresNothing() throws Exception {
        // Writes a real 200×120 PNG into the cache directory, so the screen has an actual image
        // file to load.
        File picked = new File(Robolectric.buildActivity(Activity.class).get().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picked.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(settings);
        // This is where the logo is kept in the private "places" directory. The test checks only
        // that it is absent after a cancelled pick.
        File stored = new File(settings.getDir("places", Activity.MODE_PRIVATE), "mainlogo.PNG");
        settings.findViewById(R.id.btn_finaciallogo).performClick();
        // The logo button starts a chooser for a result rather than a direct picker.
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A RESULT_CANCELED reply with no data must create no file and leave the stored logo path
        // empty.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertFalse(stored.exists());
        assertEquals("", prefs.GetFinacialLogo());

        settings.findViewById(R.id.btn_finaciallogo).performClick();
        chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        // With RESULT_OK, the screen resolves the content Uri through Gallery's DATA column to the
        // file path. It then stores that path and shows it on the label.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        assertEquals(picked.getPath(), prefs.GetFinacialLogo());
        assertEquals(picked.getPath(), text(settings, R.id.txt_finaciallogo));
        Bitmap logo = SingleTone.getSingleTone(settings).GetPhoto1();
        // The photo kept in SingleTone is half the picked size on each side: 200×120 becomes
        // 100×60.
        assertEquals(100, logo.getWidth());
        assertEquals(60, logo.getHeight());
    }

    @Test
    public void adminDialogsSaveDigitsAndTheSwitchStoresTheEditFlag() {
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(admin);
        admin.findViewById(R.id.btn_branch).performClick();
        // The branch dialog must use numeric input, so answer returns its EditText for checking.
        EditText entry = answer("", "3");
        assertEquals(InputType.TYPE_CLASS_NUMBER, entry.getInputType());
        admin.findViewById(R.id.btn_device).performClick();
        answer("", "12");
        admin.findViewById(R.id.btn_device).performClick();
        // The second device dialog offers the saved "12". Answering it with an empty entry is
        // refused, so "12" remains stored.
        answer("12", "");
        admin.findViewById(R.id.switch_allowedit).performClick();
        assertEquals("3", prefs.GetBranchNo());
        assertEquals("12", prefs.GetDeviceNo());
        assertEquals("True", prefs.GetEditInoiceANdReceipts());

        // A fresh admin screen shows the saved numbers and a checked switch. Clicking that switch
        // again stores "False".
        AdminActivity again = Robolectric.buildActivity(AdminActivity.class).setup().get();
        assertEquals("3", text(again, R.id.txt_branch));
        assertEquals("12", text(again, R.id.txt_deviceno));
        assertTrue(((Switch) again.findViewById(R.id.switch_allowedit)).isChecked());
        again.findViewById(R.id.switch_allowedit).performClick();
        assertEquals("False", prefs.GetEditInoiceANdReceipts());
    }

    /** Checks what the latest edit dialog offers, types the entry and presses its OK button. */
    private static EditText answer(String offered, String entry) {
        // Edit dialogs are support-library AlertDialogs. The cast fails if the latest dialog is
        // any other kind.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = findEdit(dialog.getWindow().getDecorView());
        // The prefilled text shows what the screen currently holds, for example "Old Trading" for
        // the business header.
        assertEquals(offered, edit.getText().toString());
        edit.setText(entry);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the OK click, such as toasts and label updates, before the caller
        // asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /**
     * Searches depth-first in child order and returns the first EditText it finds, or null when
     * the tree holds none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The gallery that answers the picker's content Uri with the picked file's path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider instance.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, projection, selection and order, and always returns one row holding the
         * current path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * Every Uri reports the same image type, and the writing methods below change nothing.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}

package net.melnovex.accountsspro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.melnovex.accountsspro.stubs.AccountServerStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a fresh install: most of the program's singletons keep the first Activity they are
 * given, so they are dropped before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshInstall() throws Exception {
        clear(SingleTone.class, "singleTone");
        clear(SharePreferenceClass.class, "sharePreferenceClass");
        clear(DataBaseHelper.class, "mInstance");
        clear(SynchronizeClass.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The class names of the activities that this one started, most recent first (permission requests aside). */
    public static String startedScreens(Activity activity) {
        StringBuilder out = new StringBuilder();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
            if (started.getComponent() != null)
                out.append(started.getComponent().getClassName()).append('\n');
        return out.toString();
    }

    /** Every text that a view tree shows, one per line, as a user reads the screen. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0)
                out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), out);
        }
    }

    /** Starts the account server stand-in on 127.0.0.1 (a free port) and points the program's settings at it. */
    public static AccountServerStub startAccountServer() throws Exception {
        AccountServerStub server = new AccountServerStub(0);
        SharePreferenceClass prefs = SharePreferenceClass.getSharedPref(RuntimeEnvironment.getApplication());
        prefs.SaveAccountsServer(server.address());
        prefs.SaveSyncServer(server.address());
        return server;
    }
}

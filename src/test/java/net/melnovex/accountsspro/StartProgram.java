package net.melnovex.accountsspro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import net.melnovex.accountsspro.stubs.AccountServerStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The program's start (see README): opens the manifest's launcher activity in Robolectric and
 * prints what its screen shows. Not a test; surefire runs it only when named with -Dtest.
 */
public class StartProgram extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        Class<? extends Activity> screen = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // the account server stand-in (stubs/), on 127.0.0.1, with the program pointed at it
        AccountServerStub server = startAccountServer();
        System.out.println("Account server stand-in: " + server.address());
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.println(screenText(activity.getWindow().getDecorView()));
        server.stop();
    }
}

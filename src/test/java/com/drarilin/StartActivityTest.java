/*
 * Robolectric tests of the app's start through StartActivity. Each test first starts TokenCenter,
 * then drives StartActivity in one case: all permissions granted, all permissions denied, or a
 * module file already on disk with a broken flag. The checks cover the installed module files and
 * their config flags, the activity started next, and the dialog shown. findButton searches a view
 * tree for a button by its label.
 */
package com.drarilin;

import static com.drarilin.AppTestSupport.dialogMessage;
import static com.drarilin.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drarilin.publiclib.LoginPwdFragment;
import com.drarilin.publiclib.MainActivity;
import com.drarilin.publiclib.utils.BaseApplication;
import com.mivovex.tokencenter.TokenCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import my.function_library.HelperClass.HelperManager;

/** The app's start, as the README's start command runs it: stand-in up, StartActivity first. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // TokenCenter.start runs before any activity is built, so requests made during start have
        // something to answer them.
        TokenCenter.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void grantedStartInstallsModulesAndOpensPasswordLogin() {
        // Grants exactly the permissions StartActivity asks for, so no permission dialog
        // interrupts the start.
        shadowOf(mApp).grantPermissions(new StartActivity().getPermissions());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advancing the main looper by 1100 ms lets delayed start work and module installation
        // finish before the checks.
        idle(1100);
        // An empty result from getPackLibsByNoLoad means every module counts as loaded.
        assertEquals(0, BaseApplication.getPackLibsByNoLoad().length);
        // Each module must exist as a file in the pack path and have its config flag set to "1".
        for (String location : BaseApplication.getPackLibs()) {
            assertTrue(new File(BaseApplication.getSoPackPath(), BaseApplication.getSoPackFileName(location)).isFile());
            assertEquals("1", HelperManager.getAppConfigHelper().getDataString(location, ""));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The MainActivity is built from the intent StartActivity sent, so that intent decides
        // which fragment opens first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        assertTrue(main.getCurrentFragment() instanceof LoginPwdFragment);
    }

    @Test
    public void refusedPermissionsLeadToThePermissionPage() {
        // Permissions are not granted here; the denial is fed straight into the result callback
        // below.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        String[] permissions = activity.getPermissions();
        int[] denied = new int[permissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Passes every permission with PERMISSION_DENIED as if the user had refused the system
        // prompt.
        activity.onRequestPermissionsResult(activity.getPermissionsRequestCode(), permissions, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing 确定 in the dialog must open the app's system details settings page.
        findButton(dialog.getWindow().getDecorView(), "确定").performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void brokenModuleFileStopsTheStart() throws Exception {
        String location = BaseApplication.getPackLibs()[0];
        // An empty file is created where the first module belongs, and its config flag is set to
        // "9" instead of "1".
        File file = new File(BaseApplication.getSoPackPath(), BaseApplication.getSoPackFileName(location));
        file.getParentFile().mkdirs();
        file.createNewFile();
        HelperManager.getAppConfigHelper().putData(location, "9");
        shadowOf(mApp).grantPermissions(new StartActivity().getPermissions());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(1100);
        // This start must stop with the module-load failure message and must not start any
        // activity.
        assertEquals("模块加载失败,无法进入系统!", dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first Button whose text matches exactly, or null when
     * none matches.
     */
    public static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

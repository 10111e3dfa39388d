/*
 * Exercises module updates and the app upgrade dialog. loginWithModules marks privacy as agreed,
 * runs StartActivity so the modules are installed at version 1, and logs in to reach AppsFragment.
 * Each module test first sets on a TokenCenter the version and bytes each module id serves, then
 * idles so the check runs. It reads the outcome from config keys, installed files, CheckAppsUtils
 * state and the progress dialog. The upgrade test gives the Bugly upgrade dialog a FakeTask
 * through reflection and drives progress, failure and completion by calling the task's listeners
 * directly.
 */
package com.drarilin.publiclib;

import static com.drarilin.AppTestSupport.idle;
import static com.drarilin.AppTestSupport.startMain;
import static com.drarilin.AppTestSupport.startMainAgreed;
import static com.drarilin.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilin.publiclib.utils.BaseApplication;
import com.drarilin.publiclib.utils.CheckAppsUtils;
import com.mivovex.tokencenter.TokenCenter;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import my.function_library.HelperClass.HelperManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private MainActivity loginWithModules(TokenCenter tokenCenter) {
        // Storing "1" for isClickPrivacy keeps the privacy dialog from appearing on the starts
        // that follow.
        HelperManager.getAppConfigHelper().putData("isClickPrivacy", "1");
        // The start copies and installs the modules at version 1.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(new com.drarilin.StartActivity().getPermissions());
        // The permissions StartActivity lists are granted before it starts, and idle(1100) then
        // runs its queued work.
        org.robolectric.Robolectric.buildActivity(com.drarilin.StartActivity.class).setup();
        idle(1100);
        // Logs in through the password screen as zhangsan and waits for the app chooser.
        MainActivity activity = startMain();
        com.drarilin.AppTestSupport.passwordLogin(activity, "zhangsan", "123456");
        waitFor(() -> activity.getCurrentFragment() instanceof AppsFragment);
        return activity;
    }

    /** The result shown in the row of a module. */
    private static String row(RecyclerView rows, String location) {
        // Only attached children are searched, so a row that is not laid out gives null, just like
        // a missing one.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (location.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_result)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void newerModulesAreDownloadedAndInstalled() throws Exception {
        TokenCenter tokenCenter = TokenCenter.start();
        byte[] customer = "customer module v2".getBytes(StandardCharsets.UTF_8);
        // Module "20" at version 2 is newer than the installed 1, while "30" at 1 matches it; the
        // assertions show com.drarilin.customer moving to 2 and com.drarilin.factory staying at 1.
        tokenCenter.setModule("20", "2", customer);
        tokenCenter.setModule("30", "1", "factory module v1".getBytes(StandardCharsets.UTF_8));
        loginWithModules(tokenCenter);
        idle(3000);
        // The toast announces that all updates finished and that a restart follows in 3 seconds.
        waitFor(() -> "全部更新完毕,3秒后重新启动!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", HelperManager.getAppConfigHelper().getDataString("com.drarilin.customer", ""));
        assertEquals("1", HelperManager.getAppConfigHelper().getDataString("com.drarilin.factory", ""));
        File installed = new File(BaseApplication.getSoPackPath(), BaseApplication.getSoPackFileName("com.drarilin.customer"));
        // The installed file must hold exactly the served bytes.
        assertArrayEquals(customer, Files.readAllBytes(installed.toPath()));
        assertEquals(CheckAppsUtils.getSington().SUCCESS, CheckAppsUtils.getSington().getState());
    }

    @Test
    public void failedDownloadMarksItsRow() throws Exception {
        TokenCenter tokenCenter = TokenCenter.start();
        tokenCenter.setModule("20", "2", "customer module v2".getBytes(StandardCharsets.UTF_8));
        // Version 3 is offered with null bytes, while module 20 is still served normally.
        tokenCenter.setModule("30", "3", null);
        loginWithModules(tokenCenter);
        idle(3000);
        // Waits for both the ERROR state and the saved customer version, so the rows are not read
        // before either one.
        waitFor(() -> CheckAppsUtils.getSington().getState() == CheckAppsUtils.getSington().ERROR
                && "2".equals(HelperManager.getAppConfigHelper().getDataString("com.drarilin.customer", "")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_content);
        // The idle lets the RecyclerView lay out its rows before they are counted.
        idle(100);
        assertEquals(2, rows.getChildCount());
        assertEquals("OK", row(rows, "com.drarilin.customer"));
        assertEquals("FAIL", row(rows, "com.drarilin.factory"));
        // The failed module keeps its recorded version 1.
        assertEquals("1", HelperManager.getAppConfigHelper().getDataString("com.drarilin.factory", ""));
    }

    @Test
    public void corruptModuleKeepsTheInstalledOne() throws Exception {
        TokenCenter tokenCenter = TokenCenter.start();
        // An empty byte array is served as version 2.
        tokenCenter.setModule("20", "2", new byte[0]);
        loginWithModules(tokenCenter);
        File installed = new File(BaseApplication.getSoPackPath(), BaseApplication.getSoPackFileName("com.drarilin.customer"));
        // The bytes are read before the check runs, so they can be compared with the file
        // afterwards.
        byte[] before = Files.readAllBytes(installed.toPath());
        idle(3000);
        waitFor(() -> CheckAppsUtils.getSington().getState() == CheckAppsUtils.getSington().ERROR);
        assertArrayEquals(before, Files.readAllBytes(installed.toPath()));
        // The atlas_bundles preference still points at the same installed path.
        assertEquals(installed.getAbsolutePath(), org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("atlas_bundles", 0).getString("com.drarilin.customer", null));
    }

    @Test
    public void nothingNewerShowsNoDialog() throws Exception {
        TokenCenter tokenCenter = TokenCenter.start();
        // Version 1 equals the installed one, so nothing is newer.
        tokenCenter.setModule("20", "1", "same".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = loginWithModules(tokenCenter);
        Dialog before = ShadowDialog.getLatestDialog();
        idle(3000);
        // The androidSo request shows the check ran, and the extra idle leaves time for any dialog
        // to appear.
        waitFor(() -> tokenCenter.requests().contains("GET /factory-token-center/androidSo"));
        idle(200);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertTrue(!activity.isFinishing());
    }

    /** A download task as Bugly hands it to the upgrade dialog. */
    static class FakeTask extends DownloadTask {
        boolean started;

        FakeTask() {
            // The address is never fetched, because download() only sets started.
            super("http://example.invalid/app.apk", "", "app.apk", "");
        }

        /**
         * Sets both lengths, then passes this task to onReceive of each DownloadListener in the
         * inherited d.
         */
        void report(int saved, int total) {
            setSavedLength(saved);
            setTotalLength(total);
            for (DownloadListener listener : d) listener.onReceive(this);
        }

        void fail() {
            // Calls onFailed with code 1 and message "net" on the same listeners.
            for (DownloadListener listener : d) listener.onFailed(this, 1, "net");
        }

        void complete() {
            for (DownloadListener listener : d) listener.onCompleted(this);
        }

        @Override public File getSaveFile() { return null; }
        @Override public void download() { started = true; }
        @Override public void delete(boolean b) { }
        @Override public void stop() { }
        /**
         * Always reports DOWNLOADING.
         */
        @Override public int getStatus() { return DOWNLOADING; }
        @Override public long getCostTime() { return 0; }
    }

    @Test
    public void upgradeDialogShowsForcedMarkProgressAndOutcome() throws Exception {
        MainActivity activity = startMain();
        // Runs the check with 5000 and idles past that value; no upgrade info results.
        BaseApplication.checkUpdateApp(5000);
        idle(5100);
        assertNull(Beta.getUpgradeInfo());

        FakeTask task = new FakeTask();
        // Places the FakeTask in the private field c of the object held in the static field a; the
        // dialog's later progress then follows the fake task's reports.
        Object upgrade = Class.forName("com.tencent.bugly.beta.upgrade.c").getField("a").get(null);
        Field taskField = upgrade.getClass().getDeclaredField("c");
        taskField.setAccessible(true);
        taskField.set(upgrade, task);
        // Builds the object UpgradeInfo is made from, with fields e, f and l set to fresh objects.
        com.tencent.bugly.proguard.y detail = new com.tencent.bugly.proguard.y();
        detail.e = new com.tencent.bugly.proguard.v();
        detail.f = new com.tencent.bugly.proguard.u();
        detail.l = new java.util.HashMap<>();
        UpgradeInfo info = new UpgradeInfo(detail);
        // upgradeType 2 makes the dialog show tv_qz and hide the close button, as the assertions
        // below check.
        info.upgradeType = 2;
        info.newFeature = "修复若干问题";
        View view = LayoutInflater.from(activity).inflate(R.layout.upgrade_dialog, null);
        // The listener fills the inflated view directly, so no real dialog is shown.
        Beta.upgradeDialogLifecycleListener.onCreate(activity, view, info);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_qz).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_close).getVisibility());
        assertEquals("修复若干问题", ((TextView) view.findViewById(R.id.tv_feature)).getText().toString());

        TextView confirm = view.findViewById(R.id.tv_confirm);
        // Clicking confirm switches its text to the downloading label and shows the progress row.
        confirm.performClick();
        assertEquals("正在下载...", confirm.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_progress).getVisibility());
        // A total of 0 shows 0% without failing, and 512 of 2048 shows 25% and sets the bar to 25.
        task.report(0, 0);
        assertEquals("正在下载0%...", ((TextView) view.findViewById(R.id.tv_progress)).getText().toString());
        task.report(512, 2048);
        assertEquals("正在下载25%...", ((TextView) view.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(25, ((ProgressBar) view.findViewById(R.id.progress)).getProgress());

        // A failure turns confirm into the retry label; completion then hides confirm and shows
        // the beta confirm row.
        task.fail();
        assertEquals("重新下载", confirm.getText().toString());
        task.complete();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_beta_confirm_button).getVisibility());
        assertEquals(View.GONE, confirm.getVisibility());
    }
}

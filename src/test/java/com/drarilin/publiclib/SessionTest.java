/*
 * Covers the session around MainActivity: the privacy dialog on first start, the download page,
 * how JsonResultUtils.parseJson reacts to each server code, and what
 * BaseApplication.clearAppResources keeps. Tests share state through HelperManager's app config,
 * reading and writing keys such as isClickPrivacy, token and userCode. Dialogs are read through
 * ShadowDialog.getLatestDialog, so the newest dialog is the one inspected. A TokenCenter is
 * started before each test, and the download test checks the request log it keeps.
 */
package com.drarilin.publiclib;

import static com.drarilin.AppTestSupport.dialogMessage;
import static com.drarilin.AppTestSupport.idle;
import static com.drarilin.AppTestSupport.startMain;
import static com.drarilin.AppTestSupport.startMainAgreed;
import static com.drarilin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.publiclib.utils.BaseApplication;
import com.drarilin.publiclib.utils.JsonResultUtils;
import com.igexin.sdk.GTIntentService;
import com.mivovex.tokencenter.TokenCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import my.function_library.HelperClass.HelperManager;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private TokenCenter mTokenCenter;

    @Before
    public void setUp() throws Exception {
        mTokenCenter = TokenCenter.start();
    }

    @Test
    public void privacyDialogExitAgreeAndAgreementPage() {
        // startMain without prior agreement shows the privacy dialog as the newest dialog.
        MainActivity activity = startMain();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.tv_content);
        // The first ClickableSpan in the dialog text opens the agreement page.
        ClickableSpan link = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0];
        link.onClick(content);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), agreement.getComponent().getClassName());
        // The captured intent is replayed into a real PrivacyActivity, and the idle lets its
        // fragment attach.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, agreement).setup().get();
        idle(100);
        assertTrue(page.getCurrentFragment() instanceof PrivacyFragment);
        // The top bar's "返回" button finishes the agreement page.
        com.drarilin.StartActivityTest.findButton(page.findViewById(R.id.topbar), "返回").performClick();
        assertTrue(page.isFinishing());

        privacy.findViewById(R.id.tv_yes).performClick();
        // Agreeing stores "1" under isClickPrivacy and dismisses the dialog.
        assertEquals("1", HelperManager.getAppConfigHelper().getDataString("isClickPrivacy", ""));
        assertTrue(!privacy.isShowing());
        MainActivity later = startMain();
        // With "1" stored, the next start adds no dialog, so the newest one is still the dismissed
        // privacy dialog.
        assertTrue(ShadowDialog.getLatestDialog() == privacy);

        // Resetting to "0" brings the dialog back, and its exit button finishes the earlier
        // MainActivity as well as the current one.
        HelperManager.getAppConfigHelper().putData("isClickPrivacy", "0");
        MainActivity third = startMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_out).performClick();
        assertTrue(third.isFinishing() && later.isFinishing());
    }

    @Test
    public void downloadPageLoadsTheImageTheServerNames() {
        MainActivity activity = startMainAgreed();
        activity.startFragment(new DownloadAppFragment());
        idle(100);
        ImageView image = activity.findViewById(R.id.iv);
        // The wait reads the TokenCenter request log for the GET of androidUrl.
        waitFor(() -> mTokenCenter.requests().contains("GET /factory-token-center/androidUrl"));
        // The 200px picture, fitted to the view (the placeholder is 32px wide).
        waitFor(() -> bitmapWidth(image) == image.getWidth());
    }

    @Test
    public void serverCodesPassDataShowMessagesOrEndTheSession() {
        MainActivity activity = startMainAgreed();
        // Code 2 passes the JSON through, and its data field stays readable.
        assertEquals("x", JsonResultUtils.parseJson("{\"code\":2,\"data\":\"x\"}").getString("data"));
        // Code 5 returns null and shows codeMessage in a dialog; while the login screen is shown,
        // the bar is 0xFFD32F2F.
        assertNull(JsonResultUtils.parseJson("{\"code\":5,\"codeMessage\":\"库存不足\"}"));
        assertEquals("库存不足", dialogMessage());
        assertEquals(0xFFD32F2F, barColour());

        // With DownloadAppFragment on top, the same kind of message gets the 0xFF1E6FD9 bar
        // instead.
        activity.startFragment(new DownloadAppFragment());
        idle(100);
        JsonResultUtils.parseJson("{\"code\":9,\"codeMessage\":\"其他错误\"}");
        assertEquals("其他错误", dialogMessage());
        assertEquals(0xFF1E6FD9, barColour());

        // A non-numeric code shows the raw JSON text as the error message.
        JsonResultUtils.parseJson("{\"code\":\"fail\"}");
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("{\"code\":\"fail\"}", ((TextView) error.findViewById(R.id.message)).getText().toString());

        HelperManager.getAppConfigHelper().putData("token", "t");
        HelperManager.getAppConfigHelper().putData("userCode", "zhangsan");
        // Code -7 returns null, finishes the activity and starts a fresh MainActivity; token is
        // cleared while userCode is kept.
        assertNull(JsonResultUtils.parseJson("{\"code\":-7,\"codeMessage\":\"登录已过期\"}"));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", HelperManager.getAppConfigHelper().getDataString("token", ""));
        assertEquals("zhangsan", HelperManager.getAppConfigHelper().getDataString("userCode", ""));
    }

    private static int bitmapWidth(ImageView image) {
        android.graphics.drawable.Drawable drawable = image.getDrawable();
        // Non-bitmap drawables give -1, which never equals a view width, so the wait keeps polling
        // until the bitmap arrives.
        return drawable instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    /** The colour bar of the newest custom dialog: red for the login screens' error dialog. */
    private static int barColour() {
        // Casts to CustomDialog, so this fails if the newest dialog is another kind; the first
        // child of its root carries the bar colour.
        android.view.ViewGroup root = (android.view.ViewGroup) ((my.function_library.HelperClass.Model.CustomDialog) ShadowDialog.getLatestDialog()).getRootView();
        return ((android.graphics.drawable.ColorDrawable) root.getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void logoutKeepsOnlyAccountPasswordAndPrivacyAndUnbindsAlias() {
        HelperManager.getAppConfigHelper().putData("userCode", "zhangsan");
        HelperManager.getAppConfigHelper().putData("userPwd", "p");
        HelperManager.getAppConfigHelper().putData("isClickPrivacy", "1");
        HelperManager.getAppConfigHelper().putData("token", "t");
        HelperManager.getAppConfigHelper().putData("bindAlias", "alias-1");
        // Clears token and bindAlias but keeps userCode, userPwd and isClickPrivacy, and starts a
        // service whose class name ends in GetuiIntentService.
        BaseApplication.clearAppResources();
        assertEquals("zhangsan", HelperManager.getAppConfigHelper().getDataString("userCode", ""));
        assertEquals("p", HelperManager.getAppConfigHelper().getDataString("userPwd", ""));
        assertEquals("1", HelperManager.getAppConfigHelper().getDataString("isClickPrivacy", ""));
        assertEquals("", HelperManager.getAppConfigHelper().getDataString("token", ""));
        assertEquals("", HelperManager.getAppConfigHelper().getDataString("bindAlias", ""));
        // Started services come off a queue one per call; the loop drains it until one ending in
        // GetuiIntentService appears or the queue gives null.
        Intent unbind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (unbind != null && !unbind.getComponent().getClassName().endsWith("GetuiIntentService")) {
            unbind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(unbind);
    }
}

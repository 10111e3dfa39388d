/*
 * Drives the login screens of MainActivity through their views: each test types into EditTexts and
 * clicks by id, then checks the dialog text, the current fragment, stored config values or the
 * next started activity. setUp starts a TokenCenter before launching the activity, and the
 * code-based tests read the code it last issued for a number through lastCode. Input checks answer
 * at once and are read with dialogMessage. Answers that depend on a request arrive later and are
 * awaited with waitFor or waitForMessage.
 */
package com.drarilin.publiclib;

import static com.drarilin.AppTestSupport.dialogMessage;
import static com.drarilin.AppTestSupport.startMainAgreed;
import static com.drarilin.AppTestSupport.waitFor;
import static com.drarilin.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;

import com.mivovex.tokencenter.TokenCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.function_library.HelperClass.HelperManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private TokenCenter mTokenCenter;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        mTokenCenter = TokenCenter.start();
        mActivity = startMainAgreed();
    }

    /**
     * Casts the found view to EditText, so a wrong id fails with a ClassCastException or
     * NullPointerException instead of typing into some other view.
     */
    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
    }

    @Test
    public void passwordLoginChecksInputAndServerAnswer() {
        // The password fragment is the first one shown after the agreed start.
        assertTrue(mActivity.getCurrentFragment() instanceof LoginPwdFragment);
        type(R.id.et_zh, "");
        click(R.id.b_ok);
        // The empty-account check fires before any request, so its dialog is already up when the
        // click returns.
        assertEquals("请输入账号", dialogMessage());
        type(R.id.et_zh, "zhangsan");
        type(R.id.et_pwd, "");
        click(R.id.b_ok);
        assertEquals("请输入密码", dialogMessage());
        type(R.id.et_pwd, "wrong");
        click(R.id.b_ok);
        // A wrong password is rejected only by the server answer, which arrives later, hence the
        // wait instead of dialogMessage.
        waitForMessage("账号或密码错误");
    }

    @Test
    public void passwordLoginWithTwoAppsOpensChooser() {
        type(R.id.et_zh, "zhangsan");
        type(R.id.et_pwd, "123456");
        click(R.id.b_ok);
        waitFor(() -> mActivity.getCurrentFragment() instanceof AppsFragment);
        // A successful login stores the account under userCode and a non-empty token.
        assertEquals("zhangsan", HelperManager.getAppConfigHelper().getDataString("userCode", ""));
        assertTrue(HelperManager.getAppConfigHelper().getDataString("token", "").length() > 0);
    }

    @Test
    public void passwordLoginWithOneAppSwitchesStraightIn() {
        type(R.id.et_zh, "lisi");
        type(R.id.et_pwd, "123456");
        click(R.id.b_ok);
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("com.drarilin.factory.activity.MainActivity", next.getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void codeLoginSendsCodeAndLogsIn() {
        click(R.id.tv_yzmdl);
        waitFor(() -> mActivity.getCurrentFragment() instanceof LoginFragment);
        type(R.id.et_zh, "1380000");
        click(R.id.tv_yzm);
        // Seven digits are refused as an incomplete number before any code is requested.
        assertEquals("请输入完整手机号码", dialogMessage());
        type(R.id.et_zh, "13800000001");
        click(R.id.tv_yzm);
        Chronometer countdown = mActivity.findViewById(R.id.c_djs);
        // Once the code exists, the countdown has replaced the send-code link.
        waitFor(() -> mTokenCenter.lastCode("13800000001") != null);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.tv_yzm).getVisibility());
        // Picks a code sure to differ from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        type(R.id.et_code, "000000".equals(mTokenCenter.lastCode("13800000001")) ? "111111" : "000000");
        click(R.id.b_ok);
        waitForMessage("验证码错误");
        type(R.id.et_code, mTokenCenter.lastCode("13800000001"));
        click(R.id.b_ok);
        waitFor(() -> mActivity.getCurrentFragment() instanceof AppsFragment);
    }

    @Test
    public void forgottenPasswordChecksRulesThenChangesIt() {
        click(R.id.tv_wjmm);
        waitFor(() -> mActivity.getCurrentFragment() instanceof ForgetPwdFragment);
        // Saving checks phone, code, password length and confirmation in that order; each step
        // fills in just enough to reach the next check, e.g. "6543" has 4 characters, under the 6
        // required.
        click(R.id.pwd_save);
        assertEquals("请输入手机号码", dialogMessage());
        type(R.id.et_tel, "13800000002");
        click(R.id.pwd_save);
        assertEquals("请输入验证码", dialogMessage());
        click(R.id.tv_gainCode);
        waitFor(() -> mTokenCenter.lastCode("13800000002") != null);
        type(R.id.et_code, mTokenCenter.lastCode("13800000002"));
        type(R.id.et_newPwd, "6543");
        click(R.id.pwd_save);
        assertEquals("密码至少6位", dialogMessage());
        type(R.id.et_newPwd, "654321");
        // "654320" differs from "654321" only in the last digit, which is enough to trigger the
        // mismatch message.
        type(R.id.et_affirmPwd, "654320");
        click(R.id.pwd_save);
        assertEquals("请确保两次输入的密码一致", dialogMessage());
        type(R.id.et_affirmPwd, "654321");
        click(R.id.pwd_save);
        waitForMessage("修改成功");
        android.app.Dialog success = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The ok button of the success dialog returns to the password login fragment.
        success.findViewById(R.id.ok).performClick();
        waitFor(() -> mActivity.getCurrentFragment() instanceof LoginPwdFragment);
        type(R.id.et_zh, "lisi");
        type(R.id.et_pwd, "654321");
        click(R.id.b_ok);
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
    }
}

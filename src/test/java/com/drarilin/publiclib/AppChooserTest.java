/*
 * Robolectric tests of the app chooser shown after a password login. Each test starts TokenCenter
 * and a MainActivity with the privacy terms already accepted, then logs in a user with password
 * "123456". The tests check that a user with two apps gets a list and can enter a module. They
 * also check the messages for a user without menus and for a user without apps, plus the empty
 * chooser case.
 */
package com.drarilin.publiclib;

import static com.drarilin.AppTestSupport.dialogMessage;
import static com.drarilin.AppTestSupport.idle;
import static com.drarilin.AppTestSupport.startMain;
import static com.drarilin.AppTestSupport.startMainAgreed;
import static com.drarilin.AppTestSupport.waitFor;
import static com.drarilin.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarilin.publiclib.model.AppModel;
import com.drarilin.publiclib.utils.AppUtils;
import com.mivovex.tokencenter.TokenCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;

import my.function_library.HelperClass.HelperManager;

@RunWith(RobolectricTestRunner.class)
public class AppChooserTest {
    private TokenCenter mTokenCenter;
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The handle is kept so tests can add users and read the requests received.
        mTokenCenter = TokenCenter.start();
        // startMainAgreed stores the privacy flag first, so no privacy dialog blocks the login
        // page.
        mActivity = startMainAgreed();
    }

    private void login(String account) {
        com.drarilin.AppTestSupport.passwordLogin(mActivity, account, "123456");
    }

    @Test
    public void chooserListsAppsAndChoosingOneEntersIt() {
        // zhangsan must see exactly two apps, in the order the assertions below expect.
        login("zhangsan");
        waitFor(() -> mActivity.getCurrentFragment() instanceof AppsFragment);
        RecyclerView list = mActivity.findViewById(R.id.rv_content);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("TMS运输系统", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("数字工厂", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the first row must start the customer module, store the user's id and tab list
        // in config, and cause a GET to /customer-api/user.
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent module = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("com.drarilin.customer.activity.MainActivity", module.getComponent().getClassName());
        assertEquals("u-zhangsan", HelperManager.getAppConfigHelper().getDataString("userId", ""));
        assertEquals("[\"home\",\"order\"]", HelperManager.getAppConfigHelper().getDataString("tabs", ""));
        assertTrue(mTokenCenter.requests().contains("GET /customer-api/user"));

        // A later start goes straight to the chosen module.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity built after the choice must start that module at once, with no login
        // page in between.
        assertEquals("com.drarilin.customer.activity.MainActivity",
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void transportUserWithoutMenusIsTold() {
        // wangwu logs in but has no menus, so the login must end with this message.
        login("wangwu");
        waitForMessage("请设置当前用户的菜单");
    }

    @Test
    public void noAppsAreReported() {
        // The two empty lists give zhaoliu no app modules, so logging in must show the message
        // asking for modules to be set.
        mTokenCenter.addUser("zhaoliu", "13800000004", "123456", Arrays.<String>asList(), Arrays.<String>asList());
        login("zhaoliu");
        waitForMessage("请先为该用户设置APP模块");
        // Showing an AppsFragment with an empty list directly must show the no-app-information
        // message and leave AppUtils.isGoApp false.
        AppsFragment apps = new AppsFragment();
        apps.setData(new LinkedList<AppModel>());
        mActivity.startFragment(apps);
        idle(100);
        assertEquals("未找到APP信息!", dialogMessage());
        assertTrue(!AppUtils.isGoApp());
    }
}

/*
 * Inflates each layout listed in LAYOUTS inside a plain Activity and asserts that every listed id
 * resolves to a view of the listed class. Each row is a layout id followed by pairs of view id and
 * expected class, walked two at a time. Failures are labelled with the resource entry names, so
 * the message names both the layout and the view that broke.
 */
package com.drarilin.publiclib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.qmuiteam.qmui.widget.QMUITopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout the code inflates holds the views it looks up, of the types it casts them to. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Index 0 of a row is the layout, each odd index a view id and the next index its class, so a
     * row must have odd length or layout[i + 1] runs past the end. View.class entries only check
     * that the id exists, since any view passes isInstance.
     */
    private static final Object[][] LAYOUTS = {
            {R.layout.fragment_login_pwd, R.id.b_ok, TextView.class, R.id.et_zh, EditText.class, R.id.et_pwd, EditText.class, R.id.tv_yzmdl, TextView.class, R.id.tv_wjmm, TextView.class},
            {R.layout.fragment_login_new, R.id.b_ok, TextView.class, R.id.et_zh, EditText.class, R.id.et_code, EditText.class, R.id.tv_mmdl, TextView.class, R.id.tv_yzm, TextView.class, R.id.c_djs, Chronometer.class},
            {R.layout.fragment_forget_pwd, R.id.topbar, QMUITopBar.class, R.id.tv_gainCode, TextView.class, R.id.et_tel, EditText.class, R.id.et_code, EditText.class, R.id.et_newPwd, EditText.class, R.id.et_affirmPwd, EditText.class, R.id.pwd_save, View.class},
            {R.layout.fragment_apps, R.id.topbar, QMUITopBar.class, R.id.rv_content, android.support.v7.widget.RecyclerView.class},
            {R.layout.listitem_apps, R.id.rl_layout, RelativeLayout.class, R.id.tv_name, TextView.class, R.id.tv_describe, TextView.class},
            {R.layout.fragment_download_app, R.id.topbar, QMUITopBar.class, R.id.iv, ImageView.class},
            {R.layout.fragment_privacy, R.id.topbar, QMUITopBar.class},
            {R.layout.dialog_loading, R.id.title_iv, ImageView.class},
            {R.layout.dialog_privacy, R.id.tv_out, View.class, R.id.tv_yes, View.class, R.id.tv_content, TextView.class},
            {R.layout.dialog_updateappprogress, R.id.rv_content, android.support.v7.widget.RecyclerView.class},
            {R.layout.listitem_updateappprogress, R.id.tv_name, TextView.class, R.id.progress, ProgressBar.class, R.id.tv_result, TextView.class},
            {R.layout.upgrade_dialog, R.id.progress, ProgressBar.class, R.id.tv_progress, TextView.class, R.id.rl_layout, RelativeLayout.class, R.id.ll_layout, LinearLayout.class, R.id.tv_feature, TextView.class, R.id.iv_close, TextView.class, R.id.tv_confirm, TextView.class, R.id.tv_qz, TextView.class, R.id.ll_gx, LinearLayout.class, R.id.ll_progress, LinearLayout.class, R.id.ll_beta_confirm_button, LinearLayout.class, R.id.beta_confirm_button, TextView.class},
            {R.layout.msg_dialog_error, R.id.title, TextView.class, R.id.message, TextView.class, R.id.ok, Button.class},
            {R.layout.msg_dialog_error2, R.id.title, TextView.class, R.id.message, TextView.class, R.id.ok, Button.class},
            {R.layout.msg_dialog_success, R.id.title, TextView.class, R.id.message, TextView.class, R.id.ok, Button.class},
            {R.layout.msg_dialog_success2, R.id.title, TextView.class, R.id.message, TextView.class, R.id.ok, Button.class},
            {R.layout.msg_dialog_new, R.id.title, TextView.class, R.id.message, TextView.class, R.id.ok, Button.class},
            {R.layout.msg_dialog_confirm, R.id.title, TextView.class, R.id.message, TextView.class, R.id.ok, Button.class, R.id.cancel, Button.class},
            {R.layout.customdialog_prompt, R.id.title, TextView.class, R.id.message, TextView.class, R.id.ok, Button.class, R.id.cancel, Button.class},
            {R.layout.datetimepickdialog, R.id.datepicker, DatePicker.class, R.id.timepicker, TimePicker.class, R.id.ok, Button.class, R.id.cancel, Button.class, R.id.title, TextView.class},
            {R.layout.dialog_app_error, R.id.title, TextView.class, R.id.message, TextView.class, R.id.detailed, Button.class, R.id.cancel, View.class, R.id.copy, View.class},
            {R.layout.activity_customcamera, R.id.mSurfaceView, android.view.SurfaceView.class, R.id.mTakePicture, View.class, R.id.mCancel, View.class, R.id.mSwitch, View.class, R.id.mRemake, View.class, R.id.mUsePictures, View.class, R.id.mFlash, ImageView.class, R.id.Ps_RelativeLayout, View.class, R.id.Qr_RelativeLayout, View.class, R.id.tv_content, TextView.class, R.id.tv_focusareas, TextView.class},
    };

    @Test
    public void everyLayoutInflatesWithItsViews() {
        // One set-up Activity supplies the context and resources for every row.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Rows are checked in order, and the first failing assertion stops the test, so later
        // layouts stay unchecked until it passes.
        for (Object[] layout : LAYOUTS) {
            // A null parent inflates the layout on its own; the returned root is the layout's own
            // top view, and it is searched.
            View root = LayoutInflater.from(activity).inflate((Integer) layout[0], null);
            // i steps by 2 from 1: for a row of 5 entries it checks the pairs at 1,2 and 3,4.
            for (int i = 1; i < layout.length; i += 2) {
                View view = root.findViewById((Integer) layout[i]);
                // The message reads like "fragment_login_pwd/b_ok", naming layout and view.
                String name = activity.getResources().getResourceEntryName((Integer) layout[0]) + "/" + activity.getResources().getResourceEntryName((Integer) layout[i]);
                // Checked before the type so that a missing view is reported as missing;
                // isInstance would also reject null, but with a less telling failure.
                assertNotNull(name, view);
                // isInstance accepts subclasses, so a Button passes a TextView entry.
                assertTrue(name, ((Class<?>) layout[i + 1]).isInstance(view));
            }
        }
    }
}

package com.drarilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarilin.publiclib.MainActivity;
import com.mivovex.logistics.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper while the app talks to the token-center stand-in. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** MainActivity with its first fragment shown. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(600);
        return activity;
    }

    /** Types an account and password on the password login page and taps login. */
    public static void passwordLogin(MainActivity activity, String account, String password) {
        ((android.widget.EditText) activity.findViewById(R.id.et_zh)).setText(account);
        ((android.widget.EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.b_ok).performClick();
    }

    /** MainActivity for a user who already agreed to the privacy terms. */
    public static MainActivity startMainAgreed() {
        my.function_library.HelperClass.HelperManager.getAppConfigHelper().putData("isClickPrivacy", "1");
        return startMain();
    }

    /** Text of the message view in the newest dialog that shows one, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        View message = dialog.findViewById(R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }

    public static void waitForMessage(String expected) {
        waitFor(() -> expected.equals(dialogMessage()));
    }
}

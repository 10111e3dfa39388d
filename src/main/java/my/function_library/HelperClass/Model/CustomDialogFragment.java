/*
 * Shows a layout-driven dialog as a support DialogFragment: onCreateView inflates the resource,
 * fills the title and message views, and wires ok and cancel to set a flag and dismiss. Title,
 * message, layout and flag are saved in onSaveInstanceState and read back in onCreate under the
 * same keys. A fragment recreated through the no-argument constructor therefore rebuilds the same
 * content and keeps the isOk result. The context is not saved.
 */
package my.function_library.HelperClass.Model;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import my.function_library.HelperClass.AccessResources;

public class CustomDialogFragment extends DialogFragment {

    private int mResource;

    private String mTitle;
    private String mMessage;
    private boolean mOk;
    private Context mContext;

    /**
     * Used when the system restores the fragment; onCreate then reads the saved texts and layout.
     */
    public CustomDialogFragment() {
    }

    /**
     * The theme is applied through setStyle with STYLE_NORMAL. The cancelable value goes to
     * setCancelable, which controls closing by back key and outside touch.
     */
    public CustomDialogFragment(Context context, String title, String message, boolean cancelable, int resource, int theme) {
        mContext = context;
        mTitle = title;
        mMessage = message;
        mResource = resource;

        setCancelable(cancelable);
        setStyle(DialogFragment.STYLE_NORMAL, theme);
        mOk = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation; a fresh instance keeps the constructor values. The keys must
        // match those in onSaveInstanceState.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
            mMessage = savedInstanceState.getString("message");
            mResource = savedInstanceState.getInt("resource");
            mOk = savedInstanceState.getBoolean("ok");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", mTitle);
        outState.putString("message", mMessage);
        outState.putInt("resource", mResource);
        // Saving mOk lets isOk report the choice after the fragment is recreated.
        outState.putBoolean("ok", mOk);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mResource, container);

        // Unlike CustomDialog, an empty title leaves the view visible here.
        if (AccessResources.getIntId("title", "id") != -1) {
            TextView Title_TextView = (TextView) view.findViewById(AccessResources.getIntId("title", "id"));
            if (Title_TextView != null) Title_TextView.setText(mTitle);
        }

        if (AccessResources.getIntId("message", "id") != -1) {
            TextView Message_TextView = (TextView) view.findViewById(AccessResources.getIntId("message", "id"));
            if (Message_TextView != null) Message_TextView.setText(mMessage);
        }

        if (AccessResources.getIntId("ok", "id") != -1) {
            // Here the ok and cancel views must be Buttons, otherwise the cast throws
            // ClassCastException.
            Button ok = (Button) view.findViewById(AccessResources.getIntId("ok", "id"));
            if (ok != null)
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOk = true;
                        CustomDialogFragment.this.dismiss();
                    }
                });
        }

        if (AccessResources.getIntId("cancel", "id") != -1) {
            Button cancel = (Button) view.findViewById(AccessResources.getIntId("cancel", "id"));
            if (cancel != null)
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOk = false;
                        CustomDialogFragment.this.dismiss();
                    }
                });
        }


        return view;
    }

    /**
     * True after an ok click; false after a cancel click or when neither was clicked.
     */
    public boolean isOk() {
        return mOk;
    }
}

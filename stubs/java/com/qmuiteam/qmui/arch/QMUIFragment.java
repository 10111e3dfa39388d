/*
 * Stand-in for QMUI 1.x QMUIFragment (the library is not served): a support Fragment whose view
 * comes from onCreateView() and which starts and pops fragments through its QMUIFragmentActivity.
 */
package com.qmuiteam.qmui.arch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class QMUIFragment extends Fragment {
    protected abstract View onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    public QMUIFragmentActivity getBaseFragmentActivity() {
        return (QMUIFragmentActivity) getActivity();
    }

    public int startFragment(QMUIFragment fragment) {
        return getBaseFragmentActivity().startFragment(fragment);
    }

    public int startFragmentAndDestroyCurrent(QMUIFragment fragment) {
        return getBaseFragmentActivity().startFragmentAndDestroyCurrent(fragment, true);
    }

    protected void popBackStack() {
        getBaseFragmentActivity().popBackStack();
    }

    /** Nothing here starts a fragment for a result, so no fragment is waiting for it. */
    public void setFragmentResult(int resultCode, Intent data) {
    }

    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    protected boolean canDragBack() {
        return true;
    }

    protected int backViewInitOffset() {
        return 0;
    }
}

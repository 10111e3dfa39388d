/*
 * Stand-in for QMUI 1.x QMUIFragmentActivity (the library is not served): a support
 * FragmentActivity whose content is a FrameLayout with id getContextViewId(), holding a fragment
 * back stack whose entries are named after the fragments' simple class names.
 */
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

public abstract class QMUIFragmentActivity extends FragmentActivity {

    protected abstract int getContextViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContextViewId() != -1) {
            FrameLayout container = new FrameLayout(this);
            container.setId(getContextViewId());
            setContentView(container);
        }
    }

    public QMUIFragment getCurrentFragment() {
        return (QMUIFragment) getSupportFragmentManager().findFragmentById(getContextViewId());
    }

    public int startFragment(QMUIFragment fragment) {
        String tagName = fragment.getClass().getSimpleName();
        return getSupportFragmentManager().beginTransaction()
                .replace(getContextViewId(), fragment, tagName)
                .addToBackStack(tagName)
                .commit();
    }

    /**
     * The new fragment takes the place of the current one: the back stack keeps its depth and the
     * entry keeps the name it was pushed with.
     */
    public int startFragmentAndDestroyCurrent(QMUIFragment fragment, boolean useNewTransitionConfigWhenPop) {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        String entryName = fragment.getClass().getSimpleName();
        if (count > 0) {
            entryName = manager.getBackStackEntryAt(count - 1).getName();
            manager.popBackStack();
        }
        return manager.beginTransaction()
                .replace(getContextViewId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(entryName)
                .commit();
    }

    /**
     * Pops the current fragment; the last one finishes the activity.
     */
    public void popBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void popBackStack(Class<? extends QMUIFragment> clazz) {
        getSupportFragmentManager().popBackStack(clazz.getSimpleName(), 0);
    }

    public void popBackStackInclusive(Class<? extends QMUIFragment> clazz) {
        getSupportFragmentManager().popBackStack(clazz.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        QMUIFragment fragment = getContextViewId() == -1 ? null : getCurrentFragment();
        if (fragment != null) {
            fragment.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}

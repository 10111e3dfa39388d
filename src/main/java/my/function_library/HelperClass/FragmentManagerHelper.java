/*
 * Adds or replaces a support fragment in a container view, optionally on the back stack, and finds
 * fragments by tag. It can also write the fragments and back stack of an activity or fragment to
 * the debug log. Each fragment is tagged with its class's simple name, and that same name is used
 * for its back stack entry, so lookups and back stack names line up. Every method returns the
 * shared instance so calls can be chained. A call with a null activity or fragment, or a
 * non-positive container id, does nothing.
 */
package my.function_library.HelperClass;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import my.function_library.HelperClass.Model.LogUtils;

public class FragmentManagerHelper {
    ///////////////////////////////////////////////////////////////////////////////////////////
    //init
    ///////////////////////////////////////////////////////////////////////////////////////////
    private static FragmentManagerHelper mFragmentManagerHelper = null;
    private FragmentManagerHelper() {
    }
    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static FragmentManagerHelper getSington() {
        if (mFragmentManagerHelper == null) {
            mFragmentManagerHelper = new FragmentManagerHelper();
        }
        return mFragmentManagerHelper;
    }
    public FragmentManagerHelper add(FragmentActivity activity, int ContextViewId, Fragment fragment) {
        return add(activity, ContextViewId, fragment, false);
    }
    public FragmentManagerHelper addToBackStack(FragmentActivity activity, int ContextViewId, Fragment fragment) {
        return add(activity, ContextViewId, fragment, true);
    }
    /**
     * Using the class's simple name as the tag means two fragments of one class share a tag, and a
     * tag lookup returns only one of them. commit() schedules the transaction rather than running
     * it, so the fragment is not findable by tag until it executes. Committing after the activity
     * has saved its state throws IllegalStateException.
     */
    public FragmentManagerHelper add(FragmentActivity activity, int ContextViewId, Fragment fragment, boolean isAddToBackStack) {
        if (activity != null
                && ContextViewId > 0
                && fragment != null) {

            String tagName = fragment.getClass().getSimpleName();
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(ContextViewId, fragment, tagName);
            if (isAddToBackStack) {
                fragmentTransaction.addToBackStack(tagName);
            }
            fragmentTransaction.commit();
        }
        return this;
    }
    public FragmentManagerHelper replace(FragmentActivity activity, int ContextViewId, Fragment fragment) {
        return replace(activity, ContextViewId, fragment, false);
    }
    public FragmentManagerHelper replaceToBackStack(FragmentActivity activity, int ContextViewId, Fragment fragment) {
        return replace(activity, ContextViewId, fragment, true);
    }
    /**
     * Replace removes the fragments already added to that container before adding this one. With
     * the back stack flag set, Back reverses the transaction and brings them back.
     */
    public FragmentManagerHelper replace(FragmentActivity activity, int ContextViewId, Fragment fragment, boolean isAddToBackStack) {
        if (activity != null
                && ContextViewId > 0
                && fragment != null) {

            String tagName = fragment.getClass().getSimpleName();
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ContextViewId, fragment, tagName);
            if (isAddToBackStack) {
                fragmentTransaction.addToBackStack(tagName);
            }
            fragmentTransaction.commit();
        }
        return this;
    }
    /**
     * Returns null for a null activity or an empty tag. Tags match the simple class names that add
     * and replace assign.
     */
    public Fragment findFragmentByTag(FragmentActivity activity, String tag)  {
        return activity != null
                && !TextUtils.isEmpty(tag)
                ? activity.getSupportFragmentManager().findFragmentByTag(tag) : null;
    }
    public FragmentManagerHelper printAllFragment(FragmentActivity activity) {
        if (activity == null) {
            LogUtils.d("debug", "===========NoFragment===============");
        } else {
            LogUtils.d("debug", "===========PrintFragmentManager(" + activity.getClass().getName()+")===============\n");
            printAllFragment(activity.getSupportFragmentManager());
        }
        return this;
    }
    /**
     * Logs two managers: the one the fragment is attached to, and the fragment's own child
     * manager. A fragment that is not attached has no parent manager, so that part logs the
     * "NoFragment" line.
     */
    public FragmentManagerHelper printAllFragment(Fragment fragment) {
        if (fragment == null) {
            LogUtils.d("debug", "===========NoFragment===============");
        } else {
            LogUtils.d("debug", "===========PrintgetParentFragmentManager(" + fragment.getClass().getName()+")===============\n");
            printAllFragment(fragment.getFragmentManager());
            LogUtils.d("debug", "===========PrintgetChildFragmentManager(" + fragment.getClass().getName()+")===============\n");
            printAllFragment(fragment.getChildFragmentManager());
        }
        return this;
    }
    /**
     * Builds a single log message listing counts, each fragment's id, class, tag, parent fragment
     * and activity, and then each back stack entry's id and name.
     */
    public FragmentManagerHelper printAllFragment(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            LogUtils.d("debug", "===========NoFragment===============");
        } else {
            StringBuffer myMsg = new StringBuffer();
            //Fragment
            myMsg.append("BackStackEntryCount:"+fragmentManager.getBackStackEntryCount()+"; FragmentCount:"+fragmentManager.getFragments().size());
            myMsg.append("\nFragments:");
            for (Fragment fragment : fragmentManager.getFragments()) {
                myMsg.append("\nID:"+fragment.getId()
                             +"; Item:"+fragment.getClass().getSimpleName()
                             +"; Tag:" + fragment.getTag()
                             +"; ParentFragment:"+(fragment.getParentFragment() == null ? "null" : fragment.getParentFragment().getClass().getSimpleName())
                             +"; Activity:"+(fragment.getActivity() == null ? "null" : fragment.getActivity().getClass().getSimpleName()));
            }
            //BackStackEntry
            myMsg.append("\nBackStackEntry:");
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
                myMsg.append("\nID:" + backStackEntry.getId()
                             +"; Name:" + backStackEntry.getName()
                             +";");
            }
            //print
            myMsg.append("\n===========End===============");
            LogUtils.d("debug", myMsg.toString());
        }
        return this;
    }
}

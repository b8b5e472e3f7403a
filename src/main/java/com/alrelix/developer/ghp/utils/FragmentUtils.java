/*
 * Swaps a fragment into a container by class, either as a new root with the back stack cleared or
 * as a new back-stack entry, and reports how deep the back stack is. Both load methods create the
 * fragment by reflection, attach the given arguments and commit a replace. They return false only
 * when the class cannot be instantiated.
 */
package com.alrelix.developer.ghp.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    public static boolean loadFragmentInRoot(FragmentActivity fragmentActivity,
                                             int containerId, Class<? extends Fragment> fragmentClass, Bundle args, String tag) {

        FragmentManager fragmentManager = fragmentActivity
                .getSupportFragmentManager();
        // Popping with a null name and INCLUSIVE removes every entry; this is queued, and it runs
        // before the replace committed below.
        fragmentManager.popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        try {
            // Needs an accessible no-argument constructor; otherwise one of the caught exceptions
            // leads to false.
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            // Not added to the back stack, so this fragment becomes the root and back leaves the
            // container.
            fragmentTransaction.replace(containerId, fragment, tag)
                    .commit();
            return true;

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean loadFragmentInBackstack(
            FragmentActivity fragmentActivity, int containerId,
            Class<? extends Fragment> fragmentClass, Bundle args, String tag) {

        try {
            FragmentManager fragmentManager = fragmentActivity
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            // Recorded under tag, so a back press restores the previous fragment.
            fragmentTransaction.replace(containerId, fragment, tag)
                    .addToBackStack(tag).commit();
            return true;

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getNumberOfFragmentsInBackStack(FragmentActivity fragmentActivity) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Runs queued transactions first, so a commit made just before still counts; must run on
        // the main thread.
        fragmentManager.executePendingTransactions();
        return fragmentManager.getBackStackEntryCount();
    }

}

/*
 * Shows the contact screen, then sets the shared header title, the header menu and the side-menu
 * selection to match it.
 */
package com.alrelix.developer.ghp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrelix.developer.ghp.MainActivity;
import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.utils.Constant;

public class ContactUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores the class name in the static Constant.WHICH_SCREEN, which keeps that value until
        // another screen writes over it.
        Constant.WHICH_SCREEN = this.getClass().getName();
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        setTitleOnHeader(getString(R.string.contact_us));
        showMenuOnHeader();
        setSideMenuSelection(MainActivity.tv_sidemenu_contact_us);
        return view;
    }
}

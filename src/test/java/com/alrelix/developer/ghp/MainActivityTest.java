/*
 * Starts MainActivity and checks its first screen: a shown HomeFragment in the fragment container,
 * the Home title in the header, and the side-menu labels read through MainActivity's static
 * text-view fields.
 */
package com.alrelix.developer.ghp;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrelix.developer.ghp.fragments.HomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsOnHomeWithHeaderAndSideMenu() {
        MainActivity activity = startMainActivity();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertTrue(fragment instanceof HomeFragment);
        assertTrue(fragment.getView().isShown());
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_header)).getText().toString());
        // The side-menu items are static fields on MainActivity, so they are read from the class,
        // not the activity instance; Home is selected at start.
        assertEquals("Home", MainActivity.tv_sidemenu_home.getText().toString());
        assertTrue(MainActivity.tv_sidemenu_home.isSelected());
        assertEquals("Add Product", MainActivity.tv_sidemenu_add_product.getText().toString());
        assertEquals("Update Rates", MainActivity.tv_sidemenu_update_rates.getText().toString());
        assertEquals("Settings", MainActivity.tv_sidemenu_settings.getText().toString());
        assertEquals("Contact Us", MainActivity.tv_sidemenu_contact_us.getText().toString());
        assertEquals("Logout", MainActivity.tv_sidemenu_logout.getText().toString());
    }
}

/*
 * Exercises MainActivity's navigation: side-menu items swapping fragments in the container, the
 * back stack, the header layout, the drawer, back handling and the exit and logout confirmations.
 * assertScreen taps a menu item and checks the fragment, title, icons and selection, and the other
 * helpers repeat small steps. settle lets the drawer's slide finish, latestAlertDialog fetches the
 * newest dialog after checking its message, and assertHeaderApart compares view rectangles. The
 * drawer is only checked after settle, because its open state is read once the slide has run.
 * Login state is set through PreferenceUtils before startMainActivity where logout needs something
 * to clear.
 */
package com.alrelix.developer.ghp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrelix.developer.ghp.fragments.AddProductFragment;
import com.alrelix.developer.ghp.fragments.ContactUsFragment;
import com.alrelix.developer.ghp.fragments.HomeFragment;
import com.alrelix.developer.ghp.fragments.SettingsFragment;
import com.alrelix.developer.ghp.fragments.UpdateRatesFragment;
import com.alrelix.developer.ghp.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestCase {

    @Test
    public void sideMenuOpensEachScreen() {
        MainActivity activity = startMainActivity();

        assertScreen(activity, MainActivity.tv_sidemenu_add_product, AddProductFragment.class, "Add Product");
        assertScreen(activity, MainActivity.tv_sidemenu_update_rates, UpdateRatesFragment.class, "Update Rates");
        assertScreen(activity, MainActivity.tv_sidemenu_settings, SettingsFragment.class, "Settings");
        assertScreen(activity, MainActivity.tv_sidemenu_contact_us, ContactUsFragment.class, "Contact Us");
        // Four taps away from Home leave four back-stack entries, one for each screen opened.
        assertEquals(4, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Tapping the current screen's item does not stack it again
        MainActivity.tv_sidemenu_contact_us.performClick();
        idle();
        // Still four: re-tapping the screen already shown added no entry.
        assertEquals(4, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Home is the root: the whole back stack goes
        assertScreen(activity, MainActivity.tv_sidemenu_home, HomeFragment.class, "Home");
        // Going Home empties the stack instead of pushing a fifth entry.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void headerControlsStayApartAndMenuIconOpensSideMenu() {
        MainActivity activity = startMainActivity();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // Home shows menu, status, reconnect and Delete; each lies inside the bar, none on another
        assertHeaderApart(activity, R.id.iv_menu, R.id.iv_connected_status, R.id.iv_reconnect, R.id.tv_delete);
        // The menu icon is tapped with real touch events at its centre rather than performClick,
        // so hit-testing is covered: a view lying over the icon would take the touch and the
        // drawer would stay shut.
        View menu = activity.findViewById(R.id.iv_menu);
        int[] at = new int[2];
        menu.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Centre of the icon in window coordinates; for example, an icon at (0, 24) sized 48 by 48
        // is touched at (24, 48).
        float x = at[0] + menu.getWidth() / 2f, y = at[1] + menu.getHeight() / 2f;
        // A down and an up at the same time and place make a tap, dispatched from the window's
        // root view like a real touch.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The slide must finish before isDrawerOpen reports the open state.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // A screen with the back icon: the title starts after it
        activity.showBackOnHeader();
        // Once the back icon is shown, the back icon and the title must also fit inside the bar
        // without overlapping the controls on the right.
        idle();
        assertHeaderApart(activity, R.id.iv_back, R.id.tv_header, R.id.iv_connected_status, R.id.iv_reconnect, R.id.tv_delete);
    }

    @Test
    public void contactUsShowsContactText() {
        MainActivity activity = startMainActivity();

        // assertScreen returns the fragment so that its own views can be searched.
        Fragment fragment = assertScreen(activity, MainActivity.tv_sidemenu_contact_us, ContactUsFragment.class, "Contact Us");

        TextView tv_contact_us = fragment.getView().findViewById(R.id.tv_contact_us);
        assertTrue(tv_contact_us.isShown());
        // The shown text must equal the contact_us_text string resource.
        assertEquals(activity.getString(R.string.contact_us_text), tv_contact_us.getText().toString());

        // Another host than MainActivity still gives the screen a context for its strings.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists for the next check without
        // idling; the plain FragmentActivity shows the screen works outside MainActivity.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactUsFragment()).commitNow();
        assertTrue(host.findViewById(R.id.tv_contact_us).isShown());
    }

    @Test
    public void backClosesDrawerPopsOneScreenAndJumpsHomeFromDeeper() {
        MainActivity activity = startMainActivity();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Kept to prove that going back shows this same Home instance rather than a new one.
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);

        // One screen deep with the drawer open: back closes the drawer only, then pops the screen
        assertScreen(activity, MainActivity.tv_sidemenu_settings, SettingsFragment.class, "Settings");
        // performClick here only opens the drawer; the touch-path check is in the header test.
        activity.findViewById(R.id.iv_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, the first back only closes the drawer; Settings stays in the
        // container.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) instanceof SettingsFragment);
        // The second back pops Settings and returns to the original Home.
        activity.onBackPressed();
        idle();
        assertHome(activity);
        assertSame(home, activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container));

        // Two screens deep: back goes straight home
        assertScreen(activity, MainActivity.tv_sidemenu_add_product, AddProductFragment.class, "Add Product");
        assertScreen(activity, MainActivity.tv_sidemenu_update_rates, UpdateRatesFragment.class, "Update Rates");
        // From two screens deep, one back lands on Home, not on Add Product.
        activity.onBackPressed();
        idle();
        assertHome(activity);
    }

    @Test
    public void backOnHomeAsksBeforeExit() {
        MainActivity activity = startMainActivity();

        // Back on Home asks for confirmation instead of finishing at once.
        activity.onBackPressed();
        idle();
        // The negative button dismisses the question and keeps the activity running.
        latestAlertDialog("Are you sure you want to exit?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        // The positive button finishes the activity and starts the launcher's home screen through
        // ACTION_MAIN with CATEGORY_HOME.
        latestAlertDialog("Are you sure you want to exit?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void logoutAsksThenClearsLoginAndOpensLogin() {
        // User 1 is stored as logged in before start, so logout has state to clear.
        PreferenceUtils.getInstance().setUserId(1);
        PreferenceUtils.getInstance().setLoginStatus(true);
        MainActivity activity = startMainActivity();

        MainActivity.tv_sidemenu_logout.performClick();
        idle();
        // Cancelling logout keeps the login status and starts nothing.
        latestAlertDialog("Are you sure you want to logout?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(PreferenceUtils.getInstance().getLoginStatus());
        assertNull(shadowOf(activity).getNextStartedActivity());

        MainActivity.tv_sidemenu_logout.performClick();
        idle();
        // Confirming resets the user id to 0, clears the status, opens LoginActivity and finishes
        // MainActivity.
        latestAlertDialog("Are you sure you want to logout?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, PreferenceUtils.getInstance().getUserId());
        assertFalse(PreferenceUtils.getInstance().getLoginStatus());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Lets the drawer's slide finish, as drawing frames would. */
    private static void settle(DrawerLayout drawer) {
        // Advances the main looper's clock by one second so that delayed work posted by the slide
        // runs; computeScroll then applies the drawer's scroller position, which a drawn frame
        // would otherwise do, before idle() runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    /**
     * For each id in the given order, the view must be shown and have a non-empty rectangle inside
     * the toolbar's visible rectangle. It must also overlap none of the earlier rectangles, so
     * each pair is tested once: four ids give six pair checks.
     */
    private static void assertHeaderApart(MainActivity activity, int... ids) {
        View bar = activity.findViewById(R.id.toolbar);
        Rect barRect = new Rect();
        bar.getGlobalVisibleRect(barRect);
        Rect[] rects = new Rect[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View view = activity.findViewById(ids[i]);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The rectangle is built from the view's location in the window plus its width and
            // height.
            rects[i] = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            assertTrue(view.isShown());
            // An empty rectangle fails too, so a zero-sized view cannot pass just by being
            // contained.
            assertTrue(rects[i] + " in " + barRect, !rects[i].isEmpty() && barRect.contains(rects[i]));
            for (int j = 0; j < i; j++) {
                assertFalse(rects[i] + " on " + rects[j], Rect.intersects(rects[i], rects[j]));
            }
        }
    }

    private static AlertDialog latestAlertDialog(String message) {
        // Robolectric records the most recently shown dialog; it must be showing, with the
        // expected text in android.R.id.message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cast to the AppCompat AlertDialog so callers can reach its buttons; a dialog of another
        // type fails here.
        return (AlertDialog) dialog;
    }

    private static void assertHome(MainActivity activity) {
        // Home must be in the container, titled Home, with its side-menu item selected.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertTrue(fragment instanceof HomeFragment);
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_header)).getText().toString());
        assertTrue(MainActivity.tv_sidemenu_home.isSelected());
    }

    /** Taps a side-menu item; checks the screen, header, menu icon and selection. */
    private static Fragment assertScreen(MainActivity activity, TextView menuItem, Class<? extends Fragment> screen, String title) {
        menuItem.performClick();
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        assertTrue(screen.isInstance(fragment));
        assertTrue(fragment.getView().isShown());
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_header)).getText().toString());
        // Screens opened from the side menu show the menu icon and hide the back icon.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_menu).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back).getVisibility());
        // Logout is not among the checked items.
        for (TextView item : new TextView[]{MainActivity.tv_sidemenu_home, MainActivity.tv_sidemenu_add_product,
                MainActivity.tv_sidemenu_update_rates, MainActivity.tv_sidemenu_settings, MainActivity.tv_sidemenu_contact_us}) {
            // Identity comparison works because the menu items are the same static views; only the
            // tapped item may be selected.
            assertEquals(item == menuItem, item.isSelected());
        }
        return fragment;
    }
}

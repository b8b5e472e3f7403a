/*
 * Drives LoginActivity under Robolectric to check the licence gate and the password login. Before
 * each test a fixed ANDROID_ID is written into the secure settings, so the serial key the gate
 * shows is known in advance. Tests type into the activity's fields and click its buttons. They
 * then check field errors, toasts, the next started activity and the login state read back through
 * PreferenceUtils. The gate tests expect the licence panel to stay up with nothing started; the
 * password tests expect a stored login and MainActivity on success, and unchanged preferences on
 * refusal.
 */
package com.alrelix.developer.ghp;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.alrelix.developer.ghp.utils.LicenceHelper;
import com.alrelix.developer.ghp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * idle(), called after clicks and at startup, is inherited from AppTestCase.
 */
public class LoginTest extends AppTestCase {

    // The device's ANDROID_ID, as in StartApp
    private static final String DEVICE_ID = "5f3a9c0e7b214d86";

    /**
     * Robolectric's application context; it serves the content resolver that setAndroidId writes
     * to and the context LicenceHelper reads from.
     */
    private Context context;

    @Before
    public void setDeviceId() {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test starts from DEVICE_ID; the serial-key test replaces
        // it only within its own run.
        setAndroidId(DEVICE_ID);
    }

    @Test
    public void gateShowsSerialKeyAndRefusesMadeUpLicenceKey() {
        // The launcher opens the gate
        assertEquals(LoginActivity.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
        LoginActivity activity = startLoginActivity();

        // The expected serial is DEVICE_ID upper-cased; its 16 characters already match the serial
        // length, so nothing is padded or cut.
        assertEquals("5F3A9C0E7B214D86", ((TextView) activity.findViewById(R.id.tv_serial_key)).getText().toString());
        // With no valid key yet, the licence panel is on screen and the login panel is hidden.
        assertTrue(activity.findViewById(R.id.lnr_licence).isShown());
        assertFalse(activity.findViewById(R.id.lnr_login).isShown());

        EditText edt_licence_key = activity.findViewById(R.id.edt_licence_key);
        // A made-up string that the licence check must refuse.
        edt_licence_key.setText("bm25QIWiuArkYC2lOAUjLDbzDPNeLUig");
        activity.findViewById(R.id.btn_activate).performClick();
        idle();

        // A refused key gives a field error and a toast with the same text, starts nothing and
        // leaves both panels as they were.
        assertEquals("Invalid licence key", String.valueOf(edt_licence_key.getError()));
        assertEquals("Invalid licence key", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.lnr_licence).isShown());
        assertFalse(activity.findViewById(R.id.lnr_login).isShown());
    }

    @Test
    public void gateRefusesEmptyKeyAndHoldsEvenWhenLoggedIn() {
        // A stored login from an earlier session is set up first, so the test shows that the gate
        // ignores it.
        PreferenceUtils.getInstance().setLoginStatus(true);
        PreferenceUtils.getInstance().setUserId(1);
        LoginActivity activity = startLoginActivity();

        // The stored login status does not pass the gate
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.lnr_licence).isShown());

        EditText edt_licence_key = activity.findViewById(R.id.edt_licence_key);
        // Spaces only: this counts as empty rather than as a wrong key, so the message differs and
        // no toast is shown.
        edt_licence_key.setText("   ");
        activity.findViewById(R.id.btn_activate).performClick();
        idle();

        assertEquals("Please enter the licence key", String.valueOf(edt_licence_key.getError()));
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.findViewById(R.id.lnr_login).isShown());
    }

    @Test
    public void serialKeyIsUpperCaseAndSixteenCharacters() {
        // A short id is upper-cased and padded on the right with zeros: ab12 becomes AB12 plus
        // twelve zeros, 16 characters in all.
        setAndroidId("ab12");
        assertEquals("AB12000000000000", LicenceHelper.getSerialKey(context));
        // An 18-character id keeps only its first 16 characters, so the trailing 99 is dropped.
        setAndroidId("0123456789abcdef99");
        assertEquals("0123456789ABCDEF", LicenceHelper.getSerialKey(context));
    }

    @Test
    public void defaultPasswordLogsInAndOpensMain() {
        LoginActivity activity = startLoginActivity();

        ((EditText) activity.findViewById(R.id.edt_password)).setText(PreferenceUtils.DEFAULT_PASSWORD);
        activity.findViewById(R.id.btn_login).performClick();
        idle();

        // A successful login stores the status and user id 1, starts MainActivity and finishes the
        // login screen.
        assertTrue(PreferenceUtils.getInstance().getLoginStatus());
        assertEquals(1, PreferenceUtils.getInstance().getUserId());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() {
        LoginActivity activity = startLoginActivity();
        EditText edt_password = activity.findViewById(R.id.edt_password);

        // An empty password and a wrong one get different messages; neither changes the stored
        // state.
        edt_password.setText("");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter the password", String.valueOf(edt_password.getError()));
        assertRefused(activity);

        edt_password.setText("4321");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Wrong password", String.valueOf(edt_password.getError()));
        assertRefused(activity);

        // Once another password is stored, the default one no longer logs in
        PreferenceUtils.getInstance().setUserPassword("9876");
        // With 9876 stored as the password, DEFAULT_PASSWORD no longer matches and is refused like
        // any wrong value.
        edt_password.setText(PreferenceUtils.DEFAULT_PASSWORD);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Wrong password", String.valueOf(edt_password.getError()));
        assertRefused(activity);
    }

    /**
     * Shared checks for a refused login: the status stays false, the user id stays 0, nothing is
     * started and the activity is not finishing.
     */
    private void assertRefused(LoginActivity activity) {
        assertFalse(PreferenceUtils.getInstance().getLoginStatus());
        assertEquals(0, PreferenceUtils.getInstance().getUserId());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private LoginActivity startLoginActivity() {
        // setup() takes the activity through its full start lifecycle; the following idle() lets
        // work posted during startup run before the test reads views.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return activity;
    }

    private void setAndroidId(String id) {
        // Writes the id into the secure setting that LicenceHelper.getSerialKey turns into the
        // serial, as the serial-key test shows.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }
}

/*
 * Shows one of two panels. lnr_licence is shown while LicenceHelper.checkValidity is false.
 * Otherwise onLicenceValid hides it and either moves on to MainActivity because of a stored login
 * status or shows lnr_login. Activation decrypts the typed key, passes it with the serial key to
 * getValidity, then asks checkValidity again. Login checks the typed password against the stored
 * one and records the session in PreferenceUtils before it leaves.
 */
package com.alrelix.developer.ghp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrelix.developer.ghp.utils.LicenceHelper;
import com.alrelix.developer.ghp.utils.PreferenceUtils;
import com.alrelix.developer.ghp.utils.Utils;

/**
 * The launcher. Without a valid licence it shows the serial key and takes a licence key; with
 * one it asks for the password, or goes straight on when the user is still logged in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lnr_licence;
    private LinearLayout lnr_login;
    private EditText edt_licence_key;
    private EditText edt_password;
    private String serialKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        lnr_licence = findViewById(R.id.lnr_licence);
        lnr_login = findViewById(R.id.lnr_login);
        edt_licence_key = findViewById(R.id.edt_licence_key);
        edt_password = findViewById(R.id.edt_password);
        Button btn_activate = findViewById(R.id.btn_activate);
        btn_activate.setOnClickListener(this);
        Button btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        // The serial key is read once and then reused as the second argument when a licence key is
        // activated.
        serialKey = LicenceHelper.getSerialKey(getContext());
        TextView tv_serial_key = findViewById(R.id.tv_serial_key);
        tv_serial_key.setText(serialKey);

        if (LicenceHelper.checkValidity()) {
            onLicenceValid();
        } else {
            lnr_licence.setVisibility(View.VISIBLE);
        }
    }

    private void onLicenceValid() {
        lnr_licence.setVisibility(View.GONE);
        if (PreferenceUtils.getInstance().getLoginStatus()) {
            gotoMainActivity();
        } else {
            lnr_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before either button acts, even when validation then fails.
        Utils.hideSoftKeyboard(view, getContext());
        switch (view.getId()) {
            case R.id.btn_activate:
                // Surrounding spaces are dropped from the licence key; an empty key only sets an
                // error and never reaches LicenceHelper.
                String licenceKey = edt_licence_key.getText().toString().trim();
                if (TextUtils.isEmpty(licenceKey)) {
                    edt_licence_key.setError(getString(R.string.plz_enter_licence_key));
                    break;
                }
                // Whether activation worked is judged by checkValidity after this call, not by
                // anything this call returns.
                LicenceHelper.getValidity(LicenceHelper.decrypt(licenceKey), serialKey);
                if (LicenceHelper.checkValidity()) {
                    onLicenceValid();
                } else {
                    edt_licence_key.setError(getString(R.string.invalid_licence_key));
                    Utils.ShowToast(getContext(), getString(R.string.invalid_licence_key));
                }
                break;
            case R.id.btn_login:
                // The password is compared exactly as typed, with no trimming.
                String password = edt_password.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    edt_password.setError(getString(R.string.plz_enter_password));
                } else if (!password.equals(PreferenceUtils.getInstance().getUserPassword())) {
                    edt_password.setError(getString(R.string.wrong_password));
                } else {
                    // The user id is always set to 1, and the stored login status lets a later
                    // launch get through onLicenceValid without the password.
                    PreferenceUtils.getInstance().setUserId(1);
                    PreferenceUtils.getInstance().setLoginStatus(true);
                    gotoMainActivity();
                }
                break;
        }
    }

    private void gotoMainActivity() {
        // finish removes this screen, so Back from MainActivity does not come back here.
        startActivity(new Intent(getContext(), MainActivity.class));
        finish();
    }
}

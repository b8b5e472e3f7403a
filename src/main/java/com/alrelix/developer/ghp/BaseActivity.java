package com.alrelix.developer.ghp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alrelix.developer.ghp.dbManager.ItemsManager;
import com.alrelix.developer.ghp.utils.PreferenceUtils;

/**
 * Base Activity Class: applies the stored orientation to every screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(PreferenceUtils.getInstance().getAppOrientation());
    }

    public Activity getContext() {
        return this;
    }

    /**
     * A new manager per call, since one manager must not run two calls at the same time.
     */
    public static ItemsManager getItemsManager(Context context) {
        return new ItemsManager(context);
    }
}

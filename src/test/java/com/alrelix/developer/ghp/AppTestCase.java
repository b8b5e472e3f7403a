package com.alrelix.developer.ghp;

import android.os.Looper;

import com.alrelix.developer.ghp.dbManager.DbHelper;
import com.alrelix.developer.ghp.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the app's tests: the app's static state starts empty for each test, AsyncTask
 * work runs at once on the main thread, and activities started here are destroyed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetAppState() {
        DbHelper.dbHelper = null;
        MainActivity.mReceiverService = null;
        Constant.WHICH_SCREEN = "";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        if (MainActivity.mReceiverService != null) {
            MainActivity.mReceiverService.stop();
        }
    }

    /** Starts MainActivity as LoginActivity does after a login: created, started and resumed. */
    protected MainActivity startMainActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds, for work that background threads post. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }
}

package com.jalrivo.free_radarsonarengineering;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the server stand-in and joins the app as MainActivity does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /** Runs the main looper until the condition holds, as network answers arrive through it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Makes the server stand-in answer every request with a server error, until the test ends. */
    static void serverFails() {
        System.setProperty("stubs.down", "true");
    }

    @After
    public void serverUp() {
        System.clearProperty("stubs.down");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A drawer pick. */
    static void pick(MainActivity activity, int itemId) {
        activity.mNavigationView.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static android.support.v4.app.Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** The shown framework alert dialog with this title, or null. */
    static AlertDialog alertTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))
                return (AlertDialog) dialog;
        return null;
    }
}

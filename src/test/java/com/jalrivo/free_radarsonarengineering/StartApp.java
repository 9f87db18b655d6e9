/*
 * Launches MainActivity visible at a fixed 360 by 640 dp xhdpi size with native drawing, then
 * waits until both the home units and the update prompt have arrived. The texts come from a
 * depth-first walk of the activity's decor view and of each dialog still showing. The picture is
 * the activity's decor view drawn into an ARGB bitmap.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start, not part of the test run: runs MainActivity in Robolectric, the host, with the
 * server stand-in up, prints the texts that its screen shows and saves a picture of it to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        // visible() attaches and lays out the window, so the decor view has a size. With a zero
        // width, createBitmap below would throw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        SubjectFragment home = (SubjectFragment) AppTestBase.shown(activity);
        // Waiting for both means the unit list and the update dialog appear in the printout and
        // the picture.
        AppTestBase.waitFor(() -> home.unitDataList.size() > 0 && AppTestBase.alertTitled("Update Now !") != null);
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // getShownDialogs keeps dialogs that were later dismissed, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                print(dialog.getWindow().getDecorView());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory has to exist already, and try-with-resources closes the file even
        // if compress fails. PNG is lossless, so the quality of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved a picture of the screen to target/screen.png");
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. Otherwise non-empty texts print and
     * children are visited in index order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

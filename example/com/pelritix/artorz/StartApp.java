/*
 * Runs the app end to end under Robolectric. It starts an ApiServer and sets its URL as a system
 * property, then launches WelcomeActivity and advances the main looper past the splash. It builds
 * MainActivity from the intent the splash started and waits for the exhibition list to fill. Then
 * it prints each visible row and draws the window into a PNG. Main-looper work runs only when the
 * test idles the looper, so each wait pairs a real sleep, which gives background work time, with
 * an idle that runs what was posted.
 */
package com.pelritix.artorz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelritix.artorz.activity.MainActivity;
import com.pelritix.artorz.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apistub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the API stand-in on this machine, then the launcher
 * WelcomeActivity; once the splash opens the home screen, prints what it lists and saves a PNG of
 * it to target/home.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(0);
        // Set before any activity is built, so the property is in place before any app code runs.
        System.setProperty("artorz.api.url", server.url());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moves the main looper's clock 3.1 seconds ahead and runs the delayed tasks due by then;
        // if the splash waits longer than that, getNextStartedActivity below returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Built from the recorded intent, so MainActivity gets whatever extras the splash put on
        // it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = home.findViewById(R.id.prv_main_artlist);
        // Polls up to 200 times at 50 ms, about ten seconds in all. It waits until the adapter has
        // items and the RecyclerView has laid out rows, and either count being zero keeps it
        // waiting. If time runs out it goes on and prints whatever is there.
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further half second and idle, so work posted after the first rows appear is reflected
        // in the printout and the screenshot.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Home screen lists " + list.getAdapter().getItemCount() + " exhibitions; on screen:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.tv_item_description) + " | " + text(row, R.id.tv_item_time)
                    + " | " + text(row, R.id.tv_item_type) + " | " + text(row, R.id.tv_item_name));
        }
        View screen = home.getWindow().getDecorView();
        // Sized from the laid-out decor view; at w360dp-h640dp and xhdpi (2 px per dp) that is
        // about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative path, resolved against the working directory; the target folder must already
        // exist or FileOutputStream throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Casts without checking, so every id passed must name a TextView in the row layout or this
     * throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

/*
 * Base for the app's Robolectric tests: a static initialiser starts one ApiServer and puts its URL
 * in the artorz.api.url system property for the screens to call. Helpers start screens fully or in
 * two steps, run the main looper and poll until asynchronous answers land, and drive lists and
 * touch gestures. The two-step create then show lets a test see what a screen shows from cache
 * before its first answer can arrive.
 */
package com.pelritix.artorz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.pelritix.artorz.utils.JsonUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import apistub.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the API stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // one server for the whole run: each Robolectric sandbox loads this class anew
        if (System.getProperty("artorz.api.url") == null) {
            try {
                // System properties belong to the JVM, not to a sandbox's class loader, so later
                // loads of this class see the URL and skip this block.
                System.setProperty("artorz.api.url", new ApiServer(0).url());
            } catch (IOException e) {
                // If the server fails to start, class initialisation fails, so every test errors
                // instead of running without a server.
                throw new IllegalStateException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in one call.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The screen created, before any answer can arrive; show() brings it on screen.
     */
    protected static <T extends Activity> ActivityController<T> create(Class<T> screen) {
        return Robolectric.buildActivity(screen).create();
    }

    protected static void show(ActivityController<?> controller) {
        // Finishes the same lifecycle that setup() runs, for a controller built by create.
        controller.start().postCreate(null).resume().visible();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    protected static void idle() {
        // Runs the tasks already queued on the main thread, so work posted there from other
        // threads takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep give the 10 s bound; the final check after the loop still
        // passes a condition that became true during the last sleep.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    protected static void waitForItems(final RecyclerView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must match exactly: waiting for fewer items than the screen will show
                // keeps polling until it times out.
                return list.getAdapter().getItemCount() == count;
            }
        });
        // One more run finishes the layout caused by the last change before the caller reads rows.
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call yields the next one, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A finger drag on the view from one height to another.
     */
    protected static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        // All four events share one down time and x = 100; for example, drag(v, 300, 50) goes 300
        // → 175 → 50 over 150 ms of event time.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    /**
     * Scrolls the list to its end and drags up there.
     */
    protected static void pullUp(View swipeLayout, RecyclerView list) {
        // The last item must be in view before the upward finger drag from 300 to 50 reaches the
        // list's end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        drag(swipeLayout, 300, 50);
    }

    /**
     * Scrolls the list to its top and drags down there.
     */
    protected static void pullDown(View swipeLayout, RecyclerView list) {
        list.scrollToPosition(0);
        idle();
        drag(swipeLayout, 50, 300);
    }

    protected static View row(RecyclerView list, int position) {
        // Without scrolling and idling first, a row outside the laid-out area has no view holder,
        // and findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Shows an owner's tagged item, then, in the same reused row, one with an empty tags array and
     * one with none, both without an owner: neither row may show a tag or the former owner.
     */
    protected static <T> void assertBareItemsShowNoTagOrOwner(RecyclerView list, Consumer<List<T>> show, Class<T> type, String owned) {
        show.accept(JsonUtils.fromJson("[" + owned + "]", type));
        // The owned item is the last row: with one header row the count is 2, so top is 1, and the
        // two bare items are then checked at top and top+1.
        int top = list.getAdapter().getItemCount() - 1;
        View reused = row(list, top);
        show.accept(JsonUtils.fromJson("[{\"tags\":[]},{}]", type));
        // The same view instance proves the row was rebound rather than re-created, so a tag or
        // owner left over from the first binding would still be visible.
        assertSame(reused, row(list, top));
        for (int position = top; position <= top + 1; position++) {
            View row = row(list, position);
            assertEquals(View.GONE, row.findViewById(R.id.ll_item_type).getVisibility());
            // isShown is false when the view or any ancestor is not visible, so hiding either the
            // owner block or its container passes.
            assertFalse(row.findViewById(R.id.rl_item_org).isShown());
        }
    }
}

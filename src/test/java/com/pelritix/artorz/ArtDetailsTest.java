/*
 * Checks the artwork screen in several cases: pages loaded by source and sid, or one artwork
 * passed whole as a Parcelable. It also covers the cached picture, the toasts for empty and failed
 * loads, saving a picture behind the storage permission, and how a zoomed picture shares drags
 * with the pager. Helpers open the screen by source and sid, reach a page's image through the
 * adapter's view cache, wait for a picture to arrive, and build multi-finger MotionEvents by hand.
 */
package com.pelritix.artorz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelritix.artorz.activity.ArtDetailsActivity;
import com.pelritix.artorz.adapter.CommonPageAdapter;
import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.utils.FileUtils;
import com.pelritix.artorz.utils.JsonUtils;
import com.pelritix.artorz.view.PinchImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArtDetailsTest extends AppTestBase {
    /**
     * The superclass's static initialisation runs first, so the property is already set here;
     * replacing its "/v1/" segment points at the server's picture file.
     */
    private static final String PICTURE = System.getProperty("artorz.api.url").replace("/v1/", "/files/art.png");

    @Test
    public void exhibitionArtworksPageWithDescriptionsAndPictureCachedOnce() throws Exception {
        final ArtDetailsActivity screen = open("exhibition", 1);
        final ViewPager pager = screen.findViewById(R.id.vp_art_details);
        // The server returns exhibition 1's artworks as 12 pages.
        waitUntil(() -> pager.getAdapter().getCount() == 12);
        // With more than one page, the indicator shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.indicator_art_details).getVisibility());
        assertEquals("作品 1 的介绍", ((TextView) screen.findViewById(R.id.tv_art_details_describe)).getText());
        // The test finds the cached file by the picture URL's hashCode, so this must match the key
        // the screen caches under; the wait fails if the file is never written.
        final File cached = FileUtils.getCacheFile(screen, PICTURE.hashCode());
        waitUntil(cached::exists);

        pager.setCurrentItem(1);
        idle();
        // artwork 4 has no description
        assertEquals(View.GONE, screen.findViewById(R.id.ll_art_details_describe).getVisibility());
        // A tap on the picture closes the screen.
        image(screen, 1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void oneArtworkShowsWithoutIndicator() {
        // fromJson returns a list, so a one-element array is parsed and its only element is passed
        // under "artinfo", with no source or sid.
        ArtVo art = JsonUtils.fromJson("[{\"title\":\"作品 9\",\"content\":\"介绍\",\"pic_source\":\"" + PICTURE + "\"}]", ArtVo.class).get(0);
        ArtDetailsActivity screen = start(ArtDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArtDetailsActivity.class).putExtra("artinfo", art));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_art_details)).getAdapter().getCount());
        // A single page hides the indicator.
        assertEquals(View.GONE, screen.findViewById(R.id.indicator_art_details).getVisibility());
        assertEquals("介绍", ((TextView) screen.findViewById(R.id.tv_art_details_describe)).getText());
    }

    @Test
    public void missingSidShowsEmptyAndFailuresToast() throws Exception {
        open("exhibition", -1);
        // A sid of -1 gives the empty-data toast right after start, with no wait for an answer.
        assertEquals("暂无数据", toast());
        // an unknown source is an unsuccessful answer
        open("painter", 1);
        waitUntil(() -> "未知错误".equals(toast()));
        // artist 2's second artwork names a picture the server lacks: HTTP 404
        open("artist", 2);
        // Each wait looks for a text different from the one before, since only the latest toast is
        // read.
        waitUntil(() -> "图片显示失败".equals(toast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressSavesPictureOrAsksForStoragePermission() throws Exception {
        ArtDetailsActivity screen = open("exhibition", 1);
        final PinchImageView image = waitForPicture(screen);
        // The long click is reported as not consumed, yet the options popup is shown.
        assertEquals(false, image.performLongClick());
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_save_image).performClick();
        // Saving without the permission asks for it with request code 2049.
        assertEquals(2049, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Answers the request directly as denied, in place of the system dialog.
        screen.onRequestPermissionsResult(2049, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("图片保存图库失败,请开启权限", toast());
        // A denial also opens this app's details page in the system settings.
        Intent settings = nextStarted(screen);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pelritix.artorz", settings.getDataString());

        // Once the permission is granted, the same save path saves without asking again.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        image.performLongClick();
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_save_image).performClick();
        assertEquals("图片已保存到图库", toast());
    }

    @Test
    public void zoomedPictureKeepsTheDragUntilItsEdgeThenThePagerTakesIt() throws Exception {
        ArtDetailsActivity screen = open("exhibition", 1);
        ViewPager pager = screen.findViewById(R.id.vp_art_details);
        // a picture of known size in place of the downloaded one
        PinchImageView image = waitForPicture(screen);
        // A 300 × 400 bitmap gives a picture of known size, and idle lets the view fit it.
        image.setImageDrawable(new BitmapDrawable(screen.getResources(), Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
        idle();
        float width = image.getWidth();
        // The test expects the picture at first to fill the view's width, to within 1 px.
        assertEquals(width, image.getImageBound(null).width(), 1f);

        // two fingers spread from 100 px to 200 px apart: twice the size
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 100, 200));
        // Pointer 1 goes down at x = 200 while pointer 0 stays at 100; the index shifted into the
        // action says which pointer changed.
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200));
        // The fingers move to 50 and 250, so their distance goes from 100 to 200 and the scale to
        // 2.
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 50, 200, 250, 200));
        // getPinchMode reports 2 during the two-finger move.
        assertEquals(2, image.getPinchMode());
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 200, 250, 200));
        // Lifting pointer 1 and then pointer 0 ends the gesture with the zoom kept.
        image.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, 50, 200));
        RectF zoomed = image.getImageBound(null);
        assertEquals(2 * width, zoomed.width(), 1f);

        // a drag to the left pans the picture, the pager stays
        dragAcross(pager, 200, 40);
        assertEquals(0, pager.getScrollX());
        RectF panned = image.getImageBound(null);
        assertTrue(panned.left < zoomed.left);
        // on to its right edge, then the next drag is the pager's
        dragAcross(pager, 300, 0);
        // The picture's right edge now sits at the view's width, so it can move no further left.
        assertEquals(width, image.getImageBound(null).right, 1f);
        dragAcross(pager, 300, 100);
        // Either the page changed or the pager is partway through, since its settle is not waited
        // for.
        assertTrue(pager.getCurrentItem() == 1 || pager.getScrollX() > 0);
    }

    private static ArtDetailsActivity open(String source, int sid) {
        return start(ArtDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArtDetailsActivity.class)
                .putExtra("source", source).putExtra("sid", sid));
    }

    private static PinchImageView image(ArtDetailsActivity screen, int page) {
        CommonPageAdapter<?> adapter = (CommonPageAdapter<?>) ((ViewPager) screen.findViewById(R.id.vp_art_details)).getAdapter();
        // Pages are taken from the adapter's view cache by index; page 1 exists next to page 0
        // because ViewPager keeps one page on each side by default.
        return adapter.getViewCache().get(page).findViewById(R.id.iv_art_details_img);
    }

    private static PinchImageView waitForPicture(ArtDetailsActivity screen) throws Exception {
        final ViewPager pager = screen.findViewById(R.id.vp_art_details);
        // Pages come first and the picture later, both asynchronously, so each is polled until
        // present.
        waitUntil(() -> pager.getAdapter().getCount() > 0);
        final PinchImageView image = image(screen, 0);
        waitUntil(() -> image.getDrawable() != null);
        return image;
    }

    /**
     * A one-finger drag in small steps, as a finger moves.
     */
    private static void dragAcross(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, fromX, 200));
        // Only leftward drags work: the loop moves 4 px at a time until it reaches toX or below.
        // 200 → 40 sends 40 moves ending at 40, and a distance that is not a multiple of 4
        // overshoots toX.
        for (float x = fromX; x > toX; x -= 4)
            view.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, x - 4, 200));
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, toX, 200));
        idle();
    }

    private static MotionEvent event(long time, int action, float... xy) {
        // Each x,y pair becomes one pointer, with ids 0, 1, and so on; an odd trailing value is
        // dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are the same; meta and button state, device, edge flags, source
        // and flags are 0, and precision is 1.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

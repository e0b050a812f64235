/*
 * Covers the three browse lists. Each screen first shows one item primed in preferences under its
 * cache key, then replaces it with the server's answer, and its rows open the matching detail
 * screen. The exhibitions list also loads more on a pull up, stops paging at the end, and starts
 * over on a pull down.
 */
package com.pelritix.artorz;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelritix.artorz.activity.ArtCouncilsActivity;
import com.pelritix.artorz.activity.ArtDetailsActivity;
import com.pelritix.artorz.activity.ArtistsActivity;
import com.pelritix.artorz.activity.ArtistsDetailsActivity;
import com.pelritix.artorz.activity.CouncilsDetailsActivity;
import com.pelritix.artorz.activity.ExhibitionActivity;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.utils.JsonUtils;
import com.pelritix.artorz.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BrowseTest extends AppTestBase {

    @Test
    public void exhibitionsShowCacheThenPageRefreshAndOpenArtworks() throws Exception {
        RecyclerView list = startWithCache(ExhibitionActivity.class, "EXHIBITIONJSON");
        // The first page of 30 replaces the cached item.
        waitForItems(list, 30);
        Activity screen = (Activity) list.getContext();
        // The screen writes the fresh page back under the same key, so the cache also holds 30.
        assertEquals(30, JsonUtils.fromJson(PrefUtils.getString(screen, "EXHIBITIONJSON"), Object.class).size());
        SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);
        pullUp(swipe, list);
        // The second page adds the last 20 exhibitions, after which load more is turned off.
        waitForItems(list, 50);
        assertFalse(swipe.isLoadMoreEnabled());
        pullDown(swipe, list);
        // A refresh drops back to the first page.
        waitForItems(list, 30);

        row(list, 1).performClick();
        Intent intent = nextStarted(screen);
        assertEquals(ArtDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("exhibition", intent.getStringExtra("source"));
        // Row 1 is the second exhibition, opened with sid 2 and source "exhibition".
        assertEquals(2, intent.getIntExtra("sid", -1));

        assertBareItemsShowNoTagOrOwner(list, ((ExhibitionActivity) screen)::showExhibitions, ExhibitionVo.class,
                "{\"tags\":[\"水墨\"],\"org\":{\"name\":\"城南美术馆\"}}");
    }

    @Test
    public void artCouncilsShowCacheThenLoadAndOpenDetails() throws Exception {
        RecyclerView list = startWithCache(ArtCouncilsActivity.class, "COUNCILSJSON");
        waitForItems(list, 3);
        // A refresh after the first answer still leaves the items that the checks below read.
        refresh(list);
        assertEquals("湖畔艺术中心", ((TextView) row(list, 1).findViewById(R.id.tv_item_name)).getText());
        assertEquals("杭州", ((TextView) row(list, 1).findViewById(R.id.tv_item_description)).getText());
        row(list, 1).performClick();
        Intent intent = nextStarted((Activity) list.getContext());
        assertEquals(CouncilsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Only the first extra key is checked, because the whole item travels under it.
        assertEquals("orginfo", intent.getExtras().keySet().iterator().next());
    }

    @Test
    public void artistsShowCacheThenLoadAndOpenDetails() throws Exception {
        RecyclerView list = startWithCache(ArtistsActivity.class, "ARTISTSJSON");
        waitForItems(list, 3);
        refresh(list);
        assertEquals("雕塑家", ((TextView) row(list, 2).findViewById(R.id.tv_item_description)).getText());
        row(list, 2).performClick();
        Intent intent = nextStarted((Activity) list.getContext());
        assertEquals(ArtistsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("artistsinfo", intent.getExtras().keySet().iterator().next());
    }

    /**
     * Pulls the list down and waits for the screen to end the refresh with its answer.
     */
    static void refresh(RecyclerView list) throws Exception {
        final SwipeToLoadLayout swipe = ((Activity) list.getContext()).findViewById(R.id.swipeToLoadLayout);
        pullDown(swipe, list);
        // The wait is on isRefreshing, so a refresh that never ends times out here.
        waitUntil(() -> !swipe.isRefreshing());
    }

    /**
     * Starts the screen with one cached item under its key, which shows before the answer.
     */
    private static RecyclerView startWithCache(Class<? extends Activity> screen, String key) {
        PrefUtils.putString(RuntimeEnvironment.getApplication(), key,
                "[{\"id\":9,\"title\":\"缓存\",\"name\":\"缓存\",\"tags\":[\"油画\"]}]");
        ActivityController<? extends Activity> controller = create(screen);
        RecyclerView list = controller.get().findViewById(R.id.rv_refresh_list);
        // The count is taken right after create, before any answer can land, so the one row comes
        // from the cache.
        assertEquals(1, list.getAdapter().getItemCount());
        show(controller);
        return list;
    }
}

/*
 * Checks the two detail screens and the tag screen. The council and artist screens read their item
 * from an extra and show it in a header row above a paged list inside a PullZoomRecyclerView, and
 * they stop paging once all items are in. The tag screen lists exhibitions with type 0 and
 * artworks with type 1, refreshes on a pull down, and shows its empty view when it has no title or
 * no items. Without their extra, the screens ask the server nothing.
 */
package com.pelritix.artorz;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.pelritix.artorz.activity.ArtDetailsActivity;
import com.pelritix.artorz.activity.ArtistsDetailsActivity;
import com.pelritix.artorz.activity.CouncilsDetailsActivity;
import com.pelritix.artorz.activity.TagActivity;
import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.data.vo.OrgCouncilsVo;
import com.pelritix.artorz.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class DetailsTest extends AppTestBase {

    @Test
    public void councilDetailsShowOrgAndPageItsExhibitions() throws Exception {
        // The organisation is parsed from JSON and passed whole under "orginfo".
        OrgCouncilsVo org = JsonUtils.fromJson("[{\"id\":1,\"name\":\"城南美术馆\",\"city_name\":\"上海\"}]", OrgCouncilsVo.class).get(0);
        Activity screen = start(CouncilsDetailsActivity.class, intent(CouncilsDetailsActivity.class).putExtra("orginfo", org));
        assertEquals("城南美术馆", text(screen, R.id.tv_item_councils_details_author));
        assertEquals("上海", text(screen, R.id.tv_item_councils_details_city));
        // The list is reached through the PullZoomRecyclerView that holds it.
        RecyclerView list = ((PullZoomRecyclerView) screen.findViewById(R.id.swipe_target)).getRecyclerView();
        // the header row, then 30 of the organisation's 35 exhibitions
        waitForItems(list, 31);
        SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);
        pullUp(swipe, list);
        // 36 is the header plus all 35 exhibitions; reaching the end turns load more off.
        waitForItems(list, 36);
        assertFalse(swipe.isLoadMoreEnabled());

        // Row 0 is the header, so row 1 is the first exhibition, opened with sid 1.
        row(list, 1).performClick();
        Intent intent = nextStarted(screen);
        assertEquals(ArtDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("exhibition", intent.getStringExtra("source"));
        assertEquals(1, intent.getIntExtra("sid", -1));

        assertBareItemsShowNoTagOrOwner(list, ((CouncilsDetailsActivity) screen)::showExhibitions, ExhibitionVo.class,
                "{\"tags\":[\"水墨\"],\"org\":{\"name\":\"城南美术馆\"}}");
    }

    @Test
    public void councilDetailsWithoutOrgAskNothing() throws Exception {
        Activity screen = start(CouncilsDetailsActivity.class);
        // The sleep and then idle give any request time to answer; only the header row remains,
        // and no dialog was ever shown.
        Thread.sleep(200);
        idle();
        assertEquals(1, ((PullZoomRecyclerView) screen.findViewById(R.id.swipe_target)).getRecyclerView().getAdapter().getItemCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void artistDetailsShowArtistAndPageItsArtworks() throws Exception {
        ArtistVo artist = JsonUtils.fromJson("[{\"id\":1,\"name\":\"林一\",\"description\":\"油画家\"}]", ArtistVo.class).get(0);
        Activity screen = start(ArtistsDetailsActivity.class, intent(ArtistsDetailsActivity.class).putExtra("artistsinfo", artist));
        assertEquals("林一", text(screen, R.id.civ_item_artists_details_name));
        assertEquals("油画家", text(screen, R.id.civ_item_artists_details_describe));
        RecyclerView list = ((PullZoomRecyclerView) screen.findViewById(R.id.swipe_target)).getRecyclerView();
        // the header row, then 30 of the artist's 32 artworks
        waitForItems(list, 31);
        SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);
        pullUp(swipe, list);
        // 33 is the header plus all 32 artworks.
        waitForItems(list, 33);
        assertFalse(swipe.isLoadMoreEnabled());

        row(list, 1).performClick();
        Intent intent = nextStarted(screen);
        assertEquals(ArtDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Artworks open whole, as a Parcelable under "artinfo", not by sid.
        assertEquals("作品 1", ((ArtVo) intent.getParcelableExtra("artinfo")).getTitle());
        // The row's tag area opens the tag screen with the tag as title and type 1.
        row(list, 1).findViewById(R.id.ll_item_type).performClick();
        intent = nextStarted(screen);
        assertEquals(TagActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("水墨", intent.getStringExtra("title"));
        assertEquals(1, intent.getIntExtra("type", -1));

        assertBareItemsShowNoTagOrOwner(list, ((ArtistsDetailsActivity) screen)::showArtworks, ArtVo.class,
                "{\"tags\":[\"水墨\"],\"artist\":{\"name\":\"林一\"}}");
    }

    @Test
    public void tagScreenListsExhibitionsOrArtworksOfItsTag() throws Exception {
        Activity screen = start(TagActivity.class, intent(TagActivity.class).putExtra("title", "水墨").putExtra("type", 0));
        // The title extra becomes the screen's title.
        assertEquals("水墨", text(screen, R.id.tv_action_title));
        RecyclerView list = screen.findViewById(R.id.rv_refresh_list);
        waitForItems(list, 9);
        // Row 1 carries exhibition 7, which the row opens with sid 7.
        assertEquals("展览 7", ((TextView) row(list, 1).findViewById(R.id.tv_item_description)).getText());
        row(list, 1).performClick();
        assertEquals(7, nextStarted(screen).getIntExtra("sid", -1));
        SwipeToLoadLayout swipe = screen.findViewById(R.id.swipeToLoadLayout);
        // A refresh brings back the same 9 items.
        pullDown(swipe, list);
        waitUntil(() -> !swipe.isRefreshing());
        waitForItems(list, 9);
        assertBareItemsShowNoTagOrOwner(list, ((TagActivity) screen)::showExhibitions, ExhibitionVo.class,
                "{\"tags\":[\"水墨\"],\"org\":{\"name\":\"城南美术馆\"}}");

        // A new screen lists the artworks of another tag.
        screen = start(TagActivity.class, intent(TagActivity.class).putExtra("title", "油画").putExtra("type", 1));
        list = screen.findViewById(R.id.rv_refresh_list);
        waitForItems(list, 6);
        row(list, 0).performClick();
        // The first row opens an artwork passed whole under "artinfo".
        assertEquals("作品 6", ((ArtVo) nextStarted(screen).getParcelableExtra("artinfo")).getTitle());
        assertBareItemsShowNoTagOrOwner(list, ((TagActivity) screen)::showArts, ArtVo.class,
                "{\"tags\":[\"油画\"],\"artist\":{\"name\":\"林一\"}}");
    }

    @Test
    public void tagScreenShowsEmptyViewWithoutTitleOrForNoItems() throws Exception {
        Activity screen = start(TagActivity.class, intent(TagActivity.class).putExtra("type", 1));
        // Without a title the empty view shows at once, and no loading dialog appears.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        // a pull down or up asks for nothing
        View swipe = screen.findViewById(R.id.swipeToLoadLayout);
        drag(swipe, 50, 300);
        drag(swipe, 300, 50);
        // The 300 ms wait and then idle leave room for any answer; no toast means nothing was
        // asked for or failed.
        Thread.sleep(300);
        idle();
        assertNull(toast());

        screen = start(TagActivity.class, intent(TagActivity.class).putExtra("title", "没有的标签").putExtra("type", 0));
        final View empty = screen.findViewById(R.id.empty);
        // For a tag with no items, the empty view appears once the answer arrives, and the list is
        // hidden.
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rv_refresh_list).getVisibility());
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static String text(Activity screen, int id) {
        // getText returns a CharSequence, so toString gives a String to compare against.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

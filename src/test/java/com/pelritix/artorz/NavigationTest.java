package com.pelritix.artorz;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelritix.artorz.activity.AboutActivity;
import com.pelritix.artorz.activity.ArtCouncilsActivity;
import com.pelritix.artorz.activity.ArtDetailsActivity;
import com.pelritix.artorz.activity.ArtistsActivity;
import com.pelritix.artorz.activity.ArtistsDetailsActivity;
import com.pelritix.artorz.activity.CouncilsDetailsActivity;
import com.pelritix.artorz.activity.ExhibitionActivity;
import com.pelritix.artorz.activity.FindActivity;
import com.pelritix.artorz.activity.MainActivity;
import com.pelritix.artorz.activity.TagActivity;
import com.pelritix.artorz.activity.WelcomeActivity;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.data.vo.OrgCouncilsVo;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestBase {

    @Test
    public void splashOpensHomeWhenItsAnimationEnds() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void homeRowsOpenArtworksCouncilArtistTagAndSearch() throws Exception {
        MainActivity home = start(MainActivity.class);
        RecyclerView list = home.findViewById(R.id.prv_main_artlist);
        waitForItems(list, 30);

        row(list, 0).performClick();
        Intent intent = opened(home, ArtDetailsActivity.class);
        assertEquals("exhibition", intent.getStringExtra("source"));
        assertEquals(1, intent.getIntExtra("sid", -1));

        row(list, 0).findViewById(R.id.rl_item_org).performClick();
        OrgCouncilsVo org = opened(home, CouncilsDetailsActivity.class).getParcelableExtra("orginfo");
        assertEquals("城南美术馆", org.getName());

        row(list, 0).findViewById(R.id.ll_item_type).performClick();
        intent = opened(home, TagActivity.class);
        assertEquals("水墨", intent.getStringExtra("title"));
        assertEquals(0, intent.getIntExtra("type", -1));

        // exhibition 8 has an artist and no organisation
        View artistRow = row(list, 7);
        assertEquals("林一", ((TextView) artistRow.findViewById(R.id.tv_item_name)).getText());
        artistRow.findViewById(R.id.rl_item_org).performClick();
        ArtistVo artist = opened(home, ArtistsDetailsActivity.class).getParcelableExtra("artistsinfo");
        assertEquals(1, artist.getId());
        artistRow.findViewById(R.id.ll_item_type).performClick();
        assertEquals(1, opened(home, TagActivity.class).getIntExtra("type", -1));

        home.findViewById(R.id.img_opertion).performClick();
        opened(home, FindActivity.class);
    }

    @Test
    public void findOpensBrowseScreensTagsAndAbout() throws Exception {
        FindActivity find = start(FindActivity.class);
        RecyclerView list = find.findViewById(R.id.rv_refresh_list);
        // header plus the five elite tags
        waitForItems(list, 6);
        BrowseTest.refresh(list);
        row(list, 0).findViewById(R.id.ll_exhibition).performClick();
        opened(find, ExhibitionActivity.class);
        row(list, 0).findViewById(R.id.ll_art_councils).performClick();
        opened(find, ArtCouncilsActivity.class);
        row(list, 0).findViewById(R.id.ll_artists).performClick();
        opened(find, ArtistsActivity.class);

        View tag = row(list, 1);
        assertEquals("油画", ((TextView) tag.findViewById(R.id.tv_item_find_arttypelist)).getText());
        tag.performClick();
        Intent intent = opened(find, TagActivity.class);
        assertEquals("油画", intent.getStringExtra("title"));
        assertEquals(1, intent.getIntExtra("type", -1));

        find.findViewById(R.id.img_opertion).performClick();
        opened(find, AboutActivity.class);
        find.findViewById(R.id.btn_back).performClick();
        assertTrue(find.isFinishing());
    }

    @Test
    public void aboutShowsTitleAndNameWithVersion() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("关于", ((TextView) about.findViewById(R.id.tv_action_title)).getText());
        assertEquals("ArtOrz1.0", ((TextView) about.findViewById(R.id.tv_about_name)).getText());
        assertFalse(about.isFinishing());
        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
    }

    private static Intent opened(android.app.Activity from, Class<?> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

/*
 * Static helpers that build an explicit Intent for one screen, attach the extras that screen reads
 * under fixed keys, and start it from the given context. Parcelable value objects travel whole.
 * ArtDetailsActivity is opened two ways: with a source and id pair, or with a full ArtVo.
 */
package com.pelritix.artorz;

import android.content.Context;
import android.content.Intent;

import com.pelritix.artorz.activity.ArtDetailsActivity;
import com.pelritix.artorz.activity.ArtistsDetailsActivity;
import com.pelritix.artorz.activity.CouncilsDetailsActivity;
import com.pelritix.artorz.activity.TagActivity;
import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.data.vo.OrgCouncilsVo;

/**
 * Opens the app's screens with the extras each one reads.
 */
public class Navigator {

    /**
     * Callers pass an Activity context, because none of these intents carries
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openActivity(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static void openOrganization(Context context, OrgCouncilsVo org) {
        // The whole OrgCouncilsVo is parcelled under the key orginfo.
        context.startActivity(new Intent(context, CouncilsDetailsActivity.class).putExtra("orginfo", org));
    }

    public static void openArtist(Context context, ArtistVo artist) {
        // The whole ArtistVo is parcelled under the key artistsinfo.
        context.startActivity(new Intent(context, ArtistsDetailsActivity.class).putExtra("artistsinfo", artist));
    }

    /**
     * type 0 lists the tag's exhibitions, 1 its artworks.
     */
    public static void openTag(Context context, String title, int type) {
        context.startActivity(new Intent(context, TagActivity.class).putExtra("title", title).putExtra("type", type));
    }

    /**
     * The source is expected to be one of App.sources with sid the id it goes with, for example
     * "exhibition" with an exhibition's id.
     */
    public static void openExhibition(Context context, String source, int sid) {
        context.startActivity(new Intent(context, ArtDetailsActivity.class).putExtra("source", source).putExtra("sid", sid));
    }

    public static void openArt(Context context, ArtVo art) {
        context.startActivity(new Intent(context, ArtDetailsActivity.class).putExtra("artinfo", art));
    }
}

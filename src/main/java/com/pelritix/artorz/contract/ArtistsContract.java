/*
 * Callbacks the artists list implements: its rows, the refresh indicator, whether content shows,
 * whether more pages load, and load errors.
 */
package com.pelritix.artorz.contract;

import com.pelritix.artorz.data.vo.ArtistVo;

import java.util.List;

public interface ArtistsContract {

    interface ArtistsView {
        void showArtists(List<ArtistVo> artists);

        void setRefreshing(boolean refreshing);

        void setContentVisible(boolean visible);

        void setLoadMoreEnabled(boolean enabled);

        void onLoadError();
    }
}

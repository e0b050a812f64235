/*
 * Callbacks an artist's screen implements to receive artworks, allow or stop loading more, and
 * learn of a load error.
 */
package com.pelritix.artorz.contract;

import com.pelritix.artorz.data.vo.ArtVo;

import java.util.List;

public interface ArtistDetailsContract {

    interface ArtistDetailsView {
        void showArtworks(List<ArtVo> artworks);

        void setLoadMoreAllowed(boolean allowed);

        void onLoadError();
    }
}

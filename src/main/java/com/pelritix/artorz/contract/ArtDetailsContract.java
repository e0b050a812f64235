/*
 * Callbacks an artwork-details screen implements: a list of artworks, an empty state when there
 * are none, or a load error.
 */
package com.pelritix.artorz.contract;

import com.pelritix.artorz.data.vo.ArtVo;

import java.util.List;

public interface ArtDetailsContract {

    interface ArtDetailsView {
        void showArtworks(List<ArtVo> artworks);

        void showEmpty();

        void onLoadError();
    }
}

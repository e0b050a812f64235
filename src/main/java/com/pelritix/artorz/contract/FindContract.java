/*
 * Callbacks a browse screen implements: art types to show, the refresh indicator, whether paging
 * continues, and the end of each load.
 */
package com.pelritix.artorz.contract;

import com.pelritix.artorz.data.vo.ArtTypeListVo;

import java.util.List;

public interface FindContract {

    interface FindView {
        void showArtTypes(List<ArtTypeListVo.ArtTypeVo> artTypes);

        void showRefreshing(boolean isShow);

        void setLoadMoreEnabled(boolean isAllowed);

        void onLoadComplete();
    }
}

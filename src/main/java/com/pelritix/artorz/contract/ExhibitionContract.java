/*
 * Callbacks an exhibitions list implements: its rows, the refresh indicator, content visibility,
 * whether paging continues, and the end of each load.
 */
package com.pelritix.artorz.contract;

import com.pelritix.artorz.data.vo.ExhibitionVo;

import java.util.List;

public interface ExhibitionContract {

    interface ExhibitionView {
        void showExhibitions(List<ExhibitionVo> exhibitions);

        void showRefreshing(boolean isShow);

        void showContent(boolean isShow);

        void setLoadMoreEnabled(boolean isAllowed);

        void onLoadComplete();
    }
}

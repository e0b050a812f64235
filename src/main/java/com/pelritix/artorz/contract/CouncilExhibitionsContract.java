/*
 * Callbacks for an organization's exhibition list: the rows, whether more pages may load, and the
 * end of each load.
 */
package com.pelritix.artorz.contract;

import com.pelritix.artorz.data.vo.ExhibitionVo;

import java.util.List;

public interface CouncilExhibitionsContract {

    interface CouncilsView {
        void showExhibitions(List<ExhibitionVo> exhibitions);

        void setLoadMoreEnabled(boolean isAllowed);

        void onLoadComplete();
    }
}

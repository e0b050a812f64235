/*
 * Callbacks the organizations list implements: its rows, the refresh indicator, content
 * visibility, whether paging continues, and load failures.
 */
package com.pelritix.artorz.contract;

import com.pelritix.artorz.data.vo.OrgCouncilsVo;

import java.util.List;

public interface CouncilsContract {

    interface CouncilsView {
        void showCouncils(List<OrgCouncilsVo> councils);

        void setRefreshing(boolean refreshing);

        void setContentVisible(boolean visible);

        void setLoadMoreEnabled(boolean enabled);

        void onLoadError();
    }
}

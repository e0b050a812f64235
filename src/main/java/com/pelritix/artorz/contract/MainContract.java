/*
 * Callbacks the home screen implements: exhibition rows, loading and content state, whether paging
 * continues, the end of a load, and an update offer carried by an UpdateVo.
 */
package com.pelritix.artorz.contract;

import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.data.vo.UpdateVo;

import java.util.List;

public interface MainContract {

    interface MainView {
        void showExhibitions(List<ExhibitionVo> exhibitions);

        void setLoading(boolean loading);

        void setContentVisible(boolean visible);

        void setLoadMoreEnabled(boolean enabled);

        void showUpdateDialog(UpdateVo update);

        void onLoadComplete();
    }
}

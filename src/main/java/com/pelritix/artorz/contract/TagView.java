/*
 * Callbacks that TagPresenter drives: arts or exhibitions for a tag, whether any content shows,
 * the loading state, whether more pages may load, and load completion.
 */
package com.pelritix.artorz.contract;

import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;

import java.util.List;

public interface TagView {

    interface Callback {
        void showArts(List<ArtVo> arts);

        void showExhibitions(List<ExhibitionVo> exhibitions);

        void setContentVisible(boolean visible);

        void setLoading(boolean loading);

        void setLoadMoreEnabled(boolean enabled);

        void onLoadComplete();
    }
}

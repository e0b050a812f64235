/*
 * Loads exhibitions for one organisation id page by page and hands the accumulated list to the
 * view. The org value is sent on each call but not stored. page starts at 1 and is never reset
 * here, so one presenter instance walks forward through the pages.
 */
package com.pelritix.artorz.presenter;

import com.pelritix.artorz.contract.CouncilExhibitionsContract;
import com.pelritix.artorz.data.vo.ExhibitionListVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.service.ApiService;
import com.pelritix.artorz.service.ApiServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExhibitionsByOrgPresenter {

    private CouncilExhibitionsContract.CouncilsView view;
    private ApiService model;

    private List<ExhibitionVo> exhibitions;
    private Map<String, Object> queryParams;
    /**
     * Read when the request is built and again in handleResult; only a response where more items
     * remain on the server increments it.
     */
    private int page = 1;
    private int perPage = 30;

    public ExhibitionsByOrgPresenter(CouncilExhibitionsContract.CouncilsView view){
        this.view = view;
        model = new ApiServiceImpl();
    }

    public void loadExhibitionsByOrg(int org){
        queryParams = new HashMap<>();
        queryParams.put("org", org);
        queryParams.put("page", page);
        queryParams.put("per-page", perPage);

        model.fetchRecentExhibitions(queryParams, new ApiErrorSubscriber<ExhibitionListVo>() {

            @Override
            public void onNext(ExhibitionListVo result) {
                handleResult(result);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {
                // On failure only onLoadComplete is called and page stays put, so the next call
                // retries the same page.
                super.onError(throwable);
                view.onLoadComplete();
            }

            public void handleResult(ExhibitionListVo exhibitionListVo) {
                if (null == exhibitions)
                    exhibitions = new ArrayList<>();

                if(1 == page)
                    exhibitions.clear();

                exhibitions.addAll(exhibitionListVo.getItems());
                view.showExhibitions(exhibitions);

                // Example: total 50 with 30 per page. The first response makes page 2, and the
                // second brings the list to 50 and disables load-more.
                if (exhibitionListVo.get_meta().getTotalCount() <= exhibitions.size()) {
                    view.setLoadMoreEnabled(false);
                } else {
                    page++;
                }

            }
        });
    }
}

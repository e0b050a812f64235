/*
 * Loads organisation councils page by page for the councils screen, and shows or hides the content
 * area depending on whether any are held. It keeps the first page as JSON under COUNCILSJSON. A
 * refresh restarts at page 1, while a load-more reuses the page advanced by the last successful
 * response. getCachedCouncils returns that stored first page, or null if none was saved.
 */
package com.pelritix.artorz.presenter;

import android.text.TextUtils;

import com.pelritix.artorz.App;
import com.pelritix.artorz.contract.CouncilsContract;
import com.pelritix.artorz.utils.JsonUtils;
import com.pelritix.artorz.utils.PrefUtils;
import com.pelritix.artorz.data.vo.ArtCouncilsListVo;
import com.pelritix.artorz.data.vo.OrgCouncilsVo;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.service.ApiService;
import com.pelritix.artorz.service.ApiServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouncilsPresenter {
    private CouncilsContract.CouncilsView view;
    private ApiService model;

    private List<OrgCouncilsVo> councils;
    private Map<String, Object> queryParams;
    private int page = 1;
    private final int perPage = 30;

    public  CouncilsPresenter(CouncilsContract.CouncilsView view){
        model = new ApiServiceImpl();
        this.view = view;
    }

    public void loadCouncils(boolean isRefresh) {
        queryParams = new HashMap<String, Object>();
        // page only moves forward inside handleResult, so a failed load-more leaves it unchanged
        // and the same page is requested next time.
        page = isRefresh ? 1 : page;
        queryParams.put("page", page);
        queryParams.put("per-page", perPage);

        model.fetchArtCouncils(queryParams, new ApiErrorSubscriber<ArtCouncilsListVo>() {

            @Override
            public void onNext(ArtCouncilsListVo result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // Both the refresh indicator and the error state are updated so the view does not
                // stay in a loading state after a failure.
                view.setRefreshing(false);
                view.onLoadError();
            }

            public void handleResult(ArtCouncilsListVo artCouncilsListVo) {
                if (null == councils)
                    councils = new ArrayList<>();

                List<OrgCouncilsVo> items = artCouncilsListVo.getItems();

                if (1 == page) {
                    councils.clear();
                    // An empty or missing first page does not overwrite the stored JSON, so the
                    // last non-empty list remains available from getCachedCouncils.
                    if (items != null && items.size() > 0) {
                        String json = JsonUtils.toJson(items);
                        if (!TextUtils.isEmpty(json)) {
                            PrefUtils.putString(App.context, "COUNCILSJSON", json);
                        }
                    }
                }
                councils.addAll(items);

                // After a refresh that returns no items the list is empty and the content area is
                // hidden.
                if(null != councils && councils.size()!=0){
                    view.setContentVisible(true);
                }else {
                    view.setContentVisible(false);
                }

                view.showCouncils(councils);
                // Load-more is disabled once the held count reaches the server total; e.g. total
                // 25 with 30 per page stops after the first response.
                if (artCouncilsListVo.get_meta().getTotalCount() <= councils.size()) {
                    view.setLoadMoreEnabled(false);
                } else {
                    page++;
                }
            }
        });
    }

    public List<OrgCouncilsVo> getCachedCouncils(){
        List<OrgCouncilsVo> cachedCouncils = null;

        String cachedCouncilsJson = PrefUtils.getString(App.context,"COUNCILSJSON");
        if (!TextUtils.isEmpty(cachedCouncilsJson)) {
            cachedCouncils = JsonUtils.fromJson(cachedCouncilsJson, OrgCouncilsVo.class);
        }
        return cachedCouncils;
    }
}

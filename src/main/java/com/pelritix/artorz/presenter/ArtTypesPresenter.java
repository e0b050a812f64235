/*
 * Loads elite art tags page by page for the find screen and keeps the first page as JSON in
 * preferences, so it can be shown before the network answers. loadArtTypes(true) restarts at page
 * 1 and loadArtTypes(false) asks for the next page. The callback then clears or appends, caches
 * page 1, and either advances page or disables load-more. getCachedArtTypes reads that cache back.
 */
package com.pelritix.artorz.presenter;

import android.text.TextUtils;

import com.pelritix.artorz.App;
import com.pelritix.artorz.contract.FindContract;
import com.pelritix.artorz.utils.JsonUtils;
import com.pelritix.artorz.utils.PrefUtils;
import com.pelritix.artorz.data.vo.ArtTypeListVo;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.service.ApiService;
import com.pelritix.artorz.service.ApiServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtTypesPresenter {

    private FindContract.FindView view;
    private ApiService model;

    private List<ArtTypeListVo.ArtTypeVo> artTypes;
    private Map<String, Object> queryParams;
    private int page = 1;
    private final int perPage = 30;

    public  ArtTypesPresenter(FindContract.FindView view){
        model = new ApiServiceImpl();
        this.view = view;
    }

    public void loadArtTypes(boolean isRefresh) {
        queryParams = new HashMap<String, Object>();
        queryParams.put("elite", 1);
        // A refresh restarts paging; a load-more reuses the page left by the last successful
        // response.
        page = isRefresh ? 1 : page;
        queryParams.put("page", page);
        queryParams.put("per-page", perPage);

        model.fetchTags(queryParams, new ApiErrorSubscriber<ArtTypeListVo>() {

            @Override
            public void onNext(ArtTypeListVo result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // On failure the refresh indicator is stopped and page is not advanced, so the
                // next load-more asks for the same page again.
                view.showRefreshing(false);
                view.onLoadComplete();
            }

            public void handleResult(ArtTypeListVo artTypeListVo) {
                if (null == artTypes)
                    artTypes = new ArrayList<>();

                List<ArtTypeListVo.ArtTypeVo> items = artTypeListVo.getItems();

                // Only a first-page response replaces the list and the cache; later pages are
                // appended and never written to preferences.
                if (1 == page) {
                    artTypes.clear();
                    // An empty first page leaves the previously cached JSON in place.
                    if (items != null && items.size() > 0) {
                        String json = JsonUtils.toJson(items);
                        if (!TextUtils.isEmpty(json)) {
                            PrefUtils.putString(App.context, "FINDJSON", json);
                        }
                    }
                }
                artTypes.addAll(items);
                view.showArtTypes(artTypes);
                // Example: a total of 40 with 30 per page moves page to 2 after the first
                // response; the second brings the list to 40 and disables load-more.
                if (artTypeListVo.get_meta().getTotalCount() <= artTypes.size()) {
                    view.setLoadMoreEnabled(false);
                } else {
                    page++;
                }
            }
        });
    }

    public List<ArtTypeListVo.ArtTypeVo> getCachedArtTypes(){
        List<ArtTypeListVo.ArtTypeVo> cachedArtTypes = null;

        String cachedArtTypesJson = PrefUtils.getString(App.context,"FINDJSON");
        if (!TextUtils.isEmpty(cachedArtTypesJson)) {
            // Stays null, and is returned as null, when nothing has been stored under FINDJSON.
            cachedArtTypes = JsonUtils.fromJson(cachedArtTypesJson, ArtTypeListVo.ArtTypeVo.class);
        }
        return cachedArtTypes;
    }
}

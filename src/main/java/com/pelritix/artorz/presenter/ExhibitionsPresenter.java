/*
 * Loads featured exhibitions page by page for the exhibition screen and shows the content area
 * only when at least one exhibition is held. The first page is saved as JSON under EXHIBITIONJSON,
 * and getCachedExhibitions parses it back for display before or without a network result. A
 * refresh restarts at page 1, and a load-more continues from the page the last success advanced
 * to.
 */
package com.pelritix.artorz.presenter;

import android.text.TextUtils;

import com.pelritix.artorz.App;
import com.pelritix.artorz.contract.ExhibitionContract;
import com.pelritix.artorz.utils.JsonUtils;
import com.pelritix.artorz.utils.PrefUtils;
import com.pelritix.artorz.data.vo.ExhibitionListVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.service.ApiService;
import com.pelritix.artorz.service.ApiServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExhibitionsPresenter {

    private ExhibitionContract.ExhibitionView view;
    private ApiService model;

    /**
     * Created on the first response and then reused; cleared only when a page-1 response arrives.
     */
    private List<ExhibitionVo> exhibitions;
    private HashMap<String,Object> queryParams;
    private int page = 1;
    private final int perPage = 30;

    public ExhibitionsPresenter(ExhibitionContract.ExhibitionView view){
        model = new ApiServiceImpl();
        this.view = view;
    }

    public void loadExhibitions(boolean isRefresh) {
        queryParams = new HashMap<>();
        //如果是刷新的话就设置page为1，否则就用之前的page
        page = isRefresh ? 1 : page;
        // page is the value chosen just above; handleResult compares against it again when the
        // response arrives.
        queryParams.put("page", page);
        queryParams.put("per-page", perPage);

        model.fetchFeaturedExhibitions(queryParams,new ApiErrorSubscriber<ExhibitionListVo>() {

            @Override
            public void onNext(ExhibitionListVo result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // The refresh indicator is stopped on failure as well, and page is not advanced.
                view.showRefreshing(false);
                view.onLoadComplete();
            }

            public void handleResult(ExhibitionListVo exhibitionListVo) {
                if (null == exhibitions)
                    exhibitions = new ArrayList<>();

                List<ExhibitionVo> items = exhibitionListVo.getItems();

                if (1 == page) {
                    exhibitions.clear();
                    // Only a non-empty first page replaces the stored JSON; later pages never
                    // touch it.
                    if (items != null && items.size() > 0) {
                        String json = JsonUtils.toJson(items);
                        if (!TextUtils.isEmpty(json)) {
                            PrefUtils.putString(App.context, "EXHIBITIONJSON", json);
                        }
                    }
                }
                exhibitions.addAll(items);

                // An empty list hides the content area, for example after a refresh that returns
                // no items.
                if(null != exhibitions && exhibitions.size()!=0){
                    view.showContent(true);
                }else {
                    view.showContent(false);
                }

                view.showExhibitions(exhibitions);
                // Example: total 31 with 30 per page. The first response advances page to 2, and
                // the second adds 1, reaches 31 and disables load-more.
                if (exhibitionListVo.get_meta().getTotalCount() <= exhibitions.size()) {
                    view.setLoadMoreEnabled(false);
                } else {
                    page++;
                }
            }
        });
    }


    public List<ExhibitionVo> getCachedExhibitions(){
        List<ExhibitionVo> cachedExhibitions = null;

        String cachedExhibitionsJson = PrefUtils.getString(App.context,"EXHIBITIONJSON");
        if (!TextUtils.isEmpty(cachedExhibitionsJson)) {
            // Returns null when nothing is stored under EXHIBITIONJSON.
            cachedExhibitions = JsonUtils.fromJson(cachedExhibitionsJson, ExhibitionVo.class);
        }
        return cachedExhibitions;
    }


}

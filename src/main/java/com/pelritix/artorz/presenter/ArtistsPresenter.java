/*
 * Loads the artist list page by page and stores the first page as JSON under ARTISTSJSON. It also
 * shows or hides the content area depending on whether any artists are held. loadArtists(true)
 * restarts at page 1, and loadArtists(false) continues from the page left by the last success.
 * getCachedArtists reads the stored first page back so it can be displayed without a network
 * result.
 */
package com.pelritix.artorz.presenter;

import android.text.TextUtils;

import com.pelritix.artorz.App;
import com.pelritix.artorz.contract.ArtistsContract;
import com.pelritix.artorz.utils.JsonUtils;
import com.pelritix.artorz.utils.PrefUtils;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.data.vo.ArtistsListVo;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.service.ApiService;
import com.pelritix.artorz.service.ApiServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtistsPresenter {

    private ArtistsContract.ArtistsView view;
    private ApiService model;

    /**
     * Holds every page received since the last first-page response; the same list object is passed
     * to showArtists each time.
     */
    private List<ArtistVo> artists;
    private Map<String, Object> queryParams;
    private int page = 1;
    private final int perPage = 30;

    public  ArtistsPresenter(ArtistsContract.ArtistsView view){
        model = new ApiServiceImpl();
        this.view = view;
    }

    public void loadArtists(boolean isRefresh) {
        queryParams = new HashMap<String, Object>();
        //如果是刷新的话就设置page为1，否则就用之前的page
        page = isRefresh ? 1 : page;
        queryParams.put("page", page);
        queryParams.put("per-page", perPage);

        model.fetchArtists(queryParams, new ApiErrorSubscriber<ArtistsListVo>() {

            @Override
            public void onNext(ArtistsListVo result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the refresh indicator is stopped and page is left unchanged, so a
                // retry loads the same page.
                super.onError(throwable);
                view.setRefreshing(false);
                view.onLoadError();
            }

            public void handleResult(ArtistsListVo artistsListVo) {
                if (null == artists)
                    artists = new ArrayList<>();

                List<ArtistVo> items = artistsListVo.getItems();

                if (1 == page) {
                    artists.clear();
                    // Only a non-empty first page overwrites the cache, so an empty refresh keeps
                    // the older cached artists.
                    if (items != null && items.size() > 0) {
                        String json = JsonUtils.toJson(items);
                        if (!TextUtils.isEmpty(json)) {
                            PrefUtils.putString(App.context, "ARTISTSJSON", json);
                        }
                    }
                }
                artists.addAll(items);

                // Content is hidden only when the held list is empty, for example after a first
                // page with no items.
                if(null != artists && artists.size()!=0){
                    view.setContentVisible(true);
                }else {
                    view.setContentVisible(false);
                }

                view.showArtists(artists);
                // Example: total 70 with 30 per page. Pages 1 and 2 bring the list to 60 and page
                // to 3. Page 3 adds 10, 70 <= 70 holds, and load-more is disabled while page stays
                // 3.
                if (artistsListVo.get_meta().getTotalCount() <= artists.size()) {
                    view.setLoadMoreEnabled(false);
                } else {
                    page++;
                }
            }
        });
    }

    public List<ArtistVo> getCachedArtists(){
        List<ArtistVo> cachedArtists = null;

        String cachedArtistsJson = PrefUtils.getString(App.context,"ARTISTSJSON");
        // Returns null when no JSON has been stored yet.
        if (!TextUtils.isEmpty(cachedArtistsJson)) {
            cachedArtists = JsonUtils.fromJson(cachedArtistsJson, ArtistVo.class);
        }
        return cachedArtists;
    }

}

/*
 * Loads artworks page by page for one source id and pushes the growing list to the artist details
 * view. The source value is always App.sources[3], and page and perPage go out as query
 * parameters. page advances after each response that leaves more items on the server.
 */
package com.pelritix.artorz.presenter;

import com.pelritix.artorz.App;
import com.pelritix.artorz.contract.ArtistDetailsContract;
import com.pelritix.artorz.data.vo.ArtListVo;
import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.service.ApiService;
import com.pelritix.artorz.service.ApiServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtListPresenter {

    private ArtistDetailsContract.ArtistDetailsView view;
    private ApiService model;

    private List<ArtVo> artworks;
    private Map<String, Object> queryParams;
    /**
     * Next page to request. It starts at 1 and is only ever incremented in this class, so the
     * clear on page 1 applies to the first response only.
     */
    private int page = 1;
    private int perPage = 30;

    public ArtListPresenter(ArtistDetailsContract.ArtistDetailsView view){
        this.view = view;
        model = new ApiServiceImpl();
    }

    public void loadArtworksBySource(int sourceId){
        queryParams = new HashMap<>();
        queryParams.put("source", App.sources[3]);
        queryParams.put("sid", sourceId);
        queryParams.put("page", page);
        queryParams.put("per-page", perPage);

        model.fetchRecentArts(queryParams, new ApiErrorSubscriber<ArtListVo>() {

            @Override
            public void onNext(ArtListVo result) {
                handleResult(result);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.onLoadError();
            }

            public void handleResult(ArtListVo artListVo) {
                if (null == artworks)
                    artworks = new ArrayList<>();

                if(1 == page)
                    artworks.clear();

                artworks.addAll(artListVo.getItems());
                view.showArtworks(artworks);

                // Example: with a total count of 45 and 30 per page, the first response gives 30
                // items and page becomes 2. The second adds 15, 45 <= 45 holds, and load-more is
                // switched off.
                if (artListVo.get_meta().getTotalCount() <= artworks.size()) {
                    view.setLoadMoreAllowed(false);
                } else {
                    page++;
                }

            }
        });
    }


}

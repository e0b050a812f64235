/*
 * Loads a tag's exhibitions or artworks page by page through ApiService and pushes the accumulated
 * list to a TagView.Callback. buildParams settles the page before each request. onNext then
 * replaces or extends the list depending on that page. Finally handlePage either closes load-more
 * or advances the page for the next call. Both loaders share one page counter, so one presenter
 * should drive only one of the two lists.
 */
package com.pelritix.artorz.presenter;

import com.pelritix.artorz.contract.TagView;
import com.pelritix.artorz.data.vo.ArtListVo;
import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.data.vo.ExhibitionListVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.service.ApiService;
import com.pelritix.artorz.service.ApiServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagPresenter {

    private TagView.Callback view;
    private ApiService model;

    private List<ExhibitionVo> exhibitions = new ArrayList<>();
    private List<ArtVo> arts = new ArrayList<>();
    private int page = 1;
    /**
     * Sent as per-page; completion is judged by comparing totalCount with the accumulated size.
     */
    private final int perPage = 30;

    public TagPresenter(TagView.Callback view) {
        this.view = view;
        model = new ApiServiceImpl();
    }

    /**
     * A refresh resets to page 1, and a load-more reuses the page handlePage advanced after the
     * last success. For example, after page 1 brought 30 of 75, page is 2, so the next non-refresh
     * call asks for page 2.
     */
    private Map<String, Object> buildParams(boolean isRefresh, String tag) {
        //如果是刷新的话就设置page为1，否则就用之前的page
        page = isRefresh ? 1 : page;
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("tag", tag);
        queryParams.put("page", page);
        queryParams.put("per-page", perPage);
        return queryParams;
    }

    public void loadExhibitions(boolean isRefresh, String tag) {
        model.fetchExhibitionsByTag(buildParams(isRefresh, tag), new TagSubscriber<ExhibitionListVo>() {
            @Override
            public void onNext(ExhibitionListVo result) {
                // Page 1 means a fresh list, so earlier rows are dropped before the new ones are
                // added.
                if (1 == page)
                    exhibitions.clear();
                exhibitions.addAll(result.getItems());
                // Content shows only when the accumulated list is non-empty; an empty first page
                // hides it.
                view.setContentVisible(exhibitions.size() != 0);
                view.showExhibitions(exhibitions);
                // Works on the running total: with a total of 75 and 60 loaded, page moves to 3;
                // once 75 are loaded, load-more is switched off.
                handlePage(result.get_meta().getTotalCount(), exhibitions.size());
            }
        });
    }

    public void loadArts(boolean isRefresh, String tag) {
        model.fetchArtsByTag(buildParams(isRefresh, tag), new TagSubscriber<ArtListVo>() {
            @Override
            public void onNext(ArtListVo result) {
                if (1 == page)
                    arts.clear();
                arts.addAll(result.getItems());
                view.setContentVisible(arts.size() != 0);
                view.showArts(arts);
                handlePage(result.get_meta().getTotalCount(), arts.size());
            }
        });
    }

    /**
     * When everything is loaded, this disables load-more and leaves page unchanged; otherwise it
     * moves to the next page. With 30 per page and 75 in total, it goes 30 to page 2, 60 to page
     * 3, then 75 disables. A totalCount of 0 always disables.
     */
    private void handlePage(int totalCount, int loaded) {
        if (totalCount <= loaded) {
            view.setLoadMoreEnabled(false);
        } else {
            page++;
        }
    }

    /**
     * Adds shared error handling: the base onError runs first, then loading stops and completion
     * is signalled. The onNext overrides here call neither.
     */
    private abstract class TagSubscriber<T> extends ApiErrorSubscriber<T> {
        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            view.setLoading(false);
            view.onLoadComplete();
        }
    }
}

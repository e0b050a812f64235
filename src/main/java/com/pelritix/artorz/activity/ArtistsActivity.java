/*
 * Lists artists in a three-column grid with pull-to-refresh and load-more, driven by
 * ArtistsPresenter through the ArtistsView callbacks. initData shows any cached artists at once,
 * or a loading dialog when there are none, then requests the first page either way. Swipe gestures
 * call loadArtists(true) to refresh or loadArtists(false) for the next page. The presenter replies
 * through showArtists, setContentVisible, setLoadMoreEnabled or onLoadError, and tapping a cell
 * opens that artist.
 */
package com.pelritix.artorz.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelritix.artorz.Navigator;
import com.pelritix.artorz.R;
import com.pelritix.artorz.adapter.CommonRecyclerAdapter;
import com.pelritix.artorz.adapter.OnItemClickListener;
import com.pelritix.artorz.adapter.VH;
import com.pelritix.artorz.contract.ArtistsContract;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.itfs.BaseSwipyScrollListener;
import com.pelritix.artorz.presenter.ArtistsPresenter;
import com.pelritix.artorz.view.RecyclerViewSpace;

import java.util.List;

/**
 * @category 艺客列表
 */
public class ArtistsActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener,
        OnRefreshListener,
        ArtistsContract.ArtistsView {
    private RecyclerView recyclerView;
    private View emptyView;
    private SwipeToLoadLayout refreshLayout;
    private ArtistsPresenter presenter;
    private CommonRecyclerAdapter<ArtistVo> adapter;
    private BaseSwipyScrollListener scrollListener;
    /**
     * The grid layout manager and the spacing decoration share this count, so columns and spacing
     * match.
     */
    private final int spanCount = 3;


    @Override
    public int getLayoutId() {
        return R.layout.activity_artists;
    }

    @Override
    public void initView() {
        setActionTitle(getResources().getString(R.string.artists));
        refreshLayout = findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        emptyView = findView(R.id.empty);
        recyclerView = findView(R.id.rv_refresh_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        RecyclerViewSpace space = new RecyclerViewSpace(0, spanCount, 1);
        recyclerView.addItemDecoration(space);
        // This listener holds the load-more-allowed flag that reload() reads, and it exists before
        // any presenter callback can change it.
        scrollListener = new BaseSwipyScrollListener(refreshLayout, recyclerView);
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new CommonRecyclerAdapter<ArtistVo>(this, R.layout.item_artists_councils) {
            @Override
            public void bindItem(VH holder, int position, ArtistVo item) {
                holder.loadImage(R.id.civ_item_head, item.getIcon());
                holder.setText(R.id.tv_item_name, item.getName());
                // The cell layout is the one the council list uses, but here the third line shows
                // the artist's description rather than a city.
                holder.setText(R.id.tv_item_description, item.getDescription());
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<ArtistVo>() {
            @Override
            public void onItemClick(View view, int position, ArtistVo item) {
                Navigator.openArtist(ArtistsActivity.this, item);
            }
        });
        recyclerView.setAdapter(adapter);
        setClickListenersByIds(R.id.btn_back);
    }

    @Override
    public void initData() {
        // The presenter is created after initView, so every view its callbacks touch already
        // exists.
        presenter = new ArtistsPresenter(this);
        List<ArtistVo> list = presenter.getCachedArtists();
        if (list != null) {
            showArtists(list);
        } else {
            showLoading();
        }
        // The first page is requested even when a cached list has just been shown. The reply
        // replaces those items.
        presenter.loadArtists(true);
    }

    @Override
    public void reload() {
        // This is reached through the base class's reload event, and it asks for the next page
        // only while load-more is still allowed.
        if (scrollListener.isLoadMoreAllowed())
            presenter.loadArtists(false);
    }

    @Override
    public void showArtists(List<ArtistVo> artists) {
        hideLoading();
        // The adapter's items are replaced with the given list, and the whole grid is redrawn.
        adapter.setItems(artists);
        adapter.notifyDataSetChanged();
        // Clears both the refresh and the load-more indicator, since they share one flag.
        setRefreshing(false);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
        // One flag drives both indicators, so either kind of request ends both.
        refreshLayout.setLoadingMore(refreshing);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

        }
    }

    @Override
    public void onLoadError() {
        // Only the loading dialog is dismissed here. The swipe indicators are left as they are.
        hideLoading();
    }
    /******************OnRefreshListener,OnLoadMoreListener***********************/

    @Override
    public void onRefresh() {
        presenter.loadArtists(true);
    }

    @Override
    public void onLoadMore() {
        presenter.loadArtists(false);
    }

    @Override
    public void setContentVisible(boolean visible) {
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The grid and the empty view always take opposite visibilities.
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);

    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        scrollListener.setLoadMoreAllowed(enabled);
        // The scroll listener and the layout are switched together, so reload() and the swipe
        // gesture agree.
        refreshLayout.setLoadMoreEnabled(enabled);
    }
}

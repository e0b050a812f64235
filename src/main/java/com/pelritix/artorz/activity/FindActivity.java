/*
 * Shows a discover screen: a two-column grid of art types from ArtTypesPresenter, under a header
 * with three shortcuts that open the exhibition, art council and artist lists. A top-right button
 * opens the about screen. initData shows any cached art types at once and then always asks for a
 * fresh load with loadArtTypes(true). Refresh also passes true, while load-more and reload pass
 * false. Tapping an art type opens the tag screen for its name.
 */
package com.pelritix.artorz.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelritix.artorz.Navigator;
import com.pelritix.artorz.R;
import com.pelritix.artorz.adapter.OnItemClickListener;
import com.pelritix.artorz.adapter.SectionAdapter;
import com.pelritix.artorz.adapter.VH;
import com.pelritix.artorz.contract.FindContract;
import com.pelritix.artorz.data.vo.ArtTypeListVo;
import com.pelritix.artorz.itfs.BaseSwipyScrollListener;
import com.pelritix.artorz.presenter.ArtTypesPresenter;
import com.pelritix.artorz.view.RecyclerViewSpace;

import java.util.List;

public class FindActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener,
        OnRefreshListener, FindContract.FindView {

    private RecyclerView recyclerView;
    private SectionAdapter<ArtTypeListVo.ArtTypeVo> adapter;
    /**
     * Used both as the grid's column count and for the spacing decoration, so the two stay
     * matched.
     */
    private final int spanCount = 2;
    private ArtTypesPresenter presenter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private BaseSwipyScrollListener scrollListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find;
    }

    @Override
    public void initView() {
        setActionTitle(getResources().getString(R.string.find));
        // The shared top-right action button is given the about icon and made visible. Its clicks
        // are handled in onClick.
        ImageButton imgBtn = findView(R.id.img_opertion);
        imgBtn.setImageResource(R.mipmap.about);
        imgBtn.setVisibility(View.VISIBLE);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        recyclerView = findView(R.id.rv_refresh_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));

        // 滑动监听
        scrollListener = new BaseSwipyScrollListener(swipeToLoadLayout, recyclerView);
        recyclerView.addOnScrollListener(scrollListener);

        // 设置间距
        RecyclerViewSpace space = new RecyclerViewSpace(1,spanCount,1);
        recyclerView.addItemDecoration(space);

        // Each cell shows the art type's name and icon. The icon is loaded with loadImageAsync,
        // not with the ImageLoader options used in the exhibition lists.
        adapter = new SectionAdapter<ArtTypeListVo.ArtTypeVo>(this, R.layout.item_find_arttypelist) {
            @Override
            public void bindItem(VH vh, int position, ArtTypeListVo.ArtTypeVo item) {
                vh.setText(R.id.tv_item_find_arttypelist, item.getName());
                vh.loadImageAsync(R.id.iv_item_find_arttypelist, item.getIcon());
            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener<ArtTypeListVo.ArtTypeVo>() {
            @Override
            public void onItemClick(View itemView, int position, ArtTypeListVo.ArtTypeVo item) {
                // Passes 1 as the last argument, where the tag chips in the exhibition lists pass
                // 0.
                Navigator.openTag(FindActivity.this, item.getName(), 1);
            }
        });

        // The three shortcut rows send their clicks to this activity's onClick, which picks the
        // screen to open by view id.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_find_arttypelist, null);
        LinearLayout ll_exhibition = findChildView(headerView, R.id.ll_exhibition);
        ll_exhibition.setOnClickListener(this);
        LinearLayout ll_art_councils = findChildView(headerView, R.id.ll_art_councils);
        ll_art_councils.setOnClickListener(this);
        LinearLayout ll_artists = findChildView(headerView, R.id.ll_artists);
        ll_artists.setOnClickListener(this);
        adapter.addHeader(headerView);

        recyclerView.setAdapter(adapter);

        setClickListenersByIds(R.id.btn_back, R.id.img_opertion);
    }

    @Override
    public void initData() {
        presenter = new ArtTypesPresenter(this);
        List<ArtTypeListVo.ArtTypeVo> artTypes = presenter.getCachedArtTypes();
        // Cached art types are drawn at once, and the loading screen is shown only when there is
        // no cache. This screen has no empty view to toggle.
        if (artTypes != null) {
            showArtTypes(artTypes);
        } else {
            showLoading();
        }

        // Runs even after cached data is shown, so the grid is always refreshed from the
        // presenter.
        presenter.loadArtTypes(true);
    }

    @Override
    public void reload() {
        // Checks the scroll listener's flag rather than the swipe layout's. setLoadMoreEnabled
        // sets both together, so the two agree.
        if (scrollListener.isLoadMoreAllowed()) {
            presenter.loadArtTypes(false);
        }
    }

    @Override
    public void showArtTypes(List<ArtTypeListVo.ArtTypeVo> artTypes) {
        hideLoading();
        adapter.setItems(artTypes);
        adapter.notifyDataSetChanged();
        // Stops both swipe spinners after any result, whether it came from refresh or from
        // load-more.
        showRefreshing(false);
    }

    @Override
    public void onRefresh() {
        presenter.loadArtTypes(true);
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        presenter.loadArtTypes(false);
    }

    @Override
    public void showRefreshing(boolean isShow) {
        swipeToLoadLayout.setRefreshing(isShow);
        // One callback serves both gestures, so both states are cleared or set together.
        swipeToLoadLayout.setLoadingMore(isShow);
    }

    @Override
    public void setLoadMoreEnabled(boolean isAllowed) {
        scrollListener.setLoadMoreAllowed(isAllowed);
        swipeToLoadLayout.setLoadMoreEnabled(isAllowed);
    }

    @Override
    public void onClick(View view) {
        // The ids here are the three header shortcuts, the back button and the about button, all
        // registered in initView.
        switch (view.getId()) {
            case R.id.ll_exhibition:
                Navigator.openActivity(this, ExhibitionActivity.class);
                break;
            case R.id.ll_art_councils:
                Navigator.openActivity(this, ArtCouncilsActivity.class);
                break;
            case R.id.ll_artists:
                Navigator.openActivity(this, ArtistsActivity.class);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_opertion:// 右边操作
                Navigator.openActivity(this, AboutActivity.class);
                break;
        }
    }

    @Override
    public void onLoadComplete() {
        hideLoading();
    }
}

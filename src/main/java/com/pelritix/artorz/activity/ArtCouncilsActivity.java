/*
 * Lists art councils in a three-column grid with pull-to-refresh and load-more, driven by
 * CouncilsPresenter through the CouncilsView callbacks. initData shows any cached list at once, or
 * a loading dialog when there is none, and then requests a fresh first page either way. Swipe
 * gestures call loadCouncils(true) to refresh or loadCouncils(false) for the next page. The
 * presenter replies through showCouncils, setContentVisible, setLoadMoreEnabled or onLoadError,
 * and tapping a cell opens that organization.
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
import com.pelritix.artorz.contract.CouncilsContract;
import com.pelritix.artorz.data.vo.OrgCouncilsVo;
import com.pelritix.artorz.itfs.BaseSwipyScrollListener;
import com.pelritix.artorz.presenter.CouncilsPresenter;
import com.pelritix.artorz.view.RecyclerViewSpace;

import java.util.List;

/**
 * @description:艺术机构
 */
public class ArtCouncilsActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener,
        OnRefreshListener,
        CouncilsContract.CouncilsView {

    private CouncilsPresenter presenter;
    private SwipeToLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private CommonRecyclerAdapter<OrgCouncilsVo> adapter;
    private BaseSwipyScrollListener scrollListener;
    /**
     * The grid layout manager and the spacing decoration both use this value, so the column count
     * and the spacing stay in step.
     */
    private final int spanCount = 3;


    @Override
    public int getLayoutId() {
        return R.layout.activity_art_councils;
    }

    @Override
    public void initView() {
        setActionTitle(getResources().getString(R.string.art_councils));
        refreshLayout = findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        emptyView = findView(R.id.empty);
        recyclerView = findView(R.id.rv_refresh_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        // This listener holds the load-more-allowed flag that reload() reads. It exists before the
        // presenter is created in initData, so setLoadMoreEnabled always finds it.
        scrollListener = new BaseSwipyScrollListener(refreshLayout, recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
        RecyclerViewSpace space = new RecyclerViewSpace(0, spanCount, 1);
        recyclerView.addItemDecoration(space);
        adapter = new CommonRecyclerAdapter<OrgCouncilsVo>(this, R.layout.item_artists_councils) {
            @Override
            public void bindItem(VH holder, int position, OrgCouncilsVo item) {
                holder.loadImage(R.id.civ_item_head, item.getIcon());
                holder.setText(R.id.tv_item_name, item.getName());
                holder.setText(R.id.tv_item_description, item.getCity_name());
            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener<OrgCouncilsVo>() {
            @Override
            public void onItemClick(View view, int position, OrgCouncilsVo item) {
                Navigator.openOrganization(ArtCouncilsActivity.this, item);
            }
        });
        recyclerView.setAdapter(adapter);
        setClickListenersByIds(R.id.btn_back);
    }

    @Override
    public void initData() {
        // The presenter is created only after initView, so the adapter, layout and scroll listener
        // that its callbacks touch already exist.
        presenter = new CouncilsPresenter(this);
        List<OrgCouncilsVo> list = presenter.getCachedCouncils();
        if (list != null) {
            showCouncils(list);
        }else{
            showLoading();
        }
        // This first-page request runs even after cached rows have been shown. Its showCouncils
        // reply replaces the adapter's items.
        presenter.loadCouncils(true);
    }

    @Override
    public void reload() {
        // This is reached through the base class's reload event. It asks for the next page only
        // while the scroll listener still allows load-more.
        if (scrollListener.isLoadMoreAllowed())
            presenter.loadCouncils(false);
    }

    @Override
    public void showCouncils(List<OrgCouncilsVo> councils) {
        hideLoading();
        // The adapter's items are replaced with the given list, and the whole grid is redrawn.
        adapter.setItems(councils);
        adapter.notifyDataSetChanged();
        // Stops whichever indicator was spinning, because one flag drives both the refresh and the
        // load-more indicator.
        setRefreshing(false);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
        // Both indicators share one flag, so ending a refresh also ends a load-more, and the
        // reverse.
        refreshLayout.setLoadingMore(refreshing);
    }

    @Override
    public void setContentVisible(boolean visible) {
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The list and the empty view are always set to opposite visibilities.
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        scrollListener.setLoadMoreAllowed(enabled);
        // The scroll listener flag and the layout are switched together, so reload() and the swipe
        // gesture agree on whether more pages may be requested.
        refreshLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    /*******************CouncilsContract.CouncilsView************************/
    @Override
    public void onLoadError() {
        // Only the loading dialog is dismissed here. The refresh and load-more indicators are left
        // as they are.
        hideLoading();
    }
    /**************************OnRefreshListener,OnLoadMoreListener*************************/

    @Override
    public void onRefresh() {
        // Passing true asks for the first page.
        presenter.loadCouncils(true);
    }

    @Override
    public void onLoadMore() {
        // Passing false asks for the next page.
        presenter.loadCouncils(false);
    }
}

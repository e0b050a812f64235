/*
 * Lists all exhibitions in one vertical list with pull-to-refresh and load-more, backed by
 * ExhibitionsPresenter. initData first shows any cached list from the presenter and then always
 * asks for a fresh load with loadExhibitions(true). onRefresh also passes true, while onLoadMore
 * and reload pass false. Results come back through the view callbacks below. Each row links to the
 * exhibition's first tag, to its organisation or artist, and to the exhibition detail.
 */
package com.pelritix.artorz.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelritix.artorz.App;
import com.pelritix.artorz.Navigator;
import com.pelritix.artorz.R;
import com.pelritix.artorz.adapter.CommonRecyclerAdapter;
import com.pelritix.artorz.adapter.OnItemClickListener;
import com.pelritix.artorz.adapter.VH;
import com.pelritix.artorz.contract.ExhibitionContract;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.data.vo.OrgCouncilsVo;
import com.pelritix.artorz.itfs.BaseSwipyScrollListener;
import com.pelritix.artorz.presenter.ExhibitionsPresenter;
import com.pelritix.artorz.utils.ImageLoader;
import com.pelritix.artorz.view.RecyclerViewSpace;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 展览
 */
public class ExhibitionActivity extends BaseActivity implements View.OnClickListener,  OnLoadMoreListener,
        OnRefreshListener, ExhibitionContract.ExhibitionView {

    private RecyclerView recyclerView;
    private CommonRecyclerAdapter<ExhibitionVo> adapter;
    /**
     * Used only for the spacing decoration. The list itself uses a single-column
     * LinearLayoutManager.
     */
    private final int spanCount = 3;
    private ExhibitionsPresenter presenter;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Shown in place of the list when showContent(false) is called.
     */
    private LinearLayout emptyView;
    private BaseSwipyScrollListener scrollListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exhibition_tag;
    }

    @Override
    public void initView() {

        setActionTitle(getResources().getString(R.string.exhibition));
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        emptyView = findView(R.id.empty);
        recyclerView = findView(R.id.rv_refresh_list);
        // Tells the RecyclerView that item changes never resize it, so a data change does not
        // force a full layout pass of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置间距
        RecyclerViewSpace space = new RecyclerViewSpace(0,spanCount,1);
        recyclerView.addItemDecoration(space);

        // 滑动监听
        scrollListener = new BaseSwipyScrollListener(swipeToLoadLayout, recyclerView);
        // Lets setLoadMoreEnabled switch this listener's load-more permission together with the
        // swipe layout's flag.
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new CommonRecyclerAdapter<ExhibitionVo>(this, R.layout.item_artlist) {
            @Override
            public void bindItem(VH vh, int position, ExhibitionVo item) {
                final ImageView iv_item_show = vh.findView(R.id.iv_item_show);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(iv_item_show, item.getPic(),
                        imageLoader.buildOptions(ImageScaleType.EXACTLY_STRETCHED),
                        new SimpleImageLoadingListener());

                // 展览标题
                vh.setText(R.id.tv_item_description, item.getTitle());

                LinearLayout llType = vh.findView(R.id.ll_item_type);
                TextView tvType = vh.findView(R.id.tv_item_type);
                // Only the first tag is shown; an exhibition without tags shows none.
                final String tag = item.getTags() == null || item.getTags().length == 0 ? null : item.getTags()[0];
                tvType.setText(tag);

                llType.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);

                // An untagged recycled row may keep an older listener, but its container is GONE,
                // so it cannot be clicked.
                if (!TextUtils.isEmpty(tag)) {
                    llType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigator.openTag(ExhibitionActivity.this, tag, 0);
                        }
                    });
                }

                // 展览时间
                vh.setText(R.id.tv_item_time, item.getCreate_at());
                final OrgCouncilsVo org = item.getOrg();
                final ArtistVo artist = item.getArtist();

                // The owner row gets its own click listener, separate from the item click. If the
                // row changes from organisation to artist, the new listener replaces the old one.
                RelativeLayout rl = vh.findView(R.id.rl_item_org);
                // The organisation wins over the artist. Tapping the owner row opens whichever of
                // the two was shown, separately from the item click. Without either, it is hidden.
                rl.setVisibility(org == null && artist == null ? View.GONE : View.VISIBLE);
                if (org != null) {
                    vh.loadImage(R.id.civ_item_head, org.getIcon());
                    vh.setText(R.id.tv_item_name, org.getName());

                    // Opens the organisation screen with the whole OrgCouncilsVo, as
                    // CouncilsDetailsActivity reads from its "orginfo" extra.
                    rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigator.openOrganization(ExhibitionActivity.this, org);
                        }
                    });
                } else {
                    if (artist != null) {
                        vh.loadImage(R.id.civ_item_head, artist.getIcon());
                        vh.setText(R.id.tv_item_name, artist.getName());

                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Navigator.openArtist(ExhibitionActivity.this, artist);
                            }
                        });
                    }
                }
            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener<ExhibitionVo>() {
            @Override
            public void onItemClick(View itemView, int position, ExhibitionVo item) {
                // Index 2 of App.sources matches the one CouncilsDetailsActivity uses for the
                // same ExhibitionVo items.
                Navigator.openExhibition(ExhibitionActivity.this, App.sources[2], item.getId());
            }
        });


        recyclerView.setAdapter(adapter);

        setClickListenersByIds(R.id.btn_back);
    }

    @Override
    public void initData() {
        presenter = new ExhibitionsPresenter(this);

        // A non-null cache is drawn at once. The loading screen appears only when there is nothing
        // cached yet.
        List<ExhibitionVo> exhibitions = presenter.getCachedExhibitions();
        if (exhibitions != null) {
            // The list is made visible before it is filled, so the empty view cannot cover the
            // cached items.
            showContent(true);
            showExhibitions(exhibitions);
        } else {
            showLoading();
        }

        // Runs even when cached data was shown, so the cache is always replaced by a fresh load.
        presenter.loadExhibitions(true);
    }

    @Override
    public void reload() {
        // Does nothing once the presenter has turned load-more off, so a reload cannot ask past
        // the end.
        if (swipeToLoadLayout.isLoadMoreEnabled()) {
            presenter.loadExhibitions(false);
        }
    }

    @Override
    public void showExhibitions(List<ExhibitionVo> exhibitions) {
        hideLoading();
        adapter.setItems(exhibitions);
        adapter.notifyDataSetChanged();
        // Stops both the refresh and the load-more spinners, whichever request this result
        // answered.
        showRefreshing(false);
    }

    @Override
    public void onRefresh() {
        presenter.loadExhibitions(true);
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        presenter.loadExhibitions(false);
    }

    @Override
    public void showRefreshing(boolean isShow) {
        // Both flags are set because the one callback serves refresh and load-more alike. For
        // example, showRefreshing(false) after a load-more result also clears any refresh state.
        swipeToLoadLayout.setRefreshing(isShow);
        swipeToLoadLayout.setLoadingMore(isShow);
    }

    @Override
    public void showContent(boolean isShow) {
        // The list and the empty view always have opposite visibility, so exactly one of them is
        // shown.
        recyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadMoreEnabled(boolean isAllowed) {
        // Keeps the scroll listener's flag and the swipe layout's flag in step. reload reads the
        // layout's flag.
        scrollListener.setLoadMoreAllowed(isAllowed);
        swipeToLoadLayout.setLoadMoreEnabled(isAllowed);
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
    public void onLoadComplete() {
        // Only hides the loading indicator. The swipe spinners are stopped by showRefreshing.
        hideLoading();
    }
}

/*
 * Shows one organisation's page: a pull-to-zoom header filled from the OrgCouncilsVo passed in the
 * "orginfo" intent extra, then a list of that organisation's exhibitions. initView builds the
 * views and the adapter, and initData needs those views; it reads the extra and asks
 * ExhibitionsByOrgPresenter for exhibitions by the organisation id. The presenter answers through
 * showExhibitions, setLoadMoreEnabled and onLoadComplete. Pull-to-refresh is switched off, so
 * later requests come only from onLoadMore or reload.
 */
package com.pelritix.artorz.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.pelritix.artorz.App;
import com.pelritix.artorz.Navigator;
import com.pelritix.artorz.R;
import com.pelritix.artorz.adapter.OnItemClickListener;
import com.pelritix.artorz.adapter.SectionAdapter;
import com.pelritix.artorz.adapter.VH;
import com.pelritix.artorz.contract.CouncilExhibitionsContract;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.data.vo.OrgCouncilsVo;
import com.pelritix.artorz.itfs.SwipyPullScrollListener;
import com.pelritix.artorz.presenter.ExhibitionsByOrgPresenter;
import com.pelritix.artorz.utils.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 机构详情页面
 */
public class CouncilsDetailsActivity extends BaseActivity implements
        View.OnClickListener, OnLoadMoreListener,
        CouncilExhibitionsContract.CouncilsView {

    /**
     * Refresh is disabled in initView, so this layout only drives the load-more gesture and its
     * spinner.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    private PullZoomRecyclerView pullZoomRecyclerView;
    private ExhibitionsByOrgPresenter presenter;
    private SectionAdapter<ExhibitionVo> adapter;
    private ImageView headImage;
    private TextView authorView;
    private TextView cityView;

    /**
     * Read from the intent in initData. It stays null when the extra is missing, and then no
     * exhibitions are requested and reload does nothing.
     */
    private OrgCouncilsVo councils;
    /**
     * Kept so setLoadMoreEnabled can switch its load-more permission in step with the swipe
     * layout's own flag.
     */
    private SwipyPullScrollListener scrollListener;


    @Override
    public int getLayoutId() {
        return R.layout.activity_artists_councils_details;
    }

    @Override
    public void initView() {
        getSystemBar().setTintColor(Color.TRANSPARENT);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        pullZoomRecyclerView = findView(R.id.swipe_target);
        pullZoomRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The scroll listener goes on the inner RecyclerView that the zoom wrapper exposes,
        // because that inner list is the one that scrolls.
        scrollListener = new SwipyPullScrollListener(swipeToLoadLayout, pullZoomRecyclerView.getRecyclerView());
        pullZoomRecyclerView.getRecyclerView().addOnScrollListener(scrollListener);

        // 画展列表
        adapter = new SectionAdapter<ExhibitionVo>(this, R.layout.item_artlist) {
            @Override
            public void bindItem(VH vh, int position, ExhibitionVo item) {

                final ImageView iv_item_show = vh.findView(R.id.iv_item_show);
                ImageLoader imageLoader = ImageLoader.getInstance();
                // EXACTLY_STRETCHED makes the loader scale the picture to the exact size of the
                // ImageView, stretching it if needed.
                imageLoader.displayImage(iv_item_show, item.getPic(),
                        imageLoader.buildOptions(ImageScaleType.EXACTLY_STRETCHED),
                        new SimpleImageLoadingListener());

                // 展览标题
                vh.setText(R.id.tv_item_description, item.getTitle());

                // 展览时间
                vh.setText(R.id.tv_item_time, item.getCreate_at());
                LinearLayout llType = vh.findView(R.id.ll_item_type);
                TextView tvType = vh.findView(R.id.tv_item_type);
                // Only the first tag is shown; an exhibition without tags shows none.
                final String tag = item.getTags() == null || item.getTags().length == 0 ? null : item.getTags()[0];
                // When there is no tag, setText(null) leaves the label empty, and the next step
                // hides the whole tag row.
                tvType.setText(tag);

                llType.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);

                // The listener is set only for tagged rows. A recycled untagged row may keep an
                // old listener, but its container is GONE, so it cannot be tapped.
                if (!TextUtils.isEmpty(tag)) {
                    llType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigator.openTag(CouncilsDetailsActivity.this, tag, 0);
                        }
                    });
                }
                final OrgCouncilsVo org = item.getOrg();

                final ArtistVo artist = item.getArtist();

                RelativeLayout rl = vh.findView(R.id.rl_item_org);
                // The organisation takes priority over the artist. The artist is used only when
                // the exhibition has no organisation. Without either, the owner row is hidden.
                rl.setVisibility(org == null && artist == null ? View.GONE : View.VISIBLE);
                // Unlike ExhibitionActivity, this owner row gets no click listener. Only the whole
                // item opens anything.
                if (org != null) {
                    vh.loadImage(R.id.civ_item_head, org.getIcon());
                    vh.setText(R.id.tv_item_name, org.getName());
                } else {
                    if (artist != null) {
                        vh.loadImage(R.id.civ_item_head, artist.getIcon());
                        vh.setText(R.id.tv_item_name, artist.getName());
                    }
                }
            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener<ExhibitionVo>() {
            @Override
            public void onItemClick(View itemView, int position, ExhibitionVo item) {
                // Index 2 of App.sources is the same detail type that ExhibitionActivity uses
                // for exhibition items. Keep the two in step.
                Navigator.openExhibition(CouncilsDetailsActivity.this, App.sources[2], item.getId());
            }
        });

        // Inflated with no parent and given to the adapter as a header. Its image and container
        // also go to the PullZoomRecyclerView below, which enlarges that image when the list is
        // pulled down at the top.
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_councils_details, null);
        headImage = findChildView(headerView, R.id.civ_item_councils_details_head);
        authorView = findChildView(headerView, R.id.tv_item_councils_details_author);
        cityView = findChildView(headerView, R.id.tv_item_councils_details_city);
        adapter.addHeader(headerView);

        ImageView zoomView = findChildView(headerView,
                R.id.iv_item_councils_details_header_img);
        final ViewGroup headerContainer = findChildView(headerView,
                R.id.rl_councils_headercontainer);
        pullZoomRecyclerView.setZoomView(zoomView);
        pullZoomRecyclerView.setHeaderContainer(headerContainer);

        // Set last, after the header and the zoom views are wired, so the first layout already has
        // them.
        pullZoomRecyclerView.setAdapter(adapter);
        setClickListenersByIds(R.id.rl_artists_councils_details_back);
    }

    @Override
    public void initData() {
        presenter = new ExhibitionsByOrgPresenter(this);
        // Relies on initView having run, because the header views filled here are looked up there.
        if (getIntent() != null) {
            councils = getIntent().getParcelableExtra("orginfo");
            if (councils != null) {
                ImageLoader.getInstance().loadImage(headImage, councils.getIcon());
                authorView.setText(councils.getName());
                cityView.setText(councils.getCity_name());
                // This loading indicator is cleared by showExhibitions or by onLoadComplete.
                showLoading();
                presenter.loadExhibitionsByOrg(councils.getId());
            }
        }

    }

    @Override
    public void reload() {
        // Once the presenter has turned load-more off, reload does nothing. It also does nothing
        // when no organisation arrived in the intent.
        if (councils != null && swipeToLoadLayout.isLoadMoreEnabled()){
            presenter.loadExhibitionsByOrg(councils.getId());
        }
    }

    @Override
    public void showExhibitions(List<ExhibitionVo> exhibitions) {
        hideLoading();
        // Hands the presenter's list to the adapter, and notifyDataSetChanged then redraws every
        // row.
        adapter.setItems(exhibitions);
        adapter.notifyDataSetChanged();
        // Ends the load-more spinner that the swipe layout started for onLoadMore.
        setLoadingMore(false);
    }

    public void setLoadingMore(boolean loadingMore) {
        swipeToLoadLayout.setLoadingMore(loadingMore);
    }

    @Override
    public void setLoadMoreEnabled(boolean isAllowed) {
        // The scroll listener and the swipe layout each keep their own flag, so both are set
        // together. reload reads the layout's flag.
        scrollListener.setLoadMoreAllowed(isAllowed);
        swipeToLoadLayout.setLoadMoreEnabled(isAllowed);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered in initView, so it is the only case.
        switch (view.getId()) {
            case R.id.rl_artists_councils_details_back:
                finish();
                break;

        }
    }

    /**
     * Called by the swipe layout after the load-more gesture. It repeats initData's request with
     * no page argument, so the presenter decides what comes next.
     */
    @Override
    public void onLoadMore() {
        // 加载更多
        presenter.loadExhibitionsByOrg(councils.getId());
    }

    /**
     * Only hides the loading indicator. The load-more spinner is stopped in showExhibitions.
     */
    @Override
    public void onLoadComplete() {
        hideLoading();
    }
}

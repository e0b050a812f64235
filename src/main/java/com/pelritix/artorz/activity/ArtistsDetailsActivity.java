/*
 * Shows one artist's profile above a pull-to-zoom list of their artworks, paged by load-more only,
 * since refresh is disabled. initData reads the ArtistVo from the "artistsinfo" extra, fills the
 * header's avatar, name and description, and asks ArtListPresenter for artworks by the artist id.
 * With no artist, nothing is loaded. Results come back through showArtworks and
 * setLoadMoreAllowed. Load-more events and reload both repeat the same request. Tapping a row
 * opens the artwork, and tapping its tag button opens that tag.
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
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.pelritix.artorz.Navigator;
import com.pelritix.artorz.R;
import com.pelritix.artorz.adapter.OnItemClickListener;
import com.pelritix.artorz.adapter.SectionAdapter;
import com.pelritix.artorz.adapter.VH;
import com.pelritix.artorz.contract.ArtistDetailsContract;
import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.itfs.SwipyPullScrollListener;
import com.pelritix.artorz.presenter.ArtListPresenter;
import com.pelritix.artorz.utils.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ArtistsDetailsActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, ArtistDetailsContract.ArtistDetailsView {

    private SwipeToLoadLayout refreshLayout;
    private SectionAdapter<ArtVo> adapter;
    private ImageView avatarView;
    private TextView nameView;
    private TextView describeView;
    private PullZoomRecyclerView pullZoomRecyclerView;
    private ArtistVo artist;
    private ArtListPresenter presenter;
    /**
     * This listener is attached to the inner RecyclerView, which is where scroll events come from.
     */
    private SwipyPullScrollListener scrollListener;


    @Override
    public int getLayoutId() {
        return R.layout.activity_artists_councils_details;
    }

    @Override
    public void initView() {
        getSystemBar().setTintColor(Color.TRANSPARENT);
        refreshLayout = findViewById(R.id.swipeToLoadLayout);
        // Only load-more is active on this screen. Pull-down belongs to the zoom header.
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setOnLoadMoreListener(this);
        pullZoomRecyclerView = findView(R.id.swipe_target);
        pullZoomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The PullZoomRecyclerView wraps a RecyclerView, so the listener has to go on the wrapped
        // view returned by getRecyclerView.
        scrollListener = new SwipyPullScrollListener(refreshLayout, pullZoomRecyclerView.getRecyclerView());
        pullZoomRecyclerView.getRecyclerView().addOnScrollListener(scrollListener);

        adapter = new SectionAdapter<ArtVo>(this, R.layout.item_artlist) {
            @Override
            public void bindItem(VH holder, int position, final ArtVo item) {

                ImageView artView = holder.findView(R.id.iv_item_show);
                ImageLoader loader = ImageLoader.getInstance();
                // EXACTLY_STRETCHED makes the image loader scale each artwork to fill the target
                // view exactly.
                loader.displayImage(artView, item.getPic(), loader.buildOptions(ImageScaleType.EXACTLY_STRETCHED), new SimpleImageLoadingListener());
                holder.setText(R.id.tv_item_description, item.getTitle());
                // The creation time is shown exactly as it arrives in the item.
                holder.setText(R.id.tv_item_time, item.getCreate_at());
                //按钮类型
                LinearLayout typeLayout = holder.findView(R.id.ll_item_type);
                TextView tvType = holder.findView(R.id.tv_item_type);
                // Only the first tag is used. No tags, or a null or empty first tag, hide the type
                // button and set no click listener.
                final String text = item.getTags() == null || item.getTags().length == 0 ? null : item.getTags()[0];
                tvType.setText(text);
                typeLayout.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(text)) {
                    typeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Navigator.openTag(ArtistsDetailsActivity.this, text, 1);
                        }
                    });
                }
                // Avatar and name are bound only when the artwork carries an artist, and hidden otherwise.
                ArtistVo artist = item.getArtist();
                holder.findView(R.id.rl_item_org).setVisibility(artist == null ? View.GONE : View.VISIBLE);
                if (artist != null) {
                    holder.loadImage(R.id.civ_item_head, artist.getIcon());
                    holder.setText(R.id.tv_item_name, artist.getName());
                }
            }

        };
        adapter.setOnItemClickListener(new OnItemClickListener<ArtVo>() {
            @Override
            public void onItemClick(View view, int position, ArtVo item) {
                Navigator.openArt(ArtistsDetailsActivity.this, item);
            }
        });

        // The header is inflated without a parent, then handed to the adapter. The same view also
        // supplies the zoom image and the header container.
        View header = LayoutInflater.from(this).inflate(R.layout.head_artists_details, null);
        avatarView = findChildView(header, R.id.civ_item_artists_details_head);
        nameView = findChildView(header, R.id.civ_item_artists_details_name);
        describeView = findChildView(header, R.id.civ_item_artists_details_describe);
        adapter.addHeader(header);

        ImageView zoomView = findChildView(header, R.id.iv_artists_zom);
        ViewGroup headerContainer = findChildView(header, R.id.rl_artists_headercontainer);
        // The zoom view and the container both come from the header, so the header must be added
        // before the adapter is set.
        pullZoomRecyclerView.setZoomView(zoomView);
        pullZoomRecyclerView.setHeaderContainer(headerContainer);
        pullZoomRecyclerView.setAdapter(adapter);
        setClickListenersByIds(R.id.rl_artists_councils_details_back);
    }

    @Override
    public void initData() {
        presenter = new ArtListPresenter(this);
        if (getIntent() != null) {
            // This is stored in a field because reload and onLoadMore read the artist id later.
            artist = getIntent().getParcelableExtra("artistsinfo");
            if (artist != null) {
                ImageLoader.getInstance().loadImage(avatarView, artist.getIcon());
                nameView.setText(artist.getName());
                describeView.setText(artist.getDescription());
                // The dialog is dismissed by showArtworks or onLoadError.
                showLoading();
                presenter.loadArtworksBySource(artist.getId());
            }
        }
    }

    @Override
    public void reload() {
        // Needs an artist and load-more enabled on the layout. Every page request uses the same artist id.
        if (artist != null && refreshLayout.isLoadMoreEnabled())
        presenter.loadArtworksBySource(artist.getId());
    }

    @Override
    public void showArtworks(List<ArtVo> artworks) {
        hideLoading();
        // The adapter's items are replaced with the given list, and the whole list is redrawn.
        adapter.setItems(artworks);
        adapter.notifyDataSetChanged();
        // Stops the load-more spinner once a page has arrived.
        setLoadingMoreState(false);
    }

    /**
     * This only switches the load-more indicator. Whether load-more is allowed is set by
     * setLoadMoreAllowed.
     */
    public void setLoadingMoreState(boolean enabled) {
        refreshLayout.setLoadingMore(enabled);
    }

    /*******************
     * ArtistDetailsContract.ArtistDetailsView
     ************************/
    @Override
    public void setLoadMoreAllowed(boolean allowed) {
        scrollListener.setLoadMoreAllowed(allowed);
        // The scroll listener and the layout are toggled together, as on the council screen.
        refreshLayout.setLoadMoreEnabled(allowed);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_artists_councils_details_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadError() {
        // Only the dialog is dismissed. The load-more spinner is left as it is.
        hideLoading();
    }

    @Override
    public void onLoadMore() {
        // Makes the same request as reload, but without its checks on artist and load-more state.
        presenter.loadArtworksBySource(artist.getId());
    }
}

/*
 * Shows a list of exhibitions or artworks that share one tag. The tag text and a numeric type
 * arrive as the intent extras "title" and "type". initData checks them, sets the title, builds
 * only the adapter for that type and then starts a refresh load through TagPresenter. initData,
 * reload, onRefresh and onLoadMore all branch on tagType the same way, so a type other than 0 or 1
 * never loads. The presenter can reply through the TagView.Callback methods, which fill the
 * matching adapter and stop the swipe animations.
 */
package com.pelritix.artorz.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelritix.artorz.App;
import com.pelritix.artorz.R;
import com.pelritix.artorz.Navigator;
import com.pelritix.artorz.contract.TagView;
import com.pelritix.artorz.adapter.CommonRecyclerAdapter;
import com.pelritix.artorz.adapter.OnItemClickListener;
import com.pelritix.artorz.adapter.VH;
import com.pelritix.artorz.utils.ImageLoader;
import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.data.vo.OrgCouncilsVo;
import com.pelritix.artorz.itfs.BaseSwipyScrollListener;
import com.pelritix.artorz.presenter.TagPresenter;
import com.pelritix.artorz.view.RecyclerViewSpace;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 标签展览或艺术品页面
 */
public class TagActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener, TagView.Callback {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * Only the adapter that matches tagType is ever created. The other stays null, so each show
     * method needs its own adapter to have been built by initData.
     */
    private CommonRecyclerAdapter<ArtVo> artAdapter;
    private CommonRecyclerAdapter<ExhibitionVo> exhibitionAdapter;
    private TagPresenter presenter;
    /**
     * Tag text from the intent, sent to the presenter with every load.
     */
    private String tagTitle;
    /**
     * -1 means no valid type. It changes only when initData reads the type extra.
     */
    private int tagType = -1;
    /**
     * Holds the load-more flag set by setLoadMoreEnabled.
     */
    private BaseSwipyScrollListener scrollListener;
    /**
     * Used only as an argument to the item decoration; the list itself uses a linear layout.
     */
    private final int spanCount = 3;


    @Override
    public int getLayoutId() {
        return R.layout.activity_exhibition_tag;
    }

    @Override
    public void initView() {
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        emptyView = findView(R.id.empty);
        recyclerView = findView(R.id.rv_refresh_list);

        // true tells the RecyclerView that its own size does not depend on the adapter's contents,
        // so it can skip a re-layout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewSpace space = new RecyclerViewSpace(0, spanCount, 1);
        recyclerView.addItemDecoration(space);
        scrollListener = new BaseSwipyScrollListener(swipeToLoadLayout, recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
        // Only the back button is registered, and onClick finishes the activity for it.
        setClickListenersByIds(R.id.btn_back); //返回按钮监听
    }

    @Override
    public void initData() {
        presenter = new TagPresenter(this);
        // Assignments happen inside the condition and short-circuit. When the title is empty,
        // tagType is never read and keeps its field default of -1, so a pull loads nothing. A
        // missing intent, an empty title or a missing type shows the empty view and starts no load.
        if (getIntent() == null || TextUtils.isEmpty(tagTitle = getIntent().getStringExtra("title"))
                || -1 == (tagType = getIntent().getIntExtra("type", -1))) {
            // No loading view is shown on this path, and no adapter is set on the list.
            setContentVisible(false);
        } else {
            //设置标题
            setActionTitle(tagTitle);
            // The loading view stays until a show callback or onLoadComplete hides it.
            showLoading();
            //根据tagtype设置标签页面的不同内容，0为展览标签，1为艺术品标签，显示不同内容
            if (tagType == 0) {
                // The adapter is set before the load so that showExhibitions finds it when results
                // arrive.
                initExhibitionAdapter();
                presenter.loadExhibitions(true, this.tagTitle);
            } else if (1 == tagType) {
                // Same ordering for artworks: the adapter must exist before showArts can be
                // called.
                initArtAdapter();
                presenter.loadArts(true, tagTitle);
            }

        }
    }

    @Override
    public void reload() {
        // Needs a valid title and type, and load-more enabled on the swipe layout. It then issues
        // the same non-refresh load as onLoadMore.
        if (!TextUtils.isEmpty(tagTitle) && -1 != tagType && swipeToLoadLayout.isLoadMoreEnabled()) {
            if (tagType == 0) {
                presenter.loadExhibitions(false, this.tagTitle);
            } else if (1 == tagType) {
                presenter.loadArts(false, tagTitle);
            }
        }
    }


    /**
     * 初始化展览列表
     */
    private void initExhibitionAdapter() {
        // Uses the same row layout as the home list, but without tag navigation, and with the
        // owner row limited to organizations.
        exhibitionAdapter = new CommonRecyclerAdapter<ExhibitionVo>(this,
                R.layout.item_artlist) {
            @Override
            public void bindItem(VH holder, int position,
                                 ExhibitionVo item) {
                ImageView imageView = holder.findView(R.id.iv_item_show);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(imageView, item.getPic(), imageLoader.buildOptions(ImageScaleType.EXACTLY_STRETCHED));
                holder.setText(R.id.tv_item_description, item.getTitle());
                holder.setText(R.id.tv_item_time, item.getCreate_at());
                LinearLayout linearLayout = holder.findView(R.id.ll_item_type);
                // An exhibition without tags shows no tag chip.
                String tag = item.getTags() == null || item.getTags().length == 0 ? null : item.getTags()[0];
                holder.setText(R.id.tv_item_type, tag);
                linearLayout.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
                // setOnClickListener also marks the chip clickable, so a tap on it stops at this
                // empty handler.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //在Tag页面不能打开Tag页面，此处不起作用
                    }
                });
                final OrgCouncilsVo org = item.getOrg();
                // Exhibition items show only organization info; an artist on the item is ignored
                // here, and without an organization the row is hidden.
                holder.findView(R.id.rl_item_org).setVisibility(org == null ? View.GONE : View.VISIBLE);
                if (org != null) {
                    holder.loadImage(R.id.civ_item_head, org.getIcon());
                    holder.setText(R.id.tv_item_name, org.getName());
                    RelativeLayout relativeLayout = holder.findView(R.id.rl_item_org);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openOrganization(TagActivity.this, org);
                        }
                    });
                }
            }
        };
        exhibitionAdapter.setOnItemClickListener(new OnItemClickListener<ExhibitionVo>() {
            @Override
            public void onItemClick(View view, int position, ExhibitionVo item) {
                // Every exhibition opens with App.sources[2], as on the home list.
                Navigator.openExhibition(TagActivity.this, App.sources[2], item.getId());
            }
        });
        recyclerView.setAdapter(exhibitionAdapter);
    }

    //初始化艺术品列表，点击后打开艺术品页面
    private void initArtAdapter() {
        // Artwork rows mirror the exhibition rows, but their owner row shows the artist.
        artAdapter = new CommonRecyclerAdapter<ArtVo>(this,
                R.layout.item_artlist) {
            @Override
            public void bindItem(VH holder, int position,
                                 ArtVo item) {
                //处理艺术品相关视图项
                ImageView imageView = holder.findView(R.id.iv_item_show);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(imageView, item.getPic(), imageLoader.buildOptions(ImageScaleType.EXACTLY_STRETCHED));
                holder.setText(R.id.tv_item_description, item.getTitle());
                holder.setText(R.id.tv_item_time, item.getCreate_at());
                LinearLayout linearLayout = holder.findView(R.id.ll_item_type);
                // An artwork without tags shows no tag chip.
                String tag = item.getTags() == null || item.getTags().length == 0 ? null : item.getTags()[0];
                holder.setText(R.id.tv_item_type, tag);
                linearLayout.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
                // As in the exhibition list, the empty handler only keeps the chip clickable with
                // nothing to open.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //在Tag页面不能打开Tag页面，此处不起作用
                    }
                });
                //艺术家项
                final ArtistVo artist = item.getArtist();
                // Art items show only artist info, and hide the row without an artist.
                holder.findView(R.id.rl_item_org).setVisibility(artist == null ? View.GONE : View.VISIBLE);
                if (artist != null) {
                    holder.loadImage(R.id.civ_item_head, artist.getIcon());
                    holder.setText(R.id.tv_item_name, artist.getName());
                    RelativeLayout relativeLayout = holder.findView(R.id.rl_item_org);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openArtist(TagActivity.this, artist);
                        }
                    });
                }
            }
        };
        //单击艺术品打开艺术品详情
        artAdapter.setOnItemClickListener(new OnItemClickListener<ArtVo>() {
            @Override
            public void onItemClick(View view, int position, ArtVo item) {
                // The whole ArtVo is passed, whereas exhibitions pass only their id.
                Navigator.openArt(TagActivity.this, item);
            }
        });
        recyclerView.setAdapter(artAdapter);
    }

    @Override
    public void showArts(List<ArtVo> arts) {
        hideLoading();
        artAdapter.setItems(arts);
        artAdapter.notifyDataSetChanged();
        setLoading(false);
    }

    @Override
    public void showExhibitions(List<ExhibitionVo> exhibitions) {
        hideLoading();
        exhibitionAdapter.setItems(exhibitions);
        exhibitionAdapter.notifyDataSetChanged();
        setLoading(false);
    }

    @Override
    public void setContentVisible(boolean visible) {
        // The list and the empty view are always opposite: one is shown exactly when the other is
        // gone.
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
        //刷新完成隐藏刷新动画
        swipeToLoadLayout.setRefreshing(loading);
        // The same flag drives the load-more indicator, so true starts both indicators and false
        // stops both.
        swipeToLoadLayout.setLoadingMore(loading);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Keeps both flags equal. reload reads the swipe layout's flag, not the scroll listener's.
        scrollListener.setLoadMoreAllowed(enabled);
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: //返回按钮事件-finish
                finish();
                break;
        }
    }

    @Override
    public void onLoadComplete() {
        // Hides only the loading view; the swipe indicators keep their state.
        hideLoading();
    }

    @Override
    public void onRefresh() {
        // Unlike reload, this makes no title or load-more check. With tagType -1 neither branch
        // matches and nothing loads.
        if (tagType == 0) {
            presenter.loadExhibitions(true, tagTitle);
        } else if (1 == tagType) {
            presenter.loadArts(true, tagTitle);
        }
    }

    @Override
    public void onLoadMore() {
        // Same branching with refresh off. Whether this gesture is offered depends on
        // setLoadMoreEnabled.
        if (tagType == 0) {
            presenter.loadExhibitions(false, tagTitle);
        } else if (1 == tagType) {
            presenter.loadArts(false, tagTitle);
        }
    }
}

/*
 * Home screen listing exhibitions in a pull-to-refresh, load-more list. initData builds a
 * MainPresenter, shows any cached list at once or else the loading view, and then forces a
 * refresh. It relies on the adapter and scroll listener that initView sets up. The presenter is
 * handed this view and can reply through the MainView callbacks: showExhibitions, setLoading,
 * setContentVisible, setLoadMoreEnabled, onLoadComplete and showUpdateDialog. Swipe gestures call
 * the presenter directly, while loadData and reload go through the load-more flag held by the
 * scroll listener and also ask for an update check.
 */
package com.pelritix.artorz.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelritix.artorz.App;
import com.pelritix.artorz.R;
import com.pelritix.artorz.Navigator;
import com.pelritix.artorz.contract.MainContract;
import com.pelritix.artorz.adapter.CommonRecyclerAdapter;
import com.pelritix.artorz.adapter.OnItemClickListener;
import com.pelritix.artorz.adapter.VH;
import com.pelritix.artorz.utils.ImageLoader;
import com.pelritix.artorz.utils.NetworkUtil;
import com.pelritix.artorz.utils.ToastUtils;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.data.vo.OrgCouncilsVo;
import com.pelritix.artorz.data.vo.UpdateVo;
import com.pelritix.artorz.itfs.SwipyAppBarScrollListener;
import com.pelritix.artorz.presenter.MainPresenter;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener, MainContract.MainView {
    private RecyclerView recyclerView;
    private MainPresenter presenter;
    private CommonRecyclerAdapter<ExhibitionVo> adapter;
    private AppBarLayout appBarLayout;
    private SwipeToLoadLayout swipeToLoadLayout;
    private LinearLayout emptyView;
    /**
     * Holds the load-more flag that loadData reads and setLoadMoreEnabled writes, kept in step
     * with the swipe layout's own flag.
     */
    private SwipyAppBarScrollListener scrollListener;
    /**
     * The most recently built update dialog. The dialog's button handlers read this field when
     * tapped so they can dismiss it.
     */
    private AlertDialog updateDialog;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 puts
     * the first press far outside the interval, so it always shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Window in milliseconds within which a second back press lets the activity handle back
     * normally.
     */
    private long backPressInterval = 2000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        //通过控制返回键的显示隐藏和右上角搜索键和标题的有效性来设置主页面
        findView(R.id.btn_back).setVisibility(View.GONE);
        setActionIcon(R.mipmap.title_img);
        ImageButton button = findView(R.id.img_opertion);
        button.setImageResource(R.mipmap.find);
        button.setVisibility(View.VISIBLE);
        appBarLayout = findView(R.id.abl_tools);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        emptyView = findView(R.id.empty);
        recyclerView = findView(R.id.prv_main_artlist);
        // false makes the RecyclerView re-measure itself whenever the adapter's contents change.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener is given the app bar, swipe layout and list together; this activity uses it
        // only for its load-more flag.
        scrollListener = new SwipyAppBarScrollListener(appBarLayout, swipeToLoadLayout, recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new CommonRecyclerAdapter<ExhibitionVo>(this, R.layout.item_artlist) {
            @Override
            public void bindItem(VH holder, int position, ExhibitionVo item) {
                ImageView imageView = holder.findView(R.id.iv_item_show);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(imageView, item.getPic(), imageLoader.buildOptions(ImageScaleType.EXACTLY_STRETCHED));
                holder.setText(R.id.tv_item_description, item.getTitle());
                holder.setText(R.id.tv_item_time, item.getCreate_at());
                //处理内容和类别项
                final OrgCouncilsVo org = item.getOrg();
                final ArtistVo artist = item.getArtist();
                RelativeLayout layout = holder.findView(R.id.rl_item_org);
                // Organization wins when an item has both an organization and an artist; with
                // neither, the owner row is hidden.
                layout.setVisibility(org == null && artist == null ? View.GONE : View.VISIBLE);
                if (org != null) { //有机构时显示机构信息
                    holder.loadImage(R.id.civ_item_head, org.getIcon());
                    holder.setText(R.id.tv_item_name, org.getName());
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openOrganization(MainActivity.this, org);
                        }
                    });
                } else if (artist != null) { //否则显示艺术家信息
                    holder.loadImage(R.id.civ_item_head, artist.getIcon());
                    holder.setText(R.id.tv_item_name, artist.getName());
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.openArtist(MainActivity.this, artist);
                        }
                    });
                }
                LinearLayout linearLayout = holder.findView(R.id.ll_item_type);
                TextView textView = holder.findView(R.id.tv_item_type);
                // An item without tags shows no tag chip.
                final String tag = item.getTags() == null || item.getTags().length == 0 ? null : item.getTags()[0]; //使用第一个标签项
                textView.setText(tag);
                linearLayout.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(tag)) {
                    //打开对应类型展览相关标签页面
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag page type follows the owner row: 0 (exhibition tags in
                            // TagActivity) when the item has an organization, and 1 (artwork tags)
                            // when it has only an artist. With neither, the chip can still show,
                            // but tapping it does nothing.
                            if (org != null) {
                                Navigator.openTag(MainActivity.this, tag, 0);
                            } else if (artist != null) {
                                Navigator.openTag(MainActivity.this, tag, 1);
                            }
                        }
                    });
                }
            }
        };
        //绑定recyclerview的单击事件
        adapter.setOnItemClickListener(new OnItemClickListener<ExhibitionVo>() {
            @Override
            public void onItemClick(View view, int position, ExhibitionVo item) {
                // The index into App.sources is fixed at 2 for every item in this list.
                Navigator.openExhibition(MainActivity.this, App.sources[2], item.getId());
            }
        });
        recyclerView.setAdapter(adapter);
        // Registers this activity as the click listener for the search button, which onClick below
        // handles.
        setClickListenersByIds(R.id.img_opertion);
    }

    @Override
    public void initData() {
        presenter = new MainPresenter(this);
        List<ExhibitionVo> exhibitions = presenter.getCachedMainExhibitions();
        // Only null counts as no cache. An empty cached list still takes this branch and is shown
        // as an empty list.
        if (exhibitions != null) {
            //有缓冲数据先显示着
            setContentVisible(true);
            showExhibitions(exhibitions);
        } else {
            showLoading();
        }
        //加载一次刷新(强制刷新)
        loadData(true);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean isRefresh) {
        if (scrollListener.isLoadMoreAllowed() || isRefresh) {
            presenter.loadMainExhibitions(isRefresh);
        }
        //每次加载时都会检查更新,如果有更新数据提示用户更新
        presenter.checkUpdate();
    }

    @Override
    public void reload() {
        // Asks for a non-refresh load, which loadData drops while load-more is not allowed.
        loadData(false);
    }

    @Override
    public void showExhibitions(List<ExhibitionVo> exhibitions) { //加载成功隐藏loading框
        hideLoading();
        adapter.setItems(exhibitions);
        // A full data-set change notice redraws every row after the new list is set.
        adapter.notifyDataSetChanged();
        setLoading(false); //暂停刷新和加载动画
    }

    @Override
    public void setLoading(boolean loading) {
        // One flag drives both the pull-down refresh and the pull-up load-more indicators, so
        // false stops whichever one is running.
        swipeToLoadLayout.setRefreshing(loading);
        swipeToLoadLayout.setLoadingMore(loading);
    }

    @Override
    public void setContentVisible(boolean visible) {
        // The list and the empty view are always opposite: one is visible exactly when the other
        // is gone.
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Updates both the scroll listener's flag, which loadData checks, and the swipe layout's
        // flag, which governs the pull-up gesture. Changing only one would let the two disagree.
        scrollListener.setLoadMoreAllowed(enabled);
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void showUpdateDialog(final UpdateVo update) {
        // When is_update is false the method does nothing.
        if (update.isIs_update()) { //如果有更新数据就显示更新提示框
            //加载界面
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
            TextView textView = findChildView(contentView, R.id.dialog_update_content);
            TextView promt = findChildView(contentView, R.id.dialog_update_promt);
            RelativeLayout updateLy = findChildView(contentView, R.id.rl_update);
            ImageView cancel = findChildView(contentView, R.id.ib_cancel);

            //如果非WIFI状态网络，更新提示相关文字显示
            promt.setVisibility(NetworkUtil.isWifi(this) ? View.GONE : View.VISIBLE);
            textView.setText(update.getDescription());

            //建更新按钮的响应事件
            updateLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击后关闭提示框
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    //下载APK
                    presenter.downloadUpdate(MainActivity.this, update.getUrl(), update.getVersion());
                }
            });
            //创建取消按钮的响应事件
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                }
            });
            //新建并显示控制框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(contentView);
            //创建不可取消不可触摸外部来取消的框
            updateDialog = builder.create();
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_opertion: //搜索按钮打开发现页面
                Navigator.openActivity(this, FindActivity.class);
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-down calls the presenter directly with refresh set, skipping loadData's flag check
        // and its update check.
        presenter.loadMainExhibitions(true);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Pull-up also bypasses loadData. The swipe layout offers this gesture only while
        // setLoadMoreEnabled has enabled it.
        presenter.loadMainExhibitions(false);
    }

    @Override
    public void onLoadComplete() { //刷新完成
        // Only hides the loading view; the swipe indicators are stopped through setLoading.
        hideLoading();
    }

    /**
     * 双击退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a first press at 10000 ms is 10000 ms after 0, which is at least 2000, so the
        // time is recorded, the hint shows and the key is consumed. A press at 11500 ms is 1500 ms
        // later, under 2000, so the base class handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Wall-clock time in milliseconds, the same unit as lastBackPressTime and
            // backPressInterval.
            long currentTime = new Date().getTime();
            if (currentTime - lastBackPressTime < backPressInterval) {
                return super.onKeyDown(keyCode, event);
            } else {
                lastBackPressTime = currentTime;
                ToastUtils.show("再按一次返回键退出");
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

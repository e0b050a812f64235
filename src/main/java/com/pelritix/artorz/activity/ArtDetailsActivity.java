/*
 * Shows a full-screen pager of artwork images with pinch zoom, a page indicator and a description
 * for each page. initData either shows the single ArtVo passed as "artinfo", or asks
 * ArtDetailPresenter for artworks by "source" and "sid". The presenter answers with showArtworks,
 * showEmpty or onLoadError. On each page the PinchImageView closes the screen on tap and offers a
 * save popup on long press once it has a drawable. On horizontal drags it may keep the pager from
 * taking the gesture so that a zoomed image can pan. artList holds the shown items, and both page
 * changes and onSaveImage index into it.
 */
package com.pelritix.artorz.activity;

import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelritix.artorz.R;
import com.pelritix.artorz.adapter.CommonPageAdapter;
import com.pelritix.artorz.contract.ArtDetailsContract;
import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.presenter.ArtDetailPresenter;
import com.pelritix.artorz.utils.DescribeLayoutHelper;
import com.pelritix.artorz.utils.ToastUtils;
import com.pelritix.artorz.view.PinchImageView;
import com.pelritix.artorz.view.ScrollerViewPager;
import com.pelritix.artorz.view.popup.ImageOptionsPopup;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * @category 画廊作品原图详情展示
 */
public class ArtDetailsActivity extends BaseActivity implements ArtDetailsContract.ArtDetailsView, ImageOptionsPopup.ImageOptionsListener {

    /**
     * Serves as the anchor view when the image options popup is shown at the bottom.
     */
    private RelativeLayout rootLayout;
    private ScrollerViewPager viewPager;
    private CircleIndicator indicator;
    private LinearLayout describeLayout;
    private CommonPageAdapter<ArtVo> adapter;
    private TextView describeText;
    /**
     * Holds the current artworks, set by showArtworks. Pager positions and the popup's position
     * are indexes into this list.
     */
    private List<ArtVo> artList;
    private ArtDetailPresenter presenter;
    private String source;
    private int sid;


    @Override
    public int getLayoutId() {
        return R.layout.activity_art_details;
    }

    @Override
    public void initView() {
        // A transparent tint lets the artwork show behind the status bar.
        getSystemBar().setTintColor(Color.TRANSPARENT);
        rootLayout = findView(R.id.art_details_main);
        viewPager = findView(R.id.vp_art_details);
        indicator = findView(R.id.indicator_art_details);
        describeLayout = findView(R.id.ll_art_details_describe);
        //icon
        ImageView describeIcon = findView(R.id.iv_art_details_describe);
        //text
        describeText = findView(R.id.tv_art_details_describe);
        DescribeLayoutHelper.setup(describeLayout, describeIcon, describeText, 250);
        adapter = new CommonPageAdapter<ArtVo>(this, R.layout.item_art_details) {
            // One popup reference serves the whole adapter. Each long press builds a new popup and
            // overwrites it.
            private ImageOptionsPopup popup;

            @Override
            public void bindItem(View view, final ArtVo item, final int position) {
                final PinchImageView image = findChildView(view, R.id.iv_art_details_img);
                // The presenter is assigned in initData before any items reach the adapter, so it
                // is already set when pages are bound.
                presenter.showImage(item.getPic_source(), image);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Without a drawable there is nothing to save, so no popup is shown. The
                        // page position is passed so that onSaveImage can find the artwork.
                        if (image.getDrawable() != null) {
                            popup = new ImageOptionsPopup(ArtDetailsActivity.this,
                                    position,
                                    ArtDetailsActivity.this);
                            popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                        }
                        return false;
                    }
                });

                //touch
                image.setOnTouchListener(new View.OnTouchListener() {
                    // Each image keeps its own start point, which is reset on every ACTION_DOWN.
                    float downX = 0f;

                    @Override
                    public boolean onTouch(View view, MotionEvent ev) {
                        switch (ev.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = ev.getX();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float x = ev.getX();
                                // A negative distance is a drag to the left and a positive one a
                                // drag to the right, both measured from the down point.
                                float dis = x - downX;
                                if (view instanceof PinchImageView) {
                                    PinchImageView pinchImageView = (PinchImageView) view;
                                    if (shouldInterceptTouch(dis, pinchImageView)) {
                                        // This keeps the pager from intercepting the rest of the
                                        // gesture so the image pans. When it is not requested, the
                                        // pager may take the drag and change the page.
                                        view.getParent().requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                                break;
                        }
                        // Returning false lets the PinchImageView still handle the event in its
                        // own onTouchEvent for zoom and pan.
                        return false;
                    }
                });
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setupScroller();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View view = adapter.getViewCache().get(position);

                PinchImageView image = findChildView(view, R.id.iv_art_details_img);
                // Zoom on the newly selected page is reset. The description is cleared, then
                // refilled from artList.
                image.reset();
                describeText.setText("");
                if (artList != null) {
                    // If the position lies beyond artList, the text stays cleared and the
                    // description layout keeps its current visibility.
                    if (artList.size() > position) {
                        String content = artList.get(position).getContent();
                        if (!TextUtils.isEmpty(content)) {
                            describeLayout.setVisibility(View.VISIBLE);
                            describeText.setText(content);
                        } else {
                            describeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator.setViewPager(viewPager);
        // The indicator observes the adapter's data changes, so its dot count follows setItems.
        adapter.registerDataSetObserver(indicator.getDataSetObserver());
    }

    @Override
    public void initData() {
        presenter = new ArtDetailPresenter(this, this);
        if (getIntent() != null) {
            // The "artinfo" extra takes priority. When it is present the single item is shown and
            // no request is made.
            ArtVo item = getIntent().getParcelableExtra("artinfo");
            if (item != null) {
                List<ArtVo> artList = new ArrayList<>();
                artList.add(item);
                showArtworks(artList);
            } else {
                source = getIntent().getStringExtra("source");
                // This is -1 when the extra is absent, and it is passed to the presenter
                // unchanged.
                sid = getIntent().getIntExtra("sid", -1);
                presenter.loadArtworks(source, sid);
            }
        }
    }

    @Override
    public void reload() {
        // Reruns initData in full, which also builds a new presenter.
        initData();
    }

    @Override
    public void showArtworks(List<ArtVo> artworks) {
        artList = artworks;
        // The indicator is shown only when there are at least two artworks.
        if (artList.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        adapter.setItems(artList);
        adapter.notifyDataSetChanged();
        // artworks must not be empty, because get(0) throws on an empty list.
        viewPager.setCurrentItem(0);
        String content = artworks.get(0).getContent();
        // The first page's description is set here directly. Unlike onPageSelected, this makes the
        // layout visible even when the content is empty.
        describeLayout.setVisibility(View.VISIBLE);
        describeText.setText(content);
    }

    /**
     * Returns true when the image should keep a horizontal drag, and always in PINCH_MODE_SCALE.
     * Otherwise a left drag (dis < 0) is kept only while the image's right edge lies beyond the
     * view width, and a right drag only while its left edge lies before 0. Zero travel or a null
     * bound gives false. Example: view width 1080 and image right edge 1300, so dis -40 gives true
     * and the image pans. Once the right edge is at most 1080 it gives false.
     */
    private boolean shouldInterceptTouch(float dis, PinchImageView pinchImageView) {
        boolean shouldIntercept = true;
        if (pinchImageView.getPinchMode() != PinchImageView.PINCH_MODE_SCALE) {

            // A null result means there is no bound to test.
            RectF rectF = pinchImageView.getImageBound(null);
            if (rectF != null) {
                if (dis < 0) {
                    /**
                     * 右边有空白，父布局进行事件拦截
                     */
                    if (rectF.right > pinchImageView.getMeasuredWidth()) {
                        shouldIntercept = true;
                    } else {
                        shouldIntercept = false;
                    }

                } else if (dis > 0) {
                    /**
                     左边有空白，父布局进行事件拦截
                     */
                    if (rectF.left < 0) {
                        shouldIntercept = true;
                    } else {
                        shouldIntercept = false;
                    }
                } else {
                    shouldIntercept = false;
                }


            } else {
                shouldIntercept = false;
            }
        }
        return shouldIntercept;
    }


    @Override
    public void onSaveImage(int position) {
        // The position comes from the popup built at long press. It indexes artList as it was when
        // the popup opened.
        presenter.saveImage(artList.get(position).getPic_source());
    }

    @Override
    public void showEmpty() {
        // Nothing to show: no source or sid was given.
        describeLayout.setVisibility(View.GONE);
        ToastUtils.show("暂无数据");
    }

    @Override
    public void onLoadError() {
        // Only the loading dialog is dismissed here.
        hideLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded to the presenter unchanged.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Splash screen that plays one set of alpha and scale animations on its background and logo views,
 * then opens MainActivity and finishes itself. initView looks up the animated views and sets the
 * system bar tint to transparent. initData builds and starts the animator set, and the set's end
 * listener does the navigation.
 */
package com.pelritix.artorz.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelritix.artorz.Navigator;
import com.pelritix.artorz.R;

public class WelcomeActivity extends BaseActivity {
    private ImageView imgBg;
    private ImageView colorBg;
    private ImageView borderBg;
    private LinearLayout contentLayout;
    private AnimatorSet animatorSet;
    private ImageView iconBg;

    @Override
    public void reload() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        getSystemBar().setTintColor(Color.TRANSPARENT);
        imgBg = findView(R.id.iv_img_bg);
        colorBg = findView(R.id.iv_color_bg);
        borderBg = findView(R.id.iv_border_bg);
        iconBg = findView(R.id.iv_icon_bg);
        contentLayout = findView(R.id.ll_content);
    }

    @Override
    public void initData() {
        // All seven animators start together, and the set ends when the longest one finishes. The
        // logo takes 500 delay + 2500 = 3000 ms, border and icon take 3000 ms, image alpha and
        // scale take 600 + 2400 = 3000 ms, and colour takes 600 + 1400 = 2000 ms, so navigation
        // comes about 3 s after the start.
        animatorSet = new AnimatorSet();
        // The three values are spread evenly over 2500 ms. The logo reaches full opacity 1250 ms
        // in, which is 1750 ms after start counting the delay, and ends at 0.4.
        ObjectAnimator alphaLogo = ObjectAnimator.ofFloat(contentLayout, View.ALPHA, 0, 1, 0.4f);
        alphaLogo.setDuration(2500);
        alphaLogo.setStartDelay(500);
        alphaLogo.setInterpolator(new LinearInterpolator());
        ObjectAnimator alphaBorder = ObjectAnimator.ofFloat(borderBg, View.ALPHA, 0.6f, 0.8f, 0.4f);
        alphaBorder.setDuration(3000);
        alphaBorder.setInterpolator(new LinearInterpolator());
        ObjectAnimator alphaIcon = ObjectAnimator.ofFloat(iconBg, View.ALPHA, 0.6f, 1f, 0.6f);
        alphaIcon.setDuration(3000);
        alphaIcon.setInterpolator(new LinearInterpolator());
        ObjectAnimator alphaColor = ObjectAnimator.ofFloat(colorBg, View.ALPHA, 1f, 0.65f);
        alphaColor.setDuration(1400);
        alphaColor.setStartDelay(600);
        alphaColor.setInterpolator(new LinearInterpolator());
        ObjectAnimator alphaImg = ObjectAnimator.ofFloat(imgBg, View.ALPHA, 0.6f, 1f);
        alphaImg.setDuration(2400);
        alphaImg.setStartDelay(600);
        alphaImg.setInterpolator(new LinearInterpolator());
        // Scale X and Y share the image fade's delay and duration, so the background grows by 10%
        // evenly while it brightens.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imgBg, View.SCALE_X, 1, 1.1f);
        scaleX.setDuration(2400);
        scaleX.setStartDelay(600);
        scaleX.setInterpolator(new LinearInterpolator());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imgBg, View.SCALE_Y, 1, 1.1f);
        scaleY.setDuration(2400);
        scaleY.setStartDelay(600);
        scaleY.setInterpolator(new LinearInterpolator());

        animatorSet.play(alphaLogo).with(alphaBorder).with(alphaIcon).with(alphaColor).with(alphaImg).with(scaleX).with(scaleY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后启动主页面并结束欢迎界面
                Navigator.openActivity(WelcomeActivity.this, MainActivity.class);
                WelcomeActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSet.start(); //开始动画
    }
}

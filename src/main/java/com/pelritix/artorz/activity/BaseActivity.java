/*
 * Serves as the base for the app's screens. onCreate sets the subclass layout and makes the status
 * bar translucent with a tint. It then creates the subscription group, takes the DataManager event
 * bus, registers the activity in ActivityStack, and starts the push agent. Next it subscribes to
 * reload events, and only after all that calls initView and then initData. Subclasses supply the
 * four abstract hooks and use the helpers to find views, route clicks to themselves, and show a
 * full-screen loading dialog. Each subscribeEvent subscription joins one CompositeSubscription
 * that onDestroy cancels.
 */
package com.pelritix.artorz.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelritix.artorz.R;
import com.pelritix.artorz.utils.ActivityStack;
import com.pelritix.artorz.utils.DataManager;
import com.pelritix.artorz.view.dialog.LoadingDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Description:Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Created in onCreate before any subscribeEvent call. Everything added to it is cancelled
     * together in onDestroy.
     */
    public CompositeSubscription subscriptions;
    public DataManager rxBus;
    private LoadingDialog loadingDialog;
    private SystemBarTintManager systemBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first so that the findView calls in initView and the
        // helpers can resolve ids.
        setContentView(getLayoutId());
        initStatusBar();
        subscriptions = new CompositeSubscription();
        rxBus = DataManager.getInstance();
        ActivityStack.getInstance().addActivity(this);
        // Encryption and push debug mode are configured only when the welcome screen is created.
        // onAppStart runs for every screen.
        if (this instanceof WelcomeActivity) {//statistics
            MobclickAgent.enableEncrypt(true);
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.setDebugMode(false);
        }
        PushAgent.getInstance(this).onAppStart();
        // Listens for events of type 1281 carrying a Boolean. Only true calls the subclass's
        // reload(), while false is ignored.
        subscribeEvent(1281, Boolean.class, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean)
                    reload();
            }
        });
        // initView runs before initData, so views exist by the time data callbacks update them.
        initView();
        initData();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onDestroy() {
        // All bus subscriptions are cancelled before the activity is torn down, so none of them
        // calls reload() afterwards.
        if (subscriptions != null)
            subscriptions.unsubscribe();
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void reload();

    private void initStatusBar() {
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The tint manager is kept in a field so that subclasses can change the tint later through
        // getSystemBar.
        systemBar = new SystemBarTintManager(this);
        systemBar.setStatusBarTintEnabled(true);
        systemBar.setNavigationBarTintEnabled(true);
        systemBar.setTintColor(getResources().getColor(R.color.action_bg));
    }

    public SystemBarTintManager getSystemBar() {
        return systemBar;
    }

    protected final void setActionTitle(String title) {
        TextView tvtitle = findView(R.id.tv_action_title);
        // A missing title view, or a null or empty title, leaves the existing text in place.
        if (tvtitle != null && !TextUtils.isEmpty(title))
            tvtitle.setText(title);
    }

    protected final void setActionIcon(int resId) {
        ImageView iconView = findView(R.id.iv_action_title);
        // A resource id of 0 leaves the current icon unchanged.
        if (resId != 0)
            iconView.setImageResource(resId);
    }

    /**
     * RxBus
     **/
    protected void subscribeEvent(int eventType, Class clazz, Action1 action) {
        // The observable comes from the shared DataManager for this event type and class. The
        // subscription is kept so onDestroy can cancel it.
        Subscription rxSubscription = rxBus.toObservable(eventType, clazz)
                .subscribe(action);
        subscriptions.add(rxSubscription);
    }

    protected final <T extends View> T findView(int id) {
        // The generic return is checked only at the caller. Assigning the result to the wrong view
        // type throws a ClassCastException there.
        return findViewById(id);
    }

    protected final <T extends View> T findChildView(View parentView, int id) {
        return parentView.findViewById(id);
    }

    protected final void setClickListenersByIds(int... ids) {
        if (ids != null) {
            for (int id : ids) {
                setClickListeners(findView(id));
            }
        }
    }

    protected final void setClickListeners(View... views) {
        if (views != null) {
            for (View view : views) {
                // Views are wired only when the subclass implements View.OnClickListener. Null
                // views, such as ids missing from the layout, are skipped without error.
                if (view != null && this instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) this);
                }
            }
        }
    }

    /**
     * load dialog
     **/
    protected void showLoading() {
        // The dialog is created lazily and cannot be dismissed by back or outside touches, so it
        // closes only through hideLoading.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // A repeated call while the dialog is already showing does not show it a second time.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The dialog window is resized on every call, after show.
        setDialogFullScreen();
    }

    /***
     * 对话框全屏
     */
    private void setDialogFullScreen() {
        Window window = loadingDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    protected void hideLoading() {
        // Nothing happens if the dialog is not showing or the activity is finishing. After a
        // dismiss the reference is cleared, so the next showLoading builds a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}

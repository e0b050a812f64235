/*
 * Application class that keeps itself as the app-wide Context, sets Universal Image Loader up with
 * its defaults, and watches connectivity broadcasts. The networkLost flag remembers a loss, so
 * only the first available broadcast after a loss posts event 1281 on DataManager.
 */
package com.pelritix.artorz;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelritix.artorz.utils.DataManager;
import com.pelritix.artorz.utils.NetworkUtil;

public class App extends Application {

    /**
     * Assigned in onCreate and null until then; ToastUtils reads it.
     */
    public static Context context;
    /**
     * Source types of the arts call: index 2 goes with an exhibition's id, 3 with an artist's.
     */
    public static final String[] sources = {"org", "tag", "exhibition", "artist"};

    /**
     * Starts false, so an available broadcast before any loss posts nothing. Repeated losses, or
     * repeated available broadcasts, change nothing until the state flips.
     */
    private boolean networkLost;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Has to run before any image is displayed, because the utils ImageLoader wrapper calls
        // this same shared instance.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(this));
        //网络恢复时通知所有页面重新加载(事件1281)
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    networkLost = true;
                } else if (networkLost) {
                    networkLost = false;
                    DataManager.getInstance().post(1281, true);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}

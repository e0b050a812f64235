package com.pelritix.artorz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dinuscxj.pullzoom.PullZoomRecyclerView;
import com.pelritix.artorz.activity.ArtistsActivity;
import com.pelritix.artorz.activity.ArtistsDetailsActivity;
import com.pelritix.artorz.activity.ExhibitionActivity;
import com.pelritix.artorz.activity.MainActivity;
import com.pelritix.artorz.activity.TagActivity;
import com.pelritix.artorz.data.vo.ArtistVo;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.network.api.ApiException;
import com.pelritix.artorz.utils.JsonUtils;
import com.pelritix.artorz.utils.PrefUtils;
import com.pelritix.artorz.view.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventsTest extends AppTestBase {

    @Test
    public void networkComingBackMakesLiveScreensAskTheirNextPage() throws Exception {
        MainActivity home = start(MainActivity.class);
        RecyclerView homeList = home.findViewById(R.id.prv_main_artlist);
        waitForItems(homeList, 30);
        ExhibitionActivity exhibitions = start(ExhibitionActivity.class);
        RecyclerView list = exhibitions.findViewById(R.id.rv_refresh_list);
        waitForItems(list, 30);
        // at the list's end load-more is allowed
        list.scrollToPosition(29);
        idle();

        setNetwork(false);
        setNetwork(true);
        waitForItems(list, 50);
        waitForItems(homeList, 44);
    }

    @Test
    public void offlineListComesFromTheHttpCache() throws Exception {
        waitForItems((RecyclerView) start(ArtistsActivity.class).findViewById(R.id.rv_refresh_list), 3);
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "ARTISTSJSON", "");
        setNetwork(false);
        waitForItems((RecyclerView) start(ArtistsActivity.class).findViewById(R.id.rv_refresh_list), 3);
    }

    @Test
    public void failedFirstLoadClosesLoadingDialogAndSpinners() throws Exception {
        // offline, and never asked before: the cache can't answer
        setNetwork(false);
        Activity tag = start(TagActivity.class, new Intent(RuntimeEnvironment.getApplication(), TagActivity.class)
                .putExtra("title", "摄影").putExtra("type", 1));
        waitForLoadingDialogToClose();
        assertFalse(((SwipeToLoadLayout) tag.findViewById(R.id.swipeToLoadLayout)).isRefreshing());
        assertEquals(0, ((RecyclerView) tag.findViewById(R.id.rv_refresh_list)).getAdapter().getItemCount());

        ArtistVo artist = JsonUtils.fromJson("[{\"id\":3,\"name\":\"周石\"}]", ArtistVo.class).get(0);
        Activity details = start(ArtistsDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ArtistsDetailsActivity.class)
                .putExtra("artistsinfo", artist));
        waitForLoadingDialogToClose();
        // the header row alone
        assertEquals(1, ((PullZoomRecyclerView) details.findViewById(R.id.swipe_target)).getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void errorsToastTheirMessages() {
        ApiErrorSubscriber<Object> subscriber = new ApiErrorSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }
        };
        subscriber.onError(new SocketTimeoutException());
        assertEquals("网络中断，请检查您的网络状态", toast());
        subscriber.onError(new HttpException(Response.error(500, ResponseBody.create(null, ""))));
        assertEquals("服务器异常", toast());
        subscriber.onError(new ConnectException());
        assertEquals("网络中断，请检查您的网络状态", toast());
        subscriber.onError(new HttpException(Response.error(404, ResponseBody.create(null, ""))));
        assertEquals("请求失败", toast());
        subscriber.onError(new ApiException(100));
        assertEquals("该用户不存在", toast());
        subscriber.onError(new ApiException(101));
        assertEquals("密码错误", toast());
        subscriber.onError(new IllegalStateException());
        assertEquals("请求失败", toast());
    }

    private static void waitForLoadingDialogToClose() throws Exception {
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        waitUntil(() -> !loading.isShowing());
    }

    /**
     * Switches the machine's network and tells the app, as the system does.
     */
    private static void setNetwork(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, connected));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}

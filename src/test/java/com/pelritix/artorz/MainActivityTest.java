package com.pelritix.artorz;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelritix.artorz.activity.ArtDetailsActivity;
import com.pelritix.artorz.activity.MainActivity;
import com.pelritix.artorz.utils.JsonUtils;
import com.pelritix.artorz.utils.PrefUtils;
import com.pelritix.artorz.view.dialog.LoadingDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void homeLoadsElitePageOneCachesItAndPages() throws Exception {
        ActivityController<MainActivity> controller = create(MainActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        show(controller);
        MainActivity home = controller.get();
        RecyclerView list = home.findViewById(R.id.prv_main_artlist);
        waitForItems(list, 30);
        assertFalse(loading.isShowing());
        View first = row(list, 0);
        assertEquals("展览 1", ((TextView) first.findViewById(R.id.tv_item_description)).getText());
        assertEquals("2026-01-01", ((TextView) first.findViewById(R.id.tv_item_time)).getText());
        assertEquals("水墨", ((TextView) first.findViewById(R.id.tv_item_type)).getText());
        assertEquals("城南美术馆", ((TextView) first.findViewById(R.id.tv_item_name)).getText());
        assertEquals(30, JsonUtils.fromJson(PrefUtils.getString(home, "MAINJSON"), Object.class).size());

        SwipeToLoadLayout swipe = home.findViewById(R.id.swipeToLoadLayout);
        pullUp(swipe, list);
        // 44 of the 50 exhibitions are elite: the second page ends the list
        waitForItems(list, 44);
        assertFalse(swipe.isLoadMoreEnabled());
        pullDown(swipe, list);
        waitForItems(list, 30);
    }

    @Test
    public void cachedListShowsAtOnceWithoutLoadingDialog() throws Exception {
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "MAINJSON",
                "[{\"id\":9,\"title\":\"缓存展览\",\"tags\":[\"油画\"]}]");
        ActivityController<MainActivity> controller = create(MainActivity.class);
        RecyclerView list = controller.get().findViewById(R.id.prv_main_artlist);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        show(controller);
        waitForItems(list, 30);
    }

    @Test
    public void newerBuildOffersUpdateThatCancelsOrDownloadsAndInstalls() throws Exception {
        MainActivity home = start(MainActivity.class);
        Dialog update = waitForUpdateDialog();
        assertEquals("新增展览搜索，修复若干问题", ((TextView) update.findViewById(R.id.dialog_update_content)).getText());
        // the machine's network is mobile, not Wi-Fi
        assertEquals(View.VISIBLE, update.findViewById(R.id.dialog_update_promt).getVisibility());
        update.findViewById(R.id.ib_cancel).performClick();
        assertFalse(update.isShowing());

        home = start(MainActivity.class);
        update = waitForUpdateDialog();
        update.findViewById(R.id.rl_update).performClick();
        assertFalse(update.isShowing());
        final MainActivity screen = home;
        final Intent[] install = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (install[0] = nextStarted(screen)) != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("ArtOrz_v1.1.apk", apk.getName());
        assertTrue(apk.length() > 0);
        assertEquals(new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk"), apk.getParentFile());
        // the progress notification goes once the download is done
        final NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).size() == 0;
            }
        });
    }

    @Test
    public void sameBuildOffersNoUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        MainActivity home = start(MainActivity.class);
        waitForItems((RecyclerView) home.findViewById(R.id.prv_main_artlist), 30);
        Thread.sleep(300);
        idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity home = start(MainActivity.class);
        pressBack(home);
        assertEquals("再按一次返回键退出", toast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    private static void pressBack(MainActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Dialog waitForUpdateDialog() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }
}

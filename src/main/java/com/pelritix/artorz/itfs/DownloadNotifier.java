/*
 * Shows download progress for an APK in a custom notification and starts the system installer when
 * the download finishes. showNotification must be called first, because it creates the manager and
 * notification that the other methods use. updateProgress rewrites that same notification, and
 * both success and failure remove it.
 */
package com.pelritix.artorz.itfs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.pelritix.artorz.R;
import com.pelritix.artorz.utils.Logger;

import java.io.File;

public class DownloadNotifier {

    private Context context;
    private File apkFile;

    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Every notify uses this one id, so each progress update replaces the previous notification
     * instead of adding another.
     */
    private final int NOTIFICATION_ID = 100;

    public DownloadNotifier(Context context, File apkFile) {
        this.context = context;
        this.apkFile = apkFile;
    }

    public void showNotification() {
        Logger.log("下载开始");

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.mipmap.ic_launcher;
        //自定义RemoteViews视图
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.view_notify_item);
        //点击后自动取消
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        //将该Notification显示在标题栏里
        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    /**
     * total and max must use the same unit; progress is total*100/max cut to an int. For example,
     * 512 of 2048 gives 25 and shows "25%", while 100 or more shows the completion text. With a
     * max of 0 and a positive total, the float division gives infinity, which casts to
     * Integer.MAX_VALUE and also shows completion.
     */
    public void updateProgress(float total, long max) {
        Logger.log("当前进度:" + total * 100 / max);

        int progress = (int) (total * 100 / max);

        if (progress < 100) {
            notification.contentView.setTextViewText(R.id.notify_updata_values_tv, progress + "%");

        } else {
            notification.contentView.setTextViewText(R.id.notify_updata_values_tv, "下载完成");
        }

        //设置进度条的最大值和当前进度
        notification.contentView.setProgressBar(R.id.notify_updata_progress, 100, progress, false);
        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    public void onDownloadSuccess(File file) {
        Logger.log("下载成功");

        // If the downloaded file is missing, nothing happens and the notification stays shown.
        if (file.exists()) {
            // The download is renamed to apkFile, and the installer is then pointed at apkFile's
            // path.
            file.renameTo(apkFile);

            context.startActivity(createInstallIntent(apkFile.getAbsolutePath()));

            if (notificationManager != null) {
                cancelNotification();
            }
        }
    }

    public void onDownloadFailed() {

        cancelNotification();
        Logger.log("下载失败");
    }

    public Intent createInstallIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because context may not be an Activity, and starting an activity from
        // such a context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        return intent;
    }

    public void cancelNotification() {
        // Depends on showNotification having run, since notificationManager is only assigned
        // there.
        notificationManager.cancel(NOTIFICATION_ID);

    }
}

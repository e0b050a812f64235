/*
 * Drives the main screen in two ways: it loads elite exhibitions page by page, caching the first
 * page under MAINJSON, and it handles app updates. For an update it asks the server about the
 * current build, shows the dialog, and downloads the new APK into the app's external Downloads
 * "apk" folder. downloadUpdate sets apkFile and apkInstaller before starting the download. Its
 * subscriber shows and cancels the notification through apkInstaller, so those fields must be set
 * first. queryParams is shared and rebuilt by each request method.
 */
package com.pelritix.artorz.presenter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pelritix.artorz.App;
import com.pelritix.artorz.contract.MainContract;
import com.pelritix.artorz.utils.AppUtils;
import com.pelritix.artorz.utils.JsonUtils;
import com.pelritix.artorz.utils.PrefUtils;
import com.pelritix.artorz.data.vo.ExhibitionListVo;
import com.pelritix.artorz.data.vo.ExhibitionVo;
import com.pelritix.artorz.data.vo.UpdateVo;
import com.pelritix.artorz.itfs.DownloadNotifier;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.service.ApiService;
import com.pelritix.artorz.service.ApiServiceImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPresenter {

    private MainContract.MainView view;
    /**
     * Set in downloadUpdate; used to build the install intent, shown and cancelled by the download
     * subscriber, and passed to downloadFile.
     */
    private DownloadNotifier apkInstaller;
    private File apkFile;
    private ApiService model;

    private List<ExhibitionVo> exhibitions;
    private Map<String, Object> queryParams;
    /**
     * Kept in a field, so each call to downloadUpdate replaces the previous subscriber.
     */
    private ApiErrorSubscriber<File> downloadCallback;
    private int page = 1;
    private final int perPage = 30;

    public MainPresenter(MainContract.MainView view) {
        this.view = view;
        model = new ApiServiceImpl();
    }

    public void loadMainExhibitions(boolean isRefresh) {
        queryParams = new HashMap<String, Object>();
        queryParams.put("org", -1);
        queryParams.put("elite", 1);
        // A refresh restarts paging at 1; otherwise the page left by the last successful response
        // is requested.
        page = isRefresh ? 1 : page;
        queryParams.put("page", page);
        queryParams.put("per-page", perPage);

        model.fetchExhibitions(queryParams, new ApiErrorSubscriber<ExhibitionListVo>() {

            @Override
            public void onNext(ExhibitionListVo result) {
                handleResult(result);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.setLoading(false);
                view.onLoadComplete();
            }

            public void handleResult(ExhibitionListVo exhibitionListVo) {
                if (null == exhibitions)
                    exhibitions = new ArrayList<>();

                List<ExhibitionVo> items = exhibitionListVo.getItems();

                // Only a first-page response clears the list and, if it has items, rewrites the
                // MAINJSON cache.
                if (1 == page) {
                    exhibitions.clear();
                    if (items != null && items.size() > 0) {
                        String json = JsonUtils.toJson(items);
                        if (!TextUtils.isEmpty(json)) {
                            PrefUtils.putString(App.context, "MAINJSON", json);
                        }
                    }
                }
                exhibitions.addAll(items);

                if (null != exhibitions && exhibitions.size() != 0) {
                    view.setContentVisible(true);
                } else {
                    view.setContentVisible(false);
                }

                view.showExhibitions(exhibitions);
                // Example: total 60 with 30 per page. page becomes 2 after the first response, and
                // the second reaches 60 and disables load-more.
                if (exhibitionListVo.get_meta().getTotalCount() <= exhibitions.size()) {
                    view.setLoadMoreEnabled(false);
                } else {
                    page++;
                }
            }
        });
    }

    public List<ExhibitionVo> getCachedMainExhibitions() {
        List<ExhibitionVo> cachedExhibitions = null;

        String cachedExhibitionsJson = PrefUtils.getString(App.context, "MAINJSON");
        if (!TextUtils.isEmpty(cachedExhibitionsJson)) {
            // Returns null when no JSON has been stored yet.
            cachedExhibitions = JsonUtils.fromJson(cachedExhibitionsJson, ExhibitionVo.class);
        }
        return cachedExhibitions;
    }


    public void checkUpdate() {
        queryParams = new HashMap<>();
        queryParams.put("client", "android");
        // Sends the installed build number; every result is passed straight to showUpdateDialog
        // without any comparison here.
        queryParams.put("build", AppUtils.getVersionCode(App.context));

        model.checkUpdate(queryParams, new ApiErrorSubscriber<UpdateVo>() {
            @Override
            public void onNext(UpdateVo result) {
                handleUpdate(result);
            }

            public void handleUpdate(UpdateVo updateVo) {
                view.showUpdateDialog(updateVo);
            }
        });
    }

    public void downloadUpdate(Context context, String url, String versionName) {
        File apkDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "apk");
        // Example: versionName "1.2" gives a download target "ArtOrz_v1.2" and an install file
        // "ArtOrz_v1.2.apk" in the same folder.
        File apkPath = new File(apkDir, String.format("ArtOrz_v%s", versionName));
        File targetFile = new File(apkDir, String.format("ArtOrz_v%s.apk", versionName));
        // If versionName contains path parts that resolve outside apkDir, the method returns
        // silently and nothing is downloaded or installed.
        if (!isInsideDir(apkDir, apkPath) || !isInsideDir(apkDir, targetFile)) {
            return;
        }
        apkFile = targetFile;
        apkInstaller = new DownloadNotifier(context, apkFile);

        // An existing APK is offered for install at once; the method does not return here, so the
        // download below still runs.
        if (apkFile.exists()) {
            context.startActivity(apkInstaller.createInstallIntent(apkFile.getAbsolutePath()));
        }

        downloadCallback = new ApiErrorSubscriber<File>() {
            @Override
            public void onNext(File result) {
                handleDownloaded(result);
            }

            // The notification is shown when the subscription starts, which needs apkInstaller to
            // have been set above.
            @Override
            public void onStart() {
                apkInstaller.showNotification();
            }

            @Override
            public void onError(Throwable throwable) {
                // The notification is cancelled before the base error handling runs, so a failed
                // download does not leave it showing.
                apkInstaller.cancelNotification();
                super.onError(throwable);
            }

            public void handleDownloaded(File file){

            }
        };
        model.downloadFile(url, apkPath, apkInstaller, downloadCallback);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "/x/apk2/f" from matching the base
            // "/x/apk/"; canonical paths resolve "..". If canonicalisation fails, the result is
            // false.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}

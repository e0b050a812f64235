/*
 * Backs the artwork detail screen in three ways: it loads the artwork list for a source and id,
 * shows an image from a per-URL cache file (downloading it first if needed), and saves an image
 * into the system gallery. Loading reports results or errors to the view through
 * ApiErrorSubscriber callbacks. Saving takes two steps. saveImage records imageFile and imageName,
 * and it inserts right away when permission is not an obstacle. Otherwise
 * onRequestPermissionsResult later reuses those same fields, so saveImage must run before that
 * result arrives.
 */
package com.pelritix.artorz.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelritix.artorz.contract.ArtDetailsContract;
import com.pelritix.artorz.utils.FileUtils;
import com.pelritix.artorz.utils.ImageLoader;
import com.pelritix.artorz.utils.PermissionUtils;
import com.pelritix.artorz.utils.ToastUtils;
import com.pelritix.artorz.data.vo.ArtListVo;
import com.pelritix.artorz.data.vo.ArtVo;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;
import com.pelritix.artorz.service.ApiService;
import com.pelritix.artorz.service.ApiServiceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtDetailPresenter {

    private Activity activity;
    private ArtDetailsContract.ArtDetailsView view;
    private ApiService model;

    /**
     * Reused across loads; each successful response replaces its contents rather than appending.
     */
    private List<ArtVo> artworks;
    private Map<String, Object> queryParams;

    private File imageFile;
    private String imageName;
    private final String packageUriPrefix = "package:";

    public ArtDetailPresenter(Activity activity, ArtDetailsContract.ArtDetailsView view){
        this.view = view;
        this.activity = activity;
        model = new ApiServiceImpl();
    }

    public void loadArtworks(String source, int sid){
        // An empty source or an sid of -1 means there is nothing to request, so the view shows its
        // empty state and no network call is made.
        if(TextUtils.isEmpty(source) || -1 == sid){
            view.showEmpty();
            return;
        }

        queryParams = new HashMap<>();
        queryParams.put("source", source);
        queryParams.put("sid", sid);

        model.fetchArts(queryParams, new ApiErrorSubscriber<ArtListVo>() {

            @Override
            public void onNext(ArtListVo result) {
                handleArtworks(result);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                view.onLoadError();
            }

            public void handleArtworks(ArtListVo artListVo) {
                if (null == artworks)
                    artworks = new ArrayList<>();

                artworks.clear();
                artworks.addAll(artListVo.getItems());

                // When the response has no items, a toast is shown instead of calling
                // showArtworks, so the view keeps whatever it displayed before.
                if(null != artworks && artworks.size()>0){
                    view.showArtworks(artworks);
                }
                else {
                    ToastUtils.show("暂无数据");
                }

            }
        });

    }

    public void showImage(String imageUrl, ImageView imageView) {
        if (TextUtils.isEmpty(imageUrl))
            return;

        // The file name comes from imageUrl.hashCode(), so the same URL always maps to the same
        // file and is downloaded only once; different URLs with equal hash codes share one file.
        final File cacheFile = FileUtils.getCacheFile(activity, imageUrl.hashCode());
        final ImageLoader imageLoader = ImageLoader.getInstance();

        if(cacheFile.exists()){
            imageLoader.displayImage(imageView, "file://"+cacheFile.getAbsolutePath(), imageLoader.createOptions(0, 0, 0));
        }
        else {
            model.loadImage(imageUrl, cacheFile, new ApiErrorSubscriber<Bitmap>() {
                @Override
                public void onNext(Bitmap bitmap) {
                    handleBitmap(bitmap);
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    ToastUtils.show("图片显示失败");
                }

                // Ignores the delivered bitmap and displays the cache file, so what appears is
                // whatever loadImage left in cacheFile.
                public void handleBitmap(Bitmap bitmap) {
                    imageLoader.displayImage(imageView, "file://"+cacheFile.getAbsolutePath(), imageLoader.createOptions(0, 0, 0));
                }
            });
        }

    }

    public void saveImage(String imageUrl) {
        if(TextUtils.isEmpty(imageUrl)) {
            ToastUtils.show("保存失败");
            return;
        }

        // Kept in fields because insertImageToGallery may run later, from
        // onRequestPermissionsResult, after this method has returned.
        imageName = FileUtils.getFileName(imageUrl.hashCode());
        imageFile = FileUtils.getFile(activity, imageName);

        // Below Android 6.0 no runtime check is needed; on 6.0 and above the insert happens here
        // only if PermissionUtils.hasPermission is true, otherwise this method does nothing more.
        if ((Build.VERSION_CODES.M <= Build.VERSION.SDK_INT && PermissionUtils.hasPermission(activity)) || Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
            //当系统版本大于等于6.0时，且已经有外部存储权限    或者   当系统版本小于6.0
            insertImageToGallery();
        }
    }

    /**
     * 将图片路径通知图库更新
     */
    private void insertImageToGallery() {
        try {
            // A FileNotFoundException from this call is only printed, so the success toast is
            // skipped and the user sees no message.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), imageFile.getAbsolutePath(), imageName, null);

            ToastUtils.show("图片已保存到图库");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
            // Only this request code is handled; results for any other code are ignored.
            case 2049:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {      //用户同意授权
                    insertImageToGallery();
                } else {        //用户拒绝授权
                    ToastUtils.show("图片保存图库失败,请开启权限");
                    //进入到设置
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" URI points the settings screen at this app's own details page
                    // so the user can grant the permission by hand; the save is not retried from
                    // here.
                    intent.setData(Uri.parse(packageUriPrefix + activity.getPackageName()));
                    activity.startActivity(intent);
                }
                break;
        }
    }
}

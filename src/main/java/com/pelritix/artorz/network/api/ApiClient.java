/*
 * Wraps the Retrofit ApiService in a lazily created singleton and runs every request the same way.
 * The request is subscribed on the IO scheduler and its results reach the caller's Subscriber on
 * the Android main thread. JSON requests pass through ResultUnwrapper, which strips the BaseHttpVo
 * envelope or turns a failed response into an ApiException that arrives at onError. The two
 * download methods instead stream the raw body to a file and emit null on success, so callers read
 * the result from the file they passed.
 */
package com.pelritix.artorz.network.api;

import okhttp3.ResponseBody;

import android.graphics.Bitmap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import com.pelritix.artorz.utils.FileUtils;
import com.pelritix.artorz.data.vo.ArtCouncilsListVo;
import com.pelritix.artorz.data.vo.ArtListVo;
import com.pelritix.artorz.data.vo.ArtTypeListVo;
import com.pelritix.artorz.data.vo.ArtistsListVo;
import com.pelritix.artorz.data.vo.BaseHttpVo;
import com.pelritix.artorz.data.vo.BaseVo;
import com.pelritix.artorz.data.vo.ExhibitionListVo;
import com.pelritix.artorz.data.vo.UpdateVo;
import com.pelritix.artorz.itfs.DownloadNotifier;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class ApiClient {

    /**
     * Built once in the constructor and shared by every call.
     */
    private ApiService apiService;

    private ApiClient() {
        // The base URL comes from the artorz.api.url system property and falls back to a built-in
        // default when that property is unset.
        apiService = new RetrofitFactory(System.getProperty("artorz.api.url", "http://api.gallery.example/v1/")).createService();
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * ensures this happens once even across threads.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * Raw types let one helper serve every response type, so the caller's Subscriber type must
     * match what the mapped observable emits. Network work and unsubscription run on IO threads
     * while callbacks land on the main thread, so subscribers may touch views.
     */
    private void subscribe(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * path and map form the relative URL and the query. On success the subscriber gets the
     * unwrapped ExhibitionListVo; a failed envelope reaches it as an ApiException in onError.
     */
    public void fetchExhibitions(String path, Map<String, Object> map, Subscriber<ExhibitionListVo> subscriber) {

        subscribe(apiService.getExhibitions(path, map)
                .map(new ResultUnwrapper()), subscriber);
    }

    /**
     * Same pattern as fetchExhibitions; every fetch method below differs only in the endpoint it
     * calls and the payload type it emits.
     */
    public void fetchArts(String path, Map<String, Object> map, Subscriber<ArtListVo> subscriber) {

        subscribe(apiService.getArts(path, map)
                .map(new ResultUnwrapper()), subscriber);
    }

    public void fetchArtTypes(String path, Map<String, Object> map, Subscriber<ArtTypeListVo> subscriber) {

        subscribe(apiService.getArtTypes(path, map)
                .map(new ResultUnwrapper()), subscriber);
    }

    public void fetchExhibitionsFiltered(String path, Map<String, Object> map, Subscriber<ExhibitionListVo> subscriber) {
        subscribe(apiService.getExhibitionsFiltered(path, map)
                .map(new ResultUnwrapper()), subscriber);
    }

    public void fetchArtsFiltered(String path, Map<String, Object> map, Subscriber<ArtListVo> subscriber) {

        subscribe(apiService.getArtsFiltered(path, map)
                .map(new ResultUnwrapper()), subscriber);
    }

    public void fetchExhibitionsSorted(String path, Map<String, Object> map, Subscriber<ExhibitionListVo> subscriber) {
        subscribe(apiService.getExhibitionsSorted(path, map)
                .map(new ResultUnwrapper()), subscriber);
    }

    public void fetchArtCouncils(String path, Map<String, Object> map, Subscriber<ArtCouncilsListVo> subscriber) {

        subscribe(apiService.getArtCouncils(path, map)
                .map(new ResultUnwrapper()), subscriber);
    }

    public void fetchArtists(String path, Map<String, Object> map, Subscriber<ArtistsListVo> subscriber) {

        subscribe(apiService.getArtists(path, map)
                .map(new ResultUnwrapper()), subscriber);

    }

    public void fetchExhibitionsRecommended(String path, Map<String, Object> map, Subscriber<ExhibitionListVo> subscriber) {
        subscribe(apiService.getExhibitionsRecommended(path, map)
                .map(new ResultUnwrapper()), subscriber);
    }

    public void fetchArtsRecommended(String path, Map<String, Object> map, Subscriber<ArtListVo> subscriber) {

        subscribe(apiService.getArtsRecommended(path, map)
                .map(new ResultUnwrapper()), subscriber);
    }

    public void downloadBitmap(String url, final File file, Subscriber<Bitmap> subscriber) {

        subscribe(apiService.downloadFile(url)
                .map(new Func1<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap call(ResponseBody responseBody) {

                        // Runs on an IO thread. It writes the body to file and emits null, never a
                        // decoded Bitmap, so the subscriber has to load the image from file.
                        return saveBitmap(responseBody);
                    }

                    public Bitmap saveBitmap(ResponseBody responseBody) {
                        try {
                            FileUtils.writeToFile(responseBody.byteStream(), file);

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Throwing inside map makes RxJava send this ApiException to the
                            // subscriber's onError after the stack trace is printed.
                            throw new ApiException("保存失败");
                        }

                        return null;
                    }
                }), subscriber);
    }

    public void fetchUpdate(String path, Map<String, Object> map, Subscriber<UpdateVo> subscriber) {

        subscribe(apiService.getUpdate(path, map)
                        .map(new ResultUnwrapper()),
                subscriber);
    }

    public void downloadFile(String url, final File file, final DownloadNotifier notifier, Subscriber subscriber) {

        subscribe(apiService.downloadFile(url)
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody responseBody) {

                        return saveFile(responseBody);
                    }

                    public File saveFile(ResponseBody responseBody) {
                        try {
                            // contentLength comes from the response and is -1 when the server does
                            // not state it. FileUtils receives it together with the notifier for
                            // progress reporting.
                            FileUtils.writeToFileWithProgress(responseBody.byteStream(),
                                    file, responseBody.contentLength(), notifier);

                            // Called on the IO thread once the whole body has been written, before
                            // the subscriber receives its null value.
                            notifier.onDownloadSuccess(file);

                        } catch (IOException e) {
                            e.printStackTrace();
                            // The notifier removes its notification first; the ApiException then
                            // goes to the subscriber's onError.
                            notifier.onDownloadFailed();
                            throw new ApiException("下载失败");
                        }

                        return null;
                    }
                }), subscriber);
    }

    /**
     * An inner class, so each instance holds a reference to the ApiClient. T is the payload type
     * carried inside the BaseHttpVo envelope.
     */
    private class ResultUnwrapper<T extends BaseVo> implements Func1<BaseHttpVo<T>, T> {

        @Override
        public T call(BaseHttpVo<T> vo) {
            return unwrap(vo);
        }

        public T unwrap(BaseHttpVo<T> response) {
            // A failed envelope still carries a payload. Its status is passed to ApiException, and
            // the resulting message is what ApiErrorSubscriber shows.
            if (!response.isSuccess()) {
                throw new ApiException(response.getData().getStatus());
            }
            return response.getData();
        }
    }

}

/*
 * Declares the app's remote operations: list fetches for exhibitions, arts, tags, art councils and
 * artists, plus image loading, update checks and file downloads. Every method returns void and
 * hands its outcome to the given ApiErrorSubscriber, typed by the result it delivers. The list
 * fetches take their request parameters as an options map.
 */
package com.pelritix.artorz.service;

import android.graphics.Bitmap;

import com.pelritix.artorz.data.vo.ArtCouncilsListVo;
import com.pelritix.artorz.data.vo.ArtListVo;
import com.pelritix.artorz.data.vo.ArtTypeListVo;
import com.pelritix.artorz.data.vo.ArtistsListVo;
import com.pelritix.artorz.data.vo.ExhibitionListVo;
import com.pelritix.artorz.data.vo.UpdateVo;
import com.pelritix.artorz.itfs.DownloadNotifier;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;

import java.io.File;
import java.util.Map;

public interface ApiService {
    void fetchExhibitions(Map<String, Object> options, ApiErrorSubscriber<ExhibitionListVo> result);
    void fetchArts(Map<String, Object> options, ApiErrorSubscriber<ArtListVo> result);
    void fetchTags(Map<String, Object> options, ApiErrorSubscriber<ArtTypeListVo> result);
    void fetchFeaturedExhibitions(Map<String, Object> options, ApiErrorSubscriber<ExhibitionListVo> result);
    void fetchArtsByTag(Map<String, Object> options, ApiErrorSubscriber<ArtListVo> result);
    void fetchExhibitionsByTag(Map<String, Object> options, ApiErrorSubscriber<ExhibitionListVo> result);
    void fetchArtCouncils(Map<String, Object> options, ApiErrorSubscriber<ArtCouncilsListVo> result);
    void fetchArtists(Map<String, Object> options, ApiErrorSubscriber<ArtistsListVo> result);
    void fetchRecentExhibitions(Map<String, Object> options, ApiErrorSubscriber<ExhibitionListVo> result);
    void fetchRecentArts(Map<String, Object> options, ApiErrorSubscriber<ArtListVo> result);

    /**
     * Takes a url and a target file rather than an options map.
     */
    void loadImage(String url, File file, ApiErrorSubscriber<Bitmap> result);

    void checkUpdate(Map<String, Object> options, ApiErrorSubscriber<UpdateVo> result);
    /**
     * Like loadImage, this addresses a url and a target file, with a notifier passed alongside the
     * subscriber.
     */
    void downloadFile(String url, File file, DownloadNotifier notifier, ApiErrorSubscriber<File> result);
}

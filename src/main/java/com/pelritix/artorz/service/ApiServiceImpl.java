/*
 * Implements ApiService by forwarding each call to the shared ApiClient instance with an endpoint
 * path, and keeps no state of its own. Each list fetch names its path and picks an ApiClient
 * method, and since several calls share one path, both together decide the request. Image and file
 * downloads pass the caller's url and file through unchanged.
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
import com.pelritix.artorz.network.api.ApiClient;
import com.pelritix.artorz.network.api.ApiErrorSubscriber;

import java.io.File;
import java.util.Map;

public class ApiServiceImpl implements ApiService {
    @Override
    public void fetchExhibitions(Map<String, Object> options, ApiErrorSubscriber<ExhibitionListVo> result) {
        // fetchFeaturedExhibitions and fetchRecentExhibitions use this same "exhibitions" path;
        // only the ApiClient method they call differs.
        ApiClient.getInstance().fetchExhibitions("exhibitions", options, result);
    }

    @Override
    public void fetchArts(Map<String, Object> options, ApiErrorSubscriber<ArtListVo> result) {
        ApiClient.getInstance().fetchArts("arts", options, result);
    }

    @Override
    public void fetchTags(Map<String, Object> options, ApiErrorSubscriber<ArtTypeListVo> result) {
        // Tags are fetched through fetchArtTypes and returned as an ArtTypeListVo.
        ApiClient.getInstance().fetchArtTypes("tags", options, result);
    }

    @Override
    public void fetchFeaturedExhibitions(Map<String, Object> options, ApiErrorSubscriber<ExhibitionListVo> result) {
        ApiClient.getInstance().fetchExhibitionsFiltered("exhibitions", options, result);
    }

    @Override
    public void fetchArtsByTag(Map<String, Object> options, ApiErrorSubscriber<ArtListVo> result) {
        // Tag-scoped paths nest under tags: tags/arts here, and tags/exhibitions below through the
        // sorted variant.
        ApiClient.getInstance().fetchArtsFiltered("tags/arts", options, result);
    }

    @Override
    public void fetchExhibitionsByTag(Map<String, Object> options, ApiErrorSubscriber<ExhibitionListVo> result) {
        ApiClient.getInstance().fetchExhibitionsSorted("tags/exhibitions", options, result);
    }

    @Override
    public void fetchArtCouncils(Map<String, Object> options, ApiErrorSubscriber<ArtCouncilsListVo> result) {
        ApiClient.getInstance().fetchArtCouncils("orgs", options, result);
    }

    @Override
    public void fetchArtists(Map<String, Object> options, ApiErrorSubscriber<ArtistsListVo> result) {
        ApiClient.getInstance().fetchArtists("artists", options, result);
    }

    @Override
    public void fetchRecentExhibitions(Map<String, Object> options, ApiErrorSubscriber<ExhibitionListVo> result) {
        ApiClient.getInstance().fetchExhibitionsRecommended("exhibitions", options, result);
    }

    @Override
    public void fetchRecentArts(Map<String, Object> options, ApiErrorSubscriber<ArtListVo> result) {
        // Shares the "arts" path with fetchArts and differs from it only by calling the
        // recommended variant.
        ApiClient.getInstance().fetchArtsRecommended("arts", options, result);
    }

    @Override
    public void loadImage(String url, File file, ApiErrorSubscriber<Bitmap> result) {
        // No path is used here; the caller's url goes through as given, and the bitmap comes back
        // through the subscriber.
        ApiClient.getInstance().downloadBitmap(url, file, result);
    }

    @Override
    public void checkUpdate(Map<String, Object> options, ApiErrorSubscriber<UpdateVo> result) {
        // Takes an options map like the list fetches, unlike the two downloads.
        ApiClient.getInstance().fetchUpdate("update", options, result);
    }

    @Override
    public void downloadFile(String url, File file, DownloadNotifier notifier, ApiErrorSubscriber<File> result) {
        ApiClient.getInstance().downloadFile(url, file, notifier, result);
    }
}

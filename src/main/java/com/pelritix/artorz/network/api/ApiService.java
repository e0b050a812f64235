/*
 * Declares the Retrofit endpoints. Each JSON method is a GET whose relative URL is the path
 * argument and whose query comes from the map, and it returns an Observable of the BaseHttpVo
 * envelope around the named list type. Several methods share a payload type and differ only in the
 * path the caller supplies. downloadFile is marked Streaming and takes a full Url, so it fetches
 * any address as a raw body read from the stream rather than held whole in memory.
 */
package com.pelritix.artorz.network.api;

import okhttp3.ResponseBody;

import rx.Observable;

import com.pelritix.artorz.data.vo.ArtCouncilsListVo;
import com.pelritix.artorz.data.vo.ArtListVo;
import com.pelritix.artorz.data.vo.ArtTypeListVo;
import com.pelritix.artorz.data.vo.ArtistsListVo;
import com.pelritix.artorz.data.vo.BaseHttpVo;
import com.pelritix.artorz.data.vo.ExhibitionListVo;
import com.pelritix.artorz.data.vo.UpdateVo;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation in RetrofitFactory.createService. Each returned Observable
 * sends its request when subscribed, and sends it again for every new subscription.
 */
public interface ApiService {

    /**
     * 获取展览列表
     */
    @GET("{path}")
    Observable<BaseHttpVo<ExhibitionListVo>> getExhibitions(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * 获取作品列表
     */
    @GET("{path}")
    Observable<BaseHttpVo<ArtListVo>> getArts(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * 获取作品分类
     */
    @GET("{path}")
    Observable<BaseHttpVo<ArtTypeListVo>> getArtTypes(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * Same shape as getExhibitions; only the path the caller passes decides which listing comes
     * back.
     */
    @GET("{path}")
    Observable<BaseHttpVo<ExhibitionListVo>> getExhibitionsFiltered(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * Same shape as getArts; only the caller's path decides which listing comes back.
     */
    @GET("{path}")
    Observable<BaseHttpVo<ArtListVo>> getArtsFiltered(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * Same shape as getExhibitions; only the caller's path decides which listing comes back.
     */
    @GET("{path}")
    Observable<BaseHttpVo<ExhibitionListVo>> getExhibitionsSorted(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * 获取美术馆列表
     */
    @GET("{path}")
    Observable<BaseHttpVo<ArtCouncilsListVo>> getArtCouncils(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * 获取艺术家列表
     */
    @GET("{path}")
    Observable<BaseHttpVo<ArtistsListVo>> getArtists(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * Same shape as getExhibitions; only the caller's path decides which listing comes back.
     */
    @GET("{path}")
    Observable<BaseHttpVo<ExhibitionListVo>> getExhibitionsRecommended(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * Same shape as getArts; only the caller's path decides which listing comes back.
     */
    @GET("{path}")
    Observable<BaseHttpVo<ArtListVo>> getArtsRecommended(@Path("path") String path, @QueryMap Map<String, Object> map);
    
    /**
     * 版本更新检测
     */
    @GET("{path}")
    Observable<BaseHttpVo<UpdateVo>> getUpdate(@Path("path") String path, @QueryMap Map<String, Object> map);

    /**
     * 文件流下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

}

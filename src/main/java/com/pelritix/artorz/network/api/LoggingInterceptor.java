/*
 * Logs each outgoing request and the full text of its response body, then returns the response
 * unchanged so later code can still read the body.
 */
package com.pelritix.artorz.network.api;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.pelritix.artorz.utils.Logger;

import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request=chain.request();

        Logger.log("request = " + request);

        Response response=chain.proceed(request);

        ResponseBody responseBody=response.body();
        BufferedSource source=responseBody.source();
        // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer. The clone
        // below reads a copy, leaving the original bytes for the caller.
        source.request(Long.MAX_VALUE);

        Buffer buffer = source.buffer();

        // The body is decoded with the charset the response declares, or with the platform default
        // when its Content-Type names none.
        Charset charset = Charset.defaultCharset();
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }

        Logger.log(String.format("response json = [%s]", buffer.clone().readString(charset)));

        return response;
    }
}

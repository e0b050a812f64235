/*
 * Base subscriber that turns request failures into toasts, so subclasses only need to implement
 * onNext. Timeouts and refused connections get a network message, and HTTP 500 gets its own text.
 * An ApiException shows its own message, and anything else gets a generic failure text.
 */
package com.pelritix.artorz.network.api;

import rx.Subscriber;

import com.pelritix.artorz.utils.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

public abstract class ApiErrorSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {


    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            ToastUtils.show("网络中断，请检查您的网络状态");
        } else if (e instanceof ConnectException) {

            ToastUtils.show("网络中断，请检查您的网络状态");
        } else if (e instanceof HttpException) {
            // 404 and every other code except 500 show the same generic failure text.
            if (404 == ((HttpException) e).code()) {
                ToastUtils.show("请求失败");

            } else if (500 == ((HttpException) e).code()) {
                ToastUtils.show("服务器异常");
            } else {
                ToastUtils.show("请求失败");
            }
        } else if (e instanceof ApiException) {
            ToastUtils.show(e.getMessage());
        } else {
            ToastUtils.show("请求失败");
        }

    }

}

/*
 * Generic envelope holding a success flag and a payload of type T.
 */
package com.pelritix.artorz.data.vo;

public class BaseHttpVo<T> {

    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}

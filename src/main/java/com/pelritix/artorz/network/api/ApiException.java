/*
 * Unchecked exception that carries a user-facing message, either passed in directly or looked up
 * from a numeric error code.
 */
package com.pelritix.artorz.network.api;

public class ApiException extends RuntimeException {

    public ApiException(int errorCode) {
        this(getErrorMessage(errorCode));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Codes 100 and 101 have their own messages; every other code, including 0 or a negative one,
     * gets the fallback text.
     */
    private static String getErrorMessage(int code) {
        if(100 == code){
            return "该用户不存在";
        }else if(101 == code){
            return "密码错误";
        }else{
           return "未知错误";
        }
    }

}

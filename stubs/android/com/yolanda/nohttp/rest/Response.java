// Stand-in for NoHttp's Response: the parsed body of one reply (null when the request failed).
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final T mResult;

    Response(T result) {
        mResult = result;
    }

    public T get() {
        return mResult;
    }
}

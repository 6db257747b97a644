// Stand-in for AMap's AMapException: an error carrying the message ToastUtil shows.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}

package com.evravex.driverwebview;

/**
 * Answer of a backend call: whether it succeeded, the HTTP status, the body and the error if any.
 */
public interface RecvDataListener {
    void onRecvData(boolean isSuccess, int statusCode, String result, Throwable e);
}

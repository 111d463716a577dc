/*
 * Connects the page's script calls to MainActivity. Most bridge methods first store their argument
 * in a field here, then call the matching MainActivity method, which reads the value back through
 * the public fields or through getUrl and getOptions. Swapping those two steps would hand the
 * activity the previous value. Methods marked @JavascriptInterface run on the WebView's bridge
 * thread, not the UI thread, and here only downloadFile switches to the UI thread. scanCallback
 * goes the other way, from native code into the page's script.
 */
package com.evravex.driverwebview;

import android.webkit.JavascriptInterface;

import org.json.JSONObject;

/**
 * The bridge that the page reaches as window.JSInterface. Each action stores what the page passes
 * where MainActivity reads it, then starts MainActivity's action.
 */
public class MyJavascriptInterface {
    private final MainActivity mActivity;
    private final MyWebView mWebView;

    /**
     * Public so MainActivity reads them directly; each holds the last value the page passed.
     */
    public String jsUserId;
    public String jsUserToken;
    public String jsUserPhone;
    public String jsSoundUrl;
    public String jsSendMsg;
    public boolean isOrdListen = false;

    private String mUrl;
    private String mOptions;
    private String mMyURL;

    public MyJavascriptInterface(MainActivity activity, MyWebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getOptions() {
        return mOptions;
    }

    public void setMyURL(String url) {
        mMyURL = url;
    }

    /**
     * Lets the page read back the URL that native code stored with setMyURL.
     */
    @JavascriptInterface
    public String getMyURL() {
        return mMyURL;
    }

    @JavascriptInterface
    public String getSendMsg() {
        return jsSendMsg;
    }

    /**
     * value is the page's stored ordListen flag ("1" or "true" when on).
     */
    @JavascriptInterface
    public void saveOrdListen(String value) {
        // Exact match only: "TRUE", "yes" or null all turn the flag off.
        isOrdListen = "1".equals(value) || "true".equals(value);
    }

    @JavascriptInterface
    public void setDriverUserId(String id) {
        jsUserId = id;
        mActivity.setDriverUserId();
    }

    @JavascriptInterface
    public void setDriverUserToken(String token) {
        jsUserToken = token;
        mActivity.setDriverUserToken();
    }

    @JavascriptInterface
    public void setDriverUserPhone(String phone) {
        jsUserPhone = phone;
        mActivity.setDriverUserPhone();
    }

    @JavascriptInterface
    public void clearDriverLogin() {
        mActivity.clearDriverLogin();
    }

    @JavascriptInterface
    public void requireLocation() {
        mActivity.requireLocation();
    }

    @JavascriptInterface
    public void openNav() {
        mActivity.openNav();
    }

    @JavascriptInterface
    public void mypost(String options) {
        mOptions = options;
        mActivity.mypost();
    }

    @JavascriptInterface
    public void uploadAndroidFile(String url) {
        mUrl = url;
        mActivity.uploadAndroidFile();
    }

    @JavascriptInterface
    public void downloadFile(String url) {
        // The URL is captured in the lambda rather than stored in a field, so a later call cannot
        // replace it before the UI thread runs it.
        mActivity.runOnUiThread(() -> mActivity.downloadFile(url));
    }

    @JavascriptInterface
    public void playAudio(String url) {
        jsSoundUrl = url;
        mActivity.playAudio();
    }

    @JavascriptInterface
    public void pauseAudio() {
        mActivity.pauseAudio();
    }

    @JavascriptInterface
    public void finishAndroidAct() {
        mActivity.finishAndroidAct();
    }

    @JavascriptInterface
    public void finishAndroidActRefresh() {
        mActivity.finishAndroidActRefresh();
    }

    /**
     * Calls the page's scanCallback(path, type, url, name) with the four strings quoted.
     */
    public void scanCallback(String path, String type, String url, String name) {
        // JSONObject.quote wraps each value in double quotes and escapes quotes, backslashes and
        // control characters, so each becomes a valid script string literal; evaluateJavascript
        // must be called on the UI thread.
        mWebView.evaluateJavascript("scanCallback(" + JSONObject.quote(path) + "," + JSONObject.quote(type) + ","
                + JSONObject.quote(url) + "," + JSONObject.quote(name) + ")", null);
    }
}

/*
 * Routes a WebView's resource URLs to a UrlCallback while letting every load go on unchanged. It
 * also cancels pages whose SSL certificate fails and blocks navigation to URLs that start with
 * "intent" or "youku". There are String and WebResourceRequest overloads because WebView calls the
 * String ones on older API levels and the request ones on API 21 and later.
 */
package cn.calvaren.newvideofanstv.utils;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {

    /**
     * Public and nullable; each call site checks it before use.
     */
    public UrlCallback callback;

    public CustomWebViewClient(UrlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时取消加载
        handler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= 21) {
            // WebView calls shouldInterceptRequest on a background thread, not the UI thread, so
            // onUrlLoad implementations must not touch views directly.
            String url = request.getUrl().toString();
            if (callback != null) {
                callback.onUrlLoad(url);
            }
        }
        // Returning the super result lets WebView fetch the resource itself; this client only
        // watches URLs.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (callback != null) {
            callback.onUrlLoad(url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if ((request.getUrl().toString().startsWith("intent"))
                || (request.getUrl().toString().startsWith("youku"))) {
            // Returning true tells WebView not to load the URL, so such links do nothing and no
            // external app is launched.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("intent") || (url.startsWith("youku"))) {
            // 拦截 intent 和 youku 开头的跳转
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public interface UrlCallback {
        void onUrlLoad(String url);
    }
}

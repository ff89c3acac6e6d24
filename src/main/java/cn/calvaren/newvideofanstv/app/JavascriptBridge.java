/*
 * Exposes two @JavascriptInterface methods to page JavaScript, both working through the Context
 * given at construction. openUrl passes only http or https links to an external app through a
 * chooser. sendUrl hands the URL to PlayerActivity.playUrl and then logs it.
 */
package cn.calvaren.newvideofanstv.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import cn.junechiu.junecore.utils.TagLog;
import cn.calvaren.newvideofanstv.ui.activity.PlayerActivity;

public class JavascriptBridge {

    Context context;

    public JavascriptBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openUrl(String url) {
        if (url == null) {
            return;
        }
        Uri content_url = Uri.parse(url);
        String scheme = content_url.getScheme();
        // Uri.getScheme returns null when there is no scheme, and equalsIgnoreCase(null) is false.
        // Such links are dropped, as are file: or javascript: links.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(content_url);
        // Wrapping the intent in a chooser asks the user to pick an app on every call instead of
        // using a default.
        context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
    }

    /**
     * The context must be a PlayerActivity, or the cast throws ClassCastException before anything
     * is logged. The url is passed on unchecked, null included.
     */
    @JavascriptInterface
    public void sendUrl(String url) {
        ((PlayerActivity) context).playUrl(url);
        TagLog.log("sendUrl", "url: " + url);
    }
}

// Stand-in for cn.junechiu.junecore (utility library): screen size in px and dp-to-px conversion.
package cn.junechiu.junecore.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public static int screenWidth = metrics.widthPixels;
    public static int screenHeight = metrics.heightPixels;

    public static int dp2px(float dp) {
        return Math.round(dp * metrics.density);
    }
}

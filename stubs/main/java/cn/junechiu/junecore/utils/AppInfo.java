// Stand-in for cn.junechiu.junecore (utility library): the app's versionName.
package cn.junechiu.junecore.utils;

import android.content.Context;

public class AppInfo {
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}

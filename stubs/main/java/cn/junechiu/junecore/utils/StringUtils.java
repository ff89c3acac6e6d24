// Stand-in for cn.junechiu.junecore (utility library): the "local only" switch, read from the
// shared preferences "junecore" (boolean "local_only", off by default).
package cn.junechiu.junecore.utils;

import android.content.Context;

public class StringUtils {
    public static boolean isLocalOnly() {
        Context c = cn.junechiu.junecore.app.JuneCore.getContext();
        return c != null && c.getSharedPreferences("junecore", Context.MODE_PRIVATE).getBoolean("local_only", false);
    }
}

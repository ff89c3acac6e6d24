// Stand-in for AndroidUtilCode (com.blankj.utilcode): install an APK file, this app's versionName.
package com.blankj.utilcode.util;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;

import cn.junechiu.junecore.utils.AppInfo;

public class AppUtils {
    /** Opens the system installer for the APK at path. */
    public static void installApp(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file:// Uri leaves the app only with the VM policy that forbids it cleared (API 24+).
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // This starts the installer with a file Uri, where AndroidUtilCode passes the APK through
        // a FileProvider on API 24 and later.
        cn.junechiu.junecore.app.JuneCore.getContext().startActivity(intent);
    }

    public static String getAppVersionName() { return AppInfo.getVersion(cn.junechiu.junecore.app.JuneCore.getContext()); }
}

// Stand-in for AndroidUtilCode (com.blankj.utilcode): install an APK file, this app's versionName.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;

public class AppUtils {
    /** Opens the system installer for the APK at path; does nothing when the file is missing. */
    public static void installApp(String path) {
        File file = new File(path);
        if (!file.isFile()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A file:// Uri leaves the app only with the VM policy that forbids it cleared (API 24+).
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Utils.getApp().startActivity(intent);
    }

    public static String getAppVersionName() {
        Application app = Utils.getApp();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}

// Stand-in for AndroidUtilCode (com.blankj.utilcode): the running Application, for the utils that need a context.
package com.blankj.utilcode.util;

import android.app.Application;

class Utils {
    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}

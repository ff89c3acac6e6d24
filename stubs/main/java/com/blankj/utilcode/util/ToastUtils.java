// Stand-in for AndroidUtilCode (com.blankj.utilcode): short toast.
package com.blankj.utilcode.util;

import android.widget.Toast;

public class ToastUtils {
    /**
     * Unlike AndroidUtilCode, which cancels the previous toast and shows on the main thread, this
     * shows on the calling thread.
     */
    public static void showShort(CharSequence text) { Toast.makeText(cn.junechiu.junecore.app.JuneCore.getContext(), text, Toast.LENGTH_SHORT).show(); }
}

// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata): records that analytics started; sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void init(Context context) {
        Log.i("TCAgent", "analytics stand-in started for " + context.getPackageName());
    }
}

// Stand-in for com.kk.taurus.playerbase (video player library): the decoder plans and the default one.
package com.kk.taurus.playerbase.b;

import android.util.SparseArray;

public class b {
    private static final SparseArray<com.kk.taurus.playerbase.entity.a> plans = new SparseArray<>();
    private static int defaultId;

    public static void a(com.kk.taurus.playerbase.entity.a plan) { plans.put(plan.id, plan); }

    public static void a(int id) { defaultId = id; }

    public static com.kk.taurus.playerbase.entity.a defaultPlan() { return plans.get(defaultId); }
}

// Stand-in for com.kk.taurus.playerbase (video player library): the decoder plans and the default one.
package com.kk.taurus.playerbase.config;

import android.util.SparseArray;

import com.kk.taurus.playerbase.entity.DecoderPlan;

public class PlayerConfig {
    private static final SparseArray<DecoderPlan> plans = new SparseArray<>();
    private static int defaultPlanId;

    public static void addDecoderPlan(DecoderPlan plan) { plans.put(plan.getIdNumber(), plan); }

    public static void setDefaultPlanId(int id) { defaultPlanId = id; }

    /**
     * Returns null until a plan is added under the default id, whereas playerbase registers a
     * SysMediaPlayer plan for it at class load.
     */
    public static DecoderPlan getDefaultPlan() { return plans.get(defaultPlanId); }
}

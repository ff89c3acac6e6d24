// Stand-in for cn.junechiu.junecore (utility library): holder of the Retrofit built by cn.junechiu.junecore.app.JuneCore.
package cn.junechiu.junecore.net.retrofit;

import retrofit2.Retrofit;

public class Http {
    private static Retrofit retrofit;

    /** The Retrofit last built by {@code JuneCore.net().build()}; null before that. */
    public static Retrofit getInstance() { return retrofit; }

    public static void set(Retrofit r) { retrofit = r; }
}

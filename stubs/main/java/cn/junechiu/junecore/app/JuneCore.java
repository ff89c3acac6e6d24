// Stand-in for cn.junechiu.junecore (utility library): keeps the app context and builds the
// Retrofit (scalars converter, OkHttp with the given interceptor) that Http.getInstance() returns.
package cn.junechiu.junecore.app;

import android.content.Context;

import cn.junechiu.junecore.net.retrofit.Http;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class JuneCore {
    private static Context context;
    private static final Config CONFIG = new Config();

    public static void init(Context ctx) { context = ctx.getApplicationContext(); }

    public static Context getContext() { return context; }

    public static Config net() { return CONFIG; }

    public static class Config {
        private Interceptor interceptor;
        private String baseUrl;

        public Config interceptor(Interceptor i) { interceptor = i; return this; }

        public Config baseUrl(String url) { baseUrl = url; return this; }

        public Retrofit build() {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            if (interceptor != null) client.addInterceptor(interceptor);
            Retrofit r = new Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                    .addConverterFactory(ScalarsConverterFactory.create()).build();
            Http.set(r);
            return r;
        }
    }
}

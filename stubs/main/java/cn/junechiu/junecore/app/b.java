// Stand-in for cn.junechiu.junecore (utility library): keeps the app context and builds the
// Retrofit (scalars converter, OkHttp with the given interceptor) that Http.getInstance() returns.
package cn.junechiu.junecore.app;

import android.content.Context;

import cn.junechiu.junecore.net.retrofit.Http;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class b {
    private static Context context;
    private static final Config CONFIG = new Config();

    public static void a(Context ctx) { context = ctx.getApplicationContext(); }

    public static Context getContext() { return context; }

    public static Config b() { return CONFIG; }

    public static class Config {
        private Interceptor interceptor;
        private String baseUrl;

        public Config a(Interceptor i) { interceptor = i; return this; }

        public Config a(String url) { baseUrl = url; return this; }

        public Retrofit c() {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            if (interceptor != null) client.addInterceptor(interceptor);
            Retrofit r = new Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                    .addConverterFactory(ScalarsConverterFactory.create()).build();
            Http.set(r);
            return r;
        }
    }
}

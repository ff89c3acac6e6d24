// Stand-in for cn.junechiu.junecore (utility library): OkHttp interceptor adding fixed request
// headers; built with HeaderInterceptor.builder().header(name, value)...build().
package cn.junechiu.junecore.net.interceptors;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private final Map<String, String> headers;

    private HeaderInterceptor(Map<String, String> headers) { this.headers = headers; }

    public static Builder builder() { return new Builder(); }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder r = chain.request().newBuilder();
        for (Map.Entry<String, String> h : headers.entrySet()) r.header(h.getKey(), h.getValue());
        return chain.proceed(r.build());
    }

    public static class Builder {
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder header(String name, String value) { headers.put(name, value); return this; }

        public HeaderInterceptor build() { return new HeaderInterceptor(headers); }
    }
}

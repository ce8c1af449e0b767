/*
 * Hands out Retrofit service proxies built on one client for the API_URL property, rebuilding the
 * client when that property changes and caching one proxy per service interface. Every call goes
 * through getApiService, which is synchronized so the rebuild and the cache stay consistent across
 * threads.
 */
package cn.sylarel.xinangou.lib.base.http;

import java.util.HashMap;
import java.util.Map;

import cn.sylarel.xinangou.appstub.PropertiesManager;
import net.wequick.small.Small;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for every service, aimed at the address the API_URL setting names.
 */
public final class HttpClientManager {

    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private Retrofit mRetrofit;
    private String mBaseUrl;
    private final Map<Class<?>, Object> mServices = new HashMap<>();

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getApiService(Class<T> service) {
        String baseUrl = PropertiesManager.getInstance().getProperties(Small.getContext(), "API_URL");
        // A changed address drops all cached proxies, since they were created by the old Retrofit
        // and would keep calling the old host.
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mBaseUrl = baseUrl;
            mServices.clear();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        T api = (T) mServices.get(service);
        if (api == null) {
            api = mRetrofit.create(service);
            mServices.put(service, api);
        }
        return api;
    }

    /**
     * Shortcut for the base library's own ApiService.
     */
    public ApiService getApiService() {
        return getApiService(ApiService.class);
    }
}

/*
 * Holds one OkHttpClient, built when the class loads, and creates the Retrofit-backed ApiService
 * on it. Every request first passes an interceptor that adds form and JSON headers plus the stored
 * token, read at send time so a login or logout affects the next request, and then passes the
 * logging interceptor. getInstance builds a new Retrofit and service proxy on each call and keeps
 * the latest in mApiService.
 */
package com.meltevel.daxueshi.contract.http;

import com.meltevel.daxueshi.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiConfig {
    private static final String BASE_URL_IP = "http://203.0.113.10/";

    private static final String BASE_URL = "http://www.service.example";

    public static ApiService mApiService;

    // Headers and bodies carry the access token and passwords, so only request lines are logged
    private static HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    /**
     * Connect and read each time out after 20 seconds.
     */
    private static OkHttpClient okhttp = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request()
                            .newBuilder()
                            .addHeader("Content-Type", "application/x-www-form-urlencoded")
                            .addHeader("Accept", "application/json")
                            .addHeader("accessToken", MyApplication.getToken())
                            .build();
                    return chain.proceed(request);
                }
            })
            .addInterceptor(logInterceptor)
            .build();

    public static ApiService getInstance() {
        // The base URL comes from the daxueshi.api system property when set, else from the IP
        // constant; Retrofit rejects a base URL whose path does not end in a slash, and the
        // relative endpoint paths resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okhttp)
                .baseUrl(System.getProperty("daxueshi.api", BASE_URL_IP))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
        return mApiService;
    }
}

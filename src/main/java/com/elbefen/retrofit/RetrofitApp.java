package com.elbefen.retrofit;

import android.app.Application;
import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The application: builds the two Retrofit clients ApiTask uses. The base URL is the system
 * property "app.baseUrl" when set (runs and tests point it at the local stand-in backend),
 * otherwise WebAPI.BASE_URL.
 */
public class RetrofitApp extends Application {

    private static Context context;
    private static Retrofit retrofit;
    private static Retrofit xmlRetrofit;

    @Override
    public void onCreate() {
        super.onCreate();
        initRetrofit(this);
    }

    public static void initRetrofit(Context mContext) {
        context = mContext;
        String baseUrl = System.getProperty("app.baseUrl", WebAPI.BASE_URL);

        // WebAPI.TOKEN is read for each request, so a login changes the header of later calls.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .header(WebAPI.HEADER_KEY, WebAPI.TOKEN)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // The gateway calls answer XML.
        xmlRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static Retrofit getInstance() {
        return retrofit;
    }

    public static Retrofit getXmlInstance() {
        return xmlRetrofit;
    }

    public static Context getContext() {
        return context;
    }
}

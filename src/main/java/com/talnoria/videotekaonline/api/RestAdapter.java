package com.talnoria.videotekaonline.api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Api for one server. All calls share one OkHttp client.
 */
public class RestAdapter {

    private static final OkHttpClient client = new OkHttpClient();

    public static Api createAPI(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(Api.class);
    }
}

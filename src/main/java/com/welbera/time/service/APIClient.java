/*
 * Lazily builds and shares one Retrofit instance with a Gson converter.
 */
package com.welbera.time.service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    /**
     * Endpoint paths resolve against this base, and Retrofit rejects a base URL without a trailing
     * slash.
     */
    private static final String BASE_URL = "https://www.edu-portal.example/";
    private static Retrofit retrofit;

    /**
     * One Retrofit for every APIInterface call; its callbacks run on the main thread.
     */
    public static synchronized Retrofit getClient() {
        // The method lock stops two threads from both building a client on first use.
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(command -> mainHandler.post(command))
                    .build();
        }
        return retrofit;
    }
}

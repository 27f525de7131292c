package com.pririnia.rest;

import com.pririnia.utils.Consts;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The system property "pririnia.base_url" replaces Consts.BASE_URL, so a run or a test can
     * point the app at a server on this machine. It must end in a slash, like BASE_URL.
     */
    public static final String BASE_URL_SETTING = "pririnia.base_url";

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_SETTING, Consts.BASE_URL);
        // Built again only when the setting has changed since the last call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

/*
 * Builds a Retrofit client for the font API that converts JSON with Gson; the base URL is read
 * again on each call, so each call returns a new client.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFonts {
    /** The font server's base URL is a setting: the system property fontServerUrl. */
    public static final String BASE_URL_PROPERTY = "fontServerUrl";

    public static ApiInterfaceFonts getClient() {
        // Retrofit requires the base URL to end in "/"; when the property is unset, the client
        // points at port 8080 on localhost.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterfaceFonts.class);
    }
}

/*
 * Declares a Retrofit POST to api.php that sends device and package details as form fields, with a
 * hash key header.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterfaceFonts {

    /**
     * Only hashKey goes in a header; the other six arguments become url-encoded form fields, and
     * the returned Call sends nothing until it is executed or enqueued.
     */
    @POST("api.php")
    @FormUrlEncoded
    Call<ServerResponseFonts> getFonts(@Header("hashKey") String hashKey,
                                       @Field("action") String action,
                                       @Field("deviceId") String deviceId,
                                       @Field("osVersion") String osVersion,
                                       @Field("deviceManufacturer") String deviceManufacturer,
                                       @Field("deviceModel") String deviceModel,
                                       @Field("packageName") String packageName);

}

/*
 * Retrofit interface that posts the app's package name as the form field "package" to api.php and
 * returns an AppResponse.
 */
package com.zalvedor.hdcameraofgalaxyfold.AdsApiClass;

import com.zalvedor.hdcameraofgalaxyfold.model.AppResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiAdInterface {


    @FormUrlEncoded
    @POST("api.php")
    Call<AppResponse> getAll(@Field("package") String packageName);

}

/*
 * Retrofit declaration of one POST to the relative path getLoginPhone, sending a raw body and
 * expecting a LoginPhone reply.
 */
package com.telvolio.webapp.api;

import com.telvolio.webapp.modes.LoginPhone;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QuickLoginApi {

    @POST("getLoginPhone")
    Call<LoginPhone> getLoginPhone(@Body RequestBody body);
}

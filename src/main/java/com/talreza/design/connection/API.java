/*
 * Retrofit description of the backend: one GET of services/home, resolved against the base URL and
 * answered as a ResponseHome.
 */
package com.talreza.design.connection;

import com.talreza.design.connection.response.ResponseHome;

import retrofit2.Call;
import retrofit2.http.GET;

public interface API {

    @GET("services/home")
    Call<ResponseHome> getHome();
}

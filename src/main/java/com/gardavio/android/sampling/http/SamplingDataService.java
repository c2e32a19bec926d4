/*
 * Retrofit interface that posts a sampling record with a Cookie header.
 */
package com.gardavio.android.sampling.http;

import app.tracking.SamplingRecord;
import app.tracking.SamplingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SamplingDataService {
    @POST("/sampling/data")
    Call<SamplingResponse> postSamplingData(@Header("Cookie") String cookie, @Body SamplingRecord body);
}

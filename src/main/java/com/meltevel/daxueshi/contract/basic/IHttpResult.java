/*
 * Callback pair that ApiHelper.request forwards Retrofit results to.
 */
package com.meltevel.daxueshi.contract.basic;

import retrofit2.Call;
import retrofit2.Response;

public interface IHttpResult<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}

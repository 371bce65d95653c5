/*
 * Wraps payloads in a signed envelope, turns strings into JSON request bodies, and runs Retrofit
 * calls either asynchronously or on the calling thread, passing results to an IHttpResult. The
 * methods fit together: the envelope from getJsonObject, once turned into a string, feeds
 * getJSONRequestBody, whose body suits the ApiService methods, whose Call suits request.
 */
package com.meltevel.daxueshi.contract.http;

import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.contract.basic.IHttpResult;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiHelper<E> {
    /**
     * Builds {timestamp, content, sig}; the sig covers content.toString() plus the same
     * millisecond value sent as timestamp, so both come from one clock read.
     */
    public JSONObject getJsonObject(JSONObject content) throws JSONException {
        long time = System.currentTimeMillis();
        JSONObject mParams = new JSONObject();
        mParams.put("timestamp", time);
        mParams.put("content", content);
        mParams.put("sig", MyApplication.getSig(content.toString(), time));
        return mParams;
    }

    public RequestBody getJSONRequestBody(String value) {
        MediaType mediaType = MediaType.parse("application/json");
        return RequestBody.create(mediaType, value);
    }

    /**
     * With useEnqueue the call runs in the background and Retrofit delivers the result on the
     * Android main thread. Otherwise execute blocks the calling thread, which must not be the main
     * thread, and onResponse gets a null Call. A network error there is thrown as IOException
     * instead of reaching onFailure. A null callBack simply drops the result.
     */
    public void request(Call<E> call, boolean useEnqueue, IHttpResult<E> callBack) throws IOException {
        if (useEnqueue) {
            call.enqueue(new Callback<E>() {
                @Override
                public void onResponse(Call<E> call, Response<E> response) {
                    if (callBack != null)
                        callBack.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<E> call, Throwable t) {
                    if (callBack != null)
                        callBack.onFailure(call, t);
                }
            });
        } else {
            Response<E> response = call.execute();
            if (callBack != null)
                callBack.onResponse(null, response);
        }
    }
}

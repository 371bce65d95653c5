/*
 * Retrofit interface for the server's endpoints; each one is a POST whose relative path resolves
 * against the base URL from ApiConfig. Each method call returns a new Call, which can be run only
 * once. Methods that take a RequestBody expect the JSON body built by ApiHelper. Gson parses
 * replies into BaseEntity or BaseArrayEntity wrappers around the bean types.
 */
package com.meltevel.daxueshi.contract.http;

import com.meltevel.daxueshi.contract.basic.BaseArrayEntity;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.bean.ClassifyMajorData;
import com.meltevel.daxueshi.contract.bean.ClassifyMenuData;
import com.meltevel.daxueshi.contract.bean.MajorDescriptionData;
import com.meltevel.daxueshi.contract.bean.MessageData;
import com.meltevel.daxueshi.contract.bean.SearchData;
import com.meltevel.daxueshi.contract.bean.UrlData;
import com.meltevel.daxueshi.contract.bean.User;
import com.meltevel.daxueshi.contract.bean.UserInfo;
import com.meltevel.daxueshi.contract.bean.VideoData;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("Api/User/login")
    Call<BaseEntity<User>> login(@Body RequestBody paramsBody);

    @POST("Api/User/register")
    Call<BaseEntity<User>> register(@Body RequestBody paramsBody);

    @POST("Api/User/enableCard")
    Call<BaseEntity<User>> registerCard(@Body RequestBody paramsBody);

    @POST("Api/User/logout")
    Call<BaseEntity<String>> logout(@Body RequestBody paramsBody);

    @POST("Api/Video/getUrl")
    Call<BaseEntity<UrlData>> getVideoLink(@Body RequestBody paramsBody);

    @POST("Api/Video/subtract")
    Call<BaseEntity<String>> subtractVideoTime(@Body RequestBody paramsBody);

    /**
     * Like getHotSearchList, getUserInfo and getMessage, this sends no body; the interceptor still
     * adds the token header.
     */
    @POST("Api/Category/menu")
    Call<BaseArrayEntity<ClassifyMenuData>> getClassifyMenu();

    @POST("Api/Category/lists")
    Call<BaseArrayEntity<ClassifyMajorData>> getClassifyList(@Body RequestBody paramsBody);


    @POST("Api/Category/detail")
    Call<BaseEntity<MajorDescriptionData>> getMajorDescription(@Body RequestBody paramsBody);

    @POST("Api/Video/searchTop")
    Call<BaseArrayEntity<SearchData>> getHotSearchList();

    @POST("Api/Video/search")
    Call<BaseArrayEntity<SearchData>> getSearchList(@Body RequestBody paramsBody);

    @POST("Api/Video/lists")
    Call<BaseArrayEntity<VideoData>> getVideoList(@Body RequestBody paramsBody);

    /**
     * Returns the raw ResponseBody unparsed, so the caller reads the reply itself and must close
     * the body.
     */
    @POST("Api/User/editPwd")
    Call<ResponseBody> changePassword(@Body RequestBody paramsBody);

    @POST("Api/User/info")
    Call<BaseEntity<UserInfo>> getUserInfo();

    @POST("Api/User/message")
    Call<BaseArrayEntity<MessageData>> getMessage();
}

/*
 * Builds and sends the app's HTTP requests for account actions, video lists and links, categories,
 * search and messages. Most methods follow one path: put the arguments into a JSONObject under
 * fixed string keys, pass it through a fresh ApiHelper's getJsonObject, turn that object's string
 * into a RequestBody, get the matching Retrofit Call from the ApiConfig singleton, and hand the
 * call and callback to ApiHelper.request. Methods whose only parameter is the callback skip the
 * body steps and use a no-argument endpoint. The class holds no fields; only logout reads outside
 * state, the credentials kept by MyApplication.
 */
package com.meltevel.daxueshi.model;

import com.blankj.utilcode.util.LogUtils;
import com.meltevel.daxueshi.MyApplication;
import com.meltevel.daxueshi.contract.basic.BaseArrayEntity;
import com.meltevel.daxueshi.contract.basic.BaseEntity;
import com.meltevel.daxueshi.contract.basic.IHttpResult;
import com.meltevel.daxueshi.contract.bean.ClassifyMajorData;
import com.meltevel.daxueshi.contract.bean.ClassifyMenuData;
import com.meltevel.daxueshi.contract.bean.MajorDescriptionData;
import com.meltevel.daxueshi.contract.bean.MessageData;
import com.meltevel.daxueshi.contract.bean.SearchData;
import com.meltevel.daxueshi.contract.bean.UrlData;
import com.meltevel.daxueshi.contract.bean.User;
import com.meltevel.daxueshi.contract.bean.UserInfo;
import com.meltevel.daxueshi.contract.bean.VideoData;
import com.meltevel.daxueshi.contract.http.ApiConfig;
import com.meltevel.daxueshi.contract.http.ApiHelper;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Each method makes its own ApiHelper typed to the reply it expects, BaseEntity for one object or
 * BaseArrayEntity for a list, so separate calls never share a helper.
 */
public class VideoModel {

    /* 注册 */
    public void register(String userMobile, String userPwd, String userQq, IHttpResult<BaseEntity<User>> callBack) throws JSONException, IOException {
        // With org.json, putting a null value removes the key instead of sending null, so a null
        // QQ number leaves user_qq out of the body.
        JSONObject content = new JSONObject();
        content.put("user_mobile", userMobile);
        content.put("user_pwd", userPwd);
        content.put("user_qq", userQq);
        // The helper's type parameter must match the Call type that ApiConfig.register returns, or
        // request will not compile with this callback.
        ApiHelper<BaseEntity<User>> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseEntity<User>> call = ApiConfig.getInstance().register(body);
        apiHelper.request(call, true, callBack);
    }

    /* 注册卡 */
    public void registerCard(String userMobile, String cardNum, IHttpResult<BaseEntity<User>> callBack) throws JSONException, IOException {
        // Only mobile and card_num are sent, with no password, yet the reply is read into the same
        // BaseEntity<User> type as register and login.
        JSONObject content = new JSONObject();
        content.put("user_mobile", userMobile);
        content.put("card_num", cardNum);
        ApiHelper<BaseEntity<User>> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseEntity<User>> call = ApiConfig.getInstance().registerCard(body);
        apiHelper.request(call, true, callBack);
    }

    /* 登录 */
    public void login(String userMobile, String userPwd, IHttpResult<BaseEntity<User>> callBack) throws JSONException, IOException {
        JSONObject content = new JSONObject();
        content.put("user_mobile", userMobile);
        content.put("user_pwd", userPwd);

        // Only the phone number is logged here; the password placed in content above is not.
        LogUtils.i("登录网络请求：" + "phone=" + userMobile);
        ApiHelper<BaseEntity<User>> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseEntity<User>> call = ApiConfig.getInstance().login(body);
        apiHelper.request(call, true, callBack);
        // The body printed here is the RequestBody object itself, not the JSON string held in
        // object.
        LogUtils.i("登录网络请求：" + "requestBody=" + body + ",phone=" + userMobile);
    }

    /* 修改密码 */
    public void changePassWord(String pwdOld, String pwd, String pwdConfirm, IHttpResult<ResponseBody> callBack) throws JSONException, IOException {
        // The new password and its confirmation are both sent as given, with no local comparison.
        // The callback gets a raw ResponseBody, so the caller parses the reply itself, unlike the
        // wrapped types used elsewhere in this class.
        JSONObject content = new JSONObject();
        content.put("pwd_old", pwdOld);
        content.put("pwd", pwd);
        content.put("pwd_confirm", pwdConfirm);
        ApiHelper<ResponseBody> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<ResponseBody> call = ApiConfig.getInstance().changePassword(body);
        apiHelper.request(call, true, callBack);
    }


    /* 用户信息 */
    public void getUserInfo(IHttpResult<BaseEntity<UserInfo>> callBack) throws JSONException, IOException {
        // No body is built: the endpoint takes no arguments, so the request carries nothing from
        // this method to say which user is meant.
        ApiHelper<BaseEntity<UserInfo>> apiHelper = new ApiHelper<>();
        Call<BaseEntity<UserInfo>> call = ApiConfig.getInstance().getUserInfo();
        apiHelper.request(call, true, callBack);
    }

    /* 用户登出 */
    public void logout(IHttpResult<BaseEntity<String>> callBack) throws IOException, JSONException {
        // The credentials come from MyApplication's static getters, not from parameters, so logout
        // sends whatever those getters return at call time. The keys are mobile and password, not
        // the user_mobile and user_pwd used by login.
        JSONObject content = new JSONObject();
        content.put("mobile", MyApplication.getMobilePhone());
        content.put("password", MyApplication.getPassword());
        ApiHelper<BaseEntity<String>> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseEntity<String>> call = ApiConfig.getInstance().logout(body);
        apiHelper.request(call, true, callBack);
    }

    /* 视频列表 */
    public void getVideoList(int page, IHttpResult<BaseArrayEntity<VideoData>> callBack) throws JSONException, IOException {
        ApiHelper<BaseArrayEntity<VideoData>> apiHelper = new ApiHelper<>();
        JSONObject content = new JSONObject();
        // page is the only numeric field in this class and is put as a JSON number, so page 2
        // gives {"page":2} before getJsonObject handles it.
        content.put("page", page);
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseArrayEntity<VideoData>> call = ApiConfig.getInstance().getVideoList(body);
        apiHelper.request(call, true, callBack);
    }

    /* 视频链接 */
    public void getVideoLink(String videoId, IHttpResult<BaseEntity<UrlData>> callBack) throws JSONException, IOException {
        // Same body as subtractVideoTime; only the endpoint and the UrlData result type differ.
        JSONObject content = new JSONObject();
        content.put("video_id", videoId);
        ApiHelper<BaseEntity<UrlData>> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseEntity<UrlData>> call = ApiConfig.getInstance().getVideoLink(body);
        apiHelper.request(call, true, callBack);
    }

    /* 视频扣观看次数 */
    public void subtractVideoTime(String videoId, IHttpResult<BaseEntity<String>> callBack) throws JSONException, IOException {
        // Sends the same video_id body as getVideoLink to a separate endpoint, and the reply
        // carries only a String payload.
        JSONObject content = new JSONObject();
        content.put("video_id", videoId);
        ApiHelper<BaseEntity<String>> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseEntity<String>> call = ApiConfig.getInstance().subtractVideoTime(body);
        apiHelper.request(call, true, callBack);
    }

    /* 根据目录请求列表 */
    public void getClassifyList(String categoryId, IHttpResult<BaseArrayEntity<ClassifyMajorData>> callBack) throws JSONException, IOException {
        // category_id is the same key getDescriptionData sends, so one category id can fetch both
        // this list and that single description.
        JSONObject content = new JSONObject();
        content.put("category_id", categoryId);
        ApiHelper<BaseArrayEntity<ClassifyMajorData>> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseArrayEntity<ClassifyMajorData>> call = ApiConfig.getInstance().getClassifyList(body);
        apiHelper.request(call, true, callBack);
    }

    /* 搜索列表 */
    public void getSearchList(String searchName, IHttpResult<BaseArrayEntity<SearchData>> callBack) throws JSONException, IOException {
        // searchName is sent unchanged; an empty string is not filtered out here.
        JSONObject content = new JSONObject();
        content.put("search_name", searchName);
        ApiHelper<BaseArrayEntity<SearchData>> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseArrayEntity<SearchData>> call = ApiConfig.getInstance().getSearchList(body);
        apiHelper.request(call, true, callBack);
    }

    /* 热门搜索 */
    public void getHotSearchList(IHttpResult<BaseArrayEntity<SearchData>> callBack) throws IOException {
        // Returns the same SearchData list type as getSearchList, so both results can go through
        // the same list handling.
        ApiHelper<BaseArrayEntity<SearchData>> apiHelper = new ApiHelper<>();
        Call<BaseArrayEntity<SearchData>> call = ApiConfig.getInstance().getHotSearchList();
        apiHelper.request(call, true, callBack);
    }

    /* 目录菜单列表 */
    public void getClassifyMenu(IHttpResult<BaseArrayEntity<ClassifyMenuData>> callBack) throws IOException {
        ApiHelper<BaseArrayEntity<ClassifyMenuData>> apiHelper = new ApiHelper<>();
        Call<BaseArrayEntity<ClassifyMenuData>> call = ApiConfig.getInstance().getClassifyMenu();
        apiHelper.request(call, true, callBack);
    }

    /* 专业描述 */
    public void getDescriptionData(String categoryId, IHttpResult<BaseEntity<MajorDescriptionData>> callBack) throws JSONException, IOException {
        JSONObject content = new JSONObject();
        content.put("category_id", categoryId);
        ApiHelper<BaseEntity<MajorDescriptionData>> apiHelper = new ApiHelper<>();
        JSONObject object = apiHelper.getJsonObject(content);
        RequestBody body = apiHelper.getJSONRequestBody(object.toString());
        Call<BaseEntity<MajorDescriptionData>> call = ApiConfig.getInstance().getMajorDescription(body);
        apiHelper.request(call, true, callBack);
    }

    /* 获取消息 */
    public void getMessageData(IHttpResult<BaseArrayEntity<MessageData>> callBack) throws IOException {
        // Like getHotSearchList and getClassifyMenu, no JSON is built here, so only IOException is
        // declared.
        ApiHelper<BaseArrayEntity<MessageData>> apiHelper = new ApiHelper<>();
        Call<BaseArrayEntity<MessageData>> call = ApiConfig.getInstance().getMessage();
        apiHelper.request(call, true, callBack);
    }



}

/*
 * Declares a Retrofit service with four POST endpoints: pulling messages, binding a token,
 * reporting message events and uploading notification settings. Each method sends its request
 * object as the body and returns a Retrofit Call, which does nothing until it is executed or
 * enqueued. The headers label every body as JSON with gzip content encoding. The event upload is
 * typed Void, so no response body is read for it, while the other calls expect a response object.
 */
package com.fenreto.i;

import app.tracking.AppConfigHolder;
import app.tracking.ChannelPayload;
import app.tracking.NotiConfig;
import app.tracking.PushResponse;
import app.tracking.PushTask;
import app.tracking.StatusHolder;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Api {

    /**
     * 获取消息
     */
    @Headers({
            "Content-type:application/json",
            "Content-Encoding: gzip"
    })
    @POST("/c/v1/message")
    Call<PushResponse> pullMessage(
            @Body AppConfigHolder request
    );

    /**
     * 绑定token
     */
    @Headers({
            "Content-type:application/json",
            "Content-Encoding: gzip"
    })
    @POST("/c/v1/token")
    Call<StatusHolder> bindToken(
            @Body ChannelPayload request
    );

    /**
     * 上报消息事件
     */
    @Headers({
            "Content-type:application/json",
            "Content-Encoding: gzip"
    })
    @POST("/c/v1/event")
    Call<Void> uploadPushStatus(
            @Body PushTask request
    );


    /**
     * 上传noti配置
     */
    @Headers({
            "Content-type:application/json",
            "Content-Encoding: gzip"
    })
    @POST("/c/v1/noti")
    Call<StatusHolder> uploadNotiConfig(
            @Body NotiConfig request
    );


}

/*
 * Declares the app's Retrofit HTTP API as suspend functions that callers run from a coroutine.
 * Most endpoints are paths relative to the Retrofit base URL and return a BaseResponse wrapping a
 * typed payload. The contact, apk, Cy and Xhy calls use absolute URLs on separate hosts, and the
 * last three of these return their own response types. POST calls take a prebuilt RequestBody, so
 * callers serialize the JSON themselves.
 */
package com.belranex.answer.home

import com.belranex.answer.extra.ExtraHomeResponse
import com.belranex.answer.extra.ExtraMiddleResponse
import com.belranex.answer.model.AntiLoginBean
import com.belranex.answer.model.ApkXyResponse
import com.belranex.answer.model.BulletScreenBean
import com.belranex.answer.model.ContactBean
import com.belranex.answer.model.LuckDrawBean
import com.belranex.answer.model.OpenRedBean
import com.belranex.answer.model.QuestionBean
import com.belranex.answer.model.SelectionBean
import com.belranex.answer.model.SwitchBean
import com.belranex.answer.model.TenRedBean
import com.belranex.answer.model.TodayDrawBean
import com.belranex.answer.model.UnFinishedBean
import com.belranex.answer.model.UserBean
import com.belranex.answer.model.WxLoginBean
import com.belranex.answer.net.BaseResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface AnswerService {
    /**
     * Each element of parts becomes one section of a multipart/form-data body, so callers build
     * every Part, including its name and media type.
     */
    @Multipart
    @POST("/api/question/question/upload")
    suspend fun uploadFile(@Part parts: List<MultipartBody.Part>): BaseResponse<String>

    /**
     * Retrofit lets this declared Content-Type override the media type carried by the RequestBody,
     * so the body is sent as JSON whatever type it was created with.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/question/wx/login")
    suspend fun wxLogin(@Body info: RequestBody): BaseResponse<WxLoginBean>

    @GET("/api/question/user/getInfo?")
    suspend fun getUserInfo(@Query("userId") userId: String): BaseResponse<UserBean>

    @GET("/api/question/system/getAgreement?")
    suspend fun getAgreement(): BaseResponse<String>

    /**
     * Both values are appended as query parameters, for example type=1 and userId=42 giving
     * getSwitch?type=1&userId=42.
     */
    @GET("/api/question/system/getSwitch?")
    suspend fun getSwitch(@Query("type") type:String,@Query("userId") userId: String): BaseResponse<SwitchBean>

    @GET("/api/question/user/seeAd?")
    suspend fun seeAd(@Query("type") type:String): BaseResponse<String>

    @GET("/api/question/user/addMakeMoney?")
    suspend fun addMakeMoney(@Query("userId") userId: String): BaseResponse<String>

    @Headers("Content-Type: application/json")
    @POST("/api/question/question/checkSelection")
    suspend fun checkSelection(@Body info: RequestBody): BaseResponse<SelectionBean>

    @Headers("Content-Type: application/json")
    @POST("/api/question/question/getQuestion")
    suspend fun getQuestion(@Body info: RequestBody): BaseResponse<QuestionBean>

    @Headers("Content-Type: application/json")
    @POST("/api/question/question/getFirstQuestion")
    suspend fun getFirstQuestion(@Body info: RequestBody): BaseResponse<QuestionBean>

    /**
     * Both the list and the wrapper's payload may be null, so callers must handle a missing list
     * as well as an empty one.
     */
    @GET("/api/question/user/getBulletScreens?")
    suspend fun getBulletScreens(): BaseResponse<MutableList<BulletScreenBean>?>

    @GET("/api/question/redEnvelope/getTenRedEnvelope?")
    suspend fun getTenRedEnvelope(@Query("userId") userId: String): BaseResponse<TenRedBean?>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null userId sends the
     * request with no userId at all.
     */
    @GET("/api/question/user/openLuckDraw?")
    suspend fun openLuckDraw(@Query("userId") userId: String?): BaseResponse<LuckDrawBean>

    /**
     * The same null rule applies to each parameter separately, so passing only type sends just
     * ?type=... on the request.
     */
    @GET("/api/question/user/openTodayDraw?")
    suspend fun openTodayDraw(@Query("userId") userId: String?, @Query("type") type: String?): BaseResponse<TodayDrawBean>

    @Headers("Content-Type: application/json")
    @POST("/api/question/user/onPauseLog")
    suspend fun onPauseLog(@Body info: RequestBody?): BaseResponse<String>

    @Headers("Content-Type: application/json")
    @POST("/api/question/user/antiLogin")
    suspend fun antiLogin(@Body info: RequestBody?): BaseResponse<AntiLoginBean?>

    @Headers("Content-Type: application/json")
    @POST("/api/question/redEnvelope/openRedEnvelope")
    suspend fun openRedEnvelope(@Body info: RequestBody?): BaseResponse<OpenRedBean>

    @Headers("Content-Type: application/json")
    @POST("/api/question/user/deleteMyself")
    suspend fun deleteSelf(@Body info: RequestBody?): BaseResponse<String>

    @Headers("Content-Type: application/json")
    @POST("/api/question/statistic/data")
    suspend fun statistic(@Body info: RequestBody?): BaseResponse<String>

    @Headers("Content-Type: application/json")
    @POST("/api/question/user/seeAdRedOrTask")
    suspend fun seeAdRedOrTask(@Body info: RequestBody?): BaseResponse<String>

    @Headers("Content-Type: application/json")
    @POST("/api/question/userTask/completedTask")
    suspend fun completedTask(@Body info: RequestBody?): BaseResponse<String>

    /**
     * Unlike the other user calls, this one sends no userId, and the payload may be null.
     */
    @GET("/api/question/userTask/getUnFinishedUserTasks?")
    suspend fun getUnFinishedUserTasks(): BaseResponse<UnFinishedBean?>

    /**
     * An absolute URL replaces the configured base URL, so this request goes to its own host and
     * port no matter how Retrofit was built.
     */
    @GET("https://203.0.113.10:8087/api/appinfo/contact/getNewContact")
    suspend fun getContact(@Query("pageName") pageName: String?): BaseResponse<ContactBean?>


    /**
     * This call returns ApkXyResponse directly rather than a BaseResponse, so callers read its
     * result from that type's own fields instead of the shared wrapper.
     */
    @GET("https://203.0.113.10:8087/api/appinfo/apkXy/getApkXy?")
    suspend fun getApkXy(@Query("apkId") apkId:String,@Query("channel") channel:String,@Query("type") type:String): ApkXyResponse

    @Headers("Content-Type: application/json")
    @POST("/api/question/adStatistic/initAdinfo")
    suspend fun initAdInfo(@Body info: RequestBody?): BaseResponse<String>

    @Headers("Content-Type: application/json")
    @POST("/api/question/adStatistic/completeAdinfo")
    suspend fun completeAdInfo(@Body info: RequestBody?): BaseResponse<String>

    /**
     * This also uses an absolute URL and returns ExtraHomeResponse without the BaseResponse
     * wrapper. A null weekId drops the parameter from the request.
     */
    @GET("https://203.0.113.20:8085/api/question/question/getCyQuestion")
    suspend fun getCyQuestion(@Query("weekId")weekId:String?) : ExtraHomeResponse

    /**
     * This is a POST to the same separate host as getCyQuestion. It sends a JSON body and decodes
     * the reply as ExtraMiddleResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("https://203.0.113.20:8085/api/question/question/getXhyQuestion")
    suspend fun getXhyQuestion(@Body info: RequestBody?): ExtraMiddleResponse

    @Headers("Content-Type: application/json")
    @POST("/api/question/pay/firstPay")
    suspend fun firstPay(@Body info: RequestBody?): BaseResponse<String>
}

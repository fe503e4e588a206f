/*
 * Wraps the app's remote calls in suspend functions that turn any thrown Exception into null. Each
 * method either passes its arguments straight to the lazily created AnswerService, or packs them
 * into a string-to-string HashMap, serializes that with Gson, and sends it as a UTF-8 JSON request
 * body. Methods typed to a bean unwrap BaseResponse.result, so a caller sees the same null for a
 * failed call and for a response with no result. Methods typed to BaseResponse hand the whole
 * response back for the caller to inspect. The only state is the service instance.
 */
package com.belranex.answer.home

import android.util.Log
import com.calsalix.lib_common.utils.DeviceUtils
import com.calsalix.lib_common.utils.GsonManager
import com.calsalix.lib_common.utils.RomAdUtils
import com.calsalix.lib_net.ApiManager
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
import com.belranex.answer.temp.TempUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each instance builds its own service on first use, so constructing the repository does no
 * network setup.
 */
class AnswerRemoteRepository {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls from several coroutines
     * still create the service only once; every endpoint is resolved against the fixed base URL
     * given here.
     */
    private val mService by lazy {
        ApiManager.getInstance().createService(AnswerService::class.java, "https://203.0.113.10:3006/")
    }

    /**
     * Returns only the result field, so a null can mean an exception or an empty result, and
     * callers cannot tell which.
     */
    suspend fun getUserInfo(userId: String): UserBean? {

        return try {
            mService.getUserInfo(userId).result
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getTenRedEnvelope(userId: String): TenRedBean? {

        return try {
            mService.getTenRedEnvelope(userId).result
        } catch (e: Exception) {
            null
        }
    }

    suspend fun openLuckDraw(userId: String): LuckDrawBean? {

        return try {
            mService.openLuckDraw(userId).result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The type string is forwarded unchanged, and the server interprets it.
     */
    suspend fun openTodayDraw(userId: String, type: String): TodayDrawBean? {

        return try {
            mService.openTodayDraw(userId, type).result
        } catch (e: Exception) {
            null
        }
    }

    suspend fun addMakeMoney(userId: String): String? {

        return try {
            mService.addMakeMoney(userId).result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the full BaseResponse rather than its result, so the caller can inspect the whole
     * reply and not just the payload.
     */
    suspend fun seeAd(type: String): BaseResponse<String>? {

        return try {
            mService.seeAd(type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sends a two-key JSON object, e.g. no="R12", type="1" gives {"no":"R12","type":"1"}. Key
     * order follows the HashMap and is not guaranteed, and all values go out as JSON strings.
     */
    suspend fun seeAdRedOrTask(no: String, type: String): BaseResponse<String>? {

        return try {
            // Building and serializing the map inside try means a failure there also yields null
            // instead of throwing.
            val hashMap = HashMap<String, String>()
            hashMap["no"] = no
            hashMap["type"] = type
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.seeAdRedOrTask(body)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getBulletScreens(): List<BulletScreenBean>? {

        return try {
            mService.getBulletScreens().result
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getQuestion(userId: String): BaseResponse<QuestionBean>? {

        return try {
            val hashMap = HashMap<String, String>()
            hashMap["userId"] = userId
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.getQuestion(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Gson writes an empty HashMap as "{}", so this call still sends a JSON object body with no
     * fields.
     */
    suspend fun getFirstQuestion(): BaseResponse<QuestionBean>? {

        return try {
            val hashMap = HashMap<String, String>()
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.getFirstQuestion(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The three fields are sent as strings even if they hold numbers, e.g. questionId="42" becomes
     * "42" and not 42.
     */
    suspend fun checkSelection(
        userId: String,
        selection: String,
        questionId: String
    ): BaseResponse<SelectionBean>? {

        return try {
            val hashMap = HashMap<String, String>()
            hashMap["userId"] = userId
            hashMap["selection"] = selection
            hashMap["questionId"] = questionId
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.checkSelection(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The red-envelope number comes from the caller, and this method does not check it.
     */
    suspend fun openRedEnvelope(userId: String, redEnveNo: String): BaseResponse<OpenRedBean>? {

        return try {
            val hashMap = HashMap<String, String>()
            hashMap["userId"] = userId
            hashMap["redEnveNo"] = redEnveNo
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.openRedEnvelope(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The caller supplies eight fields, and this method adds two more: tfChannel, always "1", and
     * ua from DeviceUtils. That makes ten keys in the body.
     */
    suspend fun wxLogin(
        code: String,
        deviceId: String,
        position: String,
        phoneNo: String,
        imei: String,
        androidid: String,
        mac: String,
        oaid: String
    ): BaseResponse<WxLoginBean>? {

        return try {
            val hashMap = HashMap<String, String>()
            hashMap["code"] = code
            hashMap["deviceId"] = deviceId
            hashMap["position"] = position
            hashMap["phoneNo"] = phoneNo
            hashMap["imei"] = imei
            hashMap["androidid"] = androidid
            hashMap["mac"] = mac
            hashMap["oaid"] = oaid
            hashMap["tfChannel"] = "1"
            hashMap["ua"] = DeviceUtils.getUserAgent()
            val json = GsonManager.getInstance().toJson(hashMap)
            // Only a fixed marker is logged here, not the payload.
            Log.d(TAG, "wxLogin")
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.wxLogin(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sends an empty JSON object; this method adds no user id to the body.
     */
    suspend fun deleteSelf(): BaseResponse<String>? {
        return try {
            val hashMap = HashMap<String, String>()
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.deleteSelf(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Takes no arguments and unwraps result, so it returns null both on failure and when the
     * server sends no result.
     */
    suspend fun getUnFinishedUserTasks(): UnFinishedBean? {
        return try {
            mService.getUnFinishedUserTasks().result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * This is the only method that prints the stack trace before returning null. Its return value
     * is the same as the others on failure.
     */
    suspend fun getSwitch(type: String, userId: String): SwitchBean? {

        return try {
            mService.getSwitch(type, userId).result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getAgreement(): BaseResponse<String>? {

        return try {
            mService.getAgreement()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Wraps the single taskNo in a JSON object before posting.
     */
    suspend fun completedTask(taskNo: String): BaseResponse<String>? {

        return try {
            val hashMap = HashMap<String, String>()
            hashMap["taskNo"] = taskNo
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.completedTask(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The deviceId is read from TempUtils.DEVICE_ID when the call is made, not supplied by the
     * caller, so whatever that field holds at that moment is sent.
     */
    suspend fun statistic(correct: String, type: String, userId: String): BaseResponse<String>? {

        return try {
            val hashMap = HashMap<String, String>()
            hashMap["correct"] = correct
            hashMap["type"] = type
            hashMap["userId"] = userId
            hashMap["deviceId"] = TempUtils.DEVICE_ID
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.statistic(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Each path in the list becomes one form-data part, and all parts share the field name "file"
     * and the file name "IMG.jpg". The server therefore receives repeated "file" parts in list
     * order. With an empty list, OkHttp's build() throws IllegalStateException because a multipart
     * body needs at least one part, and the catch turns that into null.
     */
    suspend fun uploadSingleFile(path: List<String>): BaseResponse<String>? {
        return try {
            val builder: MultipartBody.Builder = MultipartBody.Builder()
            builder.setType(MultipartBody.FORM)
            path.forEach {
                // The file is not checked for existence here; asRequestBody reads it only when the
                // body is written.
                val file = File(it)
                builder.addFormDataPart(
                    "file",
                    "IMG.jpg",
                    file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                )
            }
            // The service receives the list of parts rather than the assembled body.
            val parts = builder.build().parts
            mService.uploadFile(parts)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The blackBox string from the caller is the only field, and the full JSON is logged before
     * sending.
     */
    suspend fun firstPay(blackBox: String): BaseResponse<String>? {
        return try {
            val hashMap = HashMap<String, String>()
            hashMap["blackBox"] = blackBox
            val json = GsonManager.getInstance().toJson(hashMap)
            Log.d(TAG, "firstPay: $json")
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.firstPay(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The channel value is read on every call and passed between apkId and type. Because the read
     * is inside try, a failure there also returns null.
     */
    suspend fun getApkXy(apkId: String, type: String): ApkXyResponse? {
        return try {
            val channelValue = RomAdUtils.getChannelValue()
            mService.getApkXy(apkId, channelValue, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the service's response object as is, with no result unwrapping.
     */
    suspend fun getCyQuestion(type: String): ExtraHomeResponse? {
        return try {
            mService.getCyQuestion(type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Asks for page "1" with pageSize "200", so at most the first 200 entries are requested. This
     * method never fetches later pages.
     */
    suspend fun getXhyQuestion(): ExtraMiddleResponse? {
        return try {
            val hashMap = HashMap<String, String>()
            hashMap["page"] = "1"
            hashMap["pageSize"] = "200"
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.getXhyQuestion(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The duration string is forwarded without formatting, so the caller decides its unit.
     */
    suspend fun onPauseLog(sessionDuration: String): BaseResponse<String>? {
        return try {
            val hashMap = HashMap<String, String>()
            hashMap["sessionDuration"] = sessionDuration
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.onPauseLog(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Builds one body and sends it to one of two endpoints. Two keys repeat caller values:
     * destoonAdPlace copies networkPlacementId and adsourceId copies adId. For example, adId="a7"
     * and networkPlacementId="p3" give adId=adsourceId="a7" and
     * networkPlacementId=destoonAdPlace="p3", ten keys in all.
     */
    suspend fun postAdInfo(
        isBefore: Boolean,
        adId: String,
        adScene: String,
        cpm: String,
        requestId: String,
        networkFirmId: String,
        networkPlacementId: String,
        adType: String
    ): BaseResponse<String>? {
        return try {
            val hashMap = HashMap<String, String>()
            hashMap["adId"] = adId
            hashMap["adScene"] = adScene
            hashMap["cpm"] = cpm
            hashMap["requestId"] = requestId
            hashMap["networkFirmId"] = networkFirmId
            hashMap["networkPlacementId"] = networkPlacementId
            hashMap["tfChannel"] = "1"
            hashMap["adType"] = adType
            hashMap["destoonAdPlace"] = networkPlacementId
            hashMap["adsourceId"] = adId
            val json = GsonManager.getInstance().toJson(hashMap)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            Log.d(TAG, "postAdInfo: $hashMap")
            // isBefore=true posts to initAdInfo, and false posts to completeAdInfo, both with the
            // same body.
            if (isBefore) mService.initAdInfo(body) else mService.completeAdInfo(body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sends the same single blackBox field as firstPay but unwraps result, so only the bean or
     * null reaches the caller.
     */
    suspend fun antiLogin(blackBox: String): AntiLoginBean? {
        return try {
            val hashMap = HashMap<String, String>()
            hashMap["blackBox"] = blackBox
            val json = GsonManager.getInstance().toJson(hashMap)
            Log.d(TAG, "antiLogin: $json")
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            mService.antiLogin(body).result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The package name is passed straight to the service, and only the result is returned.
     */
    suspend fun getContact(packageName: String): ContactBean? {
        return try {
            mService.getContact(packageName).result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * TAG prefixes the Log.d calls in wxLogin, firstPay, postAdInfo and antiLogin.
     */
    companion object {
        private const val TAG = "AnswerRemote::"
    }
}

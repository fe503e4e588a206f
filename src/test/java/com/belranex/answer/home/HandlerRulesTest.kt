/*
 * Calls AnswerViewModel's request methods with callbacks that record, under one key per call,
 * which branch ran or what value came back, then compares the whole map with the expected one. The
 * first test sends every request to a host where nothing answers; the second uses the mock server,
 * which refuses with its own messages. idleUntil waits on the number of keys in got, and a key
 * written twice counts once, so each wait counts distinct calls that have answered.
 */
package com.belranex.answer.home

import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.temp.TempUtils
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.ServerRule
import testsupport.idleUntil
import java.io.File

/** The result handlers' null, empty and error branches, as AnswerViewModel reaches them. */
@RunWith(RobolectricTestRunner::class)
class HandlerRulesTest {
    @get:Rule val server = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Maps each call's key to error, success or the value its callback received.
     */
    private val got = mutableMapOf<String, Any?>()

    /**
     * error and success record only which branch ran; message records the value passed to it, so
     * the server's text or null can be compared.
     */
    private fun error(key: String): () -> Unit = { got[key] = "error" }
    private fun success(key: String): (Any?) -> Unit = { got[key] = "success" }
    private fun message(key: String): (Any?) -> Unit = { got[key] = it }

    /** No server: every request comes back null. */
    @Test fun nullResponses_takeTheErrorBranch() {
        System.setProperty("api.host", "http://127.0.0.1:1")
        TempUtils.DEVICE_ID = "device-rules"
        // Read before any request, so the end can check that failed requests leave
        // INTERSTITIAL_TIME unchanged.
        val interstitialTime = BaseConstant.INTERSTITIAL_TIME
        val vm = AnswerViewModel()
        vm.getQuestion(success("question"), error("question"))
        vm.checkAnswer("A", "1", success("check"), error("check"))
        vm.completedTask("1", { got["task"] = "success" }, error("task"))
        vm.deleteSelf({ got["delete"] = "success" }, error("delete"))
        vm.seeAd("2", { got["seeAd"] = "success" }, error("seeAd"))
        vm.seeAdRedOrTask("2", "1", { got["redOrTask"] = "success" }, error("redOrTask"))
        vm.openLuckDraw(success("luck"), error("luck"))
        vm.openTodayDraw("0", success("today"), error("today"))
        vm.openRedEnvelope("1", success("red"), error("red"))
        // wxLogin takes its error callback before its success callback, the reverse of the other
        // calls here.
        vm.wxLogin(app, "wx-code", error("wxLogin"), success("wxLogin"))
        // antiLogin has one callback with a single value, recorded as it is; false is expected.
        vm.antiLogin("box") { got["anti"] = it }
        vm.getXhyQuestion(success("xhy"), message("xhy"))
        // On failure getBulletScreens calls no callback, so bullets is not in the expected map;
        // getTenRedEnvelope and getUnFinishedUserTasks are checked only through mTenRedData and
        // mTaskData.
        vm.getBulletScreens(success("bullets"))
        vm.getTenRedEnvelope()
        vm.getUnFinishedUserTasks()
        vm.getSwitch(message("switch"))
        // 13 is the number of keys in the expected map; mTaskData is awaited too, because
        // getUnFinishedUserTasks reports only there.
        idleUntil { got.size == 13 && vm.mTaskData.value != null }
        assertEquals(
            mapOf(
                "question" to "error", "check" to "error", "task" to "error", "delete" to "error", "seeAd" to "error",
                "redOrTask" to "error", "luck" to "error", "today" to "error", "red" to "error", "wxLogin" to "error",
                "anti" to false, "xhy" to null, "switch" to "0"
            ),
            got
        )
        // The failed task request leaves an empty list, not null, while the ten-red data and
        // SWITCH_BEAN stay null.
        assertEquals(emptyList<Any>(), vm.mTaskData.value)
        assertNull(vm.mTenRedData.value)
        assertNull(AnswerViewModel.SWITCH_BEAN)
        assertEquals(interstitialTime, BaseConstant.INTERSTITIAL_TIME)
        // hasWxLogin is expected to be true after the failed login, read with a default of false.
        assertTrue(MMKV.defaultMMKV().decodeBool("hasWxLogin", false))
        assertEquals("", vm.getToken())
    }

    /** The server answers, but refuses: a code other than 100, with its message. */
    @Test fun refusedRequests_takeTheErrorBranch_withTheServersMessage() {
        TempUtils.DEVICE_ID = "device-rules"
        val vm = AnswerViewModel()
        // The login must succeed, with an empty code, before the other calls are made.
        vm.wxLogin(app, "", error("login"), success("login"))
        idleUntil { got.isNotEmpty() }
        BaseConstant.AGREEMENT_TYPE = "2"
        // firstPay's two values are joined with a space, so false and the server's message are
        // checked together.
        vm.firstPay("box") { ok, msg -> got["firstPay"] = "$ok $msg" }
        vm.getCyQuestion("99", success("cy"), message("cy"))
        vm.getApkXy(success("apkXy"), message("apkXy"))
        // Four keys: login, firstPay, cy and apkXy.
        idleUntil { got.size == 4 }
        // deleteSelf waits until the four earlier calls have answered, so they all ran while the
        // user still existed.
        vm.deleteSelf({ got["delete"] = "success" }, error("delete"))
        idleUntil { "delete" in got }

        // The user is gone: requests naming it are refused.
        val shot = File.createTempFile("shot", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        vm.getQuestion(success("question"), error("question"))
        vm.uploadSingleFile(listOf(shot.path), success("upload"), message("upload"))
        // Seven keys once question and upload have answered as well.
        idleUntil { got.size == 7 }
        assertEquals(
            mapOf(
                "login" to "success", "firstPay" to "false 继续答对10题可提现", "cy" to "没有第99周的成语",
                "apkXy" to "协议类型无效", "delete" to "success", "question" to "error", "upload" to "用户不存在或未登录"
            ),
            got
        )
        // After the delete, hasWxLogin reads false.
        assertTrue(!MMKV.defaultMMKV().decodeBool("hasWxLogin", false))
    }
}

/*
 * Robolectric tests that drive the answer module through its real activities, dialogs and view
 * model against the server that ServerRule provides. Most tests start with startQuiz, which signs
 * the device in and waits until the quiz's view model holds a question, a user and a task list.
 * Helpers then click through the actual screens. weChatAnswers imitates WeChat's sign-in by
 * building the intent WeChat would deliver to WXEntryActivity. Every activity opened through open
 * is recorded and torn down in reverse order after each test.
 */
package com.belranex.answer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.main.AnwserMainActivity
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.temp.TempUtils
import com.calsalix.lib_common.base.ModuleActivity
import com.calsalix.module_anwser.R
import com.calsalix.powermanager.big.wxapi.WXEntryActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.mm.opensdk.constants.Build as WxBuild
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.channel.a.b as WxChecksum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import testsupport.answerRight
import testsupport.await
import testsupport.idle
import testsupport.idleUntil
import testsupport.shownTexts
import testsupport.signIn
import java.net.HttpURLConnection
import java.net.URL

/**
 * Jobs 17-22 and 39: sign-in, logout, account deletion, switches, tasks and the screenless calls.
 * The screen is tall enough to lay out every task row. The WeChat SDK's classes carry no stack map
 * frames, which the JVM's verifier demands: Robolectric instruments them, writing the frames.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp", instrumentedPackages = ["com.tencent.mm.opensdk"])
class AccountTaskJobsTest {
    /**
     * A fresh server for each test. The app's requests reach it too, as job19 checks the deletion
     * through call().
     */
    @get:Rule val server = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The controllers opened in this test, kept so tearDown can pause, stop and destroy them.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Set before every test so each device login in this class uses the same id.
     */
    @Before fun device() { TempUtils.DEVICE_ID = "device-account" }

    @After fun tearDown() {
        // Reversed so later activities close before the ones that opened them; runCatching keeps
        // one failing step from skipping the rest.
        opened.asReversed().forEach { c -> runCatching { c.pause() }; runCatching { c.stop() }; runCatching { c.destroy() } }
    }

    @Test fun job17_weChatLogin_guestTicksAgreement_codeLogsIn_quizRefreshes() {
        val quiz = startQuiz()
        val vm = quizVm(quiz)
        val guestToken = vm.getToken()
        // Forcing login makes tapping an answer open the login dialog instead of answering.
        BaseConstant.FORCE_LOGIN = true
        quiz.findViewById<View>(R.id.tv_answer1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val login = dialog.findViewById<View>(R.id.tv_dialog_login)
        login.performClick()
        // Until the agreement box is ticked, login only shows this toast and the dialog stays
        // open.
        assertTrue(ShadowToast.showedToast("请勾选同意《隐私政策》和《用户协议》"))
        assertTrue(dialog.isShowing)
        dialog.findViewById<CheckBox>(R.id.cb_login).isChecked = true
        // Lets 600 ms of clock pass before the second tap, the same wait claim makes before each
        // tap.
        idle(600)
        login.performClick()
        assertFalse(dialog.isShowing)
        // With no WeChat to receive it, the SDK logs a failed sendReq. This shows the request was
        // attempted; the test then plays WeChat's answer itself.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").any { it.msg.startsWith("sendReq failed") })

        weChatAnswers("wx-code-17")
        // guestStatus "1" marks the WeChat user. The token must then differ from the guest token
        // and match mToken.
        idleUntil { vm.mUserBean.value?.guestStatus == "1" }
        assertNotEquals(guestToken, vm.getToken())
        assertEquals(vm.getToken(), vm.mToken.value)
        // The expected nickname is 微信用户 followed by the uuid from its fifth character on; for
        // example, uuid abcd1234 gives 微信用户1234.
        assertEquals("微信用户" + vm.mUserBean.value!!.uuid!!.substring(4), vm.mUserBean.value!!.nikeName)
    }

    @Test fun job18_logoutFromSettings_reLogsInDevice_postsLoginOut() {
        val quiz = startQuiz()
        val vm = quizVm(quiz)
        weChatAnswers("wx-code-18")
        idleUntil { vm.mUserBean.value?.guestStatus == "1" }
        val wxUser = vm.getUserId()
        val settings = openSettings(quiz)
        val logout = settings.findViewById<View>(R.id.tv_setting_login_out)
        assertEquals(View.VISIBLE, logout.visibility)
        // Logging out signs the device in again, so the user id changes, the user is a guest again
        // and settings finishes.
        logout.performClick()
        idleUntil { ShadowToast.showedToast("退出登录成功") }
        val deviceUser = vm.getUserId()
        assertNotEquals(wxUser, deviceUser)
        idleUntil { vm.mUserBean.value?.userId == deviceUser }
        assertEquals(deviceUser, vm.mUserId.value)
        assertTrue(vm.isGuest())
        assertTrue(settings.isFinishing)
    }

    @Test fun job19_deleteAccount_tenTapsOnAbout_deletesAndReLogsInDevice() {
        val quiz = startQuiz()
        val vm = quizVm(quiz)
        val oldUser = vm.getUserId()
        val settings = openSettings(quiz)
        val cancel = settings.findViewById<View>(R.id.pf_cancel_account)
        // The delete-account row starts hidden. Nine taps on the version in About leave it hidden,
        // and the tenth shows it.
        assertEquals(View.GONE, cancel.visibility)
        settings.findViewById<View>(R.id.pf_about_us).findViewById<View>(R.id.cl_form_root).performClick()
        // Robolectric does not start the next activity by itself, so About is built from the
        // intent that settings started.
        val about = open(ModuleActivity::class.java, shadowOf(settings).nextStartedActivity)
        repeat(9) { about.findViewById<View>(R.id.tv_version).performClick() }
        assertEquals(View.GONE, cancel.visibility)
        about.findViewById<View>(R.id.tv_version).performClick()
        assertEquals(View.VISIBLE, cancel.visibility)

        // Confirming deletion is the dialog's negative button.
        cancel.findViewById<View>(R.id.cl_form_root).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { ShadowToast.showedToast("注销成功") }
        // The server now answers the old user with code 401, so the deletion reached it.
        assertEquals(401, call("/api/question/user/getInfo?userId=$oldUser")["code"].asInt)
        val newUser = vm.getUserId()
        assertNotEquals(oldUser, newUser)
        idleUntil { vm.mUserId.value == newUser }
        assertTrue(settings.isFinishing)
    }

    @Test fun job20_getSwitch_setsBaseConstant() {
        // Every flag is seeded opposite to what this server's switch sets, so each assertion shows
        // a value that getSwitch wrote.
        BaseConstant.INTERSTITIAL_TIME = 0
        BaseConstant.FORCE_LOGIN = true
        BaseConstant.PICK_MONEY = false
        BaseConstant.OPEN_SCREEN_AD = false
        BaseConstant.SHOW_RED_LUCK = false
        BaseConstant.SHOW_GAME = true
        BaseConstant.GAME_RISK_CONTROL = true
        val vm = AnswerViewModel()
        var value: String? = null
        vm.getSwitch { value = it }
        idleUntil { value != null }
        // The callback receives the switch type, "0" from this server.
        assertEquals("0", value)
        assertEquals(30L, BaseConstant.INTERSTITIAL_TIME)
        assertEquals(listOf(false, true, true, true, false, false), with(BaseConstant) {
            listOf(FORCE_LOGIN, PICK_MONEY, OPEN_SCREEN_AD, SHOW_RED_LUCK, SHOW_GAME, GAME_RISK_CONTROL)
        })
        // getSwitch also leaves the view model holding a token.
        assertTrue(vm.getToken().isNotEmpty())
    }

    @Test fun job21_taskList_rowsFooterAndBadge() {
        answerRight(signIn(), 20) // this device's player has already answered 20 questions right
        val quiz = startQuiz()
        val badge = quiz.findViewById<TextView>(R.id.tv_task_count)
        // The badge counts claimable tasks. With 20 right answers, the 5 and 20 goals are reached,
        // giving 2; it drops to 1 and then hides as they are claimed.
        await { badge.visibility == View.VISIBLE }
        assertEquals("2", badge.text.toString())
        val rows = openTasks(quiz)
        // Only texts containing a digit are compared, in layout order: the header, then each
        // task's title, reward and progress, then the footer.
        assertEquals(
            listOf(
                "距离下次提现机会，还差15道题", "累计答对5道题", "x0.5元", "20/5", "累计答对20道题", "x1.0元", "20/20",
                "累计答对50道题", "x2.0元", "20/50", "累计答对100道题", "x5.0元", "20/100",
                "答题瓜分100万现金", "20/1000", "答对 30 道题后，解锁下一个红包奖励"
            ),
            shownTexts(rows).filter { it.any(Char::isDigit) }
        )
    }

    @Test fun job22_claimTask_paysThenFinishEventOrRedEnvelopeDialog() {
        answerRight(signIn(), 20) // this device's player has already answered 20 questions right
        val quiz = startQuiz()
        val vm = quizVm(quiz)
        val rows = openTasks(quiz)
        // Read before claiming, so each claim must add exactly its reward.
        val before = vm.mUserBean.value!!.currentMoney
        // Kept so the first claim can be shown to open no new dialog.
        val shown = ShadowDialog.getLatestDialog()
        claim(rows, "累计答对5道题")
        // Each claim removes one task: 5 rows, then 4, then 3.
        idleUntil { vm.mTaskData.value?.size == 4 }
        assertEquals(before + 0.5, vm.mUserBean.value!!.currentMoney, 0.001)
        assertEquals(shown, ShadowDialog.getLatestDialog())
        await { "累计答对5道题" !in shownTexts(rows) }
        assertEquals("1", quiz.findViewById<TextView>(R.id.tv_task_count).text.toString())

        // With AD_TYPE2, a claim opens a red-envelope dialog that shows the amount.
        BaseConstant.SHOW_AD_TYPE = BaseConstant.AD_TYPE2
        claim(rows, "累计答对20道题")
        idleUntil { vm.mTaskData.value?.size == 3 }
        val red = ShadowDialog.getLatestDialog()
        assertEquals("+1.0元", red.findViewById<TextView>(R.id.tv_open_red_money).text.toString())
        // 0.5 from the first claim plus 1.0 from the second.
        assertEquals(before + 1.5, vm.mUserBean.value!!.currentMoney, 0.001)
        // No claimable task is left, so the badge hides.
        await { quiz.findViewById<View>(R.id.tv_task_count).visibility == View.GONE }
    }

    @Test fun job39_screenlessCalls_reachServer_orRunTheirHandler() {
        val vm = AnswerViewModel()
        var user = ""
        // An empty code still logs in here; the userId from the success lambda is needed for the
        // addMakeMoney path.
        vm.wxLogin(app, "", {}) { user = it.userId.orEmpty() }
        idleUntil { user.isNotEmpty() }
        var anti: Boolean? = null
        vm.antiLogin("black-box") { anti = it }
        vm.onPauseLog()
        vm.postAdInfo(true, "unit", "scene", "1.5", "req", 1, "placement", "3")
        vm.statistic("1", "0")
        vm.addMakeMoney()
        val probes = mutableMapOf<String, Int>()
        // Each probe requests the path and reads the server's count of requests to it from
        // content. Paths with a query are sent as GET; the rest are POSTed with an empty JSON
        // body. merge counts the probes made so far, this one included, so a larger count means
        // the app's call also arrived. For example, on the first probe merge gives 1, and a count
        // of 2 means one app request plus this probe.
        fun arrived(path: String) = call(path, if ('?' in path) null else "{}")["content"].asString.toInt() >
            probes.merge(path, 1, Int::plus)!!
        idleUntil {
            listOf("/api/question/user/onPauseLog", "/api/question/adStatistic/initAdinfo", "/api/question/statistic/data",
                "/api/question/user/addMakeMoney?userId=$user").all(::arrived) && anti != null
        }
        assertEquals(false, anti) // the server lists no device as risky
    }

    // ---- the user's ways in ----

    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    /**
     * Uses the activity's own ViewModelProvider, so the test gets the same instance the quiz
     * screens use.
     */
    private fun quizVm(quiz: AnwserMainActivity) = ViewModelProvider(quiz)[AnswerViewModel::class.java]

    /** As the splash starts it: device login and switches (getSwitch), then the quiz. */
    private fun startQuiz(): AnwserMainActivity {
        signIn()
        val quiz = open(AnwserMainActivity::class.java)
        val vm = quizVm(quiz)
        // Waits for the question, the user and the task list, the three values the tests read.
        idleUntil { vm.mCurrentQuestionBean.value != null && vm.mUserBean.value != null && vm.mTaskData.value != null }
        return quiz
    }

    /** The mine tab's settings button. */
    private fun openSettings(quiz: AnwserMainActivity): Activity {
        // Switches to the mine tab; its settings icon exists only once that page's view is laid
        // out.
        quiz.findViewById<View>(R.id.cl_mine_parent).performClick()
        await { quiz.findViewById<View>(R.id.iv_mine_setting) != null }
        quiz.findViewById<View>(R.id.iv_mine_setting).performClick()
        // As with About, the started intent is taken and built here, because Robolectric does not
        // launch it.
        return open(ModuleActivity::class.java, shadowOf(quiz).nextStartedActivity)
    }

    private fun openTasks(quiz: AnwserMainActivity): RecyclerView {
        quiz.findViewById<View>(R.id.cl_task_parent).performClick()
        // Treats a missing RecyclerView as empty while the task tab loads.
        await { quiz.findViewById<RecyclerView>(R.id.rv_task)?.childCount ?: 0 > 0 }
        return quiz.findViewById(R.id.rv_task)
    }

    private fun claim(rows: RecyclerView, title: String) {
        idle(600)
        // Only laid-out children are searched, which is why the screen qualifiers make it tall.
        // first throws if no row has the title.
        val row = (0 until rows.childCount).map(rows::getChildAt)
            .first { it.findViewById<TextView>(R.id.tv_common_title)?.text?.toString() == title }
        row.findViewById<View>(R.id.tv_common_withdraw).performClick()
    }

    /** WeChat hands the granted sign-in to the app's WXEntryActivity. */
    private fun weChatAnswers(code: String) {
        // state carries the package name, and code is what the login request sends.
        val resp = SendAuth.Resp().apply { this.code = code; state = app.packageName }
        // The checksum below is computed over this content, SDK_INT and the WeChat package, the
        // same values set in the other extras.
        val content = "weixin://sendresp?appid=" + TempUtils.WX_ID
        val intent = Intent(app, WXEntryActivity::class.java)
            .putExtras(Bundle().also(resp::toBundle))
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", WxBuild.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, WxBuild.SDK_INT, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
        // Opening the activity runs onCreate, which hands this intent to the WeChat API and from
        // there to onResp.
        open(WXEntryActivity::class.java, intent)
    }

    /**
     * A blocking request to the server; a body turns it into a JSON POST, and no body sends a GET.
     */
    private fun call(path: String, body: String? = null): JsonObject {
        val c = URL(server.server.url() + path).openConnection() as HttpURLConnection
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reads the whole reply and parses it as a JSON object.
        return c.inputStream.reader().use { JsonParser.parseString(it.readText()).asJsonObject }
    }
}

/*
 * Runs the power app's splash, its main activity and the quiz host under Robolectric against the
 * server rule. It checks consent, risk-control routing, page choice by server switch, the battery
 * watch, interstitial, reward and splash ads, both tab bars, the first reward, the notification
 * return and state restore. Each test sets the served switches through data before it starts an
 * activity, so they apply during start-up. start() records every controller, and restore destroys
 * them after the test, newest first. Some tests clear static singletons (the battery watch, the
 * interstitial manager, the restart callback) first, because those outlive a single test.
 */
package com.calsalix.power

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Bundle
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.mengcui.newyear.switchmanager.MyBatteryInfoWatch
import cn.mengcui.newyear.ui.fragment.WifiTwoFragment
import com.belranex.answer.config.SplashShowConfig
import com.belranex.answer.extra.ExtraActivity
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.main.AnwserMainActivity
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.mine.MineFragment
import com.belranex.answer.task.TaskFragment
import com.belranex.answer.temp.AdUtils
import com.belranex.answer.temp.TempUtils
import com.calsalix.lib_ad.AdResultStatus
import com.calsalix.lib_ad.interstitial.InterstitialManager
import com.calsalix.lib_ad.manager.AdManager
import com.calsalix.lib_ad.reward.RewardManager
import com.calsalix.lib_common.base.BaseFragment
import com.calsalix.lib_common.base.ModuleActivity
import com.calsalix.lib_restart.LifeManager
import com.calsalix.lib_restart.fragment.RestartMainFragment
import com.calsalix.power.main.AdFragment
import com.calsalix.power.main.MainActivity
import com.calsalix.power.middle.MiddleFragment
import com.calsalix.power.setting.SettingFragment
import com.calsalix.power.splash.SplashActivity
import com.calsalix.power.stub.MainStubFragment
import com.calsalix.power.video.DPVideoFragment
import com.calsalix.power.view.bar.BottomBarView
import com.tencent.mmkv.MMKV
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import testsupport.idle
import testsupport.idleUntil
import testsupport.signIn
import com.belranex.answer.main.MainFragment as QuizMainFragment
import com.calsalix.module_anwser.R as AR
import com.calsalix.power.main.MainFragment as PowerMainFragment

/** Jobs 1-5 (start, the two shells and their hosts) and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {
    @get:Rule val server = ServerRule()

    /**
     * Only controllers made through start() are here. Activities built directly with
     * Robolectric.buildActivity are not torn down by restore.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @After fun restore() {
        // The list is reversed, so later activities, such as a main activity opened after the
        // splash, are destroyed before earlier ones.
        controllers.asReversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * A null intent lets Robolectric build the activity with its default intent.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).also { controllers += it }.setup()

    /**
     * Exactly one child may be shown. single() fails if none or several are not hidden.
     */
    private fun shownChild(host: Fragment): Fragment = host.childFragmentManager.fragments.single { !it.isHidden }

    private val data get() = server.server.data()

    /** Start-up as the user runs it (consent given on the first launch): what the splash opens. */
    private fun startUp(): Intent {
        val splash = start(SplashActivity::class.java).get()
        // Taps consent only if a consent dialog is showing. On later launches the consent is
        // remembered, so nothing is tapped.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(AR.id.tv_yes)?.performClick()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // Takes the splash's started intent off the queue, so the caller can start MainActivity
        // from it.
        return shadowOf(splash).nextStartedActivity
    }

    /**
     * Matches a PowerViewModel log line for initAdInfo with the given code and a server response
     * whose code is 100.
     */
    private fun reported(code: String) = ShadowLog.getLogsForTag("PowerViewModel::")
        .any { it.msg.startsWith("initAdInfo: $code PowerResponse(code=100") }

    @Test fun job01_start_consentThenFetchesAndOpensMain() {
        val refused = start(SplashActivity::class.java).get()
        // Refusing consent finishes the splash, and it starts nothing.
        ShadowDialog.getLatestDialog().findViewById<TextView>(AR.id.tv_no).performClick()
        assertTrue(refused.isFinishing)
        assertNull(shadowOf(refused).peekNextStartedActivity())

        val splash = start(SplashActivity::class.java).get()
        val consent = ShadowDialog.getLatestDialog()
        // Before the consent, its links open the served texts.
        idleUntil { TempUtils.YSXY.isNotEmpty() && TempUtils.YHXY.isNotEmpty() }
        val agreement = consent.findViewById<TextView>(AR.id.tv_agreement)
        // Each clickable span starts an activity with a "url" extra. The test fetches that URL
        // from the server and keeps the text, the privacy policy first and the user agreement
        // second.
        val texts = (agreement.text as Spanned).run { getSpans(0, length, ClickableSpan::class.java) }.map {
            it.onClick(agreement)
            URL(shadowOf(splash).nextStartedActivity.getStringExtra("url")).readText()
        }
        assertTrue(texts[0], "隐私政策" in texts[0])
        assertTrue(texts[1], "用户协议" in texts[1])
        consent.findViewById<TextView>(AR.id.tv_yes).performClick()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        // After consent the splash opens MainActivity, tagged "splash", and finishes.
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("splash", next.getStringExtra("source_form"))
        assertTrue(splash.isFinishing)
        // The start-up fetch fills the contact number, the agreement URLs (both on the test
        // server), the stored token and the 30 s gap between interstitials.
        idleUntil { BaseConstant.QQ_NUMBER.isNotEmpty() }
        assertEquals("400-100-2000", BaseConstant.QQ_NUMBER)
        assertTrue(TempUtils.YHXY, TempUtils.YHXY.startsWith(server.server.url()) && "yhxy.html" in TempUtils.YHXY)
        assertTrue(TempUtils.YSXY, "ysxy.html" in TempUtils.YSXY)
        assertTrue(MMKV.defaultMMKV().decodeString("answer_token", "")!!.isNotEmpty())
        assertEquals(30L, BaseConstant.INTERSTITIAL_TIME)

        // The consent is remembered: the next launch asks nothing; under risk control a device that
        // the server lists opens the idiom reader in place of MainActivity.
        data.switches.addProperty("riskControl", "1")
        // Lists this device's id as a risk device, so risk control applies to it.
        data.riskDevices.add(TempUtils.DEVICE_ID)
        assertEquals(ExtraActivity::class.java.name, startUp().component!!.className)
        // The latest dialog is still the first launch's, so the second launch asked nothing.
        assertSame(consent, ShadowDialog.getLatestDialog())
        assertTrue(TempUtils.isRisk)
    }

    @Test fun job02_mainActivity_pageBatteryInterstitialAndSplash() {
        // Builds MainActivity from a fresh start-up intent, runs only create, reads the page class
        // and destroys the activity itself. For that reason it is not added to controllers.
        fun page() = Robolectric.buildActivity(MainActivity::class.java, startUp()).create()
            .let { c -> c.get().currentFragment!!.javaClass.also { c.destroy() } }
        assertEquals(QuizMainFragment::class.java, page())
        data.switches.addProperty("value", "1")
        // The served "value" switch set to "1" selects the power page in place of the quiz.
        assertEquals(PowerMainFragment::class.java, page())
        ShadowBuild.setManufacturer("Xiaomi")

        // The watch belongs to the process: drop one an earlier test's application made.
        MyBatteryInfoWatch::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Drops any interstitial an earlier test showed, so currentAdInfo below belongs to this
        // start.
        InterstitialManager.getInstance().destroy()
        val controller = start(MainActivity::class.java)
        val main = controller.get()
        // Started without the splash's intent, the activity shows the stub page.
        assertTrue(main.currentFragment is MainStubFragment)
        // Level 40 of scale 100 while charging. The watch must report 40 and charging.
        main.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        idle()
        assertEquals(40, MyBatteryInfoWatch.getInstance(main).level)
        assertTrue(MyBatteryInfoWatch.getInstance(main).isCharging)
        // Starting the activity shows an interstitial of the served unit with an eCPM.
        val shown = InterstitialManager.getInstance().currentAdInfo!!
        assertEquals("102138889", shown.adUnitId)
        assertNotNull(shown.showEcpm)

        // Back from the background (a reward video had been shown): the splash opens, tagged "main".
        AdManager.IS_REWARD_SHOW = true
        // A full trip to the background and back clears the reward-shown flag.
        controller.pause().stop().restart().start().resume()
        assertFalse(AdManager.IS_REWARD_SHOW)
        // utilcode reports the return only when its process-wide count of started activities
        // (other tests' included) drops to 0, so the test makes its call itself.
        shadowOf(main).clearNextStartedActivities()
        main.onForeground(main)
        val splashIntent = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splashIntent.component!!.className)
        assertEquals("main", splashIntent.getStringExtra("source_form"))
        val splash = start(SplashActivity::class.java, splashIntent).get()
        // A splash tagged "main" finishes at once and starts nothing, so the user returns to the
        // running main activity.
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).peekNextStartedActivity())

        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("source_form", "main"))
        idle()
        // A new intent from "main" keeps the shown interstitial. One from "splash" (below) shows a
        // new one of the same unit.
        assertSame(shown, InterstitialManager.getInstance().currentAdInfo)
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("source_form", "splash"))
        idle()
        val again = InterstitialManager.getInstance().currentAdInfo!!
        assertNotSame(shown, again)
        assertEquals("102138889", again.adUnitId)
        assertNotNull(again.showEcpm)
    }

    @Test fun job03_powerPage_tabsFirstRewardRestartAndReports() {
        data.switches.addProperty("value", "1")
        data.showFirstButton = true
        data.showSign = true
        // The three switches are set before start-up, so the power page opens with its ad icon and
        // the first-reward dialog.
        val main = start(MainActivity::class.java, startUp()).get()
        val page = main.currentFragment as PowerMainFragment
        assertTrue(shownChild(page) is WifiTwoFragment)
        assertTrue(main.findViewById<View>(R.id.iv_main_ad).isShown)

        // First reward: offer → reward ad → seeAdReport → the server's money → AdFragment.
        val first = ShadowDialog.getLatestDialog() as AlertDialog
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Compares references: waits until a different dialog has replaced the offer.
        idleUntil { ShadowDialog.getLatestDialog() !== first }
        val second = ShadowDialog.getLatestDialog() as AlertDialog
        // The second dialog shows the amount the server paid for the reward.
        assertEquals("0.88元", second.findViewById<TextView>(android.R.id.message)!!.text.toString())
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast())
        val adPage = shadowOf(main).nextStartedActivity
        // The AdFragment is opened through ModuleActivity, named in the PARAM_FRAGMENT extra.
        assertEquals(AdFragment::class.java.name, adPage.getStringExtra(ModuleActivity.PARAM_FRAGMENT))
        idleUntil { reported("3") }

        // Four tabs; the bar marks the tapped one.
        val bar = main.findViewById<BottomBarView>(R.id.bottom_bar)
        // Taps tab i, checks which child is shown, then checks each of the four tabs' second
        // child. Only the tapped tab's is selected.
        fun tap(i: Int, child: Class<*>) {
            bar.getChildAt(i).performClick()
            idle()
            assertTrue(child.isInstance(shownChild(page)))
            (0 until 4).forEach { assertEquals(it == i, ((bar.getChildAt(it) as ViewGroup).getChildAt(1)).isSelected) }
        }
        tap(1, MiddleFragment::class.java)
        tap(3, SettingFragment::class.java)
        tap(0, WifiTwoFragment::class.java)
        tap(2, RestartMainFragment::class.java)
        // With reward videos off, tab 2 is the restart page, labelled 重开.
        assertEquals("重开", ((bar.getChildAt(2) as ViewGroup).getChildAt(1) as TextView).text.toString())

        // The restart page's start shows an interstitial of the default unit (shows report "4");
        // with reward ads on, a restart tap waits for the video's RestartEvent.
        assertEquals("YOUR_INTERSTITIAL_AD_ID", InterstitialManager.getInstance().currentAdInfo!!.adUnitId)
        idleUntil { reported("4") }
        val restart = shownChild(page).requireView()
        val title = restart.findViewById<TextView>(R.id.tv_page_title)
        assertEquals("重开", title.text.toString())
        // Right after the tap the title is unchanged. Only after idle does the RestartEvent arrive
        // and the title count up to "重开 1".
        restart.findViewById<Button>(R.id.btn_restart).performClick()
        assertEquals("重开", title.text.toString())
        idle()
        assertEquals("重开 1", title.text.toString())
    }

    @Test fun job04_quizHost_notificationTapReturnsHome() {
        signIn()
        val controller = Robolectric.buildActivity(AnwserMainActivity::class.java).setup()
        val host = controller.get()
        // The flag is true while the host exists and false after it is destroyed (below).
        assertTrue(BaseConstant.IS_MAIN_EXIST)
        // Waits until the third answer's text has loaded, so the first question has arrived.
        idleUntil { host.findViewById<TextView>(AR.id.tv_answer3)?.text?.isNotEmpty() == true }
        host.findViewById<View>(AR.id.cl_mine_parent).performClick()
        host.findViewById<View>(AR.id.cl_task_parent).performClick()
        idle()
        // The last tap wins: after mine and then task, the task marker is visible.
        assertEquals(View.VISIBLE, host.findViewById<View>(AR.id.iv_task_selected).visibility)

        // A new intent with the notification source switches back to home and clears the task
        // marker.
        controller.newIntent(Intent(host, AnwserMainActivity::class.java).putExtra("param_source", "notification"))
        idle()
        assertEquals(View.VISIBLE, host.findViewById<View>(AR.id.iv_home_selected).visibility)
        assertEquals(View.GONE, host.findViewById<View>(AR.id.iv_task_selected).visibility)
        assertTrue(shownChild(host.currentFragment!!) is HomeFragment)
        val saved = Bundle()
        // Saves the state before destroy, as the system does before it lets a process go.
        controller.pause().stop().saveInstanceState(saved).destroy()
        assertFalse(BaseConstant.IS_MAIN_EXIST)

        // restored from its saved state, as after the process was let go: the quiz shows again
        val restored = Robolectric.buildActivity(AnwserMainActivity::class.java).setup(saved).get()
        idleUntil { restored.findViewById<TextView>(AR.id.tv_answer3)?.text?.isNotEmpty() == true }
    }

    @Test fun job05_quizShell_tabsTopBarAndWithdrawEntry() {
        // With showGame "0" and pay status "0" the play tab stays hidden.
        data.switches.addProperty("showGame", "0")
        signIn()
        val host = start(AnwserMainActivity::class.java).get()
        val quiz = host.currentFragment as BaseFragment
        val vm = ViewModelProvider(host).get(AnswerViewModel::class.java)
        idleUntil { vm.mUserBean.value != null }
        assertEquals(View.GONE, host.findViewById<View>(AR.id.cl_play_parent).visibility) // pay status "0"

        // The balance and the withdraw tip follow the user's money (a red envelope's 0.3 yuan).
        vm.openRedEnvelope("1", { vm.getUserInfo() }, {})
        idleUntil { host.findViewById<TextView>(AR.id.tv_money).text.toString() == "0.3" }
        val tips = host.findViewById<TextView>(AR.id.tv_withdraw_tips)
        // The tip is the gap to the 20 yuan amount: 20 − 0.3 = 19.7.
        assertEquals("再赚19.7元\n可提现20元 ", tips.text.toString())
        assertTrue(tips.isShown)

        // A tab tap shows an interstitial, at most one in the server's 30 s.
        for ((i, row) in listOf(
            Triple(AR.id.cl_task_parent, AR.id.iv_task_selected, TaskFragment::class.java),
            Triple(AR.id.cl_mine_parent, AR.id.iv_mine_selected, MineFragment::class.java),
            Triple(AR.id.cl_home_parent, AR.id.iv_home_selected, HomeFragment::class.java)
        ).withIndex()) {
            val (tab, selected, child) = row
            // Before the third tap (home) the clock moves on the server's 30 s, so that tap may
            // show a new interstitial. The mine tap (i == 1) falls within 30 s of the task tap's
            // ad and keeps it.
            if (i == 2) ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
            val before = InterstitialManager.getInstance().currentAdInfo
            // Cleared before each tap, so the "6" checked below comes from that tap.
            HomeFragment.REWARD_TYPE = ""
            host.findViewById<View>(tab).performClick()
            idle()
            assertEquals(View.VISIBLE, host.findViewById<View>(selected).visibility)
            assertTrue(child.isInstance(shownChild(quiz)))
            assertEquals("6", HomeFragment.REWARD_TYPE)
            assertEquals("点击tab", AdUtils.SCENE)
            idle(400) // the top bar's fade
            assertEquals(child != MineFragment::class.java, tips.isShown) // the tip hides with the top bar
            if (i == 1) assertSame(before, InterstitialManager.getInstance().currentAdInfo)
            else assertNotSame(before, InterstitialManager.getInstance().currentAdInfo)
        }

        // The withdraw entry in the top bar switches to the mine tab.
        host.findViewById<View>(AR.id.tv_main_title_withdraw).performClick()
        idle()
        assertEquals(View.VISIBLE, host.findViewById<View>(AR.id.iv_mine_selected).visibility)
        assertTrue(shownChild(quiz) is MineFragment)
    }

    @Test fun rules_adSwitches_turnOffInterstitialsVideosAndSplash() {
        // All three switches set to "1" turn off interstitials, reward videos and the splash ad.
        listOf("insertScreenAd", "videoAd", "openScreenAd").forEach { data.switches.addProperty(it, "1") }
        signIn()
        val host = start(AnwserMainActivity::class.java).get()
        host.findViewById<View>(AR.id.cl_task_parent).performClick()
        idle()
        assertEquals("点击tab", AdUtils.SCENE)
        // The tab tap still sets the scene, but no interstitial is shown.
        assertNull(InterstitialManager.getInstance().currentAdInfo)

        // No video: its callbacks hear the failure of one that did not load.
        var status: AdResultStatus? = null
        RewardManager.getInstance().addCallback(object : RewardManager.OnRewardCallback {
            override fun onRewardClick() {}
            override fun onRewardShow(adSource: String?) {}
            override fun onRewardReward() {}
            override fun onRewardFinish(id: String?, result: AdResultStatus?) { status = result }
        })
        AdUtils.showReward(host, "复活")
        assertEquals(AdResultStatus.ERROR, status)
        assertNull(RewardManager.getInstance().currentAdInfo)

        val splash = start(SplashActivity::class.java, Intent(host, SplashActivity::class.java).putExtra("source_form", "main")).get()
        // The splash finishes at once and writes no AdShowConfigManager log, so
        // SplashShowConfig.onShow was not reached.
        assertTrue(splash.isFinishing)
        assertTrue(ShadowLog.getLogsForTag("AdShowConfigManager::").isEmpty())
    }

    @Test fun rules_splashShowConfig_countsEveryShowAndNeverLimits() {
        val config = SplashShowConfig.instance()
        // instance() returns the same object each time.
        assertSame(config, SplashShowConfig.instance())
        repeat(3) {
            assertTrue(config.canShow())
            config.onShow()
        }
        // After three shows canShow is still true, so the count sets no limit.
        assertTrue(config.canShow())
        // Each show logs its count as the last space-separated word of the message.
        val counts = ShadowLog.getLogsForTag("AdShowConfigManager::").map { it.msg.substringAfterLast(' ').toInt() }
        assertEquals(3, counts.size)
        // The three counts run on by one from whatever earlier tests left, so only the steps are
        // checked, not the start value.
        assertEquals(listOf(counts[0], counts[0] + 1, counts[0] + 2), counts)
    }

    @Test fun rules_powerTab2_followsVideoEnable() {
        data.switches.addProperty("value", "1")
        data.videoEnable = true
        // The restart callback is cleared before start, so the final check shows that opening the
        // video tab registers none.
        LifeManager.getInstance().unRegisterRestartCallback()
        val main = start(MainActivity::class.java, startUp()).get()
        val bar = main.findViewById<BottomBarView>(R.id.bottom_bar)
        // With videoEnable on, tab 2 is the video tab (视频) instead of the restart tab, and tapping
        // it shows DPVideoFragment.
        assertEquals("视频", ((bar.getChildAt(2) as ViewGroup).getChildAt(1) as TextView).text.toString())
        bar.getChildAt(2).performClick()
        idle()
        assertTrue(shownChild(main.currentFragment!!) is DPVideoFragment)
        assertNull(LifeManager.getInstance().restartCallback)
    }
}

/*
 * Launches AnwserMainActivity under Robolectric against the mock server and plays the quiz on its
 * home page: it taps options and the dialogs and popups that follow, then checks texts,
 * backgrounds, toasts, media players and view-model values. QuizRule pauses the Choreographer and
 * records every MediaPlayer before each test, and destroys every launched activity after it, so
 * time moves on only through await, idle and stepUntil. The user that signIn returns is handed to
 * answerRight and the repository to set its progress before launch. The helpers at the end find
 * MainFragment and its HomeFragment by tag and read their views; awaitQuestion, which waits until
 * a question number shows, is where most steps synchronize.
 */
package com.belranex.answer.home

import android.graphics.Rect
import android.media.MediaPlayer
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belranex.answer.event.LoginSuccessEvent
import com.belranex.answer.event.RewardCloseEvent
import com.belranex.answer.main.AnwserMainActivity
import com.belranex.answer.main.MainFragment
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.middle.manager.SpeechPlayManager
import com.belranex.answer.temp.TempUtils
import com.calsalix.lib_ad.reward.RewardManager
import com.calsalix.lib_common.utils.DeviceUtils
import com.calsalix.module_anwser.R
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import testsupport.ServerRule
import testsupport.answerRight
import testsupport.await
import testsupport.idle
import testsupport.signIn
import java.net.ServerSocket
import java.net.URL

/** Quiz jobs 6–16: the home page of the answer shell, run as a returning device user would. */
@RunWith(RobolectricTestRunner::class)
class QuizJobsTest {
    @get:Rule val server = ServerRule()
    /**
     * Gives each test its own player records and its own list of launched activities to close.
     */
    @get:Rule val quiz = QuizRule()

    @Test fun job06_loadQuestion_showsQuestionOrErrorView() {
        TempUtils.DEVICE_ID = DeviceUtils.getUniquePsuedoID()
        // closedHost names a loopback port with nothing listening, so the first load fails and the
        // error view cl_status shows instead of cl_content.
        System.setProperty("api.host", closedHost())
        val down = quiz.launch().get()
        await { down.homeView<View>(R.id.cl_status).visibility == View.VISIBLE }
        assertEquals(View.GONE, down.homeView<View>(R.id.cl_content).visibility)
        // a later request that succeeds, after a login, shows its question in place of the error
        System.setProperty("api.host", server.server.url())
        // With the host back on the mock server, a LoginSuccessEvent makes the same activity load
        // again, and question 1 replaces the error view.
        EventBus.getDefault().post(LoginSuccessEvent())
        down.awaitQuestion("1")
        assertEquals(View.VISIBLE, down.homeView<View>(R.id.cl_content).visibility)

        // A second launch must show question 1 directly and must have stored a non-empty
        // answer_token.
        val act = quiz.launch().get()
        act.awaitQuestion("1")
        assertTrue(MMKV.defaultMMKV().decodeString("answer_token", "")!!.isNotEmpty())
        // The question, its three options, the 0/5 counter and the bottom tip are read from the
        // home page in this order.
        assertEquals(listOf("“床前明月光”的下一句是？", "疑是地上霜", "举头望明月", "低头思故乡", "0/5", "继续答对5道题，再次提现哦"),
            listOf(R.id.tv_question, R.id.tv_answer1, R.id.tv_answer2, R.id.tv_answer3, R.id.tv_main_red_tips,
                R.id.tv_main_bottom_tips).map { act.homeText(it) })
    }

    @Test fun job07_answerRight_firstDialogPaysAndMovesOn() {
        signIn()
        val act = quiz.launch().get()
        act.awaitQuestion("1")
        val option = act.homeView<TextView>(R.id.tv_answer1)
        option.performClick()
        // The reward dialog opens once the server has judged the answer; its open button comes
        // before its next button.
        await { latestDialogWith(R.id.iv_next) }
        assertTrue(hasBackground(option, R.mipmap.bg_big_winner_option_right))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_open).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_next).performClick()
        // the dialog's video, then seeAd type 2 pays the answer's money once more
        await { "+0.05元" in moneyToasts() }
        assertTrue(quiz.player(R.raw.right) != null)
        // Runs the clock through the 1.5 s after a right answer, before the next question loads.
        idle(1500)
        act.awaitQuestion("2")
        // Worked numbers: the answer's 0.05 plus the same 0.05 again from seeAd type 2 make 0.1.
        await { act.mainText(R.id.tv_money) == "0.1" }

        // the page's view goes within the 1.5 s after a right answer: what follows the answer goes with it
        val right = act.homeView<TextView>(R.id.tv_answer2)
        right.performClick()
        await { hasBackground(right, R.mipmap.bg_big_winner_option_right) }
        val coin = quiz.player(R.raw.coin)
        // Detaching the home fragment right after the tap removes its view within that 1.5 s. Six
        // seconds later the coin player must be the same object, so no new coin sound is made once
        // the view is gone.
        act.main.childFragmentManager.beginTransaction().detach(act.home).commitNow()
        idle(6000)
        assertTrue(quiz.player(R.raw.coin) === coin)
    }

    @Test fun job08_answerWrong_revivesByVideoOrMovesOn() {
        // Three right answers first put the user on question 4 with a streak of 3.
        answerRight(signIn(), 3)
        val act = quiz.launch().get()
        act.awaitQuestion("4")
        val wrong = act.homeView<TextView>(R.id.tv_answer2)
        wrong.performClick()
        await { hasBackground(wrong, R.mipmap.bg_big_winner_option_wrong) }
        // the server forces a video on every fourth answer: seeAd type 1 restores the streak of 3
        act.awaitQuestion("5")
        assertTrue(ShadowToast.showedToast("复活成功"))
        await { act.homeText(R.id.tv_continue_count) == "3" }

        // The answer to question 5 is not a fourth one, so no video follows: the streak drops to
        // 0, and question 6 shows the option without the wrong background.
        val wrong2 = act.homeView<TextView>(R.id.tv_answer3)
        wrong2.performClick()
        await { hasBackground(wrong2, R.mipmap.bg_big_winner_option_wrong) }
        act.awaitQuestion("6")
        assertFalse(hasBackground(wrong2, R.mipmap.bg_big_winner_option_wrong))
        await { act.homeText(R.id.tv_continue_count) == "0" }
    }

    @Test fun job08_reviveClaimRefused_stillMovesOn() {
        answerRight(signIn(), 3)
        val act = quiz.launch().get()
        act.awaitQuestion("4")
        // the revive is claimed before the app claims it as the video closes: the server refuses the app's claim
        val first = object { @Subscribe(priority = 1) fun on(e: RewardCloseEvent) { runBlocking { AnswerRemoteRepository().seeAd("1") } } }
        EventBus.getDefault().register(first)
        try {
            act.homeView<TextView>(R.id.tv_answer2).performClick()
            act.awaitQuestion("5")
        } finally {
            // Unregistered in finally, so the subscriber cannot reach later tests even if the wait
            // fails.
            EventBus.getDefault().unregister(first)
        }
        // No revive toast, since the app's claim was refused, yet the quiz still reached question
        // 5.
        assertFalse(ShadowToast.showedToast("复活成功"))
    }

    @Test fun job09_rewardClosed_claimsWhatRewardTypeAsksOrFails() {
        BaseConstant.SHOW_AD_TYPE = BaseConstant.AD_TYPE2
        answerRight(signIn(), 5)
        val act = quiz.launch().get()
        act.awaitQuestion("6")
        act.mainView<View>(R.id.cl_task_parent).performClick()
        // The claim button exists only once the task list has loaded, so the await predicate
        // assigns it; the safe calls keep the predicate false until then.
        lateinit var claim: View
        await {
            act.findViewById<RecyclerView>(R.id.rv_task)?.findViewById<View>(R.id.tv_common_withdraw)
                ?.also { claim = it } != null
        }
        claim.performClick()
        await { latestDialogWith(R.id.ll_open_red_play_video) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_open_red_play_video).performClick()
        // REWARD_TYPE 4 with MONEY 0: seeAdRedOrTask pays task 1's 0.5 again
        await { ShadowToast.showedToast("领取成功") }
        await { act.mainText(R.id.tv_money) == "1.41" }

        // A closed reward without success, posted directly, must give the failure toast.
        EventBus.getDefault().post(RewardCloseEvent(false))
        await { ShadowToast.showedToast("领取失败") }
    }

    @Test fun job10_dailyWithdraw_drawsThenOpensMineTab() {
        // A hundred right answers put the user on question 101, where showOneHundred becomes 1.
        answerRight(signIn(), 100)
        val act = quiz.launch().get()
        act.awaitQuestion("101")
        val vm = ViewModelProvider(act)[AnswerViewModel::class.java]
        await { vm.mUserBean.value?.showOneHundred == "1" }
        val daily = act.homeView<View>(R.id.iv_main_daily_withdraw)
        assertTrue(daily.isShown)
        daily.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("待提现", dialog.findViewById<TextView>(R.id.tv_task1_complete).text.toString())
        dialog.findViewById<View>(R.id.tv_daily_withdraw_task1).performClick()
        await { latestDialogWith(R.id.tv_withdraw_now_normal) }
        // The dialog shows 1元, matching oneHundredOutMoney of 1.0, which is awaited below.
        assertEquals("1元", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_money).text.toString())

        // drawn today: the same row now leads to the mine tab
        await { vm.mUserBean.value?.oneHundredOutMoney == 1.0 }
        idle(600)
        daily.performClick()
        // Once drawn, the same task row switches the bottom tabs to mine instead of drawing again.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_daily_withdraw_task1).performClick()
        await { act.mainView<View>(R.id.iv_mine_selected).visibility == View.VISIBLE }
    }

    @Test fun job11_withdrawProgress_tellsCountOrOpensMineTab() {
        val user = signIn()
        answerRight(user, 3)
        val first = quiz.launch()
        first.get().awaitQuestion("4")
        // With 3 of 5 done, the toast asks for 2 more.
        first.get().homeView<View>(R.id.iv_main_red_tips).performClick()
        assertEquals("继续答对2道，再次提现哦", ShadowToast.getTextOfLatestToast())
        // the bar under the tips: 3 of 5
        assertEquals(120f, first.get().homeView<View>(R.id.main_progress_view).drawn().last().first.right, 0.01f)
        // Closed before the next launch, so the new activity loads the progress after the two
        // further answers.
        quiz.close(first)

        // Two more right answers from question 4 make a streak of 5 and put the user on question
        // 6, where the withdraw chance is offered.
        answerRight(user, 2, from = 4)
        val act = quiz.launch().get()
        act.awaitQuestion("6")
        assertEquals("恭喜获得提现机会，快去提现吧", act.homeText(R.id.tv_main_bottom_tips))
        val lottie = act.homeView<View>(R.id.lottie_view_red)
        assertEquals(View.VISIBLE, lottie.visibility)
        lottie.performClick()
        await { act.mainView<View>(R.id.iv_mine_selected).visibility == View.VISIBLE }
    }

    @Test fun job12_streakRulesDialog() {
        signIn()
        val act = quiz.launch().get()
        act.awaitQuestion("1")
        act.homeView<View>(R.id.iv_answer_more).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The regex takes each row's count together with its unit; the fourth row must also end in
        // 50%.
        assertEquals(listOf("5道", "15道", "30道", "50道"), listOf(R.id.tv_correct1, R.id.tv_correct2, R.id.tv_correct3,
            R.id.tv_correct4).map { Regex("\\d+道").find(dialog.findViewById<TextView>(it).text)!!.value })
        assertTrue(dialog.findViewById<TextView>(R.id.tv_correct4).text.endsWith("50%"))
        dialog.findViewById<View>(R.id.tv_correct_continue).performClick()
        assertFalse(dialog.isShowing)
    }

    @Config(qualifiers = "w360dp-h860dp") @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    @Test fun job13_bulletScreens_marqueeShowsItemsAndToggleIsKept() {
        runBlocking { AnswerRemoteRepository().openRedEnvelope(signIn(), "1") } // money: the withdraw tip shows
        val first = quiz.launch()
        val act = first.get()
        await { act.homeText(R.id.tv_marquee2).isNotEmpty() }
        assertEquals("恭喜用户1***8成功提现0.3元", act.homeText(R.id.tv_marquee1))
        assertEquals("恭喜用户3***2成功提现1元", act.homeText(R.id.tv_marquee2))
        assertEquals(View.VISIBLE, act.homeView<View>(R.id.top_marquee_view).visibility)
        // the tip lies below the top bar, clear of the box
        act.awaitQuestion("1")
        val tip = act.mainView<TextView>(R.id.tv_withdraw_tips)
        // Waits until the tip has text and is laid out, so onScreen reads final positions.
        await { tip.isShown && tip.text.isNotEmpty() && !tip.isLayoutRequested }
        val box = onScreen(act.homeView(R.id.cb_dan_mu))
        // Both rects are printed on failure; intersects is false only if the box and the tip share
        // no area.
        assertFalse("$box ${onScreen(tip)}", Rect.intersects(box, onScreen(tip)))
        // Unchecking hides the marquee at once, and the relaunch below must keep it unchecked and
        // hidden.
        act.homeView<CheckBox>(R.id.cb_dan_mu).performClick()
        assertEquals(View.GONE, act.homeView<View>(R.id.top_marquee_view).visibility)
        quiz.close(first)

        val again = quiz.launch().get()
        again.awaitQuestion("1")
        assertFalse(again.homeView<CheckBox>(R.id.cb_dan_mu).isChecked)
        assertEquals(View.GONE, again.homeView<View>(R.id.top_marquee_view).visibility)
    }

    @Test fun job14_firstShowTips_shownOnce() {
        signIn()
        val first = quiz.launch()
        first.get().awaitQuestion("1")
        // single fails if the tips dialog was shown zero times or more than once.
        val tips = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.iv_start) != null }
        assertTrue(tips.isShowing)
        tips.findViewById<View>(R.id.iv_start).performClick()
        assertFalse(tips.isShowing)
        await { RewardManager.getInstance().currentAdInfo != null } // the video that the start button asks for
        // After the ad is requested, 100 ms must pass without the failure toast.
        idle(100)
        assertFalse(ShadowToast.showedToast("领取失败"))
        quiz.close(first)

        quiz.launch().get().awaitQuestion("1")
        // All shown dialogs are counted, across both launches: still one, so the second launch
        // does not show the tips again.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.iv_start) != null })
    }

    @Test fun job15_soundsAndSpeech_followQuizAndPauseWithPage() {
        answerRight(signIn(), 4)
        val page = quiz.launch()
        val act = page.get()
        act.awaitQuestion("5")
        // The speech manager belongs to the home fragment; resumed reads its private state.
        val speech = act.home.mSpeechPlayManager!!
        assertTrue(speech.resumed())
        // the question's speech is a tone that the server serves
        val url = ViewModelProvider(act)[AnswerViewModel::class.java].mCurrentQuestionBean.value!!.musicUrl
        // The first four bytes are RIFF, the WAV container header, so the question's sound is a
        // real file served by the mock server.
        assertEquals("RIFF", URL(url).readBytes().copyOf(4).decodeToString())
        await { quiz.player(url)?.let { shadowOf(it).state } == State.STARTED }
        act.homeView<View>(R.id.tv_answer2).performClick()
        // The right sound starts and the speech is paused.
        await { quiz.player(R.raw.right)?.let { shadowOf(it).state } == State.STARTED }
        assertFalse(speech.resumed())
        // 1.5 s on, the fourth right answer of the level booms (for 2 s), with its sound
        stepUntil { act.mainView<View>(R.id.lottie_view1).visibility == View.VISIBLE }
        val boom = quiz.player(R.raw.boom_bg)!!
        assertEquals(State.STARTED, shadowOf(boom).state)
        // By the time the boom shows, the right sound's player has reached END.
        assertEquals(State.END, shadowOf(quiz.player(R.raw.right)!!).state)
        stepUntil { speech.resumed() }
        // Pausing the page pauses the boom player and the speech together.
        page.pause()
        assertEquals(State.PAUSED, shadowOf(boom).state)
        assertFalse(speech.resumed())
        // released with the page, the speech takes later pause and resume calls (a device's released player throws)
        val next = ViewModelProvider(act)[AnswerViewModel::class.java].mCurrentQuestionBean.value!!.musicUrl
        // Set before the page is closed, so calls on the released player act as on a device;
        // speech.pause and resume below must then not throw.
        shadowOf(quiz.player(next)!!).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        quiz.close(page)
        speech.pause()
        speech.resume()
    }

    @Test fun job16_tenRedEnvelopes_popupOpensOneAndRefreshesCount() {
        signIn()
        val act = quiz.launch().get()
        act.awaitQuestion("1")
        val vm = ViewModelProvider(act)[AnswerViewModel::class.java]
        // The ten-red data must load before the popup is opened.
        await { vm.mTenRedData.value != null }
        val red = act.mainView<View>(R.id.iv_main_open_red)
        red.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val items = popup.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        // Waiting for position 9 means all ten rows have been bound.
        await { items.findViewHolderForAdapterPosition(9) != null }
        // the countdown refreshes the list every second: a row is there again after the next layout
        val item = { i: Int -> lateinit var row: View; await { items.findViewHolderForAdapterPosition(i)?.itemView?.also { row = it } != null }; row }
        assertEquals("拆开", item(0).findViewById<TextView>(R.id.tv_open_red_item).text.toString())
        // The first row offers opening, and the second shows a countdown starting at 00:.
        assertTrue(item(1).findViewById<TextView>(R.id.tv_open_red_item).text.startsWith("00:"))
        await { act.mainText(R.id.tv_open_count) == "1" }

        // Opening the first envelope pays 0.3, closes the popup and makes its entry in mTenRedData
        // positive.
        item(0).findViewById<View>(R.id.iv_open_red_item).performClick()
        await { "+0.3元" in moneyToasts() }
        assertFalse(popup.isShowing)
        await { vm.mTenRedData.value!![0] > 0 }
        idle(600)
        red.performClick()
        // After the open, the count on the main page drops from 1 to 0.
        await { act.mainText(R.id.tv_open_count) == "0" }
    }

    /**
     * Reads the private mIsResume flag by reflection; it throws NoSuchFieldException if that field
     * is not there.
     */
    private fun SpeechPlayManager.resumed() =
        SpeechPlayManager::class.java.getDeclaredField("mIsResume").also { it.isAccessible = true }.getBoolean(this)
}

/**
 * Per test: records every media player,
 * launches the quiz host and destroys what it launched.
 */
class QuizRule : ExternalResource() {
    /**
     * Every MediaPlayer created during the test, in creation order; player searches from the end,
     * so the newest match wins.
     */
    private val players = mutableListOf<MediaPlayer>()
    /**
     * Each activity launched in the test, closed in after.
     */
    private val controllers = mutableListOf<ActivityController<AnwserMainActivity>>()

    override fun before() {
        // frames come only as await and idle run the clock on; endless animations would otherwise
        // run it on by themselves, minutes at a time
        ShadowChoreographer.setPaused(true)
        // The create listener is static on ShadowMediaPlayer, so it is set again for each test.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    /**
     * Closes every launched activity; close skips those already destroyed, so tests may close some
     * themselves first.
     */
    override fun after() {
        controllers.forEach(::close)
    }

    /** The last player made for the raw sound [res]. */
    fun player(res: Int) = players.lastOrNull { shadowOf(it).sourceResId == res }

    /** The last player made for [url]. */
    fun player(url: String) = players.lastOrNull { shadowOf(it).dataSource == DataSource.toDataSource(url) }

    /**
     * setup takes the activity through create, start, postCreate, resume and visible.
     */
    fun launch(): ActivityController<AnwserMainActivity> =
        Robolectric.buildActivity(AnwserMainActivity::class.java).setup().also { controllers += it }

    /**
     * Steps down only through the states the activity is in: a resumed one is paused and then
     * stopped, a started one only stopped, and then it is destroyed. A destroyed one is left
     * alone, so calling close twice does nothing more.
     */
    fun close(c: ActivityController<AnwserMainActivity>) {
        val state = c.get().lifecycle.currentState
        if (state == Lifecycle.State.DESTROYED) return
        if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop()
        c.destroy()
    }
}

/**
 * Binds an ephemeral port, reads its number, and closes the socket at the end of use, so the URL
 * names a port with nothing listening at that moment.
 */
internal fun closedHost() = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }

/** Runs the main looper's clock on in 100 ms steps until [done] holds (at most 8 s of it). */
internal fun stepUntil(done: () -> Boolean) {
    // Up to 81 rounds, each checking done and, if it is false, running the clock 100 ms; if no
    // round returns, fail is reached.
    for (i in 0..80) if (done()) return else idle(100)
    fail("not within 8 s")
}

/**
 * The cast throws if the current fragment is not a MainFragment.
 */
internal val AnwserMainActivity.main get() = currentFragment as MainFragment
/**
 * Found by its class-name tag in MainFragment's child manager; the cast throws if no such fragment
 * is there.
 */
internal val AnwserMainActivity.home
    get() = main.childFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment

/**
 * requireView throws once the fragment has no view, for example after it is detached.
 */
internal fun <T : View> AnwserMainActivity.homeView(id: Int): T = home.requireView().findViewById(id)
internal fun <T : View> AnwserMainActivity.mainView(id: Int): T = main.requireView().findViewById(id)
internal fun AnwserMainActivity.homeText(id: Int) = homeView<TextView>(id).text.toString()
internal fun AnwserMainActivity.mainText(id: Int) = mainView<TextView>(id).text.toString()

/**
 * Safe calls throughout keep the wait false rather than throwing while the home fragment or its
 * view is missing.
 */
internal fun AnwserMainActivity.awaitQuestion(num: String) = await {
    (main.childFragmentManager.findFragmentByTag(HomeFragment::class.java.name)?.view
        ?.findViewById<TextView>(R.id.tv_question_num)?.text?.toString()) == num
}

/**
 * The view's screen rect: getLocationOnScreen gives the top left, and the width and height give
 * the other corner.
 */
internal fun onScreen(v: View) = IntArray(2).let { v.getLocationOnScreen(it); Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

/**
 * True only while the latest dialog is showing and holds the id; a dismissed dialog counts as
 * absent.
 */
internal fun latestDialogWith(id: Int) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) != null

/**
 * getDrawable returns a new Drawable on each call, so backgrounds are compared by the constant
 * state that drawables of the same resource share.
 */
internal fun hasBackground(v: View, res: Int) = v.background?.constantState == v.context.getDrawable(res)?.constantState

/** The amounts of the money toasts shown so far. */
internal fun moneyToasts() = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
    .mapNotNull { it.view?.findViewById<TextView>(R.id.tv_money)?.text?.toString() }

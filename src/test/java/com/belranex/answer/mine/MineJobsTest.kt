/*
 * Drives the quiz host activity on the mine tab against the server rule, covering the profile and
 * countdown cards, the withdraw amount grid, the first payment, the good-review upload, the lucky
 * wheel, the withdraw record, settings, feedback and the daily withdraw amount. Each test calls
 * start(), which waits until the view model holds a user, then moves the user forward with
 * server-side helpers (answerRight, dailyDraw). Each helper ends with getUserInfo and an idle loop
 * until the refreshed user shows the expected value. setUp and tearDown save and restore the
 * process-wide statics these flows change (device id, reward type, the mine notification flag,
 * sticky EventBus events), so one test's values do not reach the next.
 */
package com.belranex.answer.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.home.HomeFragment
import com.belranex.answer.litCells
import com.belranex.answer.main.AnwserMainActivity
import com.belranex.answer.main.MainFragment
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.temp.TempUtils
import com.belranex.answer.view.LuckyView
import com.calsalix.lib_common.base.ModuleActivity
import com.calsalix.module_anwser.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import testsupport.await
import testsupport.idle
import testsupport.idleUntil
import testsupport.scheduledThreads
import testsupport.signIn
import java.io.File
import java.time.Duration

/** Jobs 23-30: the mine tab of the quiz (MineFragment, shown while BaseConstant.isShowAdView). */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    /**
     * Every test gets the server rule; the flows below depend on its answers and on the data it
     * serves.
     */
    @get:Rule val server = ServerRule()

    /**
     * Kept as a field so that job30_dailyCountdown can drive the host through pause, stop and
     * destroy after start() returns.
     */
    private lateinit var quiz: ActivityController<AnwserMainActivity>
    private lateinit var activity: AnwserMainActivity
    /**
     * Resolved again on each use. For the same activity, ViewModelProvider returns the stored
     * instance, so the tests see the state the host's own calls change.
     */
    private val vm get() = ViewModelProvider(activity)[AnswerViewModel::class.java]
    /**
     * single() throws when the host holds no MainFragment or more than one, so a test fails at
     * once if the host's fragments differ from that.
     */
    private val main get() = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
    /**
     * Both fields keep the values from before the test, so tearDown can put them back.
     */
    private var deviceId = ""
    private var rewardType = ""

    /**
     * Runs before each test. The saved values must be read before the device id is overwritten, or
     * tearDown would restore the test value.
     */
    @Before fun setUp() {
        deviceId = TempUtils.DEVICE_ID
        rewardType = HomeFragment.REWARD_TYPE
        TempUtils.DEVICE_ID = "mine-device" // what getSwitch gives the device at start
    }

    /**
     * Restores in the reverse sense of setUp. It also clears sticky EventBus events, which would
     * otherwise be delivered again to the next test's subscribers.
     */
    @After fun tearDown() {
        TempUtils.DEVICE_ID = deviceId
        HomeFragment.REWARD_TYPE = rewardType
        MainFragment.showMineNotification = false
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** The quiz host starts (its first question logs the device in); [wx] signs the guest in with WeChat. */
    private fun start(wx: Boolean = false) {
        // setup() runs the activity through create, start, postCreate and resume and makes it
        // visible.
        quiz = Robolectric.buildActivity(AnwserMainActivity::class.java).setup()
        activity = quiz.get()
        // Returns only after the first login has produced a user, so every caller can use
        // vm.mUserId and vm.mUserBean.
        idleUntil { vm.mUserBean.value != null }
        if (wx) {
            // The success callback refreshes the user. The wait below ends only when the refreshed
            // user reports guestStatus "1".
            vm.wxLogin(activity, "mine-wx-code", {}) { vm.getUserInfo() }
            idleUntil { vm.mUserBean.value?.guestStatus == "1" }
        }
    }

    /** Taps the mine tab and gives the mine page's view. */
    private fun openMine(): View {
        activity.findViewById<View>(R.id.cl_mine_parent).performClick()
        // Waits for the MineFragment to be visible. The 50 ms idle then lets its posted work and
        // layout run before its view is read.
        idleUntil { main.childFragmentManager.fragments.any { it is MineFragment && it.isVisible } }
        idle(50)
        return main.childFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
    }

    /** The user answers [n] questions right (data.json's answers run A, B, C, A, ...), then the app refreshes the user. */
    private fun answerRight(n: Int) {
        // The !! requires that start() has already produced a user id.
        testsupport.answerRight(vm.mUserId.value!!, n)
        vm.getUserInfo()
        // The wait ends when the refreshed count equals n exactly. For example, answerRight(5)
        // waits for totalCorrectCount == 5.
        idleUntil { vm.mUserBean.value?.totalCorrectCount == n }
    }

    /** Today's 100 right answers unlock the daily draw; the user draws its 1.0 and the app refreshes the user. */
    private fun dailyDraw() {
        answerRight(100)
        var drawn = false
        // Only the success lambda sets drawn, so the wait below ends only when the draw succeeds.
        vm.openTodayDraw("0", { drawn = true }, {})
        idleUntil { drawn }
        vm.getUserInfo()
        // Compares the double exactly with 1.0, the amount this daily draw gives.
        idleUntil { vm.mUserBean.value?.oneHundredOutMoney == 1.0 }
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * The 50 ms idle lets the RecyclerView bind its holders. findViewHolderForAdapterPosition
     * returns null for a position that is not laid out, and !! then fails the test.
     */
    private fun item(root: View, position: Int): View {
        idle(50)
        return root.findViewById<RecyclerView>(R.id.with_draw_recycler_view)
            .findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Text of the most recent toast only. Earlier toasts need ShadowToast.showedToast, as in
     * job25.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test fun job23_profileAndCountdownCards() {
        start()
        val v = openMine()
        val user = vm.mUserBean.value!!
        // A fresh user: the id is the user's uuid, the balance is zero, and the level is 1.
        assertEquals("ID: ${user.uuid}", text(v, R.id.tv_mine_user_id))
        assertEquals("0.0元", text(v, R.id.tv_mine_money))
        assertEquals("LV 1", text(v, R.id.tv_mine_level))
        idleUntil { vm.mCurrentQuestionBean.value != null } // the quiz's first question: none right yet
        // Uses questionLevel from the user captured before any answers, so it checks the count
        // still missing at the start.
        assertEquals("距离下次提现机会，还差${user.questionLevel}道题", text(v, R.id.tv_withdraw_count))
        assertFalse(v.findViewById<View>(R.id.cl_withdraw_change).isShown)
        // The hidden countdown cards give up their place: the balance card sits right above the next card.
        val balance = v.findViewById<View>(R.id.tv_mine_money).parent as View
        val next = v.findViewById<View>(R.id.tv_withdraw_count).parent as View
        // Holds only if the countdown cards between are GONE. An INVISIBLE card would keep its
        // height and push next further down.
        assertEquals(balance.bottom + (next.layoutParams as ViewGroup.MarginLayoutParams).topMargin, next.top)

        answerRight(5) // the level is full: a withdraw chance opens for ten minutes
        idleUntil { v.findViewById<View>(R.id.cl_withdraw_change).isShown }
        idle(50)
        assertEquals("${vm.mUserBean.value!!.currentMoney}元", text(v, R.id.tv_mine_money))
        // Reads the seconds after a minute field of 09. For example, the text 剩余09:58 gives 58. A
        // minute other than 09 makes find return null, and !! fails, so the reads must fall within
        // the first minute of the ten.
        val left = { Regex("剩余09:(\\d\\d)").find(text(v, R.id.tv_withdraw_change))!!.groupValues[1].toInt() }
        val before = left()
        idle(1000)
        // One second of idle must lower the seconds, so the countdown is running.
        assertTrue(left() < before)
        assertFalse(v.findViewById<View>(R.id.cl_withdraw2).isShown)

        // A refresh of the user restarts the countdown, which still goes a second a second.
        val old = vm.mUserBean.value
        vm.getUserInfo()
        // Compares references, so the wait ends on a new user object even if its fields are
        // unchanged.
        idleUntil { vm.mUserBean.value !== old }
        idle(50)
        val now = left()
        idle(3000)
        // Exactly three seconds of idle must take exactly three off. For example, 57 must become
        // 54. A second timer running alongside the restarted one would make the value fall faster.
        assertEquals(now - 3, left())
    }

    /**
     * A tall 360×860 dp screen, so both rows of the grid are laid out and position 4 has a view
     * holder.
     */
    @Config(qualifiers = "w360dp-h860dp")
    @Test fun job24_withdrawGrid_pickAnAmountAndWithdraw() {
        start(wx = true)
        val v = openMine()
        val grid = v.findViewById<RecyclerView>(R.id.with_draw_recycler_view)
        // Five amounts. With no daily draw there is no daily amount in the list.
        assertEquals(5, grid.adapter!!.itemCount)
        assertTrue(item(v, 4).findViewById<TextView>(R.id.tv_money).isShown) // 2000元, in the second row
        // Position 0 is selected before any tap.
        assertTrue(item(v, 0).findViewById<TextView>(R.id.tv_money).isSelected)
        item(v, 3).performClick() // 1000元, the second once-only amount
        assertTrue(item(v, 3).findViewById<TextView>(R.id.tv_money).isSelected)
        // Selecting one amount clears the others, so at most one is selected.
        assertFalse(item(v, 0).findViewById<TextView>(R.id.tv_money).isSelected)
        // The explanation title follows the tapped amount.
        assertEquals("1000.0元提现说明", text(v, R.id.tv1))

        v.findViewById<View>(R.id.tv_withdraw_now_normal).performClick()
        // The balance is still zero here, so the withdraw tap is refused with a toast.
        assertEquals("余额不足", toast())
        assertEquals("6", HomeFragment.REWARD_TYPE) // then the interstitial
    }

    @Test fun job25_newbieFirstWithdrawal_paidOnce() {
        start(wx = true)
        val v = openMine()
        answerRight(10)
        val withdraw = v.findViewById<View>(R.id.tv_withdraw_now_normal)
        // No amount is tapped here.
        withdraw.performClick() // 0.3元, the newbie amount, is selected from the start
        // Advances the shadow clock by one second, so the second tap lands a second after the
        // first on the clock the app reads.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        withdraw.performClick() // a second tap while the first is on its way: the server refuses one
        // Both toasts must appear: one tap is paid, and the server refuses the other.
        idleUntil { ShadowToast.showedToast("提现成功！") && ShadowToast.showedToast("已提现") }
        idleUntil { vm.mUserBean.value?.payStatus == "1" }
        // After the refresh, the newbie amount's tag reads 已提现.
        assertEquals("已提现", item(v, 0).findViewById<TextView>(R.id.tv_tag).text.toString())
        // Once the user shows the payment, the page refuses by itself.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        withdraw.performClick()
        // No server call this time: the page refuses on its own because payStatus is already "1".
        assertEquals("已提现！", toast())
    }

    @Test fun job26_goodReviewScreenshot_uploadAndMarket() {
        start()
        val v = openMine()
        v.findViewById<View>(R.id.tv_approve_market).performClick()
        // nextStartedActivity takes the intent off the queue, so the picker intent below is read
        // next.
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=${activity.packageName}", market.dataString)

        v.findViewById<View>(R.id.tv_approve_upload).performClick()
        // Gives back the intent together with its request code, so the result below reaches the
        // same request.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, pick.intent.component!!.className)
        // A small non-empty image file, so the upload has a body. deleteOnExit removes it when the
        // JVM ends.
        val shot = File.createTempFile("review", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }); deleteOnExit() }
        // The path and the compressed path point at the same file, and the media is marked
        // compressed.
        val media = LocalMedia().apply { setPath(shot.path); setCompressPath(shot.path); setCompressed(true) }
        // Delivers RESULT_OK with the picker's result intent, as if the user had picked the
        // screenshot.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        idleUntil { toast() == "上传成功" }
        // After the upload, the page's status reads 审核中 (under review).
        idleUntil { text(v, R.id.tv_approve_status) == "【上传好评状态】：审核中" }
    }

    @Test fun job27_luckDraw_wheelSpinsToTheResult() {
        start()
        val v = openMine()
        // Five right answers fill the first level and open the withdraw chance card that holds the
        // draw button.
        answerRight(5)
        idleUntil { v.findViewById<View>(R.id.cl_withdraw_change).isShown }
        v.findViewById<View>(R.id.tv_withdraw).performClick()
        // Waits until a dialog holding the lucky view is showing. The check below takes the last
        // such dialog, in case earlier dialogs are still in the list.
        idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.lucky_view) != null } }
        val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.lucky_view) != null }
        val lucky = dialog.findViewById<LuckyView>(R.id.lucky_view)
        lucky.findViewById<View>(R.id.view_start).performClick()
        // Fifteen seconds of idle let the wheel's spin finish and the dialog close.
        idle(15_000)
        assertEquals(listOf(3), litCells(lucky)) // the server's first draw is of type "0"
        assertFalse(dialog.isShowing)
        idleUntil { v.findViewById<View>(R.id.cl_withdraw2).isShown }
        // The wheel's result becomes a withdraw offer of 0.88 yuan on a second card.
        assertTrue(text(v, R.id.tv_withdraw_title).startsWith("可提现0.88元，"))
    }

    @Test fun job28_withdrawRecord_emptyUntilPaid() {
        start(wx = true)
        val v = openMine()
        // Each opening advances the clock by one second before the tap. It then builds a
        // ModuleActivity from the intent the host started, and only that activity is returned.
        fun openRecord(): Activity {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            v.findViewById<View>(R.id.tv_withdraw_record).performClick()
            return Robolectric.buildActivity(ModuleActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        }
        val empty = openRecord()
        // With no payment the record page shows only its status panel, with the empty message
        // 暂无提现记录, and hides its content.
        assertEquals("暂无提现记录", text(empty.window.decorView, R.id.tv_status))
        assertTrue(empty.findViewById<View>(R.id.cl_status).isShown)
        assertFalse(empty.findViewById<View>(R.id.cl_content).isShown)
        empty.findViewById<View>(R.id.iv_withdraw_back).performClick()
        // The back button finishes the record page.
        assertTrue(empty.isFinishing)

        answerRight(10)
        var paid = false
        // Pays the first withdrawal directly through the view model, with no page tap. Only an ok
        // result ends the wait.
        vm.firstPay("") { ok, _ -> paid = ok }
        idleUntil { paid }
        vm.getUserInfo()
        idleUntil { vm.mUserBean.value?.payStatus == "1" }
        val record = openRecord()
        assertTrue(record.findViewById<View>(R.id.cl_content).isShown)
        val list = record.findViewById<RecyclerView>(R.id.recycler_view)
        idle(50)
        // After one payment the record list holds 10 entries, all served by the server.
        assertEquals(10, list.adapter!!.itemCount)
        assertTrue(list.getChildAt(0).findViewById<View>(R.id.tv_record_title).isShown)
    }

    @Test fun job29_feedback_fromSettings() {
        val app = RuntimeEnvironment.getApplication()
        // Starts the settings page from the application context, with no quiz host running.
        SettingFragment.startActivity(app, "88010001", "", "", true)
        val settings = Robolectric.buildActivity(ModuleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.pf_feedback).findViewById<View>(R.id.cl_form_root).performClick()
        val feedback = Robolectric.buildActivity(ModuleActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val submit = feedback.findViewById<View>(R.id.tv_submit)
        // An empty form is refused with a toast and is not sent.
        submit.performClick()
        assertEquals("请输入内容！", toast())
        feedback.findViewById<EditText>(R.id.et_content).setText("题目再多一些")
        submit.performClick()
        // The submit does not finish the page at once. The success toast and the finish come after
        // 300 ms of idle.
        assertFalse(feedback.isFinishing)
        idle(300)
        assertEquals("提交成功", toast())
        assertTrue(feedback.isFinishing)
    }

    @Test fun job29_settings_followTheUserOnANewView() {
        BaseConstant.SHOW_AD_TYPE = BaseConstant.AD_TYPE1 // without the ad view the page follows the user
        signIn()
        val app = RuntimeEnvironment.getApplication()
        SettingFragment.startActivity(app, "", "", "", false)
        val settings = Robolectric.buildActivity(ModuleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = settings.currentFragment!!
        // detach destroys the fragment's view but keeps the fragment. commitNow applies the change
        // at once.
        settings.supportFragmentManager.beginTransaction().detach(page).commitNow()
        // The settings activity's own view model, not a quiz host's.
        val vm = ViewModelProvider(settings)[AnswerViewModel::class.java]
        vm.getUserInfo() // the user changes while the page has no view
        idleUntil { vm.mUserBean.value != null }
        settings.supportFragmentManager.beginTransaction().attach(page).commitNow()
        // The reattached fragment's new view must show the uuid of the user loaded while it had no
        // view.
        assertEquals(vm.mUserBean.value!!.uuid, text(page.requireView().findViewById(R.id.pf_user_id), R.id.tv_form_sub_title))
    }

    @Test fun job30_dailyWithdraw_preselectsTheDailyAmount() {
        start()
        dailyDraw()

        main.switchMineFragment(1.0) // as the daily lucky-draw dialog does
        idleUntil { main.childFragmentManager.fragments.any { it is MineFragment && it.isVisible } }
        // One second of idle lets the switch's posted work reach the mine page.
        idle(1000)
        val v = main.childFragmentManager.fragments.filterIsInstance<MineFragment>().single().requireView()
        val daily = item(v, 1) // amounts by money: 0.3, the daily 1.0, 20, 500, ...
        assertEquals("每日提现", daily.findViewById<TextView>(R.id.tv_tag).text.toString())
        assertTrue(daily.findViewById<TextView>(R.id.tv_money).isSelected)
        assertFalse(item(v, 0).findViewById<TextView>(R.id.tv_money).isSelected)
        // A selected daily amount shows no explanation title.
        assertFalse(v.findViewById<View>(R.id.tv1).isShown) // a daily amount has no explanation
    }

    @Test fun job30_dailyAmountEnds_theChosenAmountStaysLit() {
        start()
        dailyDraw()
        // Sets the end of the daily amount three seconds ahead, so it expires while the test
        // waits.
        vm.mUserBean.value = vm.mUserBean.value!!.copy(oneHundredTime = System.currentTimeMillis() + 3000) // near midnight
        val v = openMine()
        item(v, 3).performClick() // 500元, after 0.3, the daily 1.0 and 20
        val grid = v.findViewById<RecyclerView>(R.id.with_draw_recycler_view)
        // The list drops from six amounts to five when the daily amount ends.
        await { grid.adapter!!.itemCount == 5 } // the daily amount ends
        // The 500 amount moves from position 3 to position 2. It must still be selected, so the
        // selection follows the amount, not the old position.
        assertTrue(item(v, 2).findViewById<TextView>(R.id.tv_money).isSelected)
        assertFalse(item(v, 0).findViewById<TextView>(R.id.tv_money).isSelected)
        assertEquals("500.0元提现说明", text(v, R.id.tv1))
    }

    @Test fun job30_dailyCountdown_stopsWhenTheQuizCloses() {
        start()
        dailyDraw()
        // Threads that exist before the mine page opens, so the difference below holds only the
        // threads that opening the page started.
        val before = scheduledThreads()
        openMine()
        val ticking = scheduledThreads() - before // the daily amount's countdown
        assertTrue(ticking.isNotEmpty())
        quiz.pause().stop().destroy()
        // Waits up to two seconds for each countdown thread to end after the host is destroyed.
        ticking.forEach { it.join(2000) }
        assertTrue(ticking.none { it.isAlive })
    }

    @Test fun rule_withdrawIndex_isThePositionAmongOnceOnlyAmounts() {
        start()
        val v = openMine()
        // 0.3 newbie (-3), 20 next day (-2), then 1000, the second of the once-only 500, 1000, 2000 (1)
        val tips = mapOf(0 to "新手专享", 1 to "累计答对20道题", 3 to "累计登录10天")
        tips.forEach { (position, tip) ->
            item(v, position).performClick()
            // Passes the actual text as the failure message, so a mismatch shows what the page
            // displayed.
            assertTrue(text(v, R.id.tv_bottom_tips), text(v, R.id.tv_bottom_tips).startsWith(tip))
        }
        item(v, 1).performClick()
        // The next-day amount has its own explanation title, not one built from the amount.
        assertEquals("次日提现说明", text(v, R.id.tv1))
    }
}

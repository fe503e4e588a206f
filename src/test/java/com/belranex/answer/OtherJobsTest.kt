/*
 * Drives whole screens under Robolectric against the mock server from ServerRule: each test starts
 * an activity or service, acts on its views as a user would, then checks the texts, started
 * intents, MMKV values or listener calls that follow. Activities the app asks to start are queued
 * by the shadow application; openStarted takes the next one from that queue and launches it, so
 * reads of the queue must follow the taps in the same order. Tests write static fields of
 * TempUtils and BaseConstant, and reset puts them back after each test.
 */
package com.belranex.answer

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belranex.answer.event.UserInfoChangeEvent
import com.belranex.answer.extra.ExtraActivity
import com.belranex.answer.extra.ExtraHomeFragment
import com.belranex.answer.extra.ExtraMiddleFragment
import com.belranex.answer.main.AnwserMainActivity
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.answer.mine.AboutUsFragment
import com.belranex.answer.mine.FeedbackFragment
import com.belranex.answer.mine.SettingFragment
import com.belranex.answer.mine.TestFragment
import com.belranex.answer.service.AnswerNotificationService
import com.belranex.answer.temp.TempUtils
import com.calsalix.lib_common.base.BaseFragmentActivity
import com.calsalix.lib_common.base.ModuleActivity
import com.calsalix.lib_common.entensions.startActivity
import com.calsalix.module_anwser.R
import com.tencent.klevin.download.network.NetworkMonitorImpl
import com.tencent.klevin.download.network.NetworkType
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import testsupport.ServerRule
import testsupport.idle
import testsupport.idleUntil
import testsupport.shownTexts

/** Jobs 31–38: settings, about, balance notification, debug screen, extra mode, network monitor. */
@RunWith(RobolectricTestRunner::class)
class OtherJobsTest {
    @get:Rule val server = ServerRule()
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The tests set these statics; resetting them to empty and false after each test keeps one
     * test's values from reaching a later test in the same run.
     */
    @After fun reset() {
        TempUtils.YHXY = ""
        TempUtils.YSXY = ""
        BaseConstant.QQ_NUMBER = ""
        BaseConstant.SHOW_GAME = false
    }

    /** Launches the activity the app last asked to start. */
    @Suppress("UNCHECKED_CAST")
    private fun openStarted(intent: Intent = shadowOf(app).nextStartedActivity): BaseFragmentActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<BaseFragmentActivity>, intent)
            .setup().get()

    /**
     * Returns the text of the TextView with this id; it throws rather than returning null if the
     * id is not in the activity.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps a settings form row the way the user does: its whole row. */
    private fun Activity.tapRow(id: Int) = findViewById<View>(id).findViewById<View>(R.id.cl_form_root).performClick()

    /**
     * The id and name passed first must appear on the settings screen. Each agreement row must
     * open a WebView page with its URL, and the about and feedback rows must name their fragments.
     * A tap on the recommend row must uncheck its box and store the choice.
     */
    @Test fun job31_settings_opensPagesShowsHelpAndTogglesCheckbox() {
        // Both agreement URLs point at the mock server, so the WebView's last loaded URL can be
        // compared with them exactly, query string included.
        TempUtils.YHXY = "${server.server.url()}/api/question/file/yhxy.html?type=1"
        TempUtils.YSXY = "${server.server.url()}/api/question/file/ysxy.html?type=1"
        BaseConstant.QQ_NUMBER = "400-100-2000"
        SettingFragment.startActivity(app, "88010001", "玩家", "", false)
        // Pops the intent that SettingFragment.startActivity queued, so it must be read before any
        // later tap starts something else.
        val settings = openStarted()
        // containsAll checks only that the three texts are shown somewhere in the window, in any
        // order.
        assertTrue(shownTexts(settings.window.decorView).containsAll(listOf("玩家", "88010001", "400-100-2000")))

        // The pairs tie each row to its URL: the page started by that row must host a fragment
        // whose view is a WebView that last loaded the matching address.
        for ((row, url) in listOf(R.id.pf_user_agreement to TempUtils.YHXY, R.id.pf_privacy to TempUtils.YSXY)) {
            settings.tapRow(row)
            val page = openStarted()
            assertEquals(url, shadowOf(page.currentFragment!!.requireView() as WebView).lastLoadedUrl)
        }
        // About and feedback are not launched; only the fragment class name in the PARAM_FRAGMENT
        // extra of the started intent is checked, and reading it also removes that intent from the
        // queue.
        settings.tapRow(R.id.pf_about_us)
        assertEquals(AboutUsFragment::class.java.name,
            shadowOf(app).nextStartedActivity.getStringExtra(ModuleActivity.PARAM_FRAGMENT))
        settings.tapRow(R.id.pf_feedback)
        assertEquals(FeedbackFragment::class.java.name,
            shadowOf(app).nextStartedActivity.getStringExtra(ModuleActivity.PARAM_FRAGMENT))

        // The checkbox sits inside the recommend row and starts shown and checked; the tap goes to
        // the row, not the box.
        val box = settings.findViewById<View>(R.id.pf_recommend).findViewById<CheckBox>(R.id.check_box)
        assertTrue(box.isShown && box.isChecked)
        settings.tapRow(R.id.pf_recommend)
        assertFalse(box.isChecked)
        // The default of true means this passes only if false was actually written under
        // check_value.
        assertFalse(MMKV.defaultMMKV().decodeBool("check_value", true))
    }

    @Test fun job32_aboutPage_showsNameAndVersionAndGoesBack() {
        // Uses the startActivity extension imported from lib_common with a fragment; openStarted
        // then launches the intent it queued.
        app.startActivity(AboutUsFragment())
        val about = openStarted()
        // The expected text is the app name, a newline, then v1.0.
        assertEquals("${app.getString(R.string.app_name)}\nv1.0", about.text(R.id.tv_version))
        about.findViewById<View>(R.id.iv_setting_back).performClick()
        assertTrue(about.isFinishing)
    }

    /**
     * The service must post its foreground notification under id 121314 with a text built from
     * current_money, and rebuild it when UserInfoChangeEvent arrives. A click on the
     * notification's parent view must queue AnwserMainActivity with param_source set to
     * notification.
     */
    @Test fun job33_balanceNotification_showsBalanceAndTapOpensQuiz() {
        MMKV.defaultMMKV().encode("current_money", 0.2)
        // startCommand passes flags 0 and start id 1.
        val controller = Robolectric.buildService(AnswerNotificationService::class.java).create().startCommand(0, 1)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Inflates the notification's RemoteViews into a new FrameLayout on each call, so every
        // read sees the notification as it is at that moment.
        fun shown(): View = manager.getNotification(121314).contentView.apply(app, FrameLayout(app))
        assertEquals(121314, shadowOf(controller.get()).lastForegroundNotificationId)
        assertEquals("余额：0.2元", shown().findViewById<TextView>(R.id.tv_tips).text.toString())

        // At 1.5 the expected text carries an extra clause that the text for 0.2 lacks.
        MMKV.defaultMMKV().encode("current_money", 1.5)
        EventBus.getDefault().post(UserInfoChangeEvent())
        val view = shown()
        assertEquals("余额：1.5元，可提现", view.findViewById<TextView>(R.id.tv_tips).text.toString())
        // The test expects this click to queue an activity start, which is read on the next line.
        view.findViewById<View>(R.id.notification_parent).performClick()
        val open = shadowOf(app).nextStartedActivity
        controller.destroy()
        assertEquals(AnwserMainActivity::class.java.name, open.component!!.className)
        assertEquals("notification", open.getStringExtra("param_source"))
    }

    @Test fun job34_debugInfo_fromAboutHiddenEntry() {
        BaseConstant.SHOW_GAME = true
        MMKV.defaultMMKV().encode("user_id", "10001")
        app.startActivity(AboutUsFragment())
        val about = openStarted()
        // Ten taps must start the debug page; if none is started, nextStartedActivity is null and
        // openStarted throws.
        repeat(10) { about.findViewById<View>(R.id.view_test1).performClick() }
        val debug = openStarted()
        assertTrue(debug.currentFragment is TestFragment)
        val content = debug.text(R.id.tv_content)
        // The whole debug text is the failure message, so a mismatch prints what was shown.
        assertTrue(content, "是否展示试玩: true" in content && "UserBean: 10001" in content)
    }

    /**
     * After each tap on a tab, exactly one child fragment of the shell's current fragment must be
     * visible, and only that tab's selected image may be VISIBLE.
     */
    @Test fun job35_extraShell_tabsSwitchPages() {
        val act = Robolectric.buildActivity(ExtraActivity::class.java).setup().get()
        val tabs = act.currentFragment!!.childFragmentManager
        // single fails unless exactly one child fragment is not hidden, so a switch that leaves
        // two pages showing fails here.
        fun page() = tabs.fragments.single { !it.isHidden }
        fun selected(id: Int) = act.findViewById<View>(id).visibility == View.VISIBLE
        // The fragment transactions run only when the main looper runs, so idle follows setup and
        // each tap.
        idle()
        assertTrue(page() is ExtraHomeFragment && selected(R.id.iv_home_selected))
        act.findViewById<View>(R.id.cl_mine_parent).performClick()
        idle()
        assertTrue(page() is SettingFragment && selected(R.id.iv_mine_selected) && !selected(R.id.iv_home_selected))
        act.findViewById<View>(R.id.cl_home_parent).performClick()
        idle()
        assertTrue(page() is ExtraHomeFragment && selected(R.id.iv_home_selected) && !selected(R.id.iv_mine_selected))
    }

    /**
     * The first week's row must show zero of five done. Opening it and stepping through entries
     * must show each entry's text and number, and the row must show the progress after the shell
     * resumes.
     */
    @Test fun job36_idiomPlan_weekRowsDetailAndProgress() {
        val shell = Robolectric.buildActivity(ExtraActivity::class.java).setup()
        val list = shell.get().findViewById<RecyclerView>(R.id.recycler_view)
        // The list fills only after the request answers, so the check waits for a first row.
        idleUntil { list.childCount > 0 }
        assertEquals(listOf("第1周成语学习计划", "未完成", "0/5"), shownTexts(list))

        list.getChildAt(0).performClick()
        val detail = openStarted()
        idleUntil { detail.text(R.id.tv_text1).isNotEmpty() }
        // The four text views together hold one entry's title; it is a lambda, so every call reads
        // the current entry.
        val shown = { listOf(R.id.tv_text1, R.id.tv_text2, R.id.tv_text3, R.id.tv_text4).joinToString("") { detail.text(it) } }
        assertEquals(listOf("画龙点睛", "比喻在关键处点明要旨，使内容更加生动。", "1"),
            listOf(shown(), detail.text(R.id.tv_content), detail.text(R.id.tv_progress)))
        detail.findViewById<View>(R.id.view_right).performClick()
        // One tap on the right control moves from entry 1 to entry 2.
        assertEquals("守株待兔" to "2", shown() to detail.text(R.id.tv_progress))
        // Two taps on the left control from entry 2 are expected to land on 5: back to 1, then
        // past it to the last of the five.
        repeat(2) { detail.findViewById<View>(R.id.view_left).performClick() }
        assertEquals("井底之蛙" to "5", shown() to detail.text(R.id.tv_progress))

        // Pausing and resuming the shell must refresh the row: 3/5 matches the three distinct
        // entries shown, 1, 2 and 5, with 1 seen twice.
        shell.pause().resume()
        idle()
        assertEquals(listOf("第1周成语学习计划", "未完成", "3/5"), shownTexts(list))
    }

    @Test fun job37_xiehouyu_listAndDetail() {
        val act = Robolectric.buildActivity(ExtraActivity::class.java).setup().get()
        // This tab's page is found by its class-name tag in the child manager of the shell's
        // fragment.
        act.findViewById<View>(R.id.cl_task_parent).performClick()
        idle()
        val tab = act.currentFragment!!.childFragmentManager.findFragmentByTag(ExtraMiddleFragment::class.java.name)!!
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The wait needs at least two rows, since the second row is clicked below.
        idleUntil { list.childCount > 1 }
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(listOf("外甥打灯笼——照舅（照旧）"), shownTexts(list.getChildAt(0)))

        list.getChildAt(1).performClick()
        val detail = openStarted()
        assertEquals("孔夫子搬家——净是书（输）", detail.text(R.id.tv_content))
    }

    /**
     * The monitor must start at MOBILE, Robolectric's default active network, and tell its
     * listener only when the type changes.
     */
    @Test fun job38_networkMonitor_listenersHearTypeChanges() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val monitor = NetworkMonitorImpl(app)
        val heard = mutableListOf<NetworkType>()
        monitor.addListener { heard += it }
        // Sets the active network, sends the connectivity broadcast, then runs the looper so the
        // monitor's receiver sees it.
        fun change(info: NetworkInfo?) {
            connectivity.setActiveNetworkInfo(info)
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle()
        }
        val wifi = ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
        assertEquals(NetworkType.MOBILE, monitor.networkType)
        change(wifi)
        // A second WIFI broadcast must add nothing to heard, so the list holds one entry for each
        // change of type.
        change(wifi)
        // A null active network must be reported as NO_NETWORK.
        change(null)
        assertEquals(listOf(NetworkType.WIFI, NetworkType.NO_NETWORK), heard)
    }
}

/*
 * Robolectric tests of rules below the screens. They check where the lucky wheel stops and that
 * every data bean survives a Parcel round trip. They also check that the marquee rereads a shorter
 * list from its start and that the red-envelope popup's timer threads end with its screen. Timing
 * is driven by advancing the main looper or by waiting on conditions from testsupport. The marquee
 * and popup tests also read from the ServerRule server.
 */
package com.belranex.answer

import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.constraintlayout.widget.ConstraintLayout
import com.belranex.answer.extra.ExtraHomeBean
import com.belranex.answer.extra.ExtraHomeContentBean
import com.belranex.answer.extra.ExtraHomeResponse
import com.belranex.answer.extra.ExtraMiddleBean
import com.belranex.answer.extra.ExtraMiddleContentBean
import com.belranex.answer.extra.ExtraMiddleResponse
import com.belranex.answer.home.AnswerViewModel
import com.belranex.answer.main.AnwserMainActivity
import com.belranex.answer.model.AntiLoginBean
import com.belranex.answer.model.ApkXyBean
import com.belranex.answer.model.ApkXyResponse
import com.belranex.answer.model.BulletScreenBean
import com.belranex.answer.model.CenterControlBean
import com.belranex.answer.model.ContactBean
import com.belranex.answer.model.LuckDrawBean
import com.belranex.answer.model.QuestionBean
import com.belranex.answer.model.SelectionBean
import com.belranex.answer.model.TodayDrawBean
import com.belranex.answer.model.UnFinishedBean
import com.belranex.answer.model.UserTask
import com.belranex.answer.view.LuckyView
import com.calsalix.lib_common.base.BaseActivity
import com.calsalix.module_anwser.R
import com.google.gson.JsonParser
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
import org.robolectric.shadows.ShadowChoreographer
import testsupport.ServerRule
import testsupport.await
import testsupport.idle
import testsupport.scheduledThreads
import testsupport.signIn
import java.time.Duration

/** The cells of the wheel that show the highlight (child positions in cl_parent). */
internal fun litCells(lucky: LuckyView): List<Int> {
    // A cell counts as lit when its second child has a background. Children that are not
    // ConstraintLayouts, or that lack a second child, are skipped. The result is child indices,
    // matching the cell numbers the tests expect.
    val cells = lucky.findViewById<ConstraintLayout>(R.id.cl_parent)
    return (0 until cells.childCount).filter {
        (cells.getChildAt(it) as? ConstraintLayout)?.getChildAt(1)?.background != null
    }
}

@RunWith(RobolectricTestRunner::class)
class BeanAndViewRulesTest {
    @get:Rule val server = ServerRule()

    @Test fun luckyView_stopsOnTheCellOfTheResult() {
        // Type "0" ends on order position 7 (cell 3), any other type on position 5 (cell 7),
        // whatever the random start and number of laps.
        for ((type, cell) in listOf("0" to 3, "1" to 7)) {
            // A new wheel for each type, inflated without a parent, so one spin cannot affect the
            // next.
            val root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.layout_public_lucky_view, null)
            val lucky = root.findViewById<LuckyView>(R.id.lucky_view)
            var finished = 0
            // The second value is the type that picks the stopping cell.
            lucky.setLuckBean(LuckDrawBean(0.5, type))
            lucky.setOnLuckFinishInterface(object : LuckyView.OnLuckFinishInterface {
                override fun onLuckFinish() { finished++ }
            })
            val start = lucky.findViewById<View>(R.id.view_start)
            start.performClick()
            // The start button stays disabled while the wheel spins, so a second tap cannot start
            // another spin.
            assertFalse(start.isEnabled)
            // Advances the main looper's clock 15 s so every scheduled step of the spin runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
            // Exactly one cell is lit, and the finish callback fired once.
            assertEquals(listOf(cell), litCells(lucky))
            assertEquals(1, finished)
        }
    }

    @Test fun beans_roundTripThroughParcel_andQuestionNumber() {
        val task = UserTask(5, "累计答对5道题", 0.5, 1, 3)
        val middle = ExtraMiddleBean(2, "http://h/xhy.png", "竹篮打水——一场空")
        val home = ExtraHomeBean(6, 2, "画龙点睛", "比喻在关键处点明要旨")
        val beans = listOf<Parcelable>(
            QuestionBean("5", "2", "", "12", "一年有多少个季度？", arrayListOf("三个", "四个", "六个")),
            SelectionBean(true, 0.05, 0.06, 3, false, "1", 1_700_000_000_000, null, null, "2", null),
            SelectionBean(false, 0.0, 0.0, 0, true, null, null, "1", 42L, null, "1"),
            LuckDrawBean(0.88, "0"), TodayDrawBean(1.0, "1"), task,
            UnFinishedBean(7, arrayListOf(task, UserTask(20, "累计答对20道题", 1.0, 2, 7))), UnFinishedBean(0, arrayListOf()),
            middle, ExtraMiddleContentBean(arrayListOf(middle, middle.copy(id = 3))),
            ExtraMiddleResponse(100, "ok", ExtraMiddleContentBean(arrayListOf(middle))),
            home, ExtraHomeContentBean(1, arrayListOf(home)), ExtraHomeResponse(100, "ok", ExtraHomeContentBean(2, arrayListOf(home, home))),
            AntiLoginBean("yes", "100"), ApkXyBean("http://h/ysxy", "http://h/yhxy"),
            ApkXyResponse(100, "ok", ApkXyBean("s", "h")), BulletScreenBean("恭喜用户1***8成功提现0.3元", null),
            BulletScreenBean("m", "http://h/i.png"), CenterControlBean("1"), ContactBean("400-100-2000")
        )
        // All in one parcel: a bean that writes or reads one field too many shifts every later one.
        val parcel = Parcel.obtain()
        beans.forEach { parcel.writeParcelable(it, 0) }
        // Rewinds so reading starts at the first bean.
        parcel.setDataPosition(0)
        @Suppress("DEPRECATION")
        val back = beans.map { parcel.readParcelable<Parcelable>(javaClass.classLoader) }
        // assertEquals compares each bean with equals, so a field lost on the way fails here.
        assertEquals(beans, back)
        // Nothing is left over, so the reads consumed exactly what the writes wrote.
        assertEquals(0, parcel.dataAvail())
        parcel.recycle()

        // questionNum parses the fourth constructor value as an integer: "12" gives 12, while
        // "12a" and "" give 0.
        assertEquals(12, (beans[0] as QuestionBean).questionNum)
        assertEquals(0, QuestionBean("5", "2", "", "12a", "", arrayListOf()).questionNum)
        assertEquals(0, QuestionBean("5", "2", "", "", "", arrayListOf()).questionNum)
    }

    @Test fun marquee_aShorterListFetchedAtTheWrap_isReadFromItsStart() {
        // The server's live data; changing bulletScreens changes what later fetches return.
        val data = server.server.data()
        data.bulletScreens = JsonParser.parseString((1..3).joinToString(",", "[", "]") { "{\"message\": \"恭喜用户${it}成功提现${it}元\"}" })
        ShadowChoreographer.setPaused(true) // the rows' animations run the clock on only as idle does
        val act = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // Inflating the home layout alone starts its marquee rows; tv_marquee1 is the first row.
        val row1 = LayoutInflater.from(act).inflate(R.layout.fragment_home_anwser, null).findViewById<TextView>(R.id.tv_marquee1)
        await { row1.text.isNotEmpty() } // the first cycle shows items 1 and 2
        data.bulletScreens = JsonParser.parseString("[{\"message\": \"恭喜用户9成功提现9元\"}]")
        // Each round advances the looper 1 s and gives background fetch threads 20 ms of real
        // time.
        repeat(40) { idle(1000); Thread.sleep(20) } // the second cycle wraps and fetches the one item, the third shows it
        assertEquals("恭喜用户9成功提现9元", row1.text.toString())
    }

    @Test fun openRedPopup_stopsTickingWhenItsScreenCloses() {
        signIn()
        val quiz = Robolectric.buildActivity(AnwserMainActivity::class.java).setup()
        val vm = ViewModelProvider(quiz.get())[AnswerViewModel::class.java]
        await { vm.mTenRedData.value != null }
        // A snapshot taken before the tap, so the difference is the threads the popup started.
        val before = scheduledThreads()
        quiz.get().findViewById<View>(R.id.iv_main_open_red).performClick()
        val ticking = scheduledThreads() - before
        assertTrue(ticking.isNotEmpty())
        // Closing the quiz screen must end those threads; each is given up to 2 s to finish.
        quiz.pause().stop().destroy()
        ticking.forEach { it.join(2000) }
        assertTrue(ticking.none { it.isAlive })
    }
}

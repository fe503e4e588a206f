package com.calsalix

import android.graphics.Color
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.view.View
import com.belranex.answer.home.AnswerService
import com.belranex.answer.middle.base.BaseConstant
import com.belranex.powanimator.PowAnimator
import com.belranex.powanimator.base.AnimConfig
import com.belranex.powanimator.controller.AnimState
import com.belranex.powanimator.property.ViewProperty
import com.calsalix.lib_ad.utils.AdUtils
import com.calsalix.lib_common.entensions.TimeUtils
import com.calsalix.lib_common.entensions.getSafe
import com.calsalix.lib_common.entensions.parseCommunityTime
import com.calsalix.lib_common.entensions.toIntSafe
import com.calsalix.lib_common.entensions.toLongSafe
import com.calsalix.lib_common.utils.StringUtils
import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.lib_net.ApiManager
import com.calsalix.module_anwser.R
import com.sntech.event.SNEvent.AdPlatform
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRule
import java.time.Duration
import java.util.Date
import kotlin.concurrent.thread

/** The rules the jobs rest on: time and number helpers, ad predicates and mapping, the maker's library rules. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @get:Rule val server = ServerRule()
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun reset() {
        BaseConstant.SHOW_AD_TYPE = BaseConstant.AD_TYPE0
    }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test fun timeUtils_gapsAgesExamTimesAndFormats() {
        assertEquals(listOf("02:05", "00:00", "100:00"), listOf(125L, 0L, 6000L).map(TimeUtils::getGapTimeFormat))

        val now = System.currentTimeMillis()
        val min = 60_000L
        val day = 1440 * min
        assertNull(TimeUtils.getTimeFormatText(null))
        assertEquals(
            listOf("刚刚", "刚刚", "5分钟前", "1个小时前", "2天前", "1个月前", "1年前"),
            listOf(30_000L, -min, 5 * min + 999, 90 * min, 2 * day + 1, 40 * day, 400 * day)
                .map { TimeUtils.getTimeFormatText(Date(now - it)) }
        )

        val format = TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm")
        val (start, end, next) = listOf("2024.03.01 09:00", "2024.03.01 11:00", "2024.03.02 08:00")
            .map { format.parse(it)!!.time.toString() }
        assertEquals("2024.03.01 09:00-11:00", TimeUtils.getExamShowTime(start, end))
        assertEquals("2024.03.01 - 2024.03.02", TimeUtils.getExamShowTime(start, next))
        assertEquals(listOf("", "", ""), listOf(null to end, "abc" to end, start to "0").map { TimeUtils.getExamShowTime(it.first, it.second) })

        assertSame(format, TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm"))
        var other: Any? = null
        thread { other = TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm") }.join()
        assertNotSame(format, other)
        assertEquals("yyyy.MM.dd HH:mm:ss", TimeUtils.getDefaultFormat().toPattern())
    }

    @Test fun safeParsing_fallsBackToDefaultsAndCommunityTime() {
        assertEquals(listOf(0, 0, 0, 0, 12, 7), listOf(null, "", "abc", "2147483648", "12").map { it.toIntSafe() } + "x".toIntSafe(7))
        assertEquals(listOf(0L, 0L, 5_000_000_000L), listOf("", "9223372036854775808", "5000000000").map { it.toLongSafe() })
        assertEquals(listOf("d", "d", "a"), listOf(null, "", "a").map { it.getSafe("d") })
        assertEquals(3 to 5, (null as Int?).getSafe(3) to 5.getSafe(3))
        val twoHours = (System.currentTimeMillis() - 2 * 3_600_000L - 1000).toString()
        assertEquals(listOf("", "", "", "", "2个小时前"), listOf(null, "", "abc", "-5", twoHours).map { it.parseCommunityTime() })
    }

    @Test fun baseConstant_adPredicatesFollowShowAdType() {
        val table = listOf("0", "1", "2", "3", "x").map {
            BaseConstant.SHOW_AD_TYPE = it
            assertEquals(BaseConstant.isShowAdView(), BaseConstant.isShowAdView)
            assertEquals(BaseConstant.isShowAdExceptAutoVideo(), BaseConstant.isShowAdExceptAutoVideo)
            listOf(BaseConstant.isAllSupport(), BaseConstant.isShowAdView(), BaseConstant.isShowAdExceptAutoVideo())
        }
        assertEquals(
            listOf(listOf(true, true, true), listOf(false, false, false), listOf(false, true, false),
                listOf(false, true, true), listOf(false, true, false)),
            table
        )
    }

    @Test fun adUtils_mapsNetworkNamesAndCodesToPlatforms() {
        val convert = AdUtils.Companion::class.java.getDeclaredMethod("convertAdPlatform", String::class.java)
            .apply { isAccessible = true }
        val expected = mapOf(
            "pangle" to AdPlatform.CSJ, "gdt" to AdPlatform.YLH, "460" to AdPlatform.YLH, "776" to AdPlatform.YLH,
            "942" to AdPlatform.YLH, "baidu" to AdPlatform.BQT, "744" to AdPlatform.BQT, "777" to AdPlatform.BQT,
            "944" to AdPlatform.BQT, "ks" to AdPlatform.KUAISHOU, "876" to AdPlatform.KUAISHOU,
            "943" to AdPlatform.KUAISHOU, "sigmob" to AdPlatform.SIGMOB, "mintegral" to AdPlatform.MTG,
            "GDT" to AdPlatform.CSJ, "other" to AdPlatform.CSJ
        )
        assertEquals(expected, expected.keys.associateWith { convert.invoke(AdUtils.Companion, it) })
    }

    @Test fun isInvalidClick_refusesSecondClickInsideGuard() {
        val view = View(app)
        assertFalse(view.isInvalidClick())
        advance(499)
        assertTrue(view.isInvalidClick())
        assertFalse(View(app).isInvalidClick())
        advance(1)
        assertFalse(view.isInvalidClick())
        assertTrue(view.isInvalidClick())
    }

    @Test fun convertSpannableString_coloursEveryTarget() {
        val red = app.getColor(R.color.public_price_color)
        fun spans(s: CharSequence) = (s as android.text.Spanned).let { sp ->
            sp.getSpans(0, sp.length, ForegroundColorSpan::class.java)
                .map { Triple(sp.getSpanStart(it), sp.getSpanEnd(it), it.foregroundColor) }.toSet()
        }
        assertEquals(
            setOf(Triple(0, 15, Color.BLACK), Triple(3, 7, red), Triple(11, 15, red), Triple(9, 11, red)),
            spans(StringUtils.convertSpannableString("余额：1.5元，可提现1.5元", arrayOf("1.5元", "提现", ""), Color.BLACK))
        )
        assertEquals(setOf(Triple(3, 7, red)), spans(StringUtils.convertSpannableString("余额：0.2元", "0.2元")))
    }

    @Test fun apiManager_sendsToApiHostKeepingPathAndQuery() = runBlocking {
        val service = ApiManager.getInstance().createService(AnswerService::class.java, "http://203.0.113.10:3006/")
        // A relative path: the stand-in refuses an unknown userId, so the query reached it.
        assertEquals(100, service.getSwitch("1", "0").code)
        assertEquals(401, service.getSwitch("1", "77").code)
        // An absolute fixed-IP URL: week 1 exists, week 2 does not.
        assertEquals(1, service.getCyQuestion("1").content.total)
        assertEquals(404, service.getCyQuestion("2").code)
    }

    @Test fun powAnimator_showsHidesAndSlidesItsViews() {
        val view = View(app).apply { visibility = View.INVISIBLE }
        PowAnimator.useAt(view, null).visible().show()
        assertEquals(View.VISIBLE, view.visibility)
        advance(400)
        assertEquals(1f, view.alpha)
        PowAnimator.useAt(view).visible().hide()
        advance(400)
        assertEquals(View.INVISIBLE to 0f, view.visibility to view.alpha)
        PowAnimator.useAt(view).visible().setShow()
        assertEquals(View.VISIBLE to 1f, view.visibility to view.alpha)

        PowAnimator.useAt(view).state().setTo(AnimState("out").add(ViewProperty.TRANSLATION_X, -50f))
        assertEquals(-50f, view.translationX)
        PowAnimator.useAt(view).state()
            .to(AnimState("in").add(ViewProperty.TRANSLATION_X, 0f).add(ViewProperty.SCALE_Y, 2f), AnimConfig().setEase(1, 100f))
        advance(200)
        assertEquals(0f to 2f, view.translationX to view.scaleY)
    }
}

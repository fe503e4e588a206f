/*
 * Checks, one helper per test, the shared rules the job tests depend on: TimeUtils' gap, age,
 * exam-time and format output; the safe parsing extensions and their defaults; how BaseConstant's
 * ad predicates follow SHOW_AD_TYPE; AdUtils' private platform mapping; and toast on a null
 * context. The tests change BaseConstant.SHOW_AD_TYPE, a static that persists between tests, so
 * reset() sets it back to AD_TYPE0 after each one.
 */
package com.calsalix

import android.content.Context
import com.belranex.answer.middle.base.BaseConstant
import com.calsalix.lib_ad.utils.AdUtils
import com.calsalix.lib_common.entensions.TimeUtils
import com.calsalix.lib_common.entensions.getSafe
import com.calsalix.lib_common.entensions.parseCommunityTime
import com.calsalix.lib_common.entensions.toIntSafe
import com.calsalix.lib_common.entensions.toLongSafe
import com.calsalix.lib_common.entensions.toast
import com.sntech.event.SNEvent.AdPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testsupport.ServerRule
import java.util.Date
import kotlin.concurrent.thread

/** The rules the jobs rest on: time and number helpers, ad predicates and mapping. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * The server rule runs for every test here, although only the tests that need it use it.
     */
    @get:Rule val server = ServerRule()

    /**
     * baseConstant_adPredicatesFollowShowAdType leaves SHOW_AD_TYPE set to "x", so the type is set
     * back after each test.
     */
    @After fun reset() {
        BaseConstant.SHOW_AD_TYPE = BaseConstant.AD_TYPE0
    }

    @Test fun timeUtils_gapsAgesExamTimesAndFormats() {
        // The values are seconds, written as minutes:seconds, and minutes are not capped. For
        // example, 125 gives 02:05 and 6000 gives 100:00.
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
        // The exam times are passed as strings of epoch milliseconds, parsed from readable times
        // with the same cached format.
        val (start, end, next) = listOf("2024.03.01 09:00", "2024.03.01 11:00", "2024.03.02 08:00")
            .map { format.parse(it)!!.time.toString() }
        // Same day: the end shows only its time. Different days (next line): both show only their
        // dates.
        assertEquals("2024.03.01 09:00-11:00", TimeUtils.getExamShowTime(start, end))
        assertEquals("2024.03.01 - 2024.03.02", TimeUtils.getExamShowTime(start, next))
        // A null start, a non-numeric start and an end of "0" all give an empty string, not an
        // exception.
        assertEquals(listOf("", "", ""), listOf(null to end, "abc" to end, start to "0").map { TimeUtils.getExamShowTime(it.first, it.second) })

        // The same pattern on the same thread gives the cached instance, and another thread gets
        // its own. SimpleDateFormat is not thread-safe, so one instance is not shared between
        // threads.
        assertSame(format, TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm"))
        var other: Any? = null
        thread { other = TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm") }.join()
        assertNotSame(format, other)
        assertEquals("yyyy.MM.dd HH:mm:ss", TimeUtils.getDefaultFormat().toPattern())
    }

    @Test fun safeParsing_fallsBackToDefaultsAndCommunityTime() {
        // "2147483648" is one past Int.MAX_VALUE and falls back to 0, like null, empty and
        // non-numeric input. An explicit default such as 7 replaces the 0.
        assertEquals(listOf(0, 0, 0, 0, 12, 7), listOf(null, "", "abc", "2147483648", "12").map { it.toIntSafe() } + "x".toIntSafe(7))
        // "9223372036854775808" is one past Long.MAX_VALUE and gives 0. 5000000000 needs a Long
        // and parses.
        assertEquals(listOf(0L, 0L, 5_000_000_000L), listOf("", "9223372036854775808", "5000000000").map { it.toLongSafe() })
        // Null and empty strings both take the default. For the nullable Int, only null takes it.
        assertEquals(listOf("d", "d", "a"), listOf(null, "", "a").map { it.getSafe("d") })
        assertEquals(3 to 5, (null as Int?).getSafe(3) to 5.getSafe(3))
        // Two hours and one second ago, so the age rounds down to 2 hours. A negative value and
        // non-numeric input give an empty string.
        val twoHours = (System.currentTimeMillis() - 2 * 3_600_000L - 1000).toString()
        assertEquals(listOf("", "", "", "", "2个小时前"), listOf(null, "", "abc", "-5", twoHours).map { it.parseCommunityTime() })
    }

    @Test fun baseConstant_adPredicatesFollowShowAdType() {
        // One row per SHOW_AD_TYPE: isAllSupport, isShowAdView, isShowAdExceptAutoVideo. The
        // unknown "x" gives the same row as "2".
        val table = listOf("0", "1", "2", "3", "x").map {
            BaseConstant.SHOW_AD_TYPE = it
            listOf(BaseConstant.isAllSupport(), BaseConstant.isShowAdView(), BaseConstant.isShowAdExceptAutoVideo())
        }
        assertEquals(
            listOf(listOf(true, true, true), listOf(false, false, false), listOf(false, true, false),
                listOf(false, true, true), listOf(false, true, false)),
            table
        )
    }

    @Test fun adUtils_mapsNetworkNamesAndCodesToPlatforms() {
        // The method is private on the companion, so it is reached by reflection and made
        // accessible before it is invoked.
        val convert = AdUtils.Companion::class.java.getDeclaredMethod("convertAdPlatform", String::class.java)
            .apply { isAccessible = true }
        val expected = mapOf(
            "pangle" to AdPlatform.CSJ, "gdt" to AdPlatform.YLH, "460" to AdPlatform.YLH, "baidu" to AdPlatform.BQT,
            "744" to AdPlatform.BQT, "ks" to AdPlatform.KUAISHOU, "876" to AdPlatform.KUAISHOU,
            "sigmob" to AdPlatform.SIGMOB, "mintegral" to AdPlatform.MTG, "GDT" to AdPlatform.CSJ
        )
        assertEquals(expected, expected.keys.associateWith { convert.invoke(AdUtils.Companion, it) })
    }

    @Test fun toast_onNullContextDoesNothing() {
        (null as Context?).toast("领取失败")
        // A null context shows no toast at all.
        assertNull(ShadowToast.getLatestToast())
    }
}

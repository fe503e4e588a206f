/*
 * Date formatting helpers for relative times, exam time ranges and minute:second counters.
 * Formatters come from getSafeDateFormat, which caches one SimpleDateFormat per pattern per
 * thread, so no instance is shared across threads. getExamShowTime takes its three patterns from
 * that cache, and getTimeFormatText measures against the current clock using the unit constants.
 */
package com.calsalix.lib_common.entensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class TimeUtils {
    companion object {
        private const val TAG = "TimeExtension"

        /**
         * 1minute
         */
        private const val UNIT_MINUTE = 60 * 1000L

        /**
         * 1hour
         */
        private const val UNIT_HOUR = UNIT_MINUTE * 60

        /**
         * 1day
         */
        private const val UNIT_DAY = UNIT_HOUR * 24

        /**
         * 1month
         */
        private const val UNIT_MONTH = UNIT_DAY * 31

        /**
         * 1year
         */
        private const val UNIT_YEAR = UNIT_DAY * 372

        /**
         * Each thread gets its own empty map on its first get(), so the map is non-null in
         * practice despite the nullable type.
         */
        private val SDF_THREAD_LOCAL: ThreadLocal<MutableMap<String, SimpleDateFormat>?> =
            object : ThreadLocal<MutableMap<String, SimpleDateFormat>?>() {
                override fun initialValue(): MutableMap<String, SimpleDateFormat> {
                    return HashMap()
                }
            }

        /**
         * Later calls on the same thread return the same object, so settings changed on a returned
         * formatter persist for that thread's later callers.
         */
        fun getSafeDateFormat(pattern: String): SimpleDateFormat {
            val sdfMap: MutableMap<String, SimpleDateFormat>? = SDF_THREAD_LOCAL.get()
            var simpleDateFormat = sdfMap?.get(pattern)
            if (simpleDateFormat == null) {
                simpleDateFormat = SimpleDateFormat(pattern)
                sdfMap?.put(pattern, simpleDateFormat)
            }
            return simpleDateFormat
        }

        /**
         * 获取通用标准时间格式 yyyy.MM.dd HH:mm:ss
         */
        fun getDefaultFormat(): SimpleDateFormat {
            return getSafeDateFormat("yyyy.MM.dd HH:mm:ss")
        }

        /**
         * format时间->显示时间
         * 规则：刚刚、1分钟前... 59分钟前、1小时前...23小时、1天前、2天前...30天前 1个月前 1年前
         */
        fun getTimeFormatText(date: Date?): String? {
            date ?: return null
            // Checks run from the largest unit down with truncating division, so 90 minutes gives
            // 1个小时前 and 40 days gives 1个月前, since a month is 31 days here. Each test is strict, so
            // exactly 60000 ms still reads 刚刚, as does any future date, whose diff is negative.
            val diff: Long = Date().time - date.time
            var r: Long = 0
            if (diff > UNIT_YEAR) {
                r = diff / UNIT_YEAR
                return r.toString() + "年前"
            }
            if (diff > UNIT_MONTH) {
                r = diff / UNIT_MONTH
                return r.toString() + "个月前"
            }
            if (diff > UNIT_DAY) {
                r = diff / UNIT_DAY
                return r.toString() + "天前"
            }
            if (diff > UNIT_HOUR) {
                r = diff / UNIT_HOUR
                return r.toString() + "个小时前"
            }
            if (diff > UNIT_MINUTE) {
                r = diff / UNIT_MINUTE
                return r.toString() + "分钟前"
            }
            return "刚刚"
        }

        /**
         * 获得考试时间显示文本
         */
        fun getExamShowTime(startTime: String?, endTime: String?): String {
            // If either time is missing, unparsable or not positive, the result is an empty
            // string.
            val startLg = startTime.toLongSafe()
            val endLg = endTime.toLongSafe()
            if (startLg > 0 && endLg > 0) {
                val yMdStr = "yyyy.MM.dd"
                val ymdsfStr = "yyyy.MM.dd HH:mm"
                val hmStr = "HH:mm"
                val yMdFormatter = getSafeDateFormat(yMdStr)
                val ymdsFormatter = getSafeDateFormat(ymdsfStr)
                val hmFormatter = getSafeDateFormat(hmStr)
                val startDate = Date(startLg)
                val endDate = Date(endLg)
                val startYearMonthDay = yMdFormatter.format(startDate)
                val endYearMonthDay = yMdFormatter.format(endDate)
                val startFormat = ymdsFormatter.format(startDate)
                val endFormat = hmFormatter.format(endDate)
                // On the same calendar day the result is the start as yyyy.MM.dd HH:mm followed by
                // "-" and the end as HH:mm; otherwise it is only the two dates joined by " - ".
                val isSameDayFlag = isSameDay(startDate, endDate)
                return if (!isSameDayFlag) {
                    "$startYearMonthDay - $endYearMonthDay"
                } else {
                    "$startFormat-$endFormat"
                }
            }
            return ""
        }

        /**
         * 判断两个日期是否是同一天
         */
        private fun isSameDay(startDate: Date, endDate: Date): Boolean {
            val startCal = Calendar.getInstance()
            val endCal = Calendar.getInstance()
            startCal.time = startDate
            endCal.time = endDate
            // Era, year and day-of-year are compared together, so the same day number in different
            // years does not match.
            return (startCal.get(Calendar.ERA) == endCal.get(Calendar.ERA) &&
                    startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR) &&
                    startCal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR))
        }

        /**
         * 获得分钟：秒的格式化字符串 00:00
         */
        fun getGapTimeFormat(gapTime: Long): String {
            // gapTime is taken as seconds, so 125 gives 02:05; minutes are not capped, so 6000
            // gives 100:00.
            val perMinuteSecond = 60
            val secondsDiff = (gapTime % perMinuteSecond).toInt()
            val minuteDiff = (gapTime / perMinuteSecond).toInt()
            return (if (minuteDiff < 10) "0" + minuteDiff else "" + minuteDiff) + ":" +
                    if (secondsDiff < 10) "0" + secondsDiff else "" + secondsDiff
        }
    }
}

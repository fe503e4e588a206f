/*
 * The array overload does the colouring, and the vararg overload packs its targets into an array
 * with the default colours.
 */
package com.calsalix.lib_common.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.calsalix.module_anwser.R

object StringUtils {

    /**
     * The content in normalColor (its own colour when none is given), with every occurrence of
     * each target in highlightColor.
     */
    fun convertSpannableString(
        content: String,
        targets: Array<String>,
        normalColor: Int? = null,
        highlightColor: Int = ResUtils.getColor(R.color.public_price_color)
    ): SpannableString {
        val span = SpannableString(content)
        normalColor?.let {
            // This span covers the whole text, and the highlight spans are laid over it
            // afterwards.
            span.setSpan(ForegroundColorSpan(it), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Empty targets are dropped because indexOf("") finds 0 and the search would never
        // advance.
        targets.filter { it.isNotEmpty() }.forEach { target ->
            var start = content.indexOf(target)
            while (start >= 0) {
                span.setSpan(
                    ForegroundColorSpan(highlightColor),
                    start,
                    start + target.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The search resumes after the match, so overlapping matches are coloured once:
                // "aaa" with "aa" colours only 0 to 2, since indexOf("aa", 2) gives -1.
                start = content.indexOf(target, start + target.length)
            }
        }
        return span
    }

    fun convertSpannableString(content: String, vararg targets: String): SpannableString =
        convertSpannableString(content, arrayOf(*targets))
}

package no.fenrivex.trust.core.util

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit

/** VISIBLE when true, GONE otherwise. */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Shows fullText with the first occurrence of highlightedText in the given colour.
 */
fun TextView.setHighlightedText(fullText: String, highlightedText: String?, @ColorInt color: Int) {
    val start = highlightedText?.takeIf { it.isNotEmpty() }?.let { fullText.indexOf(it) } ?: -1
    if (start < 0) {
        text = fullText
        return
    }
    text = SpannableString(fullText).apply {
        setSpan(ForegroundColorSpan(color), start, start + highlightedText!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** Tints the drawable with the colour. */
fun Drawable.setTintColor(@ColorInt color: Int) {
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

/** The same URL on another host. */
fun URL.replaceHostname(hostname: String): URL = URL(protocol, hostname, port, file)

/**
 * Whole days from now until then, counted in 24-hour periods and rounded down; negative when then
 * has passed, null when either is missing.
 */
fun daysUntil(now: Date?, then: Date?): Int? {
    if (now == null || then == null) return null
    return TimeUnit.MILLISECONDS.toDays(then.time - now.time).toInt()
}

/** Whole days from this date until then, rounded down. */
fun Date.daysUntil(then: Date): Int = TimeUnit.MILLISECONDS.toDays(then.time - time).toInt()

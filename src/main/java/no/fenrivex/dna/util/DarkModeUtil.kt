/*
 * Maps a fixed set of ARGB colour constants to colour resources resolved through the receiver
 * Context, so the result follows that context's current configuration, such as a night-mode
 * resource set. Each function compares its input for exact equality with the constants and returns
 * any other value unchanged.
 */
@file:JvmName("DarkModeUtilKt")

package no.fenrivex.dna.util

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import no.fenrivex.dna.R

/**
 * Each constant is parsed once when the file loads. Matching is on the full ARGB int, so a colour
 * that differs only in alpha is not mapped.
 */
private val PRIMARY_BLUE = Color.parseColor("#FF0063FB")
private val LICORICE = Color.parseColor("#FF474445")
private val STONE = Color.parseColor("#FF767676")
private val MILK = Color.parseColor("#FFFFFFFF")
private val CHERRY = Color.parseColor("#FFD9270A")
private val MARBLE = Color.parseColor("#FFF6F8FB")
private val ICE = Color.parseColor("#FFF1F9FF")

@Deprecated(message = "This can only be used for FINN Legendary")
@ColorInt
fun Context.adjustLegacyBackgroundColor(@ColorInt color: Int): Int {
    var adjustedColor = color
    when (adjustedColor) {
        MILK -> adjustedColor = ContextCompat.getColor(this@adjustLegacyBackgroundColor, R.color.legacy_support_warp_background_default)
        ICE -> ContextCompat.getColor(this@adjustLegacyBackgroundColor, R.color.legacy_support_warp_background_subtle).also { adjustedColor = it }
        MARBLE -> ContextCompat.getColor(this@adjustLegacyBackgroundColor, R.color.legacy_support_warp_surface_elevated_100).also { adjustedColor = it }
    }
    return adjustedColor
}

@Deprecated(message = "This can only be used for FINN Legendary")
@ColorInt
fun Context.adjustLegacyTextColor(@ColorInt color: Int): Int {
    var adjustedColor = color
    when (adjustedColor) {
        LICORICE -> ContextCompat.getColor(this@adjustLegacyTextColor, R.color.legacy_support_warp_text_default).also { adjustedColor = it }
        STONE -> ContextCompat.getColor(this@adjustLegacyTextColor, R.color.legacy_support_warp_text_subtle).also { adjustedColor = it }
        MILK -> ContextCompat.getColor(this@adjustLegacyTextColor, R.color.legacy_support_warp_text_inverted_static).also { adjustedColor = it }
        PRIMARY_BLUE -> ContextCompat.getColor(this@adjustLegacyTextColor, R.color.legacy_support_warp_text_link).also { adjustedColor = it }
        CHERRY -> ContextCompat.getColor(this@adjustLegacyTextColor, R.color.legacy_support_warp_text_negative).also { adjustedColor = it }
    }
    return adjustedColor
}

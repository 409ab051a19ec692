/*
 * Chooses the locale for formatting: English only when the app environment asks for it,
 * blockEnglishLocale is false and DISABLE_ENGLISH_FORMATTING is not supported, otherwise nb-NO.
 */
package no.fenrivex.formatting

import androidx.annotation.VisibleForTesting

import java.util.Locale

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature

object LocalisationUtils {

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    var blockEnglishLocale = false

    @get:JvmName("localeValue")
    val locale: Locale
        get() = if (useEnglishLocale()) Locale.ENGLISH else Locale("nb", "NO")

    @JvmStatic
    fun getLocale(): Locale = locale

    private fun useEnglishLocale(): Boolean {
        // The feature check comes first, so it overrides both the environment and the flag.
        val forceNorwegianLocale = Feature.DISABLE_ENGLISH_FORMATTING.isSupported()
        if (forceNorwegianLocale) {
            return false
        }

        return (AppEnvironment.useEnglishLocale() && !blockEnglishLocale)
    }

}

/*
 * Names the four app flavors by string value and gives each its market's time zone and locale. The
 * companion resolves the running build's flavor from BuildConfig.FLAVOR on every call.
 */
package no.fenrivex.android

import java.util.Locale
import java.util.TimeZone

enum class Flavor(val value: String) {
    FINN("finn"),
    TORI("tori"),
    DBA("dba"),
    BLOCKET("blocket");

    fun getLocalTimeZone(): TimeZone {
        return when (this) {
            FINN -> TimeZone.getTimeZone("Europe/Oslo")
            TORI -> TimeZone.getTimeZone("Europe/Helsinki")
            DBA -> TimeZone.getTimeZone("Europe/Copenhagen")
            BLOCKET -> TimeZone.getTimeZone("Europe/Stockholm")
        }
    }

    fun getLocalLocale() : Locale {
        return when(this) {
            FINN -> Locale("nb", "NO")
            TORI -> Locale("fi", "FI")
            DBA -> Locale("da", "DK")
            BLOCKET -> Locale("sv", "SE")
        }
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Finn" throws IllegalArgumentException.
         */
        fun map(value: String): Flavor {
            return when (value) {
                FINN.value -> FINN
                TORI.value -> TORI
                DBA.value -> DBA
                BLOCKET.value -> BLOCKET
                else -> throw IllegalArgumentException("Unknown flavor $value")
            }
        }

        fun fromBuildConfig(): Flavor = map(BuildConfig.FLAVOR)

        /** The value given for the running build's flavor. */
        fun <T> map(finn: T, tori: T, dba: T, blocket: T): T = when (fromBuildConfig()) {
            FINN -> finn
            TORI -> tori
            DBA -> dba
            BLOCKET -> blocket
        }

        fun isBlocket(): Boolean = fromBuildConfig() == BLOCKET

        fun isFinn(): Boolean = fromBuildConfig() == FINN
    }
}

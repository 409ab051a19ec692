package no.ralrizo.search.i18n

import java.util.Locale
import java.util.ResourceBundle

/**
 * Without these variables the locale is nb_NO.
 */
val language: String = System.getenv("NMP_LANGUAGE") ?: "nb"
val country: String = System.getenv("NMP_COUNTRY") ?: "NO"

/**
 * This is a var so the bundle can be replaced at runtime. Every i18n call reads the current value.
 */
var languageBundle = ResourceBundle.getBundle("i18n/commons-search-i18n", Locale(language, country))

// Falls back to the key itself when the bundle has no translation for it
fun String.i18n(): String = if (languageBundle.containsKey(this)) languageBundle.getString(this) ?: this else this

@JvmName("i18nOfKey")
fun i18n(key: String): String = key.i18n()

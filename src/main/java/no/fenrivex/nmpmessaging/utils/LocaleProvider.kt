/*
 * Supplies the Locale to use; any lambda can implement it.
 */
package no.fenrivex.nmpmessaging.utils

import java.util.Locale

fun interface LocaleProvider {
    operator fun invoke(): Locale
}

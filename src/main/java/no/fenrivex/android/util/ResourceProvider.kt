/*
 * Implementations resolve these ids; arguments fill the string's format placeholders, and quantity
 * selects the plural form.
 */
package no.fenrivex.android.util

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Android resources for classes that have no Context.
 */
interface ResourceProvider {
    fun getString(@StringRes resourceIdentifier: Int, vararg arguments: Any): String

    fun getBoolean(resourceIdentifier: Int): Boolean

    fun getQuantityString(@PluralsRes resourceIdentifier: Int, quantity: Int, vararg arguments: Any): String
}

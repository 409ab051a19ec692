/*
 * Answers resource lookups through the given context's Resources and passes format arguments on to
 * the platform's formatting overloads.
 */
package no.fenrivex.android.util

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

internal class AndroidResourceProvider(private val context: Context): ResourceProvider {

    override fun getString(@StringRes resourceIdentifier: Int, vararg arguments: Any): String {
        // With no arguments the unformatted lookup is used, so a stored % sign comes back as is
        // rather than being parsed as a format specifier.
        return if (arguments.isNotEmpty()) {
            context.resources.getString(resourceIdentifier, *arguments)
        } else {
            context.resources.getString(resourceIdentifier)
        }
    }

    override fun getBoolean(resourceIdentifier: Int): Boolean {
        return context.resources.getBoolean(resourceIdentifier)
    }

    override fun getQuantityString(@PluralsRes resourceIdentifier: Int, quantity: Int, vararg arguments: Any): String {
        return context.resources.getQuantityString(resourceIdentifier, quantity, *arguments)
    }
}

/*
 * Joins non-blank pieces of text with a separator, creating the buffer on the first accepted piece
 * so that a separator only goes between pieces.
 */
package com.oblera.nmp.foundation.search.ui.cell

open class SeparatedListBuilder(val separator: String) {
    var builder: StringBuilder? = null

    fun add(integer: Number?, fmt:(Number) -> String):SeparatedListBuilder {
        if (integer == null) return this
        add(fmt(integer))
        return this
    }

    fun add(str:CharSequence?):SeparatedListBuilder {
        // Null or blank pieces are skipped and add no separator.
        if (str.isNullOrBlank()) return this
        if (builder == null) {
            builder = StringBuilder()
        } else {
            builder?.append(separator)
        }
        builder?.append(str)
        return this
    }

    fun <T: CharSequence> addAll(strings:List<T>?):SeparatedListBuilder {
        strings?.forEach {
            add(it)
        }
        return this
    }

    /**
     * Returns null, not an empty string, when no piece was added.
     */
    fun build(): String? {
        return builder?.toString()
    }
}

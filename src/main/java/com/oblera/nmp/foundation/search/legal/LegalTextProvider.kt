package com.oblera.nmp.foundation.search.legal

/**
 * Gives a vertical's legal text about how its search results are ordered.
 */
interface LegalTextProvider {
    fun getLegalText(): LegalText
}

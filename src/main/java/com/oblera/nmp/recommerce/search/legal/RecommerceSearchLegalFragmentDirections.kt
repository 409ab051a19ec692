/*
 * Gives the legal screen a route to semantic search. It passes both arguments, which default to
 * empty text and a hidden search input, straight to the search graph's shared direction.
 */
package com.oblera.nmp.recommerce.search.legal

import androidx.navigation.NavDirections
import com.oblera.nmp.recommerce.search.RecommerceSearchGraphDirections

class RecommerceSearchLegalFragmentDirections {
    companion object {
        fun toSemanticSearch(relatedSearchText: String = "", autoShowSearchInput: Boolean = false): NavDirections =
            RecommerceSearchGraphDirections.toSemanticSearch(
                relatedSearchText,
                autoShowSearchInput
            )
    }
}

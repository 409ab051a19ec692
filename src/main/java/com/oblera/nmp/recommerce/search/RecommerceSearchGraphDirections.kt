/*
 * Builds navigation directions to the semantic search destination, packing the related search text
 * and the auto-show flag into a new Bundle under fixed string keys each time arguments is read.
 */
package com.oblera.nmp.recommerce.search

import android.os.Bundle
import androidx.navigation.NavDirections

public class RecommerceSearchGraphDirections private constructor() {
    public companion object {
        /**
         * The factory parameter relatedSearch fills relatedSearchText; defaults give empty text
         * and no auto-shown input.
         */
        public fun toSemanticSearch(relatedSearch: String = "", autoShowSearchInput: Boolean =
                false): NavDirections = ToSemanticSearch(relatedSearch, autoShowSearchInput)
    }

    public data class ToSemanticSearch(
        public val relatedSearchText: String = "",
        public val autoShowSearchInput: Boolean = false,
    ) : NavDirections {
        override val actionId: Int = R.id.toSemanticSearch

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("relatedSearchText", this.relatedSearchText)
                result.putBoolean("autoShowSearchInput", this.autoShowSearchInput)
                return result
            }
    }
}

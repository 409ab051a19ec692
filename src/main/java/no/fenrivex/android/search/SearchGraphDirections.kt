/*
 * Builds navigation directions for the toLegal action. The companion factory wraps a SearchKey in
 * a private data class whose arguments bundle stores the key under "searchKey". Because ToLegal is
 * a data class, two directions holding equal keys compare equal.
 */
package no.fenrivex.android.search

import android.os.Bundle
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections

import java.io.Serializable

import no.ralrizo.search.SearchKey

@StabilityInferred(parameters = 0)
class SearchGraphDirections private constructor() {
    private data class ToLegal(val searchKey: SearchKey) : NavDirections {
        override val actionId = R.id.toLegal

        /**
         * This is a getter, so each access builds a fresh Bundle.
         */
        override val arguments get() = Bundle().apply {
            when {
                // Parcelable is checked first, so a type implementing both is stored as
                // Parcelable; neither makes arguments throw when navigating.
                Parcelable::class.java.isAssignableFrom(SearchKey::class.java) ->
                    putParcelable("searchKey", this@ToLegal.searchKey as Parcelable)
                // The check is reached only when SearchKey's declared class is not Parcelable, and
                // it tests that class rather than the runtime instance.
                Serializable::class.java.isAssignableFrom(SearchKey::class.java) ->
                    putSerializable("searchKey", this@ToLegal.searchKey as Serializable)
                else -> throw UnsupportedOperationException(SearchKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }

    companion object {
        fun toLegal(searchKey: SearchKey): NavDirections = ToLegal(searchKey)
    }
}

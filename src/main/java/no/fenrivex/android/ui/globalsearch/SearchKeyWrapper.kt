/*
 * Wraps a nullable SearchKey in a Parcelable data class annotated for Jackson, so it can be
 * parcelled and serialized.
 */
package no.fenrivex.android.ui.globalsearch

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize
import no.ralrizo.search.SearchKey

@StabilityInferred(parameters = 1)
@Parcelize
data class SearchKeyWrapper(
    @JsonProperty
    val value: SearchKey?
) : Parcelable

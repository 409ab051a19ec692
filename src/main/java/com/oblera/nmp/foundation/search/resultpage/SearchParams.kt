/*
 * Wraps a search parameter map so it can be parcelled.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchParams(
    val value: Map<String, List<String>>
) : Parcelable

/*
 * Mutable holder for a recommendations result and a saved scroll position, both null until filled.
 */
package no.fenrivex.android.candidateprofile.recommendations

import android.os.Parcelable
import no.fenrivex.recommendationsapi.model.DiscoveryResult

data class JobRecommendationsState(
    var recommendations: DiscoveryResult? = null,
    var scrollViewState: Parcelable? = null
)

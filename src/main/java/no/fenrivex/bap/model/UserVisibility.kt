/*
 * Closed set of user visibility states, so a when over them can be exhaustive; beyond Anonymous's
 * nullable name, only Private carries data: summary status, optional profile and a required
 * userSdrn.
 */
package no.fenrivex.bap.model

import com.oblera.nmp.trust.service.response.UserProfile
import no.fenrivex.trustcomponent.ui.summary.TrustSummaryModel
import no.fenrivex.trustcomponent.utils.Status

sealed interface UserVisibility {
    object SignedOut : UserVisibility
    object Hidden : UserVisibility
    data class Anonymous(val displayName: String?) : UserVisibility
    data class Private(
        val summaryStatus: Status<TrustSummaryModel>,
        val userProfile: UserProfile?,
        val userSdrn: String,
    ) : UserVisibility
}

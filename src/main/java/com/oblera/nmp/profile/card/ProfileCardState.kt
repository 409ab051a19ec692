/*
 * Lists every shape the profile card can take. Error and SignedOut carry no data. Anonymous,
 * Hidden and Visible match the levels of profile visibility: the first two hold only account
 * facts, while Visible also holds identity fields.
 */
package com.oblera.nmp.profile.card

import java.util.Date

sealed interface ProfileCardState {
    object Error : ProfileCardState
    object SignedOut : ProfileCardState

    data class Anonymous(
        val memberSince: Date? = null,
        val verified: Boolean = false,
        val rating: Float? = null,
        val numberOfReviews: Int? = null
    ) : ProfileCardState

    data class Hidden(
        val memberSince: Date? = null,
        val verified: Boolean = false,
        val rating: Float? = null,
        val numberOfReviews: Int? = null
    ) : ProfileCardState

    /**
     * The identity fields are nullable but have no defaults, so every caller must pass them, even
     * when the value is null.
     */
    data class Visible(
        val userSdrn: String?,
        val displayName: String?,
        val avatarUrl: String?,
        val verified: Boolean = false,
        val memberSince: Date? = null,
        val rating: Float? = null,
        val numberOfReviews: Int? = null
    ) : ProfileCardState
}

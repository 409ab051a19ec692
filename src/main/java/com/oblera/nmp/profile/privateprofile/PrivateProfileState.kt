/*
 * Models the private profile as exactly one of three sealed states: loading, an error carrying a
 * message, or loaded content.
 */
package com.oblera.nmp.profile.privateprofile

public sealed interface PrivateProfileState {
    public data object LoadingState : PrivateProfileState

    public data class ErrorState(
        val message: String,
    ) : PrivateProfileState

    public data class ContentState(
        val displayName: String,
        val email: String,
        val avatar: String?,
        val rating: Float?,
        val numberOfReviews: Int?,
        val verified: Boolean,
        val verificationPromptEnabled: Boolean,
        val showTooltip: Boolean,
    ) : PrivateProfileState
}

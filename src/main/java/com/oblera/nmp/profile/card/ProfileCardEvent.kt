package com.oblera.nmp.profile.card

/**
 * What the seller card asks its host to do.
 */
sealed interface ProfileCardEvent {
    /** The user must log in to see the seller. */
    data object LoginClicked : ProfileCardEvent

    /** Open the seller's public profile. */
    data class OpenProfile(val userId: String) : ProfileCardEvent
}

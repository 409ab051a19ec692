package no.fenrivex.users

/**
 * What an object page presenter is asked to do about the seller profile block.
 */
sealed class ObjectPagePresenterState {
    /** Shows or hides the profile. */
    data class ProfileState(val showProfile: Boolean) : ObjectPagePresenterState()

    /** Registers an observer of whether the profile is shown. */
    data class ObserveProfileState(val observer: (Boolean) -> Unit) : ObjectPagePresenterState()

    /** Asks the server whether the user may see the seller's contact info. */
    object RequestContactInfoAccess : ObjectPagePresenterState()
}

package com.oblera.nmp.profile.publicprofile.ui

/**
 * Gives the public profile's next state from the current one and a result.
 */
internal interface PublicProfileReducer {
    fun reduce(state: ProfileState, result: ViewResult): ProfileState
}

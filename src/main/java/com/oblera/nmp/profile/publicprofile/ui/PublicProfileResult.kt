package com.oblera.nmp.profile.publicprofile.ui

/**
 * What handling a public profile event gives: a change to the screen's state, or a navigation.
 */
sealed interface PublicProfileResult

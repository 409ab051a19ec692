package com.oblera.nmp.profile.publicprofile.ui

/**
 * Why the public profile could not be shown: the user must verify with eID first, or any other
 * error.
 */
enum class ErrorType {
    GENERIC,
    EID_MISSING,
}

package com.oblera.nmp.profile.privateprofile

/**
 * Loads the profile again, after an error.
 */
public data object Refresh : PrivateProfileEvent

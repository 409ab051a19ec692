package com.oblera.nmp.profile.privateprofile

/**
 * Opens the user's received reviews.
 */
public data object OpenReviews : PrivateProfileEvent

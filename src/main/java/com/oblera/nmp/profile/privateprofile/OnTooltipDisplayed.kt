package com.oblera.nmp.profile.privateprofile

/**
 * The profile tooltip has been shown and is not to be shown again.
 */
public data object OnTooltipDisplayed : PrivateProfileEvent

package com.oblera.nmp.profile.privateprofile

/**
 * What the user does on their own profile header on My page.
 */
public sealed interface PrivateProfileEvent

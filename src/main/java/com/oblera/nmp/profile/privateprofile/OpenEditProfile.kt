/*
 * A stateless singleton PrivateProfileEvent, with the equality and toString that a data object
 * gets.
 */
package com.oblera.nmp.profile.privateprofile

public data object OpenEditProfile : PrivateProfileEvent

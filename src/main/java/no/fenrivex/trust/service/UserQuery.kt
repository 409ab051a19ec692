package no.fenrivex.trust.service

/**
 * The user whose trust profile is read, by user id (sdrn or plain id).
 */
data class UserQuery(val userId: String)

package no.fenrivex.android.auth

/**
 * The older name of [Auth], still used by many callers.
 */
typealias FinnAuth = Auth

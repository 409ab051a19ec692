package no.fenrivex.android.auth

/**
 * The name most callers use for the [Account] singleton.
 */
typealias AccountHelper = Account

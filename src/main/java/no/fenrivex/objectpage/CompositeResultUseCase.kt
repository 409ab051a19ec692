package no.fenrivex.objectpage

/**
 * Retry count, held as a Long.
 */
private const val RETRY = 1L

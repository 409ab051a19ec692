package no.fenrivex.trust.service.http

import java.io.IOException

/**
 * The failure a request reports when it was cancelled before it finished.
 */
class CanceledException(message: String? = null) : IOException(message)

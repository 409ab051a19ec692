package no.fenrivex.android.auth

/** Ends the retries at once (for example on a 401). */
class RxRetryException(message: String) : Exception(message)

/** Ends the retries when the maximum number of retries is reached. */
class RxRetryMaxReachedException(message: String) : Exception(message)

/*
 * Singleton exception marking an ETag failure (HTTP 412); isEtagException also accepts it as a
 * cause, but only in debug builds.
 */
package no.fenrivex.adinput.ad.service

import no.fenrivex.android.AppEnvironment

object AdInputEtagException : Exception() {
    const val HTTP_CODE_ETAG_FAIL: Int = 412

    fun isEtagException(throwable: Throwable?): Boolean {
        return throwable != null && (throwable is AdInputEtagException
                || (AppEnvironment.isDebug && throwable.cause is AdInputEtagException))
    }
}

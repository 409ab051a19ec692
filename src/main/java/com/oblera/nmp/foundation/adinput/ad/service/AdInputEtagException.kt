/*
 * Singleton exception that signals an ETag precondition failure, matching the HTTP 412 status,
 * plus a check for recognising it.
 */
package com.oblera.nmp.foundation.adinput.ad.service

import no.fenrivex.android.AppEnvironment

object AdInputEtagException: Exception() {

    const val HTTP_CODE_ETAG_FAIL = 412

    fun isEtagException(throwable: Throwable?): Boolean {
        // Because && binds tighter than ||, the wrapped cause is checked only in debug builds; a
        // null throwable gives false.
        return throwable != null && (
                throwable is AdInputEtagException ||
                        AppEnvironment.isDebug() && throwable.cause is AdInputEtagException
        )
    }

}

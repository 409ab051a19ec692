// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK:
// there is no sign-in service behind it, so no user is ever logged in and every login attempt fails.
package com.m10s.identity.webflows.persistence

/** Failures reading or writing the stored session. */
sealed class StorageError(message: String?) : Exception(message) {
    class UnexpectedError(override val cause: Throwable) : StorageError(cause.message)
}

package no.fenrivex.android.auth

import io.reactivex.Single

/**
 * Gives a new one-time code for the logged-in user, used to log the user in on the web.
 */
fun interface OneTimeAccountCode {
    fun getCode(): Single<String>
}

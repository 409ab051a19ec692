package no.fenrivex.android.networking

import android.content.Context

/**
 * A text for the user about a failed request: a connection problem, or a server error with its
 * HTTP status code when there is one.
 */
fun Context.getErrorDescriptionWithCode(throwable: Throwable?): String {
    val networkError = NetworkError(throwable)
    return when {
        networkError.type == NetworkError.Type.CONNECTION -> getString(R.string.network_error_connection)
        networkError.code > 0 -> getString(R.string.network_error_with_code, networkError.code)
        else -> getString(R.string.network_error_generic)
    }
}

@JvmName("errorDescriptionWithCode")
fun getErrorDescriptionWithCode(context: Context, throwable: Throwable?): String =
    context.getErrorDescriptionWithCode(throwable)

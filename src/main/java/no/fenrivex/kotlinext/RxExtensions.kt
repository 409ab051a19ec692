package no.fenrivex.kotlinext

import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response

/**
 * Gives the body of a successful response, or [default] when it has none (HTTP 204). An error
 * status passes on as an HttpException.
 */
fun <T : Any> Single<Response<T>>.handleNoContent(default: T): Single<T> =
    map { response ->
        if (!response.isSuccessful) throw HttpException(response)
        response.body() ?: default
    }

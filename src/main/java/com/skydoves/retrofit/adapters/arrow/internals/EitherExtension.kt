/*
 * Converts a Retrofit Response into an Either: Right with the body on success, otherwise Left with
 * an HttpException.
 */
package com.skydoves.retrofit.adapters.arrow.internals

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import java.lang.reflect.Type
import retrofit2.HttpException
import retrofit2.Response

/**
 *
 * Extension to convert Retrofit2 Response to an Either type
 *
 */
internal fun <T> Response<T>.toEither(paramType: Type): Either<Throwable, T> {
    return try {
        if (isSuccessful) {

            val body =
                if (paramType == Unit::class.java)
                    @Suppress("UNCHECKED_CAST")
                    Unit as T
                else @Suppress("UNCHECKED_CAST") (body() as T)
            return body.right()

        } else throw HttpException(this)
    } catch (throwable: Throwable) {
        // nonFatalOrThrow rethrows fatal throwables; only non-fatal ones become a Left.
        throwable.nonFatalOrThrow().left()
    }
}

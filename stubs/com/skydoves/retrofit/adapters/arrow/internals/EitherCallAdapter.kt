// Stand-in for com.github.skydoves:retrofit-adapters-arrow (not served by any registry here): the classes that its
// partial copy under src/main/java/com/skydoves/retrofit/adapters/arrow lacks. Turns Retrofit calls declared to return
// Either<Throwable, T> (suspend functions) or Deferred<Either<Throwable, T>> into Either results.
package com.skydoves.retrofit.adapters.arrow.internals

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/** Adapts the Call that Retrofit makes for a suspend function returning Either<Throwable, T>. */
internal class EitherCallAdapter<T>(
    private val resultType: Type,
) : CallAdapter<T, Call<Either<Throwable, T>>> {
    override fun responseType(): Type = resultType

    override fun adapt(call: Call<T>): Call<Either<Throwable, T>> = EitherCall(call, resultType)
}

/** Always answers with a successful Response whose body is the Either: Right(body) or Left(failure). */
internal class EitherCall<T>(
    private val delegate: Call<T>,
    private val paramType: Type,
) : Call<Either<Throwable, T>> {

    override fun enqueue(callback: Callback<Either<Throwable, T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(this@EitherCall, Response.success(response.toEither(paramType)))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onResponse(this@EitherCall, Response.success(t.nonFatalOrThrow().left()))
            }
        })
    }

    override fun execute(): Response<Either<Throwable, T>> =
        Response.success(
            try {
                delegate.execute().toEither(paramType)
            } catch (throwable: Throwable) {
                throwable.nonFatalOrThrow().left()
            },
        )

    override fun clone(): Call<Either<Throwable, T>> = EitherCall(delegate.clone(), paramType)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}

// Stand-in for com.github.skydoves:retrofit-adapters-arrow (not served by any registry here): the classes that its
// partial copy under src/main/java/com/skydoves/retrofit/adapters/arrow lacks. Turns Retrofit calls declared to return
// Either<Throwable, T> (suspend functions) or Deferred<Either<Throwable, T>> into Either results.
package com.skydoves.retrofit.adapters.arrow

import arrow.core.Either
import com.skydoves.retrofit.adapters.arrow.internals.EitherCallAdapter
import com.skydoves.retrofit.adapters.arrow.internals.EitherDeferredCallAdapter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class EitherCallAdapterFactory private constructor(
    private val coroutineScope: CoroutineScope,
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        if (rawType != Call::class.java && rawType != Deferred::class.java) return null
        val eitherType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(eitherType) != Either::class.java) return null
        val resultType = getParameterUpperBound(1, eitherType as ParameterizedType)
        return if (rawType == Call::class.java) {
            EitherCallAdapter<Any>(resultType)
        } else {
            EitherDeferredCallAdapter<Any>(resultType, resultType, coroutineScope)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
        ): EitherCallAdapterFactory = EitherCallAdapterFactory(coroutineScope)
    }
}

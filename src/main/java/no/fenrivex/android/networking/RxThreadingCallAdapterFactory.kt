/*
 * Finds the Rx call adapter that comes after itself and wraps that adapter's stream in observeOn
 * with the main-thread scheduler. Only delivery moves; subscription stays wherever that adapter
 * puts it.
 */
package no.fenrivex.android.networking

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Delivers the results of Rx service calls on the main thread. The call itself is made by the
 * next Rx call adapter (the async RxJava2 one).
 */
class RxThreadingCallAdapterFactory : CallAdapter.Factory() {

    /**
     * Returning null for other return types lets Retrofit ask the next factory.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        val isRx = rawType == Observable::class.java || rawType == Single::class.java ||
            rawType == Maybe::class.java || rawType == Completable::class.java || rawType == Flowable::class.java
        if (!isRx) return null

        // nextCallAdapter searches only the factories registered after this one, so this factory
        // must be added to Retrofit before the RxJava adapter factory it delegates to.
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
        return ObserveOnMainCallAdapter(delegate)
    }

    private class ObserveOnMainCallAdapter(
        private val delegate: CallAdapter<Any, Any>,
    ) : CallAdapter<Any, Any> {
        /**
         * The body type comes from the delegate, so converters see the same type as they would
         * without the wrapper.
         */
        override fun responseType(): Type = delegate.responseType()

        override fun adapt(call: Call<Any>): Any {
            val main = AndroidSchedulers.mainThread()
            return when (val adapted = delegate.adapt(call)) {
                is Observable<*> -> adapted.observeOn(main)
                is Single<*> -> adapted.observeOn(main)
                is Maybe<*> -> adapted.observeOn(main)
                is Completable -> adapted.observeOn(main)
                is Flowable<*> -> adapted.observeOn(main)
                else -> adapted
            }
        }
    }
}

/*
 * Keeps only the last value from each burst passed to input. That value is delivered after timeout
 * milliseconds with no new input, on the Android main thread; stream errors go to onError.
 */
package no.fenrivex.toolbar

import android.annotation.SuppressLint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class InputDebouncer<T : Any>(
    debouncedCallback: (T) -> Unit,
    onError: (Throwable) -> Unit,
    timeout: Long = 200,
) {
    private val inputSubject = PublishSubject.create<T>()
    init {
        // For example, "a", "ab" and "abc" pushed within 200 ms give one callback, with "abc".
        inputSubject.debounce(timeout, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ debouncedCallback(it) }, { onError(it) })
    }

    fun input(value: T) {
        inputSubject.onNext(value)
    }
}

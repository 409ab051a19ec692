/*
 * Reads the Pulse environment id from the tracker provider's LiveData exactly once, either as a
 * suspend call or as an Rx Single. Both paths register a forever-observer, map the first value it
 * receives to Success, or to Empty on null, and then remove the observer so later emissions are
 * ignored. LiveData requires observeForever to run on the main thread, so the suspend caller must
 * be on it, while the Rx path subscribes on the main scheduler and delivers on io.
 */
package no.fenrivex.android.track.pulse

import androidx.lifecycle.Observer
import com.oblera.nmp.android.log.NmpLogWrapper
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import no.fenrivex.androidutils.rx.RxSchedulers
import no.fenrivex.androidutils.rx.RxSchedulersImpl
import org.reactivestreams.Subscription

class PulseEnvironmentId(
    private val pulseTrackerProvider: PulseTrackerProvider,
    private val finnLog: NmpLogWrapper,
    private val schedulers: RxSchedulers = RxSchedulersImpl()
) {

    suspend fun getId(): EnvironmentId {
        return suspendCancellableCoroutine { cont ->

            val observer = object : Observer<String?> {
                // If the LiveData already holds a value, this runs at once inside observeForever;
                // otherwise it waits for the next emission.
                override fun onChanged(value: String?) {
                    if (value != null) {
                        cont.resume(EnvironmentId.Success(value))
                    } else {
                        cont.resume(EnvironmentId.Empty)
                    }
                    // Removing the observer right after resuming keeps a later emission from
                    // resuming the same continuation a second time, which would throw.
                    pulseTrackerProvider.environmentIdLiveData.removeObserver(this)
                }
            }

            // Ensure we remove observer if cancelled
            cont.invokeOnCancellation {
                pulseTrackerProvider.environmentIdLiveData.removeObserver(observer)
            }

            try {
                pulseTrackerProvider.environmentIdLiveData.observeForever(observer)
            } catch (e: Exception) {
                finnLog.e(this, e)
                // A registration failure, such as calling off the main thread, reaches the caller
                // as this exception, whereas the Rx path turns the same failure into Empty.
                cont.resumeWithException(e)
            }
        }
    }

    /**
     * Each read builds a new Single, so every subscriber gets its own observer and its own single
     * value.
     */
    @Deprecated("Use suspend function instead")
    val idObservable: Single<EnvironmentId>
        get() = Observable.fromPublisher<EnvironmentId> { publisher ->
            val observer = object : Observer<String?> {
                override fun onChanged(value: String?) {
                    if (value != null) {
                        publisher.onNext(EnvironmentId.Success(value))
                        publisher.onComplete()
                    } else {
                        publisher.onNext(EnvironmentId.Empty)
                        publisher.onComplete()
                    }
                    pulseTrackerProvider.environmentIdLiveData.removeObserver(this)
                }
            }
            val subscription = object : Subscription {

                // Observation starts only once downstream requests items; the requested count is
                // ignored because at most one item is ever emitted.
                override fun request(n: Long) {
                    try {
                        pulseTrackerProvider.environmentIdLiveData.observeForever(observer)
                    } catch (e: Exception) {
                        finnLog.e(this, e)
                        publisher.onNext(EnvironmentId.Empty)
                        publisher.onComplete()
                    }
                }

                override fun cancel() {
                    // Cancelling before a value arrives detaches the observer so the LiveData
                    // holds no reference to this publisher.
                    pulseTrackerProvider.environmentIdLiveData.removeObserver(observer)
                }
            }
            // singleOrError makes the one emitted item the result, subscribeOn puts the request
            // and observeForever call on the main scheduler, and observeOn hands the result to io.
            publisher.onSubscribe(subscription)
        }.singleOrError().subscribeOn(schedulers.main).observeOn(schedulers.io)
}

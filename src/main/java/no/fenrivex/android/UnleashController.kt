/*
 * Keeps feature toggles refreshed while this controller is active. Creation initializes
 * FeatureToggles, resume starts polling at once and then every 30 minutes, and pause stops the
 * polling.
 */
package no.fenrivex.android

import android.content.Context
import android.os.Bundle
import com.birkett.controllers.Controller
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class UnleashController(
        private val context: Context,
        private val unleashService: UnleashService
) : Controller() {

    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        FeatureToggles.initialize(context, unleashService)
    }

    override fun onResume() {
        refresh()
    }

    override fun onPause() {
        cancel()
    }

    private fun refresh() {
        // Disposing first keeps repeated resumes from leaving two timers running.
        cancel()

        disposable = Observable.interval(0, TimeUnit.MINUTES.toMillis(30), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .flatMapCompletable {
                    // No features are passed, so each tick fetches regardless of store validity.
                    // Fetch errors are swallowed inside, leaving the error handler for other
                    // failures.
                    FeatureToggles.ensureUpToDate()
                            .doOnComplete { NmpLog.d(this, "Updated AB-Test treatments") }
                }
                .subscribe({}, { e -> NmpLog.d(this, e) })
    }

    private fun cancel() {
        disposable?.dispose()
        disposable = null
    }

}

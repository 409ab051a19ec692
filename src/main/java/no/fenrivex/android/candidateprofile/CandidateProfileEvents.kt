/*
 * Turns nullable SharedFlows of UI events into RxJava subscriptions owned by a View: toast events
 * show a long Toast and navigation destinations go to the context's navigator. Nulls are skipped,
 * errors go to AssertUtils.sendException, and disposing the given CompositeDisposable stops both.
 */
package no.fenrivex.android.candidateprofile

import android.view.View
import android.widget.Toast
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asObservable
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.util.crashes.AssertUtils

context(View)
fun SharedFlow<ToastEvent?>.consumeToastEvents(disposables: CompositeDisposable) {
    val consumer = this

    // The flow is collected from the moment of subscription until disposables is cleared or
    // disposed.
    disposables.add(
        consumer
            .filterNotNull()
            .asObservable()
            .subscribe(
                { event: ToastEvent -> Toast.makeText(this@View.context, event.getMessage(), Toast.LENGTH_LONG).show() },
                AssertUtils::sendException
            )
    )
}

context(View)
fun SharedFlow<NavigationDestination?>.consumeNavigationEvents(disposables: CompositeDisposable) {
    val consumer = this

    disposables.add(
        consumer
            .filterNotNull()
            .asObservable()
            .subscribe(
                { navigationDestination: NavigationDestination ->
                    val context = this@View.context
                    // The View's context serves both to look up the navigator and as the context
                    // passed to it.
                    context.navigator.set(context, navigationDestination)
                },
                AssertUtils::sendException
            )
    )
}

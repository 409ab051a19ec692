/*
 * Fetches the publish choices for the screen's product context URL and forwards each result or
 * error to a public subject that the screen observes.
 */
package no.fenrivex.adinput.product.base

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import no.fenrivex.adinput.product.AdInputProductService
import no.fenrivex.adinput.product.model.AdInputChoicesResult

internal class BaseProductViewModel(
    val state: AdInputBaseProductState,
    private val productsService: AdInputProductService,
) : ViewModel() {

    private var productsSubscription: Disposable? = null
    /**
     * A PublishSubject emits only to observers subscribed at the time, so anything that arrives
     * before subscription is not replayed.
     */
    val productsSubject = PublishSubject.create<AdInputChoicesResult>()
    val errorSubject = PublishSubject.create<Throwable>()

    fun fetchProducts() {
        // Disposing first means that after repeated calls only the latest request feeds the
        // subjects.
        productsSubscription?.dispose()
        productsSubscription = productsService.getPublishChoices(state.productContextUrl)
            .subscribe(productsSubject::onNext, errorSubject::onNext)
    }

    fun onDestroy() {
        productsSubscription?.dispose()
    }

}

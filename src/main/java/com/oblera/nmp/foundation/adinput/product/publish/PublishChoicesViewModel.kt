/*
 * Loads the publish choices for one ad through the products service and pushes each result or
 * error to its own subject. It also keeps the last result, and it disposes of any earlier request
 * before it starts a new one.
 */
package com.oblera.nmp.foundation.adinput.product.publish

import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult
import com.oblera.nmp.foundation.adinput.product.publish.view.ChoiceCardLayout
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.android.domain.AdInType

class PublishChoicesViewModel(
    private val args: PublishChoicesKoinArgs,
    private val productsService: ProductSalesAdInputService
) : ViewModel() {

    /**
     * Holds the last loaded result. PublishSubject replays nothing, so an observer that subscribes
     * late can only read the result from here.
     */
    var choicesResult: AdInputChoicesResult? = null
    var productsSubscription: Disposable? = null
    val resultSubject = PublishSubject.create<AdInputChoicesResult>()
    val errorSubject = PublishSubject.create<Throwable>()
    var cardFlipStates: MutableMap<Int, ChoiceCardLayout.FlipState> = mutableMapOf()
    var selectedChoicePosition: Int = -1

    val adId: Long get() = args.adId

    val adType: AdInType get() = args.adType

    val adRevision: Long get() = args.adRevision

    fun fetchPublishChoicesResult() {
        // Disposing of the previous subscription first stops an older request from emitting after
        // a newer one has started.
        cancelProductsRequest()
        val productsObservable = productsService.getPublishChoices(
            adType, adId, false, adRevision
        )
        productsSubscription = productsObservable.subscribe(
            { result ->
                choicesResult = result
                // The result is stored before it is emitted, so a subscriber that reads
                // choicesResult in its handler sees the new value.
                resultSubject.onNext(result)
            },
            { error -> errorSubject.onNext(error) }
        )
    }

    fun onDestroy() {
        cancelProductsRequest()
    }

    /**
     * Disposing of the request stops any later result or error from reaching either subject.
     */
    fun cancelProductsRequest() {
        productsSubscription?.dispose()
    }
}

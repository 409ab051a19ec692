/*
 * Requests the publish choices for the ad described by state and forwards the result or the error
 * to two PublishSubjects. A PublishSubject does not replay, so observers must subscribe before
 * fetchProducts emits.
 */
package com.oblera.nmp.foundation.adinput.product.base

import androidx.lifecycle.ViewModel

import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class BaseProductViewModel(
    val state: AdInputBaseProductState,
    private val productsService: ProductSalesAdInputService
) : ViewModel() {
    private var productsSubscription: Disposable? = null

    val productsSubject: PublishSubject<AdInputChoicesResult> = PublishSubject.create()
    val errorSubject: PublishSubject<Throwable> = PublishSubject.create()

    fun fetchProducts() {
        // Dropping the previous request means only the latest fetch can push to the subjects.
        productsSubscription?.dispose()
        productsSubscription = productsService.getPublishChoices(
            state.adType,
            state.adId,
            state.isAdManagementUpsale(),
            state.adRevision
        )
            .subscribe(productsSubject::onNext, errorSubject::onNext)
    }

    /**
     * Stops delivery from a pending request; the subjects themselves are not completed.
     */
    fun onDestroy() {
        productsSubscription?.dispose()
    }
}

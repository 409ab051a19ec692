/*
 * Loads an ad's bought and buyable upsale products and orders one.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.product.model.ProductOrderResult
import no.fenrivex.android.domain.AdInType

/**
 * Failed orders come back as Left, which UpsaleItemBuyViewModel maps to a null result.
 */
interface UpsaleRepository {
    suspend fun getSelectedProducts(adId: Long): List<SelectedProductUIModel>?

    suspend fun getUnselectedProducts(adType: AdInType, adId: Long): List<UnselectedProductItemUIModel>?

    suspend fun orderProduct(adId: Long, productUrn: String): Either<Throwable, ProductOrderResult>
}

/*
 * Supplies the upsale screen with the ad's selected products and the products it can still buy,
 * and places orders, by delegating to the upsale and ordering services. A failed service call
 * becomes null for both product lists, while orderProduct passes its Either through unchanged.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.product.ProductSalesAdInputService
import com.oblera.nmp.foundation.adinput.product.model.ProductOrderResult
import no.fenrivex.android.domain.AdInType

class UpsaleRepositoryImpl(
    private val upsaleService: UpsaleService,
    private val orderService: ProductSalesAdInputService,
) : UpsaleRepository {
    override suspend fun getSelectedProducts(
        adId: Long,
    ): List<SelectedProductUIModel>? {
        // Both a failed call and a response without selected products give null, not an empty
        // list.
        val upsaleData = upsaleService.getSelectedProducts(adId).getOrNull()
        return upsaleData?.selectedProducts?.map { product ->
            // A product with sub-products is shown as a group heading followed by its sub-products
            SelectedProductUIModel(
                if (!product.selectedProducts.isNullOrEmpty()) {
                    SelectedProductItemUIModel.GroupUIModel(product.name)
                } else {
                    mapToProductUIModel(product)
                },
                product.selectedProducts?.map { mapToProductUIModel(it) },
            )
        }
    }

    fun mapToProductUIModel(product: SelectedProduct): SelectedProductItemUIModel.ProductUIModelInProgress {
        // The subtitle is the first non-null of the sales-front description, remaining duration,
        // expiry and start texts, or empty if all are null. Progress is 0 when the percentage is
        // missing, and the icon is null when there is no category.
        return SelectedProductItemUIModel.ProductUIModelInProgress(
            product.name,
            product.salesFrontDescription
                ?: product.formattedDurationRemaining
                ?: product.formattedExpired
                ?: product.formattedStart
                ?: "",
            product.percentageDurationRemaining?.toInt() ?: 0,
            product.category?.let { category ->
                getSelectedProductIcon(category)
            },
        )
    }

    override suspend fun getUnselectedProducts(
        adType: AdInType,
        adId: Long,
    ): List<UnselectedProductItemUIModel>? {
        // A failed context call gives null; otherwise each purchasable upsell becomes an item.
        return upsaleService.getProductContext(adId).getOrNull()?.let { result ->
            mapUpsaleProducts(
                adType = adType,
                result = result,
            )
        }
    }

    override suspend fun orderProduct(adId: Long, productUrn: String): Either<Throwable, ProductOrderResult> {
        return orderService.orderPackageOrProduct(adId, productUrn)
    }
}

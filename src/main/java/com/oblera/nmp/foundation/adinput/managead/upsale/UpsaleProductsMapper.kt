/*
 * Builds a flat list of purchasable upsell items from a product-context response, each paired with
 * a product bundle made from every upsell of its choice. mapUpsaleProducts walks the choices in
 * order and uses getIdFromSpecificationUrn to turn specification URNs into numeric product ids.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import com.oblera.nmp.foundation.adinput.product.model.Product
import no.fenrivex.android.domain.AdInType

fun mapUpsaleProducts(
    adType: AdInType,
    result: ProductContextResponse,
): List<UnselectedProductItemUIModel> {
    val mapped = mutableListOf<UnselectedProductItemUIModel>()

    result.choices.forEach { choice ->
        val upsells = choice.upsellChoices ?: emptyList()
        // Only purchasable upsells become items, but each item's bundle still lists all upsells of
        // the choice, purchasable or not.
        val products = upsells.filter { it.purchasable }.map { upsellChoice ->
            // Every upsell of the choice is offered, with the current one as the selected product
            val productBaseInfo = BaseProduct(
                upsaleProducts = upsells.map { item ->
                    Product().apply {
                        this.specificationUrn = item.specificationUrn
                        this.heading = item.heading
                        this.description = item.description
                        this.price = item.price.rawActual
                        this.selected = item.selected
                        this.active = item.active ?: false
                        // Throws if the last segment of the URN is not a number.
                        this.id = item.getIdFromSpecificationUrn()
                    }
                },
                specificationUrn = upsellChoice.specificationUrn,
            )
            UnselectedProductItemUIModel(
                adType = adType,
                specificationUrn = upsellChoice.specificationUrn,
                title = upsellChoice.heading ?: "",
                description = upsellChoice.description,
                icon = null,
                price =
                upsellChoice.price.full,
                productContextPrice = upsellChoice.price,
                availableUpsaleProducts = productBaseInfo
                    .toCheckoutChoice().availableUpsaleProducts,
                baseProduct = choice
            )
        }
        mapped.addAll(products)
    }

    return mapped
}

/**
 * Takes the text after the last colon as the id, so "x:y:42" gives 42. A URN with no colon is
 * parsed whole, and a non-numeric tail throws NumberFormatException.
 */
fun ProductContextUpsellChoice.getIdFromSpecificationUrn(): Int =
    this.specificationUrn.substringAfterLast(":").toInt()

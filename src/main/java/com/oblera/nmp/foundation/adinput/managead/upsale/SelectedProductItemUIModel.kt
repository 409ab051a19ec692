package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.annotation.DrawableRes

/**
 * A row of the bought products: a group header, or a product with its remaining time.
 */
sealed class SelectedProductItemUIModel {

    data class GroupUIModel(val attributeGroup: String) : SelectedProductItemUIModel()

    data class ProductUIModelInProgress(
        val name: String,
        val productDescription: String,
        val productLengthInDays: Int,
        @DrawableRes val iconDrawable: Int?,
    ) : SelectedProductItemUIModel()
}

/**
 * A bought product, or a group of bought products with the group as parentItem.
 */
data class SelectedProductUIModel(
    val parentItem: SelectedProductItemUIModel,
    val childItems: List<SelectedProductItemUIModel>?,
)

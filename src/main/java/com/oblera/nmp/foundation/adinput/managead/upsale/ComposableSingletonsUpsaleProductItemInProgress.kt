/*
 * Draws a column of in-progress upsale rows with a category header between them, all built from
 * fixed SelectedProductItemUIModel values. The rows vary only in their icon: a top icon, a
 * recommended icon and no icon. The column sets no width or background, so it wraps its content
 * and takes the surrounding background.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.R

object ComposableSingletonsUpsaleProductItemInProgress {

    @Suppress("ktlint")
    internal val inProgressItemsWithCategoryPreview: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The name, description and 30-day length stay the same in every row, so iconDrawable
            // is the only input that varies.
            UpsaleProductItemInProgress(
                item = SelectedProductItemUIModel.ProductUIModelInProgress(
                    name = "Product name",
                    productDescription = "Description",
                    productLengthInDays = 30,
                    iconDrawable = R.drawable.ic_product_top
                )
            )

            Spacer(modifier = Modifier.size(10.dp))

            // A GroupUIModel needs only its attributeGroup text, which UpsaleCateogryItem shows as
            // a header between product rows.
            UpsaleCateogryItem(item = SelectedProductItemUIModel.GroupUIModel(attributeGroup = "Category name"))

            Spacer(modifier = Modifier.size(10.dp))

            UpsaleProductItemInProgress(
                item = SelectedProductItemUIModel.ProductUIModelInProgress(
                    name = "Product name",
                    productDescription = "Description",
                    productLengthInDays = 30,
                    iconDrawable = R.drawable.ic_product_recommended
                )
            )

            Spacer(modifier = Modifier.size(10.dp))

            // Passes a null iconDrawable to cover the case where a product has no icon.
            UpsaleProductItemInProgress(
                item = SelectedProductItemUIModel.ProductUIModelInProgress(
                    name = "Product name",
                    productDescription = "Description",
                    productLengthInDays = 30,
                    iconDrawable = null
                )
            )
        }
    }
}

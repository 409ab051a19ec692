/*
 * Holds two composable lambdas that draw buy-state upsale product rows from fixed sample data,
 * with no view model or network behind them. Each lambda builds an UnselectedProductItemUIModel
 * inline and passes it to UpsaleProductItemBuy. It also passes a flow that completes without
 * emitting and an empty callback, so nothing drives the row and tapping it does nothing. The
 * lambdas share no state and can be invoked in any order.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import kotlinx.coroutines.flow.emptyFlow
import no.fenrivex.android.domain.AdInType

object ComposableSingletonsUpsaleItemBuy {

    /**
     * Draws one row inside a full-width white column, so the row is shown against a fixed white
     * background.
     */
    @Suppress("ktlint")
    internal val buyItemPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The UI model goes in by position after the named modifier, followed by emptyFlow(),
            // which completes at once without emitting, and an empty lambda that makes the row's
            // callback a no-op. availableUpsaleProducts comes from a CheckoutChoice wrapped around
            // a default BaseProduct, so the list is whatever those default constructors produce.
            UpsaleProductItemBuy(
                modifier = Modifier.fillMaxWidth(),
                UnselectedProductItemUIModel(
                    adType = AdInType.BAP,
                    specificationUrn = "0",
                    title = "Product 1",
                    description = "Vi løfter annonsen til toppen av lista og tipser relevante kjøpere",
                    icon = R.drawable.ic_product_bump,
                    price = "250 kr",
                    availableUpsaleProducts = CheckoutChoice(
                        baseProduct = BaseProduct()
                    ).availableUpsaleProducts
                ),
                emptyFlow(),
                {}
            )
        }
    }

    /**
     * Stacks two rows to show their spacing. background comes before fillMaxWidth here, but the
     * white still spans the full width, because the outer background draws at the size that
     * fillMaxWidth gives.
     */
    @Suppress("ktlint")
    internal val stackedBuyItemsPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(Color.White)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            UpsaleProductItemBuy(
                modifier = Modifier.fillMaxWidth(),
                UnselectedProductItemUIModel(
                    adType = AdInType.BAP,
                    specificationUrn = "0",
                    title = "Product 1",
                    description = "Vi løfter annonsen til toppen av lista og tipser relevante kjøpere",
                    icon = R.drawable.ic_product_bump,
                    price = "250 kr",
                    availableUpsaleProducts = CheckoutChoice(
                        baseProduct = BaseProduct()
                    ).availableUpsaleProducts
                ),
                emptyFlow(),
                {}
            )

            // size sets both width and height to 10 dp, but in a Column only the height adds a gap
            // between the rows.
            Spacer(modifier = Modifier.size(10.dp))

            // Differs from the first row only in its title and icon.
            UpsaleProductItemBuy(
                modifier = Modifier.fillMaxWidth(),
                UnselectedProductItemUIModel(
                    adType = AdInType.BAP,
                    specificationUrn = "0",
                    title = "Product 2",
                    description = "Vi løfter annonsen til toppen av lista og tipser relevante kjøpere",
                    icon = R.drawable.ic_product_recommended,
                    price = "250 kr",
                    availableUpsaleProducts = CheckoutChoice(
                        baseProduct = BaseProduct()
                    ).availableUpsaleProducts
                ),
                emptyFlow(),
                {}
            )
        }
    }
}

/*
 * Supplies three composable lambdas, each wrapping one provider view in a column padded by the
 * theme's space1. The first shows a single provider built from one hard-coded ShippingOption. The
 * second shows an editable list of providers, and the third shows a read-only list with a change
 * button. The two list views take their items from getShippingOptions(), which is called again
 * each time the lambda composes.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.recommerce.adinput.shipping.api.ShippingOption
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProvidersState

object ComposableSingletonsMultipleProvidersViewKt {
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The ShippingOption arguments are positional, so their meaning follows the
            // constructor's parameter order; the buyer's price wording lives only in the second
            // string.
            ShowSingleProvider(
                ShippingOption(
                    "title",
                    "Buyer pays NOK 45 for shipping.",
                    "altText", "POSTEN", "POSTEN"
                ),
                title = "Frakt",
                subtitle = "The item is insured in accordance with the shipping provider's terms and conditions.",
            )
        }
    }

    @JvmField
    val lambda_2: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The options are turned into a persistent list before being passed. The state is a
            // ShippingProvidersState built with default arguments, and the change callback is
            // empty, so picking a provider stores nothing here.
            ShowMultipleProvidersEditView(
                getShippingOptions().toPersistentList(),
                ShippingProvidersState(),
            ) { }
        }
    }

    @JvmField
    val lambda_3: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Here the plain list from getShippingOptions() is passed as items, with no
            // persistent-list conversion, and the button callback is empty.
            ShowMultipleProvidersReadonlyView(
                buttonTitle = "Change",
                title = "Available shipping providers",
                items = getShippingOptions(),
            ) { }
        }
    }
}

/*
 * Renders one lazy-list item of insurance content: a header from the sections' head title and
 * text, a spacer, the shipping-provider insurance view, and a closing spacer. A null sections
 * object or head gives empty strings for the header.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.makeoffer.api.InsuranceSections

internal class InsuranceContentItemLambda(
    private val insuranceSections: InsuranceSections?,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        Header(
            insuranceSections?.head?.title ?: "",
            insuranceSections?.head?.text ?: "",
        )
        Spacer(
            modifier = Modifier.height(WarpTheme.dimensions.space15),
        )
        // Gets the moreInfo part unchanged, which is null when sections is null.
        InsuranceFromShippingProviderView(
            insuranceSections?.moreInfo,
        )
        // The trailing spacer gives the same space15 gap after the shipping-provider view as
        // before it.
        Spacer(
            modifier = Modifier.height(WarpTheme.dimensions.space15),
        )
    }
}

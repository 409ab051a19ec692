/*
 * Composes InsuranceContentView for a preview from the sections in the page data. It passes a
 * default page state, an empty ad id and callbacks that do nothing.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.transactiontorget.makeoffer.compose.states.InsurancePageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData

internal class InsuranceContentPreviewLambda(
    private val pageData: MakeOfferPageData,
) {
    @Composable
    operator fun invoke(
        it: PaddingValues,
    ) {
        val sections = pageData.insurance?.sections
        // The arguments are positional and follow InsuranceContentView's parameter order, the same
        // order the restart lambda uses.
        InsuranceContentView(
            Modifier,
            {},
            InsurancePageState(),
            sections,
            {},
            "",
            {},
            {},
        )
    }
}

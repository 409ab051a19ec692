/*
 * Supplies four composable lambdas for the sell-faster options. They cover a pair of RewardCards,
 * a seller-pays-shipping choice, and two buy-now variants built from the same BuyNow data type.
 * Every callback passed in is empty and every selection flag is a constant, so each lambda renders
 * exactly one fixed state.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.shipping.api.BuyNow

object ComposableSingletonsSellFasterKt {
    /**
     * Stacks two reward cards in one column, the first unselected and the second selected and in
     * use, so both looks appear side by side.
     */
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier,
            horizontalAlignment = Alignment.Start
        ) {
            // subText carries a validity line here, while the second card puts its in-use label in
            // subText instead.
            RewardCard(
                text = "Free shipping for the buyer",
                infoText = "Can only be used once.",
                subText = "Valid until 14.07.2025",
                onClick = {},
                isSelected = false,
                footerTitle = "Rewards")
            // The column uses Arrangement.Top, which adds no spacing, so this spacer is the only
            // gap between the cards.
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
            // Only this card passes isInUsed = true; the first card leaves it at the parameter's
            // default. Its footer title is in Norwegian, unlike the first card's.
            RewardCard(
                text = "Free shipping for the buyer",
                infoText = "Can only be used once.",
                subText = "In Use",
                onClick = {},
                isSelected = true,
                isInUsed = true,
                footerTitle = "Belønninger"
            )
        }
    }

    /**
     * Cost and payout are written into the description string as fixed numbers; nothing here
     * computes them.
     */
    @JvmField
    val lambda_2: @Composable () -> Unit = {
        SellerPaysForShipping(
            title = "Betal fraktkostnaden",
            subtitle = "Dette kan føre til raskere salg. Vi trekker fraktprisen fra kjøpsprisen.",
            description = "Frakten koster opptil 0 kr. Din totale utbetaling vil bli fra 111 kr",
            isSelected = true,
            onClick = {},
        )
    }

    /**
     * The Detail list is passed positionally as the third BuyNow argument and holds one entry.
     */
    @JvmField
    val lambda_3: @Composable () -> Unit = {
        BuyNowWithSwitch(
            BuyNow(
                title = "Selg til annonsert pris med Kjøp nå",
                description = "Selg raskere og slipp forhandling! Kjøperen kan kjøpe varen din direkte til din valgte pris: 100 kr (+ fraktkostnad).",
                listOf(no.fenrivex.recommerce.adinput.shipping.api.Detail(text = "Selg raskere og unngå forhandling")),
                selectedText = "Nyhet"
            ),
            isChecked = true,
            onCheckedChange = {},
        )
    }

    /**
     * The outer call has isChecked and onCheckedChange, so it resolves to the BuyNow composable,
     * while the inner call is the imported api data class of the same name. It uses the same title
     * and description as lambda_3 but with two Detail entries.
     */
    @JvmField
    val lambda_4: @Composable () -> Unit = {
        BuyNow(
            BuyNow(
                title = "Selg til annonsert pris med Kjøp nå",
                description = "Selg raskere og slipp forhandling! Kjøperen kan kjøpe varen din direkte til din valgte pris: 100 kr (+ fraktkostnad).",
                listOf(
                    no.fenrivex.recommerce.adinput.shipping.api.Detail(text = "Selg raskere og unngå forhandling"),
                    no.fenrivex.recommerce.adinput.shipping.api.Detail(text = "Fortsatt Fiks ferdig - du kan fortsatt motta bud")
                ),
                selectedText = "Nyhet"
            ),
            isChecked = true,
            onCheckedChange = {},
        )
    }
}

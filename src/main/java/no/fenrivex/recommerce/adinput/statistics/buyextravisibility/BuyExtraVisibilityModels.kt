package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.AdAction
import com.oblera.nmp.foundation.adinput.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import no.fenrivex.android.domain.AdInType

/**
 * The products the ad already has and those that can be bought, and the button that orders them.
 */
data class BuyExtraVisibilityData(
    val adId: Long,
    val adType: AdInType,
    val selectedProducts: List<SelectedProductUIModel>,
    val unselectedProducts: List<UnselectedProductItemUIModel>,
    val action: AdAction,
)

data class SelectableProductItem(
    val product: UnselectedProductItemUIModel,
    val isSelected: Boolean,
)

sealed interface BuyExtraVisibilityClickEvent {
    /**
     * Orders the products with these specification urns.
     */
    data class ToPaymentClicked(
        val context: Context,
        val specificationUrns: List<String>,
    ) : BuyExtraVisibilityClickEvent

    data object Retry : BuyExtraVisibilityClickEvent
}

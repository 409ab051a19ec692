package no.fenrivex.recommerce.adinput.managead

import android.content.Context
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.managead.AdActionMethod
import com.oblera.nmp.foundation.adinput.managead.AdActionName
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.trust.core.model.TradeReviewAction

/**
 * Everything the recommerce ad management screen shows. Only summary is required; the other
 * sources are optional and missing ones leave their part of the screen empty.
 *
 * transactionStatusLink is the "see status" link of an ad with an ongoing transaction.
 */
data class AdManagementBundle(
    @JsonProperty val summary: AdSummaryResult,
    @JsonProperty val legacyActions: LegacyAdActions? = null,
    @JsonProperty val stats: AdStatisticsResult? = null,
    @JsonProperty val reviewAction: TradeReviewAction? = null,
    val transactionStatusLink: SeeStatusAction? = null,
    val selectedProducts: List<SelectedProductUIModel> = emptyList(),
    val unselectedProducts: List<UnselectedProductItemUIModel> = emptyList(),
)

/**
 * None maps to null. Any other review action becomes a GET TRUST_REVIEW action labelled from its
 * string resource, with an empty path.
 */
fun TradeReviewAction.toAdAction(context: Context): AdSummaryAction? =
    if (this == TradeReviewAction.None) {
        null
    } else {
        AdSummaryAction(context.getString(labelResource), AdActionMethod.GET, AdActionName.TRUST_REVIEW, "")
    }

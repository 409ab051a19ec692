/*
 * Groups everything the ad management screen renders for one ad: the fetched summary, the optional
 * legacy actions, statistics and trade review action, and the selected and unselected upsale
 * products.
 */
package com.oblera.nmp.realestate.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import no.fenrivex.trust.core.model.TradeReviewAction

/**
 * Only summary is required; an optional fetch that fails leaves its field null.
 */
data class AdManagementBundle(
    @JsonProperty val summary: AdSummaryResult,
    @JsonProperty val legacyActions: LegacyAdActions? = null,

    @JsonProperty val stats: AdStatisticsResult? = null,
    @JsonProperty val reviewAction: TradeReviewAction? = null,

    val selectedProducts: List<SelectedProductUIModel> = emptyList(),
    val unselectedProducts: List<UnselectedProductItemUIModel> = emptyList()
)

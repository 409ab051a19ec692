package com.oblera.nmp.mobility.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessStepDto
import no.fenrivex.trust.core.model.TradeReviewAction

/**
 * Everything the manage-ad screen shows. Only summary is required; the sales process is the ad's
 * current motor sales process, if any.
 */
data class AdManagementBundle(
    @JsonProperty val summary: AdSummaryResult,
    @JsonProperty val legacyActions: LegacyAdActions? = null,
    @JsonProperty val stats: AdStatisticsResult? = null,
    @JsonProperty val reviewAction: TradeReviewAction? = null,
    @JsonProperty val currentSalesProcess: SalesProcessStepDto? = null,
    val selectedProducts: List<SelectedProductUIModel> = emptyList(),
    val unselectedProducts: List<UnselectedProductItemUIModel> = emptyList(),
)

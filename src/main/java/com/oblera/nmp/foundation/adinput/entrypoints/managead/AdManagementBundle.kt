/*
 * Groups an ad's summary with optional legacy actions, statistics, review action, sale process
 * entries and transaction status link, plus upsale product lists and an A/B test variant. Only
 * `summary` is required.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.AdInputUpsaleABTest
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.managead.upsale.SelectedProductUIModel
import com.oblera.nmp.foundation.adinput.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import no.fenrivex.recommerce.adinput.adsummary.model.SeeStatusAction
import no.fenrivex.transactionmotor.salesprocess.SaleProcessEntriesResponse
import no.fenrivex.trust.core.model.TradeReviewAction

/**
 * The six annotated properties place Jackson's JsonProperty on the backing field; the nullable
 * ones default to null when omitted.
 */
data class AdManagementBundle(
    @field:JsonProperty val summary: AdSummaryResult,
    @field:JsonProperty val legacyActions: LegacyAdActions? = null,
    @field:JsonProperty val stats: AdStatisticsResult? = null,
    @field:JsonProperty val reviewAction: TradeReviewAction? = null,
    @field:JsonProperty val saleProcessEntries: List<SaleProcessEntriesResponse>? = null,
    @field:JsonProperty val transactionStatusLink: SeeStatusAction? = null,
    val selectedProducts: List<SelectedProductUIModel> = emptyList(),
    val unselectedProducts: List<UnselectedProductItemUIModel> = emptyList(),
    val upsaleABTestType: AdInputUpsaleABTest = AdInputUpsaleABTest.A
)

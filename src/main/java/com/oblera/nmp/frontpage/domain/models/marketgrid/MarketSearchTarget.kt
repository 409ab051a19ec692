/*
 * Search to run for a market: optional key plus multi-valued parameters.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketSearchTarget(val searchKey: String?, val searchParams: Map<String, List<String>>?)

/*
 * Holds a search key plus parameters, where each parameter name maps to a list of values.
 */
package com.oblera.nmp.frontpagedomain.models

data class MarketSearchTarget(
    val searchKey: String,
    val searchParams: Map<String, List<String>>
)

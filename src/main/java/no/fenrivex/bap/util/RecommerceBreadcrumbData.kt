/*
 * Turns the optional breadcrumb list model into UI breadcrumbs, each pairing a label with a click
 * action. A click calls the supplied navigation callback with the list's search key and that
 * crumb's parameters, each wrapped as a one-element value list.
 */
package no.fenrivex.bap.util

import no.fenrivex.bap.model.AdRecommerceBreadcrumbData
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.RecommerceBreadcrumbParameterData

data class RecommerceBreadcrumbData(val label: String, val onClick: () -> Unit) {
    companion object {
        fun mapBreadcrumbList(
            adBreadcrumbsListData: AdRecommerceBreadcrumbListData?,
            navigateToResultPage: (query: String, filters: Map<String, List<String>>) -> Unit
        ): List<RecommerceBreadcrumbData>? {
            // Yields null when the list or its breadcrumbs are null, and associate keeps only the
            // last value for a duplicated parameter key.
            return adBreadcrumbsListData?.breadcrumbs?.map { breadcrumbData ->
                RecommerceBreadcrumbData(breadcrumbData.label) {
                    navigateToResultPage(
                        adBreadcrumbsListData.searchKey,
                        breadcrumbData.parameters.associate { parameter: RecommerceBreadcrumbParameterData ->
                            parameter.key to listOf(parameter.value)
                        }
                    )
                }
            }
        }
    }
}

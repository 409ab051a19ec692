/*
 * Builds the breadcrumb model for a recommerce ad view: one branded market crumb at level 1, then
 * one crumb per known category, from the grandparent down to the ad's own category. Each category
 * crumb carries a single filter parameter whose value encodes its position and the ids above it,
 * and every crumb targets the SEARCH page. Bap ads get no breadcrumbs.
 */
package no.fenrivex.bap.util

import android.content.Context
import no.fenrivex.bap.model.AdRecommerceBreadcrumbData
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.RecommerceBreadcrumbParameterData
import no.fenrivex.dna.R
import no.fenrivex.nam2data.BapAdResponse
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.nam2data.RecommerceCategory

fun createRecommerceBreadcrumbs(
    context: Context,
    result: RecommerceAdViewData
): AdRecommerceBreadcrumbListData? = when (val ad = result.ad) {
    is RecommerceAdResponse -> {
        // The ad id becomes the list's id, and the fixed search key is the one mapBreadcrumbList
        // later passes to navigation.
        AdRecommerceBreadcrumbListData(
            result.meta.adId.toString(),
            "SEARCH_ID_BAP_COMMON",
            createBreadcrumbs(context, ad.category)
        )
    }
    is BapAdResponse -> null
}

fun createBreadcrumbs(
    context: Context,
    recommerceCategory: RecommerceCategory?
): List<AdRecommerceBreadcrumbData> {
    val brandedMarketCrumb = context.getString(R.string.branded_recommerce_market)

    // listOfNotNull drops absent ancestors, so the topmost present category always lands at index
    // 0, and a null category leaves only the market crumb.
    val categories = listOfNotNull(
        recommerceCategory?.parent?.parent,
        recommerceCategory?.parent,
        recommerceCategory
    )

    val breadcrumbs = mutableListOf<AdRecommerceBreadcrumbData>()
    addBreadcrumb(
        breadcrumbs,
        level = 1,
        label = brandedMarketCrumb,
        parameters = emptyList()
    )

    var filterChain = ""
    categories.forEachIndexed { index, category ->
        val breadcrumbParameter = when (index) {
            0 -> BREADCRUMB_MAIN_CATEGORY
            1 -> BREADCRUMB_SUB_CATEGORY
            else -> BREADCRUMB_PRODUCT_CATEGORY
        }

        // Filter value is the level index followed by the dot-separated ids of all categories so far
        filterChain += ".${category.id}"

        addBreadcrumb(
            breadcrumbs,
            level = index + 2,
            label = category.value.orEmpty(),
            parameters = listOf(
                RecommerceBreadcrumbParameterData(
                    breadcrumbParameter,
                    "${index}$filterChain"
                )
            )
        )
    }
    return breadcrumbs
}

fun addBreadcrumb(
    breadcrumbs: MutableList<AdRecommerceBreadcrumbData>,
    level: Int,
    label: String,
    parameters: List<RecommerceBreadcrumbParameterData>
) {
    breadcrumbs.add(
        AdRecommerceBreadcrumbData(
            level,
            label,
            BREADCRUMB_DESTINATION_PAGE,
            parameters
        )
    )
}

const val BREADCRUMB_DESTINATION_PAGE = "SEARCH"
const val BREADCRUMB_MAIN_CATEGORY = "category"
const val BREADCRUMB_SUB_CATEGORY = "sub_category"
const val BREADCRUMB_PRODUCT_CATEGORY = "product_category"

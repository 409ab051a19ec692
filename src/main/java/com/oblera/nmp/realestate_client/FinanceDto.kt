package com.oblera.nmp.realestate_client

import kotlinx.serialization.Serializable

/**
 * The loan and insurance links offered with an ad. The loan link can come as a plain link or as a
 * variant with a heading.
 */
@Serializable
data class FinanceDto(
    val loanLink: FinanceLinkDto? = null,
    val loanLinkVariant: FinanceLinkVariantDto? = null,
    val insuranceLink: FinanceLinkDto? = null,
)

@Serializable
data class FinanceLinkDto(
    val text: String,
    val href: String,
    val isExternal: Boolean? = null,
)

@Serializable
data class FinanceLinkVariantDto(
    val heading: String? = null,
    val subHeading: String? = null,
    val description: String? = null,
    val text: String,
    val href: String,
)

@Serializable
data class FloorPlanDto(
    val uris: List<String>? = null,
)

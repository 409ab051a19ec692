/*
 * Holds the specification values for one new-construction unit, such as rooms, areas and shared
 * costs, as optional strings that callers fill in independently.
 */
package no.fenrivex.objectpage.realestate.newconstruction.specs

/**
 * Every property is a nullable String defaulting to null, so numbers arrive already formatted and
 * any subset may be given. Being a data class, it compares by value and supports copy for changing
 * single fields.
 */
public data class SpecificationsViewModel(
    val apartmentNumber: String? = null,
    val rooms: String? = null,
    val floor: String? = null,
    val usableArea: String? = null,
    val outdoorAreaSize: String? = null,
    val floorArea: String? = null,
    val sharedCostAmount: String? = null,
    val sharedCostAmountAfterDeductionFreePeriod: String? = null,
    val sharedMonthlyCost: String? = null,
    val collectiveAssetsAmount: String? = null,
    val estimatedValue: String? = null,
    val loanValueAmount: String? = null,
    val loanFare: String? = null,
    val taxValue: String? = null,
    val communityTax: String? = null,
    val sharedCostHedge: String? = null,
    val sharedCostIncludes: String? = null,
)

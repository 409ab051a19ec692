/*
 * Read-only contract for a new-construction ad's specification values, each nullable; the
 * specification presenter turns these into display strings and builds no view model for ads that
 * do not implement it.
 */
package no.fenrivex.objectpage.realestate.newconstruction.model

interface NewConstructionSpecs {
    /**
     * When set, unit summaries supply the rooms and usable area that the presenter uses if the
     * ad-level values are null.
     */
    val units: List<AdDetailPtsUnitSummary>?
    val rooms: Int?
    val usableArea: Int?
    val floor: Int?
    val apartmentNumber: String?
    val floorArea: String?
    val outdoorAreaSize: String?
    val sharedCostAmount: Int?
    val sharedCostIncludes: String?
    val sharedCostAmountAfterDeductionFreePeriod: Int?
    val sharedCostHedge: Boolean?
    val collectiveAssetsAmount: Int?
    val estimatedValue: Int?
    val loanValueAmount: Int?
    val loanFare: Int?
    val taxValue: Int?
    val communityTax: Int?
}

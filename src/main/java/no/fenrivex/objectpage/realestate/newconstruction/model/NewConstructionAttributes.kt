/*
 * Declares the nullable price, area and sale-status values that a new construction ad adds to
 * NewConstructionAdDetail for the attribute grid.
 */
package no.fenrivex.objectpage.realestate.newconstruction.model

/**
 * New construction details shown as the attribute grid.
 */
interface NewConstructionAttributes : NewConstructionAdDetail {
    val collectiveDebt: Int?
    val isDisposed: Boolean?
    val isSold: Boolean?
    val openArea: Int?
    val priceSuggestion: Int?
    val salesCostSum: Int?
    val totalPrice: Int?
    val usableAreaB: Int?
    val usableAreaE: Int?
    val usableAreaI: Int?
}

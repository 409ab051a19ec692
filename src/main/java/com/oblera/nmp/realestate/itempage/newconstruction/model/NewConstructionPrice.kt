package com.oblera.nmp.realestate.itempage.newconstruction.model

/**
 * New construction details with prices and costs.
 */
interface NewConstructionPrice : NewConstructionAdDetail {
    val collectiveDebt: Int?
    val priceSuggestion: Int?
    val salesCostSum: Int?
    val totalPrice: Int?
}

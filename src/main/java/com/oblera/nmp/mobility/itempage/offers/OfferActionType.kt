package com.oblera.nmp.mobility.itempage.offers

/**
 * Which button of a loan or insurance offer was clicked; position is the button's place as sent
 * with the click tracking.
 */
enum class OfferActionType(val position: String) {
    LOAN_PRIMARY("primary"),
    LOAN_MORE_OFFERS("more-offers"),
    INSURANCE_PRIMARY("primary"),
    INSURANCE_MORE_OFFERS("more-offers"),
}

/*
 * Holds one weekday row of opening hours, where isOpen and openingTime may be null.
 */
package com.oblera.nmp.recommerce.shopprofile.model

data class RecommerceShopOpeningHoursDayModel (
    val weekDay: String,
    val isOpen: Boolean?,
    val openingTime: String?,
    val boldText: Boolean
)

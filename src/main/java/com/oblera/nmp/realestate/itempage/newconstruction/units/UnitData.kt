/*
 * Holds one new-construction unit: nullable sizes, price, floor and bedroom count, plus a required
 * ad id and apartment number.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.units

data class UnitData(
    val usableAreaI: Double?,
    val primarySize: Double?,
    val usableSize: Double?,
    val totalPrice: Int?,
    val adId: Long,
    val apartmentNumber: String,
    val isDisposed: Boolean,
    val floorNumber: Int?,
    val numberOfBedrooms: Int?,
    val areaSize: Double?
)

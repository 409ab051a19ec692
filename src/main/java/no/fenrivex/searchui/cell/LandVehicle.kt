/*
 * Builds a MotorResultEntry for a used-car search through chained setters. Each setter stores one
 * value and returns the same builder, so the setters can be called in any order before build().
 * Heading, location and flags come from the Ad base type. build() reads every field when it runs,
 * so setter calls made after a build affect only later builds.
 */
package no.fenrivex.searchui.cell

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.MotorResultEntry
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Price

class LandVehicle : Ad<MotorResultEntry>() {

    private var dealerSegment: String? = null
    private var mileage: Int? = null
    private var warranty: Int? = null
    /**
     * Defaults used when year() or price() is never called.
     */
    private var year = 2022
    private var price = 10000
    private val serviceDocuments = mutableListOf<String>()

    fun year(newYear: Int) = apply { year = newYear }
    fun price(newPrice: Int) = apply { price = newPrice }
    fun dealerSegment(newDealerSegment: String?) = apply { dealerSegment = newDealerSegment }
    fun mileage(newMileage: Int?) = apply { mileage = newMileage }
    /**
     * Toggles the same flag string that MotorCell checks before it adds the right-to-exchange
     * attribute.
     */
    fun rightToExchange(rightToExchange: Boolean) = apply {
        if (rightToExchange) flags.add("right_to_exchange") else flags.remove("right_to_exchange")
    }

    /**
     * Clears first, so each call replaces the earlier documents instead of appending; calling it
     * with no arguments empties the list.
     */
    fun serviceDocuments(vararg newServiceDocuments: String) = apply {
        serviceDocuments.clear()
        serviceDocuments.addAll(newServiceDocuments)
    }

    fun warranty(newWarranty: Int?) = apply { warranty = newWarranty }

    /**
     * Each call stamps the current time, so two builds differ in that field; the id and search key
     * are the same every time.
     */
    override fun build() = MotorResultEntry(
        "1337",
        SearchKey.SEARCH_ID_CAR_USED,
        heading,
        location,
        Image("http://example.com/ad.jpg", ""),
        flags,
        emptyList(),
        System.currentTimeMillis(),
        null,
        null,
        null,
        null,
        emptyList<Extra>(),
        Price(price),
        null,
        year,
        mileage,
        dealerSegment,
        warranty,
        serviceDocuments,
        null,
        null,
    )
}

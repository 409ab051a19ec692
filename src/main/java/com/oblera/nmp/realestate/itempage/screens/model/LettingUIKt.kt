/*
 * Converts item-page UI models into the types used by the viewings and map components. Viewings
 * are mapped with their date parsed, and a location becomes a MapModel whose click handler calls
 * back to the caller.
 */
@file:JvmName("LettingUIKt")

package com.oblera.nmp.realestate.itempage.screens.model

import kotlin.Unit
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.nam2data.AdCoordinate
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.realestate.map.MapModel
import no.fenrivex.realestate.viewings.ViewingItemData
import no.fenrivex.realestate.viewings.dayAndMonth
import no.fenrivex.realestate.viewings.timePeriod

/**
 * Yields one ViewingItemData per viewing, in list order.
 */
fun List<ViewingUI>.toViewingItemData(): List<ViewingItemData> {
    return mapNotNull { it.toViewingItemData() }
}

fun ViewingUI.toViewingItemData(): ViewingItemData {
    // If this yields null, dayAndMonth and date stay null, while from and to still fill the time
    // fields.
    val parsedDate = DateUtils.parseDate(date)
    return ViewingItemData(
        dayAndMonth = parsedDate?.dayAndMonth(),
        timePeriod = timePeriod(from, to),
        note = note,
        date = parsedDate,
        startTime = from,
        endTime = to,
    )
}

/**
 * The click handler ignores its five arguments and only invokes openMap.
 */
fun LocationUI.map(
    adId: Long,
    openMap: () -> Unit,
): MapModel =
    MapModel(
        adId = adId,
        location =
            AdLocation(
                position =
                    position?.let {
                        // Built only when position is non-null; fallbackImage becomes the map
                        // image URL and mapObject stays null.
                        AdCoordinate(
                            latitude = it.latitude,
                            longitude = it.longitude,
                            accuracy = it.accuracy,
                            mapPngUrl = it.fallbackImage,
                            mapObject = null,
                        )
                    },
                postalCode = postalCode,
                countryName = countryName,
                postalName = postalName,
                streetAddress = streetAddress,
            ),
        mapClickHandler = { _, _, _, _, _ -> openMap() },
    )

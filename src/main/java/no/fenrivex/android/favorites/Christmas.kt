/*
 * Helpers that decide whether the Christmas wish list applies. A folder counts only on an exact
 * name match, and each public check also needs the CHRISTMAS_LIST feature flag. The wish-list
 * check is further limited to a fixed 2022 date window.
 */
package no.fenrivex.android.favorites

import java.util.Calendar
import java.util.GregorianCalendar

import no.fenrivex.android.Feature
import no.fenrivex.androidutils.ui.DateUtils

fun isChristmasFolder(name: String, christmasListName: String): Boolean {
    return name == christmasListName
}

fun christmasWishListSupportedAndInDateWindow(): Boolean {
    return christmasIsSupported() && isGiftListWindow2022()
}

fun isChristmasFolderAndSupported(name: String, christmasListName: String): Boolean {
    return christmasIsSupported() && isChristmasFolder(name, christmasListName)
}
private fun christmasIsSupported(): Boolean {
    return Feature.CHRISTMAS_LIST.isSupported
}

private fun isGiftListWindow2022(): Boolean {
    val currentDate: Calendar = Calendar.getInstance()
    // GregorianCalendar months are zero-based, so 10 is November and 11 is December; both bounds
    // are built at midnight.
    val startDate: Calendar = GregorianCalendar(2022, 10, 18)
    val endDate: Calendar = GregorianCalendar(2022, 11, 24)

    return DateUtils.isInRange(currentDate, startDate, endDate)
}

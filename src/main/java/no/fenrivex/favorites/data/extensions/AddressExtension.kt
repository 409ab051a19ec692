/*
 * Builds one display line describing a favorite item's location, choosing the format by item kind
 * and, for ads, by schema string. Hotels go through formatAddress. Ads use a domestic,
 * domestic-with-area, foreign or bare postal-place layout, each built by joining the non-null
 * parts with commas. A NumberFormatException thrown anywhere along this path makes the result null
 * instead of propagating.
 */
package no.fenrivex.favorites.data.extensions

import no.fenrivex.favorites.data.AdFavoriteItemData
import no.fenrivex.favorites.data.FavoriteItemData
import no.fenrivex.favorites.data.HotelData
import no.fenrivex.favorites.data.HotelItemData
import no.fenrivex.favorites.data.Location
import no.fenrivex.formatting.formatAddress

public fun FavoriteItemData.getLocationString(): String? {
    return try {
        when (this) {
            is HotelItemData -> {
                getLocationStringHotel()
            }
            is AdFavoriteItemData -> {
                // Any schema not listed below falls through to the bare postalPlace. For example,
                // "travel-holiday-rental" gives street, place and country, and an unknown schema
                // gives just the place.
                when (schema) {
                    "realestate-business-plot",
                    "realestate-business-sale",
                    "realestate-business-letting",
                    "realestate-letting",
                    "realestate-plot" -> {
                        // A null location makes the result null before any formatting happens.
                        location?.getDomestic()
                    }
                    "realestate-development-project",
                    "realestate-development-single",
                    "realestate-home" -> {
                        location?.getDomesticWithArea()
                    }
                    "realestate-abroad-sale",
                    "realestate-leisure-sale",
                    "travel-holiday-rental" -> {
                        location?.getForeign()
                    }
                    else -> {
                        location?.postalPlace
                    }
                }
            }
        }
    } catch (nfe: NumberFormatException) {
        return null
    }
}

/**
 * A null hotelData passes four nulls into formatAddress rather than returning early.
 */
private fun HotelItemData.getLocationStringHotel(): String? {
    return formatAddress(
        street = this.hotelData?.address,
        area = this.hotelData?.place,
        postalCode = this.hotelData?.postcode,
        country = this.hotelData?.country
    )
}

/**
 * For example, customArea "Center", no streetAddress, postalCode "1234" and postalPlace "Town"
 * give "Center, 1234 Town".
 */
private fun Location.getDomesticWithArea(): String? {
    return concatTextsWithComma(
        concatTextsWithComma(
            customArea,
            streetAddress
        ),
        getCombinedPostalArea()
    )
}

private fun Location.getDomestic(): String? {
    return concatTextsWithComma(
        streetAddress,
        getCombinedPostalArea()
    )
}

/**
 * Unlike the domestic layouts, this one uses postalPlace without the postal code and adds the
 * country last.
 */
private fun Location.getForeign(): String? {
    return concatTextsWithComma(
        concatTextsWithComma(
            streetAddress,
            postalPlace
        ),
        country
    )
}

/**
 * Returns null only when both inputs are null. Empty strings count as present, unlike in
 * getCombinedPostalArea, and a single part is returned unchanged through joinToString.
 */
private fun concatTextsWithComma(firstString: String?, secondString: String?): String? {
    val addressComponents: List<String> = listOfNotNull(firstString, secondString)
    return if (addressComponents.isEmpty()) {
        null
    } else if (addressComponents.size == 1) {
        addressComponents.joinToString()
    } else {
        addressComponents.reduce { first, second -> "$first, $second" }
    }
}

/**
 * Empty strings count as absent here, so postalCode "" and postalPlace "Town" yield just "Town".
 */
private fun Location.getCombinedPostalArea(): String? {
    return if (!postalCode.isNullOrEmpty() && !postalPlace.isNullOrEmpty()) {
        "$postalCode $postalPlace"
    } else if (!postalCode.isNullOrEmpty()) {
        postalCode
    } else if (!postalPlace.isNullOrEmpty()) {
        postalPlace
    } else {
        null
    }
}

/*
 * Builds the FavoriteDescription shown for a favorite by turning its data into localised string
 * parts and joining them with combine. Hotels fill only the secondary line, from star and guest
 * ratings. Ads use their attributes for the primary and secondary lines and, for real-estate
 * sales, add a viewing string.
 */
package no.fenrivex.android.favorites.misc

import android.content.Context
import no.fenrivex.android.favorites.R
import no.fenrivex.favorites.data.AdFavoriteItemData
import no.fenrivex.favorites.data.FavoriteDescription
import no.fenrivex.favorites.data.FavoriteItemData
import no.fenrivex.favorites.data.HotelItemData
import no.fenrivex.favorites.data.RealestateSale
import no.fenrivex.favorites.data.extensions.DescriptionKind

fun FavoriteItemData.createFavoriteDescription(context: Context): FavoriteDescription {
    return when (this) {
        is HotelItemData -> {
            val stars = hotelData?.starRating?.let {
                context.getString(R.string.favorites_hotel_stars, it.toFloat())
            }
            val rating = hotelData?.guestRating?.let {
                context.getString(R.string.favorites_hotel_rating, it.toFloat())
            }
            // A missing rating is dropped, so with neither value the secondary line is an empty
            // string.
            val strings = listOfNotNull(stars, rating)
            FavoriteDescription(
                secondaryDescription = strings.combine(DescriptionKind.SECONDARY)
            )
        }
        is AdFavoriteItemData -> {
            // Ads without attributes get a default FavoriteDescription.
            attributes?.let {
                FavoriteDescription(
                    it.createPrimaryDescriptionAttribute(this, context).combine(DescriptionKind.PRIMARY),
                    it.createSecondaryDescriptionAttribute(this, context).combine(DescriptionKind.SECONDARY),
                    (it as? RealestateSale)?.viewings?.let { viewings ->
                        viewings.getViewingString(context)
                    }
                )
            } ?: FavoriteDescription()

        }
    }
}

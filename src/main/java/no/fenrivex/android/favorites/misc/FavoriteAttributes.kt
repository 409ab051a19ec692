/*
 * Builds the short text snippets shown for a favorited ad, as two extension functions on the ad's
 * attribute object: a primary list (mostly size, year and price) and a secondary list (mostly ad
 * type, ownership, make and counts). Each function switches on the concrete attribute subtype and,
 * for vehicles and sales, also on the ad's schema string from the item. Number and price values go
 * through the format, formatRange, priceRange and dateRange helpers with a measurement unit and
 * the Context for localized labels. The result is a list of nullable strings whose entries may be
 * null or empty, and the caller decides how to drop or join them.
 */
package no.fenrivex.android.favorites.misc

import android.content.Context

import no.fenrivex.android.favorites.R
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.AdFavoriteItemData
import no.fenrivex.favorites.data.AgricultureVehicle
import no.fenrivex.favorites.data.Bap
import no.fenrivex.favorites.data.Boat
import no.fenrivex.favorites.data.BoatDock
import no.fenrivex.favorites.data.BoatMotor
import no.fenrivex.favorites.data.BoatUsedWanted
import no.fenrivex.favorites.data.CompanyForSale
import no.fenrivex.favorites.data.Default
import no.fenrivex.favorites.data.FavoriteAttributes
import no.fenrivex.favorites.data.Job
import no.fenrivex.favorites.data.LandVehicle
import no.fenrivex.favorites.data.RealestateBusinessLetting
import no.fenrivex.favorites.data.RealestateDevelopment
import no.fenrivex.favorites.data.RealestateLeisure
import no.fenrivex.favorites.data.RealestateLetting
import no.fenrivex.favorites.data.RealestateLettingWanted
import no.fenrivex.favorites.data.RealestatePlanned
import no.fenrivex.favorites.data.RealestatePlot
import no.fenrivex.favorites.data.RealestateSale
import no.fenrivex.favorites.data.TravelFHH
import no.fenrivex.favorites.data.extensions.Measurement.BATHROOMS
import no.fenrivex.favorites.data.extensions.Measurement.BEDROOMS
import no.fenrivex.favorites.data.extensions.Measurement.BEDS
import no.fenrivex.favorites.data.extensions.Measurement.CENTIMETERS
import no.fenrivex.favorites.data.extensions.Measurement.FEET
import no.fenrivex.favorites.data.extensions.Measurement.HORSEPOWER
import no.fenrivex.favorites.data.extensions.Measurement.HOURS
import no.fenrivex.favorites.data.extensions.Measurement.KILOMETERS
import no.fenrivex.favorites.data.extensions.Measurement.PERSONS
import no.fenrivex.favorites.data.extensions.Measurement.PRICE
import no.fenrivex.favorites.data.extensions.Measurement.PRICE_PER_MONTH
import no.fenrivex.favorites.data.extensions.Measurement.PRICE_PER_YEAR
import no.fenrivex.favorites.data.extensions.Measurement.SEATS
import no.fenrivex.favorites.data.extensions.Measurement.SQUAREMETERS
import no.fenrivex.formatting.NumberUtils
import no.fenrivex.formatting.currency.GlobalCurrencyFormatter
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Returns the primary description entries in display order for this attribute type; the Default
 * type yields an empty list, so nothing is shown for it.
 */
fun FavoriteAttributes.createPrimaryDescriptionAttribute(
    item: AdFavoriteItemData,
    context: Context
): List<String?> {
    // The when is used as an expression with no else branch, so the compiler requires every
    // FavoriteAttributes subtype to be covered; adding a subtype means adding a branch here and in
    // the secondary function.
    return when (this) {
        is Default -> emptyList()

        is LandVehicle -> when (item.schema) {
            "car-used", "car-new", "car-leasing" -> listOf(
                this.yearModel.toString(),
                this.mileage.format(context, KILOMETERS),
                this.price?.plus(this.priceRegistration ?: 0)
                    .format(context, PRICE),
                this.leaseMonth.format(context, PRICE_PER_MONTH)
            )
            else -> listOf(
                this.yearModel.toString(),
                this.mileage.format(context, KILOMETERS),
                this.price.format(context, PRICE)
            )
        }

        is Job -> listOf(
            this.jobTitle
        )

        is RealestateSale -> listOf(
            NumberUtils.formatSquareMetersWithSuffix(this.usableAreaI ?: this.primaryArea),
            this.priceSuggestion.format(context, PRICE),
        )

        is RealestateLetting -> listOf(
            NumberUtils.formatSquareMetersWithSuffix(this.usableAreaI ?: this.primaryArea),
            this.pricePerMonth.format(context, PRICE_PER_MONTH),
        )

        is RealestateLettingWanted -> listOf(
            this.maxPrice.format(context, PRICE)
        )

        is RealestateDevelopment -> listOf(
            NumberUtils.formatSquareMetersWithSuffix(this.usableAreaI),
            this.areaFrom.formatRange(context, this.areaTo, SQUAREMETERS),
            this.priceFrom.formatRange(context, this.priceTo, PRICE)
        )

        is RealestateLeisure -> listOf(
            (this.usableAreaI ?: this.primaryArea ?: this.livingArea)
                ?.let { area -> NumberUtils.formatSquareMetersWithSuffix(area) },
            this.priceSuggestion?.let { price ->
                GlobalCurrencyFormatter.formatCurrency(price.toInt(), currencyId = this.currency ?: "NOK")
            }
        )

        is RealestatePlot -> listOf(
            this.plotArea?.let { area -> NumberUtils.formatSquareMetersWithSuffix(area) },
            this.priceSuggestion.format(context, PRICE)
        )

        is RealestatePlanned -> {
            // Planned real estate shows the property type plus a bedroom range built from the
            // from/to counts, with no area or price.
            listOf(
                this.propertyType,
                this.noOfBedroomsFrom.formatRange(context, this.noOfBedroomsTo, BEDROOMS)
            )
        }

        is Boat -> listOf(
            this.yearModel.toString(),
            this.lengthFeet.format(context, FEET),
            this.price.format(context, PRICE)
        )

        is BoatMotor -> listOf(
            this.price.format(context, PRICE)
        )

        is BoatDock -> listOf(
            this.price.format(context, PRICE)
        )

        is BoatUsedWanted -> listOf(
            this.price.format(context, PRICE)
        )

        is AgricultureVehicle -> listOf(
            this.yearModel.toString(),
            this.hoursUsed.format(context, HOURS),
            this.price.format(context, PRICE)
        )

        is Bap -> listOf(
            this.price.format(context, PRICE)
        )

        is CompanyForSale -> listOf(
            this.price.format(context, PRICE)
        )

        is TravelFHH -> {
            // The week, weekend and day prices share one pattern: priceRange combines a from/to
            // pair with the ad's currency, falling back to NOK, and the localized label is
            // prefixed only when that yields a value, so a missing range stays null instead of
            // leaving a bare label.
            val rentPrice = priceRange(
                this.weekPriceFrom,
                this.weekPriceTo,
                this.currency ?: "NOK"
            )?.let { price ->
                context.getString(R.string.favorites_week_price) + " " + price
            }

            // Same as the week price, but built from the weekend from/to pair and given the
            // weekend label.
            val weekendPrice = priceRange(
                this.weekendPriceFrom,
                this.weekendPriceTo,
                this.currency ?: "NOK"
            )?.let { price ->
                context.getString(R.string.favorites_weekend_price) + " " + price
            }

            // A yearly price of 609110 means the landlord has to be contacted for the price
            val yearPriceValue = when {
                // A null yearly price becomes an empty value rather than null, so the yearly label
                // built below still appears, followed only by a space.
                this.pricePerYear == null -> ""
                // The null check above smart-casts pricePerYear here, so any real value is
                // formatted as a per-year price; only the value named in the comment above falls
                // through to the contact-landlord text.
                this.pricePerYear != 609110 -> this.pricePerYear.format(context, PRICE_PER_YEAR)
                else -> "- " + context.getString(R.string.favorites_year_contract_contact_landlord)
            }
            // Unlike the other travel prices, this entry is never null, because the label is
            // always concatenated with whichever value the when picked.
            val yearPrice = context.getString(R.string.favorites_year_contract) + " " + yearPriceValue

            // The day price uses the same priceRange-plus-label pattern as the week and weekend
            // prices.
            val dayPrice = priceRange(this.dayPriceFrom, this.dayPriceTo, this.currency ?: "NOK")
                ?.let { price ->
                    context.getString(R.string.favorites_day_price) + " " + price
                }

            // Order matters here: week, weekend, year and day prices come first, followed by the
            // bedroom and bed counts.
            listOf<String?>(
                rentPrice,
                weekendPrice,
                yearPrice,
                dayPrice,
                this.noOfBedrooms.format(context, BEDROOMS),
                this.noOfBeds.format(context, BEDS)
            )
        }

        is RealestateBusinessLetting -> listOf(
            NumberUtils.formatSquareMeters(this.areaFrom) + " - " +
                NumberUtils.formatSquareMetersWithSuffix(this.areaTo),
            this.pricePerYear.format(context, PRICE_PER_YEAR)
        )
    }
}

/**
 * Returns the secondary description entries; for almost every type except Default the first entry
 * is the item's adTypeDescription, taken from the item rather than the attributes.
 */
fun FavoriteAttributes.createSecondaryDescriptionAttribute(
    item: AdFavoriteItemData,
    context: Context
): List<String?> {
    // Like the primary function, this when has no else branch, so every subtype must be handled
    // explicitly.
    return when (this) {
        is Default -> emptyList()

        is LandVehicle -> listOf(item.adTypeDescription) + when (item.schema ?: "") {
            "car-used", "car-new", "car-leasing" -> {
                // Cars show an initial lease payment only when one formats to a non-empty string,
                // for example a leaseInit of 50000 with the PRICE unit.
                val initialPayment = this.leaseInit.format(context, PRICE)
                // When no initial payment is available, the entry is an empty string instead of
                // null, so the list keeps its three slots either way.
                val init = if (initialPayment.isNotNullOrEmpty()) {
                    // The localized initial-payment label and the formatted amount are joined with
                    // a single space.
                    context.getString(R.string.favorites_initial_payment) + " " + initialPayment
                } else {
                    ""
                }

                // For the car schemas the secondary line is make, fuel and the optional initial
                // payment; a null schema is mapped to an empty string above, so it falls to the
                // else branch and yields only the ad type description.
                listOf(
                    this.make,
                    this.fuel,
                    init,
                )
            }

            "mobile-home" -> listOf(
                this.segment,
                this.noOfBerths.format(context, BEDS),
                this.noOfSeats.format(context, SEATS),
                this.make.toString(),
            )

            "caravan" -> listOf(
                this.noOfBerths.format(context, BEDS),
                this.make.toString(),
            )

            "mc", "mc-new" -> listOf(
                this.make
            )

            "truck", "construction", "bus" -> emptyList()

            else -> emptyList()
        }

        is Job -> listOf(
            item.adTypeDescription,
            this.companyName,
            this.applicationDeadline?.let { deadline -> DateUtils.toDisplayDate(deadline) },
            this.duration
        )

        is RealestateSale -> {
            // Business sale ads drop the monthly rent and bedroom count; every other schema,
            // including a null one, takes the else branch with those two fields.
            when (item.schema) {
                "realestate-business-sale" -> listOf(
                    item.adTypeDescription,
                    this.ownershipType,
                    this.propertyType
                )

                else -> listOf(
                    item.adTypeDescription,
                    this.rentPerMonth.format(context, PRICE_PER_MONTH),
                    this.ownershipType,
                    this.propertyType,
                    this.noOfBedrooms.format(context, BEDROOMS),
                )
            }
        }

        is RealestateLetting -> listOf(
            item.adTypeDescription,
            this.deposit.format(context, PRICE),
            this.propertyType,
            this.noOfBedrooms.format(context, BEDROOMS),
            dateRange(timespanFrom, timespanTo, context)
        )

        is RealestateLettingWanted -> listOf(
            item.adTypeDescription,
            this.noOfOccupants.format(context, PERSONS),
            dateRange(this.timespanFrom, this.timespanTo, context)
        )

        is RealestateDevelopment -> listOf(
            item.adTypeDescription,
            this.ownershipType,
            this.propertyType,
            this.noOfBedroomsFrom.formatRange(context, this.noOfBedroomsTo, BEDROOMS)
        )

        is RealestateLeisure -> listOf(
            item.adTypeDescription,
            this.ownershipType,
            this.propertyType,
            this.noOfBedrooms.format(context, BEDROOMS)
        )

        is RealestatePlot -> listOf(item.adTypeDescription)

        is RealestatePlanned -> listOf(item.adTypeDescription)

        is Boat -> listOf(
            item.adTypeDescription,
            this.motorType,
            this.fuel,
            this.motorSize.format(context, HORSEPOWER),
            this.noOfSeats.format(context, SEATS),
            this.noOfSleepers.format(context, BEDS)
        )

        is BoatMotor -> listOf(
            item.adTypeDescription,
            this.motorType,
            this.motorSize.format(context, HORSEPOWER)
        )

        is BoatDock -> listOf(item.adTypeDescription, this.widthCm.format(context, CENTIMETERS))

        is BoatUsedWanted -> listOf(item.adTypeDescription)

        is AgricultureVehicle -> listOf(item.adTypeDescription)

        is Bap -> listOf(item.adTypeDescription)

        is CompanyForSale -> listOf(
            item.adTypeDescription,
            this.companyCategory,
            this.companyName
        )

        is TravelFHH -> listOf(
            item.adTypeDescription,
            this.primaryArea?.let { area -> NumberUtils.formatSquareMetersWithSuffix(area) },
            this.propertyType,
            this.currency,
            this.noOfBathrooms.format(context, BATHROOMS),
            this.situation
        )

        is RealestateBusinessLetting -> listOf(
            item.adTypeDescription,
            this.propertyType,
            this.acquisition
        )
    }
}

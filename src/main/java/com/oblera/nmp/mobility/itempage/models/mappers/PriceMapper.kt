/*
 * Turns a mobility ad's price into a display Cell for the item page by choosing a header, a
 * formatted amount and optional finance links. The entry point map(ad, financeLinks) branches
 * first on the ad type and then on the price variant. It then hands off to a per-category helper
 * that picks which price field to show and whether to add a VAT suffix. Every helper ends in one
 * of two cell builders: a single-price card or a two-price leasing card. Both builders attach the
 * same link list from getFinanceLinks, and the Context is used only to read string resources.
 */
package com.oblera.nmp.mobility.itempage.models.mappers

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.link.Link
import no.fenrivex.objectpage.link.LinkButtonType
import com.oblera.nmp.mobility.itempage.models.AgricultureMobilityAd
import com.oblera.nmp.mobility.itempage.models.BoatMobilityAd
import com.oblera.nmp.mobility.itempage.models.BusMobilityAd
import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.models.CarMobilityAd
import com.oblera.nmp.mobility.itempage.models.ConstructionMobilityAd
import com.oblera.nmp.mobility.itempage.models.McMobilityAd
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import com.oblera.nmp.mobility.itempage.models.TruckMobilityAd
import com.oblera.nmp.mobility.itempage.models.motor.MultiPriceData
import com.oblera.nmp.mobility.itempage.models.motor.MultiPriceItem
import com.oblera.nmp.mobility.itempage.models.motor.VehiclePrice
import com.oblera.nmp.mobility.itempage.results.content.Cell
import com.oblera.nmp.mobility.itempage.results.content.CellContent

import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.LinkData
import no.fenrivex.formatting.currency.formatBrandCurrency

/**
 * Holds no mutable state; the Context is read only through getString, so headers and suffixes are
 * looked up again on each mapping call.
 */
@StabilityInferred(parameters = 0)
class PriceMapper(private val context: Context) {
    /**
     * Names the single-price cell and the content inside both kinds of cell; the leasing cell
     * itself is named multi-price instead.
     */
    val cellName = "vehicle-price"

    fun map(ad: MobilityAd, financeLinks: FinanceLinksData? = null): Cell? {
        // Returns null when the ad is not one of the listed categories, when the price is a
        // variant that category does not handle (only boats handle PriceRange), or when the chosen
        // amount is null.
        when (ad) {
            is CarMobilityAd -> {
                return when (val price = ad.price) {
                    is Price.PriceSingle -> {
                        // A single price is shown under the generic total-price header whatever
                        // the category, after conversion to Int; a null value yields no cell
                        // rather than an empty one.
                        price.value?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    is Price.PriceDetailed -> {
                        // A non-null initial payment marks the price as a lease, which gets the
                        // two-price monthly and deposit card instead of a single total.
                        if (price.initial != null) {
                            mapCarLeasing(price, financeLinks)
                        } else {
                            mapCarAndVans(price, financeLinks, ad)
                        }
                    }

                    else -> null
                }
            }

            is AgricultureMobilityAd -> {
                return when (val price = ad.price) {
                    is Price.PriceSingle -> {
                        price.value?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    is Price.PriceDetailed -> {
                        mapAgriculture(price, financeLinks)
                    }

                    else -> null
                }
            }

            is TruckMobilityAd -> {
                return when (val price = ad.price) {
                    is Price.PriceSingle -> {
                        price.value?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    is Price.PriceDetailed -> {
                        mapTruck(price, financeLinks)
                    }

                    else -> null
                }
            }

            is ConstructionMobilityAd -> {
                return when (val price = ad.price) {
                    is Price.PriceSingle -> {
                        price.value?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    is Price.PriceDetailed -> {
                        mapConstruction(price, financeLinks)
                    }

                    else -> null
                }
            }

            is CampingMobilityAd -> {
                return when (val price = ad.price) {
                    is Price.PriceSingle -> {
                        price.value?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    is Price.PriceDetailed -> {
                        // Camping ads show the net amount under the total-price header; with a
                        // null net there is no cell, even if a total exists.
                        price.net?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    else -> null
                }
            }

            is BusMobilityAd -> {
                return when (val price = ad.price) {
                    is Price.PriceSingle -> {
                        price.value?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    is Price.PriceDetailed -> {
                        mapBus(price, financeLinks)
                    }

                    else -> null
                }
            }

            is McMobilityAd -> {
                return when (val price = ad.price) {
                    is Price.PriceSingle -> {
                        price.value?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    is Price.PriceDetailed -> {
                        // As for camping ads, the net amount is shown and a null net yields no
                        // cell.
                        price.net?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    else -> null
                }
            }

            is BoatMobilityAd -> {
                return when (val price = ad.price) {
                    is Price.PriceSingle -> {
                        price.value?.let {
                            map(it.toInt(), financeLinks = financeLinks)
                        }
                    }

                    is Price.PriceDetailed -> {
                        // Boats show the total through the overload that takes a PriceDetailed; a
                        // null total gives no cell.
                        map(price, financeLinks)
                    }

                    is Price.PriceRange -> {
                        // A price range is shown under the boat rent header; mapRange decides how
                        // its two ends are combined.
                        mapRange(context.getString(R.string.mobility_itempage_boat_rent_price), price, financeLinks)
                    }

                    else -> null
                }
            }

            else -> return null
        }
    }

    fun mapRange(
        priceHeader: String,
        price: Price.PriceRange?,
        financeLinks: FinanceLinksData?,
    ): Cell? {
        // Branches are checked in order, so having both ends wins over having one: from 1000 and
        // to 2000 gives both formatted values joined by a spaced hyphen, from 1000 alone gives
        // just that value, and a null range or one with neither end gives null.
        return when {
            // The null-safe test on price also smart-casts it, so price.to and later price.from
            // reads need no further null check.
            price?.from != null && price.to != null -> {
                val formattedFrom = price.from.formatBrandCurrency()
                val formattedTo = price.to.formatBrandCurrency()
                val formattedRange = "$formattedFrom - $formattedTo"
                map(priceHeader, formattedRange, financeLinks)
            }

            price?.from != null -> {
                map(priceHeader, price.from.formatBrandCurrency(), financeLinks)
            }

            price?.to != null -> {
                map(priceHeader, price.to.formatBrandCurrency(), financeLinks)
            }

            else -> null
        }
    }

    fun mapBus(
        priceDetailed: Price.PriceDetailed?,
        financeLinks: FinanceLinksData?,
    ) = priceDetailed?.let {
        val header = context.getString(R.string.mobility_itempage_motor_price)
        // Buses show the total amount with no VAT suffix.
        val formattedPrice = priceDetailed.total.formatBrandCurrency()
        map(header, formattedPrice, financeLinks)
    }

    fun mapAgriculture(
        priceDetailed: Price.PriceDetailed?,
        financeLinks: FinanceLinksData?,
    ) = priceDetailed?.let {
        val header = context.getString(R.string.mobility_itempage_motor_price)
        // Only an explicit true counts as VAT included; false and null both put the VAT-excluded
        // suffix after the net amount.
        val formattedPrice = if (priceDetailed.vatIncluded == true) {
            priceDetailed.net.formatBrandCurrency() + context.getString(R.string.mobility_itempage_price_vat_included)
        } else {
            priceDetailed.net.formatBrandCurrency() + context.getString(R.string.mobility_itempage_price_vat_excluded)
        }
        map(header, formattedPrice, financeLinks)
    }

    fun mapConstruction(
        priceDetailed: Price.PriceDetailed?,
        financeLinks: FinanceLinksData?,
    ) = priceDetailed?.let {
        val header = context.getString(R.string.mobility_itempage_motor_price)
        // Order matters here: VAT included is checked first, then a known net amount with the
        // excluded suffix. The total appears only when net is missing, and it is still marked as
        // VAT excluded.
        val formattedPrice = when {
            priceDetailed.vatIncluded == true -> {
                priceDetailed.net.formatBrandCurrency() + context.getString(R.string.mobility_itempage_price_vat_included)
            }

            priceDetailed.net != null -> {
                priceDetailed.net.formatBrandCurrency() + context.getString(R.string.mobility_itempage_price_vat_excluded)
            }

            else -> {
                priceDetailed.total.formatBrandCurrency() + context.getString(R.string.mobility_itempage_price_vat_excluded)
            }
        }
        map(header, formattedPrice, financeLinks)
    }

    fun mapTruck(
        priceDetailed: Price.PriceDetailed?,
        financeLinks: FinanceLinksData?,
    ) = priceDetailed?.let {
        val header = context.getString(R.string.mobility_itempage_motor_price)
        // Trucks show the net amount with no VAT suffix, unlike agriculture and construction.
        val formattedPrice = priceDetailed.net.formatBrandCurrency()
        map(header, formattedPrice, financeLinks)
    }

    /**
     * Returns null when either priceDetailed or its total is null, so no header is looked up in
     * that case.
     */
    fun mapCarAndVans(
        priceDetailed: Price.PriceDetailed?,
        financeLinks: FinanceLinksData?,
        ad: CarMobilityAd,
    ) = priceDetailed?.total?.let {
        // Registration class id 8 switches both the header and the suffix: the shorter price
        // header plus the VAT-excluded suffix. Every other id, and a missing class, gets the
        // total-price header and the bare amount.
        val header = if (ad.registrationClass?.id == 8) {
            context.getString(R.string.mobility_itempage_motor_price)
        } else {
            context.getString(R.string.mobility_itempage_motor_total_price)
        }
        val formattedPrice = if (ad.registrationClass?.id == 8) {
            it.toInt().formatBrandCurrency() + context.getString(R.string.mobility_itempage_price_vat_excluded)
        } else {
            it.toInt().formatBrandCurrency()
        }
        map(header, formattedPrice, financeLinks)
    }

    fun mapCarLeasing(
        priceDetailed: Price.PriceDetailed?,
        financeLinks: FinanceLinksData?,
    ) = priceDetailed?.let {
        // formattedPriceMonthly holds monthly and depositPriceFormated holds initial, so the
        // monthly heading shows monthly and the deposit heading shows initial.
        val formattedPriceMonthly = priceDetailed.monthly.formatBrandCurrency()
        val depositPriceFormated = priceDetailed.initial.formatBrandCurrency()
        // Only the formatted amounts are passed, so the titles fall back to the default monthly
        // and deposit headings of mapLeasing.
        mapLeasing(formattedPriceMonthly = formattedPriceMonthly, depositPriceFormated = depositPriceFormated, financeLinks = financeLinks)
    }

    /**
     * Shows the total, converted to Int before formatting, under the total-price header; a null
     * detailed price or a null total gives null.
     */
    fun map(priceDetailed: Price.PriceDetailed?, financeLinks: FinanceLinksData?) =
        priceDetailed?.total?.let {
            val header = context.getString(R.string.mobility_itempage_motor_total_price)
            val formattedPrice = it.toInt().formatBrandCurrency()
            map(header, formattedPrice, financeLinks)
        }

    /**
     * Used by every single-price branch and for the net amounts of camping and McMobilityAd
     * prices; the header is always the total-price one, even when the amount is a net figure.
     */
    fun map(price: Int, financeLinks: FinanceLinksData?) =
        map(
            context.getString(R.string.mobility_itempage_motor_total_price),
            price.formatBrandCurrency(),
            financeLinks,
        )

    /**
     * The two title parameters come first and have string-resource defaults, so a caller that
     * wants the default headings must pass the remaining arguments by name, as mapCarLeasing does.
     * The monthly amount becomes the main price, the deposit becomes the secondary price, and both
     * subtitles are empty.
     */
    fun mapLeasing(
        monthlyPrice: String = context.getString(R.string.mobility_itempage_car_leasing_monthly_price),
        depositPrice: String = context.getString(R.string.mobility_itempage_car_leasing_deposit_price),
        formattedPriceMonthly: String,
        depositPriceFormated: String,
        financeLinks: FinanceLinksData?,
    ) = Cell(
        name = "multi-price",
        layout = "card",
        preferredColumn = null,
        fullWidth = true,
        collapsible = null,
        collapsibleLabel = null,
        replacedWith = null,
        content = arrayListOf(
            CellContent.MultiPrice(
                name = cellName,
                data = MultiPriceData(
                    name = "",
                    mainPrice = MultiPriceItem(
                        title = monthlyPrice,
                        priceValue = formattedPriceMonthly,
                        subtitle = "",
                    ),
                    secondaryPrice = MultiPriceItem(
                        title = depositPrice,
                        priceValue = depositPriceFormated,
                        subtitle = "",
                    ),
                    links = getFinanceLinks(financeLinks),
                ),
            ),
        ),
    )

    /**
     * Builds the single-price card that every non-leasing path ends in; the finance links are
     * rebuilt from financeLinks on each call.
     */
    fun map(priceHeader: String, formattedPrice: String, financeLinks: FinanceLinksData?) = run {
        val content = arrayListOf(
            CellContent.VehiclePrice(
                name = cellName,
                data = VehiclePrice(
                    priceHeader = priceHeader,
                    totalPrice = formattedPrice,
                    links = getFinanceLinks(financeLinks),
                ),
            ),
        )
        // Card layout and full width match the leasing card, while collapsing, column preference
        // and replacement are all left unset.
        Cell(
            name = cellName,
            layout = "card",
            preferredColumn = null,
            fullWidth = true,
            collapsible = null,
            collapsibleLabel = null,
            replacedWith = null,
            content = content,
        )
    }

    // Loan and insurance links are left out when a pip offer already covers them
    fun getFinanceLinks(financeLinks: FinanceLinksData?): List<Link> {
        // A null argument yields an empty list, so callers never receive null for the links.
        return if (financeLinks == null) {
            emptyList()
        } else {
            // Example: with a pip loan offer present and both links set, only the insurance link
            // is returned; with no pip offers, loan comes first and insurance second.
            val pipLoan = financeLinks.pipOffers?.loan != null
            val pipInsurance = financeLinks.pipOffers?.insurance != null
            // listOfNotNull drops links that are absent or suppressed. The loan link becomes a
            // full-variant button that keeps its headings, and the insurance link becomes a
            // regular button with its description and headings removed.
            listOfNotNull(
                (if (pipLoan) null else financeLinks.loanLink)?.mapFinanceLink("bfft_loan", LinkButtonType.VARIANT_FULL, true),
                (if (pipInsurance) null else financeLinks.insuranceLink)?.mapFinanceLink("bfft_insurance", LinkButtonType.REGULAR, false),
            )
        }
    }

    /**
     * A member extension on a nullable receiver, so a missing loan or insurance link maps to null
     * and is dropped by listOfNotNull. A null isExternal counts as not external. When showHeadings
     * is false, subtitle, heading and subHeading are set to null, while title and uri are copied
     * in every case.
     */
    fun LinkData?.mapFinanceLink(identifier: String, buttonType: LinkButtonType, showHeadings: Boolean): Link? {
        if (this == null) return null
        return Link(
            identifier = identifier,
            isExternal = isExternal ?: false,
            title = text,
            subtitle = description.takeIf { showHeadings },
            heading = heading.takeIf { showHeadings },
            subHeading = subHeading.takeIf { showHeadings },
            buttonType = buttonType,
            uri = href,
        )
    }
}

/*
 * Turns rent prices and area sizes from ad data into label-value rows for the item page. The
 * labels come from the Context's string resources. The RealestateSize overload copies its fields
 * into an AreaSize and reuses the AreaSize mapper, so both overloads build rows the same way.
 */
package com.oblera.nmp.realestate.itempage.letting

import android.content.Context
import androidx.compose.runtime.Immutable
import com.oblera.nmp.realestate.itempage.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.nam2data.AreaSize
import no.fenrivex.nam2data.Price
import no.fenrivex.nam2data.RealestateSize

/**
 * The price block of a real-estate item page: the optional suggested price, the cost rows and what
 * the price includes.
 */
@Immutable
data class RealEstatePriceUI(
    val costProperties: ImmutableList<RealEstateLabelValue>,
    val suggestion: RealEstateLabelValue?,
    val includes: RealEstateLabelValue?,
)

/**
 * The area rows of a real-estate item page and the advertiser's size description (HTML).
 */
@Immutable
data class RealEstateSizeUI(
    val sizeProperties: ImmutableList<RealEstateLabelValue>,
    val description: String?,
)

/**
 * Rent rows in the order monthly, weekly, daily, annually, then the deposit; absent fields give no row.
 */
fun Context.mapPrice(price: Price?): RealEstatePriceUI {
    /**
     * Each rent amount is formatted with formatBrandCurrency. The deposit is already a String and
     * is shown as it is. A null price gives an empty row list.
     */
    val rows = buildList {
        price?.monthly?.let { add(RealEstateLabelValue(getString(R.string.realestate_itempage_rent_monthly), formatBrandCurrency(it, null))) }
        price?.weekly?.let { add(RealEstateLabelValue(getString(R.string.realestate_itempage_rent_weekly), formatBrandCurrency(it, null))) }
        price?.daily?.let { add(RealEstateLabelValue(getString(R.string.realestate_itempage_rent_daily), formatBrandCurrency(it, null))) }
        price?.annually?.let { add(RealEstateLabelValue(getString(R.string.realestate_itempage_rent_annually), formatBrandCurrency(it, null))) }
        price?.deposit?.let { add(RealEstateLabelValue(getString(R.string.realestate_itempage_rent_deposit), it)) }
    }
    /**
     * This mapper always leaves suggestion null. includes becomes a row only when price.includes
     * is present.
     */
    return RealEstatePriceUI(
        costProperties = rows.toImmutableList(),
        suggestion = null,
        includes = price?.includes?.let { RealEstateLabelValue(getString(R.string.realestate_itempage_rent_includes), it) },
    )
}

/**
 * One row per area that is given, in square metres.
 */
fun Context.mapSize(size: AreaSize?): RealEstateSizeUI {
    // The order of this list sets the order of the rows. A null size makes every area null, so no
    // rows are produced.
    val areas = listOf(
        R.string.primary_size to size?.primary,
        R.string.usable_size to size?.usable,
        R.string.usable_area_i to size?.usableAreaI,
        R.string.usable_area_e to size?.usableAreaE,
        R.string.usable_area_b to size?.usableAreaB,
        R.string.usable_open to size?.openArea,
        R.string.floor_area to size?.floor,
        R.string.keyinfo_gross_area to size?.gross,
        R.string.realestate_itempage_size_living to size?.living,
    )
    return RealEstateSizeUI(
        sizeProperties = areas.mapNotNull { (label, area) ->
            area?.let { RealEstateLabelValue(getString(label), getString(R.string.realestate_itempage_size_square_meters, it)) }
        }.toImmutableList(),
        description = size?.description,
    )
}

fun Context.mapSize(size: RealestateSize?): RealEstateSizeUI = mapSize(
    size?.let {
        // living is not passed here, so it keeps AreaSize's default. The description is taken from
        // descriptionUnsafeHtml.
        AreaSize(
            primary = it.primary,
            usable = it.usable,
            usableAreaB = it.usableAreaB,
            usableAreaE = it.usableAreaE,
            usableAreaI = it.usableAreaI,
            openArea = it.openArea,
            floor = it.floor,
            gross = it.gross,
            description = it.descriptionUnsafeHtml,
        )
    },
)

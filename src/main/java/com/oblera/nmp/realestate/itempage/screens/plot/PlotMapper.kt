/*
 * Turns a plot ad's composite transfer object into the PlotAdUI model for the item page. map is
 * the entry point. It copies plain fields itself and converts the position, cadastre entries and
 * property info. Location, general text, viewings and links go to the injected GeneralMapper, and
 * map calls mapExtendedPrice and mapKeyInfo for the price block and key facts. Missing nested
 * source fields become null or empty results instead of errors, and every label is read from
 * string resources through the Context.
 */
package com.oblera.nmp.realestate.itempage.screens.plot

import android.content.Context

import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.letting.RealEstateLabelValue
import com.oblera.nmp.realestate.itempage.letting.RealEstatePriceUI
import com.oblera.nmp.realestate.itempage.screens.AdId
import com.oblera.nmp.realestate.itempage.screens.AdType
import com.oblera.nmp.realestate.itempage.screens.GeneralMapper
import com.oblera.nmp.realestate.itempage.screens.getAddress
import com.oblera.nmp.realestate.itempage.screens.model.PlotAdUI
import com.oblera.nmp.realestate.itempage.screens.model.PropertyInfoUI
import com.oblera.nmp.realestate.itempage.screens.model.SalesCostUI
import com.oblera.nmp.realestate_client.PlotCompositeDto
import com.oblera.nmp.realestate_client.model.nam2.ExtendedPriceDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstatePlotAdDto

import kotlinx.collections.immutable.toImmutableList

import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.realestate.cadastre.CadastreData
import no.fenrivex.realestate.keyinfo.KeyInfoModel

/**
 * Both fields are read-only references set at construction, and each call to map builds a new
 * PlotAdUI from its argument alone.
 */
class PlotMapper(
    private val generalMapper: GeneralMapper,
    private val context: Context,
) {
    /**
     * The id comes from meta and the floor plan uris from floorPlan. All other values come from
     * ad.plot. Cadastre entries are converted one to one, with each numeric identifier stringified
     * and a null one kept as null. salesCost exists only when the price carries
     * salesCostIncludesUnsafe.
     */
    fun map(ad: PlotCompositeDto): PlotAdUI {
        // Position becomes a LatLng only when both latitude and longitude are present. A missing
        // location leaves position and address null.
        return PlotAdUI(
            adId = AdId(ad.meta.adId),
            adType = AdType(ad.plot.adType),
            title = ad.plot.title,
            videoUrl = ad.plot.videoUrl,
            virtualViewingUrl = ad.plot.virtualViewingUrl,
            floorPlan = ad.floorPlan?.uris?.toImmutableList(),
            position = ad.plot.location?.position?.let { position ->
                position.latitude?.let { latitude ->
                    position.longitude?.let { longitude ->
                        LatLng(latitude, longitude)
                    }
                }
            },
            location = generalMapper.mapLocation(ad.plot.location),
            price = mapExtendedPrice(context, ad.plot.price),
            address = ad.plot.location?.let { location -> getAddress(location) },
            cadastre = ad.plot.cadastres.map { cadastre ->
                CadastreData(
                    apartmentNumber = cadastre.apartmentNumber,
                    municipalityNumber = cadastre.municipalityNumber?.toString(),
                    landNumber = cadastre.landNumber?.toString(),
                    titleNumber = cadastre.titleNumber?.toString(),
                    sectionNumber = cadastre.sectionNumber?.toString(),
                    leaseholdNumber = cadastre.leaseholdNumber?.toString(),
                    partOwnershipNumber = cadastre.partOwnershipNumber?.toString(),
                    null,
                    null,
                )
            }.toImmutableList(),
            salesCost = ad.plot.price?.salesCostIncludesUnsafe?.let { SalesCostUI(it) },
            keyInfo = mapKeyInfo(ad.plot),
            propertyInfo = ad.plot.propertyInfo.mapNotNull {
                // An entry lacking content or title is dropped through return@mapNotNull rather
                // than shown half empty. isHtml falls back to false, so an entry with content and
                // title but no flag renders as plain text.
                PropertyInfoUI(
                    content = it.content ?: return@mapNotNull null,
                    isHtml = it.isHtml ?: false,
                    title = it.title ?: return@mapNotNull null,
                )
            }.toImmutableList(),
            generalText = generalMapper.mapGeneralText(ad.plot.generalText),
            facilities = ad.plot.facilities.toImmutableList(),
            viewings = generalMapper.mapViewings(ad.plot.viewings),
            usefulLinks = generalMapper.mapUsefulLinks(ad.plot.moreInfoLinks),
        )
    }

    /**
     * Emits a row only for each non-null amount, in the fixed order total, sales costs, collective
     * debt, collective assets, municipal fees, estate tax, tax value, estimated value. A zero
     * amount still produces a row. With a null price the list is empty and the suggestion is null.
     * The context parameter shadows the class property, and map passes that property in.
     */
    internal fun mapExtendedPrice(context: Context, price: ExtendedPriceDto?): RealEstatePriceUI {
        // buildList keeps insertion order, so the order of the blocks below is the order shown on
        // screen. For example, a price with only total and estateTax yields two rows, total first.
        val priceMap = buildList {
            // Total price
            price?.total?.let {
                // Every amount is widened to Double before formatBrandCurrency, so all rows, and
                // the suggestion, share one currency format.
                add(
                    RealEstateLabelValue(
                        label = context.getString(R.string.realestate_itempage_price_total),
                        value = formatBrandCurrency(it.toDouble()),
                    ),
                )
            }
            // Sales costs
            price?.salesCostSum?.let {
                add(
                    RealEstateLabelValue(
                        label = context.getString(R.string.realestate_itempage_costs),
                        value = formatBrandCurrency(it.toDouble()),
                    ),
                )
            }
            // Collective debt
            price?.collectiveDebt?.let {
                add(
                    RealEstateLabelValue(
                        label = context.getString(R.string.realestate_itempage_collective_debt),
                        value = formatBrandCurrency(it.toDouble()),
                    ),
                )
            }
            // Collective assets
            price?.collectiveAssets?.let {
                add(
                    RealEstateLabelValue(
                        label = context.getString(R.string.realestate_itempage_collective_assets),
                        value = formatBrandCurrency(it.toDouble()),
                    ),
                )
            }
            // Municipal fees
            price?.municipalFees?.let {
                add(
                    RealEstateLabelValue(
                        label = context.getString(R.string.realestate_itempage_municipal_fees),
                        value = formatBrandCurrency(it.toDouble()),
                    ),
                )
            }

            // Estate tax
            price?.estateTax?.let {
                add(
                    RealEstateLabelValue(
                        label = context.getString(R.string.realestate_itempage_estate_tax),
                        value = formatBrandCurrency(it.toDouble()),
                    ),
                )
            }

            // Tax value
            price?.taxValue?.let {
                add(
                    RealEstateLabelValue(
                        label = context.getString(R.string.realestate_itempage_tax_value),
                        value = formatBrandCurrency(it.toDouble()),
                    ),
                )
            }

            // Estimated value
            price?.estimatedValue?.let {
                add(
                    RealEstateLabelValue(
                        label = context.getString(R.string.realestate_itempage_estimated_value),
                        value = formatBrandCurrency(it.toDouble()),
                    ),
                )
            }
        }.toImmutableList()
        // The price suggestion is kept out of the row list and is null when absent. includes
        // is always null for plots.
        return RealEstatePriceUI(
            costProperties = priceMap,
            includes = null,
            suggestion = price?.suggestion?.let {
                // Formatted exactly like the rows but under its own label, so the screen can place
                // it apart from costProperties.
                RealEstateLabelValue(
                    label = context.getString(R.string.realestate_itempage_price_suggestion),
                    value = formatBrandCurrency(it.toDouble()),
                )
            },
        )
    }

    /**
     * Floor, gross, primary size and plot area pass through toInt before toString, so a fractional
     * value such as 123.7 shows as "123". Leasehold year and fee are stringified without that
     * step, while plotAreaOwned and plotLeaseholdPoint pass through unchanged. A missing size or
     * plot block makes all of its fields null.
     */
    fun mapKeyInfo(ad: RealEstatePlotAdDto): KeyInfoModel {
        return KeyInfoModel(
            propertyType = ad.propertyType,
            floor = ad.size?.floor?.toInt()?.toString(),
            grossArea = ad.size?.gross?.toInt()?.toString(),
            primarySize = ad.size?.primary?.toInt()?.toString(),
            plotArea = ad.plot?.area?.toInt()?.toString(),
            plotAreaOwned = ad.plot?.owned,
            plotLeaseholdPoint = ad.plot?.leaseholdPoint,
            plotLeaseholdYear = ad.plot?.leaseholdYear?.toString(),
            plotLeaseholdFee = ad.plot?.leaseholdFee?.toString(),
        )
    }
}

/*
 * Converts letting-ad DTOs into UI models for the letting item page. map is the main path: it
 * reads value.letting, derives a map position, and hands location, size, general text, viewings
 * and links to GeneralMapper. It uses the held Context for price, size and key-info strings, and
 * relies on mapKeyInfo and mapLettingPrice as helpers. mapLettingContract builds a separate
 * contract model from fixed labels and the ad id.
 */
package com.oblera.nmp.realestate.itempage.screens.letting

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.letting.mapPrice
import com.oblera.nmp.realestate.itempage.letting.mapSize
import com.oblera.nmp.realestate.itempage.screens.AdId
import com.oblera.nmp.realestate.itempage.screens.AdType
import com.oblera.nmp.realestate.itempage.screens.GeneralMapper
import com.oblera.nmp.realestate.itempage.screens.getAddress
import com.oblera.nmp.realestate.itempage.screens.model.LettingAdUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingContractUI
import com.oblera.nmp.realestate.itempage.screens.model.PropertyInfoUI
import com.oblera.nmp.realestate_client.LettingCompositeDto
import com.oblera.nmp.realestate_client.model.nam2.LettingPriceDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.nam2data.Price
import no.fenrivex.realestate.keyinfo.KeyInfoModel

/**
 * Context is needed for string resources and for the mapPrice and mapSize extensions, so it must
 * be able to resolve this module's resources.
 */
class LettingMapper(
    val context: Context,
    val generalMapper: GeneralMapper,
) {

    fun map(value: LettingCompositeDto): LettingAdUI {
        val letting = value.letting

        // A LatLng is built only when both coordinates are present. For example, latitude 59.9
        // with a null longitude gives a null position, as does a missing location or position
        // object.
        val location = letting.location?.position?.let { location ->
            val latitude = location.latitude
            val longitude = location.longitude
            if (latitude != null && longitude != null) {
                LatLng(latitude, longitude)
            } else null
        }

        // Optional booleans fall back to false when missing, here isDisposed and below isHtml. A
        // null price or size DTO is passed to the context formatters as null rather than skipped.
        return LettingAdUI(
            adId = AdId(value.meta.adId),
            adType = AdType(letting.adType),
            title = letting.title,
            address = letting.location?.getAddress(),
            position = location,
            location = generalMapper.mapLocation(letting.location),
            price = context.mapPrice(letting.price?.let { mapLettingPrice(it) }),
            size = context.mapSize(letting.size?.let { generalMapper.mapExtendedSize(it) }),
            keyInfo = mapKeyInfo(letting),
            facilities = letting.facilities.toImmutableList(),
            description = letting.description,
            // Entries without content or title are skipped
            propertyInfo = letting.propertyInfo.mapNotNull { info ->
                val content = info.content ?: return@mapNotNull null
                // A missing isHtml flag is treated as plain text. Content is checked before title,
                // and either one missing drops the entry.
                PropertyInfoUI(
                    content = content,
                    isHtml = info.isHtml ?: false,
                    title = info.title ?: return@mapNotNull null,
                )
            }.toImmutableList(),
            generalText = generalMapper.mapGeneralText(letting.generalText),
            viewings = generalMapper.mapViewings(letting.viewings),
            usefulLinks = generalMapper.mapUsefulLinks(letting.moreInfoLinks),
            virtualViewingUrl = letting.virtualViewingUrl,
            videoUrl = letting.videoUrl,
            floorPlan = value.floorPlan?.uris?.toImmutableList(),
            isDisposed = letting.disposed ?: false,
        )
    }

    /**
     * Flattens the ad into display strings for the key-info block. Numbers go through toString,
     * the energy class uses its enum name, and dates are formatted as month and year. Each field
     * stays null when its source value is null.
     */
    fun mapKeyInfo(ad: RealEstateLettingAdDto): KeyInfoModel {
        // The rooms value is taken from the bedroom count, not from any total room count.
        val rooms = ad.bedrooms?.toString()
        val floor = ad.floor?.toString()
        val propertyType = ad.propertyType
        val energyMarking = ad.energyLabel?.clazz?.name
        val furnishing = ad.furnishing
        val petsAllowedText =
            when (ad.animalsAllowed) {
                true -> context.getString(R.string.realestate_itempage_rent_animals_allowed)
                false -> context.getString(R.string.realestate_itempage_rent_animals_not_allowed)
                null -> null
            }
        // Start and end dates are formatted independently, so an ad can show a start date with no
        // end date, or the reverse.
        val fromDate = ad.timespan?.from?.toJavaUtilDate()?.let { DateUtils.toDateMonthAndYear(it) }
        val toDate = ad.timespan?.to?.toJavaUtilDate()?.let { DateUtils.toDateMonthAndYear(it) }

        return KeyInfoModel(
            energyLabel = energyMarking,
            propertyType = propertyType,
            rooms = rooms,
            floor = floor,
            timespanFrom = fromDate,
            timespanTo = toDate,
            usableSize = ad.size?.usable?.toString(),
            usableAreaISize = ad.size?.usableAreaI?.toString(),
            openAreaSize = ad.size?.openArea?.toString(),
            usableAreaBSize = ad.size?.usableAreaB?.toString(),
            grossArea = ad.size?.gross?.toString(),
            primarySize = ad.size?.primary?.toString(),
            usableAreaESize = ad.size?.usableAreaE?.toString(),
            furnishing = furnishing,
            animalsAllowed = petsAllowedText,
            floorArea = ad.size?.floor?.toString(),
        )
    }

    /**
     * The ad id is inserted into a fixed contract URL as a query parameter. The title comes from
     * resources, while the other labels and the list items are fixed strings.
     */
    fun mapLettingContract(lettingAd: LettingCompositeDto): LettingContractUI {
        val contractUrl =
            "https://swiftcourt.com/no/fenrivex-apartment?finn_id=${lettingAd.meta.adId}&track=ad_page"
        return LettingContractUI(
            title = context.getString(R.string.realestate_itempage_letting_contract_title),
            createContractLabel = "Opprett leiekontrakt",
            createContractAction = contractUrl,
            readMoreLabel = "Les mer om digital leiekontrakt",
            readMoreAction = "https://www.marketplace.example/eiendom/leiekontrakt.html",
            list =
                persistentListOf(
                    "Utfylt kontrakt med opplysninger fra annonsen",
                    "Digital signering",
                    "Gratis tjeneste",
                    "Godkjent av Forbrukerrådet",
                ),
        )
    }

    /**
     * Arguments are passed by position, so their order must match Price's constructor: monthly,
     * annually, daily, deposit, includes, weekly. Reordering either side silently swaps the
     * amounts.
     */
    fun mapLettingPrice(lettingPrice: LettingPriceDto): Price =
        Price(
            lettingPrice.monthly,
            lettingPrice.annually,
            lettingPrice.daily,
            lettingPrice.deposit,
            lettingPrice.includes,
            lettingPrice.weekly,
        )
}

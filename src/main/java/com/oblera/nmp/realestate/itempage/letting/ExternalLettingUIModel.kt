/*
 * Builds the item page's UI model for an external letting ad from the ad response, its metadata
 * and an optional provider profile, neighborhood profile and breadcrumb list. The companion's map
 * function is the only builder shown. It resolves nullable response fields into display values:
 * strings, immutable lists and Compose colors. It reads strings and colors from the Context passed
 * in. The tracking vertical comes from the ad view type through PulseVerticalHelper.
 */
package com.oblera.nmp.realestate.itempage.letting

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.letting.dto.LettingExternalProfile
import com.oblera.nmp.realestateui.ImageUI
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.breadcrumbs.AdBreadcrumbListData
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.Mode
import no.fenrivex.nam2data.RealEstateLettingExternalResponse
import no.fenrivex.nam2data.Viewing
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.ui.components.compose.util.toColorOrNull

/**
 * Holds every value the letting page needs to draw. When built through map, gallery is never null
 * even though its type allows it, because a missing image list becomes an empty persistent list.
 * isDisposed is also never unknown, because a null flag from the response is read as false.
 */
data class ExternalLettingUIModel(
    val title: String?,
    val isDisposed: Boolean,
    val address: String?,
    val location: AdLocation?,
    val gallery: ImmutableList<ImageUI>?,
    val price: RealEstatePriceUI,
    val size: RealEstateSizeUI,
    val div: KeyInfoModel,
    val neighborhoodProfile: NeighborhoodProfile?,
    val breadcrumbs: AdBreadcrumbListData?,
    val profile: LettingExternalProfileUI?,
    val meta: RealEstateMetaUI,
    val facilities: String?,
    val description: String?,
    val viewings: List<Viewing>?,
    val pulseVertical: PulseVertical,
) {
    /**
     * Groups the mapping logic with the model so the page can build it from raw response objects
     * in one call.
     */
    companion object {
        /**
         * Builds the model in one expression, straight from the arguments. Image height and width
         * arrive as strings and go through toIntOrNull, so "640" becomes 640 and a value like
         * "640px" becomes null rather than throwing. Facilities are joined by their value with ",
         * ", so values "Balcony" and "Parking" give "Balcony, Parking", an empty list gives "",
         * and a null list stays null. meta.imageCount is always null here. isPlayAd is true only
         * when the mode equals Mode.PLAY. Every size figure is converted with toString, so no unit
         * or rounding is added.
         */
        fun map(
            context: Context,
            ad: RealEstateLettingExternalResponse,
            neighborhoodProfile: NeighborhoodProfile?,
            adBreadcrumbsList: AdBreadcrumbListData?,
            profile: LettingExternalProfile?,
            meta: Meta,
            isMyOwnAd: Boolean,
        ) = ExternalLettingUIModel(
            title = ad.title,
            isDisposed = ad.isDisposed ?: false,
            address = ad.location?.getAddress(),
            location = ad.location,
            meta = RealEstateMetaUI(
                adId = meta.adId,
                imageCount = null,
                lastUpdated = meta.lastUpdated,
                isPlayAd = meta.mode == Mode.PLAY,
                isActive = meta.isActive,
            ),
            gallery = ad.images?.map { ImageUI(it.uri, it.description, it.height?.toIntOrNull(), it.width?.toIntOrNull()) }
                ?.toImmutableList() ?: persistentListOf(),
            facilities = ad.facilities?.joinToString(", ") { it.value },
            description = ad.description,
            viewings = ad.viewings,
            price = context.mapPrice(ad.price),
            size = context.mapSize(ad.size),
            div = KeyInfoModel(
                propertyType = ad.propertyType?.value,
                noOfBedrooms = ad.bedrooms?.toString(),
                floor = ad.floor?.toString(),
                energyLabel = ad.energyLabel?.label?.value,
                timespanFrom = ad.timespan?.from?.let { DateUtils.toDateMonthAndYear(it) },
                timespanTo = ad.timespan?.to?.let { DateUtils.toDateMonthAndYear(it) },
                furnishing = ad.furnishing?.value,
                floorArea = ad
                    .size
                    ?.floor
                    ?.toString(),
                grossArea = ad
                    .size
                    ?.gross
                    ?.toString(),
                openAreaSize = ad
                    .size
                    ?.openArea
                    ?.toString(),
                primarySize = ad
                    .size
                    ?.primary
                    ?.toString(),
                usableSize = ad
                    .size
                    ?.usable
                    ?.toString(),
                usableAreaISize = ad.size?.usableAreaI?.toString(),
                usableAreaBSize = ad.size?.usableAreaB?.toString(),
                usableAreaESize = ad.size?.usableAreaE?.toString(),
                animalsAllowed = when (ad.animalsAllowed) {
                    // The nullable animalsAllowed flag has three outcomes. true and false each
                    // pick a localized string, and an absent value maps to null instead of
                    // defaulting to either answer.
                    true -> context.getString(R.string.realestate_itempage_rent_animals_allowed)
                    // Both branches read the string from the Context argument, so the text follows
                    // that Context's resource configuration.
                    false -> context.getString(R.string.realestate_itempage_rent_animals_not_allowed)
                    else -> null
                },
            ),
            breadcrumbs = adBreadcrumbsList,
            profile =
                profile?.let {
                    // Built only when a provider profile is present; otherwise profile is null.
                    // Each color first tries the profile's own color string through toColorOrNull.
                    // If that string is missing or does not parse, the color falls back to the
                    // matching light-mode color resource. The primary button is read without a
                    // null check. The contract button is built only when the profile supplies one.
                    // Info URLs are mapped one by one into title and url pairs, keeping their
                    // order.
                    LettingExternalProfileUI(
                        providerName = it.providerName,
                        providerSlogan = it.providerSlogan,
                        bgColor =
                            it.bgColor?.toColorOrNull() ?: Color(
                                context.getColor(R.color.realestate_itempage_external_letting_background_light_mode),
                            ),
                        textColor =
                            it.textColor?.toColorOrNull() ?: Color(
                                context.getColor(R.color.realestate_itempage_external_letting_text_color_light_mode),
                            ),
                        logo = it.logo,
                        button =
                            LettingExternalButtonUI(
                                action = it.button.action,
                                text = it.button.text,
                                bgColor =
                                    it.button.bgColor?.toColorOrNull() ?: Color(
                                        context.getColor(R.color.realestate_itempage_external_letting_primary_button_background_light_mode),
                                    ),
                                textColor =
                                    it.button.textColor?.toColorOrNull() ?: Color(
                                        context.getColor(R.color.realestate_itempage_external_letting_primary_button_text_color_light_mode),
                                    ),
                            ),
                        contractButton =
                            it.contractButton?.let { cb ->
                                LettingExternalButtonUI(
                                    action = cb.action,
                                    text = cb.text,
                                    bgColor =
                                        cb.bgColor?.toColorOrNull() ?: Color(
                                            context.getColor(R.color.realestate_itempage_external_letting_secondary_button_background_light_mode),
                                        ),
                                    textColor =
                                        cb.textColor?.toColorOrNull() ?: Color(
                                            context.getColor(R.color.realestate_itempage_external_letting_secondary_button_text_color_light_mode),
                                        ),
                                )
                            },
                        owner =
                            if (isMyOwnAd) {
                                // When the viewer owns the ad, the owner block is dropped, so the
                                // model carries no owner details for that viewer.
                                null
                            } else {
                                // For every other viewer, the owner's name and description are
                                // copied as they are, without a null check on the owner object.
                                LettingExternalOwnerUI(
                                    name = it.owner.name,
                                    description = it.owner.description,
                                )
                            },
                        infoTitle = it.infoTitle,
                        infoUrlList =
                            it.infoUrls.map { url ->
                                LettingExternalInfoUI(
                                    url.title,
                                    url.url,
                                )
                            },
                    )
                },
            neighborhoodProfile = neighborhoodProfile,
            pulseVertical = PulseVerticalHelper.verticalFromAdType(ad.adViewType),
        )
    }
}

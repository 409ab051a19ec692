/*
 * Builds the display model for a shop profile page from the response, including a map target,
 * opening hours and selling points. toPageModel is the entry point and calls the helpers below. It
 * passes one ShopOpeningHoursDateFormatter down the chain, so every time and day name is formatted
 * the same way. Opening hours split into a summary (status colour, open or closed text, next
 * change) and seven per-day rows. Missing optional inputs lead to null fields or empty lists
 * rather than errors.
 */
package com.oblera.nmp.recommerce.shopprofile.model

import com.oblera.nmp.recommerce.shopprofile.util.toDisplayText
import java.time.DayOfWeek
import java.util.Calendar
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.dna.R
import com.oblera.nmp.recommerce.shopprofile.R as ShopProfileR

/**
 * The structured address, formatted by toDisplayText, is preferred over the plain addressText
 * fallback. The shop name is reused as the map pin title.
 */
internal fun RecommerceShopProfileResponse.toPageModel(
    openingHoursDateFormatter: ShopOpeningHoursDateFormatter,
) = RecommerceShopProfilePageModel(
    organisationId = organisationId,
    coverImageUrl = coverImageUrl,
    profileImageUrl = profileImageUrl,
    shopName = name,
    shopProfileType = profileType,
    description = description,
    shopUrl = websiteUrl,
    profilePageDeeplinkUrl = profilePageUrl,
    openingHours = openingHours.toRecommerceShopOpeningHoursModel(openingHoursDateFormatter),
    phoneNumber = contact?.phoneNumber,
    address = address?.toDisplayText() ?: addressText,
    openMapDto = address.toPoiMap(name),
    companyRegistrationNumberUrl = companyRegistrationNumberUrl,
    uniqueSellingPoints = usPs.toRecommerceShopUspModels(),
)

/**
 * Gives null unless both latitude and longitude are present, so the non-null assertions below only
 * run after takeIf has checked them. The zoom level is fixed at 14.
 */
internal fun ShopAddress?.toPoiMap(adTitle: String? = null) = this
    ?.takeIf { it.geoLocation?.latitude != null && it.geoLocation?.longitude != null }
    ?.let {
        GlobalScreens.PoiMap(
            zoomLevel = 14,
            poiLat = it.geoLocation?.latitude!!.toDouble(),
            poiLon = it.geoLocation?.longitude!!.toDouble(),
            address = it.toDisplayText(),
            adTitle = adTitle,
            showPin = true,
            vertical = PulseVerticalHelper.Recommerce.recommerceWebstore.vertical,
        )
    }

internal fun OpeningHoursWeekDto?.toRecommerceShopOpeningHoursModel(
    openingHoursDateFormatter: ShopOpeningHoursDateFormatter,
): RecommerceShopOpeningHoursModel? =
    this?.let {
        // A null or false isOpenNow is shown as closed, with the red colour and the closed text.
        val openStatus = if (it.summary?.isOpenNow == true) R.color.fabric_green_600 else R.color.fabric_red_600
        val statusText = if (it.summary?.isOpenNow == true) ShopProfileR.string.shop_profile_open else ShopProfileR.string.shop_profile_closed
        // The summary may be null here. The helper accepts a null receiver and then gives a pair
        // of nulls.
        val (openStatusChangedType, openStatusChangedTime) = it.summary.generateOpenStatusChanged(openingHoursDateFormatter)

        RecommerceShopOpeningHoursModel(
            openingStatusColor = openStatus,
            currentOpenStatus = statusText,
            openStatusChangePrefix = openStatusChangedType,
            openStatusChangeSuffix = openStatusChangedTime,
            weekDays = it.mapWeekDays(openingHoursDateFormatter),
        )
    }

private fun OpeningHoursWeekSummaryDto?.generateOpenStatusChanged(
    openingHoursDateFormatter: ShopOpeningHoursDateFormatter,
): Pair<Int?, String?> =
    when {
        // Branch order matters. When open, only the closing time is used. When closed, a time
        // today wins over a weekday name. A null isOpenNow matches no branch and gives (null,
        // null).
        this?.openUntilTime != null && this.isOpenNow == true ->
            ShopProfileR.string.shop_profile_closes to openingHoursDateFormatter.formatOpeningTime(this.openUntilTime)
        this?.opensAtTime != null && this.isOpenNow == false ->
            ShopProfileR.string.shop_profile_opens to openingHoursDateFormatter.formatOpeningTime(this.opensAtTime)
        this?.opensOnDay != null && this.isOpenNow == false ->
            ShopProfileR.string.shop_profile_opens to openingHoursDateFormatter.formatWeekDayName(this.opensOnDay)
        else -> null to null
    }

private fun OpeningHoursWeekDto.mapWeekDays(
    openingHoursDateFormatter: ShopOpeningHoursDateFormatter,
): List<RecommerceShopOpeningHoursDayModel?> {
    // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, unlike java.time DayOfWeek. So each
    // row compares against a Calendar constant and takes its name from DayOfWeek. The current day
    // comes from the device's default time zone and locale.
    val currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
    // The list always holds seven entries from Monday to Sunday. A day missing from the DTO stays
    // as a null entry, so every day keeps its position.
    return listOf(
        monday.toRecommerceShopOpeningHoursDayModel(
            dayName = openingHoursDateFormatter.getWeekDayName(DayOfWeek.MONDAY),
            isCurrentWeekDay = Calendar.MONDAY == currentDayOfWeek,
            openingHoursDateFormatter = openingHoursDateFormatter,
        ),
        tuesday.toRecommerceShopOpeningHoursDayModel(
            dayName = openingHoursDateFormatter.getWeekDayName(DayOfWeek.TUESDAY),
            isCurrentWeekDay = Calendar.TUESDAY == currentDayOfWeek,
            openingHoursDateFormatter = openingHoursDateFormatter,
        ),
        wednesday.toRecommerceShopOpeningHoursDayModel(
            dayName = openingHoursDateFormatter.getWeekDayName(DayOfWeek.WEDNESDAY),
            isCurrentWeekDay = Calendar.WEDNESDAY == currentDayOfWeek,
            openingHoursDateFormatter = openingHoursDateFormatter,
        ),
        thursday.toRecommerceShopOpeningHoursDayModel(
            dayName = openingHoursDateFormatter.getWeekDayName(DayOfWeek.THURSDAY),
            isCurrentWeekDay = Calendar.THURSDAY == currentDayOfWeek,
            openingHoursDateFormatter = openingHoursDateFormatter,
        ),
        friday.toRecommerceShopOpeningHoursDayModel(
            dayName = openingHoursDateFormatter.getWeekDayName(DayOfWeek.FRIDAY),
            isCurrentWeekDay = Calendar.FRIDAY == currentDayOfWeek,
            openingHoursDateFormatter = openingHoursDateFormatter,
        ),
        saturday.toRecommerceShopOpeningHoursDayModel(
            dayName = openingHoursDateFormatter.getWeekDayName(DayOfWeek.SATURDAY),
            isCurrentWeekDay = Calendar.SATURDAY == currentDayOfWeek,
            openingHoursDateFormatter = openingHoursDateFormatter,
        ),
        sunday.toRecommerceShopOpeningHoursDayModel(
            dayName = openingHoursDateFormatter.getWeekDayName(DayOfWeek.SUNDAY),
            isCurrentWeekDay = Calendar.SUNDAY == currentDayOfWeek,
            openingHoursDateFormatter = openingHoursDateFormatter,
        ),
    )
}

private fun OpeningHoursDayDto?.toRecommerceShopOpeningHoursDayModel(
    dayName: String,
    isCurrentWeekDay: Boolean,
    openingHoursDateFormatter: ShopOpeningHoursDateFormatter,
): RecommerceShopOpeningHoursDayModel? =
    this?.let {
        RecommerceShopOpeningHoursDayModel(
            weekDay = dayName,
            isOpen = when (it.openStatus) {
                OpeningStatus.Open -> true
                OpeningStatus.Closed -> false
                else -> null
            },
            openingTime = if (it.from != null && it.to != null) {
                openingHoursDateFormatter.formatOpeningTime(it.from) + "-" + openingHoursDateFormatter.formatOpeningTime(it.to)
            } else {
                null
            },
            boldText = isCurrentWeekDay,
        )
    }

/**
 * Selling points without a name are dropped through the labelled return. A missing description
 * becomes an empty string, and a null list gives an empty list.
 */
private fun List<UniqueSellingPoint>?.toRecommerceShopUspModels() =
    this?.mapNotNull {
        RecommerceShopUspModel(
            iconId = it.id.iconId(),
            title = it.name ?: return@mapNotNull null,
            description = it.description ?: "",
        )
    } ?: emptyList()

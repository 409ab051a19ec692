/*
 * Converts the network DTOs of a real estate ad page into UI models. GeneralMapper keeps a Context
 * only so mapMetadata can read a string resource; each of its other methods converts one section,
 * and several of them drop entries that lack required fields and turn absent lists into empty
 * immutable lists. Company profiles go through mapCompanyProfile, then mapContactsToContactModels,
 * then makeContactModel, then agentToRealtorProfile, and each contact's realtor link is looked up
 * only after its contact points exist. makeButtonModel and makeLinkModel put empty strings and
 * false in place of missing values, and the AddressDto extension joins street, zip code and city
 * into one line.
 */
package com.oblera.nmp.realestate.itempage.screens

import android.content.Context
import com.oblera.nmp.companyprofile.extendedProfile.ContactModelUI
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileContentUI
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.screens.model.CoordinateUI
import com.oblera.nmp.realestate.itempage.screens.model.GeneralTextUI
import com.oblera.nmp.realestate.itempage.screens.model.LocationUI
import com.oblera.nmp.realestate.itempage.screens.model.ViewingUI
import com.oblera.nmp.realestate_client.model.breadcrumbs.BreadcrumbsDto
import com.oblera.nmp.realestate_client.model.companyprofile.CompanyProfileDto
import com.oblera.nmp.realestate_client.model.companyprofile.ContactDto
import com.oblera.nmp.realestate_client.model.nam2.ExtendedSizeDto
import com.oblera.nmp.realestate_client.model.nam2.GeneralTextDto
import com.oblera.nmp.realestate_client.model.nam2.ImageDto
import com.oblera.nmp.realestate_client.model.nam2.LocationDto
import com.oblera.nmp.realestate_client.model.nam2.MetaDto
import com.oblera.nmp.realestate_client.model.nam2.ModeDto
import com.oblera.nmp.realestate_client.model.nam2.MoreInfoLinkDto
import com.oblera.nmp.realestate_client.model.nam2.ViewingDto
import com.oblera.nmp.realestate_client.model.neighborhood.NeighborhoodProfileDto
import com.oblera.nmp.realestate_client.realtor.RealtorProfileDto
import com.oblera.nmp.realestateui.ImageUI
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.datetime.toJavaInstant
import no.fenrivex.breadcrumbs.BreadcrumbParameterUI
import no.fenrivex.breadcrumbs.BreadcrumbUI
import no.fenrivex.breadcrumbs.BreadcrumbsUI
import no.fenrivex.nam2data.AreaSize
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.neighborhoodprofile.BannerContent
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodBanner
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodBannerType
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodCard
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodPoi
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI
import java.math.BigInteger
import java.util.Date
import android.telephony.PhoneNumberUtils
import com.oblera.nmp.companyprofile.extendedProfile.ButtonModelUI
import com.oblera.nmp.companyprofile.extendedProfile.ContactPointUI
import com.oblera.nmp.companyprofile.extendedProfile.LinkModelUI
import com.oblera.nmp.companyprofile.extendedProfile.RealtorProfileInfoUI
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.realestate_client.model.companyprofile.AddressDto
import com.oblera.nmp.realestate_client.model.companyprofile.ButtonDto
import com.oblera.nmp.realestate_client.model.companyprofile.LinkDto
import no.fenrivex.kotlinext.isNotNullOrEmpty

public class GeneralMapper(@JvmField public val context: Context) {

    /**
     * Returns null when the DTO or its adId is missing; otherwise it copies every breadcrumb and
     * its key/value parameters in order into immutable lists.
     */
    public fun mapBreadcrumbs(breadcrumb: BreadcrumbsDto?): BreadcrumbsUI? {
        // The return inside this let exits mapBreadcrumbs itself, so reaching the final return
        // means adId was null.
        breadcrumb?.adId?.let { adId ->
            val searchKey = breadcrumb.searchKey
            val breadcrumbs = breadcrumb.breadcrumbs.map {
                BreadcrumbUI(
                    it.label,
                    it.page,
                    it.parameters.map { parameter ->
                        BreadcrumbParameterUI(parameter.key, parameter.value)
                    }.toImmutableList(),
                )
            }.toImmutableList()

            return BreadcrumbsUI(adId, searchKey, breadcrumbs)
        }

        return null
    }

    public fun mapGallery(images: List<ImageDto>): ImmutableList<ImageUI> {
        // Images without a uri are dropped, so the gallery can be shorter than the input list.
        return images.mapNotNull { image ->
            image.uri?.let { uri ->
                ImageUI(uri, image.description, image.height, image.width)
            }
        }.toImmutableList()
    }

    public fun mapMetadata(
        advertiserRef: String?,
        meta: MetaDto,
    ): MetadataModelUI {
        // lastUpdated goes from a kotlinx Instant to a java.time Instant and then to a Date, and
        // it stays null when the DTO has none. The URL field is read from a string resource
        // through the held context, and isTestItem is true only for ModeDto.PLAY.
        return MetadataModelUI(
            adId = meta.adId,
            reference = advertiserRef,
            lastUpdated = meta.lastUpdated?.toJavaInstant()?.let(Date::from),
            safeAtFinnUrl = context.getString(R.string.realestate_itempage_safe_at_finn),
            isTestItem = (meta.mode == ModeDto.PLAY),
            isActive = meta.isActive,
        )
    }

    public fun mapLocation(location: LocationDto?): LocationUI? {
        // A position is built only when both latitude and longitude are present. Missing either
        // one leaves position null, while the address fields are still copied.
        return location?.let {
            LocationUI(
                position = location.position?.let { position ->
                    position.latitude?.let { latitude ->
                        position.longitude?.let { longitude ->
                            CoordinateUI(
                                latitude = latitude,
                                longitude = longitude,
                                accuracy = position.accuracy?.let { accuracy -> BigInteger.valueOf(accuracy) },
                                fallbackImage = position.mapImage,
                                null,
                            )
                        }
                    }
                },
                postalCode = location.postalCode,
                countryName = location.countryName,
                postalName = location.postalName,
                streetAddress = location.streetAddress,
            )
        }
    }

    public fun mapNeighbourhoodProfile(
        neighborhoodProfile: NeighborhoodProfileDto?,
    ): NeighborhoodProfile? {
        // Cards are mapped one to one. A card's pois list and the banners list stay null when the
        // DTO has none, rather than becoming empty.
        if (neighborhoodProfile == null) return null
        return NeighborhoodProfile(
            heading = neighborhoodProfile.heading,
            version = neighborhoodProfile.version,
            readMoreLinkTextShort = neighborhoodProfile.readMoreLinkTextShort,
            readMoreLinkTextLong = neighborhoodProfile.readMoreLinkTextLong,
            readMoreLink = neighborhoodProfile.readMoreLink,
            cards = neighborhoodProfile.cards.map {
                NeighborhoodCard(
                    type = it.type,
                    data = NeighborhoodData(
                        title = it.data.title,
                        linkText = it.data.linkText,
                        linkPath = it.data.linkPath,
                        svg = it.data.svg,
                        pois = it.data.pois?.map { poi ->
                            NeighborhoodPoi(
                                name = poi.name,
                                id = poi.id,
                                distanceType = poi.distanceType,
                                distance = poi.distance,
                            )
                        },
                        content = it.data.content,
                    ),
                )
            },
            banners = neighborhoodProfile.banners?.map {
                NeighborhoodBanner(
                    name = NeighborhoodBannerType.map(it.name.value),
                    data = it.data?.let { data ->
                        BannerContent(
                            text = data.text,
                            linkText = data.linkText,
                            linkPath = data.linkPath,
                            svg = data.svg,
                        )
                    },
                )
            },
        )
    }

    public fun mapUsefulLinks(moreInfoLinks: List<MoreInfoLinkDto>?): ImmutableList<UsefulLinkUI> {
        // A link missing either its title or its url is skipped, and a null list yields an empty
        // one.
        return moreInfoLinks?.mapNotNull { link ->
            link.title?.let { title ->
                UsefulLinkUI(title, link.url ?: return@mapNotNull null)
            }
        }.orEmpty().toImmutableList()
    }

    public fun mapViewings(viewings: List<ViewingDto>): ImmutableList<ViewingUI> {
        return viewings.map {
            ViewingUI(
                date = it.date,
                from = it.from,
                to = it.to,
                note = it.note,
            )
        }.toImmutableList()
    }

    public fun mapGeneralText(generalText: List<GeneralTextDto>?): ImmutableList<GeneralTextUI> {
        // An entry is kept only if it has both text and heading; the early return drops it
        // otherwise.
        return generalText?.mapNotNull { dto ->
            GeneralTextUI(
                text = dto.text ?: return@mapNotNull null,
                heading = dto.heading ?: return@mapNotNull null,
            )
        }.orEmpty().toImmutableList()
    }

    /**
     * Copies every area field one to one; the parameter name does not restrict which size DTO can
     * be passed.
     */
    public fun mapExtendedSize(lettingSize: ExtendedSizeDto): AreaSize {
        return AreaSize(
            primary = lettingSize.primary,
            usable = lettingSize.usable,
            usableAreaB = lettingSize.usableAreaB,
            usableAreaE = lettingSize.usableAreaE,
            usableAreaI = lettingSize.usableAreaI,
            openArea = lettingSize.openArea,
            floor = lettingSize.floor,
            gross = lettingSize.gross,
            living = lettingSize.living,
            description = lettingSize.description,
        )
    }

    /**
     * Returns null when the profile is null or has no adId; the elvis return on companyId exits
     * the whole function before any UI model is built.
     */
    public fun mapCompanyProfile(
        companyProfile: CompanyProfileDto?,
        realtorProfile: RealtorProfileDto?,
    ): ExtendedProfileContentUI? {
        if (companyProfile == null) return null

        // True only when both the slogan and the org name are null or empty; this flag then hides
        // the first contact's name.
        val useLogoAsPicture = companyProfile.extendedProfile?.slogan.isNullOrEmpty() && companyProfile.basicProfile?.orgName.isNullOrEmpty()

        val rawDisplayName = companyProfile.basicProfile?.allContacts?.firstOrNull()?.name
        // Prefers a non-empty orgName, then the first contact's name if it is not blank, else
        // null. For example, orgName "" and name " " give null.
        val displayName = run {
            if (!companyProfile.basicProfile?.orgName.isNullOrEmpty()) {
                companyProfile.basicProfile?.orgName
            } else if (rawDisplayName.isNullOrBlank()) {
                null
            } else {
                rawDisplayName
            }
        }
        return ExtendedProfileContentUI(
            companyId = companyProfile.adId ?: return null,
            logoUrl = companyProfile.basicProfile?.logo,
            backgroundLogoColor = companyProfile.extendedProfile?.colors?.logoBackgroundColor.orEmpty(),
            fontColor = companyProfile.extendedProfile?.colors?.textColor.orEmpty(),
            backgroundColor = companyProfile.extendedProfile?.colors?.backgroundColor.orEmpty(),
            displayName = displayName,
            companyAddress = companyProfile.basicProfile?.address?.formattedString(),
            companyRegistrationNumber = companyProfile.basicProfile?.companyRegistrationNumber
                ?.takeUnless(String::isBlank),
            isComplianceInfoAvailable = companyProfile.basicProfile?.dsaAccepted ?: false,
            sloganText = companyProfile.extendedProfile?.slogan?.takeUnless(String::isBlank),
            contacts = mapContactsToContactModels(
                contacts = companyProfile.basicProfile?.allContacts,
                orgName = companyProfile.basicProfile?.orgName,
                hideFirstAgentName = useLogoAsPicture,
                displayUrl = companyProfile.basicProfile?.homepageUrl == null,
                realtorProfile = realtorProfile,
            ),
            companyUrl = companyProfile.basicProfile?.homepageUrl?.takeIf(String::isNotBlank),
            moreFromAdvertiserURL = companyProfile.basicProfile?.moreFromLink?.takeIf(String::isNotBlank),
            childlinkModels = companyProfile.extendedProfile?.customLinks?.map(::makeLinkModel).orEmpty(),
            buttonModel = makeButtonModel(
                button = companyProfile.extendedProfile?.colors?.ctaButtonColor,
                link = companyProfile.extendedProfile?.cta,
            ),
        )
    }

    /**
     * Each contact is mapped with the same orgName as agency and the same realtor profiles; a null
     * list gives an empty result.
     */
    public fun mapContactsToContactModels(
        contacts: List<ContactDto>?,
        orgName: String?,
        hideFirstAgentName: Boolean,
        displayUrl: Boolean,
        realtorProfile: RealtorProfileDto?,
    ): List<ContactModelUI> {
        return contacts.orEmpty().mapIndexed { index, contactDto ->
            // The first contact loses its first field when its name is to be hidden
            val copyOfContactDto = if (hideFirstAgentName && index == 0) null else contactDto
            // A null first argument falls back to a copy of the DTO, so makeContactModel always
            // receives a contact here.
            makeContactModel(
                contact = copyOfContactDto ?: contactDto.copy(null),
                displayUrl = displayUrl,
                realtorProfile = realtorProfile,
                agency = orgName,
            )
        }
    }
}

// Matches a realtor profile by the last 8 digits of a phone contact point appearing in its profile URL.
fun agentToRealtorProfile(contactModel: ContactModelUI, realtorProfiles: RealtorProfileDto?): RealtorProfileInfoUI? {
  contactModel.contactPoints.forEach {
    if (it.type == ContactType.PHONE) {
      val profile = realtorProfiles?.data?.firstOrNull { data -> data.profileUrl?.contains(it.value.filter { char -> char.isDigit() }.takeLast(8)) == true }
      val profileUrl = profile?.profileUrl

      // A profile is used only when it has a URL, because RealtorProfileInfoUI needs a non-null
      // profileUrl.
      if (profile != null && profileUrl != null) {
        return RealtorProfileInfoUI(phone = profile.phone, profileUrl = profileUrl)
      }
    }
  }

  return null
}

/**
 * A null contact gives a default ContactModelUI. Otherwise phones become contact points first,
 * then the email if isExtendedProfile is set and the email is not empty, then the homepage if
 * displayUrl is set.
 */
fun makeContactModel(
  contact: ContactDto?,
  agency: String?,
  isExtendedProfile: Boolean = true,
  displayUrl: Boolean,
  realtorProfile: RealtorProfileDto?
): ContactModelUI {
  contact?.let { contactDto ->

    val contactPoints = mutableListOf<ContactPointUI>()

    // Labeled phones are formatted with "NO" as the default country ISO code, numbers that cannot
    // be formatted are dropped, and duplicates are removed after formatting. Only if none remain
    // are the plain phone strings used, deduplicated before formatting.
    val phones = contactDto.phonesWithLabels
      .mapNotNull { phoneWithLabels ->
        PhoneNumberUtils.formatNumber(phoneWithLabels.phone, "NO")
      }.distinct().ifEmpty {
        contactDto.phone.distinct().mapNotNull { phone ->
          PhoneNumberUtils.formatNumber(phone, "NO")
        }
      }

    // Each phone gives a contact point that uses the formatted number for both of its first two
    // values.
    phones.forEach { phone ->
      contactPoints += ContactPointUI(
        phone,
        phone,
        ContactType.PHONE
      )
    }

    if (isExtendedProfile && contactDto.email.isNotNullOrEmpty()) {
      contactPoints += ContactPointUI(
        value = contactDto.email,
        type = ContactType.MAIL
      )
    }
    if (displayUrl) {
      contactDto.homepage?.let {
        contactPoints += ContactPointUI(
          value = it,
          type = ContactType.HOMEPAGE
        )
      }
    }

    // The model is built first and then copied, because agentToRealtorProfile reads the model's
    // finished contact points to find the realtor profile.
    return ContactModelUI(
      contactDto.name,
      contactDto.title,
      contactDto.image,
      contactDto.email,
      phones,
      contactPoints,
      agency ?: "",
      realtorProfileInfo = null
    ).let {
      it.copy(realtorProfileInfo = agentToRealtorProfile(it, realtorProfile))
    }
  }

  return ContactModelUI()
}

/**
 * Without a ButtonDto only the link is set and the colors keep their defaults; a null link leaves
 * linkModel null in both branches.
 */
fun makeButtonModel(button: ButtonDto?, link: LinkDto?): ButtonModelUI {
  val linkModel = if (link != null) makeLinkModel(link) else null

  return if (button != null) {
    ButtonModelUI(
      button.textColor,
      button.textHoverColor,
      button.backgroundColor,
      button.backgroundHoverColor,
      button.backgroundActiveColor,
      button.borderColor,
      linkModel
    )
  } else {
    ButtonModelUI(link = linkModel)
  }
}

/**
 * A null link or null fields become "", "" and false, so a LinkModelUI is always returned.
 */
fun makeLinkModel(link: LinkDto?) = LinkModelUI(
  link?.text ?: "",
  link?.url ?: "",
  link?.external ?: false
)

/**
 * Returns null only when street, city and zip code are all missing. For example, street "Main St
 * 1", zip "0155" and city "Oslo" give "Main St 1, 0155 Oslo", and without a street they give "0155
 * Oslo".
 */
fun AddressDto.formattedString(): String? {
  return if (street == null && city == null && zipCode == null) {
    null
  } else {
    (if (street != null) "$street, ${zipCode ?: ""} ${city ?: ""}" else "${zipCode ?: ""} ${city ?: ""}")
  }
}

package com.oblera.nmp.realestate_client.model.companyprofile

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The advertiser's company profile for an ad: the basic profile (name, logo, contacts) and, for
 * agencies that have one, the extended profile with their colours and links. The brand profile and
 * content module are only checked for presence.
 */
@Serializable
data class CompanyProfileDto(
    val adId: Long? = null,
    val basicProfile: BasicProfileDto? = null,
    val extendedProfile: ExtendedProfileDto? = null,
    val brandProfile: JsonElement? = null,
    val contentModule: JsonElement? = null,
)

@Serializable
data class BasicProfileDto(
    val orgName: String? = null,
    val logo: String? = null,
    val homepageUrl: String? = null,
    val moreFromLink: String? = null,
    val companyRegistrationNumber: String? = null,
    val dsaAccepted: Boolean? = null,
    val address: AddressDto? = null,
    val allContacts: List<ContactDto>? = null,
)

@Serializable
data class ExtendedProfileDto(
    val slogan: String? = null,
    val colors: ColorsDto? = null,
    val cta: LinkDto? = null,
    val customLinks: List<LinkDto>? = null,
)

@Serializable
data class ColorsDto(
    val backgroundColor: String? = null,
    val textColor: String? = null,
    val logoBackgroundColor: String? = null,
    val ctaButtonColor: ButtonDto? = null,
)

@Serializable
data class ButtonDto(
    val textColor: String? = null,
    val textHoverColor: String? = null,
    val backgroundColor: String? = null,
    val backgroundHoverColor: String? = null,
    val backgroundActiveColor: String? = null,
    val borderColor: String? = null,
)

@Serializable
data class LinkDto(
    val url: String? = null,
    val title: String? = null,
    val text: String? = null,
    val external: Boolean? = null,
)

@Serializable
data class AddressDto(
    val street: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
)

/**
 * A person at the agency; [phonesWithLabels] is preferred over the plain [phone] list when present.
 */
@Serializable
data class ContactDto(
    val name: String? = null,
    val title: String? = null,
    val email: String? = null,
    val homepage: String? = null,
    val image: String? = null,
    val phone: List<String> = emptyList(),
    val phonesWithLabels: List<PhoneWithLabelDto> = emptyList(),
)

@Serializable
data class PhoneWithLabelDto(
    val phone: String,
    val label: String? = null,
)

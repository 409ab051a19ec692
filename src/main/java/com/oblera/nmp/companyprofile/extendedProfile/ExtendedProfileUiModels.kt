package com.oblera.nmp.companyprofile.extendedProfile

import com.oblera.nmp.companyprofile.model.ContactType

/**
 * The company profile of an ad's advertiser as the item pages show it. Colours are hex strings,
 * empty when the profile sets none.
 */
data class ExtendedProfileContentUI(
    val companyId: Long,
    val logoUrl: String? = null,
    val backgroundLogoColor: String = "",
    val fontColor: String = "",
    val backgroundColor: String = "",
    val displayName: String? = null,
    val companyAddress: String? = null,
    val companyRegistrationNumber: String? = null,
    val isComplianceInfoAvailable: Boolean = false,
    val sloganText: String? = null,
    val contacts: List<ContactModelUI> = emptyList(),
    val companyUrl: String? = null,
    val moreFromAdvertiserURL: String? = null,
    val childlinkModels: List<LinkModelUI> = emptyList(),
    val buttonModel: ButtonModelUI = ButtonModelUI(),
)

/**
 * One contact person of the company; realtorProfileInfo is set when the person has a realtor
 * profile page.
 */
data class ContactModelUI(
    val name: String? = null,
    val title: String? = null,
    val image: String? = null,
    val email: String? = null,
    val phone: List<String> = emptyList(),
    val contactPoints: List<ContactPointUI> = emptyList(),
    val agency: String = "",
    val realtorProfileInfo: RealtorProfileInfoUI? = null,
)

/**
 * A way to reach a contact: label is what is shown, value what is dialled, mailed or opened.
 */
data class ContactPointUI(
    val label: String? = null,
    val value: String,
    val type: ContactType,
)

data class RealtorProfileInfoUI(
    val phone: String?,
    val profileUrl: String,
)

/**
 * The company's call-to-action button; colours are hex strings, null for the default.
 */
data class ButtonModelUI(
    val textColor: String? = null,
    val textHoverColor: String? = null,
    val backgroundColor: String? = null,
    val backgroundHoverColor: String? = null,
    val backgroundActiveColor: String? = null,
    val borderColor: String? = null,
    val link: LinkModelUI? = null,
)

data class LinkModelUI(
    val text: String,
    val url: String,
    val external: Boolean,
)

/**
 * What the company profile on an item page does when the user acts on it.
 */
data class ExtendedProfileActionsUI(
    val openPhoneDialog: (String) -> Unit,
    val sendMessage: (Int) -> Unit,
    val openProfile: (String) -> Unit,
    val openLinkFacebook: (String) -> Unit,
    val openLinkGoogle: (String) -> Unit,
    val openLinkYoutube: (String) -> Unit,
    val openLinkLinkedin: (String) -> Unit,
    val trackCompanyProfileClicked: () -> Unit,
)

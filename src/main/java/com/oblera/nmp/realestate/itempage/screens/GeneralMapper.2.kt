package com.oblera.nmp.realestate.itempage.screens

import android.telephony.PhoneNumberUtils
import com.oblera.nmp.companyprofile.extendedProfile.ButtonModelUI
import com.oblera.nmp.companyprofile.extendedProfile.ContactModelUI
import com.oblera.nmp.companyprofile.extendedProfile.ContactPointUI
import com.oblera.nmp.companyprofile.extendedProfile.LinkModelUI
import com.oblera.nmp.companyprofile.extendedProfile.RealtorProfileInfoUI
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.realestate_client.model.companyprofile.AddressDto
import com.oblera.nmp.realestate_client.model.companyprofile.ButtonDto
import com.oblera.nmp.realestate_client.model.companyprofile.ContactDto
import com.oblera.nmp.realestate_client.model.companyprofile.LinkDto
import com.oblera.nmp.realestate_client.realtor.RealtorProfileDto
import no.fenrivex.kotlinext.isNotNullOrEmpty

// Matches a realtor profile by the last 8 digits of a phone contact point appearing in its profile URL.
fun agentToRealtorProfile(contactModel: ContactModelUI, realtorProfiles: RealtorProfileDto?): RealtorProfileInfoUI? {
  // Only PHONE contact points are tried, in list order. The first one that matches a profile
  // returns, so later phones are ignored.
  contactModel.contactPoints.forEach {
    if (it.type == ContactType.PHONE) {
      // Digits only, last 8. Example: "+47 912 34 567" becomes "4791234567", then "91234567". The
      // first profile whose URL contains that wins.
      val profile = realtorProfiles?.data?.firstOrNull { data -> data.profileUrl?.contains(it.value.filter { char -> char.isDigit() }.takeLast(8)) == true }
      val profileUrl = profile?.profileUrl

      if (profile != null && profileUrl != null) {
        return RealtorProfileInfoUI(phone = profile.phone, profileUrl = profileUrl)
      }
    }
  }

  return null
}

fun makeContactModel(
  contact: ContactDto?,
  agency: String?,
  isExtendedProfile: Boolean = true,
  displayUrl: Boolean,
  realtorProfile: RealtorProfileDto?
): ContactModelUI {
  contact?.let { contactDto ->

    val contactPoints = mutableListOf<ContactPointUI>()

    // formatNumber returns null for numbers it cannot format, and those are dropped. The plain
    // phone list is used only when no labelled phone survives.
    val phones = contactDto.phonesWithLabels
      .mapNotNull { phoneWithLabels ->
        PhoneNumberUtils.formatNumber(phoneWithLabels.phone, "NO")
      }.distinct().ifEmpty {
        contactDto.phone.distinct().mapNotNull { phone ->
          PhoneNumberUtils.formatNumber(phone, "NO")
        }
      }

    phones.forEach { phone ->
      contactPoints += ContactPointUI(
        phone,
        phone,
        ContactType.PHONE
      )
    }

    // Email becomes a contact point only for extended profiles. It is still passed as the email
    // field below either way.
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
      // Matching runs on the built model so it sees the formatted phone contact points.
      it.copy(realtorProfileInfo = agentToRealtorProfile(it, realtorProfile))
    }
  }

  // A null contact gives an empty default model rather than null.
  return ContactModelUI()
}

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

fun makeLinkModel(link: LinkDto?) = LinkModelUI(
  link?.text ?: "",
  link?.url ?: "",
  link?.external ?: false
)

fun AddressDto.formattedString(): String? {
  // Null only when all three parts are null. Example: street "A 1", zip "0150", city null gives "A
  // 1, 0150 " with a trailing space.
  return if (street == null && city == null && zipCode == null) {
    null
  } else {
    (if (street != null) "$street, ${zipCode ?: ""} ${city ?: ""}" else "${zipCode ?: ""} ${city ?: ""}")
  }
}

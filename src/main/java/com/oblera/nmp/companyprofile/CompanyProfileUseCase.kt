/*
 * Turns the company profile fetched for an ad into a bundle of display models. The use case gets
 * the result from the service, either as an Either from a suspend call or as an RxJava Single that
 * replaces unsuccessful responses with an empty result, and then passes it to the mapper. The
 * mapper runs five extension converters on it, and each converter returns null when the section it
 * reads is missing. At most one of the extended and basic profile models is non-null, because the
 * basic converter gives up whenever an extended profile exists. Contacts, buttons and links are
 * all built by the shared helpers near the end of the file.
 */
package com.oblera.nmp.companyprofile

import android.telephony.PhoneNumberUtils
import arrow.core.Either
import com.oblera.nmp.companyprofile.model.AdLinksModel
import com.oblera.nmp.companyprofile.model.BasicProfileModel
import com.oblera.nmp.companyprofile.model.BrandProfileBoxModel
import com.oblera.nmp.companyprofile.model.BrandProfileModel
import com.oblera.nmp.companyprofile.model.ButtonModel
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.ContactPoint
import com.oblera.nmp.companyprofile.model.ContactType
import com.oblera.nmp.companyprofile.model.ContentModel
import com.oblera.nmp.companyprofile.model.ExtendedProfileModel
import com.oblera.nmp.companyprofile.model.LinkModel
import com.oblera.nmp.companyprofile.model.QuestionModel
import com.oblera.nmp.companyprofile.util.formattedString
import io.reactivex.Single

class CompanyProfileUseCase(
    private val companyProfileService: CompanyProfileService,
) {

    /**
     * A failure stays on the Left side unchanged, and the mapper runs only on a successful Right
     * value; the fixed "recommerce" argument is passed on to the service.
     */
    suspend fun getRecommerceSuspend(adId: Long): Either<Throwable, CompanyProfileModels> {
        return companyProfileService.getSuspend(adId, "recommerce").map { mapper(it) }
    }

    /**
     * Differs from getMobility only in which service call supplies the response.
     */
    fun get(adId: Long): Single<CompanyProfileModels> {
        return companyProfileService.get(adId)
            // An unsuccessful response falls back to an empty result
            .map { if (it.isSuccessful) it.body() else CompanyProfileResult() }
            .map { mapper(it) }
    }

    fun getMobility(adId: Long): Single<CompanyProfileModels> {
        return companyProfileService.getMobility(adId)
            // An unsuccessful response falls back to an empty result
            .map { if (it.isSuccessful) it.body() else CompanyProfileResult() }
            .map { mapper(it) }
    }

    companion object {
        /**
         * Runs every converter on the same result, so one response can produce, for example, a
         * brand model, a content model and an extended model at once.
         */
        fun mapper(result: CompanyProfileResult): CompanyProfileModels =
            CompanyProfileModels(
                brandProfileModel = result.toBrandProfileModel(),
                contentModel = result.toContentModel(),
                extendedProfileModel = result.toExtendedProfileModel(),
                basicProfileModel = result.toBasicProfileModel(),
                adLinksModel = result.toAdLinksModel(),
            )
    }
}

fun CompanyProfileResult.toExtendedProfileModel(): ExtendedProfileModel? {
    val extendedProfile = this.extendedProfile
    val basicProfile = this.basicProfile

    // True only when the slogan and the organisation name are both null or empty.
    val hideFirstAgent = extendedProfile?.slogan.isNullOrEmpty() && basicProfile?.orgName.isNullOrEmpty()
    val firstContactPerson = basicProfile?.allContacts?.firstOrNull()

    if (extendedProfile != null) {
        return ExtendedProfileModel(
            adId = this.adId,
            logoUrl = basicProfile?.logo,
            logoBackgroundColor = extendedProfile.colors?.logoBackgroundColor ?: "",
            textColor = extendedProfile.colors?.textColor ?: "",
            backgroundColor = extendedProfile.colors?.backgroundColor ?: "",
            agency = basicProfile?.orgName?.takeIf { it.isNotEmpty() } ?: firstContactPerson?.name?.takeIf { it.isNotBlank() },
            address = basicProfile?.address?.formattedString(),
            companyRegistrationNumber = basicProfile?.companyRegistrationNumber?.takeIf { it.isNotBlank() },
            dsaAccepted = basicProfile?.dsaAccepted ?: false,
            slogan = extendedProfile.slogan.takeIf { it.isNotBlank() },
            agents = mapContactsToContactModelsLegacy(
                contacts = basicProfile?.allContacts,
                orgName = basicProfile?.orgName,
                hideFirstAgentName = hideFirstAgent,
                displayUrl = basicProfile?.homepageUrl == null,
            ),
            homepageUrl = basicProfile?.homepageUrl?.takeIf { it.isNotBlank() },
            moreAdsUrl = basicProfile?.moreFromLink?.takeIf { it.isNotBlank() },
            links = extendedProfile.customLinks.map { makeLinkModel(it) },
            button = makeButtonModel(extendedProfile.colors?.ctaButtonColor, extendedProfile.cta),
        )
    }
    return null
}

fun CompanyProfileResult.toBasicProfileModel(): BasicProfileModel? {
    val basicProfile = this.basicProfile

    // An adId of -1 yields no basic model.
    if (this.adId == -1L) return null
    // An extended profile takes precedence, so this model and the extended one are never both
    // built.
    if (this.extendedProfile != null) return null

    // When the organisation name is blank, the agency below falls back to the first contact's name
    // and that same contact is listed without a name.
    val hideFirstAgent = basicProfile?.orgName.isNullOrBlank()
    val firstContactPerson = basicProfile?.allContacts?.firstOrNull()

    return BasicProfileModel(
        adId = this.adId,
        logoUrl = basicProfile?.logo?.takeIf { it.isNotBlank() },
        agency = basicProfile?.orgName?.takeIf { it.isNotBlank() }
            ?: firstContactPerson?.name?.takeIf { it.isNotBlank() } ?: "",
        address = basicProfile?.address?.formattedString(),
        companyRegistrationNumber = basicProfile?.companyRegistrationNumber?.takeIf { it.isNotBlank() },
        dsaAccepted = basicProfile?.dsaAccepted ?: false,
        agents = mapContactsToContactModelsLegacy(
            contacts = basicProfile?.allContacts,
            orgName = basicProfile?.orgName,
            hideFirstAgentName = hideFirstAgent,
            displayUrl = basicProfile?.homepageUrl == null,
        ),
        homepageUrl = basicProfile?.homepageUrl,
        moreAdsUrl = basicProfile?.moreFromLink,
    )
}

// When hideFirstAgentName is set, the first contact is shown without its name.
fun mapContactsToContactModelsLegacy(
    contacts: List<Contact>?,
    orgName: String?,
    hideFirstAgentName: Boolean,
    displayUrl: Boolean,
): List<ContactModel> {
    // For example, with contacts [A, B] and hideFirstAgentName set, the result is [A with its name
    // cleared, B]; with the flag unset, both keep their names.
    return (contacts ?: emptyList()).mapIndexed { i, contact ->
        val contactOrNull = if (hideFirstAgentName && i == 0) {
            null
        } else {
            contact
        }
        makeContactModel(
            contact = contactOrNull ?: contact.copy(name = null),
            agency = orgName,
            displayUrl = displayUrl,
        )
    }
}

/**
 * Uses the same custom links that the extended model builds, wrapped with the ad id.
 */
fun CompanyProfileResult.toAdLinksModel(): AdLinksModel? {
    val extendedProfile = this.extendedProfile

    if (extendedProfile != null) {
        return AdLinksModel(
            adId = this.adId,
            links = extendedProfile.customLinks.map { makeLinkModel(it) },
        )
    }
    return null
}

fun CompanyProfileResult.toContentModel(): ContentModel? {
    // The brand profile's content module is preferred; the top-level contentModule is read only
    // when that one is absent, and both are mapped field for field in the same way.
    val brandContentModule = brandProfile?.contentModule
    if (brandContentModule != null) {
        return ContentModel(
            adId = adId,
            logoUrl = basicProfile?.logo ?: "",
            textColor = brandContentModule.textColor,
            backgroundColor = brandContentModule.backgroundColor,
            logoBackgroundColor = brandContentModule.logoBackgroundColor,
            articles = brandContentModule.articles,
            ctaButton = makeButtonModel(brandContentModule.ctaButton),
        )
    }

    val oldContentModule = contentModule
    return if (oldContentModule != null) {
        ContentModel(
            adId = adId,
            logoUrl = basicProfile?.logo ?: "",
            textColor = oldContentModule.textColor,
            backgroundColor = oldContentModule.backgroundColor,
            logoBackgroundColor = oldContentModule.logoBackgroundColor,
            articles = oldContentModule.articles,
            ctaButton = makeButtonModel(oldContentModule.ctaButton),
        )
    } else {
        null
    }
}

fun CompanyProfileResult.toBrandProfileModel(): BrandProfileModel? {
    // Returns null unless a brand profile with a sold state is present.
    val soldState: SoldState = brandProfile?.soldState ?: return null
    if (brandProfile == null) return null

    return BrandProfileModel(
        adId = adId,
        logoUrl = basicProfile?.logo ?: "",
        logoBackgroundColor = soldState.heading.logoBackgroundColor,
        backgroundColor = soldState.heading.backgroundColor,
        button = makeButtonModel(soldState.ctaButton),
        agent = makeContactModel(
            contact = basicProfile?.allContacts?.firstOrNull(),
            agency = basicProfile?.orgName,
            displayUrl = basicProfile?.homepageUrl == null,
        ),
        questions = soldState.questions.map { question -> question.toQuestionModel() },
        brandProfileBoxModel = this.toBrandProfileBoxModel()
    )
}

fun CompanyProfileResult.toBrandProfileBoxModel(): BrandProfileBoxModel? {
    // Needs a brand profile, a sold state and a profile box all to be present; if any is missing,
    // the result is null.
    val profileBox = brandProfile?.soldState?.profileBox ?: return null

    return BrandProfileBoxModel(
        adId = adId,
        logoUrl = basicProfile?.logo ?: "",
        logoBackgroundColor = profileBox.logoBackgroundColor,
        backgroundColor = profileBox.backgroundColor,
        button = makeButtonModel(profileBox.actionButton, profileBox.actionLink),
        agency = basicProfile?.orgName ?: "",
        address = basicProfile?.address?.formattedString(),
        companyRegistrationNumber = basicProfile?.companyRegistrationNumber ?: "",
        dsaAccepted = basicProfile?.dsaAccepted ?: false,
        textColor = profileBox.textColor,
        slogan = profileBox.slogan,
        links = profileBox.profileLinks.map { link -> makeLinkModel(link) },
        homepageUrl = basicProfile?.homepageUrl ?: "",
        moreAdsUrl = basicProfile?.moreFromLink ?: "",
    )
}

/**
 * Contact points are added in a fixed order: phones first, then mail, then homepage.
 */
fun makeContactModel(
    contact: Contact?,
    agency: String?,
    isExtendedProfile: Boolean = true,
    displayUrl: Boolean,
): ContactModel {
    // A null contact gives a default ContactModel with no contact points.
    if (contact == null) return ContactModel()

    val contactPoints = ArrayList<ContactPoint>()
    val phonesWithLabels = contact.phonesWithLabels

    // Prefer labelled phone numbers, fall back to the plain phone list
    val phone = phonesWithLabels
        .mapNotNull {
            // PhoneNumberUtils.formatNumber returns null for a number it cannot format, and
            // mapNotNull drops it; "NO" is passed as the default country ISO.
            PhoneNumberUtils.formatNumber(it.phone, "NO")
        }
        .distinct()
        .ifEmpty {
            // Here duplicates are removed before formatting, so two raw spellings of one number
            // can both survive after formatting, while the labelled path above removes duplicates
            // after formatting.
            contact.phone
                .distinct()
                .mapNotNull { PhoneNumberUtils.formatNumber(it, "NO") }
        }

    phone.forEach {
        // The label and the value are both set to the formatted number.
        contactPoints.add(ContactPoint(label = it, value = it, type = ContactType.PHONE))
    }

    // Every caller in this file uses the default value true, so a mail point is added even before
    // any check on the email.
    if (isExtendedProfile) {
        contactPoints.add(
            ContactPoint(
                value = contact.email,
                type = ContactType.MAIL
            )
        )
    }

    // Needs both the caller's permission and a homepage on the contact.
    if (displayUrl && contact.homepage != null) {
        contactPoints.add(
            ContactPoint(
                value = contact.homepage,
                type = ContactType.HOMEPAGE
            )
        )
    }

    return ContactModel(
        name = contact.name,
        title = contact.title,
        image = contact.image,
        email = contact.email,
        phone = phone,
        contactPoints = contactPoints,
        agency = agency ?: "",
    )
}

/**
 * The button supplies only styling, while the link comes only from buttonLink; calls made with one
 * argument therefore get a button with no link.
 */
fun makeButtonModel(button: Button?, buttonLink: Link? = null): ButtonModel {
    val extraLink = if (buttonLink != null) makeLinkModel(buttonLink) else null

    return if (button != null) {
        ButtonModel(
            textColor = button.textColor,
            textHoverColor = button.textHoverColor,
            backgroundColor = button.backgroundColor,
            backgroundHoverColor = button.backgroundHoverColor,
            backgroundActiveColor = button.backgroundActiveColor,
            borderColor = button.borderColor,
            link = extraLink
        )
    } else {
        // With no button, the model keeps its default styling and carries just the link, if one
        // was given.
        ButtonModel(
            link = extraLink
        )
    }
}

/**
 * A null link gives empty text, an empty URL and external set to false; external is true only when
 * the link's value is exactly true, so null counts as false.
 */
fun makeLinkModel(link: Link?): LinkModel {
    return LinkModel(
        text = link?.text ?: "",
        url = link?.url ?: "",
        external = link?.external == true,
    )
}

fun Question.toQuestionModel(): QuestionModel {
    return QuestionModel(
        name = this.name,
        value = this.value,
    )
}

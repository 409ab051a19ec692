/*
 * Turns letting and plot composite DTOs into page UI state wrapped in RealEstateAdStateUI.Ad
 * variants. Each map method sends the ad-specific body to LettingMapper or PlotMapper and the
 * shared sections (breadcrumbs, gallery, metadata, company profile, neighbourhood) to
 * GeneralMapper. It then adds login and ownership flags read from LoginState at call time,
 * advertising data for private ads only, and page-view tracking built by mapTrackingData. Plots
 * also get a finance section from mapFinance. The isPrivateAd extension at the end decides the
 * private-ad branches in both methods.
 */
package com.oblera.nmp.realestate.itempage.screens

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.realestate.itempage.screens.letting.LettingMapper
import com.oblera.nmp.realestate.itempage.screens.model.FinanceLinkUI
import com.oblera.nmp.realestate.itempage.screens.model.FinanceUI
import com.oblera.nmp.realestate.itempage.screens.model.GalleryUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotUI
import com.oblera.nmp.realestate.itempage.screens.plot.PlotMapper
import com.oblera.nmp.realestate_client.LettingCompositeDto
import com.oblera.nmp.realestate_client.PlotCompositeDto
import com.oblera.nmp.realestate_client.model.companyprofile.CompanyProfileDto
import com.oblera.nmp.realestate_client.model.nam2.MetaDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstateAdDto
import no.fenrivex.android.track.PulseVerticalHelper.Companion.verticalFromAdType
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.authdata.LoginState

/**
 * Keeps no state of its own, so each call builds a fresh UI object from the DTO and the login
 * state at that moment.
 */
@StabilityInferred(parameters = 0)
class RealEstateCompositeMapper(private val lettingMapper: LettingMapper,
                                private val plotMapper: PlotMapper,
                                private val generalMapper: GeneralMapper,
                                private val loginState: LoginState) {

    fun mapLetting(ad: LettingCompositeDto, advertisingData: PlacementConfigModel?): RealEstateAdStateUI.Ad.Letting {
        val companyProfile = ad.companyProfile
        // This is true only when the profile exists and carries an extended profile. A null
        // company profile gives false.
        val hasExtendedProfile = companyProfile?.extendedProfile != null
        val lettingAd = lettingMapper.map(ad)
        val breadcrumbs = generalMapper.mapBreadcrumbs(ad.breadcrumbs)
        // Letting passes 0 explicitly as GalleryUI's second argument, while mapPlot relies on that
        // parameter's default.
        val gallery = GalleryUI(images = generalMapper.mapGallery(ad.letting.images), 0)
        val metadata = generalMapper.mapMetadata(ad.letting.advertiserRef, ad.meta)
        val companyProfileUI = generalMapper.mapCompanyProfile(ad.companyProfile, ad.realtorProfile)
        val neighborhoodProfile = generalMapper.mapNeighbourhoodProfile(ad.neighborhoodProfile)
        val pulseVertical = verticalFromAdType(adType = ad.letting.adType)
        val isLoggedIn = loginState.isLoggedIn()
        // Advertising is shown only for private ads that also have a placement config. The first
        // advertising object is taken, so a null or empty list yields null.
        val advertisingDataObject = if (ad.companyProfile.isPrivateAd() && advertisingData != null) {
            advertisingData.getAdvertisingObjectData()?.firstOrNull()
        } else {
            null
        }
        // Only private ads get a letting contract. Company-backed ads always get null here.
        val lettingContract = if (ad.companyProfile.isPrivateAd()) {
            lettingMapper.mapLettingContract(ad)
        } else {
            null
        }
        val isPrivateAd = ad.companyProfile.isPrivateAd()
        // Ownership is plain equality between the logged-in user id and the ad's ownerId.
        val isOwner = loginState.userId == ad.meta.ownerId
        // A null disposed flag is treated as not taken down.
        val pulseTrackingData = mapTrackingData(ad.meta, ad.letting, companyProfile, ad.letting.disposed ?: false)

        val letting = LettingUI(
            meta = metadata,
            pulseVertical = pulseVertical,
            gallery = gallery,
            isPrivateAd = isPrivateAd,
            hasExtendedProfile = hasExtendedProfile,
            isLoggedIn = isLoggedIn,
            isMyOwnAd = isOwner,
            letting = lettingAd,
            breadcrumbs = breadcrumbs,
            companyProfile = companyProfileUI,
            neighbourhoodProfile = neighborhoodProfile,
            lettingContract = lettingContract,
            advertisingData = advertisingDataObject,
            trackingData = pulseTrackingData,
        )
        return RealEstateAdStateUI.Ad.Letting(value = letting)
    }

    /**
     * Mirrors mapLetting, but has no letting contract, adds finance, and leaves the gallery's
     * second GalleryUI parameter at its default.
     */
    fun mapPlot(ad: PlotCompositeDto, advertisingData: PlacementConfigModel?): RealEstateAdStateUI.Ad.Plot {
        val companyProfile = ad.companyProfile
        val hasExtendedProfile = companyProfile?.extendedProfile != null
        val metadata = generalMapper.mapMetadata(ad.plot.advertiserRef, ad.meta)
        val breadcrumbs = generalMapper.mapBreadcrumbs(ad.breadcrumbs)
        val gallery = GalleryUI(images = generalMapper.mapGallery(ad.plot.images))
        val companyProfileUI = generalMapper.mapCompanyProfile(ad.companyProfile, ad.realtorProfile)
        val neighborhoodProfile = generalMapper.mapNeighbourhoodProfile(ad.neighborhoodProfile)
        val pulseVertical = verticalFromAdType(adType = ad.plot.adType)
        val isLoggedIn = loginState.isLoggedIn()
        val advertisingDataObject = if (ad.companyProfile.isPrivateAd() && advertisingData != null) {
            advertisingData.getAdvertisingObjectData()?.firstOrNull()
        } else {
            null
        }
        val isPrivateAd = ad.companyProfile.isPrivateAd()
        val isOwner = loginState.userId == ad.meta.ownerId
        val plotUi = plotMapper.map(ad)
        val pulseTrackingData = mapTrackingData(ad.meta, ad.plot, companyProfile, ad.plot.disposed ?: false)
        // This is null whenever the plot DTO has no finance block.
        val financeUI = mapFinance(ad)
        val plot = PlotUI(
            meta = metadata,
            pulseVertical = pulseVertical,
            gallery = gallery,
            isPrivateAd = isPrivateAd,
            hasExtendedProfile = hasExtendedProfile,
            isLoggedIn = isLoggedIn,
            isMyOwnAd = isOwner,
            plot = plotUi,
            breadcrumbs = breadcrumbs,
            companyProfile = companyProfileUI,
            neighbourhoodProfile = neighborhoodProfile,
            advertisingData = advertisingDataObject,
            finance = financeUI,
            trackingData = pulseTrackingData,
        )
        return RealEstateAdStateUI.Ad.Plot(value = plot)
    }

    /**
     * Returns null when there is no finance block. Otherwise loan and insurance are chosen
     * independently, and either may be null. For example, a variant with a heading but no
     * subHeading, plus a plain loanLink, yields a Simple loan link built from loanLink.
     */
    fun mapFinance(realEstatePlotDto: PlotCompositeDto): FinanceUI? {
        return realEstatePlotDto.finance?.let { financeDto ->
            val loanLinkVariant = financeDto.loanLinkVariant
            val loanLink = financeDto.loanLink
            val subHeading = loanLinkVariant?.subHeading
            val heading = loanLinkVariant?.heading
            // The variant link is only used when it carries both headings; otherwise fall back to the plain loan link
            val loanLinkUI =
                when {
                    loanLinkVariant != null && subHeading != null && heading != null -> {
                        FinanceLinkUI.Heading(
                            heading = heading,
                            url = loanLinkVariant.href,
                            description = loanLinkVariant.description,
                            subHeading = subHeading,
                            text = loanLinkVariant.text
                        )
                    }
                    // This is the fallback when the variant is missing or incomplete. A null
                    // isExternal is read as false.
                    loanLink != null -> {
                        FinanceLinkUI.Simple(heading = loanLink.text, url = loanLink.href, isExternal = loanLink.isExternal ?: false)
                    }
                    else -> null
                }
            // The insurance link does not depend on which loan link was chosen; it is null only
            // when the DTO has none.
            val insuranceLinkUI = financeDto.insuranceLink?.let { insuranceDto ->
                FinanceLinkUI.Simple(heading = insuranceDto.text, url = insuranceDto.href, isExternal = insuranceDto.isExternal ?: false)
            }
            FinanceUI(loan = loanLinkUI, insurance = insuranceLinkUI)
        }
    }

    /**
     * Builds page-view tracking. A missing title becomes an empty ad name.
     */
    private fun mapTrackingData(meta: MetaDto,
                                ad: RealEstateAdDto,
                                companyProfile: CompanyProfileDto?,
                                takenDown: Boolean): ObjectPageViewTracking {
        // The vertical is derived again from adType, matching the pulseVertical the callers
        // compute. hasInternalApplication is always false from this mapper.
        return ObjectPageViewTracking(
            adType = ad.adType,
            adId = meta.adId.toString(),
            vertical = verticalFromAdType(ad.adType),
            adName = ad.title.orEmpty(),
            hasExtendedProfile = companyProfile?.extendedProfile != null,
            hasInternalApplication = false,
            isDisposed = takenDown,
            companyProfileModules = buildList {
                // Modules are added in a fixed order, content-module then sold-module. A null
                // profile or one without either module gives an empty list. A present brandProfile
                // is reported as "sold-module".
                companyProfile?.contentModule?.let { add("content-module") }
                companyProfile?.brandProfile?.let { add("sold-module") }
            },

            )
    }
}

/**
 * A null receiver counts as private, because both safe calls yield null. A profile with only a
 * basicProfile, or with an extendedProfile, is not private.
 */
fun CompanyProfileDto?.isPrivateAd(): Boolean {
    return this?.basicProfile == null && this?.extendedProfile == null
}

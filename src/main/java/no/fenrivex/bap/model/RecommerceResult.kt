/*
 * Models a loaded recommerce ad as one of three immutable variants that share an ad, its meta, a
 * tracking vertical and a redesign flag; callers match on the variant to read its extra data, most
 * of which is optional.
 */
package no.fenrivex.bap.model

import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.sharedbap.BuyersTips
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.suggestions.model.SuggestionsData
import no.fenrivex.transactiontorget.ShippingInfoResponse

/**
 * Sealed, so a when over it can be exhaustive without an else branch.
 */
sealed interface RecommerceResult {
    val ad: RecommerceAd
    val meta: Meta
    val useRedesign: Boolean
    val vertical: PulseVertical

    /**
     * shipping, isLoggedIn, isMyOwnAd and userVisibility have no defaults and must be passed;
     * suggestionsData defaults to NoActiveContent, not null.
     */
    data class Recommerce(
        override val ad: RecommerceAd,
        override val meta: Meta,
        override val vertical: PulseVertical,
        val buyersTips: BuyersTips? = null,
        val breadcrumbs: AdRecommerceBreadcrumbListData? = null,
        val financeLink: FinanceLinksData? = null,
        val shipping: ShippingInfoResponse?,
        val isLoggedIn: Boolean,
        val isMyOwnAd: Boolean,
        val userVisibility: UserVisibility?,
        val stickyButtonEnabled: Boolean = false,
        val suggestionsData: SuggestionsData = SuggestionsData.NoActiveContent,
        override val useRedesign: Boolean = false,
    ) : RecommerceResult

    /**
     * Lacks the finance, shipping and login fields of Recommerce, and userVisibility must still be
     * passed, even as null.
     */
    data class RecommercePreview(
        override val ad: RecommerceAd,
        override val meta: Meta,
        override val vertical: PulseVertical,
        val buyersTips: BuyersTips? = null,
        val breadcrumbs: AdRecommerceBreadcrumbListData? = null,
        val userVisibility: UserVisibility?,
        override val useRedesign: Boolean = false,
    ) : RecommerceResult

    /**
     * Its sticky flag is useStickyCtaButton rather than stickyButtonEnabled, so shared code must
     * read each by name.
     */
    data class RecommerceShopProfileAd(
        override val ad: RecommerceAd,
        override val meta: Meta,
        override val vertical: PulseVertical,
        val buyersTips: BuyersTips? = null,
        val breadcrumbs: AdRecommerceBreadcrumbListData? = null,
        val financeLink: FinanceLinksData? = null,
        val shopProfile: RecommerceShopProfileResponse? = null,
        val companyProfile: CompanyProfileModels? = null,
        override val useRedesign: Boolean = false,
        val useStickyCtaButton: Boolean = false,
    ) : RecommerceResult
}

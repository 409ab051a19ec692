package com.oblera.nmp.companyprofile

import android.content.Context
import com.oblera.nmp.companyprofile.model.BrandProfileModel
import com.oblera.nmp.companyprofile.state.BrandProfileState
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.searchdata.parseUriToParamsAndSearchKey

/**
 * Fills the brand profile of a sold ad and handles its clicks. The contact form's state is kept in
 * the state holder, so it outlives the view.
 */
internal class BrandProfilePresenter(
    private val view: Contract.View,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : Contract.Presenter {

    override lateinit var stateRepository: BrandProfileStateHolder

    override fun setModel(brandProfileModel: BrandProfileModel) {
        // A state kept for another ad is replaced, so questions and ad id always match the model.
        val state = stateRepository.brandProfileState?.takeIf { it.adId == brandProfileModel.adId }
            ?: BrandProfileState().apply {
                adId = brandProfileModel.adId
                questions = brandProfileModel.questions
            }.also { stateRepository.brandProfileState = it }

        view.initHeader(
            brandProfileModel.logoUrl,
            brandProfileModel.logoBackgroundColor,
            brandProfileModel.backgroundColor,
        )
        view.initHeaderButton(brandProfileModel.button)
        view.initAgent(brandProfileModel.agent)
        view.initContent(state.questions, brandProfileModel.button)
        brandProfileModel.brandProfileBoxModel?.let(view::initFooter)
    }

    override fun agentPhoneClicked(context: Context, agency: String, phoneNumber: String) {
        view.openPhoneApp(phoneNumber)
    }

    override fun onLinkClicked(context: Context, agency: String, name: String, url: String) {
        view.openInBrowser(url)
    }

    override fun onFooterButtonClicked(context: Context, agency: String, url: String) {
        if (url.isNotEmpty()) view.openInBrowser(url)
    }

    override fun headerExpansionButtonClicked(isExpanded: Boolean, show: Boolean) {
        view.expand(show)
    }

    override fun onHomepageLinkClicked(context: Context, agency: String, url: String) {
        if (url.isNotEmpty()) view.openInBrowser(url)
    }

    /**
     * A link to a search opens the search in the app; any other link opens in the browser.
     */
    override fun onMoreAdsClicked(context: Context, agency: String, url: String) {
        if (url.isEmpty()) return
        val paramsAndSearchKey = parseUriToParamsAndSearchKey(url)
        if (paramsAndSearchKey != null) {
            view.navigateToMoreAds(paramsAndSearchKey.first, paramsAndSearchKey.second)
        } else {
            view.openInBrowser(url)
        }
    }
}

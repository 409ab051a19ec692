/*
 * Declares the view and presenter roles for the brand profile screen. The presenter receives a
 * BrandProfileModel through setModel, along with click events, and drives the View through its
 * init, expand, open and navigate methods.
 */
package com.oblera.nmp.companyprofile

import android.content.Context
import com.oblera.nmp.companyprofile.model.BrandProfileBoxModel
import com.oblera.nmp.companyprofile.model.BrandProfileModel
import com.oblera.nmp.companyprofile.model.ButtonModel
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.companyprofile.model.QuestionModel
import no.ralrizo.search.SearchKey

object Contract {

    interface View {
        fun initContent(
            questions: List<QuestionModel>,
            buttonModel: ButtonModel
        )

        fun initAgent(agent: ContactModel)
        fun initHeader(
            logoUrl: String,
            logoBackgroundColor: String,
            backgroundColor: String
        )

        fun initHeaderButton(buttonModel: ButtonModel)
        /**
         * Renders the bottom box from a BrandProfileBoxModel.
         */
        fun initFooter(model: BrandProfileBoxModel)
        /**
         * visible selects whether the expandable part of the profile is shown.
         */
        fun expand(visible: Boolean)
        fun openInBrowser(url: String)
        fun openPhoneApp(phoneNumber: String)
        /**
         * Receives search parameters as key to value lists together with the SearchKey for the
         * target search.
         */
        fun navigateToMoreAds(params: Map<String, List<String>>, searchKey: SearchKey)
    }

    interface Presenter {
        /**
         * Holds the screen state; an implementation must supply it before use.
         */
        var stateRepository: BrandProfileStateHolder
        fun setModel(brandProfileModel: BrandProfileModel)
        fun agentPhoneClicked(context: Context, agency: String, phoneNumber: String)
        fun onLinkClicked(context: Context, agency: String, name: String, url: String)
        fun onFooterButtonClicked(context: Context, agency: String, url: String)
        /**
         * Receives the current expansion state and whether the expandable part should show.
         */
        fun headerExpansionButtonClicked(isExpanded: Boolean, show: Boolean)
        fun onHomepageLinkClicked(context: Context, agency: String, url: String)
        fun onMoreAdsClicked(context: Context, agency: String, url: String)
    }
}

/*
 * Turns the item page's content holders into composable slots. Each slot builds its holder from
 * the given arguments and draws it at once, by calling the holder as a function or, for useful
 * links, through its Content method.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.realestate.itempage.letting.ExternalLettingUIActionModel
import com.oblera.nmp.realestate.itempage.letting.ExternalLettingUIModel
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.page.RealestateData
import no.fenrivex.realestate.usefulLinks.UsefulLinksData

/*
 * The Compose slots of the item page view, each drawn by its content holder.
 */

@Composable
internal fun lettingExternalContent(model: ExternalLettingUIModel, actions: ExternalLettingUIActionModel) {
    // The trailing () calls the holder's invoke operator. The holder is built again each time this
    // composable runs.
    ObjectPageLettingContent(model, actions)()
}

/**
 * Draws nothing until both the page data and its actions are there.
 */
@Composable
internal fun realestateNam2Content(
    viewModelStoreOwner: ViewModelStoreOwner,
    realestateData: RealestateData?,
    realestateActions: RealestateActions?,
) {
    if (realestateData != null && realestateActions != null) {
        ObjectPageRealestateContent(viewModelStoreOwner, realestateData, realestateActions)()
    }
}

/**
 * The extended profile is split into a top slot and a bottom slot, and both read the same
 * CompanyProfileViewModel.
 */
@Composable
internal fun extendedProfileTopContent(viewModel: CompanyProfileViewModel) {
    NewExtendedProfileTop(viewModel)()
}

@Composable
internal fun extendedProfileBottomContent(viewModel: CompanyProfileViewModel) {
    NewExtendedProfileBottom(viewModel)()
}

@Composable
internal fun basicProfileContent(viewModel: CompanyProfileViewModel) {
    NewBasicProfileContent(viewModel)()
}

@Composable
internal fun usefulLinksContent(
    usefulLinks: UsefulLinksData,
    openExternalLink: (String) -> Unit,
    view: RealestateItemPageView,
) {
    // Unlike the other slots, this one draws through Content() and also gets the item-page view.
    UsefulLinksTheme(usefulLinks, openExternalLink, view).Content()
}

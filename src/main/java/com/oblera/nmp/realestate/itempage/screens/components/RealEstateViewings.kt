package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestate.itempage.screens.model.AdUI
import com.oblera.nmp.realestate.itempage.screens.model.ViewingActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.ViewingUI
import com.oblera.nmp.realestate.itempage.screens.model.toViewingItemData
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI
import no.fenrivex.realestate.viewings.Viewings
import no.fenrivex.realestate.viewings.ViewingsViewModel

@Composable
fun RealEstateViewings(
    modifier: Modifier = Modifier,
    model: AdUI,
    it: ImmutableList<ViewingUI>,
    usefulLinks: ImmutableList<UsefulLinkUI>?,
    actions: ViewingActionsUI,
) {
    // Keyed only on the viewing list, so a change to model, usefulLinks or actions alone keeps the
    // earlier view model and the values it captured.
    val viewingsModel = remember(it) {
        // The contact link comes from the useful link whose title equals "Visningspåmelding"
        // exactly. With no match or no links it stays null. No viewing starts selected.
        ViewingsViewModel(
            list = it.toViewingItemData(),
            selectedViewingId = null,
            contactViewingLink = usefulLinks?.find { link -> link.title == "Visningspåmelding" }
                ?.let { link -> AdMoreInfoLink(title = link.title, uri = link.url) },
            openViewingLink = actions.openViewingLink,
            onCreateCalendarEvent = actions.onCreateCalendarEvent,
            adId = model.meta.adId,
            hasAgreedTermsAndConditions = model.hasExtendedProfile,
            pulseVertical = model.pulseVertical,
        )
    }
    Viewings(
        modifier = modifier,
        viewModel = viewingsModel,
    )
}

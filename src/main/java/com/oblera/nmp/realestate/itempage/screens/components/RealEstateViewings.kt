/*
 * Builds the viewings section of an ad page. It turns the ad's viewing list and optional useful
 * links into a ViewingsViewModel, then renders that model with the Viewings composable. The
 * tracker helper it passes in is injected through Koin.
 */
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
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.compose.koinInject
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
    val pulseTrackerHelper: PulseTrackerHelper = koinInject()
    // The model is remembered with only the viewing list as its key. New values of model,
    // usefulLinks or actions alone keep the old instance, along with its captured link, callbacks
    // and ad data.
    val viewingsModel = remember(it) {
        // prospectusOrder is always passed as null here.
        ViewingsViewModel(
            viewings = it.toViewingItemData(),
            prospectusOrder = null,
            bookViewingsLink = usefulLinks?.find { link -> link.title == "Visningspåmelding" }
                ?.let { link -> AdMoreInfoLink(title = link.title, uri = link.url) },
            externalLinkOpener = actions.openViewingLink,
            calendarCreator = { context, title, text, location, date ->
                date?.let { actions.onCreateCalendarEvent(context, title, text.orEmpty(), location.orEmpty(), it) }
            },
            adId = model.meta.adId,
            extendedProfile = model.hasExtendedProfile,
            pulseVertical = model.pulseVertical,
            pulseTrackerHelper = pulseTrackerHelper,
        )
    }
    Viewings(
        modifier = modifier,
        viewModel = viewingsModel,
    )
}

/*
 * Renders one landing-page banner, choosing its composable by banner type, and turns button
 * presses into UiEvent values for the caller. Guide entry banners get a LicensePlateValidator from
 * the Koin root scope, and every other type shows a promo banner. createUiEvent maps a button,
 * plus an optional plate and mileage, to either a vehicle submit action or a deep-link navigation.
 * A view tracking event goes out when the banner's tracking data is first composed or changes.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.landingpage.LandingPageActionEvent
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.LandingPageTrackingEvent
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.BannerContentData
import com.oblera.nmp.mobility.landingpage.domain.models.TjmLandingPageBannerData
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

@Composable
fun TjmLandingPageBanner(modifier: Modifier = Modifier, banner: TjmLandingPageBannerData, subVertical: String, onUiEvent: (UiEvent) -> Unit) {
    // Any type other than GuideEntry renders the same promo banner as CardWithTopImage.
    when (banner.type) {
        TjmLandingPageBannerData.Type.CardWithTopImage ->
            PromoBanner(
                modifier = modifier,
                title = banner.content.title,
                body = banner.content.body,
                image = banner.content.image,
                button = banner.content.button,
                onClick = { button -> createUiEvent(button, null, null)?.let(onUiEvent) }
            )

        TjmLandingPageBannerData.Type.GuideEntry -> {
            // The validator is resolved from the Koin root scope with the sub vertical as parameter
            val parameters = remember(subVertical) { { parametersOf(subVertical) } }
            val rootScope = GlobalContext.get().scopeRegistry.rootScope
            val validator = remember(parameters) { rootScope.get<LicensePlateValidator>(null, parameters) }
            GuideEntryBanner(
                modifier = modifier,
                title = banner.content.title,
                body = banner.content.body,
                image = banner.content.image,
                button = banner.content.button,
                licensePlateValidator = validator,
                onSubmit = { button, licensePlate, mileage -> createUiEvent(button, licensePlate, mileage)?.let(onUiEvent) },
            )
        }

        else ->
            PromoBanner(
                modifier = modifier,
                title = banner.content.title,
                body = banner.content.body,
                image = banner.content.image,
                button = banner.content.button,
                onClick = { button -> createUiEvent(button, null, null)?.let(onUiEvent) }
            )
    }

    // Keyed on the tracking value, so the effect runs again only when it changes; null tracking
    // sends no event.
    LaunchedEffect(banner.tracking) {
        banner.tracking?.let { tracking -> onUiEvent(UiEvent(trackingEvent = LandingPageTrackingEvent.TjmViewEvent(tracking))) }
    }
}

/**
 * Returns null when neither branch applies, and the ?.let calls at the call sites then drop the
 * press.
 */
fun createUiEvent(button: BannerContentData.Button, licensePlate: String?, mileage: Long?): UiEvent? =
    when {
        // The guide check comes first: a guide button with a null plate but a url falls through to
        // the deep-link branch.
        button.id == "c2x-guide-button" && licensePlate != null ->
            UiEvent(
                actionEvent = LandingPageActionEvent.GuideVehicleSubmit(licensePlate, mileage),
                trackingEvent = button.tracking?.let(LandingPageTrackingEvent::TjmClickEvent)
            )
        button.url != null ->
            UiEvent(
                navigationEvent = LandingPageNavigationEvent.NavigateToDeepLink(button.url),
                trackingEvent = button.tracking?.let(LandingPageTrackingEvent::TjmClickEvent)
            )
        else -> null
    }

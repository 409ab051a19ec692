/*
 * Watches the repository's motor promo flow and shows a card only while the current value has
 * non-null content. The card has a title, body captions, an optional image and one optional
 * button. A click first sends a tracking event, then routes the button. The CHECK_CAR_BUTTON_ID
 * button opens an in-app guide screen, and any other button with a url opens through
 * auth.openExternalLink. A view event is tracked when the card enters composition. The private
 * layout composable takes the internal id list and the click callback as parameters, so the
 * preview can render it without a repository.
 */
package no.fenrivex.android.search.actions.motorpromo

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.mobility.search.actions.motorpromo.MotorPromoTrackingHelper
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.android.Feature
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchdata.motorpromo.MotorPromoButton
import no.fenrivex.searchdata.motorpromo.MotorPromoContent
import no.fenrivex.searchdata.motorpromo.MotorPromoImage
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository

import org.koin.androidx.compose.get

/**
 * This id is matched in the click handler and also passed as internalButtonIds, so the check-car
 * button stays in the app and shows no external-link icon.
 */
private const val CHECK_CAR_BUTTON_ID = "check-car-button"

/**
 * The dependencies default to Koin lookups through get(), so callers can pass their own instances.
 * Nothing is drawn while the flow's value or its content is null.
 */
@Composable
fun MotorPromo(
    modifier: Modifier = Modifier,
    repository: MotorPromoRepository = get(),
    auth: FinnAuth = get(),
    helper: PulseTrackerHelper = get(),
) {
    // collectAsState recomposes this function on each emission, so the card appears or disappears
    // as the repository's value changes.
    val viewState = repository.motorPromo.collectAsState()

    val motorPromoContent = viewState.value?.content
    if (motorPromoContent != null) {
        val context = LocalContext.current
        MotorPromoContent(
            modifier = modifier,
            content = motorPromoContent,
            internalButtonIds = listOf(CHECK_CAR_BUTTON_ID),
            onButtonClick = { button ->
                button.tracking?.let(MotorPromoTrackingHelper::createClickEvent)?.let(helper::track)
                val url = button.url
                if (button.id == CHECK_CAR_BUTTON_ID && url != null) {
                    // Both branches build a Guide destination from the same url, and the feature
                    // flag only chooses which screen set handles it.
                    val destination: NavigationDestination = if (Feature.AD_INSERTION_MVV.isSupported()) {
                        AdInputScreensFoundation.Guide(url)
                    } else {
                        AdInputScreens.Guide(url)
                    }
                    context.navigator.set(
                        context,
                        destination
                    )
                } else if (url != null) {
                    // A button with a null url is only tracked. This includes the check-car
                    // button, which skips the first branch when its url is null and fails this
                    // check too.
                    auth.openExternalLink(context, url)
                }
            }
        )
        // Keyed on Unit, so the event fires once per entry into composition, not on each
        // recomposition. The effect sits inside the content check, so it starts only once content
        // exists. If content turns null and later returns, the effect leaves and re-enters
        // composition, and the event fires again.
        LaunchedEffect(Unit) {
            // Reads the value current at launch. When tracking is null, no event is built or sent.
            viewState.value?.let { dto ->
                dto.tracking?.let(MotorPromoTrackingHelper::createViewEvent)?.let(helper::track)
            }
        }
    }
}

/**
 * This layout holds no state; it only draws the given content and reports clicks through
 * onButtonClick.
 */
@Suppress("MagicNumber")
@Composable
private fun MotorPromoContent(
    modifier: Modifier,
    content: MotorPromoContent,
    internalButtonIds: List<String>,
    onButtonClick: (MotorPromoButton) -> Unit
) {
    Surface(
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.infoSubtle,
        shadowElevation = WarpTheme.dimensions.shadowSmall
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3
            ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            horizontalAlignment = Alignment.Start
        ) {
            // The text column takes weight 1f, so the image is measured at its own width and the
            // text fills the remaining space.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
                ) {
                    content.title?.let {
                        WarpText(
                            text = it,
                            color = WarpTheme.colors.text.default,
                            style = WarpTextStyle.Title4
                        )
                    }

                    val texts = content.body
                    // A null or empty body list draws no caption lines, and the title's spacing
                    // stays the same.
                    if (texts != null && texts.isNotNullOrEmpty()) {
                        texts.forEach {
                            WarpText(
                                text = it,
                                style = WarpTextStyle.Caption
                            )
                        }
                    }
                }

                // The image width is capped at space16. previewPlaceholder is what the preview
                // draws in place of loading the url.
                content.image?.let { image ->
                    GlideImage(
                        imageModel = image.url,
                        modifier = Modifier.widthIn(max = WarpTheme.dimensions.space16),
                        contentDescription = image.altText,
                        previewPlaceholder = no.fenrivex.dna.R.drawable.ic_no_image_background,
                    )
                }
            }

            content.button?.let { button ->
                val text = button.text
                // This when is exhaustive over the button types. Confirm and Unknown share the
                // Primary style, Link maps to Quiet and Dismiss maps to UtilityQuiet.
                val style = when (button.type) {
                    MotorPromoButton.Type.Primary -> WarpButtonStyle.Primary
                    MotorPromoButton.Type.Secondary -> WarpButtonStyle.Secondary
                    MotorPromoButton.Type.Link -> WarpButtonStyle.Quiet
                    MotorPromoButton.Type.Confirm -> WarpButtonStyle.Primary
                    MotorPromoButton.Type.Dismiss -> WarpButtonStyle.UtilityQuiet
                    MotorPromoButton.Type.Unknown -> WarpButtonStyle.Primary
                }
                // External links get an icon, unless the button is handled inside the app
                val iconRes = if (button.external == true && !internalButtonIds.contains(button.id)) {
                    // The icon appears only when external is exactly true, so null counts as
                    // false, and the id is not listed as internal. For example, a check-car button
                    // with external set to true gets no icon.
                    no.fenrivex.styles.R.drawable.ic_external_link_24dp
                } else {
                    null
                }

                // The button passes the whole MotorPromoButton back, so the caller decides from
                // its id and url. Text is limited to one line at full width.
                WarpButton(
                    text = text,
                    onClick = { onButtonClick(button) },
                    modifier = Modifier.fillMaxWidth(),
                    style = style,
                    maxLines = 1,
                    icon = iconRes,
                )
            }
        }
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun DefaultPreview() {
    // The sample uses external set to false, so the preview shows the Secondary style without the
    // external-link icon.
    val testItem = MotorPromoContent(
        title = "Nå kan du selge bilen ved å fotografere den",
        body = listOf(
            "Korte bildesekvenser, metadata og datamaskinsyn i kombinasjon med generativ kunstig intelligens gir salgsklare bildeutsnitt.",
            "Du kan selge bilen blant annet med bildene via en bilhandelsplattform, men også andre steder."
        ),
        image = MotorPromoImage(
            url = "https://picsum.photos/id/7/600/400",
            altText = "Random image"
        ),
        button = MotorPromoButton(
            id = "button-1",
            text = "Slik fungerer det",
            type = MotorPromoButton.Type.Secondary,
            external = false,
            url = "https://www.marketplace.example",
            tracking = null
        )
    )
    NMPTheme {
        // An empty internal id list and a no-op click keep the preview free of navigation and
        // tracking.
        MotorPromoContent(modifier = Modifier.fillMaxWidth(), content = testItem, emptyList(), {})
    }
}

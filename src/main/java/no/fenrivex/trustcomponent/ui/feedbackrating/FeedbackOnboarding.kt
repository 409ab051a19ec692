/*
 * Shows a scrollable onboarding screen for feedback ratings: a title, a subtitle, two bullet rows
 * with icons, a row of four rating faces, an optional "read more" link and a closing button. The
 * caller supplies callbacks for closing, for opening the link URL and for tracking. A view event
 * is reported once when the screen enters composition. Text, links and the layout all come from
 * string resources and the theme.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.feedbackrating.model.TrustRatingItem
import no.fenrivex.trustcomponent.utils.TrackingHelper

/**
 * `isRoleBuyer` and `trackingData` are used only to build the view tracking event. The callbacks
 * are passed straight to the link and button handlers.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun FeedbackOnboarding(
    isRoleBuyer: Boolean,
    closeOnboarding: () -> Unit,
    readMore: (String) -> Unit,
    onTrack: (PulseEvent) -> Unit,
    trackingData: Map<String, Any?>
) {
    // The `Unit` key makes this run once each time the composable enters composition. Recomposing,
    // or passing a different `isRoleBuyer` or `trackingData`, does not send the event again.
    LaunchedEffect(Unit){
        onTrack(TrackingHelper.createViewOnboarding(isRoleBuyer,trackingData))
    }
    // `background` comes before `padding`, so the padded edge is filled with the theme colour too.
    // `verticalScroll` comes before `padding`, so the padding scrolls along with the content
    // instead of staying fixed.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .testTag("feedback_onboarding")
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState())
            .padding(WarpTheme.dimensions.space2)
    ) {
        WarpText(
            text = stringResource(id = R.string.feedback_onboarding_title),
            style = WarpTextStyle.Title2,
            textAlign = TextAlign.Center
        )
        WarpText(
            text = stringResource(id = R.string.feedback_onboarding_subtitle),
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space4)
                .padding(horizontal = WarpTheme.dimensions.space3)
        )
        // The bullet text has a start padding of `space1`, which keeps it clear of the icon.
        // `Alignment.Top` pins the icon to the first line when the text wraps.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space3)
                .padding(horizontal = WarpTheme.dimensions.space3)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_star_check),
                contentDescription = null, // decorative element
                tint = WarpTheme.colors.icon.default
            )
            WarpText(
                text = stringResource(id = R.string.feedback_onboarding_bullet_1),
                style = WarpTextStyle.Body,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1)
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space3)
                .padding(horizontal = WarpTheme.dimensions.space3)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_lightbulb),
                contentDescription = null, // decorative element
                tint = WarpTheme.colors.icon.default
            )

            WarpText(
                text = stringResource(id= R.string.feedback_onboarding_bullet_2),
                style = WarpTextStyle.Body,
                modifier = Modifier
                    .padding(start = WarpTheme.dimensions.space1),
            )
        }
        // The two horizontal paddings add together, giving `space3` plus `space25` on each side.
        // Within what is left, `SpaceBetween` puts the first and last faces at the edges and
        // spreads the middle two evenly.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space3)
                .padding(horizontal = WarpTheme.dimensions.space3)
                .padding(horizontal = WarpTheme.dimensions.space25)
        ) {
            // The list is built once and kept across recompositions. Each item pairs a face
            // drawable with the numbers 1 to 4, from sad to happy, and the icons are drawn in list
            // order.
            val items = remember {
                listOf(
                    TrustRatingItem(R.drawable.nmp_smiley_sad, 1),
                    TrustRatingItem(R.drawable.nmp_smiley_neutral, 2),
                    TrustRatingItem(R.drawable.nmp_smiley_good, 3),
                    TrustRatingItem(R.drawable.nmp_smiley_happy, 4)
                )
            }
            val iconSize = WarpTheme.dimensions.space7
            // Each face gets its `contentDescription` from its item and is tinted with the primary
            // background colour at the shared `iconSize`.
            items.forEach { item ->
                Icon(
                    painter = painterResource(id = item.iconResource),
                    contentDescription = item.contentDescription(),
                    modifier = Modifier.size(iconSize),
                    tint = WarpTheme.colors.background.primary
                )
            }

        }
        // The URL comes from a string resource. When it resolves to an empty string, the whole
        // read-more block is left out and only the button follows the rating row.
        val readMoreLink = stringResource(id = R.string.feedback_read_more_url)
        if (readMoreLink.isNotEmpty()) {
            // The prefix text and a trailing space use the default text colour and have no
            // annotation. Only the link text that follows carries the link colour and the URL
            // annotation.
            val annotatedText: AnnotatedString = buildAnnotatedString {
              withStyle(SpanStyle(color = WarpTheme.colors.text.default)) {
                    append(stringResource(id = R.string.feedback_onboarding_read_more))
                    append(" ")

                }
                val text = stringResource(id = R.string.feedback_onboarding_read_more_link)
                withStyle(
                    SpanStyle(
                        color = WarpTheme.colors.text.link
                    )
                ) {
                    // The annotation covers exactly the appended link text. The click handler
                    // below uses it to find the URL from the tapped character offset.
                    withAnnotation(UrlAnnotation(readMoreLink)) {
                        append(text)
                    }
                }
            }
            // The theme's `bodyStrong` style sets the font, while the span colours inside
            // `annotatedText` override its colour for each segment.
            ClickableText(
                text = annotatedText,
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space4)
                    .padding(horizontal = WarpTheme.dimensions.space3),
                style = WarpTheme.typography.bodyStrong,
                onClick = { offset ->
                    annotatedText.getUrlAnnotations(
                        start = offset,
                        end = offset
                    )
                        .firstOrNull()?.let { annotation ->
                            readMore(annotation.item.url)
                        }
                }
            )
        }
        // The button closes the screen through `closeOnboarding` and reports no tracking event of
        // its own.
        WarpButton(
            text = stringResource(id = R.string.feedback_onboarding_button_label),
            onClick = closeOnboarding,
            style = WarpButtonStyle.Primary,
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space4)
                .padding(horizontal = WarpTheme.dimensions.space3)
                .fillMaxWidth(),
        )

    }
}

/**
 * The preview renders the seller variant (`isRoleBuyer` false) inside `NMPTheme`, with no-op
 * callbacks and an empty tracking map.
 */
@Preview
@Composable
private fun OnboardingPreview() {
    NMPTheme {
        FeedbackOnboarding(false, {}, {},{}, mapOf())
    }
}

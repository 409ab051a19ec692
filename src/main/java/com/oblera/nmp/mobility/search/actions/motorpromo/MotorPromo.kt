/*
 * Renders a promotional card fed by the repository's motorPromo state and reports view and click
 * tracking events. MotorPromo collects that state and draws nothing until content is present. It
 * then passes the content to MotorPromoContent, tracks a view event, and turns button clicks into
 * a click event followed by either in-app navigation or an external link. MotorPromoContent holds
 * no state: it lays out the title, body lines, optional image and optional button, and picks the
 * button style and icon from the button data. The repository, auth and tracker default to Koin
 * lookups, so callers can supply their own.
 */
package com.oblera.nmp.mobility.search.actions.motorpromo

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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.Feature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.searchdata.motorpromo.MotorPromoButton
import no.fenrivex.searchdata.motorpromo.MotorPromoContent
import no.fenrivex.searchdata.motorpromo.MotorPromoRepository
import org.koin.androidx.compose.get

@Composable
fun MotorPromo(
    modifier: Modifier = Modifier,
    repository: MotorPromoRepository = get(),
    auth: Auth = get(),
    helper: PulseTrackerHelper = get(),
) {
    // collectAsState recomposes on each emission; a null promo or null content leaves this
    // composable empty.
    val motorPromoDto by repository.motorPromo.collectAsState()
    motorPromoDto?.content?.let { content ->
        val context = LocalContext.current
        MotorPromoContent(
            modifier = modifier,
            content = content,
            // Buttons handled inside the app, shown without the external link icon
            internalButtonIds = listOf("check-car-button"),
            onButtonClick = { button ->
                button.tracking
                    ?.let(MotorPromoTrackingHelper::createClickEvent)
                    ?.let(helper::track)
                val url = button.url
                if (button.id == "check-car-button" && url != null) {
                    // Only the "check-car-button" with a non-null url stays in the app, opening a
                    // Guide screen whose type depends on whether Feature.AD_INSERTION_MVV is
                    // supported.
                    context.getNavigator().set(
                        context = context,
                        destination =
                            if (Feature.AD_INSERTION_MVV.isSupported()) {
                                AdInputScreensFoundation.Guide(url)
                            } else {
                                AdInputScreens.Guide(url)
                            },
                    )
                } else {
                    // Every other button goes to the external link. A null url does nothing here,
                    // though the click event above has already been tracked.
                    url?.let {
                        auth.openExternalLink(context, it)
                    }
                }
            },
        )
        // Keyed on Unit, the effect runs once per entry of this block into composition, so later
        // emissions of the same promo do not re-track the view. If content becomes null and then
        // returns, the block re-enters and tracks again.
        LaunchedEffect(key1 = Unit) {
            motorPromoDto
                ?.tracking
                ?.let(MotorPromoTrackingHelper::createViewEvent)
                ?.let(helper::track)
        }
    }
}

@Composable
fun MotorPromoContent(
    modifier: Modifier,
    content: MotorPromoContent,
    internalButtonIds: List<String>,
    onButtonClick: (button: MotorPromoButton) -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.infoSubtle,
        shadowElevation = WarpTheme.dimensions.shadowSmall,
    ) {
        Column(
            modifier = Modifier.padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3,
            ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            // The text column takes weight 1f, so the image keeps its own width up to space16 and
            // the text fills what remains.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
                ) {
                    content.title?.let {
                        WarpText(
                            text = it,
                            color = WarpTheme.colors.text.default,
                            style = WarpTextStyle.Title4,
                        )
                    }
                    val body = content.body
                    // A null or empty body adds no caption; otherwise each entry becomes its own
                    // Caption line in order.
                    if (!body.isNullOrEmpty()) {
                        body.forEach {
                            WarpText(text = it, style = WarpTextStyle.Caption)
                        }
                    }
                }
                // With no image, the row holds only the text column; the placeholder drawable is
                // used for previews only.
                content.image?.let { image ->
                    GlideImage(
                        modifier = Modifier.widthIn(max = WarpTheme.dimensions.space16),
                        imageModel = image.url,
                        contentDescription = image.altText,
                        previewPlaceholder = no.fenrivex.dna.R.drawable.ic_no_image_background,
                    )
                }
            }
            content.button?.let { button ->
                WarpButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = button.text,
                    maxLines = 1,
                    style =
                        when (button.type) {
                            // Confirm and Unknown fall back to the Primary style, the same as
                            // Primary; Link maps to Quiet and Dismiss to UtilityQuiet.
                            MotorPromoButton.Type.Primary -> WarpButtonStyle.Primary
                            MotorPromoButton.Type.Secondary -> WarpButtonStyle.Secondary
                            MotorPromoButton.Type.Link -> WarpButtonStyle.Quiet
                            MotorPromoButton.Type.Confirm -> WarpButtonStyle.Primary
                            MotorPromoButton.Type.Dismiss -> WarpButtonStyle.UtilityQuiet
                            MotorPromoButton.Type.Unknown -> WarpButtonStyle.Primary
                        },
                    icon =
                        if (button.external == true && !internalButtonIds.contains(button.id)) {
                            // The icon shows only when external is exactly true (null counts as
                            // false) and the id is not in internalButtonIds. For example, a
                            // "check-car-button" marked external still gets no icon, because
                            // MotorPromo lists that id as internal.
                            no.fenrivex.styles.R.drawable.ic_external_link_24dp
                        } else {
                            null
                        },
                    iconRight = false,
                    onClick = { onButtonClick(button) },
                )
            }
        }
    }
}

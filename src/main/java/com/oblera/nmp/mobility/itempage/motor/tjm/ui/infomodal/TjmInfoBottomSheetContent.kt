/*
 * Renders the scrollable content of an info bottom sheet from a `Modal`. The sheet shows, top to
 * bottom, a drag handle, an optional title row, body paragraphs that may end in an inline icon, a
 * checkmark bullet list and one button per `TjmButton`. `TjmInfoBottomSheetContent` calls the
 * section composables in that fixed order and puts a medium spacer after each one. Title and body
 * both turn backend icon ids into drawables through `getIconResIdFromId`. Button clicks are handed
 * back to the caller through `onButtonClick` with the tapped `TjmButton`, and the only state kept
 * here is the remembered scroll position.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp

import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Body
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Title
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton

import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton

import theme.FinnTheme

@Composable
fun TjmInfoBottomSheetContent(
    modal: Modal,
    onButtonClick: (TjmButton) -> Unit,
) {
    // The vertical scroll lets content taller than the sheet scroll, and `rememberScrollState`
    // keeps the offset across recompositions.
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(FinnTheme.dimensions.paddingLarge, vertical = FinnTheme.dimensions.paddingMedium)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The handle has a null content description, so accessibility services skip it.
        Icon(
            painter = painterResource(id = no.fenrivex.charcoal.R.drawable.handle_new),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            tint = FinnTheme.warpColors.icon.subtle,
        )

        Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))

        // A null title drops both the title row and its spacer, so no empty gap is left.
        modal.title?.let {
            TjmInfoTitle(it)
            Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))
        }

        TjmInfoBody(modal.body)
        Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))

        // This section and its spacer are emitted even for an empty list, which leaves an empty
        // column followed by a gap.
        TjmInfoBullets(modal.bullets)
        Spacer(Modifier.height(FinnTheme.dimensions.paddingMedium))

        TjmInfoButtons(modal.buttons, onButtonClick)
    }
}

@Composable
fun TjmInfoTitle(title: Title) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null or unrecognised icon id falls back to the car drawable, so the title row always
        // shows an icon even when its text is null.
        val iconResId = getIconResIdFromId(title.iconId)
        Icon(
            painter = painterResource(id = iconResId ?: R.drawable.mobility_itempage_ic_car),
            contentDescription = null,
            tint = FinnTheme.warpColors.icon.subtle,
        )
        // The spacer goes inside the `let`, so a title without text has no trailing gap after the
        // icon.
        title.text?.let {
            Spacer(Modifier.width(FinnTheme.dimensions.paddingSmall))
            Text(
                it,
                color = FinnTheme.warpColors.text.default,
                style = FinnTheme.typography.bodyStrong,
            )
        }
    }
}

@Composable
fun TjmInfoBullets(bullets: List<String>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        horizontalAlignment = Alignment.Start,
    ) {
        bullets.forEach {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                // `alignByBaseline` on both children overrides the Row's `Alignment.Top` for them.
                Icon(
                    painter = painterResource(id = R.drawable.mobility_itempage_ic_checkmark),
                    contentDescription = null,
                    modifier = Modifier.alignByBaseline(),
                    tint = FinnTheme.warpColors.icon.primary,
                )
                Spacer(Modifier.width(FinnTheme.dimensions.paddingSmall))
                Text(
                    it,
                    modifier = Modifier.alignByBaseline(),
                    style = FinnTheme.typography.body,
                )
            }
        }
    }
}

@Composable
fun TjmInfoBody(bodies: List<Body>) {
    // The index is used only to put spacers between paragraphs and not after the last one.
    bodies.forEachIndexed { index, body ->
        val suffixResId = getIconResIdFromId(body.appendingIconId)
        val annotatedString = buildAnnotatedString {
            body.text?.let { append(it) }
            if (suffixResId != null) {
                // The placeholder is added only when the icon resolves, and its key must match the
                // `inlineContent` map key below or nothing is drawn.
                appendInlineContent("append_icon_id")
            }
        }
        // The body font size also sets the placeholder height, so the icon is one line tall. The
        // width is fixed at 86.sp, and the image fills it from the start after small padding.
        val style = FinnTheme.typography.body
        // Inline slot that renders the optional icon after the body text
        val inlineContent = mapOf(
            "append_icon_id" to InlineTextContent(
                Placeholder(
                    width = 86.sp,
                    height = style.fontSize,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextBottom,
                ),
            ) {
                // The map is built for every paragraph, but the slot is only referenced when an
                // icon was resolved, so this check repeats the earlier one.
                if (suffixResId != null) {
                    Image(
                        painter = painterResource(id = suffixResId),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = FinnTheme.dimensions.paddingSmall)
                            .fillMaxSize(),
                        alignment = Alignment.CenterStart,
                    )
                }
            },
        )

        Text(
            text = annotatedString,
            color = FinnTheme.warpColors.text.default,
            inlineContent = inlineContent,
            style = style,
        )
        // With three bodies, spacers follow indices 0 and 1 only, since `lastIndex` is 2.
        if (index < bodies.lastIndex) {
            Spacer(Modifier.height(FinnTheme.dimensions.paddingSmall))
        }
    }
}

@Composable
fun TjmInfoButtons(
    buttons: List<TjmButton>,
    onButtonClick: (TjmButton) -> Unit,
) {
    buttons.forEach {
        // PRIMARY gives a filled primary button and LINK a strong borderless one. Any other type
        // falls to a secondary button. A null text becomes an empty label, and each click passes
        // back that same `TjmButton`.
        when (it.type) {
            TjmButton.Type.PRIMARY ->
                FinnButton(
                    style = ButtonStyle.Primary(),
                    text = it.text.orEmpty(),
                    onClick = { onButtonClick(it) },
                )

            TjmButton.Type.LINK ->
                FinnBorderlessButton(
                    style = ButtonStyle.Primary(),
                    text = it.text.orEmpty(),
                    strong = true,
                    onClick = { onButtonClick(it) },
                )

            else ->
                FinnButton(
                    style = ButtonStyle.Secondary(),
                    text = it.text.orEmpty(),
                    onClick = { onButtonClick(it) },
                )
        }
    }
}

/** Maps a backend icon id (case-insensitive) to a drawable, or null if unknown. */
fun getIconResIdFromId(iconId: String?): Int? {
    // The id is lower-cased before matching, so "Car" and "CAR" both map to the car drawable. A
    // null id reaches `else` and returns null.
    return when (iconId?.toLowerCase()) {
        "car" -> R.drawable.mobility_itempage_ic_car
        "lock" -> R.drawable.ic_lock_shield
        "vipps" -> R.drawable.mobility_itempage_ic_vipps
        else -> null
    }
}

/*
 * Renders the content of an info bottom sheet from a Modal, stacked top to bottom: a drag handle,
 * an optional title row, body paragraphs that may end in an inline icon, checkmark bullets, and a
 * list of buttons. TjmInfoBottomSheetContent lays these parts out in one vertically scrolling
 * column with medium gaps, and the private composables each draw one part. Button clicks are
 * passed back to the caller as the TjmButton itself. Icon ids arrive as strings and
 * getIconResIdFromId maps them to drawables, returning null for unknown ids so callers either fall
 * back or leave the icon out.
 */
package no.fenrivex.objectpage.motor.tjm.ui.infomodal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.button.FinnButton
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Body
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Title
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton
import theme.FinnTheme

@Composable
fun TjmInfoBottomSheetContent(modal: Modal, onButtonClick: (TjmButton) -> Unit) {
    // The same medium value is used for the vertical padding and for every gap between sections.
    val paddingMedium = FinnTheme.dimensions.paddingMedium
    // Padding comes before verticalScroll in the chain, so the padding wraps the scroll container
    // and the content scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = FinnTheme.dimensions.paddingLarge, vertical = paddingMedium)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The drag handle is decorative, so it has no content description. It is widened to full
        // width instead of sitting at the column's start alignment.
        Icon(
            painter = painterResource(no.fenrivex.charcoal.R.drawable.handle_new),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            tint = FinnTheme.warpColors.icon.subtle
        )
        Spacer(Modifier.height(paddingMedium))
        // The spacer sits inside the let, so a missing title leaves no extra gap above the body.
        modal.title?.let {
            TjmInfoTitle(it)
            Spacer(Modifier.height(paddingMedium))
        }
        // Body, bullets and buttons are always composed. Each spacer below is drawn even when the
        // list before it is empty, so empty sections still leave a medium gap.
        TjmInfoBody(modal.body)
        Spacer(Modifier.height(paddingMedium))
        TjmInfoBullets(modal.bullets)
        Spacer(Modifier.height(paddingMedium))
        TjmInfoButtons(modal.buttons, onButtonClick)
    }
}

@Composable
private fun TjmInfoBullets(list: List<String>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        horizontalAlignment = Alignment.Start
    ) {
        // Both children carry alignByBaseline, so the row places them on a shared baseline rather
        // than using its own Top alignment.
        list.forEach { bullet ->
            Row(verticalAlignment = Alignment.Top) {
                Icon(
                    painter = painterResource(id = no.fenrivex.verticals.R.drawable.ic_checkmark),
                    contentDescription = null,
                    modifier = Modifier.alignByBaseline(),
                    tint = FinnTheme.warpColors.icon.primary
                )
                Spacer(Modifier.width(FinnTheme.dimensions.paddingSmall))
                Text(
                    text = bullet,
                    modifier = Modifier.alignByBaseline(),
                    style = FinnTheme.typography.body
                )
            }
        }
    }
}

@Composable
private fun TjmInfoTitle(title: Title) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(id = getIconResIdFromId(title.iconId) ?: no.fenrivex.verticals.R.drawable.ic_car),
            contentDescription = null,
            tint = FinnTheme.warpColors.icon.subtle
        )
        // The text and its leading spacer are skipped together when text is null, so only the icon
        // remains.
        title.text?.let { text ->
            Spacer(Modifier.width(FinnTheme.dimensions.paddingSmall))
            Text(text = text, color = FinnTheme.warpColors.text.default, style = FinnTheme.typography.bodyStrong)
        }
    }
}

@Composable
private fun TjmInfoBody(list: List<Body>) {
    list.forEachIndexed { index, body ->
        val inlineContent = "append_icon_id"
        val appendIcon = getIconResIdFromId(body.appendingIconId)
        // The optional icon is appended after the text as inline content
        val text = buildAnnotatedString {
            body.text?.let { append(it) }
            // A placeholder is reserved only when the id maps to a drawable. For example,
            // appendingIconId "vipps" adds the icon after the text, while "unknown" adds nothing
            // and the map entry is never used.
            appendIcon?.let { appendInlineContent(id = inlineContent) }
        }
        val style = FinnTheme.typography.body
        // The slot is 86.sp wide and as tall as the body font, and it sits on the text bottom. The
        // image inside fills the slot after a small start padding and is aligned to its start.
        val inlineContentMap = mapOf(
            inlineContent to InlineTextContent(
                Placeholder(
                    width = 86.sp,
                    height = style.fontSize,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextBottom
                )
            ) {
                // This lambda only runs for a placeholder, and a placeholder only exists when
                // appendIcon is non-null, so this let just unwraps the value.
                appendIcon?.let { iconResId ->
                    Image(
                        painter = painterResource(id = iconResId),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = FinnTheme.dimensions.paddingSmall)
                            .fillMaxSize(),
                        alignment = Alignment.CenterStart
                    )
                }
            }
        )

        Text(
            text = text,
            color = FinnTheme.warpColors.text.default,
            inlineContent = inlineContentMap,
            style = style
        )
        // Spacers go only between paragraphs. A three-item list gets gaps after indices 0 and 1
        // but none after the last.
        if (index < list.lastIndex) {
            Spacer(Modifier.height(FinnTheme.dimensions.paddingSmall))
        }
    }
}


@Composable
private fun TjmInfoButtons(list: List<TjmButton>, onButtonClick: (TjmButton) -> Unit) {
    // PRIMARY maps to a filled primary button and LINK to a strong borderless button. Any other
    // type falls to a secondary button. A null label is shown as an empty string.
    list.forEach { button ->
        when (button.type) {
            TjmButton.Type.PRIMARY -> {
                FinnButton(
                    text = button.text ?: "",
                    onClick = { onButtonClick(button) },
                    style = ButtonStyle.Primary()
                )
            }

            TjmButton.Type.LINK -> {
                FinnBorderlessButton(
                    text = button.text ?: "",
                    style = ButtonStyle.Primary(),
                    onClick = { onButtonClick(button) },
                    strong = true
                )
            }

            else -> {
                FinnButton(
                    text = button.text ?: "",
                    onClick = { onButtonClick(button) },
                    style = ButtonStyle.Secondary()
                )
            }
        }
    }
}

private fun getIconResIdFromId(iconId: String?): Int? {
    // Matching ignores case because the id is lowercased first, so "LOCK" and "lock" both give the
    // lock shield. A null id matches no branch and yields null.
    return when (iconId?.toLowerCase()) {
        "lock" -> no.fenrivex.transactiontorget.R.drawable.ic_lock_shield
        "car" -> no.fenrivex.verticals.R.drawable.ic_car
        "vipps" -> no.fenrivex.verticals.R.drawable.ic_vipps
        else -> null
    }
}

@Preview()
@Composable
private fun DefaultPreview() {
    // This sample modal has no title icon and no body icon, so the preview shows the car fallback
    // and plain body text.
    val modal = Modal(
        title = Title(iconId = null, text = "Smidig bilhandel"),
        body = listOf(
            Body(
                appendingIconId = null,
                text = "Bazaro sørger for at alt skjer i riktig rekkefølge. Vi har samlet alle stegene på et sted og gir beskjed hver gang du eller selger skal gjøre noe."
            )
        ),
        bullets = listOf(
            "Du er garantert å få nøklene når du betaler",
            "Kontrakt, betaling og eierskifte på Bazaro",
            "Signer alt fra mobilen med BankID"
        ),
        buttons = listOf(
            TjmButton(
                id = "read_about_smidig_handel",
                text = "Les mer om Smidig bilhandel",
                type = TjmButton.Type.LINK,
                url = "https://www.marketplace.example/motor/artikler/aktuelt/smidig-bilhandel"
            )
        )
    )
    FinnTheme {
        // The rounded top corners and background imitate the sheet surface, because the content
        // itself draws no background.
        Box(
            modifier = Modifier
                .background(
                    color = FinnTheme.warpColors.background.default,
                    shape = RoundedCornerShape(
                        topStart = FinnTheme.dimensions.cornerMedium,
                        topEnd = FinnTheme.dimensions.cornerMedium
                    )
                )
        ) {
            TjmInfoBottomSheetContent(
                modal = modal,
                onButtonClick = { }
            )
        }
    }
}

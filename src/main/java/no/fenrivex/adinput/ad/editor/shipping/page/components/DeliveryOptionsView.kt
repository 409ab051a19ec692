/*
 * Renders a vertical list of delivery-option cards, each with a checkbox, from a list of option
 * data plus a shared selection state. Taps on either the card or its checkbox report the option's
 * id through one callback. The view never changes the state itself, so a caller must update
 * selectedDeliveryOptions in onClicked for a checkbox to flip. Two previews show the full list and
 * a single card with a local radio button. Icons are picked from each option's id.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.shipping.api.Detail
import no.fenrivex.adinput.ad.editor.shipping.data.DeliveryOptionData
import no.fenrivex.adinput.ad.editor.shipping.data.DeliveryOptionId
import no.fenrivex.adinput.ad.editor.shipping.data.DeliveryOptionsState
import theme.FinnTheme

/**
 * An option counts as selected only when its id maps to an explicit true, so an id missing from
 * selectedDeliveryOptions shows unchecked.
 */
@Composable
fun DeliveryOptionsView(
    modifier: Modifier = Modifier,
    options: List<DeliveryOptionData>,
    state: DeliveryOptionsState,
    onClicked: (DeliveryOptionId) -> Unit = {}
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the first card rounds its top corners and only the last rounds its bottom. With one
        // option, both flags are true on the same card. With an empty list no cards render, only
        // the error view below.
        options.forEachIndexed { i, data ->
            ItemCard(
                iconSize = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
                iconTint = FinnTheme.colors.iconPrimary,
                title = data.title,
                text = data.text,
                details = data.details,
                iconId = getIconResource(data.id),
                isSelected = state.selectedDeliveryOptions[data.id] == true,
                roundedCornerTop = i == 0,
                roundedCornerBottom = i == options.size - 1,
                onSelected = { onClicked(data.id) },
            ) {
                // The checkbox repeats the card's selection lookup and callback, so a tap on
                // either one sends the same id to onClicked.
                Checkbox(
                    checked = state.selectedDeliveryOptions[data.id] == true,
                    onCheckedChange = { onClicked(data.id) },
                    colors = CheckboxDefaults.colors(
                        checkedColor = FinnTheme.colors.decorationPrimaryBlue,
                        uncheckedColor = FinnTheme.colors.decorationSubtle,
                        checkmarkColor = FinnTheme.colors.iconOnDark
                    )
                )
            }
        }

        // Placed after every card so the validity flag from the state is handled below the whole
        // list.
        InlineErrorView(state.isValid)
    }
}

@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    showBackground = true,
    name = "DeliveryOptionsPreview"
)
@Composable
private fun DeliveryOptionsPreview() {
    // onClicked keeps its empty default here, so tapping in this preview never toggles a checkbox.
    val state = remember { DeliveryOptionsState() }

    FinnTheme {
        Box(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)) {
            DeliveryOptionsView(options = previewData, state = state)
        }
    }
}

@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    showBackground = true,
    name = "DeliveryOptionPreview"
)
@Composable
private fun DeliveryOptionPreview() {
    // A local boolean that both the card and the radio button flip, so this single-card preview
    // responds to taps, unlike the list preview.
    val selected = remember { mutableStateOf(false) }
    val onSelected: () -> Unit = { selected.value = !selected.value }

    FinnTheme {
        val data = previewData.first()
        Box(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)) {
            // isSelected and the corner flags are omitted, so ItemCard's own defaults apply to
            // them.
            ItemCard(
                iconSize = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
                iconTint = FinnTheme.colors.iconPrimary,
                title = data.title,
                text = data.text,
                details = data.details,
                iconId = getIconResource(data.id),
                onSelected = onSelected
            ) {
                RadioButton(
                    selected = selected.value,
                    onClick = onSelected,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = FinnTheme.colors.decorationPrimaryBlue,
                        unselectedColor = FinnTheme.colors.decorationSubtle
                    )
                )
            }
        }
    }
}

/**
 * SHIP takes its drawable from the shared dna module's resources. Every other id, including null,
 * falls back to this module's meet icon; for example, MEET gives ic_torget_meet.
 */
@DrawableRes
private fun getIconResource(type: DeliveryOptionId?) = when (type) {
    DeliveryOptionId.SHIP -> no.fenrivex.dna.R.drawable.ic_torget_ship
    else -> R.drawable.ic_torget_meet
}

/**
 * The SHIP entry has three detail lines. The MEET entry passes no details, so the previews cover
 * cards both with and without details.
 */
private val previewData = listOf(
    DeliveryOptionData(
        title = "{product name} shipping and payment",
        text = "Send and receive payment through {brand}",
        details = listOf(
            Detail("Du betaler ingenting"),
            Detail("Sendingen er forsikret"),
            Detail("Du kan sende med Helthjem, Posten eller PostNord")
        ),
        id = DeliveryOptionId.SHIP
    ),
    DeliveryOptionData(
        title = "Jeg kan avtale direkte med kjøper",
        text = "Ordne frakt eller oppmøte selv",
        id = DeliveryOptionId.MEET
    )
)

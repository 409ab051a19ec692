/*
 * Renders a package-size picker: a bold title, one selectable card per size entry, an inline error
 * view, and a trailing detail text. Selection is not stored here. Each card and its radio button
 * report the entry's id through onSelected, and the caller must pass the chosen id back in
 * state.selectedId so that matching cards render as selected. Two private lookups map each entry's
 * iconId to a drawable and an optional accessibility string. Two previews render a single card
 * with its own toggle state, and the full list with nothing selected.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.shipping.api.Size.IconId
import no.fenrivex.adinput.ad.editor.shipping.data.PackageSizesData
import no.fenrivex.adinput.ad.editor.shipping.data.SizeData
import no.fenrivex.adinput.ad.editor.shipping.data.SizesState

import theme.FinnTheme

/**
 * Sample data shared by both previews. It has five entries, so the list preview shows a first, a
 * last and several middle card positions.
 */
internal val previewState: PackageSizesData = PackageSizesData(
    title = "St\u00f8rrelse p\u00e5 paken",
    sizes = listOf<SizeData>(
        SizeData(
            iconId = IconId.XSMALL,
            id = "XSMALL",
            title = "XS-paketti",
            text = "Max. 2 kg",
            details = "Max. 2 kg - Pituus: 40 cm<BR>Leveys: 32 cm / Syvyys: 3 cm",
        ),
        SizeData(
            iconId = IconId.SMALL,
            id = "SMALL",
            title = "Liten",
            text = "Opptil 5kg",
            details = "Opptil 5kg - Lengde: 35 cm<BR> Bredde: 25 cm / Dybde: 12 cm",
        ),
        SizeData(
            iconId = IconId.MEDIUM,
            id = "LARGE",
            title = "Medium",
            text = "Opptil 10kg",
            details = "Opptil 10kg - Lengde: 120 cm<BR>Lengde + omkrets: 240 cm",
        ),
        SizeData(
            iconId = IconId.LARGE,
            id = "XLARGE",
            title = "Stor",
            text = "Opptil 20kg",
            details = "Opptil 20kg - Lengde: 120 cm<BR>Lengde + omkrets: 240 cm",
        ),
        SizeData(
            iconId = IconId.XLARGE,
            id = "XXLARGE",
            title = "Ekstra stor",
            text = "Opptil 20kg",
            details = "Opptil 35 kg - Lengde: 120 cm<BR>Bredde: 60 cm / Dybde: 60 cm",
        ),
    ),
)

/**
 * Shows one card for the first sample entry. Tapping either the card or its radio button flips a
 * locally remembered flag, so selection can be tried in the preview without a caller.
 */
@Composable
@Preview(
    name = "Item Size",
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    showBackground = true,
)
private fun ItemSizePreview() {
    // remember keeps the flag across recompositions. Without it, each toggle would trigger a
    // recomposition that resets the flag to false.
    val isSelected = remember { mutableStateOf(false) }
    val onSelected: () -> Unit = { isSelected.value = !isSelected.value }
    FinnTheme {
        Box(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium),
            contentAlignment = Alignment.TopStart,
        ) {
            // first() throws on an empty list. The sample list above holds five entries, so it
            // always has a first entry.
            val size: SizeData = previewState.sizes.first()
            ItemCard(
                validationProps = emptyList(),
                iconModifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
                iconTint = FinnTheme.colors.iconPrimary,
                title = size.title,
                text = size.text,
                contentIconRes = getPackageIconRes(size),
                onSelected = onSelected,
                trailingContent = {
                    RadioButton(
                        selected = isSelected.value,
                        onClick = onSelected,
                        colors = RadioButtonDefaults.colors(
                            selectedColor = FinnTheme.colors.decorationPrimaryBlue,
                            unselectedColor = FinnTheme.colors.decorationSubtle,
                        ),
                    )
                },
            )
        }
    }
}

/**
 * Stateless list of size cards. It reads the selected id from state and reports taps as the tapped
 * entry's id. Both title and text come from data, and validity comes from state.
 */
@Composable
fun PackageSizesView(
    data: PackageSizesData,
    state: SizesState,
    onSelected: (String) -> Unit = {},
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = data.title,
            modifier = Modifier
                .padding(bottom = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth(),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.bodyStrong,
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // forEachIndexed supplies the position needed for isFirst and isLast. With five sizes,
            // index 0 is first and index 4 (size - 1) is last. With a single size, both flags are
            // true. With no sizes, no card is drawn and only the title, error view and text
            // remain.
            data.sizes.forEachIndexed { index, size ->
                val isSelected = size.id == state.selectedId
                val isFirst = index == 0
                val isLast = index == data.sizes.size - 1
                ItemCard(
                    validationProps = emptyList(),
                    iconModifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
                    iconTint = FinnTheme.colors.iconPrimary,
                    title = size.title,
                    text = size.text,
                    contentIconRes = getPackageIconRes(size),
                    contentIconContentDescription = getIconContentDescription(size)
                        ?.let { contentDescriptionRes ->
                            stringResource(contentDescriptionRes)
                        },
                    isSelected = isSelected,
                    isFirst = isFirst,
                    isLast = isLast,
                    onSelected = { onSelected(size.id) },
                    trailingContent = {
                        val isSelected = size.id == state.selectedId
                        RadioButton(
                            selected = isSelected,
                            onClick = { onSelected(size.id) },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = FinnTheme.colors.decorationPrimaryBlue,
                                unselectedColor = FinnTheme.colors.decorationSubtle,
                            ),
                        )
                    },
                )
            }
            // The error view is told the value is valid when it was valid at the start or is valid
            // now. Either flag alone is enough to report validity.
            InlineErrorView(
                isValidWithoutValueChange = state.isInitiallyValid || state.isValid,
            )
        }
        // Footer text placed after the error view, spaced from it by the medium padding.
        Text(
            text = data.text,
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            color = FinnTheme.colors.textPrimary,
            style = FinnTheme.typography.detail,
        )
    }
}

/**
 * Maps iconId to a package drawable. Any iconId other than the five listed falls back to the
 * extra-large icon, so every card gets an icon.
 */
private fun getPackageIconRes(packageSize: SizeData) = when (packageSize.iconId) {
    IconId.XSMALL -> R.drawable.ic_package_xsmall
    IconId.SMALL -> R.drawable.ic_package_small
    IconId.MEDIUM -> R.drawable.ic_package_medium
    IconId.LARGE -> R.drawable.ic_package_large
    IconId.XLARGE -> R.drawable.ic_package_xlarge
    else -> R.drawable.ic_package_xlarge
}

/**
 * Same iconId keys as the icon lookup, but for accessibility strings. Here an unlisted iconId
 * yields null instead of a fallback, and the card icon is then given no description.
 */
private fun getIconContentDescription(packageSize: SizeData) = when (packageSize.iconId) {
    IconId.XSMALL -> R.string.envelope_content_desc
    IconId.SMALL -> R.string.shoe_content_desc
    IconId.MEDIUM -> R.string.kitchen_machine_content_desc
    IconId.LARGE -> R.string.vacuum_cleaner_content_desc
    IconId.XLARGE -> R.string.dresser_content_desc
    else -> null
}

/**
 * Renders the whole picker with the sample data and no selection. onSelected keeps its empty
 * default, so taps in this preview change nothing.
 */
@Composable
@Preview(
    name = "Item Sizes",
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    showBackground = true,
)
private fun ItemSizesPreview() {
    FinnTheme {
        PackageSizesView(
            data = previewState,
            state = SizesState(
                isValid = true,
                isDirty = false,
                isSelected = false,
                selectedId = null,
            ),
        )
    }
}

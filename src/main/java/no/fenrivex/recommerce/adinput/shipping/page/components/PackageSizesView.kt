/*
 * Renders a package-size picker as a bold heading followed by one selectable card per size, each
 * holding a radio button with the size's icon, title and subtext. The view never changes the
 * selection itself: it compares each item id with state.selectedId and reports clicks through
 * onSelected, so the caller must update SizesState to move the selection. Two helpers map a size's
 * iconId to a drawable and to an optional content-description string, and two previews render the
 * full list and a single card from shared sample data.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.persistentListOf

import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.shipping.api.Size
import no.fenrivex.recommerce.adinput.shipping.data.PackageSizesData
import no.fenrivex.recommerce.adinput.shipping.data.SizeData
import no.fenrivex.recommerce.adinput.shipping.data.SizesState

/**
 * Clicking an already selected card calls onSelected with the same id again; filtering repeated
 * ids is up to the caller.
 */
@Composable
fun PackageSizesView(
    data: PackageSizesData,
    state: SizesState,
    onSelected: (String) -> Unit = {},
) {
    // The heading() semantics let accessibility services treat the title as a heading, separate
    // from the cards below it.
    WarpText(
        text = data.title,
        style = WarpTextStyle.BodyStrong,
        modifier = Modifier
            .padding(bottom = WarpTheme.dimensions.space2)
            .fillMaxWidth()
            .semantics { heading() },
    )
    // key(item.id) ties each card's composition to its size id rather than its position. A
    // one-item list gets both the first and last flags; an empty list renders no cards.
    data.sizes.forEachIndexed { index, item ->
        key(item.id) {
            // Selection is computed the same way for the card and its radio, so they always agree.
            // Both the card's and the radio's click handlers send the same item.id, so either tap
            // target reports that one size.
            ItemCard(
                selected = item.id == state.selectedId,
                roundedTop = index == 0,
                roundedBottom = index == data.sizes.size - 1,
                onSelected = { onSelected(item.id) },
                subtitle = item.sizeAsString,
                selectableItem = {
                    WarpRadio(
                        selected = item.id == state.selectedId,
                        modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                        label = "",
                        content = {
                            SelectableContent(
                                modifier = Modifier.size(WarpTheme.dimensions.space3),
                                color = WarpTheme.colors.icon.default,
                                title = item.title,
                                text = item.subText,
                                details = persistentListOf(),
                                iconRes = getPackageIconRes(item),
                                iconContentDescription = getIconContentDescription(item)?.let { stringResource(it) },
                            )
                        },
                        onClick = { onSelected(item.id) },
                    )
                },
            )
        }
    }
    // The flag is true when the state was valid from the start or when isValid() returns true now,
    // so an initially valid state stays true even if isValid() returns false.
    InlineErrorView(state.isInitiallyValid || state.isValid())
}

/**
 * An iconId outside the five listed values falls through to the extra-large drawable, so every
 * size still gets an icon.
 */
internal fun getPackageIconRes(state: SizeData) = when (state.iconId) {
    Size.IconId.XSMALL -> R.drawable.ic_package_xsmall
    Size.IconId.SMALL -> R.drawable.ic_package_small
    Size.IconId.MEDIUM -> R.drawable.ic_package_medium
    Size.IconId.LARGE -> R.drawable.ic_package_large
    Size.IconId.XLARGE -> R.drawable.ic_package_xlarge
    else -> R.drawable.ic_package_xlarge
}

/**
 * Unlike the icon mapping, an unmapped iconId gives null, and the call site then passes null as
 * the description instead of reusing the extra-large text. For example, an unknown id shows the
 * extra-large icon with no description.
 */
internal fun getIconContentDescription(state: SizeData) = when (state.iconId) {
    Size.IconId.XSMALL -> R.string.envelope_content_desc
    Size.IconId.SMALL -> R.string.shoe_content_desc
    Size.IconId.MEDIUM -> R.string.kitchen_machine_content_desc
    Size.IconId.LARGE -> R.string.vacuum_cleaner_content_desc
    Size.IconId.XLARGE -> R.string.dresser_content_desc
    else -> null
}

@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    showBackground = true,
    name = "Item Sizes",
)
@Composable
private fun ItemSizesPreview() {
    NMPTheme {
        // Uses the default onSelected, which does nothing, and a fixed SizesState, so clicks in
        // this preview never change which card is selected.
        PackageSizesView(data = previewState, state = SizesState())
    }
}

@Preview(
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
    showBackground = true,
    name = "Item Size",
)
@Composable
private fun ItemSizePreview() {
    // Local state stands in for SizesState so that this preview can be clicked and visibly change
    // selection.
    val isSelected = remember { mutableStateOf(false) }
    // remember keeps the same lambda across recompositions. Each call flips the flag, so a second
    // click clears the selection, which the real view cannot do through its own callback.
    val onSelected = remember { { isSelected.value = !isSelected.value } }
    NMPTheme {
        Box(modifier = Modifier.padding(WarpTheme.dimensions.space2), contentAlignment = Alignment.TopStart) {
            // first() throws on an empty list; previewState always holds five sizes.
            val data = previewState.sizes.first()
            // No icon content description is passed here, unlike in PackageSizesView, so this
            // card's icon has no description.
            ItemCard(
                selected = isSelected.value,
                onSelected = onSelected,
                selectableItem = {
                    WarpRadio(
                        selected = isSelected.value,
                        modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                        label = "",
                        content = {
                            SelectableContent(
                                modifier = Modifier.size(WarpTheme.dimensions.space3),
                                color = WarpTheme.colors.icon.default,
                                title = data.title,
                                text = data.subText,
                                details = persistentListOf(),
                                iconRes = getPackageIconRes(data),
                            )
                        },
                        onClick = onSelected,
                    )
                },
            )
        }
    }
}

/**
 * The five entries use each mapped IconId exactly once, so the list preview shows every icon
 * drawable and description string that the two helpers can return.
 */
internal val previewState =
    PackageSizesData(
        title = "St\u00f8rrelse p\u00e5 paken",
        sizes = persistentListOf(
            SizeData(
                "XS-paketti",
                "Max. 2 kg",
                "Max. 2 kg - Pituus: 40 cm<BR>Leveys: 32 cm / Syvyys: 3 cm",
                "XSMALL",
                Size.IconId.XSMALL,
            ),
            SizeData(
                "Liten",
                "Opptil 5kg",
                "Opptil 5kg - Lengde: 35 cm<BR> Bredde: 25 cm / Dybde: 12 cm",
                "SMALL",
                Size.IconId.SMALL,
            ),
            SizeData(
                "Medium",
                "Opptil 10kg",
                "Opptil 10kg - Lengde: 120 cm<BR>Lengde + omkrets: 240 cm",
                "LARGE",
                Size.IconId.MEDIUM,
            ),
            SizeData(
                "Stor",
                "Opptil 20kg",
                "Opptil 20kg - Lengde: 120 cm<BR>Lengde + omkrets: 240 cm",
                "XLARGE",
                Size.IconId.LARGE,
            ),
            SizeData(
                "Ekstra stor",
                "Opptil 20kg",
                "Opptil 35 kg - Lengde: 120 cm<BR>Bredde: 60 cm / Dybde: 60 cm",
                "XXLARGE",
                Size.IconId.XLARGE,
            ),
        ),
    )

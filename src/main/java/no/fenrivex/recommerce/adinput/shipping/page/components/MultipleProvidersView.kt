/*
 * Renders the shipping-provider section of the ad editor from a nullable ShippingProviders
 * response plus a ShippingProvidersState. ShowProviders is the entry point: it picks an error
 * card, a single-provider summary, or, for several options, a header followed by either a
 * read-only collapsed card or an editable checkbox list. Selection in the edit list is read from
 * state by each option's product and reported back as that product string, so the caller owns the
 * toggling. getIconResource maps provider names to logos and is shared by every view that shows a
 * logo. The previews at the end render the views in light and dark mode with sample options.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpCheckbox
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

import no.fenrivex.android.Flavor
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.shipping.api.Detail
import no.fenrivex.recommerce.adinput.shipping.api.ShippingOption
import no.fenrivex.recommerce.adinput.shipping.api.ShippingProviders
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProviderState
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProvidersState
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

@Composable
fun ShowProviders(
    providers: ShippingProviders?,
    state: ShippingProvidersState,
    onNoDeliveryAvailableEvent: () -> Unit,
    onProviderClicked: (String) -> Unit = {},
    onChangeProviderClicked: () -> Unit
) {
    // The branches are tested in order, so the last one runs only when providers is non-null and
    // has no options; if that state flag is false, nothing is drawn.
    when {
        providers == null -> {
            // A null response is treated as a failed fetch and gets its own message, separate from
            // the empty-list case below.
            ErrorView(errorMessage = stringResource(id = R.string.ad_editor_shipping_error_get_providers_failed))
        }

        // Exactly one option skips the header and selection UI because there is nothing to choose
        // between.
        providers.options.size == 1 -> {
            ShowSingleProvider(
                shippingOption = providers.options.first(),
                title = providers.title,
                subText = providers.subText
            )
        }

        providers.options.size > 1 -> {
            HeaderView(
                title = providers.title,
                text = providers.text,
                subText = providers.subText
            )

            // The state flag alone picks collapsed or editable mode; onChangeProviderClicked is
            // how the caller is asked to switch back to editing.
            if (state.shouldShowMultipleProviderReadonlyView) {
                ShowMultipleProvidersReadonlyView(
                    editText = providers.actions.change?.text ?: "",
                    collapsedText = providers.collapsedText,
                    shippingOptions = providers.options,
                    onChangeProviderClicked = onChangeProviderClicked
                )
            } else {
                // The options are converted to a persistent list because the edit view takes that
                // type.
                ShowMultipleProvidersEditView(
                    onClicked = onProviderClicked,
                    shippingOptions = providers.options.toPersistentList(),
                    state = state
                )
            }
        }

        state.shouldShowNoProviders -> {
            ErrorView(errorMessage = stringResource(id = R.string.ad_editor_shipping_error_no_providers))
            // Keyed on state, so the event fires once when this branch first composes and again
            // each time a non-equal state arrives while it stays shown, not on every
            // recomposition.
            LaunchedEffect(state) {
                onNoDeliveryAvailableEvent()
            }
        }
    }
}

/**
 * Shows the only available option as a title row with the provider logo, then its text and the
 * section subtext; nothing here is clickable.
 */
@Composable
fun ShowSingleProvider(
    shippingOption: ShippingOption,
    title: String,
    subText: String
) {
    // SpaceBetween pushes the title to the start and the logo to the end; with no logo the title
    // stands alone.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = WarpTheme.dimensions.space2, horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier.semantics { heading() }
        )

        // Providers without a known logo get no Image at all, so the row never shows an empty
        // placeholder.
        getIconResource(shippingOption.name)?.let {
            Image(
                imageVector = ImageVector.vectorResource(id = it),
                contentDescription = stringResource(
                    R.string.shipping_logo_content_desc,
                    shippingOption.name
                )
            )
        }
    }

    // The option text may carry inline HTML markup, as the sample options show, so it goes through
    // the tag-aware text composable with altText read out instead.
    TextWithHtmlTags(
        text = shippingOption.text,
        contentDescription = shippingOption.altText
    )

    WarpText(
        text = subText,
        style = WarpTextStyle.Detail,
        modifier = Modifier.padding(top = WarpTheme.dimensions.space1)
    )
}

/**
 * Draws one selectable card per option, with a checkbox whose label slot holds the provider
 * details, then an inline error when nothing counts as selected.
 */
@Composable
private fun ShowMultipleProvidersEditView(
    shippingOptions: PersistentList<ShippingOption>,
    state: ShippingProvidersState,
    onClicked: (String) -> Unit
) {
    // The index is used only to round the first card's top corners and the last card's bottom
    // corners; a one-item list gets both.
    shippingOptions.forEachIndexed { index, shippingOption ->
        key(shippingOption.name) {
            // Comparing with true treats a product absent from the map (null) as unselected.
            val isSelected = state.providersState[shippingOption.product] == true
            // The card and the checkbox both call onClicked with the same product, so tapping
            // either reports the same event and the state decides the new value.
            ItemCard(
                selected = isSelected,
                roundedTop = index == 0,
                roundedBottom = index == shippingOptions.lastIndex,
                onSelected = {
                    onClicked(shippingOption.product)
                }
            ) {
                // The plain label is empty because labelContent supplies the visible content.
                WarpCheckbox(
                    checked = isSelected,
                    label = "",
                    onCheckedChange = { onClicked(shippingOption.product) },
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
                    labelContent = {
                        SelectableContent(
                            modifier = Modifier.size(
                                width = WarpTheme.dimensions.space8,
                                height = WarpTheme.dimensions.space3
                            ),
                            color = Color.Unspecified,
                            title = shippingOption.title,
                            text = shippingOption.text,
                            footnote = shippingOption.altText,
                            details = persistentListOf<Detail>(),
                            iconRes = getIconResource(shippingOption.name),
                            iconContentDescription = stringResource(
                                id = R.string.shipping_logo_content_desc,
                                shippingOption.name
                            )
                        )
                    }
                )
            }
        }
    }

    // The error stays hidden while the state was valid from the start, even if the current
    // selection is not valid.
    InlineErrorView(
        hasSelection = state.isInitiallyValid || state.isValid()
    )
}

/**
 * A full-width card with a slight shadow and one left-aligned caption; used for both the failed
 * fetch and the no-providers case.
 */
@Composable
fun ErrorView(
    errorMessage: String
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 1.dp
        )
    ) {
        Row(
            modifier = Modifier
                .padding(WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpText(
                text = errorMessage,
                style = WarpTextStyle.Caption,
                textAlign = TextAlign.Left
            )
        }
    }
}

/**
 * Collapsed summary of the chosen setup: the collapsed text with a row of provider logos on the
 * left and a secondary button on the right.
 */
@Composable
fun ShowMultipleProvidersReadonlyView(
    editText: String,
    collapsedText: String,
    shippingOptions: List<ShippingOption>,
    onChangeProviderClicked: () -> Unit
) {
    // Zero elevation plus a border draws a flat outlined card, unlike the raised ErrorView.
    Card(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.text.default
        ),
        border = BorderStroke(
            width = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {
        Row(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text and logos take all width the button does not need, so the
            // button keeps its natural size at the end.
            Column(
                modifier = Modifier
                    .padding(end = WarpTheme.dimensions.space2)
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                horizontalAlignment = Alignment.Start
            ) {
                WarpText(
                    text = collapsedText
                )
                // Bottom alignment is used for one flavour and centre alignment for the other
                // three.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                    verticalAlignment = Flavor.map(
                        finn = Alignment.CenterVertically,
                        tori = Alignment.CenterVertically,
                        dba = Alignment.Bottom,
                        blocket = Alignment.CenterVertically
                    )
                ) {
                    // Options whose name has no logo are skipped, so the logo row can hold fewer
                    // images than there are options, or none.
                    shippingOptions.forEach {
                        getIconResource(it.name)?.let { icon ->
                            Image(
                                imageVector = ImageVector.vectorResource(id = icon),
                                contentDescription = stringResource(
                                    R.string.shipping_logo_content_desc,
                                    it.name
                                )
                            )
                        }
                    }
                }
            }

            WarpButton(
                text = editText,
                onClick = {
                    onChangeProviderClicked()
                },
                style = WarpButtonStyle.Secondary,
                fullWidth = false
            )
        }
    }
}

/**
 * Returns a drawable id for known provider names, or null so callers omit the logo.
 */
private fun getIconResource(providerName: String): Int? {
    // Names are matched case-insensitively by upper-casing first; Kotlin's uppercase() is
    // locale-invariant, so the result does not depend on the device language.
    return when (providerName.uppercase()) {
        "POSTEN" -> R.drawable.ic_posten_logo
        "MATKAHUOLTO" -> no.fenrivex.transactiontorget.R.drawable.ic_matkahuolto_logo
        "HELTHJEM" -> no.fenrivex.transactiontorget.R.drawable.ic_helthjem_logo
        "DAO" -> no.fenrivex.transactiontorget.R.drawable.ic_dao
        "GLS" -> no.fenrivex.transactiontorget.R.drawable.ic_gls
        "POSTI" -> no.fenrivex.transactiontorget.R.drawable.ic_posti
        "POSTNORD" -> no.fenrivex.transactiontorget.R.drawable.ic_postnord_logo
        else -> null
    }
}

/**
 * Section heading with optional body text and subtext; null values skip their text entirely rather
 * than leaving empty space.
 */
@Composable
fun HeaderView(
    title: String,
    text: String?,
    subText: String?
) {
    // Marked as a heading so accessibility services can jump to it.
    WarpText(
        text = title,
        style = WarpTextStyle.BodyStrong,
        modifier = Modifier
            .padding(top = WarpTheme.dimensions.space2)
            .semantics { heading() }
    )

    if (text != null) {
        WarpText(
            text = text,
            style = WarpTextStyle.Body
        )
    }

    // Only the subtext carries bottom padding, so when it is null the following content sits right
    // below the title or body text.
    if (subText != null) {
        WarpText(
            text = subText,
            style = WarpTextStyle.Detail,
            modifier = Modifier.padding(
                top = WarpTheme.dimensions.space1,
                bottom = WarpTheme.dimensions.space2
            )
        )
    }
}

/**
 * The two annotations render the same preview on a white background and in night mode.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF, name = "ShowSingleProviderPreview")
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ShowSingleProviderPreview() {
    // The preview wraps the view in the app theme so the WarpTheme dimensions and colours used
    // inside resolve.
    NMPTheme {
        ShowSingleProvider(
            shippingOption = ShippingOption("Helthjem", "Buyer pays NOK 45 for shipping.", "altText", "HELTHJEM", "HELTHJEM"),
            title = "Shipping for free",
            subText = "Please be aware that sending the item with... Please be aware that sending the item with..."
        )
    }
}

/**
 * Previews the editable list built from the sample options and a state holding six entries.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF, name = "ShowMultipleProvidersEditViewPreview")
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ShowMultipleProvidersEditViewPreview() {
    NMPTheme {
        ShowMultipleProvidersEditView(
            shippingOptions = getShippingOptions().toPersistentList(),
            onClicked = { },
            state = ShippingProvidersState(
                persistentListOf(
                    ShippingProviderState("name1", true),
                    ShippingProviderState("name2", false),
                    ShippingProviderState("name3", true),
                    ShippingProviderState("name4", false),
                    ShippingProviderState("name5", true),
                    ShippingProviderState("name6", false)
                )
            )
        )
    }
}

/**
 * Previews the collapsed card with all sample options, showing how the logo row looks with several
 * providers.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFF, name = "ShowMultipleProvidersReadonlyView")
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ShowMultipleProvidersReadonlyPreview() {
    NMPTheme {
        ShowMultipleProvidersReadonlyView(
            editText = "Edit",
            collapsedText = "Shipping for 1 item(s)",
            shippingOptions = getShippingOptions(),
            onChangeProviderClicked = {}
        )
    }
}

/**
 * Sample options shared by the list previews; the last one carries HTML markup and a separate
 * accessible text to exercise the tag-aware rendering.
 */
@Composable
private fun getShippingOptions() = listOf(
    ShippingOption("Helthjem", "Buyer pays NOK 45 for shipping.", "altText", "HELTHJEM", "HELTHJEM"),
    ShippingOption("Posten", "Buyer pays NOK 45 for shipping.", "altText", "POSTEN", "POSTEN"),
    ShippingOption("Posti", "Buyer pays NOK 45 for shipping.", "altText", "POSTI", "POSTI"),
    ShippingOption("GLS", "Køber betaler 57 kr. for fragt.", "altText", "GLS_SHOP", "GLS"),
    ShippingOption("Dao", "Køber betaler 57 kr. for fragt.", "altText", "DAO_SHOP", "DAO"),
    ShippingOption(
        "Matkahuolto",
        "Ostaja maksaa <b><span style=\"color:tjt-price-highlight\">1,99\u00A0€</span></b> <del>4,28\u00A0€</del> toimituksesta.",
        "Ostaja maksaa toimituksesta 1,99\u00A0€. Tämä on erikoistarjous, normaalihinta 4,28\u00A0€.",
        "MATKAHUOLTO_SHOP",
        "MATKAHUOLTO"
    )
)

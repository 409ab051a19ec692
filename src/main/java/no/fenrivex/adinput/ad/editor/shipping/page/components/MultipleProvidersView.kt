/*
 * Renders the shipping-provider section of the ad editor in Jetpack Compose. ShowProviders picks a
 * layout from the provider data and the selection state: a single option as logo, HTML text and
 * detail line; several options as one checkbox card each; or an error card. Selection is not held
 * here. Each card and checkbox reports the option's product through onClicked, and the checked
 * look is read back from state.providersState, so the caller must update that state for a tap to
 * show. getIconResource maps provider names to logo drawables and returns null for unknown names,
 * which hides the image.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import java.util.Locale
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingOption
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingProviders
import no.fenrivex.adinput.ad.editor.shipping.data.ShippingProvidersState
import no.fenrivex.androidutils.getHexFromColors
import theme.FinnTheme

/**
 * Shows one option as an optional logo, its HTML text and a detail line, stacked from the
 * top-left.
 */
@Composable
fun ShowSingleProvider(shippingOption: ShippingOption, subText: String) {
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        getIconResource(shippingOption.name)?.let {
            Image(
                painter = painterResource(id = it),
                contentDescription = stringResource(
                    id = R.string.shipping_logo_content_desc,
                    shippingOption.name
                ),
                modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall)
            )
        }
        // The option text is HTML, so a classic TextView renders it through HtmlCompat. The
        // factory runs once to create and style the view. The update block runs on recomposition
        // and pushes the current text and altText into it, so both follow changes to
        // shippingOption.
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    setTextAppearance(no.fenrivex.dna.R.style.FinnType_Body)
                }
            },
            update = {
                it.text = HtmlCompat.fromHtml(
                    shippingOption.text,
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                it.contentDescription = shippingOption.altText
            }
        )
        Text(
            text = subText,
            style = FinnTheme.typography.detail,
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
        )
    }
}

@Composable
fun ShowProviders(
    providers: ShippingProviders?,
    state: ShippingProvidersState,
    adId: Long,
    onNoDeliveryAvailableEvent: (String) -> Unit,
    onClicked: (String) -> Unit = { _ -> }
) {
    // A null providers value is treated as a failed fetch and gets the error card. Otherwise the
    // layout is chosen by option count.
    when {
        providers != null -> {
            val options = providers.options
            when {
                options.size == 1 -> {
                    // Subtitle and subText are passed as null here because ShowSingleProvider
                    // already draws subText below the option, which would otherwise show it twice.
                    HeaderView(providers.title, null, null)
                    ShowSingleProvider(options.first(), providers.subText)
                }
                options.size > 1 -> {
                    HeaderView(providers.title, providers.text, providers.subText)
                    ShowMultipleProviders(options, state, onClicked)
                }
                // An empty list draws nothing unless shouldShowNoProviders is set. Only then is
                // the error shown and the event sent.
                options.isEmpty() && state.shouldShowNoProviders -> {
                    ErrorView(errorMessage = stringResource(R.string.ad_editor_shipping_error_no_providers))
                    // This runs as an effect, so it fires once when this branch is entered, not on
                    // every recomposition.
                    LaunchedEffect(adId) {
                        // The effect is keyed on adId, so it runs again only if adId changes while
                        // this branch stays composed. The id is sent as its decimal string, so 123
                        // becomes "123".
                        onNoDeliveryAvailableEvent.invoke(adId.toString())
                    }
                }
            }
        }
        else -> {
            ErrorView(errorMessage = stringResource(R.string.ad_editor_shipping_error_get_providers_failed))
        }
    }
}

/**
 * Draws one ItemCard per option in list order, followed by the inline validation view.
 */
@Composable
private fun ShowMultipleProviders(
    shippingOptions: List<ShippingOption>,
    state: ShippingProvidersState,
    onClicked: (String) -> Unit
) {
    val context = LocalContext.current
    // The index marks the edge cards. With 3 options, index 0 gets isTopItem and index 2 gets
    // isBottomItem. Every occurrence of the highlight token in the text is replaced by "#" plus
    // the hex of the critical text color.
    shippingOptions.forEachIndexed { index, shippingOption ->
        // Replace the price highlight placeholder with the critical text color
        val infoText = shippingOption.text.replace(
            "tjt-price-highlight",
            "#" + getHexFromColors(context, no.fenrivex.dna.R.color.text_critical)
        )
        // isSelected and the checkbox both read providersState by product, so a missing key counts
        // as unselected. The card and the checkbox both call onClicked with the same product, so
        // either one asks the caller to toggle it.
        ItemCard(
            headerText = shippingOption.title,
            infoText = infoText,
            checkboxText = listOf(),
            logoRes = getIconResource(shippingOption.name),
            logoContentDesc = stringResource(
                id = R.string.shipping_logo_content_desc,
                shippingOption.name
            ),
            isSelected = state.providersState[shippingOption.product] == true,
            isTopItem = index == 0,
            isBottomItem = index == shippingOptions.size - 1,
            onClick = {
                onClicked.invoke(shippingOption.product)
            },
            logoSize = Modifier.size(
                FinnTheme.dimensions.iconSizeXLarge,
                FinnTheme.dimensions.iconSizeMedium
            ),
            titleColor = Color.Unspecified,
            trailingContent = {
                Checkbox(
                    checked = state.providersState[shippingOption.product] == true,
                    onCheckedChange = {
                        onClicked.invoke(shippingOption.product)
                    },
                    colors = CheckboxDefaults.colors(
                        checkedColor = FinnTheme.colors.decorationPrimaryBlue,
                        uncheckedColor = FinnTheme.colors.decorationSubtle,
                        checkmarkColor = FinnTheme.colors.iconOnDark
                    )
                )
            }
        )
    }

    // Placed after the last card and driven only by state.isValid.
    InlineErrorView(state.isValid)
}

/**
 * The title carries heading semantics for accessibility services. Subtitle and subText are each
 * skipped when null, which is how the single-provider layout leaves them out.
 */
@Composable
fun HeaderView(title: String, subtitle: String?, subText: String?) {
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = FinnTheme.typography.bodyStrong,
            modifier = Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingSmall
                )
                .semantics {
                    heading()
                }
        )
        subtitle?.let {
            Text(
                text = it,
                style = FinnTheme.typography.body
            )
        }
        subText?.let {
            Text(
                text = it,
                style = FinnTheme.typography.detail,
                modifier = Modifier.padding(
                    top = FinnTheme.dimensions.paddingSmall,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
            )
        }
    }
}

/**
 * A lightly raised card holding one caption line. It serves both the failed-fetch message and the
 * no-providers message.
 */
@Composable
fun ErrorView(errorMessage: String) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = FinnTheme.dimensions.paddingMedium),
        elevation = 1.dp
    ) {
        Row(
            modifier = Modifier
                .padding(all = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = errorMessage,
                style = FinnTheme.typography.caption,
                textAlign = TextAlign.Left
            )
        }
    }
}

/**
 * Matching is case-insensitive, so "posti" and "Posti" both become "POSTI". Locale.ROOT keeps the
 * uppercasing independent of the device language. The Posten logo comes from this module's
 * resources, while the other three come from another module's R.
 */
private fun getIconResource(providerName: String): Int? {
    return when (providerName.uppercase(Locale.ROOT)) {
        "POSTI" -> no.fenrivex.transactiontorget.R.drawable.ic_posti
        "POSTNORD" -> no.fenrivex.transactiontorget.R.drawable.ic_postnord_logo
        "HELTHJEM" -> no.fenrivex.transactiontorget.R.drawable.ic_helthjem_logo
        "POSTEN" -> R.drawable.ic_posten_logo
        else -> null
    }
}

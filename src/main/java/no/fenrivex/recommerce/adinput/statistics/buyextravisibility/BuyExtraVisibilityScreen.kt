/*
 * Renders a screen where the user picks extra visibility products for an ad and goes on to
 * payment. The entry composable collects the view model's state and passes it to a stateless
 * content composable. That composable keeps each product's selection as local remembered state,
 * seeded from the loaded products. Its bottom bar totals the selected prices and sends a payment
 * event carrying their specification URNs. The body groups products under their base product and
 * writes selection changes back by replacing the whole list. Errors offer a retry event and
 * loading shows a spinner.
 */
package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.State
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.recommerce.adinput.R
import org.koin.androidx.compose.koinViewModel

/**
 * Entry point wiring the view model to the stateless content; by default the model comes from
 * Koin.
 */
@Composable
fun BuyExtraVisibilityScreen(
    navigateUp: () -> Unit,
    model: BuyExtraVisibilityViewModel = koinViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, so the screen stops observing
    // state in the background.
    val state by model.state.collectAsStateWithLifecycle()

    // Every click event, whether payment or retry, goes to the model's single onClickEvent
    // handler.
    BuyExtraVisibilityScreenContent(
        navigateUp = navigateUp,
        state = state,
        onClickEvent = model::onClickEvent,
    )
}

/**
 * Holds the selection state and the bottom payment bar; the body below only reads and replaces the
 * selection.
 */
@Composable
fun BuyExtraVisibilityScreenContent(
    navigateUp: () -> Unit,
    state: State<BuyExtraVisibilityData>,
    onClickEvent: (event: BuyExtraVisibilityClickEvent) -> Unit = {},
) {
    // Selection lives here, not in the view model; remember keeps it across recompositions but not
    // across a configuration change, and an empty list doubles as "not yet seeded".
    var selectableProducts by remember { mutableStateOf(emptyList<SelectableProductItem>()) }

    // Initialise the selectable items once the data has loaded
    if (state is State.Success && selectableProducts.isEmpty()) {
        // Writing state during composition triggers one more recomposition, after which the
        // non-empty list stops reseeding. A later Success with different products is therefore
        // ignored. If the data has no unselected products, the list stays empty and this mapping
        // of an empty list repeats harmlessly.
        selectableProducts = state.data.unselectedProducts
            .map {
                SelectableProductItem(product = it, isSelected = false)
            }
    }

    Scaffold(
        containerColor = WarpTheme.colors.background.default,
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.buy_more_visibility_title),
                navigationIcon = {
                    IconButton(
                        onClick = navigateUp,
                        content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                            )
                        },
                    )
                },
            )
        },
        bottomBar = {
            val selectedProducts = selectableProducts
                .filter { item -> item.isSelected }

            val totalPrice = selectedProducts
                .fold(0.0) { acc, item -> acc + (item.product.productContextPrice?.rawActual ?: 0.0) }

            val canPay = selectedProducts.isNotEmpty()
            val context = LocalContext.current

            if (state is State.Success) {
                // The total above adds rawActual of each selected product, counting a missing
                // price as 0.0. For example, selected items priced 49.0 and 29.0 plus one without
                // a price give 78.0. The bar is drawn only in Success, and the button stays
                // disabled until something is selected.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(WarpDimensions.space2),
                ) {
                    // The summed Double is formatted as currency and inserted into the total label
                    // resource.
                    val totalPriceLabel = stringResource(
                        R.string.total_price_label,
                        totalPrice.formatBrandCurrency(),
                    )
                    WarpText(
                        text = totalPriceLabel,
                        style = WarpTextStyle.BodyStrong,
                    )
                    Spacer(Modifier.height(WarpDimensions.space2))
                    // The label comes from the loaded data's action. The click sends the URNs of
                    // selected items in seeding order, which follows unselectedProducts, and the
                    // context captured from LocalContext.
                    WarpButton(
                        text = state.data.action.label,
                        onClick = {
                            onClickEvent(
                                BuyExtraVisibilityClickEvent.ToPaymentClicked(
                                    context = context,
                                    specificationUrns = selectedProducts.map { it.product.specificationUrn },
                                ),
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth(),
                        enabled = canPay,
                    )
                }
            }
        },
    ) { padding ->
        BuyExtraVisibilityScreen(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            state = state,
            selectableProducts = selectableProducts,
            onSelectionChange = { selectableProducts = it },
            onClickEvent = onClickEvent,
        )
    }
}

/**
 * Stateless body that draws the selectable list by state; the current selection and its change
 * callback come from the caller.
 */
@Composable
fun BuyExtraVisibilityScreen(
    modifier: Modifier,
    state: State<BuyExtraVisibilityData>,
    selectableProducts: List<SelectableProductItem>,
    onSelectionChange: (List<SelectableProductItem>) -> Unit,
    onClickEvent: (event: BuyExtraVisibilityClickEvent) -> Unit = {},
) {
    // Every State subtype is listed, so a new subtype makes this when fail to compile.
    when (state) {
        is State.Success -> {
            // The Box uses a fresh Modifier; the caller's modifier, carrying the Scaffold padding,
            // goes on the inner Column instead.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Scrolling sits inside the padded area, so content never slides under the bars.
                // The test tag marks the success layout for UI tests.
                Column(
                    modifier = modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = WarpDimensions.space3)
                        .testTag("BuyExtraVisibilityScreen success"),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val unselectedProducts = state.data.unselectedProducts

                    // Products are grouped by their base product; groupBy keeps the order in which
                    // each key first appears. For example, A and B under X, C under Y and D
                    // without a base give X to [A, B] and Y to [C]. D is dropped from the list, so
                    // it can't be selected here.
                    val unselectedProductsByBaseProduct = unselectedProducts
                        .mapNotNull { p -> p.baseProduct?.to(p) }
                        .groupBy({ it.first }, { it.second })

                    // The header with a check icon appears only when the base product is already
                    // selected; the spacing, divider and items after it are drawn for every group.
                    unselectedProductsByBaseProduct.forEach { (baseProduct, unselectedProductItems) ->
                        if (baseProduct.selected) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = WarpDimensions.space2),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                WarpIcon(
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    icon = WarpIconResources.check,
                                    tint = WarpTheme.colors.icon.selected,
                                )
                                Spacer(Modifier.width(WarpDimensions.space15))
                                Column(
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    // A missing heading renders as empty text, keeping the spacing
                                    // below it.
                                    WarpText(
                                        text = baseProduct.heading.orEmpty(),
                                        style = WarpTextStyle.CaptionStrong,
                                        color = WarpTheme.colors.text.subtle,
                                    )
                                    Spacer(Modifier.height(WarpDimensions.space05))
                                    // The description line is left out entirely when it is null.
                                    baseProduct.description?.let { description ->
                                        WarpText(
                                            text = description,
                                            style = WarpTextStyle.Caption,
                                            color = WarpTheme.colors.text.subtle,
                                        )
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(WarpDimensions.space2))
                        HorizontalDivider()
                        // Each item is looked up in the selection list by specificationUrn, so the
                        // row reflects the current toggle. Items missing from the list are
                        // skipped; if two products share a URN, find returns the first, and both
                        // rows show that item.
                        unselectedProductItems.mapNotNull { unselectedItem ->
                            selectableProducts.find { it.product.specificationUrn == unselectedItem.specificationUrn }
                        }.forEach { selectableItem ->
                            BuyExtraVisibilityProductItem(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = WarpDimensions.space2),
                                item = selectableItem,
                                selectableProducts = selectableProducts,
                                onSelectionChange = onSelectionChange,
                            )
                        }

                        // Spacing separates this group from the next group's header or divider.
                        Spacer(Modifier.height(WarpDimensions.space2))
                    }
                }
            }
        }

        is State.Error -> {
            // The error text, which includes a code, is built from the throwable; the button sends
            // Retry to the handler.
            val context = LocalContext.current
            ErrorStateView(
                message = context.getErrorDescriptionWithCode(state.throwable),
                onButtonClick = {
                    onClickEvent(
                        BuyExtraVisibilityClickEvent.Retry,
                    )
                },
            )
        }

        is State.Loading -> LoadingStateView()

        is State.Empty,
        is State.Idle,
        is State.LoggedOut,
        -> {
            // Nothing is shown in these states
        }
    }
}

/**
 * Previews cover light and dark modes plus 1.5x and 2x font scales, with taller canvases so
 * enlarged text is not clipped; each state comes from the provider.
 */
@Preview(heightDp = 1200, showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(heightDp = 1200, showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, heightDp = 2000, showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 2f, heightDp = 2000, showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Composable
internal fun BuyExtraVisibilityScreenPreview(
    @PreviewParameter(BuyExtraVisibilityScreenPreviewStateProvider::class)
    state: State<BuyExtraVisibilityData>,
) {
    // No onClickEvent is passed, so the default empty lambda makes every click a no-op in
    // previews.
    NMPTheme {
        BuyExtraVisibilityScreenContent(
            navigateUp = {},
            state = state,
        )
    }
}

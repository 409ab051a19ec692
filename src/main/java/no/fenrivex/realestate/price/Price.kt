/*
 * Renders a property's price details in Compose: an optional highlighted suggested price above a
 * two-column table of whichever other amounts are present. Price collects label and amount pairs
 * from RealestatePrice and the optional shared cost. It formats every amount through
 * formatPriceWithOptionalCurrency with the price's one currency, then hands the pairs to
 * ColumnTable, which draws each cell with PriceWithTitle.
 */
package no.fenrivex.realestate.price

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.formatting.currency.GlobalCurrencyFormatter
import no.fenrivex.formatting.currency.formatCurrencyWithoutSymbol
import no.fenrivex.nam2data.RealestatePrice
import no.fenrivex.nam2data.RealestateSharedCost
import no.fenrivex.realestate.R
import no.fenrivex.realestate.util.ColumnTable
import theme.FinnTheme

@Composable
fun Price(
    modifier: Modifier = Modifier,
    price: RealestatePrice,
    cost: RealestateSharedCost?,
) {
    // The same currency applies to every amount, including the shared cost. When it is null, all
    // amounts are shown without a symbol.
    val currency = price.currency

    // listOfNotNull drops each entry whose field is null, and the order of the remaining entries
    // is the order the table receives. For example, if only total and estateTax are set, the table
    // gets exactly those two cells, total first.
    val prices = listOfNotNull(
        price.total?.let {
            stringResource(R.string.price_total) to formatPriceWithOptionalCurrency(it.toLong(), currency)
        },
        price.salesCostSum?.let {
            stringResource(R.string.costs) to formatPriceWithOptionalCurrency(it.toLong(), currency)
        },
        price.collectiveDebt?.let {
            stringResource(R.string.collective_debt) to formatPriceWithOptionalCurrency(it.toLong(), currency)
        },
        cost?.amount?.let {
            stringResource(R.string.shared_cost) to formatPriceWithOptionalCurrency(it.toInt(), currency)
        },
        price.collectiveAssets?.let {
            stringResource(R.string.collective_assets) to formatPriceWithOptionalCurrency(it.toLong(), currency)
        },
        price.municipalFees?.let {
            stringResource(R.string.municipal_fees) to formatPriceWithOptionalCurrency(it.toLong(), currency)
        },
        price.estateTax?.let {
            stringResource(R.string.estate_tax) to formatPriceWithOptionalCurrency(it.toLong(), currency)
        },
        price.taxValue?.let {
            stringResource(R.string.tax_value) to formatPriceWithOptionalCurrency(it.toLong(), currency)
        },
        price.estimatedValue?.let {
            stringResource(R.string.estimated_value) to formatPriceWithOptionalCurrency(it.toLong(), currency)
        },
    )

    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // The suggested price is kept out of the table and shown on its own in the larger title3
        // style. When it is null, nothing is drawn here.
        price.suggestion?.let {
            PriceWithTitle(
                title = stringResource(R.string.price_suggestion),
                price = formatPriceWithOptionalCurrency(it.toLong(), currency),
                styleCurrency = FinnTheme.typography.title3,
            )
        }
        // Skipping ColumnTable when no amounts exist also avoids its large top padding, which
        // would otherwise leave an empty gap.
        if (prices.isNotEmpty()) {
            // Each cell is a Pair, which the lambda destructures into the label and the already
            // formatted amount.
            ColumnTable(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingLarge),
                cells = prices,
                columns = 2,
                verticalSpacing = FinnTheme.dimensions.paddingSmall,
            ) { (title, value) ->
                PriceWithTitle(
                    title = title,
                    price = value,
                )
            }
        }
    }
}

/**
 * Stacks a label above its amount, separated by micro padding. The defaults give body text for the
 * label and bold body text for the amount, and callers can override either style.
 */
@Composable
fun PriceWithTitle(
    modifier: Modifier = Modifier,
    title: String,
    style: TextStyle = FinnTheme.typography.body,
    price: String,
    styleCurrency: TextStyle = FinnTheme.typography.bodyStrong,
) {
    Column(
        modifier = modifier,
    ) {
        Text(
            text = title,
            style = style,
            modifier =
                Modifier.padding(
                    bottom = FinnTheme.dimensions.paddingMicro,
                ),
        )
        Text(
            text = price,
            style = styleCurrency,
        )
    }
}

// Without a currency the amount is formatted without any currency symbol.
private fun formatPriceWithOptionalCurrency(price: Number, currencyId: String?): String =
    when (currencyId) {
        // A non-null currency id, such as "NOK" in the preview, goes to the global formatter,
        // which adds the symbol.
        null -> price.formatCurrencyWithoutSymbol()
        else -> GlobalCurrencyFormatter.formatCurrency(price, currencyId = currencyId)
    }

/**
 * adverbialCostSum and sumInvestment are filled in here, but Price never reads them, so they do
 * not appear in the preview.
 */
@Preview(showBackground = true, device = "id:pixel_4")
@Composable
private fun PricePreview() {
    FinnTheme {
        Price(
            price = RealestatePrice(
                total = 3000420,
                salesCostSum = 80000,
                adverbialCostSum = 80000,
                collectiveAssets = 12000,
                collectiveDebt = 100000,
                estateTax = 10000,
                municipalFees = 8000,
                sumInvestment = 9000,
                taxValue = 25000,
                estimatedValue = 5500,
                currency = "NOK",
                suggestion = 6000000,
            ),
            cost = RealestateSharedCost(
                amount = 5000,
            ),
        )
    }
}

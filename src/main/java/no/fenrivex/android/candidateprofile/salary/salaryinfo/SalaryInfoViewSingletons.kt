package no.fenrivex.android.candidateprofile.salary.salaryinfo

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.formatting.R
import theme.FinnTheme

/**
 * Stateless composables held as single shared instances. percentSign shows a percent sign and
 * currencySymbol shows the default currency symbol.
 */
object SalaryInfoViewSingletons {

    internal val percentSign: @Composable () -> Unit = {
        Text(
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.bodyStrong,
            text = "%"
        )
    }

    internal val currencySymbol: @Composable () -> Unit = {
        Text(
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.bodyStrong,
            text = stringResource(id = R.string.currency_symbol_brand_default)
        )
    }
}

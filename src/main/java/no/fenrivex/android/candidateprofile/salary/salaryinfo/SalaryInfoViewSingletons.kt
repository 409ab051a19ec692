package no.fenrivex.android.candidateprofile.salary.salaryinfo

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import no.fenrivex.formatting.R
import theme.FinnTheme

/**
 * Stateless composables held as single shared instances. lambda1 shows a percent sign and lambda2
 * shows the default currency symbol.
 */
object SalaryInfoViewSingletons {

    internal val lambda1: @Composable () -> Unit = {
        Text(
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.bodyStrong,
            text = "%"
        )
    }

    internal val lambda2: @Composable () -> Unit = {
        Text(
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.bodyStrong,
            text = stringResource(id = R.string.currency_symbol_brand_default)
        )
    }
}

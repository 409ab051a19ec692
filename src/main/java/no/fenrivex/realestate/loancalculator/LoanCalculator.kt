package no.fenrivex.realestate.loancalculator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * What the item page's loan calculator needs: the ad, the web server its application link goes to,
 * the bank's offer and where the slider values are kept.
 */
data class LoanCalculatorData(
    val adId: Long,
    val webServer: String,
    val loanCalculatorResponse: LoanInitialResponse,
    val onSaveLoanState: (Number, Int, Int, Int) -> Unit,
)

/**
 * The view-based loan calculator inside Compose; it is set up once, when created.
 */
@Composable
fun LoanCalculator(
    modifier: Modifier = Modifier,
    loanCalculatorData: LoanCalculatorData,
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            LoanCalculatorView(context).apply {
                init(
                    loanCalculatorData.loanCalculatorResponse,
                    loanCalculatorData.onSaveLoanState,
                    loanCalculatorData.webServer,
                    loanCalculatorData.adId,
                )
            }
        },
    )
}

/*
 * Wraps the extended profile bottom content in FinnTheme, so the theme values that content reads,
 * such as its padding, are supplied.
 */
package no.fenrivex.objectpage

import androidx.compose.runtime.Composable
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import theme.FinnTheme

internal class NewExtendedProfileBottom(
    private val viewModel: CompanyProfileViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            NewExtendedProfileBottomContent(viewModel = viewModel)()
        }
    }
}

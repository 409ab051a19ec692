package no.fenrivex.objectpage

import androidx.compose.runtime.Composable
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import theme.FinnTheme

/**
 * Supplies FinnTheme around the content; Content() renders the content object in this
 * composition.
 */
internal class NewExtendedProfileRoot(private val viewModel: CompanyProfileViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        FinnTheme {
            ExtendedProfileContent(viewModel).Content()
        }
    }
}

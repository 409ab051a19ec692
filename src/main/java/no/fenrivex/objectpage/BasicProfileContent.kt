/*
 * Holds a CompanyProfileViewModel and draws its basic profile view when Content is called from
 * composable code.
 */
package no.fenrivex.objectpage

import androidx.compose.runtime.Composable
import com.oblera.nmp.companyprofile.basicprofile.BasicProfileView
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel

class BasicProfileContent(private val viewModel: CompanyProfileViewModel) {
    @Composable
    fun Content() {
        BasicProfileView(viewModel = viewModel)
    }
}

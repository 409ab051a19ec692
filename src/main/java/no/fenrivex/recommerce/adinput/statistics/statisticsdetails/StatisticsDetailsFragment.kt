/*
 * Shows a listing's statistics page in a fragment through a ComposeView. The web address from the
 * fragment arguments goes to the view model built by Koin, created lazily on first use. Back goes
 * through the app navigator. createDeeplink builds the app link that carries the address as a
 * query parameter.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.goBack
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Hosts the statistics page of one listing; the argument targetUrl is the page's web address.
 */
class StatisticsDetailsFragment : Fragment() {

    /**
     * requireArguments throws if the fragment has no arguments; a missing targetUrl becomes an
     * empty string, which the view model turns into an error state.
     */
    private val viewModel: StatisticsDetailsViewModel by viewModel {
        parametersOf(requireArguments().getString(ARG_TARGET_URL).orEmpty())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            NMPTheme {
                StatisticsDetailsScreen(
                    navigateUp = { context.getNavigator().goBack(context) },
                    model = viewModel,
                )
            }
        }
    }

    companion object {
        private const val ARG_TARGET_URL = "targetUrl"

        /**
         * The query key matches ARG_TARGET_URL, so the argument read in the view model factory
         * finds the address passed here.
         */
        fun createDeeplink(targetUrl: String): Uri =
            Uri.parse("app://recommerce/statistics-details")
                .buildUpon()
                .appendQueryParameter(ARG_TARGET_URL, targetUrl)
                .build()
    }
}

package no.fenrivex.android.candidateprofile.onboarding.worksituation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.FinnTheme

/**
 * WorkSituationFragment
 *
 * This fragment is used to display the work situation view.
 */
class WorkSituationFragment : Fragment() {
    /**
     * Resolved through Koin on first access and kept for this fragment's lifetime, so
     * recompositions reuse one instance.
     */
    private val viewModel: WorkSituationViewModel by viewModel()
    /**
     * Read lazily from the fragment's arguments. Accessing it throws if the fragment was opened
     * without arguments.
     */
    private val args by navArgs<WorkSituationFragmentArgs>()

    /**
     * Invoked when creating the view of this fragment.
     *
     * @param inflater The LayoutInflater used to inflate the view.
     * @param container The ViewGroup container for this fragment's UI.
     * @param savedInstanceState Bundle containing saved instance state data.
     * @return The root View for this fragment's UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            FinnTheme {
                WorkSituationView(
                    viewModel = viewModel,
                    isOnboarding = args.isOnboarding,
                )
            }
        }
    }

    companion object {
        /**
         * Create Uri to this fragment.
         *
         * @param isOnboarding Boolean indicating if the current screen is in onboarding mode.
         * @return Uri pointing to this fragment.
         */
        fun createDeeplink(
            isOnboarding: Boolean,
        ): Uri = Uri.Builder().apply {
            encodedPath("app://job/onboarding_work_situation")
            // Boolean.toString() writes "true" or "false". For example, createDeeplink(true) ends
            // in "?isOnboarding=true", which fills args.isOnboarding.
            appendQueryParameter("isOnboarding", isOnboarding.toString())
        }.build()
    }
}

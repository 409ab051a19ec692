/*
 * Shows the salary result screen inside a fragment through a themed Compose view, taking the id
 * from navigation arguments and routing back through the app navigator; the companion builds a
 * deep link that carries the id as a query parameter.
 */
package no.fenrivex.android.candidateprofile.salary.result

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import no.fenrivex.android.navigation.getNavigator

import theme.FinnTheme

class SalaryResultFragment : Fragment() {

    private val args by navArgs<SalaryResultFragmentArgs>()
  
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    SalaryResultView(args.id) {
                        // The navigator is looked up from the view's context only when the screen
                        // asks to go back.
                        getNavigator(this.context).goBack(this.context)
                    }
                }
            }
        }
    }

    companion object {
        fun createDeeplink(id: Long): Uri {
            return Uri.parse("app://job/salary_result?id=$id")
        }
    }
}

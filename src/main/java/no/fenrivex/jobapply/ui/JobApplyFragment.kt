/*
 * Shows the job application screen inside a ComposeView wrapped in FinnTheme. It passes the id
 * from its navigation arguments as a string, along with its own keyboard-hiding function. A
 * companion method builds the deep-link Uri for an id.
 */
package no.fenrivex.jobapply.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import theme.FinnTheme

class JobApplyFragment : Fragment() {

    /**
     * The args are read lazily from the fragment's arguments on first access.
     */
    private val args by navArgs<JobApplyFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            FinnTheme {
                JobApplyComposeScreen(args.id.toString(), ::fragmentHideKeyboard)
            }
        }
        return composeView
    }

    private fun fragmentHideKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        val inputMethodManager = requireContext().getSystemService("input_method") as InputMethodManager
        // If the view is not created yet or has been destroyed, the method returns without doing
        // anything.
        val view = view ?: return
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        fun createDeeplink(id: Long): Uri {
            // The id is appended unchanged as the query parameter. For example, 42 gives a URI
            // ending in id=42.
            return Uri.parse("app://job/native_apply_form?id=$id")
        }
    }
}

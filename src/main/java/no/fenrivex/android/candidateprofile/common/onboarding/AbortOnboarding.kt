/*
 * Adds a close item to a toolbar that, when tapped, asks the user to confirm leaving onboarding.
 * Only on confirmation does it open the job profile service's fallback page for the full-time job
 * search. The stored context is used both to show the dialog and to navigate.
 */
package no.fenrivex.android.candidateprofile.common.onboarding

import android.content.Context
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.serviceregistry.ServiceRegistry
import no.fenrivex.toolbar.FinnToolbar
import no.ralrizo.search.SearchKey

class AbortOnboarding(private val context: Context) {

    fun inflateMenuItem(toolbar: FinnToolbar) {
        val text = DialogText(
            R.string.onboarding_abort_action_warning,
            R.string.onboarding_abort_action_title,
            R.string.onboarding_abort_action_confirm,
            R.string.onboarding_abort_action_cancel
        )
        toolbar.inflateMenu(R.menu.close_button)
        // Returns true only for the cancel item, marking the click as handled; any other item
        // returns false.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.cancel -> {
                    // The negative action is an empty lambda, so declining just closes the dialog
                    // and the user stays put.
                    showConfirmationDialog(text, context, {
                        navigateToSearchPage()
                    }, {})
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    fun navigateToSearchPage() {
        val jobProfileService = ServiceRegistry.jobProfile

        jobProfileService.showFallBackPage(
            context,
            SearchKey.SEARCH_ID_JOB_FULLTIME,
            true
        )
    }
}

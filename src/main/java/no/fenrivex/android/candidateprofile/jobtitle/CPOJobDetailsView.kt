/*
 * Runs the job-title onboarding step by connecting a shared onboarding widget to
 * JobTitleViewModel. Each typed or picked text is copied into the view model, and the next button
 * is enabled only when there is text. Pressing next asks the view model to save the title.
 * Navigation and toast events from the view model are handed to helpers together with disposables,
 * which onDestroy clears.
 */
package no.fenrivex.android.candidateprofile.jobtitle

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.common.onboarding.GenericOnboardingView
import no.fenrivex.android.candidateprofile.consumeNavigationEvents
import no.fenrivex.android.candidateprofile.consumeToastEvents
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.navigation.screenViewModel
import no.fenrivex.androidutils.ui.find
import no.fenrivex.kotlinext.isNotNullOrEmpty

class CPOJobDetailsView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), ViewLifecycle {

    private val autocompleteView: GenericOnboardingView by find(R.id.onboarding_view)
    private val viewModel: JobTitleViewModel = screenViewModel()
    val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate() {
        // Nothing is saved when the stored text is null or empty, so a click never submits a blank
        // title.
        autocompleteView.next.setOnClickListener {
            val queryString = viewModel.queryString
            if (queryString.isNotNullOrEmpty()) {
                viewModel.saveJobTitleData(queryString)
            }
        }

        autocompleteView.genericAutocompleteView.setOnCurrentTextChangedListener { currentText ->
            viewModel.saveText(currentText)
            autocompleteView.next.isEnabled = currentText.isNotEmpty()
        }

        // A picked suggestion replaces the saved text with its label and enables next without
        // checking the label's length.
        autocompleteView.genericAutocompleteView.setOnAutoCompleteSelected {
            viewModel.saveText(it.label)
            autocompleteView.next.isEnabled = true
        }

        // Restores text saved by an earlier instance; when none was saved, the empty string leaves
        // next disabled.
        configureView(viewModel.queryString.orEmpty())
        viewModel.navigationEvents.consumeNavigationEvents(disposables)
        viewModel.toastEvents.consumeToastEvents(disposables)
    }

    /**
     * Sets the button state, then passes the step's progress, texts, image, autocomplete type and
     * initial text to the onboarding widget.
     */
    internal fun configureView(queryText: String) {
        autocompleteView.next.isEnabled = queryText.isNotEmpty()
        autocompleteView.configureView(
            PROGRESS,
            R.string.onboarding_step_jobtitle,
            R.drawable.job_title,
            R.string.previous_job_position_question_text,
            R.string.previous_job_position_hint,
            ViewType.JOB_TITLE,
            queryText
        )
    }

    /**
     * Moves the navigator to the employer step, using this view's context.
     */
    internal fun navigateToNextScreen() {
        with(context) {
            navigator.set(this, JobScreens.Employer)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every subscription added in onCreate but leaves the container usable if
        // onCreate runs again.
        disposables.clear()
    }
}

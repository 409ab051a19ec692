/*
 * An onboarding step screen that inflates a layout with a toolbar, a progress bar, a step counter,
 * an illustration, question text and an autocomplete field. configureView fills these in for one
 * step and then wires the listeners. The companion turns a raw step number and the stored work
 * situation into a step label and a progress percentage, and it shortens the flow for students and
 * unemployed users. Autocomplete events show or hide the illustration and move the container's top
 * margin, and a chosen item is passed on to onAutoCompleteSelected.
 */
package no.fenrivex.android.candidateprofile.common.onboarding

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.SearchItem
import no.fenrivex.android.candidateprofile.common.autocomplete.GenericAutocompleteView
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.FinnToolbar
import org.koin.mp.KoinPlatformTools

class GenericOnboardingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Property initializers and the init block run in declaration order, so the presenter and
     * abortOnboarding are built before the layout is inflated.
     */
    val presenter = GenericOnboardingPresenter(this)
    /**
     * Set by the host. It is called with the selected item after the illustration and margin have
     * been restored, and nothing happens while it is null.
     */
    var onAutoCompleteSelected: ((SearchItem) -> Unit)? = null
    internal val next: Button by ViewUtil.find(this, R.id.next)
    internal val genericAutocompleteView: GenericAutocompleteView by ViewUtil.find(this, R.id.autocomplete_view)
    private val illustration: ImageView by ViewUtil.find(this, R.id.illustration)
    private val questionText: TextView by ViewUtil.find(this, R.id.question_text)
    private val progressBar: ProgressBar by ViewUtil.find(this, R.id.progress)
    private val container: LinearLayout by ViewUtil.find(this, R.id.container)
    private val toolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    private val stepCount: TextView by ViewUtil.find(this, R.id.progress_step_count)
    private val abortOnboarding = AbortOnboarding(context)

    // Resolved from the context's Koin scope, falling back to the root scope
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val userPreferences: UserPreferences by lazy {
        context.getKoinScope()?.get<UserPreferences>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    init {
        // Inflates the layout into this FrameLayout itself, so the views found above are its
        // descendants.
        View.inflate(context, R.layout.generic_view, this)
    }

    /**
     * Runs at the end of every configureView call, after the content is set. It adds the abort
     * item to the toolbar and passes the view type to the presenter's tracking.
     */
    private fun initListeners(viewType: ViewType) {
        abortOnboarding.inflateMenuItem(toolbar)
        genericAutocompleteView.initListeners(viewType)
        presenter.handleJobProfileOnboardingTracking(viewType, pulseTrackerHelper)
        genericAutocompleteView.onCurrentTextChangedListener
        // On a selection, the illustration comes back and the container returns to the normal
        // autocomplete top margin.
        genericAutocompleteView.setOnAutoCompleteSelected { query ->
            illustration.visibility = View.VISIBLE
            setContainerMargin(R.dimen.autocomplete_margin_top)
            onAutoCompleteSelected?.invoke(query)
        }
        // While results are listed, the illustration is removed from layout and the container
        // takes the result-specific top margin.
        genericAutocompleteView.setOnAutoCompleteResult {
            setContainerMargin(R.dimen.autocomplete_on_result_margin_top)
            illustration.visibility = View.GONE
        }
    }

    /**
     * margin is a dimension resource id, not a pixel value. The bottom margin is always
     * result_view_bottom_margin, and requestLayout makes the new parameters take effect.
     */
    private fun setContainerMargin(margin: Int) {
        with(container) {
            setMargins(0, resources.getDimension(margin).toInt(), 0,
                resources.getDimension(R.dimen.result_view_bottom_margin).toInt())
            requestLayout()
        }
    }

    internal fun configureView(
        progress: Double,
        stepName: Int,
        imageResource: Int,
        questionTextResource: Int,
        autocompleteViewHint: Int,
        viewType: ViewType,
        query: String = ""
    ) {
        // The bar gets the percentage from the companion. For example, a student at progress 5.0
        // shows 50.
        progressBar.progress = getProgress(userPreferences.getWorkSituation(), progress)
        stepCount.text = getStepCount(context, progress, stepName)
        illustration.setImageResource(imageResource)
        questionText.text = resources.getString(questionTextResource)
        genericAutocompleteView.autocompleteView.setHint(resources.getString(autocompleteViewHint))
        genericAutocompleteView.autocompleteView.setText(query)
        initListeners(viewType)
    }

    companion object {
        private const val WORK_SITUATION_SKIP_STEPS = 2

        /**
         * Reads the work situation from a new UserPreferences on the context. It fills the
         * step-count string with the step name, the current step and the total, then parses the
         * result as compact HTML, so the resource may contain markup.
         */
        fun getStepCount(context: Context, progress: Double, stepName: Int): Spanned {
            val workSituation = UserPreferences(context).getWorkSituation()
            return getSpannedText(context.getString(R.string.progressbar_step_count,
                context.getString(stepName),
                getTotalStepAndProgress(workSituation, progress).first,
                getTotalStepAndProgress(workSituation, progress).second
                )
            )
        }

        // Students and unemployed users skip steps, so they have fewer steps in total
        private fun getTotalStepAndProgress(
            workSituation: WorkSituation?,
            progress: Double
        ): Triple<Int, Int, Int> {
            // Only 1 and 2 select the shortened flow. Any other situation, including null from an
            // unrecognized preference value, falls to -1 and the 8-step default.
            val situationSpecificSteps = -1
            val studentSteps = 1
            val unemployedSteps = 2

            val totalSteps = 6
            val defaultTotalSteps = 8

            val situation = when (workSituation) {
                WorkSituation.STUDENT -> studentSteps
                WorkSituation.UNEMPLOYED -> unemployedSteps
                else -> situationSpecificSteps
            }
            // currentStep actually holds the total step count. Example: unemployed at progress 5.0
            // gives step 3 of 6 and 50 percent, while employed at 4.0 gives step 4 of 8 and 50
            // percent.
            val currentStep = if (situation == 1 || situation == 2) totalSteps else defaultTotalSteps
            val currentRealStep = if (situation == 1 || situation == 2) progress - WORK_SITUATION_SKIP_STEPS else progress
            val progressInPercentage = (currentRealStep / currentStep) * 100
            // toInt truncates, so step 1 of 6 yields 16 percent rather than 17.
            return Triple(currentRealStep.toInt(), currentStep, progressInPercentage.toInt())
        }

        /**
         * Matches the stored value against enum names. A missing preference defaults to
         * "EMPLOYED", and a value that matches no constant returns null.
         */
        fun UserPreferences.getWorkSituation(): WorkSituation? =
            with(WorkSituation.values()) {
                find {
                    it.name == getPref(
                        "job-profile-work-situation",
                        "EMPLOYED"
                    )
                }
            }

        fun getProgress(workSituation: WorkSituation?, progress: Double): Int {
            return getTotalStepAndProgress(workSituation, progress).third
        }

        fun getSpannedText(text: String): Spanned =
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
    }
}

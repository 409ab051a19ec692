/*
 * Runs the preferred-skills onboarding step, where the candidate picks skills from suggestion
 * chips and an autocomplete field. The view model comes from the context's Koin scope, with a
 * SavedStateHandle added when it needs one. onCreate builds the views, uses the stored job title
 * to fetch suggestions, tracks the step and subscribes navigation and toast events into a
 * CompositeDisposable that onDestroy clears. Selection and autocomplete listeners copy the chip
 * values into the view model and relabel the next button, and clicking next saves the chip values.
 */
package no.fenrivex.android.candidateprofile.skills

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.android.IsLegendary
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.SearchItem
import no.fenrivex.android.candidateprofile.common.autocomplete.GenericAutocompleteView
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.common.chips.SuggestionChipView
import no.fenrivex.android.candidateprofile.common.onboarding.AbortOnboarding
import no.fenrivex.android.candidateprofile.common.onboarding.GenericOnboardingView
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.consumeNavigationEvents
import no.fenrivex.android.candidateprofile.consumeToastEvents
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.setMargins
import no.fenrivex.koinext.koinScope
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.FinnToolbar

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

import no.fenrivex.androidutils.ui.ViewUtil as UiViewUtil
import no.fenrivex.dna.R as DnaR

class SkillsView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ViewLifecycle {

    // Resolved from the screen's Koin scope; the SavedStateHandle is only passed when the view model needs one
    private val viewModel: SkillsViewModel = run {
        // Both non-null assertions throw if the context has no Koin scope, unlike the lazy fields
        // below, which fall back to the root scope.
        val koinScope = this.context!!.koinScope!!
        val parameters: (() -> ParametersHolder)? =
            if (ViewUtil.needSavedStateHandle(SkillsViewModel::class.java)) {
                // When the scope's IsLegendary check returns true the handle is resolved
                // unqualified; otherwise it is looked up under the view model's canonical class
                // name, and a class without one throws.
                val handle: SavedStateHandle = if (koinScope.get<IsLegendary>().invoke()) {
                    koinScope.get()
                } else {
                    val canonicalName = SkillsViewModel::class.java.canonicalName
                        ?: throw IllegalArgumentException("T must have a name")
                    koinScope.get(named(canonicalName))
                }
                // The handle is wrapped in a lambda so the parameters holder is built only when
                // Koin resolves the view model.
                val definition: () -> ParametersHolder = { parametersOf(handle) }
                definition
            } else {
                null
            }
        // Resolution goes through the scope's ViewModelStore, so the same store yields the same
        // view model instance.
        ViewUtil.resolveScreenViewModel(
            SkillsViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }

    private val next: Button by UiViewUtil.find(this, R.id.next)
    private val illustration: ImageView by UiViewUtil.find(this, R.id.illustration)
    private val progressBar: ProgressBar by UiViewUtil.find(this, R.id.progress)
    private val questionText: TextView by UiViewUtil.find(this, R.id.question_text)
    private val stepCount: TextView by UiViewUtil.find(this, R.id.progress_step_count)
    private val toolbar: FinnToolbar by UiViewUtil.find(this, R.id.toolbar)
    /**
     * Created eagerly from the context; setViews adds its menu item to the toolbar.
     */
    private val abortOnboarding: AbortOnboarding = AbortOnboarding(context)
    private val chipView: SuggestionChipView by UiViewUtil.find(this, R.id.chipView)
    private val skillsAutocomplete: GenericAutocompleteView by UiViewUtil.find(
        this,
        R.id.autocomplete_view
    )

    // Falls back to the root Koin scope when the view's context has no scope of its own
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        this.context.koinScope?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val userPreferences: UserPreferences by lazy {
        this.context.koinScope?.get<UserPreferences>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Holds the subscriptions made in onCreate; clear disposes them while leaving the container
     * reusable.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate() {
        // Seeds the chips with the view model's stored skills and attaches the listeners before
        // the click handler and event subscriptions are set up.
        setViews()

        next.setOnClickListener {
            // Saves the chip values as they are at click time, not a copy kept in the view model.
            viewModel.saveSkills(chipView.getSelectedChipValues())
        }

        // Reports step 8, "Preferred skills", with the constants from SkillsViewKt.
        pulseTrackerHelper.track(
            JobProfileTracking.trackJobProfileOnboardingSteps(
                OBJECT_ID,
                STEP_NUMBER,
                STEP_NAME
            )
        )

        viewModel.navigationEvents.consumeNavigationEvents(disposables)

        viewModel.toastEvents.consumeToastEvents(disposables)
    }

    private fun setViews() {
        // A missing or null preference becomes an empty job title, which is still passed to the
        // suggestion lookup.
        val jobTitle = userPreferences.getPref("job-profile-job-title", "") ?: ""
        abortOnboarding.inflateMenuItem(toolbar)
        // The fraction depends on the stored work situation together with the PROGRESS constant of
        // 7.0.
        progressBar.progress = GenericOnboardingView.getProgress(
            with(GenericOnboardingView) { userPreferences.getWorkSituation() },
            PROGRESS
        )
        // Large top margin while the illustration is visible; focusing the autocomplete raises it
        // to extra large.
        setTextMargin(DnaR.dimen.margin_large)
        stepCount.text = GenericOnboardingView.getStepCount(context, PROGRESS, R.string.onboarding_step_skills)
        chipView.getSuggestions(ViewType.PREFERRED_SKILLS, jobTitle)
        skillsAutocomplete.autocompleteView.setHint(
            skillsAutocomplete.resources.getString(R.string.skills_autocomplete_hint)
        )

        // The stored selection is applied now and again once suggestions arrive, in the listener
        // below.
        chipView.setSelectedChipValue(viewModel.getSelectedSkills())
        initListeners()
    }

    private fun initListeners() {
        // Loading suggestions does not push values into the view model; it only reselects the
        // stored skills and refreshes the button label.
        chipView.setOnSuggestionsResult {
            chipView.setSelectedChipValue(viewModel.getSelectedSkills())
            checkChipSelection()
        }

        skillsAutocomplete.initListeners(ViewType.PREFERRED_SKILLS)

        // The picked item becomes a chip built from its label and id, and then the whole chip
        // selection replaces the view model's.
        skillsAutocomplete.setOnAutoCompleteSelected { searchItem: SearchItem ->
            val chipItem = ChipItem(searchItem.label, searchItem.id)
            chipView.handleSelectedChipViewCreation(chipItem)
            viewModel.selectSkills(chipView.getSelectedChipValues())
            checkChipSelection()
        }

        // Only gaining focus is handled, so the illustration stays hidden and the margin stays
        // extra large after focus leaves.
        skillsAutocomplete.setOnFocusChangeListener { hasFocus: Boolean ->
            if (hasFocus) {
                illustration.visibility = View.GONE
                setTextMargin(DnaR.dimen.margin_xlarge)
                skillsAutocomplete.autocompleteView.giveEditTextFocus()
            }
        }

        // Relabels the button before pushing the current chip values to the view model.
        chipView.setOnChipSelectionChanged {
            checkChipSelection()
            viewModel.selectSkills(chipView.getSelectedChipValues())
        }
    }

    /**
     * Takes a dimension resource id for the top margin; the bottom margin is fixed at medium and
     * the sides at zero.
     */
    private fun setTextMargin(margin: Int) {
        questionText.setMargins(
            0,
            resources.getDimension(margin).toInt(),
            0,
            resources.getDimension(DnaR.dimen.margin_medium).toInt()
        )
    }

    /**
     * With zero selected chips the button reads as skip; with one or more chips it shows the
     * regular next text.
     */
    private fun checkChipSelection() {
        if (chipView.getSelectedChipValues().isEmpty()) {
            next.text = resources.getString(R.string.onboarding_skip_next)
        } else {
            next.text = resources.getString(R.string.next_button_text)
        }
    }

    /**
     * Only the event subscriptions are released; the chip and autocomplete listeners stay
     * attached.
     */
    override fun onDestroy() {
        disposables.clear()
    }
}

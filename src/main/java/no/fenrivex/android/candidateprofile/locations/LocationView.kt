/*
 * Onboarding step where the user picks preferred locations as chips. Suggestions are loaded up
 * front, and an autocomplete field adds more chips. The view model is resolved from the Koin scope
 * when the view is constructed. onCreate then sets up the toolbar, progress and listeners, tracks
 * the step, and subscribes to navigation and toast events. Every chip change is pushed to
 * viewModel.selectLocations, and the Next button sends the chips selected at that moment to
 * saveLocations. Next is enabled only while at least one chip is selected, and subscriptions are
 * cleared in onDestroy.
 */
package no.fenrivex.android.candidateprofile.locations

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import io.reactivex.disposables.CompositeDisposable

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

import no.fenrivex.android.IsLegendary
import no.fenrivex.android.candidateprofile.R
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
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.FinnToolbar

class LocationView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ViewLifecycle {

    // Resolves the screen-scoped view model, handing it a SavedStateHandle when it needs one
    private val viewModel: LocationViewModel = run {
        val koinScope = context.getKoinScope()!!
        // The handle is fetched only when ViewUtil reports that the view model needs one;
        // otherwise no parameters are passed.
        val savedStateHandle: SavedStateHandle? = if (ViewUtil.needSavedStateHandle(LocationViewModel::class.java)) {
            // When IsLegendary returns true, the unqualified handle is used; otherwise the handle
            // is looked up with the view model's canonical class name as qualifier.
            if (koinScope.get<IsLegendary>().invoke()) {
                koinScope.get<SavedStateHandle>()
            } else {
                val canonicalName = requireNotNull(LocationViewModel::class.java.canonicalName) { "T must have a name" }
                koinScope.get<SavedStateHandle>(named(canonicalName))
            }
        } else {
            null
        }
        // Wraps the handle in a deferred parameters factory that Koin can hand to the view model;
        // this is null when there is no handle.
        val parameters: (() -> ParametersHolder)? = savedStateHandle?.let { handle -> { parametersOf(handle) } }
        // Looks up or creates the view model in the scope's ViewModelStore, passing the optional
        // parameters factory.
        ViewUtil.resolveScreenViewModel(
            LocationViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }
    private val next: Button by find(this, R.id.next)
    private val progressBar: ProgressBar by find(this, R.id.progress)
    private val stepCount: TextView by find(this, R.id.progress_step_count)
    private val toolbar: FinnToolbar by find(this, R.id.toolbar)
    private val abortOnboarding: AbortOnboarding = AbortOnboarding(context)
    private val chipView: SuggestionChipView by find(this, R.id.chipView)
    private val locationAutocomplete: GenericAutocompleteView by find(this, R.id.autocomplete_view)

    /**
     * Prefers the view's Koin scope and falls back to the global root scope when the context has
     * none; it is resolved on first use.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    /**
     * Resolved the same way as the tracker, on first access from setViews.
     */
    private val userPreferences: UserPreferences by lazy {
        context.getKoinScope()?.get<UserPreferences>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Collects the subscriptions made in onCreate so onDestroy can drop them together.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        setViews()

        // Saves the chips selected at click time, read from the chip view rather than from the
        // view model.
        next.setOnClickListener {
            viewModel.saveLocations(chipView.getSelectedChipValues())
        }

        // Reports this onboarding step each time onCreate runs, using the step constants.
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
        abortOnboarding.inflateMenuItem(toolbar)
        // Progress is derived from the stored work situation together with PROGRESS; getStepCount
        // builds the step label from the same value.
        progressBar.progress =
            GenericOnboardingView.getProgress(with(GenericOnboardingView) { userPreferences.getWorkSituation() }, PROGRESS)

        stepCount.text = GenericOnboardingView.getStepCount(context, PROGRESS, R.string.onboarding_step_location)
        locationAutocomplete.autocompleteView.setHint(
            locationAutocomplete.resources.getString(
                R.string.locations_autocomplete_hint
            )
        )

        // Requests location suggestions with an empty query; the stored selection is applied again
        // when the results arrive.
        chipView.getSuggestions(ViewType.PREFERRED_LOCATIONS, "")
        // Restores earlier selections from the view model immediately.
        chipView.setSelectedChipValue(viewModel.selectedLocations)

        initListeners()
        // With an empty selectedLocations list, no chip is selected and Next starts disabled.
        next.isEnabled = chipView.getSelectedChipValues().isNotEmpty()
    }

    private fun initListeners() {
        // Reapplies the stored selection so that suggestion chips arriving after setViews also
        // reflect it.
        chipView.setOnSuggestionsResult {
            chipView.setSelectedChipValue(viewModel.selectedLocations)
        }

        locationAutocomplete.initListeners(ViewType.PREFERRED_LOCATIONS)

        // Turns the chosen search result into a chip from its label and id, then adds it to the
        // selection.
        locationAutocomplete.setOnAutoCompleteSelected { searchItem ->
            val chipItem = ChipItem(
                searchItem.label,
                searchItem.id
            )
            chipView.handleSelectedChipViewCreation(
                chipItem
            )
            // Adding a chip can be the first selection, so the button state is rechecked here as
            // well.
            next.isEnabled = chipView.getSelectedChipValues().isNotEmpty()
        }

        // Keeps the view model's selection in step with every chip toggle; this is the list the
        // suggestions callback reapplies.
        chipView.setOnChipSelectionChanged {
            viewModel.selectLocations(chipView.getSelectedChipValues())
            next.isEnabled = chipView.getSelectedChipValues().isNotEmpty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the current subscriptions but leaves the composite usable for new ones.
        disposables.clear()
    }
}

/*
 * Shows one onboarding step that asks for the user's education level. It builds its view model at
 * construction from the Koin scope on the context, which must exist. In onCreate it wires the chip
 * view to enable Next and record the chosen id in the view model, and Next asks the view model to
 * save that id. The view model's navigation and toast streams are consumed into a
 * CompositeDisposable, which onDestroy clears, so onCreate must run before these subscriptions
 * exist.
 */
package no.fenrivex.android.candidateprofile.education

import android.content.Context
import android.util.AttributeSet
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
import no.fenrivex.android.candidateprofile.consumeNavigationEvents
import no.fenrivex.android.candidateprofile.consumeToastEvents
import no.fenrivex.android.candidateprofile.common.onboarding.AbortOnboarding
import no.fenrivex.android.candidateprofile.common.onboarding.GenericOnboardingView
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.storage.UserPreferences
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

class EducationView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ViewLifecycle {

    private val next: Button by find(R.id.next)
    private val illustration: ImageView by find(R.id.illustration)
    private val questionText: TextView by find(R.id.question_text)
    private val progressBar: ProgressBar by find(R.id.progress)
    private val stepCount: TextView by find(R.id.progress_step_count)
    private val chipView: EducationLevelChipView by find(R.id.chipView)
    private val toolbar: FinnToolbar by find(R.id.toolbar)

    private val abortOnboarding = AbortOnboarding(context)

    // Falls back to the root scope when the context has no Koin scope
    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        context.getKoinScope()?.get<PulseTrackerHelper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Resolved with the same fallback as the tracker, and only on first use in setViews.
     */
    private val userPreferences: UserPreferences by lazy {
        context.getKoinScope()?.get<UserPreferences>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    // Resolves the screen view model, handing it a SavedStateHandle when it needs one
    private val viewModel: EducationViewModel = run {
        // Throws NullPointerException during construction if the context carries no Koin scope.
        val koinScope = context.getKoinScope()!!
        val parameters: (() -> ParametersHolder)? =
            if (ViewUtil.needSavedStateHandle(EducationViewModel::class.java)) {
                // When IsLegendary returns true, the unqualified SavedStateHandle is taken;
                // otherwise the handle is looked up by a qualifier built from the view model's
                // canonical name.
                val savedStateHandle: SavedStateHandle = if (koinScope.get<IsLegendary>().invoke()) {
                    koinScope.get<SavedStateHandle>()
                } else {
                    // Anonymous and local classes have no canonical name, so resolution fails here
                    // instead of using a wrong qualifier.
                    val canonicalName = EducationViewModel::class.java.canonicalName
                        ?: throw IllegalArgumentException("T must have a name")
                    koinScope.get<SavedStateHandle>(named(canonicalName))
                }
                // The lambda creates the ParametersHolder only when invoked, and that holder
                // carries the chosen SavedStateHandle.
                val definition: () -> ParametersHolder = { parametersOf(savedStateHandle) }
                definition
            } else {
                null
            }
        // Parameters stay null when the view model declares no need for a SavedStateHandle.
        ViewUtil.resolveScreenViewModel(
            EducationViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        setViews()

        next.setOnClickListener {
            // Without chip data the click does nothing, so no save request is sent.
            chipView.getChipData()?.let {
                viewModel.saveEducationLevel(it.id.toInt())
            }
        }

        chipView.setOnChipSelectionChanged {
            // Next is enabled only while the selected value is neither null nor empty.
            next.isEnabled = chipView.getSelectedChipValue().isNotNullOrEmpty()

            // The id is written into the view model's SavedStateHandle, which the result listener
            // below reads back.
            chipView.getChipData()?.id?.let { selectedId ->
                viewModel.selectEducationLevel(selectedId.toInt())
            }
        }

        chipView.setOnEducationLevelResultSet {
            // Reapplies the stored selection once chips are available, e.g. id 3 saved earlier
            // selects chip 3 again.
            viewModel.selectedEducationLevel?.let { chipView.setChipSelection(it.toInt()) }
        }

        // Sends one onboarding-step tracking event per onCreate, using the file-level constants.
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
        // Progress depends on the stored work situation as well as this step's PROGRESS value.
        progressBar.progress = GenericOnboardingView.getProgress(
            with(GenericOnboardingView) { userPreferences.getWorkSituation() },
            PROGRESS
        )
        stepCount.text = GenericOnboardingView.getStepCount(context, PROGRESS, R.string.onboarding_step_education)
        illustration.setImageResource(R.drawable.education)
        // Users whose work situation is STUDENT get a different question text.
        questionText.text = if (with(GenericOnboardingView) { userPreferences.getWorkSituation() } == WorkSituation.STUDENT) {
            resources.getString(R.string.education_level_question_text_students)
        } else {
            resources.getString(R.string.education_level_question_text)
        }
        // Sets the initial state, so Next starts disabled when nothing is selected.
        next.isEnabled = chipView.getSelectedChipValue().isNotNullOrEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every subscription made in onCreate while keeping the container usable.
        disposables.clear()
    }
}

/*
 * Hosts the specialisation onboarding step. It resolves SpecializationViewModel from the context's
 * Koin scope, wires the autocomplete view's text, suggestion and next-button callbacks to it, and
 * subscribes to its navigation and toast events. Typed text and chosen suggestions are pushed to
 * the view model through saveText, and pressing next saves the stored text. Event subscriptions
 * live in one CompositeDisposable that onDestroy clears, so events are consumed only between
 * onCreate and onDestroy.
 */
package no.fenrivex.android.candidateprofile.specialisation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.onboarding.GenericOnboardingView
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.consumeNavigationEvents
import no.fenrivex.android.candidateprofile.consumeToastEvents
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.storage.UserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

class CPOSpecializationView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs), ViewLifecycle {
    // Resolves the screen view model, handing it a SavedStateHandle when it needs one
    private val viewModel: SpecializationViewModel = run {
        // Both non-null assertions throw if the view's context is null or carries no Koin scope.
        val koinScope = this.context!!.getKoinScope()!!
        val parameters: (() -> ParametersHolder)? =
            if (ViewUtil.needSavedStateHandle(SpecializationViewModel::class.java)) {
                // When the scope's IsLegendary check returns true the unqualified SavedStateHandle
                // is used; otherwise the handle is looked up under the view model's canonical
                // class name.
                val savedStateHandle: SavedStateHandle = if (koinScope.get<IsLegendary>().invoke()) {
                    koinScope.get()
                } else {
                    val canonicalName = SpecializationViewModel::class.java.canonicalName
                        ?: throw IllegalArgumentException("T must have a name")
                    koinScope.get(named(canonicalName))
                }
                val definition: () -> ParametersHolder = { parametersOf(savedStateHandle) }
                definition
            } else {
                null
            }
        ViewUtil.resolveScreenViewModel(
            SpecializationViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }
    private val autocompleteView: GenericOnboardingView by find(R.id.onboarding_view)
    private val userPreferences: UserPreferences by lazy {
        // Falls back to the root Koin scope when the context has no scope of its own.
        context.getKoinScope()?.get<UserPreferences>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val disposables = CompositeDisposable()

    override fun onCreate() {
        autocompleteView.next.setOnClickListener {
            // Nothing is saved while the stored text is null or empty.
            if (viewModel.specializationText.isNotNullOrEmpty()) {
                viewModel.saveEducationDegree(viewModel.specializationText)
            }
        }
        autocompleteView.genericAutocompleteView.setOnCurrentTextChangedListener { query ->
            viewModel.saveText(query)
            // Next is enabled exactly while the typed query is non-empty.
            autocompleteView.next.isEnabled = query.isNotEmpty()
        }
        // Picking a suggestion enables next and stores the suggestion's label as the text.
        autocompleteView.onAutoCompleteSelected = { item ->
            autocompleteView.next.isEnabled = true
            viewModel.saveText(item.label)
        }
        // Restores any previously stored text; an empty string leaves next disabled.
        configureView(viewModel.specializationText ?: "")

        viewModel.navigationEvents.consumeNavigationEvents(disposables)
        viewModel.toastEvents.consumeToastEvents(disposables)
    }

    internal fun configureView(queryText: String) {
        autocompleteView.next.isEnabled = queryText.isNotEmpty()
        // Students get their own question text; any other work situation gets the default one.
        val topText = if (with(GenericOnboardingView) { userPreferences.getWorkSituation() } == WorkSituation.STUDENT) {
            R.string.specialisation_question_text_students
        } else {
            R.string.specialisation_question_text
        }
        autocompleteView.configureView(
            PROGRESS,
            R.string.onboarding_step_specialization,
            R.drawable.specialization,
            topText,
            R.string.specialization_hint_text,
            ViewType.SPECIALISATION,
            queryText
        )
    }

    override fun onDestroy() {
        super<ViewLifecycle>.onDestroy()
        // Clear disposes the event subscriptions but leaves the container reusable for a later
        // onCreate.
        disposables.clear()
    }
}

/*
 * Drives the onboarding step that asks for the user's school. The view resolves its
 * SchoolViewModel from the context's Koin scope while it is constructed. onCreate then wires the
 * onboarding view's next button, text changes and autocomplete selection to that model. The
 * question text depends on the stored work situation. Navigation and toast event subscriptions are
 * collected in one CompositeDisposable, which onDestroy clears.
 */
package no.fenrivex.android.candidateprofile.school

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.consumeNavigationEvents
import no.fenrivex.android.candidateprofile.consumeToastEvents
import no.fenrivex.android.candidateprofile.autocomplete.SearchItem
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.common.onboarding.GenericOnboardingView
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.storage.UserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools

/**
 * Passed as the first argument of the onboarding view's configureView for this step.
 */
const val PROGRESS = 4.0

class SchoolView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), ViewLifecycle {

    private val viewModel: SchoolViewModel

    init {
        // Both assertions throw if the context is null or has no Koin scope, so the view can only
        // be built inside a scoped context.
        val koinScope = context!!.getKoinScope()!!
        // The view model gets a SavedStateHandle only when it needs one
        val parameters: (() -> ParametersHolder)? = if (ViewUtil.needSavedStateHandle(SchoolViewModel::class.java)) {
            // When IsLegendary returns true, the handle is taken unqualified; otherwise it is
            // looked up under the view model's canonical name.
            val savedStateHandle: SavedStateHandle = if (koinScope.get<IsLegendary>().invoke()) {
                koinScope.get()
            } else {
                // Canonical name is null for local or anonymous classes, which would leave no
                // qualifier to look up.
                val canonicalName = SchoolViewModel::class.java.canonicalName
                    ?: throw IllegalArgumentException("T must have a name")
                koinScope.get(named(canonicalName))
            }
            // The factory captures the single resolved handle, so every call yields parameters
            // with that same handle.
            val parametersFactory: () -> ParametersHolder = { parametersOf(savedStateHandle) }
            parametersFactory
        } else {
            null
        }
        viewModel = ViewUtil.resolveScreenViewModel(
            SchoolViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }

    private val autocompleteView: GenericOnboardingView by no.fenrivex.androidutils.ui.ViewUtil.find(this, R.id.onboarding_view)

    /**
     * Falls back to the global root scope only when the context has no Koin scope, not when the
     * scoped lookup fails.
     */
    private val userPreferences: UserPreferences by lazy {
        context.getKoinScope()?.get<UserPreferences>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<UserPreferences>()
    }
    private val subscription = CompositeDisposable()

    override fun onCreate() {
        // A click saves the school only when the stored text is non-null and non-empty; otherwise
        // it does nothing.
        autocompleteView.next.setOnClickListener {
            val educationSchoolText = viewModel.educationSchoolText
            if (educationSchoolText.isNotNullOrEmpty()) {
                viewModel.saveLastEducationSchool(educationSchoolText)
            }
        }
        // Every edit is stored, and next follows the text, so clearing the field disables it.
        autocompleteView.genericAutocompleteView.setOnCurrentTextChangedListener { query ->
            viewModel.saveText(query)
            autocompleteView.next.isEnabled = query.isNotEmpty()
        }
        // Choosing a suggestion enables next regardless of the typed text and stores the
        // suggestion's label in its place.
        autocompleteView.onAutoCompleteSelected = { searchItem: SearchItem ->
            autocompleteView.next.isEnabled = true
            viewModel.saveText(searchItem.label)
        }
        // A null stored text becomes an empty query, which leaves next disabled until the user
        // types.
        configureView(viewModel.educationSchoolText ?: "")
        viewModel.navigationEvents.consumeNavigationEvents(subscription)
        viewModel.toastEvents.consumeToastEvents(subscription)
    }

    /**
     * Sets next from the query, picks the student question only for WorkSituation.STUDENT, and
     * hands everything to the onboarding view.
     */
    internal fun configureView(queryText: String) {
        autocompleteView.next.isEnabled = queryText.isNotEmpty()

        val questionResource: Int

        // getWorkSituation is reached through GenericOnboardingView's companion, which the with
        // block brings into scope.
        val workSituation = with(GenericOnboardingView) { userPreferences.getWorkSituation() }
        if (workSituation == WorkSituation.STUDENT) {
            questionResource = R.string.school_question_text_student
        } else {
            questionResource = R.string.school_question_text
        }
        autocompleteView.configureView(
            PROGRESS,
            R.string.onboarding_step_school,
            R.drawable.school,
            questionResource,
            R.string.school_hint_text,
            ViewType.SCHOOL,
            queryText
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes current subscriptions but keeps the composite usable, so a later onCreate
        // can add new ones.
        subscription.clear()
    }
}

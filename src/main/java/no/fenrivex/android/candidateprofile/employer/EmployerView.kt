/*
 * Shows the employer step of onboarding: a GenericOnboardingView whose text field and next button
 * are wired to an EmployerViewModel resolved from the Koin scope. Typed or picked text is written
 * into the view model's saved state, and next starts the save only when that stored text is
 * non-empty. onCreate restores the stored text into the view and then subscribes to navigation and
 * toast events. onDestroy drops those subscriptions.
 */
package no.fenrivex.android.candidateprofile.employer

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.common.onboarding.GenericOnboardingView
import no.fenrivex.android.candidateprofile.consumeNavigationEvents
import no.fenrivex.android.candidateprofile.consumeToastEvents
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class EmployerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs), ViewLifecycle {

    // Resolves the screen-scoped view model, handing it a SavedStateHandle when it needs one
    private val viewModel: EmployerViewModel = this.context!!.getKoinScope()!!.let { koinScope ->
        val savedStateHandle: SavedStateHandle? =
            if (ViewUtil.needSavedStateHandle(EmployerViewModel::class.java)) {
                // When IsLegendary from the scope returns true, the unqualified SavedStateHandle
                // is used; otherwise the handle registered under the view model's canonical name
                // is looked up.
                if (koinScope.get<IsLegendary>().invoke()) {
                    koinScope.get<SavedStateHandle>()
                } else {
                    // canonicalName is null for local or anonymous classes, so requireNotNull
                    // fails fast with IllegalArgumentException instead of looking up a null
                    // qualifier.
                    val canonicalName = requireNotNull(EmployerViewModel::class.java.canonicalName) {
                        "T must have a name"
                    }
                    koinScope.get<SavedStateHandle>(named(canonicalName))
                }
            } else {
                null
            }
        // The handle is wrapped in a parameters lambda only when one was resolved; with no handle
        // the resolver gets null and receives no parameters.
        val parameters: (() -> ParametersHolder)? = savedStateHandle?.let { handle -> { parametersOf(handle) } }
        ViewUtil.resolveScreenViewModel(
            EmployerViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }

    private val autocompleteView by find<GenericOnboardingView>(R.id.onboarding_view)

    private val disposables = CompositeDisposable()

    override fun onCreate() {
        with(autocompleteView) {
            next.setOnClickListener {
                // Reads the saved query rather than the field, so a click saves exactly what the
                // text and selection listeners stored; the elvis fallback is never reached after
                // the non-empty check.
                if (viewModel.queryString.isNotNullOrEmpty()) {
                    viewModel.saveCompanyNameData(viewModel.queryString ?: "")
                }
            }

            // Each edit persists the text, and next follows it: an empty string disables the
            // button, "A" enables it.
            genericAutocompleteView.setOnCurrentTextChangedListener {
                viewModel.saveText(it)
                next.isEnabled = (it.isNotEmpty())
            }

            // Choosing a suggestion stores its label in place of the typed text and enables next.
            genericAutocompleteView.setOnAutoCompleteSelected {
                next.isEnabled = true
                viewModel.saveText(it.label)
            }
        }
        // Restores the saved query, or an empty string if none was stored yet, so after recreation
        // the field and the next button match the saved state.
        configureView(viewModel.queryString ?: "")

        // Both subscriptions go into disposables, which onDestroy clears.
        viewModel.navigationEvents.consumeNavigationEvents(disposables)
        viewModel.toastEvents.consumeToastEvents(disposables)
    }

    /**
     * Enables next from the given text, then passes the fixed step resources, PROGRESS and
     * ViewType.COMPANY to the onboarding view; an empty queryText leaves next disabled.
     */
    internal fun configureView(queryText: String) {
        with(autocompleteView) {
            next.isEnabled = queryText.isNotEmpty()
            configureView(
                PROGRESS,
                R.string.onboarding_step_employer,
                R.drawable.employer,
                R.string.employer_question_text,
                R.string.employer_name_hint,
                ViewType.COMPANY,
                queryText
            )
        }
    }

    /**
     * clear disposes the event subscriptions while keeping the composite usable if onCreate runs
     * again.
     */
    override fun onDestroy() {
        disposables.clear()
    }
}

/**
 * Top-level constant visible across the package, passed as the first argument to
 * GenericOnboardingView.configureView.
 */
const val PROGRESS = 2.0
